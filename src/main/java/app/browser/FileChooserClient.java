/*
 * Bridges web-page file inputs to UploadActivity. Whichever chooser callback the WebView uses is
 * stored on the activity, and UploadActivity.openFileChooser is then called so the user can pick
 * files. The stored callback is how the picked result gets back to the page, so it is set before
 * the chooser opens. The decode helper unwraps Base64 strings as in the other classes here.
 */
package app.browser;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Collections;
import java.util.Locale;

import app.main.ui.UploadActivity;

public final class FileChooserClient extends WebChromeClient {
    public final UploadActivity uploadHost;

    public FileChooserClient(UploadActivity activity) {
        super();
        this.uploadHost = activity;
    }

    // Returns a fixed marker string; the result is never used.
    public static String marker() {
        return "e5lnl8r2v8wbt0shk3vory298cx9nl1";
    }

    // Base64-decodes the text, keeps the part after the delimiter and unescapes quotes and line breaks.
    public static String decode(String str) {
        String split;
        try {
            Locale.getDefault();
            byte[] bytes = Base64.decode(str, 0);
            Resources.getSystem();
            String text = new String(bytes);
            marker();
            Collections.emptyList();
            // Index 1 is the segment after the first delimiter and before any second one. With no
            // delimiter the index fails, and the catch returns str.
            split = text.split("\u00f9\u00f9\u010f")[1];
        } catch (Exception ex) {
            marker();
            return str;
        }
        Looper.getMainLooper();
        marker();
        noop("\\'", "\\'");
        marker();
        String unquoted = split.replace("\\'", "'");
        Runtime.getRuntime();
        marker();
        Resources.getSystem();
        marker();
        noop("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        Runtime.getRuntime();
        marker();
        Parcel.obtain();
        marker();
        noop("", "");
        String result = withNewlines.replace("\\r", "");
        marker();
        return result;
    }

    public static void noop(String str, String str2) {

    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        UploadActivity activity = this.uploadHost;
        // Saved before the chooser opens, so the activity already holds the callback when the pick
        // result arrives.
        activity.filePathCallback = valueCallback;
        UploadActivity.openFileChooser(activity);
        // Returning true tells the WebView that the app has taken the request and will answer
        // through valueCallback.
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> valueCallback, String str, String str2) {
        UploadActivity activity = this.uploadHost;
        // Older WebViews ask here: the single-file callback is kept on the activity as well.
        activity.uploadMessage = valueCallback;
        UploadActivity.openFileChooser(activity);
    }
}
