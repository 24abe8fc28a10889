package async;

import java.io.File;

import k4mc.azx4.dvj8.BrowserActivity;
import k4mc.azx4.dvj8.R;

// Gets a transfer's File (null when it failed) on the main thread and offers to open it.
public final class ResultConsumer {
    public final BrowserActivity activity;

    public ResultConsumer(BrowserActivity activity) {
        this.activity = activity;
    }

    public void accept(File file) {
        if (file == null) {
            this.activity.infoText.setText(R.string.download_failed);
            return;
        }
        this.activity.infoText.setText(file.getName());
        this.activity.centerButton.setTag(file);
        this.activity.centerButton.performClick();
    }
}
