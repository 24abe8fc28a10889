/*
 * Handles long presses on the system web view. It returns true only when storage permission is
 * held and the press hit an image or an image inside a link. In that case, if the long-press menu
 * is enabled, it shows the four-item menu that HitTestItemListener acts on. Returning false leaves
 * the press to the view's default handling.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import app.client.main.web.SystemWebView;
import app.web.AppConfig;
import k4mc.azx4.dvj8.BrowserActivity;
import k4mc.azx4.dvj8.R;

/** The system web view's twin of WebLongClickListener. */
public final class ImageLongPressHandler implements View.OnLongClickListener {
    public final Activity activity;
    public final SystemWebView webView;

    public ImageLongPressHandler(Activity activity, SystemWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final boolean onLongClick(View view) {
        Activity activity = this.activity;
        // Without storage permission the press is not consumed.
        if (!((BrowserActivity) activity).checkStoragePermission()) {
            return false;
        }
        WebView.HitTestResult hitTestResult = this.webView.getHitTestResult();
        if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        // With the menu turned off, image presses are still consumed but nothing is shown.
        if (AppConfig.longPressMenuEnabled) {
            AppUtils.checkPermissions(activity);
            String[] items = {activity.getString(R.string.save_image), activity.getString(R.string.copy_link),
                    activity.getString(R.string.share_link), activity.getString(R.string.cancel)};
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setSingleChoiceItems(items, 0, new HitTestItemListener(this, hitTestResult)).create();
            dialog.setCancelable(true);
            dialog.setTitle(activity.getString(R.string.notice));
            dialog.show();
        }
        return true;
    }
}
