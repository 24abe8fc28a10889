/*
 * Hands each download that the X5 view reports to the shared dialog handler as a mode 3
 * PendingTask carrying only the address. The task then reads this listener's activity and calls
 * checkAndOpenUrl on it. The user agent, disposition, MIME type and length are not passed on.
 */
package app.dispatch;

import com.tencent.smtt.sdk.DownloadListener;

import app.ui.dialog.AppUtils;
import k4mc.azx4.dvj8.BrowserActivity;

// Download listener of the X5 view: the same path as DownloadStarter.
public final class ActionListener implements DownloadListener {
    public final int mode;
    public final BrowserActivity activity;

    public ActionListener(int mode, BrowserActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
        AppUtils.getDialogHandler().submit(new PendingTask(this, 3, url));
    }
}
