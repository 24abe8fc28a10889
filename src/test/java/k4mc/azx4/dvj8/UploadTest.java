/*
 * Each test opens a page's file chooser by calling onShowFileChooser on the chrome client
 * installed on the inner android WebView. It then answers the started activity with receiveResult
 * and checks what reached the callback. In BrowserActivity a PermissionDialog comes first: item 0
 * starts a request with code 11 and item 1 one with code 10000. In UploadActivity the picker
 * starts with no dialog. The answer field is the callback's store and is shared by all of a test's
 * steps.
 */
package k4mc.azx4.dvj8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import app.main.ui.UploadActivity;
import app.web.AppConfig;
import common.PermissionDialog;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private static final Uri A = Uri.parse("content://files/a");
    private static final Uri B = Uri.parse("content://files/b");

    /**
     * It starts as "none" rather than null, so a null afterwards proves the callback was called
     * with null.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>("none");

    @Before
    public void setUp() throws Exception {
        // AppConfig is static and outlives a test, so it is reset before the home address is set.
        TestSupport.resetConfig();
        AppConfig.homeUrls = "https://home.test/app";
    }

    // The page's file input: the chrome client the app installed on the inner view
    private BrowserActivity openChooser(boolean x5) {
        // Set before start() so that the launch picks the web view kind.
        AppConfig.useX5 = x5;
        BrowserActivity activity = TestSupport.start();
        // The X5 view wraps an android WebView, and that inner view's shadow holds the chrome
        // client.
        android.webkit.WebView view = x5 ? (android.webkit.WebView) activity.x5WebView.getView() : activity.systemWebView;
        // answer::set stands in for the page's ValueCallback. idle() then lets the chooser dialog
        // show.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answer::set, null);
        TestSupport.idle();
        return activity;
    }

    @Test
    public void photoGoesToThePage() {
        BrowserActivity activity = openChooser(false);
        ((PermissionDialog) ShadowDialog.getLatestDialog()).alert.listView.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, camera.requestCode);
        // The result carries no data, so the expected file is cameraImageUri, which the activity
        // set when it started the camera.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {activity.cameraImageUri}, (Uri[]) answer.get());
    }

    @Test
    public void oneChosenFileGoesToTheX5Page() {
        BrowserActivity activity = openChooser(true);
        ((PermissionDialog) ShadowDialog.getLatestDialog()).alert.listView.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10000, picker.requestCode);
        // A single pick comes back as the intent's data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(A));
        assertArrayEquals(new Uri[] {A}, (Uri[]) answer.get());
    }

    @Test
    public void severalChosenFilesGoToThePage() {
        BrowserActivity activity = openChooser(false);
        ((PermissionDialog) ShadowDialog.getLatestDialog()).alert.listView.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Intent result = new Intent();
        // Several picks come back as ClipData, and their order, A then B, must reach the page
        // unchanged.
        result.setClipData(ClipData.newRawUri(null, A));
        result.getClipData().addItem(new ClipData.Item(B));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        assertArrayEquals(new Uri[] {A, B}, (Uri[]) answer.get());
    }

    @Test
    public void cancellingAnswersNull() {
        openChooser(false);
        // Cancelling the dialog without a choice must still answer the page. After idle the
        // callback holds null in place of "none".
        ShadowDialog.getLatestDialog().cancel();
        TestSupport.idle();
        assertNull(answer.get());
    }

    @Test
    public void uploadPageLoadsItsAddressAndHandsOverThePick() {
        // The ACTION_VIEW data is the address the upload page loads.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://upload.test/form"));
        UploadActivity activity = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        // The X5 view is the first child of the content frame.
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView)
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        android.webkit.WebView view = (android.webkit.WebView) x5.getView();
        assertEquals("https://upload.test/form", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answer::set, null);
        // No dialog is clicked here, so a result request is already pending right after the
        // chooser call.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(A));
        assertArrayEquals(new Uri[] {A}, (Uri[]) answer.get());
    }

    @Test
    public void uploadPageAnswersTheOlderSingleFileChooser() throws Exception {
        UploadActivity activity = Robolectric.buildActivity(UploadActivity.class).setup().get();
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView)
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        android.webkit.WebView view = (android.webkit.WebView) x5.getView();
        // the older WebViews' hidden chooser call, on the client that the X5 view installed
        Object client = shadowOf(view).getWebChromeClient();
        // getMethod finds public methods only, inherited ones included. setAccessible still allows
        // the call when the declaring class itself is not public.
        Method older = client.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
        older.setAccessible(true);
        // The older callback takes a single Uri, not an array, so assertEquals compares B
        // directly.
        older.invoke(client, (ValueCallback<Uri>) answer::set, "*/*", "");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(B));
        assertEquals(B, answer.get());
    }
}
