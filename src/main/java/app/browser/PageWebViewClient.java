package app.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;

import k4mc.azx4.dvj8.BrowserActivity;
import app.client.main.TextDecoder;
import app.web.AppConfig;
import app.ui.dialog.AppUtils;
import app.webview.WebViewController;

public final class PageWebViewClient extends WebViewClient {

    public final int mode;

    public final Object host;

    public PageWebViewClient(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    public static void ignoreArgs(String str, String str2) {
    }

    public static String getTag() {
        return "";
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes it;
    // returns the input unchanged when it cannot be decoded.
    public static String decodeUrl(String str) {
        String value;
        try {
            Calendar.getInstance();
            byte[] decode = Base64.decode(str, 0);
            String str2 = new String(decode);
            getTag();
            Executors.defaultThreadFactory();
            String[] parts = str2.split("");
            Collections.emptyList();
            value = parts[1];
        } catch (Exception e) {
            getTag();
            return str;
        }
        Looper.getMainLooper();
        getTag();
        Thread.yield();
        getTag();
        ignoreArgs("'", "'");
        value = value.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        getTag();
        getTag();
        ignoreArgs("\n", "\n");
        value = value.replace("", "\n");
        System.currentTimeMillis();
        getTag();
        ignoreArgs("", "");
        getTag();
        ignoreArgs("", "");
        value = value.replace("", "");
        Calendar.getInstance();
        getTag();
        return value;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            case 1:
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        switch (this.mode) {
            case 0: {
                String lowerCase = str.toLowerCase();
                BrowserActivity browserActivity = (BrowserActivity) this.host;
                if (BrowserActivity.isSupportedUrl(browserActivity, lowerCase)) {
                    if (!AppConfig.inAppUrlKeywords.equals("")) {
                        // Addresses containing one of the listed keywords stay in the view
                        for (String keyword : AppConfig.inAppUrlKeywords.split(",")) {
                            if (str.toLowerCase().contains(keyword.toLowerCase())) {
                                return false;
                            }
                        }
                        BrowserActivity.openInBrowserApp(browserActivity.hostActivity, str);
                        return true;
                    }
                } else {
                    BrowserActivity.openExternalUrl(browserActivity, str);
                    return true;
                }
                return false;
            }
            default: {
                WebViewController webViewController = (WebViewController) this.host;
                // Leaving this block loads the address in the view itself
                loadInView:
                {
                    Uri uri;
                    boolean startsWith;
                    try {
                        if (str.startsWith(TextDecoder.decodeMarked(decodeUrl("")))) {
                            break loadInView;
                        }
                        if (str.startsWith(TextDecoder.decodeMarked(decodeUrl("")))) {
                            break loadInView;
                        }
                        if (str.startsWith("ftp")) {
                            break loadInView;
                        }
                        uri = Uri.parse(str);
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            break loadInView;
                        }
                        startsWith = str.startsWith(TextDecoder.decodeMarked(decodeUrl("")));
                    } catch (Exception e) {
                        break loadInView;
                    }
                    String prefix = TextDecoder.decodeMarked(decodeUrl(""));
                    try {
                        if (!startsWith) {
                            if (!str.startsWith(TextDecoder.decodeMarked(decodeUrl("")))) {
                                if (!str.startsWith("")) {
                                    if (!str.startsWith(TextDecoder.decodeMarked(decodeUrl("")))) {
                                        if (!str.startsWith(TextDecoder.decodeMarked(decodeUrl("")))) {
                                            if (!str.startsWith(TextDecoder.decodeMarked(decodeUrl("")))) {
                                                if (!str.startsWith(TextDecoder.decodeMarked(decodeUrl("")))) {
                                                    if (!str.startsWith(TextDecoder.decodeMarked(decodeUrl("")))
                                                            && !str.startsWith(prefix)) {
                                                        if (!str.startsWith(TextDecoder.decodeMarked(decodeUrl("")))) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        str.startsWith(prefix);
                        String action = TextDecoder.decodeMarked(decodeUrl(""));
                        Intent intent = new Intent(action, uri);
                        webViewController.activity.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // no handler for the address: load it in the view instead
                    }
                }
                webViewController.state = 0;
                ProgressBar progressBar = webViewController.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                webViewController.animateProgress(0, 95, 400);
                return false;
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        switch (this.mode) {
            case 1:
                BrowserActivity browserActivity = ((WebViewController) this.host).host;
                if (browserActivity != null) {
                    browserActivity.setUrlText(str);
                }
                return;
            default:
                super.onPageStarted(webView, str, bitmap);
                return;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        switch (this.mode) {
            case 1:
                return null;
            default:
                WebResourceResponse shouldInterceptRequest = super.shouldInterceptRequest(webView, str);
                return shouldInterceptRequest;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        boolean equals;
        switch (this.mode) {
            case 0: {
                super.onPageFinished(webView, str);
                str = AppConfig.statusBarColor;
                if ("".equals(str)) {
                    equals = "".equals(str);
                } else {
                    equals = false;
                }
                BrowserActivity browserActivity = (BrowserActivity) this.host;
                if (equals) {
                    Bitmap drawingCache = webView.getDrawingCache();
                    if (drawingCache != null) {
                        AppUtils.setStatusBarTint(browserActivity, drawingCache.getPixel(100, 3));
                    }
                }
                browserActivity.messageHandler.sendEmptyMessageDelayed(0, 5000);
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    browserActivity.updateNavButtons();
                }
                if (!"".equals(AppConfig.customScript)) {
                    browserActivity.x5WebView.evaluateJavascript(AppConfig.customScript, null);
                }
                if (!AppConfig.skipPageScript) {
                    WebView webView2 = browserActivity.x5WebView;
                    webView2.evaluateJavascript(TextDecoder.decodeMarked(decodeUrl("")), null);
                }
                WebView targetView = browserActivity.x5WebView;
                str = TextDecoder.decodeMarked(decodeUrl(""));
                StringBuilder stringBuilder = new StringBuilder(str);
                if (AppConfig.appendExtraScript) {
                    str = TextDecoder.decodeMarked(decodeUrl(""));
                } else {
                    str = "";
                }
                StringBuilder append = stringBuilder.append(str);
                targetView.evaluateJavascript(append.append(TextDecoder.decodeMarked(decodeUrl(""))).toString(), null);
                return;
            }
            default: {
                WebViewController webViewController = (WebViewController) this.host;
                webViewController.progressBar.setVisibility(View.GONE);
                webViewController.webView.setVisibility(View.VISIBLE);
                BrowserActivity browserActivity2 = webViewController.host;
                if (browserActivity2 != null) {
                    browserActivity2.setUrlText(webView.getTitle());
                }
                super.onPageFinished(webView, str);
                return;
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (this.mode) {
            case 0:
                sslErrorHandler.cancel();
                return;
            default:
                sslErrorHandler.cancel();
                return;
        }
    }
}
