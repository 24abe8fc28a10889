package app.browser;

import android.view.KeyEvent;
import android.view.View;

import k4mc.azx4.dvj8.BrowserActivity;

// Enter in the URL bar loads the typed address, as the go button does.
public final class EnterKeyListener implements View.OnKeyListener {
    public final BrowserActivity activity;

    public EnterKeyListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            new ToolbarClickListener(this.activity, 7).onClick(v);
        }
        return true;
    }
}
