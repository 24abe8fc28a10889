package app.ui.toast;

import android.app.Activity;
import android.widget.Toast;

// Shows a toast on the thread it runs on; duration Toast.LENGTH_SHORT or LENGTH_LONG.
public final class ToastRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    public final int duration;

    public ToastRunnable(Activity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, this.message, this.duration).show();
    }
}
