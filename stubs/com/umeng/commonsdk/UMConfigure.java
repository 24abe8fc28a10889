package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK, which no registry here serves: it lets the app start and
 * reports nothing.
 */
public final class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
