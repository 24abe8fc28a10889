/*
 * Robolectric tests of the long-press menu on a page, for both web view kinds. setUp resets config
 * and grants all-files access. longPress starts a fresh activity, gives the chosen web view a
 * hit-test result carrying IMAGE, and calls its long-click listener directly. choose clicks an
 * item in the newest AlertDialog and idles. Each of the four items is checked by its effect: a
 * downloading toast, clipboard text, a chooser intent, or nothing started.
 */
package k4mc.azx4.dvj8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import app.web.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LongPressTest {
    /**
     * Extra of every hit-test result; each action is expected to carry this link.
     */
    private static final String IMAGE = "https://home.test/img/cat.png";

    /**
     * Set by longPress, then read by choose and by the assertions.
     */
    private BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetConfig();
        AppConfig.homeUrls = "https://home.test/app";
        // All-files access granted, so checkStoragePermission passes on SDK 35
        Context app = RuntimeEnvironment.getApplication();
        int uid = app.getApplicationInfo().uid;
        ShadowEnvironment.addExternalDir("storage");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    // A long press on the page as the web view of the given kind reports it
    private boolean longPress(boolean x5, int hitType) {
        AppConfig.useX5 = x5;
        activity = TestSupport.start();
        WebView view = x5 ? (WebView) activity.x5WebView.getView() : activity.systemWebView;
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(hitType, IMAGE));
        // Returns whether the listener took the press; false means no menu was opened.
        return shadowOf(view).getOnLongClickListener().onLongClick(view);
    }

    private void choose(int item) {
        // Clears the started activities first, so only an intent started by this choice is seen.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        TestSupport.idle();
    }

    @Test
    public void saveGoesTheDownloadWay() throws InterruptedException {
        // Save is item 0 under the x5 view; its toast is not there at once, so the test polls up
        // to 50 × 20 ms.
        longPress(true, 5);
        choose(0);
        String expected = activity.getString(R.string.downloading);
        for (int i = 0; i < 50 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            TestSupport.idle();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsTheLinkOnTheClipboard() {
        longPress(false, 5);
        choose(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(IMAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.link_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheLink() {
        longPress(false, 5);
        choose(2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels as EXTRA_INTENT inside the chooser and carries the link as
        // EXTRA_TEXT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(IMAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closeShowsTheMenuAndLeavesIt() {
        longPress(false, 5);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] {activity.getString(R.string.save_image), activity.getString(R.string.copy_link),
                activity.getString(R.string.share_link), activity.getString(R.string.cancel)}, shadowOf(menu).getItems());
        choose(3);
        // Cancel, item 3, closes the menu and starts no activity.
        assertFalse(menu.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void longPressElsewhereIsNotTaken() {
        // With hit type 0 the listener returns false, and the newest dialog is still the one from
        // before.
        Object before = ShadowDialog.getLatestDialog();
        assertFalse(longPress(false, 0));
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
