/*
 * Hosts an X5 web view, with JavaScript on and FileChooserClient as its chrome client, that loads
 * the address from the starting intent if there is one. Picker results come back in
 * onActivityResult, which answers whichever of the two stored callbacks is set and then clears it.
 * openFileChooser starts a picker for any openable file with request code 1.
 */
package app.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import app.browser.FileChooserClient;

// A page in an X5 view whose file inputs open a picker.
public final class UploadActivity extends Activity {
    public ValueCallback<Uri[]> filePathCallback;
    public ValueCallback<Uri> uploadMessage;

    public static void openFileChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new FileChooserClient(this));
        setContentView(webView);
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getDataString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code answers the pending callback. A cancelled or empty pick passes null,
        // telling the page that no file was chosen.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null
                    ? new Uri[] {data.getData()} : null);
            // Cleared after use, so a later result cannot reach a callback that has already been
            // answered.
            this.filePathCallback = null;
        }
        if (this.uploadMessage != null) {
            this.uploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            this.uploadMessage = null;
        }
    }
}
