/*
 * A dialog whose title, message and up to two buttons are set through public fields. The fields
 * are only applied to the dialog when show() runs, so setting them after show() changes nothing
 * until show() is called again. reportError is a separate static helper that shows a short toast.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

// An AlertDialog set up through public fields; show() applies them.
public final class AlertBuilder extends AlertDialog {
    public Activity activity;
    public int width;
    public int height;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;

    public AlertBuilder(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public AlertBuilder(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    public static void reportError(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void show() {
        setTitle(this.title);
        setMessage(this.message);
        // A button is added only when its text is set. A null listener leaves the tap to the
        // dialog's default behaviour, which is to dismiss.
        if (this.positiveText != null) {
            setButton(BUTTON_POSITIVE, this.positiveText, this.positiveListener);
        }
        if (this.negativeText != null) {
            setButton(BUTTON_NEGATIVE, this.negativeText, this.negativeListener);
        }
        super.show();
    }
}
