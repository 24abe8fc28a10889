/*
 * A MODE_DIALOG Spinner whose choices are shown by the DialogClickHandler in popup rather than by
 * Spinner's own popup. setAdapter gives the adapter to both, with the popup's copy wrapped for
 * drop-down rows.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import app.ui.dialog.DialogClickHandler;

// A Spinner whose choices open in a single-choice dialog.
public class PopupSpinner extends Spinner {
    public final DialogClickHandler popup = new DialogClickHandler(this);

    public PopupSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DIALOG);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        popup.setAdapter(new SpinnerListAdapter(adapter));
    }

    @Override
    public void setPrompt(CharSequence prompt) {
        // The prompt goes only to popup, never to super.
        popup.setTitle(prompt);
    }

    @Override
    public boolean performClick() {
        if (!popup.isShowing()) {
            popup.showAtPosition(getTextDirection(), getTextAlignment());
        }
        // super.performClick is not called, so Spinner's own popup never opens, and a click while
        // popup is showing does nothing.
        return true;
    }
}
