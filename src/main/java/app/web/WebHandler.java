/*
 * Handles Android messages with one of three routines, chosen by the constructor that built the
 * handler. Mode 0 acts on dialog button and dismiss messages. Mode 1 reports a camera result to a
 * weakly held CameraActivity. Mode 2 builds and configures the BrowserActivity's web view when
 * message 1 arrives: it picks the X5 or the system WebView from AppConfig.useX5, wires listeners
 * and controllers, applies settings, optionally loads the home page, syncs cookies, and finally
 * hooks a pull-to-refresh layout back to this handler. Text that is shown, logged or used as a
 * directory name passes through decodeText and then TextDecoder.decodeMarked.
 */
package app.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.utils.TbsLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.browser.BrowserWebClient;
import app.browser.DownloadStarter;
import app.browser.LongPressListener;
import app.browser.PageReloader;
import app.browser.PageWebViewClient;
import app.browser.PeriodicTask;
import k4mc.azx4.dvj8.BrowserActivity;
import k4mc.azx4.dvj8.R;
import app.client.main.TextDecoder;
import k4mc.azx4.dvj8.camera.activity.CameraActivity;
import app.browser.view.TouchWebView;
import app.client.main.web.SystemWebView;
import app.client.main.web.X5WebView;
import app.dispatch.ActionListener;
import app.ui.dialog.CameraCallback;
import app.ui.dialog.ImageLongPressHandler;
import app.ui.dialog.WebLongClickListener;
import app.webview.BrowserController;
import app.webview.WebViewController;

public final class WebHandler extends Handler {
    /**
     * Fixed by the constructor: 0 for the no-argument one, 1 for a CameraActivity and 2 for a
     * BrowserActivity. handleMessage switches on it, and any value other than 0 or 1 takes the
     * web-view path.
     */
    public final int mode;
    /**
     * In mode 2 this holds the BrowserActivity itself, while in mode 1 it holds a WeakReference to
     * the CameraActivity. Each branch of handleMessage casts it to match, so the field must keep
     * the shape its constructor gave it.
     */
    public Object owner;

    public WebHandler() {
        this.mode = 0;
    }

    public WebHandler(BrowserActivity object) {
        this.mode = 2;
        this.owner = object;
    }

    /**
     * The WeakReference lets the activity be collected while messages are still queued. Mode 1
     * reads it back and drops the message once get() returns null.
     */
    public WebHandler(CameraActivity weakReference) {
        this.mode = 1;
        this.owner = new WeakReference<>(weakReference);
    }

    // Base64-decodes the text, takes the part after the separator and unescapes it;
    // returns the input unchanged if that fails.
    public static String decodeText(String text) {
        String payload;
        try {
            System.currentTimeMillis();
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            System.nanoTime();
            String decoded = new String(bytes);
            filler();
            Parcel.obtain();
            String[] parts = decoded.split("");
            Locale.getDefault();
            payload = parts[1];
        } catch (Exception e) {
            filler();
            return text;
        }
        filler();
        SystemClock.elapsedRealtime();
        filler();
        ignore("'", "'");
        String unescaped = payload.replace("\\'", "'");
        Looper.getMainLooper();
        filler();
        ignore("", "");
        filler();
        Executors.defaultThreadFactory();
        String withNewlines = unescaped.replace("", "\n");
        filler();
        ignore("", "");
        filler();
        Looper.getMainLooper();
        String result = withNewlines.replace("", "");
        Thread.yield();
        filler();
        return result;
    }

    // Returns a constant token; callers ignore the value.
    public static String filler() {
        return "";
    }

    public static void ignore(String first, String second) {}

