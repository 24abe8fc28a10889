package app.dispatch;

import java.io.File;

import app.browser.DownloadStarter;
import async.ResultConsumer;
import k4mc.azx4.dvj8.BrowserActivity;

/**
 * 3: a download address from a web view (payload its listener, target the address) goes through
 * checkAndOpenUrl; 15: a transfer's File (target) is handed to its ResultConsumer (payload).
 * DialogClickListener mode 1 reads payload as the Context and target as the File to open.
 */
public final class PendingTask implements Runnable {
    public final Object payload;
    public final Object target;
    public final int mode;

    public PendingTask(Object payload, int mode, Object target) {
        this.payload = payload;
        this.mode = mode;
        this.target = target;
    }

    public PendingTask(Object payload, Object target, int mode, boolean unused) {
        this(payload, mode, target);
    }

    @Override
    public final void run() {
        if (this.mode == 3) {
            BrowserActivity activity = this.payload instanceof DownloadStarter
                    ? ((DownloadStarter) this.payload).host : ((ActionListener) this.payload).activity;
            activity.checkAndOpenUrl(activity, (String) this.target);
        } else {
            ((ResultConsumer) this.payload).accept((File) this.target);
        }
    }
}
