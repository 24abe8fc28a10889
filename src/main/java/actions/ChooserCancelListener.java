package actions;

import android.content.DialogInterface;

import k4mc.azx4.dvj8.BrowserActivity;

// The page gets null when the file chooser dialog is cancelled.
public final class ChooserCancelListener implements DialogInterface.OnCancelListener {
    public final BrowserActivity activity;

    public ChooserCancelListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.cancelFileCallbacks();
    }
}
