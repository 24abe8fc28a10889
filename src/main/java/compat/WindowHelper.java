package compat;

import android.view.WindowManager;

public final class WindowHelper {
    // Lets the content reach into the display cutout on the short edges
    public static void applyCutout(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
