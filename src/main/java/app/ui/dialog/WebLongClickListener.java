/*
 * Long-press handler for a web view: when storage permission is granted and the press lands on an
 * image or an image link, it shows a menu to save the image, copy or share the link, or cancel,
 * and HitTestItemListener handles the chosen item. It also has decodeField, a static helper that
 * unwraps Base64 text around a fixed separator and undoes escapes.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;

import java.util.Calendar;

import k4mc.azx4.dvj8.BrowserActivity;
import k4mc.azx4.dvj8.R;
import app.client.main.web.X5WebView;
import app.web.AppConfig;

public final class WebLongClickListener implements View.OnLongClickListener {

    public final X5WebView webView;
    public final Activity activity;
    
    public WebLongClickListener(final Activity activity, final X5WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    // Decodes a Base64 wrapped string and unescapes it; returns the input unchanged if it cannot be decoded.
    public static String decodeField(String input) {
        String left;
        try {
            ViewConfiguration.getPressedStateDuration();
            byte[] b = Base64.decode(input, 0);
            ViewConfiguration.getLongPressTimeout();
            String leftRight = new String(b);
            getTag();
            argue("\u01dad\u0113", "\u01dad\u0113");
            // Keeps the part after the first separator; with no separator, index 1 is out of
            // bounds and the catch returns the original input.
            left = leftRight.split("\u01dad\u0113")[1];
        } catch (Exception e) {
            getTag();
            return input;
        }
        System.nanoTime();
        getTag();
        argue("\\'", "\\'");
        getTag();
        argue("'", "'");
        left = left.replace("\\'", "'");
        getTag();
        argue("\\n", "\\n");
        getTag();
        argue("\n", "\n");
        // After quotes are unescaped, literal backslash-n pairs become real newlines and literal
        // backslash-r pairs are dropped, so the text a\nb written with a backslash comes back as
        // a, newline, b.
        String res = left.replace("\\n", "\n");
        getTag();
        VelocityTracker.obtain();
        getTag();
        res = res.replace("\\r", "");
        Calendar.getInstance();
        getTag();
        return res;
    }

    public static void argue(String s0, String s1) {
        // No operation
    }

    public static String getTag() {
        return "aldcmd8sex301vsnuowesa2uacs";
    }

    @Override
    public final boolean onLongClick(final View view) {
        final Activity activity = this.activity;
        // The cast requires the listener to be built with a BrowserActivity.
        if (!((BrowserActivity) activity).checkStoragePermission()) {
            return false;
        }
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // With the menu disabled, the press is consumed and nothing else happens.
            if (!AppConfig.longPressMenuEnabled) {
                return true;
            }
            // Asks for the permissions before the menu is built, but the menu is shown without
            // waiting for the answer.
            AppUtils.checkPermissions(activity);
            final String[] array = {
                    activity.getString(R.string.save_image),
                    activity.getString(R.string.copy_link),
                    activity.getString(R.string.share_link),
                    activity.getString(R.string.cancel)
            };
            // Item 0 starts checked; the listener gets this instance and the hit result so it can
            // act on the chosen item.
            final AlertDialog create = new AlertDialog.Builder(activity).setSingleChoiceItems(array, 0, new HitTestItemListener(this, hitTestResult)).create();
            create.setCancelable(true);
            create.setTitle(activity.getString(R.string.notice));
            create.show();
            return true;
        }
        return false;
    }
}
