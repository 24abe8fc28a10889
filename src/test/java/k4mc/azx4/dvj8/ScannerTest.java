/*
 * Robolectric tests of the QR scanner, run with native graphics so Bitmap pixels and PNG encoding
 * work. setUp resets config, registers camera 0 with ShadowCamera and starts the browser.
 * openScanner opens the scanner from the menu popup and builds the CameraActivity from the started
 * intent. QRCodeWriter codes are either written into an NV21 preview frame fed to the camera
 * callback, or saved as a PNG and returned through the pick result. Decoded text must load in the
 * browser; images without a code and unreadable files end in a toast.
 */
package k4mc.azx4.dvj8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;

import app.scan.view.ScanOverlayView;
import camera.CameraHolder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import k4mc.azx4.dvj8.camera.activity.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {
    /**
     * Encoded into every code; a successful scan ends with the browser loading it.
     */
    private static final String TEXT = "https://scan.test/page";
    private BrowserActivity browser;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetConfig();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        browser = TestSupport.start();
    }

    // The menu popup's first item opens the scanner, as the app starts it
    private CameraActivity openScanner() {
        browser.menuPopup.getContentView().findViewById(R.id.menu_scan).performClick();
        Intent intent = shadowOf(browser).getNextStartedActivity();
        // The started intent must target CameraActivity; building from that same intent opens the
        // scanner as the app does.
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume.
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    /**
     * Encodes TEXT into a matrix of the given size, one cell per output pixel.
     */
    private static BitMatrix code(int width, int height) throws Exception {
        return new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, width, height);
    }

    @Test
    public void previewFrameWithCodeLoadsItInBrowser() throws Exception {
        CameraActivity scanner = openScanner();
        Camera camera = CameraHolder.instance.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix matrix = code(size.width, size.height);
        // NV21 is a full luma plane followed by half as many interleaved chroma bytes, hence
        // width*height*3/2; for example, 640x480 gives 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Filling with 128 leaves the chroma neutral; the loop then overwrites only the luma
        // plane.
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A set module becomes dark luma 0 and an unset one light luma 255.
                nv21[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        ScanOverlayView overlay = scanner.findViewById(R.id.overlay);
        // One frame is enough: the overlay records result points, the scanner finishes and the
        // browser loads TEXT.
        shadowOf(camera).invokePreviewCallback(nv21);
        assertFalse(overlay.pointSet.isEmpty());
        assertTrue(scanner.isFinishing());
        assertEquals(TEXT, TestSupport.loadedUrl(browser));
    }

    // Picks an image through the pick button and hands back uri; returns the finished scanner
    private CameraActivity pick(Uri uri) throws Exception {
        CameraActivity scanner = openScanner();
        scanner.findViewById(R.id.pick).performClick();
        // The pick button starts an activity for result with request code 100, and receiveResult
        // hands uri back as RESULT_OK.
        assertEquals(100, shadowOf(scanner).getNextStartedActivityForResult().requestCode);
        shadowOf(scanner).receiveResult(shadowOf(scanner).peekNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(uri));
        // A dialog is showing while the image is handled; the loop waits up to 100 × 50 ms for the
        // scanner to finish, and the dialog must be gone by then.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertTrue(scanner.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return scanner;
    }

    /**
     * Writes a 300x300 PNG to the cache dir and returns a file uri to it. Pixels are black where
     * the code has a module if withCode is set, and white everywhere else.
     */
    private Uri image(String name, boolean withCode) throws Exception {
        BitMatrix matrix = code(300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, withCode && matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = new File(browser.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void pickedImageIsDecodedOrReported() throws Exception {
        // Toast counts accumulate over three picks: the decoded code loads TEXT with no toast, the
        // blank image adds one, and the missing file adds another.
        pick(image("code.png", true));
        TestSupport.idle();
        assertEquals(TEXT, TestSupport.loadedUrl(browser));
        assertEquals(0, ShadowToast.shownToastCount());

        pick(image("blank.png", false));
        assertEquals(1, ShadowToast.shownToastCount());

        pick(Uri.fromFile(new File(browser.getCacheDir(), "missing.png")));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void flashButtonTogglesTorch() {
        // Each flash click toggles the torch, first on and then off.
        CameraActivity scanner = openScanner();
        scanner.findViewById(R.id.flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraHolder.instance.camera.getParameters().getFlashMode());
        scanner.findViewById(R.id.flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraHolder.instance.camera.getParameters().getFlashMode());
    }

    @Test
    public void closeButtonFinishesScanner() {
        CameraActivity scanner = openScanner();
        // The close button finishes the scanner.
        scanner.findViewById(R.id.close).performClick();
        assertTrue(scanner.isFinishing());
    }
}
