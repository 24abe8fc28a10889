package util;

import android.app.Activity;
import android.widget.Toast;

import app.ui.dialog.ScreenMetrics;
import app.ui.toast.ToastRunnable;

public final class MessageUtils {
    // Callable from any thread
    public static void showMessage(Activity activity, String message) {
        activity.runOnUiThread(new ToastRunnable(activity, message, Toast.LENGTH_SHORT));
    }

    // Keeps the file name of a Content-Disposition value such as [attachment; filename="a.pdf"]
    public static void saveDownloadInfo(String url, String disposition) {
        int start = disposition.indexOf("filename=");
        if (start >= 0) {
            String name = disposition.substring(start + 9).split("[;\\]]")[0].replace("\"", "").trim();
            ScreenMetrics.nameCache.put(url, name);
        }
    }
}