    /**
     * Dispatch depends on mode first and only then on message.what. Unrecognised what values are
     * dropped silently in modes 0 and 1.
     */
    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                {
                    int what = message.what;
                    // The values -1, -2 and -3 are the DialogInterface button ids. For them, obj
                    // must be an OnClickListener, and it is called with the what value as the
                    // button that was pressed. For what 1, obj must be the DialogInterface to
                    // dismiss. Any other value does nothing.
                    if (what != -3 && what != -2 && what != -1) {
                        if (what == 1) {
                            ((DialogInterface) message.obj).dismiss();
                        }
                    } else {
                        ((DialogInterface.OnClickListener) message.obj)
                                .onClick((DialogInterface) ((WeakReference) this.owner).get(), message.what);
                    }
                    return;
                }
            case 1:
                {
                    // get() yields null after the camera activity has been collected, and then the
                    // whole message is ignored. The message null check runs before what is read.
                    CameraCallback cameraCallback = (CameraCallback) ((WeakReference) this.owner).get();
                    if (cameraCallback != null && message != null) {
                        CameraActivity cameraActivity = (CameraActivity) cameraCallback;
                        int what = message.what;
                        // The toast text is decoded before what is checked, so the decode happens
                        // even when the message is neither 101 nor 102.
                        String toastText = TextDecoder.decodeMarked(decodeText(""));
                        // For 101, the toast appears only when obj is a null or empty String, and
                        // obj must be a String or null or the cast throws. For 102, the toast
                        // always appears. Both cases then finish the activity and dismiss its
                        // progress dialog if one exists.
                        if (what != 101) {
                            if (what == 102) {
                                Toast.makeText(cameraActivity, toastText, Toast.LENGTH_SHORT).show();
                                // finish() only requests teardown, so progressDialog can still be
                                // read and dismissed on the following lines.
                                cameraActivity.finish();
                                Dialog dialog = cameraActivity.progressDialog;
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty((String) message.obj)) {
                                Toast.makeText(cameraActivity, toastText, Toast.LENGTH_SHORT).show();
                            }
                            cameraActivity.finish();
                            Dialog dialog = cameraActivity.progressDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    // A what of 0 does nothing and never reaches super. A what of 1 builds the web
                    // view. Any other value skips setup.
                    int what = message.what;
                    if (what != 0) {
                        if (what == 1) {
                            boolean useX5 = AppConfig.useX5;
                            // Both directory names are decoded up front because each web-view
                            // branch passes them to getDir for the database and geolocation paths.
                            String geolocationDir = TextDecoder.decodeMarked(decodeText(""));
                            String databaseDir = TextDecoder.decodeMarked(decodeText(""));
                            BrowserActivity activity = (BrowserActivity) this.owner;
                            if (useX5) {
                                (activity.x5WebView = (X5WebView) (activity.webContainer = (ViewGroup) activity
                                        .findViewById(AppConfig.pullToRefresh ? R.id.x5_refresh_web : R.id.x5_web)))
                                        .setDrawingCacheEnabled(true);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                activity.webContainer.setLayoutParams(params);
                                // When long presses are off, the container gets
                                // LongPressListener(0). A PeriodicTask is also posted 2000 ms
                                // later on a new Handler bound to the current thread's looper, and
                                // that handler is passed into the task.
                                if (!AppConfig.longPressAllowed) {
                                    activity.webContainer.setOnLongClickListener(new LongPressListener(0));
                                    Handler handler = new Handler();
                                    handler.postDelayed(new PeriodicTask(activity, handler, 0), 2000L);
                                }
                                activity.prepareWebView();
                                activity.x5WebView.setWebViewPage(activity);
                                activity.x5WebView.setDownloadListener(new ActionListener(17, activity));
                                new WebViewController(activity, activity.x5WebView, activity.progressBar, activity.hostActivity);
                                X5WebView longClickTarget = activity.x5WebView;
                                // Because webContainer and x5WebView are the same view, this
                                // listener replaces the one set above. With long press allowed, it
                                // is a WebLongClickListener; otherwise it is again
                                // LongPressListener(0).
                                longClickTarget.setOnLongClickListener(AppConfig.longPressAllowed ? new WebLongClickListener(activity, longClickTarget) : new LongPressListener(0));
                                WebSettings settings = activity.x5WebView.getSettings();
                                settings.setAllowFileAccess(true);
                                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                                settings.setSupportZoom(false);
                                settings.setBuiltInZoomControls(false);
                                settings.setDisplayZoomControls(false);
                                settings.setUseWideViewPort(true);
                                settings.setSupportMultipleWindows(false);
                                settings.setLoadWithOverviewMode(true);
                                settings.setAppCacheEnabled(true);
                                settings.setDatabaseEnabled(true);
                                settings.setDomStorageEnabled(true);
                                settings.setJavaScriptEnabled(true);
                                settings.setGeolocationEnabled(true);
                                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                                settings.setDisplayZoomControls(false);
                                settings.setUseWideViewPort(true);
                                settings.setLoadWithOverviewMode(true);
                                // The app cache has no size cap here. Its path, like the database
                                // and geolocation paths, is a private app directory from getDir,
                                // which creates the directory if it is absent.
                                settings.setAppCacheMaxSize(Long.MAX_VALUE);
                                settings.setAppCachePath(activity.getDir(TextDecoder.decodeMarked(decodeText("")),
                                        Context.MODE_PRIVATE).getPath());
                                settings.setDatabasePath(activity.getDir(databaseDir, Context.MODE_PRIVATE).getPath());
                                settings.setGeolocationDatabasePath(activity.getDir(geolocationDir, Context.MODE_PRIVATE).getPath());
                                settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                                // In this branch the web view client is set only when
                                // AppConfig.webViewEnabled is true, whereas the system branch
                                // always sets BrowserWebClient.
                                if (AppConfig.webViewEnabled) {
                                    activity.x5WebView.setWebViewClient(new PageWebViewClient(0, activity));
                                }
                                if (!AppConfig.skipHomeLoad) {
                                    activity.loadHomeUrl();
                                }
                                // start is taken just before the label is decoded, so the logged
                                // number counts only that decode and the concatenation, not the
                                // setup above.
                                long start = System.currentTimeMillis();
                                String label = TextDecoder.decodeMarked(decodeText(""));
                                String elapsedText = label + (System.currentTimeMillis() - start);
                                TbsLog.d(TextDecoder.decodeMarked(decodeText("")), elapsedText);
                                // createInstance comes before getInstance, so the instance used
                                // for sync exists. setupCookies runs between the two, so the
                                // cookies it sets are flushed by sync().
                                CookieSyncManager.createInstance(activity);
                                activity.setupCookies();
                                CookieSyncManager.getInstance().sync();
                            } else {
                                (activity.systemWebView = (SystemWebView) (activity.webContainer = (ViewGroup) activity
                                        .findViewById(AppConfig.pullToRefresh ? R.id.system_refresh_web : R.id.system_web)))
                                        .setDrawingCacheEnabled(true);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                activity.systemWebView.setLayoutParams(params);
                                if (!AppConfig.longPressAllowed) {
                                    activity.systemWebView.setOnLongClickListener(new LongPressListener(1));
                                    Handler handler = new Handler();
                                    handler.postDelayed(new PeriodicTask(activity, handler, 1), 2000L);
                                }
                                activity.prepareWebView();
                                activity.systemWebView.setWebViewPage(activity);
                                // The system branch uses DownloadStarter and BrowserController
                                // where the X5 branch uses ActionListener and WebViewController.
                                // The activity, the web view, the progress bar and the host
                                // activity are handed over in the same way.
                                activity.systemWebView.setDownloadListener(new DownloadStarter(activity));
                                new BrowserController(activity, activity.systemWebView, activity.progressBar, activity.hostActivity);
                                SystemWebView longClickTarget = activity.systemWebView;
                                longClickTarget.setOnLongClickListener(AppConfig.longPressAllowed ? new ImageLongPressHandler(activity, longClickTarget) : new LongPressListener(1));
                                activity.systemWebView.setWebViewClient(new BrowserWebClient(0, activity));
                                android.webkit.WebSettings settings = activity.systemWebView.getSettings();
                                settings.setAllowFileAccess(true);
                                settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                                settings.setSupportZoom(false);
                                settings.setBuiltInZoomControls(false);
                                settings.setDisplayZoomControls(false);
                                settings.setUseWideViewPort(true);
                                settings.setSupportMultipleWindows(false);
                                settings.setDomStorageEnabled(true);
                                settings.setJavaScriptEnabled(true);
                                settings.setGeolocationEnabled(true);
                                // Password saving is switched off only in this branch, and this
                                // branch enables neither app cache nor database storage.
                                settings.setSavePassword(false);
                                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                                settings.setDisplayZoomControls(false);
                                settings.setUseWideViewPort(true);
                                settings.setLoadWithOverviewMode(true);
                                settings.setDatabasePath(activity.getDir(databaseDir, Context.MODE_PRIVATE).getPath());
                                settings.setGeolocationDatabasePath(activity.getDir(geolocationDir, Context.MODE_PRIVATE).getPath());
                                settings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
                                if (!AppConfig.skipHomeLoad) {
                                    activity.loadHomeUrl();
                                }
                                CookieSyncManager.createInstance(activity);
                                activity.setupCookies();
                                CookieSyncManager.getInstance().sync();
                            }
                            // The refresh layout is chosen by whether webContainer is a
                            // TouchWebView, not by useX5. The X5 ids serve that case and the
                            // system ids serve every other.
                            if (activity.webContainer instanceof TouchWebView) {
                                PtrClassicFrameLayout layout = activity.findViewById(R.id.x5_refresh);
                                // pullToRefresh shows the refresh layout and hides the plain web
                                // view, and its absence does the reverse, so exactly one of them
                                // is visible.
                                activity.findViewById(R.id.x5_web).setVisibility(AppConfig.pullToRefresh ? View.GONE : View.VISIBLE);
                                layout.setVisibility(AppConfig.pullToRefresh ? View.VISIBLE : View.GONE);
                                // The layout's last-refresh time is keyed on this handler.
                                // PageReloader receives this handler, the layout, and 0 here or 1
                                // in the system case.
                                layout.setLastUpdateTimeRelateObject(this);
                                layout.setPtrHandler(new PageReloader(this, layout, 0));
                            } else {
                                PtrClassicFrameLayout layout = activity.findViewById(R.id.system_refresh);
                                activity.findViewById(R.id.system_web).setVisibility(AppConfig.pullToRefresh ? View.GONE : View.VISIBLE);
                                layout.setVisibility(!AppConfig.pullToRefresh ? View.GONE : View.VISIBLE);
                                layout.setLastUpdateTimeRelateObject(this);
                                layout.setPtrHandler(new PageReloader(this, layout, 1));
                            }
                        }
                        super.handleMessage(message);
                    }
                    return;
                }
        }
    }
}
