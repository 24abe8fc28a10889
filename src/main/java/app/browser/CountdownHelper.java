/*
 * A three-second CountDownTimer that ticks once a second and shows the seconds left in footerText.
 * When it finishes, it hides the splash container, if there is one, and then the footer.
 */
package app.browser;

import android.os.CountDownTimer;
import android.view.View;

import k4mc.azx4.dvj8.BrowserActivity;
import k4mc.azx4.dvj8.R;

// Counts down in footerText, then hides the splash and the footer.
public final class CountdownHelper extends CountDownTimer {
    public final BrowserActivity activity;
    public final int mode;

    public CountdownHelper(BrowserActivity activity, int mode) {
        super(3000L, 1000L);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        BrowserActivity activity = this.activity;
        // Adding 1 turns the truncated remainder into the count shown: 2500 ms left gives 2 + 1 =
        // 3, and 999 ms gives 0 + 1 = 1.
        activity.footerText.setText(activity.getString(R.string.countdown, (int) (millisUntilFinished / 1000L) + 1));
    }

    @Override
    public final void onFinish() {
        if (this.activity.splashContainer != null) {
            this.activity.splashContainer.setVisibility(View.GONE);
        }
        this.activity.footerText.setVisibility(View.GONE);
    }
}
