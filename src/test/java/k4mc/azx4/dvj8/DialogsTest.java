/*
 * Robolectric tests of the app's dialogs and start-up behaviour. Each test sets AppConfig fields
 * before TestSupport.start launches the activity, because the checks depend on what happens during
 * start-up. setUp resets the config and sets a home URL, so every test begins from the same
 * settings. The click and latest helpers press a dialog button and fetch the newest recorded
 * AlertDialog. Tests then check messages, loaded URLs, toasts, window flags and whether the
 * activity is finishing.
 */
package k4mc.azx4.dvj8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import app.browser.AlertBuilder;
import app.browser.DialogAction;
import app.web.AppConfig;
import com.sun.net.httpserver.HttpServer;
import dialog.DialogBuilder;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Button ids for click; AlertDialog.getButton takes these constants, not list positions.
     */
    private static final int POS = AlertDialog.BUTTON_POSITIVE, NEG = AlertDialog.BUTTON_NEGATIVE;

    /**
     * Performs a real click on the given button, then calls TestSupport.idle so the caller's
     * assertions come after it.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        TestSupport.idle();
    }

    /**
     * Returns the AlertDialog Robolectric last recorded, or null if there is none; updateCheck
     * relies on that null.
     */
    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetConfig();
        AppConfig.homeUrls = "https://h.test/";
    }

    /**
     * Checks DialogBuilder's params wiring in three stages: a message dialog with positive,
     * negative and cancel listeners; a single-choice list; and AlertBuilder with its reportError
     * toast.
     */
    @Test
    public void dialogMachinery() {
        var a = TestSupport.start();
        var seen = new ArrayList<String>();
        var builder = new DialogBuilder(a);
        var p = builder.params;
        p.message = "M";
        p.positiveText = "OK";
        // The listener records its which argument, so the expected "pos-1" shows it receives -1,
        // the value of BUTTON_POSITIVE.
        p.positiveListener = (d, w) -> seen.add("pos" + w);
        p.negativeText = "No";
        // A DialogAction is used as the negative listener; the only effect asserted for it is that
        // the activity ends up finishing.
        p.negativeListener = new DialogAction(6);
        p.cancelListener = d -> seen.add("cancel");
        var dialog = builder.create();
        dialog.show();
        assertEquals("M", shadowOf(dialog).getMessage());
        click(dialog, POS);
        // cancel, unlike dismiss, triggers cancelListener; the idle lets it run before the list is
        // read.
        dialog.cancel();
        TestSupport.idle();
        assertEquals("[pos-1, cancel]", seen.toString());
        // The cancelled dialog is shown again, so the same instance is reused for the negative
        // button.
        dialog.show();
        click(dialog, NEG);
        assertTrue(!dialog.isShowing() && a.isFinishing());

        builder = new DialogBuilder(a);
        p = builder.params;
        p.adapter = new ArrayAdapter<>(a, android.R.layout.select_dialog_singlechoice, new String[] {"a", "b"});
        p.singleChoice = true;
        // checkedItem 1 preselects "b", and the shown list view reports that position as checked.
        p.checkedItem = 1;
        p.onClickListener = (d, w) -> seen.add("item" + w);
        var chooser = builder.create();
        chooser.show();
        assertEquals(1, chooser.alert.listView.getCheckedItemPosition());
        // A click at position 0 reaches onClickListener with which 0; seen already holds two
        // entries, so index 2 is the new one.
        chooser.alert.listView.performItemClick(null, 0, 0);
        assertEquals("item0", seen.get(2));

        AlertBuilder alert = new AlertBuilder(a);
        alert.message = "A";
        alert.show();
        assertEquals("A", shadowOf(alert).getMessage());
        // reportError shows its text as a toast.
        AlertBuilder.reportError(a, "bad");
        assertEquals("bad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastFromAThreadWithoutLooperReturns() throws Exception {
        var a = TestSupport.start();
        Thread worker = new Thread(() -> app.ui.dialog.AppUtils.showToast(a, "later"));
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        TestSupport.idle();
        assertEquals("later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePermission() {
        var a = TestSupport.start();
        ShadowEnvironment.addExternalDir("ext");
        // Setting the all-files app-op to ignored makes checkStoragePermission return false and
        // open a dialog. That dialog's positive button starts the settings screen for this
        // package.
        shadowOf(a.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), a.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(a.checkStoragePermission());
        click(latest(), POS);
        var i = shadowOf(a).getNextStartedActivity();
        // Action and data are joined into one string, so a single assertion covers both; the data
        // is a package: URI for this app.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION + " package:" + a.getPackageName(),
                i.getAction() + " " + i.getDataString());
        // A result for request code 1 with grant result 0 sets storagePermissionGranted.
        a.onRequestPermissionsResult(1, new String[] {"p"}, new int[] {0});
        assertTrue(a.storagePermissionGranted);
    }

    @Test
    public void startupPermissions() {
        // With runtime permissions on and four entries in permissionList, start-up requests
        // permissions under request code 1.
        AppConfig.runtimePermissions = true;
        AppConfig.permissionList = "true,true,true,true";
        var a = TestSupport.start();
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    @Test
    public void notice() {
        AppConfig.noticeEnabled = true;
        AppConfig.noticeMessage = "Read me";
        AppConfig.noticeUrl = "https://n.test/";
        // With a non-cancelable notice, the positive button loads noticeUrl and the negative
        // button finishes the activity.
        AppConfig.noticeCancelable = false;
        var a = TestSupport.start();
        AlertDialog dialog = latest();
        assertEquals("Read me", shadowOf(dialog).getMessage());
        click(dialog, POS);
        assertEquals("https://n.test/", TestSupport.loadedUrl(a));
        click(dialog, NEG);
        assertTrue(a.isFinishing());

        // With noticeCancelable true, a second activity is started; its negative button only
        // closes the notice, and the activity keeps running.
        AppConfig.noticeCancelable = true;
        var b = TestSupport.start();
        dialog = latest();
        click(dialog, NEG);
        assertFalse(dialog.isShowing() || b.isFinishing());
    }

    @Test
    public void updateCheck() throws Exception {
        // A one-element array lets the handler lambda count requests, since a captured local must
        // be effectively final.
        int[] asked = {0};
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build updateUrl.
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/u", e -> {
            asked[0]++;
            // Content length 8 matches the 8 bytes of "<v>2</v>" written next.
            e.sendResponseHeaders(200, 8);
            e.getResponseBody().write("<v>2</v>".getBytes());
            e.close();
        });
        server.start();
        AppConfig.updateCheckEnabled = true;
        AppConfig.updateUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/u";
        TestSupport.start();
        // The request arrives asynchronously, so the test polls up to 100 × 50 ms for it. It then
        // waits 300 ms more before idling, so the response can be handled.
        for (int i = 0; i < 100 && asked[0] == 0; i++) Thread.sleep(50);
        Thread.sleep(300);
        TestSupport.idle();
        // Exactly one request was made, and no dialog follows a reply of version 2.
        assertEquals(1, asked[0]);
        assertNull(latest());
        server.stop(0);
    }

    @Test
    public void splashAndFooter() {
        AppConfig.splashEnabled = true;
        AppConfig.footerVisible = true;
        var a = TestSupport.start();
        assertTrue(a.footerText.getVisibility() == View.VISIBLE && a.footerText.getText().length() > 0);
        // Advancing the main looper's clock by 4 seconds hides both the footer and the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, a.footerText.getVisibility());
        assertEquals(View.GONE, a.splashContainer.getVisibility());

        // Each of the two views hides a re-shown splash; the check after the loop shows that the
        // home URL was loaded with a query string appended.
        for (int id : new int[] {R.id.splash_image, R.id.splash_enter}) {
            a.splashContainer.setVisibility(View.VISIBLE);
            a.findViewById(id).performClick();
            assertEquals(View.GONE, a.splashContainer.getVisibility());
        }
        assertTrue(TestSupport.loadedUrl(a).startsWith("https://h.test/?"));
        // splash_leave finishes the activity instead of entering.
        a.findViewById(R.id.splash_leave).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void activation() {
        // With promo on, an activation form opens at start. Its children are reached by index: 2
        // is the device-id field and 4 the field the test types into.
        AppConfig.promoEnabled = true;
        var a = TestSupport.start();
        var dialog = latest();
        var form = (ViewGroup) shadowOf(dialog).getView();
        var deviceId = (EditText) form.getChildAt(2);
        // Clicking the device-id field copies its text to the clipboard.
        deviceId.performClick();
        assertEquals(deviceId.getText().toString(), a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // The form stays showing after a back-key release.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        // the hidden digest name throws before anything is stored
        ((EditText) form.getChildAt(4)).setText("123456");
        // The button is clicked directly rather than through click, because the queued work throws
        // inside TestSupport.idle, and assertThrows must catch it.
        dialog.getButton(POS).performClick();
        assertThrows(RuntimeException.class, TestSupport::idle);
        assertTrue(a.getPreferences(0).getAll().isEmpty());
        // The negative button finishes the activity.
        click(dialog, NEG);
        assertTrue(a.isFinishing());
    }

    @Test
    public void startSettings() {
        // Fullscreen gives short-edges cutout mode and FLAG_FULLSCREEN. Disallowing screenshots
        // sets FLAG_SECURE. "#FF0000" becomes Color.RED for the status bar, and "landscape" yields
        // requested orientation 0.
        AppConfig.fullscreen = true;
        AppConfig.statusBarColor = "#FF0000";
        AppConfig.orientation = "landscape";
        AppConfig.allowScreenshots = false;
        var a = TestSupport.start();
        var lp = a.getWindow().getAttributes();
        assertEquals(LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, lp.layoutInDisplayCutoutMode);
        assertTrue((lp.flags & LayoutParams.FLAG_FULLSCREEN) != 0 && (lp.flags & LayoutParams.FLAG_SECURE) != 0);
        assertEquals(Color.RED, a.getWindow().getStatusBarColor());
        assertEquals(0, a.getRequestedOrientation());
    }
}
