package k4mc.azx4.dvj8;

import static org.robolectric.Shadows.shadowOf;

import app.browser.view.TouchWebView;

final class TestSupport {
    // The address the shown web view was last asked to load
    static String loadedUrl(BrowserActivity activity) {
        android.webkit.WebView view = activity.webContainer instanceof TouchWebView
                ? (android.webkit.WebView) activity.x5WebView.getView() : activity.systemWebView;
        return shadowOf(view).getLastLoadedUrl();
    }
}
