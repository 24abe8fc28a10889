/*
 * Reacts to focus changes in one of two ways, chosen by mode. For the BrowserActivity URL bar,
 * gaining focus clears the text when the active web view has a URL. Losing focus shows the page
 * title cut to 14 chars and hides the soft keyboard. For a SearchView, the change is forwarded to
 * its queryFocusListener.
 */
package app.browser;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.util.concurrent.Executors;

import k4mc.azx4.dvj8.BrowserActivity;
import app.browser.main.StringDecoder;
import app.browser.view.TouchWebView;

/**
 * Focus change listener. Two modes via a single class:
 *  - mode 0: BrowserActivity URL bar focus handling
 *  - other modes: SearchView focus propagation to its listener
 */
public final class UrlBarFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final KeyEvent.Callback target;

    /**
     * The target must be a BrowserActivity in mode 0 and a SearchView otherwise, or the cast in
     * onFocusChange fails.
     */
    public UrlBarFocusListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks.
     * Returns the input unchanged if it cannot be decoded.
     */
    public static String unwrap(String encoded) {
        String body;
        try {
            SystemClock.elapsedRealtime();
            byte[] bytes = Base64.decode(encoded, 0);
            String decoded = new String(bytes);
            token();
            touch("\u01da\u01d6\u0103", "\u01da\u01d6\u0103");
            // A missing separator makes index 1 throw, and the catch returns the input unchanged.
            body = decoded.split("\u01da\u01d6\u0103")[1];
        } catch (Exception e) {
            token();
            return encoded;
        }
        token();
        touch("\\'", "\\'");
        token();
        touch("'", "'");
        String unquoted = body.replace("\\'", "'");
        Resources.getSystem();
        token();
        Thread.yield();
        token();
        touch("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        Executors.defaultThreadFactory();
        token();
        touch("\\r", "\\r");
        token();
        SystemClock.elapsedRealtime();
        String result = withNewlines.replace("\\r", "");
        Parcel.obtain();
        token();
        return result;
    }

    /** Returns a fixed marker string; calling it has no effect. */
    public static String token() {
        return "z0cu3pkrz95gei";
    }

    public static void touch(String s, String s1) {}

    private static void handleBrowserFocus(BrowserActivity activity, View v, boolean hasFocus) {
        ViewGroup webContainer = activity.webContainer;
        // With no web container, neither the text nor the keyboard is touched.
        if (webContainer != null) {
            if (hasFocus) {
                boolean hasUrl;
                // When the container is a TouchWebView, the x5WebView is queried; otherwise the
                // systemWebView is.
                if (webContainer instanceof TouchWebView) {
                    hasUrl = activity.x5WebView.getUrl() != null;
                } else {
                    hasUrl = activity.systemWebView.getUrl() != null;
                }
                if (hasUrl) {
                    TextView urlInput = activity.urlInput;
                    // The text is cleared only when a page URL exists, so the user starts typing a
                    // fresh address.
                    urlInput.setText("");
                }
            } else {
                String title;
                if (activity.webContainer instanceof TouchWebView) {
                    title = activity.x5WebView.getTitle();
                } else {
                    title = activity.systemWebView.getTitle();
                }
                // A title of 20 chars becomes its first 14 chars plus "...", which is 17 in all. A
                // null title is passed to setText, which shows empty text.
                if (title == null || title.length() <= 14) {
                    activity.urlInput.setText(title);
                } else {
                    TextView urlInput = activity.urlInput;
                    String display = title.subSequence(0, 14) + "...";
                    urlInput.setText(display);
                }
                ((InputMethodManager) activity.getSystemService(
                        StringDecoder.decodeMarked(unwrap("x5jun4jEhceax5bEg3g1Wml4SUh1bjRqRHVjU0RhVzV3ZFhSZmJXVjBhRzlrN3ArSXc3bkVnOE84eDViRWd3PT3HmseWxINiZMSF"))))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0: {
                handleBrowserFocus((BrowserActivity) target, v, hasFocus);
                return;
            }
            default: {
                SearchView sv = (SearchView) target;
                // The SearchView itself, not the inner view, is passed as the source. A null
                // listener means the change is ignored.
                View.OnFocusChangeListener listener = sv.queryFocusListener;
                if (listener != null) {
                    listener.onFocusChange(sv, hasFocus);
                }
            }
        }
    }
}
