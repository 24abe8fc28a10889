/*
 * Holds an activity and an address so that the load can happen later: run passes the address to
 * BrowserActivity.loadUrl on whatever thread runs it.
 */
package bus;

import k4mc.azx4.dvj8.BrowserActivity;

// Loads its address in the web view.
public final class ScriptLoadTask implements Runnable {
    public final BrowserActivity activity;
    public final int mode;
    public final String url;

    public ScriptLoadTask(BrowserActivity activity, int mode, String url) {
        this.activity = activity;
        this.mode = mode;
        this.url = url;
    }

    @Override
    public final void run() {
        this.activity.loadUrl(this.url);
    }
}
