package app.task;

import app.browser.PageReloader;

// Ends the pull-to-refresh of the reloader's frame (8 X5 view, 9 system view).
public final class BackgroundTask implements Runnable {
    public final int mode;
    public final PageReloader reloader;

    public BackgroundTask(int mode, PageReloader reloader) {
        this.mode = mode;
        this.reloader = reloader;
    }

    @Override
    public final void run() {
        this.reloader.frameLayout.refreshComplete();
    }
}
