/*
 * Connects an X5WebView to BrowserActivity. The constructor first installs a chrome client and
 * then a PageWebViewClient in mode 1 that receives this controller. Progress goes to showProgress.
 * A file-chooser request stores its callback in the activity before the activity's chooser dialog
 * opens. Fullscreen video enters and leaves through showVideo. Each video callback stores what
 * showVideo returns in videoView, so a hide call removes the view that the show call added.
 */
package app.webview;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.browser.PageWebViewClient;
import app.client.main.web.X5WebView;
import app.web.AppConfig;
import k4mc.azx4.dvj8.AppGlobals;
import k4mc.azx4.dvj8.BrowserActivity;

/**
 * Drives the X5 view: its chrome client (progress, file chooser, fullscreen video) and
 * PageWebViewClient mode 1, which serves browser mode.
 */
public final class WebViewController {
    public final BrowserActivity activity;
    public final X5WebView webView;
    public final ProgressBar progressBar;
    public final BrowserActivity host;
    public int state;
    public View videoView;

    public WebViewController(final BrowserActivity activity, X5WebView webView, final ProgressBar progressBar, BrowserActivity host) {
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.host = host;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                showProgress(progressBar, progress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning true takes the request; the activity is expected to answer through
                // this stored callback.
                activity.x5FileCallbackExtra = callback;
                activity.showFileChooserDialog();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                activity.x5FileCallback = callback;
                activity.showFileChooserDialog();
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                videoView = showVideo(activity, videoView, view);
            }

            @Override
            public void onHideCustomView() {
                videoView = showVideo(activity, videoView, null);
            }
        });
        webView.setWebViewClient(new PageWebViewClient(1, this));
    }

    public static void showProgress(ProgressBar progressBar, int progress) {
        progressBar.setProgress(progress);
        // At 40 the bar shows 40 and stays visible; at 100 it is hidden until a later report is
        // below 100.
        progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    // A page's video goes fullscreen over the activity, or leaves it when view is null
    public static View showVideo(BrowserActivity activity, View shown, View view) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (view == null) {
            decor.removeView(shown);
        } else {
            decor.addView(view);
        }
        // Fullscreen stays on after a video ends only when AppConfig.fullscreen is set.
        activity.setFullscreen(view != null || AppConfig.fullscreen);
        // BrowserActivity's back-key handling checks this flag and clears it.
        AppGlobals.backPending = view != null;
        return view;
    }

    /**
     * ObjectAnimator steps the bar's progress property, for example from 0 to 80 over 500 ms,
     * without changing its visibility.
     */
    public void animateProgress(int from, int to, int ms) {
        ObjectAnimator.ofInt(this.progressBar, "progress", from, to).setDuration(ms).start();
    }
}
