/*
 * A click on whichever button this is set on passes url to BrowserActivity.loadUrl. The which
 * argument is not checked, and the listener does not dismiss the dialog itself.
 */
package links;

import android.content.DialogInterface;

import k4mc.azx4.dvj8.BrowserActivity;

// Loads the notice's address.
public final class UrlDialogListener implements DialogInterface.OnClickListener {
    public final String url;
    public final int mode;
    public final BrowserActivity activity;

    public UrlDialogListener(String url, int mode, BrowserActivity activity) {
        this.url = url;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.loadUrl(this.url);
    }
}
