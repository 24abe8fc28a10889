/*
 * The constructor installs a chrome client on the given system web view. The client forwards load
 * progress to the progress bar, hands file chooser requests to the activity, and swaps fullscreen
 * video in and out. It reads the constructor's activity and progress bar and writes videoView on
 * this object, so the current video view is kept between the show and hide calls.
 */
package app.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.client.main.web.SystemWebView;
import k4mc.azx4.dvj8.BrowserActivity;

/** The system view's chrome client: progress, file chooser, fullscreen video. */
public final class BrowserController {
    public final BrowserActivity activity;
    public final SystemWebView webView;
    public final ProgressBar progressBar;
    public final BrowserActivity host;
    public View videoView;

    public BrowserController(final BrowserActivity activity, SystemWebView webView, final ProgressBar progressBar, BrowserActivity host) {
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.host = host;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                WebViewController.showProgress(progressBar, progress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Stores the page's callback on the activity before showing the chooser dialog.
                // Returning true means the page waits for an answer through that callback, which
                // the dialog's choices later lead to through ActionDialogListener or
                // ChooserCancelListener.
                activity.systemFileCallback = callback;
                activity.showFileChooserDialog();
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The return value replaces videoView, so the next show or hide gets the view left
                // by the previous call.
                videoView = WebViewController.showVideo(activity, videoView, view);
            }

            @Override
            public void onHideCustomView() {
                videoView = WebViewController.showVideo(activity, videoView, null);
            }
        });
    }
}
