/*
 * Drives pull-to-refresh for the browser's web view. The refresh layout asks isAtTop whether a
 * pull may start. scheduleReload then refreshes the page and, one second later, posts a
 * BackgroundTask on the frame. The type chosen at construction picks the web view: 0 uses the
 * activity's x5WebView and any other value its systemWebView, with task code 8 or 9 to match. Both
 * paths reach the BrowserActivity through the WebHandler's owner field. A decoded URL suffix
 * decides between reloading the page and loading the stored currentUrl.
 */
package app.browser;

import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import k4mc.azx4.dvj8.BrowserActivity;
import app.client.main.TextDecoder;
import refresh.RefreshHandler;
import app.task.BackgroundTask;
import in.srain.cube.views.ptr.PtrFrameLayout;
import app.web.WebHandler;

public final class PageReloader extends RefreshHandler {
    /**
     * 0 selects the x5WebView path with task code 8; any other value selects the systemWebView
     * path with code 9.
     */
    public final int type;
    public final WebHandler host;
    public final PtrClassicFrameLayout frameLayout;

    public PageReloader(WebHandler webHandler, PtrClassicFrameLayout ptrClassicFrameLayout, int i) {
        super();
        this.type = i;
        this.host = webHandler;
        this.frameLayout = ptrClassicFrameLayout;
    }

    // Base64-decodes the text, keeps the part after the delimiter and unescapes quotes and line breaks.
    public static String decode(String str) {
        String split;
        try {
            Calendar.getInstance();
            byte[] bytes = Base64.decode(str, 0);
            ViewConfiguration.getLongPressTimeout();
            String text = new String(bytes);
            marker();
            Executors.defaultThreadFactory();
            // For decoded text xDyDz, with D the delimiter, this yields y. Without the delimiter
            // the index throws and str is returned as given.
            split = text.split("aa\u0107")[1];
        } catch (Exception ex) {
            marker();
            return str;
        }
        Parcel.obtain();
        marker();
        TimeUnit.values();
        marker();
        noop("'", "'");
        String unquoted = split.replace("\\'", "'");
        Looper.getMainLooper();
        marker();
        noop("\\n", "\\n");
        marker();
        VelocityTracker.obtain();
        String withNewlines = unquoted.replace("\\n", "\n");
        Calendar.getInstance();
        marker();
        noop("\\r", "\\r");
        marker();
        ViewConfiguration.getLongPressTimeout();
        String result = withNewlines.replace("\\r", "");
        marker();
        return result;
    }

    public static void noop(String first, String second) {

    }

    // Returns a fixed marker string; the result is never used.
    public static String marker() {
        return "cs8o7frx410clfnwudz4ersf0nslcn";
    }

    @Override
    public final boolean isAtTop(View view) {
        switch (this.type) {
            case 0:
                // canScrollVertically(-1) is false when the view cannot scroll further up, so it
                // shows its top. Only then may a pull start.
                if (!view.canScrollVertically(-1)) {
                    return true;
                } else {
                    return false;
                }
            default:
                if (!view.canScrollVertically(-1)) {
                    return true;
                } else {
                    return false;
                }
        }
    }

    @Override
    public final void scheduleReload(PtrFrameLayout frame) {
        switch (this.type) {
            case 0: {
                WebHandler webHandler = this.host;
                // No reload is attempted while webContainer is null, but the delayed task below is
                // still posted.
                if (((BrowserActivity) webHandler.owner).webContainer != null) {
                    String url = ((BrowserActivity) webHandler.owner).x5WebView.getUrl();
                    // getUrl can be null before a page has loaded, hence the check before
                    // endsWith. When the URL ends with the decoded suffix, the stored currentUrl
                    // is loaded instead of reloading that page.
                    if (url != null && url.endsWith(TextDecoder.decodeMarked(decode("w7nDvMSLYWHEhzdwK0l4NXpFaGU2ZmlNTzV4SU40ZUc1cUxtaDBiZTZmaU1PNXhJTm1aTVNIYWHEh2JixIs=")))) {
                        BrowserActivity activity = (BrowserActivity) webHandler.owner;
                        activity.x5WebView.loadUrl(activity.currentUrl);
                    } else {
                        ((BrowserActivity) webHandler.owner).x5WebView.reload();
                    }
                }
                // Posted on every call, one second after the reload request, whichever branch ran
                // above.
                frame.postDelayed(new BackgroundTask(8, this), 1000L);
                return;
            }
            default: {
                WebHandler webHandler = this.host;
                if (((BrowserActivity) webHandler.owner).webContainer != null) {
                    // The same rule as the x5 path, applied to the system WebView, including the
                    // null check before endsWith.
                    String url = ((BrowserActivity) webHandler.owner).systemWebView.getUrl();
                    if (url != null && url.endsWith(TextDecoder.decodeMarked(decode("YceYxIlhYcSHeDVqRnE4U0Q3cCtJdzduRWczaDRibW91YUhSdDdwK0l3N25FZzhXclk4U0ZhYcSHx5zHlsSJ"
                            )))) {
                        BrowserActivity activity = (BrowserActivity) webHandler.owner;
                        activity.systemWebView.loadUrl(activity.currentUrl);
                    } else {
                        ((BrowserActivity) webHandler.owner).systemWebView.reload();
                    }
                }
                // Posted even when webContainer is null, so the frame always gets its follow-up
                // task after one second.
                frame.postDelayed(new BackgroundTask(9, this), 1000L);
                return;
            }
        }
    }
}
