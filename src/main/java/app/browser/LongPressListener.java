package app.browser;

import android.view.View;

// Consumes long presses on the web view.
public final class LongPressListener implements View.OnLongClickListener {
    public final int mode;

    public LongPressListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
