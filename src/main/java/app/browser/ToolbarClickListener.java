/*
 * Dispatches taps on the toolbar, menu, download bar, splash and error views to actions on
 * BrowserActivity, with the mode fixed at construction choosing the action. Back, forward and
 * reload go through navigate, which picks whichever web view the activity shows and then refreshes
 * the navigation buttons. EnterKeyListener reuses mode 7, so Enter acts like the go button. Modes
 * without their own case, such as 8 and 10, fall to the default branch and load the home address.
 */
package app.browser;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.io.File;

import app.browser.view.TouchWebView;
import app.dispatch.PendingTask;
import k4mc.azx4.dvj8.BrowserActivity;
import k4mc.azx4.dvj8.R;
import k4mc.azx4.dvj8.camera.activity.CameraActivity;

/**
 * 0 menu popup, 1 hide the download bar, 2 open the finished download, 3 QR scanner, 4 back,
 * 5 forward, 6 leave, 7 load the typed address, 8 and 10 home, 9 reload, 11 / 12 splash enter /
 * leave, 13 / 14 error view retry / home.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final int mode;

    public ToolbarClickListener(BrowserActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        BrowserActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // The popup anchors below the tapped view.
                activity.menuPopup.showAsDropDown(view);
                return;
            case 1:
                activity.bottomBar.setVisibility(View.GONE);
                return;
            case 2: {
                // ResultConsumer leaves the finished file on this button
                File file = (File) view.getTag();
                // A button without a file tag does nothing. Otherwise the OK button runs a
                // PendingTask through DialogClickListener mode 1, which reads the activity as the
                // Context and the file as what to open.
                if (file != null) {
                    new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.notice)).setMessage(file.getName())
                            .setPositiveButton(activity.getString(R.string.ok), new DialogClickListener(1, new PendingTask(activity, file, 1, false)))
                            .setNegativeButton(activity.getString(R.string.cancel), null).show();
                }
                return;
            }
            case 3:
                // Closes the menu before the scanner screen starts.
                activity.menuPopup.dismiss();
                activity.startActivity(new Intent(activity, CameraActivity.class));
                return;
            case 4:
            case 5:
            case 9:
                navigate(activity, this.mode);
                return;
            case 6:
                activity.menuPopup.dismiss();
                activity.handleBackExit();
                return;
            case 7:
                // Whitespace around the typed address is trimmed before loading.
                activity.loadUrl(activity.urlInput.getText().toString().trim());
                return;
            case 11:
                // The splash is hidden before permissions are requested and before the home
                // address loads.
                activity.splashContainer.setVisibility(View.GONE);
                activity.requestStartupPermissions();
                activity.loadHomeUrl();
                return;
            case 12:
                activity.finish();
                return;
            case 13:
                // Retry hides the error view and reloads through navigate, the same path as mode
                // 9.
                activity.errorContainer.setVisibility(View.GONE);
                navigate(activity, 9);
                return;
            case 14:
                activity.errorContainer.setVisibility(View.GONE);
                activity.loadHomeUrl();
                return;
            default:
                activity.loadHomeUrl();
        }
    }

    // 4 back, 5 forward, 9 reload, in whichever web view is shown
    private static void navigate(BrowserActivity activity, int mode) {
        // A TouchWebView container means the X5 view is in use; otherwise the system view gets the
        // call.
        if (activity.webContainer instanceof TouchWebView) {
            if (mode == 4) {
                activity.x5WebView.goBack();
            } else if (mode == 5) {
                activity.x5WebView.goForward();
            } else {
                activity.x5WebView.reload();
            }
        } else if (mode == 4) {
            activity.systemWebView.goBack();
        } else if (mode == 5) {
            activity.systemWebView.goForward();
        } else {
            activity.systemWebView.reload();
        }
        // Called after either view has been told to navigate, so the buttons are refreshed on both
        // paths.
        activity.updateNavButtons();
    }
}
