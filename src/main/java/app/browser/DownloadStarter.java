/*
 * Receives download requests from the web view and passes on only the download URL. The URL is
 * wrapped in a PendingTask with code 3 and submitted to the handler from
 * AppUtils.getDialogHandler(). The user agent, content disposition, MIME type and length that the
 * listener receives are dropped here. The decode helper strips a Base64 wrapper the same way as
 * its counterparts in this package.
 */
package app.browser;

import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import k4mc.azx4.dvj8.BrowserActivity;
import app.ui.dialog.AppUtils;
import app.dispatch.PendingTask;

public final class DownloadStarter implements DownloadListener {

    public final BrowserActivity host;

    public DownloadStarter(BrowserActivity host) {
        this.host = host;
    }

    public static void noop(String first, String second) {

    }

    // Base64-decodes the text, keeps the part after the delimiter and unescapes quotes and line breaks.
    public static String decode(String str) {
        String split;
        try {
            ViewConfiguration.getPressedStateDuration();
            // Bad Base64, or decoded text with no delimiter, ends in the catch, which returns the
            // input unchanged.
            byte[] bytes = Base64.decode(str, 0);
            SystemClock.uptimeMillis();
            String text = new String(bytes);
            marker();
            System.nanoTime();
            String[] parts = text.split("\u01d6\ue7c8\u010d");
            Thread.yield();
            split = parts[1];
        } catch (Exception ex) {
            marker();
            return str;
        }
        VelocityTracker.obtain();
        marker();
        Executors.defaultThreadFactory();
        marker();
        Collections.emptyList();
        String unquoted = split.replace("\\'", "'");
        marker();
        noop("\\n", "\\n");
        marker();
        noop("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        TimeUnit.values();
        marker();
        Collections.emptyList();
        marker();
        noop("", "");
        String result = withNewlines.replace("\\r", "");
        ViewConfiguration.getLongPressTimeout();
        marker();
        return result;
    }

    // Returns a fixed marker string; the result is never used.
    public static String marker() {
        return "m9lc63kim7vxyp7fci";
    }

    @Override
    public final void onDownloadStart(String str, String str2, String str3, String str4, long j4) {
        // str is the download URL. This method starts no transfer itself; it only queues the task
        // on the handler.
        AppUtils.getDialogHandler().submit(new PendingTask(this, 3, str));
    }
}
