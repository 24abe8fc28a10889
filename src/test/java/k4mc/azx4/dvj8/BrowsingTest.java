package k4mc.azx4.dvj8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import app.browser.BrowserWebClient;
import app.browser.PageWebViewClient;
import app.ui.dialog.AnalyticsEvent;
import app.web.AppConfig;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetConfig();
        AppConfig.homeUrls = "https://home.test/app";
        AppConfig.useX5 = false;
        BrowserActivity.startTime = 0L; // the first leave press only shows a toast
    }

    private static ShadowWebView web(BrowserActivity activity) {
        return shadowOf(activity.systemWebView);
    }

    private static void click(BrowserActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void webHandlerSetsUpEitherViewAndLoadsHomeOrIntentAddress() {
        AppConfig.useX5 = true;
        AppConfig.pullToRefresh = true;
        AppConfig.homeUrls = "https://a.test,https://b.test";
        BrowserActivity x5 = TestSupport.start();
        assertEquals(2131230909, x5.webContainer.getId());
        assertEquals(0, ((PageWebViewClient) x5.x5WebView.getWebViewClient()).mode);
        x5.x5WebView.getWebChromeClient().onProgressChanged(x5.x5WebView, 40);
        assertEquals(40, x5.progressBar.getProgress());
        assertEquals(View.VISIBLE, x5.progressBar.getVisibility());
        assertTrue(TestSupport.loadedUrl(x5).matches("https://[ab]\\.test\\?.+"));

        AppConfig.useX5 = false;
        AppConfig.pullToRefresh = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://start.test/p"));
        BrowserActivity system = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        TestSupport.idle();
        assertEquals(2131230908, system.webContainer.getId());
        assertTrue(web(system).getWebViewClient() instanceof BrowserWebClient);
        assertEquals("https://start.test/p", TestSupport.loadedUrl(system));
        web(system).getWebChromeClient().onShowCustomView(new View(system), null);
        assertTrue(AppGlobals.backPending);
    }

    @Test
    public void toolbarNavigatesLoadsTypedAddressAndMenuActs() {
        BrowserActivity activity = TestSupport.start();
        web(activity).setCanGoBack(true);
        click(activity, 2131230852);
        assertEquals(1, web(activity).getGoBackInvocations());
        click(activity, 2131230855);
        assertEquals(255, activity.backButton.getImageAlpha());
        assertEquals(120, activity.forwardButton.getImageAlpha());
        click(activity, 2131230854);
        assertEquals(1, web(activity).getReloadInvocations());

        activity.urlInput.setText(" https://typed.test ");
        click(activity, 2131230857);
        assertEquals("https://typed.test", TestSupport.loadedUrl(activity));
        activity.urlInput.setText("https://enter.test");
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://enter.test", TestSupport.loadedUrl(activity));
        click(activity, 2131230856);
        assertTrue(TestSupport.loadedUrl(activity).startsWith("https://home.test/app?"));
        activity.loadUrl("https://away.test");
        click(activity, 2131230849);
        assertTrue(TestSupport.loadedUrl(activity).startsWith("https://home.test/app?"));

        click(activity, 2131230853);
        assertTrue(activity.menuPopup.isShowing());
        activity.menuPopup.getContentView().findViewById(2131230899).performClick();
        assertFalse(activity.menuPopup.isShowing());
        assertEquals("k4mc.azx4.dvj8.camera.activity.CameraActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, 2131230853);
        activity.menuPopup.getContentView().findViewById(2131230900).performClick();
        assertFalse(activity.menuPopup.isShowing());
        assertEquals(activity.getString(2131492930), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlBarFocusClearsThenShowsShortTitle() {
        BrowserActivity activity = TestSupport.start();
        View.OnFocusChangeListener listener = activity.urlInput.getOnFocusChangeListener();
        activity.urlInput.setText("typed");
        listener.onFocusChange(activity.urlInput, true);
        assertEquals("", activity.urlInput.getText().toString());
        web(activity).pushEntryToHistory("https://a-very-long-title.test/");
        String title = activity.systemWebView.getTitle();
        // the keyboard service name is hidden (""): the lookup gives null and hiding stops there
        assertThrows(NullPointerException.class, () -> listener.onFocusChange(activity.urlInput, false));
        assertEquals(title.substring(0, 14) + "...", activity.urlInput.getText().toString());
    }

    @Test
    public void linksStayByKeywordAndPageEndRunsScript() {
        AppConfig.inAppUrlKeywords = "keep,stay";
        AppConfig.customScript = "run()";
        BrowserActivity activity = TestSupport.start();
        WebViewClient client = web(activity).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(activity.systemWebView, "https://x.test/STAY"));
        assertTrue(client.shouldOverrideUrlLoading(activity.systemWebView, "https://other.test/"));
        activity.forwardButton.setImageAlpha(255);
        client.onPageFinished(activity.systemWebView, "https://x.test/keep");
        assertEquals("run()", web(activity).getLastEvaluatedJavascript());
        assertEquals(120, activity.forwardButton.getImageAlpha());

        AppConfig.useX5 = true;
        BrowserActivity x5 = TestSupport.start();
        PageWebViewClient page = (PageWebViewClient) x5.x5WebView.getWebViewClient();
        assertFalse(page.shouldOverrideUrlLoading(x5.x5WebView, "https://keep.test/"));
        assertTrue(page.shouldOverrideUrlLoading(x5.x5WebView, "https://other.test/"));
    }

    @Test
    public void browserModeShowsProgressAndAddressInUrlBar() {
        AppConfig.useX5 = true;
        AppConfig.webViewEnabled = false;
        BrowserActivity activity = TestSupport.start();
        PageWebViewClient client = (PageWebViewClient) activity.x5WebView.getWebViewClient();
        assertEquals(1, client.mode);
        assertFalse(client.shouldOverrideUrlLoading(activity.x5WebView, "https://next.test/"));
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        TestSupport.idle();
        assertTrue(activity.progressBar.getProgress() > 0);
        client.onPageStarted(activity.x5WebView, "https://next.test/", null);
        assertEquals("https://next.test/", activity.urlInput.getText().toString());
        client.onPageFinished(activity.x5WebView, "https://next.test/");
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsAndEndsAfterASecond() throws Exception {
        AppConfig.pullToRefresh = true;
        BrowserActivity activity = TestSupport.start();
        PtrFrameLayout frame = activity.findViewById(2131230868);
        handler(frame).onRefreshBegin(frame);
        assertEquals(1, web(activity).getReloadInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(frame.isRefreshing());
    }

    private static PtrHandler handler(PtrFrameLayout frame) throws Exception {
        java.lang.reflect.Field field = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        field.setAccessible(true);
        return (PtrHandler) field.get(frame);
    }

    @Test
    public void backGoesBackThenAsksOrConfirmsAndLeavesFullscreenFirst() {
        BrowserActivity activity = TestSupport.start();
        web(activity).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        AppGlobals.backPending = true;
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(AppGlobals.backPending);
        assertEquals(2, web(activity).getGoBackInvocations());

        web(activity).setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(activity.getString(2131492930), ShadowToast.getTextOfLatestToast());
        AppConfig.confirmExit = true;
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void longPressIsConsumedAndClipboardTaskRepeats() {
        AppConfig.longPressAllowed = false;
        BrowserActivity activity = TestSupport.start();
        assertTrue(web(activity).getOnLongClickListener().onLongClick(activity.systemWebView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        assertFalse(Duration.ZERO.equals(next)); // the clipboard task keeps itself scheduled
    }

    @Test
    public void eventBusLoadsUrlOrStartsCountdown() {
        BrowserActivity activity = TestSupport.start();
        EventBus.getDefault().post(new AnalyticsEvent(33221, "https://scanned.test/"));
        TestSupport.idle();
        assertEquals("https://scanned.test/", TestSupport.loadedUrl(activity));
        activity.footerText.setText("");
        EventBus.getDefault().post(new AnalyticsEvent(332341, null));
        TestSupport.idle();
        assertEquals(activity.getString(R.string.countdown, 4), activity.footerText.getText().toString());
    }
}
