package util;

import android.content.DialogInterface;

import app.browser.DialogAction;

// Closes the notice, or leaves the app when the notice is not cancelable.
public final class NoticeCancelListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public NoticeCancelListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!this.cancelable) {
            DialogAction.leaveApp(dialog);
        }
    }
}
