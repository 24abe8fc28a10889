/*
 * Routes link clicks and handles finished page loads for the system web view.
 * shouldOverrideUrlLoading sends unsupported addresses to other apps. It keeps an address in the
 * view when no keyword list is set or a keyword matches, and otherwise hands it to a browser app.
 * onPageFinished tints the status bar from the page, schedules message 0 on the activity's handler
 * after five seconds, refreshes the navigation buttons and runs the configured script.
 */
package app.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.dialog.AppUtils;
import app.web.AppConfig;
import k4mc.azx4.dvj8.BrowserActivity;

/** The system web view's twin of PageWebViewClient mode 0. */
public final class BrowserWebClient extends WebViewClient {
    public final int mode;
    public final BrowserActivity activity;

    public BrowserWebClient(int mode, BrowserActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        BrowserActivity activity = this.activity;
        // Returning true tells the web view not to load the address itself.
        if (!BrowserActivity.isSupportedUrl(activity, url.toLowerCase())) {
            BrowserActivity.openExternalUrl(activity, url);
            return true;
        }
        // An empty list keeps every supported address in the view.
        if (AppConfig.inAppUrlKeywords.equals("")) {
            return false;
        }
        // Addresses containing one of the listed keywords stay in the view
        for (String keyword : AppConfig.inAppUrlKeywords.split(",")) {
            if (url.toLowerCase().contains(keyword.toLowerCase())) {
                return false;
            }
        }
        BrowserActivity.openInBrowserApp(activity.hostActivity, url);
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BrowserActivity activity = this.activity;
        if ("".equals(AppConfig.statusBarColor)) {
            // Only when no fixed colour is set, samples the pixel at (100, 3), near the top of the
            // page. A null drawing cache skips the tint.
            Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache != null) {
                AppUtils.setStatusBarTint(activity, drawingCache.getPixel(100, 3));
            }
        }
        activity.messageHandler.sendEmptyMessageDelayed(0, 5000);
        activity.updateNavButtons();
        if (!"".equals(AppConfig.customScript)) {
            activity.systemWebView.evaluateJavascript(AppConfig.customScript, null);
        }
    }
}
