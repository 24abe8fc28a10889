package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the internal members of appcompat's SearchView that SearchTextWatcher and
 * UrlBarFocusListener reach; the served package keeps them out of reach. It holds the query field
 * and the buttons, and does nothing when asked to update them.
 */
public class SearchView extends LinearLayout {
    public CharSequence userQuery;
    public EditText queryTextView;
    public View goButton;
    public View voiceButton;
    public View.OnFocusChangeListener queryFocusListener;
    public boolean iconified;
    public boolean voiceButtonEnabled;

    public SearchView(Context context) {
        super(context);
        queryTextView = new EditText(context);
        goButton = new View(context);
        voiceButton = new View(context);
    }

    public void updateCloseButton() {
    }

    public void updateSubmitArea() {
    }

    public void updateSubmitButton(boolean hasText) {
    }
}
