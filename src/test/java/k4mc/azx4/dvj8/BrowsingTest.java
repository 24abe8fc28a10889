/*
 * Drives BrowserActivity through its controls and callbacks under Robolectric, mostly with the
 * system WebView. Its ShadowWebView counts goBack and reload calls and records loaded URLs and
 * evaluated script. Each test sets AppConfig fields before TestSupport.start, since they shape the
 * activity as it starts. Delayed work runs by idling the main looper for a given time.
 */
package k4mc.azx4.dvj8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static k4mc.azx4.dvj8.TestSupport.loadedUrl;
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

    /**
     * Shadow of systemWebView; meaningful only while useX5 is false.
     */
    private static ShadowWebView web(BrowserActivity a) {
        return shadowOf(a.systemWebView);
    }

    /**
     * Runs the main-looper tasks due within time and moves the clock forward.
     */
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void click(BrowserActivity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void webHandlerSetsUpEitherViewAndLoadsHomeOrIntentAddress() {
        // X5 with pull to refresh uses the X5 refresh container and a PageWebViewClient in mode 0,
        // unlike mode 1 in browser mode.
        AppConfig.useX5 = true;
        AppConfig.pullToRefresh = true;
        AppConfig.homeUrls = "https://a.test,https://b.test";
        BrowserActivity x5 = TestSupport.start();
        assertEquals(R.id.x5_refresh_web, x5.webContainer.getId());
        assertEquals(0, ((PageWebViewClient) x5.x5WebView.getWebViewClient()).mode);
        // Progress 40 is below 100, so the bar shows 40 and stays visible.
        x5.x5WebView.getWebChromeClient().onProgressChanged(x5.x5WebView, 40);
        assertEquals(40, x5.progressBar.getProgress());
        // With two comma-separated homes either may be picked; the pattern accepts a or b followed
        // by a query.
        assertTrue(loadedUrl(x5).matches("https://[ab]\\.test\\?.+"));

        AppConfig.useX5 = false;
        AppConfig.pullToRefresh = false;
        // An ACTION_VIEW address is loaded exactly, with no query added.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://start.test/p"));
        BrowserActivity system = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        TestSupport.idle();
        assertEquals(R.id.system_web, system.webContainer.getId());
        assertTrue(web(system).getWebViewClient() instanceof BrowserWebClient);
        assertEquals("https://start.test/p", loadedUrl(system));
        // A fullscreen video sets backPending, so the next back press leaves the video first.
        web(system).getWebChromeClient().onShowCustomView(new View(system), null);
        assertTrue(AppGlobals.backPending);
    }

    @Test
    public void toolbarNavigatesLoadsTypedAddressAndMenuActs() {
        BrowserActivity a = TestSupport.start();
        // With history, back calls goBack; afterwards back is drawn at full alpha 255 and forward
        // is dimmed at 120.
        web(a).setCanGoBack(true);
        click(a, R.id.back);
        assertEquals(1, web(a).getGoBackInvocations());
        click(a, R.id.forward);
        assertEquals(255, a.backButton.getImageAlpha());
        assertEquals(120, a.forwardButton.getImageAlpha());
        click(a, R.id.refresh);
        assertEquals(1, web(a).getReloadInvocations());

        // A typed address loads as is, from either the go button or an Enter key release.
        a.urlInput.setText("https://typed.test");
        click(a, R.id.go);
        assertEquals("https://typed.test", loadedUrl(a));
        a.urlInput.setText("https://enter.test");
        a.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://enter.test", loadedUrl(a));
        click(a, R.id.home);
        assertTrue(loadedUrl(a).startsWith("https://home.test/app?"));
        click(a, R.id.logo);
        assertTrue(loadedUrl(a).startsWith("https://home.test/app?"));

        // A menu choice closes the popup: scan starts CameraActivity, and exit shows the
        // press-again toast.
        click(a, R.id.menu);
        assertTrue(a.menuPopup.isShowing());
        a.menuPopup.getContentView().findViewById(R.id.menu_scan).performClick();
        assertFalse(a.menuPopup.isShowing());
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("CameraActivity"));
        click(a, R.id.menu);
        a.menuPopup.getContentView().findViewById(R.id.menu_exit).performClick();
        assertFalse(a.menuPopup.isShowing());
        assertEquals(a.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlBarFocusClearsThenShowsShortTitle() {
        BrowserActivity a = TestSupport.start();
        View.OnFocusChangeListener listener = a.urlInput.getOnFocusChangeListener();
        a.urlInput.setText("typed");
        listener.onFocusChange(a.urlInput, true);
        assertEquals("", a.urlInput.getText().toString());
        web(a).pushEntryToHistory("https://a-very-long-title.test/");
        String title = a.systemWebView.getTitle();
        // the keyboard service name is hidden (""): the lookup gives null and hiding stops there
        assertThrows(NullPointerException.class, () -> listener.onFocusChange(a.urlInput, false));
        assertEquals(title.substring(0, 14) + "...", a.urlInput.getText().toString());
    }

    @Test
    public void linksStayByKeywordAndPageEndRunsScript() {
        // Keywords match regardless of case: "STAY" hits "stay", so the link stays in the view
        // (false), while an address without a keyword returns true.
        AppConfig.inAppUrlKeywords = "keep,stay";
        AppConfig.customScript = "run()";
        BrowserActivity a = TestSupport.start();
        WebViewClient client = web(a).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(a.systemWebView, "https://x.test/STAY"));
        assertTrue(client.shouldOverrideUrlLoading(a.systemWebView, "https://other.test/"));
        a.forwardButton.setImageAlpha(255);
        // The page end runs customScript and resets forward to the dimmed 120.
        client.onPageFinished(a.systemWebView, "https://x.test/keep");
        assertEquals("run()", web(a).getLastEvaluatedJavascript());
        assertEquals(120, a.forwardButton.getImageAlpha());

        AppConfig.useX5 = true;
        BrowserActivity x5 = TestSupport.start();
        PageWebViewClient page = (PageWebViewClient) x5.x5WebView.getWebViewClient();
        // The X5 client honours the same keywords, found here in the host.
        assertFalse(page.shouldOverrideUrlLoading(x5.x5WebView, "https://keep.test/"));
        assertTrue(page.shouldOverrideUrlLoading(x5.x5WebView, "https://other.test/"));
    }

    @Test
    public void browserModeShowsProgressAndAddressInUrlBar() {
        AppConfig.useX5 = true;
        // webViewEnabled false gives browser mode: the client is mode 1, keeps new addresses in
        // the view and drives the progress bar.
        AppConfig.webViewEnabled = false;
        BrowserActivity a = TestSupport.start();
        PageWebViewClient client = (PageWebViewClient) a.x5WebView.getWebViewClient();
        assertEquals(1, client.mode);
        assertFalse(client.shouldOverrideUrlLoading(a.x5WebView, "https://next.test/"));
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        TestSupport.idle();
        assertTrue(a.progressBar.getProgress() > 0);
        // onPageStarted copies the address into the URL bar, and onPageFinished hides the progress
        // bar.
        client.onPageStarted(a.x5WebView, "https://next.test/", null);
        assertEquals("https://next.test/", a.urlInput.getText().toString());
        client.onPageFinished(a.x5WebView, "https://next.test/");
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsAndEndsAfterASecond() throws Exception {
        AppConfig.pullToRefresh = true;
        BrowserActivity a = TestSupport.start();
        PtrFrameLayout frame = a.findViewById(R.id.system_refresh);
        // The installed handler is read by reflection from PtrFrameLayout's private field.
        java.lang.reflect.Field installed = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        installed.setAccessible(true);
        ((PtrHandler) installed.get(frame)).onRefreshBegin(frame);
        assertEquals(1, web(a).getReloadInvocations());
        // 1100 ms is past the one second the refresh lasts, so by then it has ended.
        idle(Duration.ofMillis(1100));
        assertFalse(frame.isRefreshing());
    }

    @Test
    public void backGoesBackThenAsksOrConfirmsAndLeavesFullscreenFirst() {
        BrowserActivity a = TestSupport.start();
        web(a).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, web(a).getGoBackInvocations());
        // While a video is fullscreen, the back key is consumed and the flag is cleared, and the
        // history step still happens (count 2).
        AppGlobals.backPending = true;
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(AppGlobals.backPending);
        assertEquals(2, web(a).getGoBackInvocations());

        // Without history, the first press shows the press-again toast; with confirmExit set, a
        // dialog asks instead.
        web(a).setCanGoBack(false);
        a.onBackPressed();
        assertEquals(a.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        AppConfig.confirmExit = true;
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void longPressIsConsumedAndClipboardTaskRepeats() {
        // With long press disallowed, the listener returns true and so consumes the press.
        AppConfig.longPressAllowed = false;
        BrowserActivity a = TestSupport.start();
        assertTrue(web(a).getOnLongClickListener().onLongClick(a.systemWebView));
        // After 10 seconds a task is still scheduled, so the repeating task keeps reposting
        // itself.
        idle(Duration.ofSeconds(10));
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        assertFalse(Duration.ZERO.equals(next));
    }

    @Test
    public void eventBusLoadsUrlOrStartsCountdown() {
        BrowserActivity a = TestSupport.start();
        // An event with code 33221 and an address makes the activity load that address once the
        // main looper idles.
        EventBus.getDefault().post(new AnalyticsEvent(33221, "https://scanned.test/"));
        TestSupport.idle();
        assertEquals("https://scanned.test/", loadedUrl(a));
        // Cleared first so the assertion sees only what this event writes: code 332341 with null
        // data puts the countdown string with 4 into footerText.
        a.footerText.setText("");
        EventBus.getDefault().post(new AnalyticsEvent(332341, null));
        TestSupport.idle();
        assertEquals(a.getString(R.string.countdown, 4), a.footerText.getText().toString());
    }
}
