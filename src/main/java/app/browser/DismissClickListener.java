/*
 * Handles a click on the splash screen by hiding the host activity's splash container and loading
 * its home URL, and also carries a standalone string decoder. The hide-and-load step runs only
 * when AppConfig.holdSplash is false or the listener was built with force set. Otherwise the click
 * does nothing. The type value picks a switch branch, and both branches apply the same rule.
 */
package app.browser;

import android.content.res.Resources;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.Collections;

import k4mc.azx4.dvj8.BrowserActivity;
import app.web.AppConfig;

public final class DismissClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 takes the first case, and any other value takes the
     * default.
     */
    public final int type;
    public final BrowserActivity host;
    /**
     * When true, the splash is dismissed even while AppConfig.holdSplash is set.
     */
    public final boolean force;

    public DismissClickListener(BrowserActivity activity, boolean force, int type) {
        this.type = type;
        this.host = activity;
        this.force = force;
    }

    // Base64-decodes the text, keeps the part after the delimiter and unescapes quotes and line breaks.
    public static String decode(String str) {
        String split;
        try {
            ViewConfiguration.getLongPressTimeout();
            // Flag 0 is Base64.DEFAULT. Malformed input throws, and the catch returns str
            // unchanged.
            byte[] bytes = Base64.decode(str, 0);
            System.currentTimeMillis();
            String text = new String(bytes);
            marker();
            noop("\u016b\u01da\u010d", "\u016b\u01da\u010d");
            // For decoded text xDyDz, where D is the delimiter, parts[1] is y. Text without the
            // delimiter gives a one-element array, so parts[1] throws and str comes back as is.
            String[] parts = text.split("\u016b\u01da\u010d");
            Collections.emptySet();
            split = parts[1];
        } catch (Exception ex) {
            marker();
            return str;
        }
        Resources.getSystem();
        marker();
        VelocityTracker.obtain();
        marker();
        Collections.emptyList();
        String unquoted = split.replace("\\'", "'");
        Calendar.getInstance();
        marker();
        noop("\\n", "\\n");
        marker();
        String withNewlines = unquoted.replace("\\n", "\n");
        Resources.getSystem();
        marker();
        Runtime.getRuntime();
        marker();
        noop("", "");
        // Removes the two-character sequence backslash-r outright, so an escaped CRLF pair ends up
        // as a single newline after the previous step.
        String result = withNewlines.replace("\\r", "");
        marker();
        return result;
    }

    // Returns a fixed marker string; the result is never used.
    public static String marker() {
        return "n97vnvesuj6pfx9tj0fl5limk8";
    }

    public static void noop(String first, String second) {

    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // With holdSplash false any click dismisses the splash; with it true, only a
                // listener built with force set does.
                if (!AppConfig.holdSplash || this.force) {
                    BrowserActivity activity = this.host;
                    // GONE rather than INVISIBLE, so the splash stops taking up layout space too.
                    activity.splashContainer.setVisibility(View.GONE);
                    activity.loadHomeUrl();
                    break;
                }
                break;
            default:
                BrowserActivity activity;
                if (!AppConfig.holdSplash || this.force) {
                    activity = this.host;
                    activity.splashContainer.setVisibility(View.GONE);
                    activity.loadHomeUrl();
                    break;
                }
        }
    }
}
