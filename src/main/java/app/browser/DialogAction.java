package app.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;

// Closes its dialog; 6 and 8 (activation failed) also leave the app.
public final class DialogAction implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogAction(int mode) {
        this.mode = mode;
    }

    // The dialog's context wraps the activity that built it
    public static void leaveApp(DialogInterface dialog) {
        ((Activity) ((ContextWrapper) ((Dialog) dialog).getContext()).getBaseContext()).finishAffinity();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.mode == 6 || this.mode == 8) {
            leaveApp(dialog);
        }
    }
}
