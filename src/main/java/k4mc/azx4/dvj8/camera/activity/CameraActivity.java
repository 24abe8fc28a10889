/*
 * Scans a QR code from the camera preview or from a picked image. The close, flash and pick
 * buttons get ActionClickListener modes 0, 1 and 2. onResume opens the shared CameraHolder on the
 * preview surface and onPause closes it, so the camera is held only while the screen is in front.
 * A hit in the preview reaches onDecoded, which posts an AnalyticsEvent with code 33221 and the
 * text on the default EventBus, then finishes. BrowsingTest shows BrowserActivity loading a URL
 * from such an event.
 */
package k4mc.azx4.dvj8.camera.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;

import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;

import org.greenrobot.eventbus.EventBus;

import app.listener.ActionClickListener;
import app.scan.view.ScanOverlayView;
import app.ui.dialog.AnalyticsEvent;
import app.ui.dialog.CameraCallback;
import app.web.WebHandler;
import camera.CameraHolder;
import k4mc.azx4.dvj8.R;

/** QR scanner: a decoded text is loaded by BrowserActivity. */
public final class CameraActivity extends Activity implements CameraCallback {
    public Dialog progressDialog;
    /**
     * toggleFlash applies this value as it stands, so the caller must flip it first.
     */
    public boolean flash;
    public final WebHandler handler = new WebHandler(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.camera);
        findViewById(R.id.close).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.flash).setOnClickListener(new ActionClickListener(this, 1));
        findViewById(R.id.pick).setOnClickListener(new ActionClickListener(this, 2));
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        try {
            // The screen's pixel size, not the surface's size, places the scan frame.
            CameraHolder.instance.open(((SurfaceView) findViewById(R.id.preview)).getHolder(), metrics.widthPixels,
                    metrics.heightPixels, this, (ScanOverlayView) findViewById(R.id.overlay));
        } catch (Exception e) {
            // If the camera can't be opened, the screen closes instead of showing an empty
            // preview.
            finish();
        }
    }

    @Override
    public void onPause() {
        // Closing before super releases the camera as the screen leaves the front.
        CameraHolder.instance.close();
        super.onPause();
    }

    public void toggleFlash() {
        CameraHolder.instance.setTorch(this.flash);
    }

    @Override
    public void onDecoded(String text) {
        EventBus.getDefault().post(new AnalyticsEvent(33221, text));
        finish();
    }

    // A picked image is read in the background; WebHandler gets 101 with its text ("" when it
    // holds no code) or 102 when it can't be read
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only a successful result for request code 100 that carries data is handled.
        if (requestCode != 100 || resultCode != RESULT_OK || data == null) {
            return;
        }
        this.progressDialog = ProgressDialog.show(this, null, getString(R.string.decoding));
        new Thread(() -> {
            try {
                // A stream that isn't an image gives a null bitmap; its getWidth call throws, and
                // that ends in message 102.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // One int per pixel: a 4000x3000 image needs 12,000,000 ints.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                String text = "";
                try {
                    text = CameraHolder.decode(new RGBLuminanceSource(width, height, pixels)).getText();
                    EventBus.getDefault().post(new AnalyticsEvent(33221, text));
                } catch (ReaderException e) {
                    // no code in the image
                }
                this.handler.obtainMessage(101, text).sendToTarget();
            } catch (Exception e) {
                this.handler.sendEmptyMessage(102);
            }
        }).start();
    }
}
