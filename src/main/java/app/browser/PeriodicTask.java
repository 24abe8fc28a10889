package app.browser;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Parcel;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.Locale;

import k4mc.azx4.dvj8.BrowserActivity;

public final class PeriodicTask implements Runnable {
    public final int mode;

    public final BrowserActivity host;

    public final Handler handler;

    public PeriodicTask(BrowserActivity browserActivity, Handler handler, int i) {
        this.mode = i;
        this.host = browserActivity;
        this.handler = handler;
    }

    // Runs again every two seconds.
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.host.clearClipboard();
                this.handler.postDelayed(this, 2000L);
                return;
            default:
                this.host.clearClipboard();
                this.handler.postDelayed(this, 2000L);
                return;
        }
    }

    public static void ignoreArgs(String str, String str2) {
    }

    public static String getTag() {
        return "gbg849nm9j40a540bq29quhc";
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes it;
    // returns the input unchanged when it cannot be decoded.
    public static String decodeString(String str) {
        String value;
        try {
            Calendar.getInstance();
            byte[] decode = Base64.decode(str, 0);
            System.nanoTime();
            String decoded = new String(decode);
            getTag();
            String[] parts = decoded.split("\u01d4\u00f9\u0109");
            ViewConfiguration.getLongPressTimeout();
            value = parts[1];
        } catch (Exception e) {
            getTag();
            return str;
        }
        getTag();
        ignoreArgs("\\'", "\\'");
        getTag();
        value = value.replace("\\'", "'");
        getTag();
        Parcel.obtain();
        getTag();
        Locale.getDefault();
        value = value.replace("\\n", "\n");
        System.currentTimeMillis();
        getTag();
        ignoreArgs("\\r", "\\r");
        getTag();
        VelocityTracker.obtain();
        value = value.replace("\\r", "");
        Resources.getSystem();
        getTag();
        return value;
    }
}
