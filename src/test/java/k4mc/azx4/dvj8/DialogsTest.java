package k4mc.azx4.dvj8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.ui.dialog.AppUtils;
import app.web.AppConfig;
import com.sun.net.httpserver.HttpServer;
import common.PermissionDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetConfig();
        AppConfig.useX5 = false;
        AppConfig.homeUrls = "https://home.test/app";
        ShadowEnvironment.addExternalDir("sdcard");
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        TestSupport.idle();
    }

    @Test
    public void storagePermissionDialogOpensAllFilesAccessAndAnswerIsKept() {
        BrowserActivity activity = TestSupport.start();
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(activity.checkStoragePermission());
        PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:k4mc.azx4.dvj8", settings.getDataString());
        activity.onRequestPermissionsResult(1, new String[] {"p"}, new int[] {0});
        assertTrue(activity.storagePermissionGranted);
    }

    @Test
    public void startUpPermissionsAreRequested() {
        AppConfig.runtimePermissions = true;
        AppConfig.permissionList = "true,true,true,true";
        BrowserActivity activity = TestSupport.start();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(6, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void noticeLoadsItsAddressOrLeaves() {
        AppConfig.noticeEnabled = true;
        AppConfig.noticeMessage = "Read me";
        AppConfig.noticeUrl = "https://notice.test/";
        AppConfig.noticeCancelable = false;
        BrowserActivity activity = TestSupport.start();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Read me", shadowOf(notice).getMessage().toString());
        click(notice, AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://notice.test/", TestSupport.loadedUrl(activity));

        BrowserActivity second = TestSupport.start();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
    }

    @Test
    public void updateCheckFetchesItsAddressAndTheHiddenTagsEndIt() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update", exchange -> {
            asked.incrementAndGet();
            byte[] body = "<update><version>9</version></update>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            AppConfig.updateCheckEnabled = true;
            AppConfig.updateUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/update";
            TestSupport.start();
            for (int i = 0; i < 100 && asked.get() == 0; i++) {
                Thread.sleep(50);
            }
            Thread.sleep(200);
            TestSupport.idle();
            assertEquals(1, asked.get());
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void footerCountsDownAndSplashTextsAct() {
        AppConfig.footerVisible = true;
        AppConfig.splashEnabled = true;
        BrowserActivity activity = TestSupport.start();
        assertEquals(View.VISIBLE, activity.footerText.getVisibility());
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.footerText.getVisibility());

        activity.splashContainer.setVisibility(View.VISIBLE);
        activity.findViewById(2131230871).performClick();
        assertEquals(View.GONE, activity.splashContainer.getVisibility());
        activity.splashContainer.setVisibility(View.VISIBLE);
        activity.findViewById(2131230898).performClick();
        assertEquals(View.GONE, activity.splashContainer.getVisibility());
        activity.findViewById(2131230897).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activationShowsDeviceIdAcceptsNoCodeAndRefusalLeaves() {
        AppConfig.promoEnabled = true;
        BrowserActivity activity = TestSupport.start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View deviceId = ((ViewGroup) shadowOf(dialog).getView()).getChildAt(2);
        deviceId.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppUtils.getDeviceId(activity), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The digest's name is hidden: the check ends before any code is taken
        assertThrows(NullPointerException.class, () -> click(dialog, AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.getPreferences(0).getAll().isEmpty());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startSettingsApply() {
        AppConfig.fullscreen = true;
        AppConfig.statusBarColor = "#FF0000";
        AppConfig.orientation = "landscape";
        AppConfig.allowScreenshots = false;
        BrowserActivity activity = TestSupport.start();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
        assertNotEquals(0, attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertNotEquals(0, attributes.flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        assertEquals(0, activity.getRequestedOrientation());
    }
}
