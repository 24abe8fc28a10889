/*
 * Consumes the back key on its dialog by returning true for KEYCODE_BACK on both key down and key
 * up, and lets every other key through.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

// The back key can't close its dialog.
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;

    public DialogKeyListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
