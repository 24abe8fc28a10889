package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for appcompat's SearchView under the internal member names that SearchTextWatcher and
 * UrlBarFocusListener use; no served package has these names. It holds the query field and the
 * buttons, and does nothing when asked to update them.
 */
public class SearchView extends LinearLayout {
    public CharSequence V;
    public EditText p;
    public View u;
    public View w;
    public View.OnFocusChangeListener K;
    public boolean N;
    public boolean U;

    public SearchView(Context context) {
        super(context);
        p = new EditText(context);
        u = new View(context);
        w = new View(context);
    }

    public void s() {
    }

    public void v() {
    }

    public void w(boolean hasText) {
    }
}
