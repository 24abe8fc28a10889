/*
 * Robolectric tests of file downloads. A local HttpServer serves a fixed body at
 * /files/report.pdf, and the tests drive DownloadDialogTask or a web view's download listener
 * against it. setUp resets config, clears ScreenMetrics.nameCache and grants all-files access
 * through the app-op so the storage check passes; tearDown stops the server. Transfers finish on
 * other threads, so await polls a condition while idling, and download starts the activity,
 * confirms the dialog and waits. Assertions cover the saved file, the bottom bar's text and
 * buttons, and the view intent used to open the file.
 */
package k4mc.azx4.dvj8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import app.browser.DownloadDialogTask;
import app.ui.dialog.ScreenMetrics;
import app.web.AppConfig;
import com.sun.net.httpserver.HttpServer;
import util.MessageUtils;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Served body; its length is sent as the content length, and the saved file must match it byte
     * for byte.
     */
    private static final byte[] BODY = "hello download".getBytes();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetConfig();
        AppConfig.homeUrls = "https://home.test/app";
        // Defaults to the system web view; the listener test switches this on each iteration.
        AppConfig.useX5 = false;
        // nameCache is static, so clearing it keeps names cached by an earlier test out of this
        // one.
        ScreenMetrics.nameCache.clear();
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.getApplicationInfo().uid, context.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.pdf", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            // try-with-resources closes the response body, which completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls done every 20 ms and idles between calls so that posted results reach the views; fails
     * with "timed out" once 10 seconds have passed.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            TestSupport.idle();
        }
    }

    // Confirms the download dialog of url and waits for the transfer's end
    private BrowserActivity download(String url) throws Exception {
        BrowserActivity activity = TestSupport.start();
        new DownloadDialogTask(activity, activity, url).run();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Done when the info text is filled and a newer dialog has replaced the confirmation, or
        // when the info text reads download_failed, so failing URLs return too.
        await(() -> activity.infoText.getText().length() > 0 && ShadowDialog.getLatestDialog() != confirm
                || activity.getString(R.string.download_failed).contentEquals(activity.infoText.getText()));
        return activity;
    }

    @Test
    public void webViewDownloadGoesThroughCheckAndOpenUrl() throws Exception {
        String url = base + "/files/report.pdf";
        // Runs once for each web view kind; with x5 the WebView comes from x5WebView.getView().
        for (boolean x5 : new boolean[] {false, true}) {
            AppConfig.useX5 = x5;
            BrowserActivity activity = TestSupport.start();
            WebView view = x5 ? (WebView) activity.x5WebView.getView() : activity.systemWebView;
            shadowOf(view).getDownloadListener().onDownloadStart(url, "ua", "", "application/pdf", BODY.length);
            // The test waits until the loaded URL is url concatenated with itself.
            await(() -> (url + url).equals(TestSupport.loadedUrl(activity)));
            assertEquals(activity.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
        }
        // saveDownloadInfo takes the quoted filename out of the disposition text and caches it
        // under url, here q3.pdf.
        MessageUtils.saveDownloadInfo(url, "[attachment; filename=\"q3.pdf\"]");
        assertEquals("q3.pdf", ScreenMetrics.nameCache.get(url));
    }

    @Test
    public void confirmShowsShortNameAndStartsTransfer() throws Exception {
        BrowserActivity activity = TestSupport.start();
        new DownloadDialogTask(activity, activity, base + "/files/report.pdf").run();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation names only the last path segment of the URL.
        assertEquals("Download report.pdf?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The bottom bar appears on confirm, while centerButton's tag is only set later, so it is
        // awaited.
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
        await(() -> activity.centerButton.getTag() != null);
    }

    @Test
    public void transferWritesFileAndBarButtonsWork() throws Exception {
        BrowserActivity activity = download(base + "/files/report.pdf");
        // The finished file is kept as centerButton's tag and lies in the app's external Downloads
        // directory under the URL's last segment.
        File file = (File) activity.centerButton.getTag();
        assertEquals(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "report.pdf"), file);
        assertEquals(new String(BODY), new String(Files.readAllBytes(file.toPath())));
        assertEquals("report.pdf", activity.infoText.getText().toString());
        // The newest dialog, shown after the transfer, also names the file.
        assertEquals("report.pdf", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The right button hides the bottom bar.
        activity.rightButton.performClick();
        assertEquals(View.GONE, activity.bottomBar.getVisibility());

        // Nothing is expected to listen on port 1, so download returns through its failure branch:
        // no tag is set and no file named x is left behind.
        BrowserActivity failed = download("http://127.0.0.1:1/x");
        assertEquals(failed.getString(R.string.download_failed), failed.infoText.getText().toString());
        assertNull(failed.centerButton.getTag());
        assertFalse(new File(failed.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "x").exists());
    }

    @Test
    public void openOffersViewIntentOrToast() throws Exception {
        BrowserActivity activity = download(base + "/files/report.pdf");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Opening the file starts a view intent with a content URI whose authority begins with the
        // package name, new-task and read-grant flags, and type application/pdf.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", intent.getData().getScheme());
        assertTrue(intent.getData().getAuthority().startsWith(activity.getPackageName()));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        assertEquals("application/pdf", intent.getType());

        // checkActivities(true) makes startActivity throw when no activity matches, so the second
        // open, reached from centerButton, ends in a toast naming ActivityNotFoundException.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.centerButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ActivityNotFoundException"));
    }
}
