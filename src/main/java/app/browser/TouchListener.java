package app.browser;

import android.view.MotionEvent;
import android.view.View;

// Mode 2 gives the touched view focus; the touch goes on either way.
public final class TouchListener implements View.OnTouchListener {
    public final int mode;

    public TouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.mode == 2 && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
