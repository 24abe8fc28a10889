/*
 * Shared camera owner for the scanner, reached through instance. open must come before setTorch,
 * and close releases the camera so getFrameRect returns null again. open computes a centred square
 * frame, starts the preview on the given surface and registers this object for preview frames.
 * Each frame goes through the static decode. A hit adds its result points to the overlay's
 * pointSet and hands the text to the CameraCallback; frames without a code are dropped.
 */
package camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import app.scan.view.ScanOverlayView;
import app.ui.dialog.CameraCallback;
import geometry.ScanPoint;

/** The camera: preview on a surface, torch, and QR codes read from the preview frames. */
public final class CameraHolder implements Camera.PreviewCallback {
    public static final CameraHolder instance = new CameraHolder();

    public Camera camera;
    public CameraCallback callback;
    public ScanOverlayView overlay;
    public Rect frame;

    public void open(SurfaceHolder holder, int width, int height, CameraCallback callback, ScanOverlayView overlay) throws Exception {
        this.callback = callback;
        this.overlay = overlay;
        // The side is 5/8 of the shorter screen side: for 1080x1920 it is 675, giving the rect
        // (202, 622, 877, 1297).
        int side = Math.min(width, height) * 5 / 8;
        this.frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        this.camera = Camera.open();
        this.camera.setPreviewDisplay(holder);
        this.camera.setPreviewCallback(this);
        this.camera.startPreview();
    }

    public void close() {
        if (this.camera != null) {
            // The preview callback is cleared first, so no frame arrives for a camera that is
            // being released.
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    // The centred square that the overlay frames; null while the camera is closed
    public Rect getFrameRect() {
        return this.camera == null ? null : this.frame;
    }

    public void setTorch(boolean on) {
        Camera.Parameters parameters = this.camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        this.camera.setParameters(parameters);
    }

    public static Result decode(LuminanceSource source) throws ReaderException {
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The whole preview is decoded, not only frame, so the points are in preview-pixel
        // coordinates.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
            for (ResultPoint point : result.getResultPoints()) {
                this.overlay.pointSet.add(new ScanPoint(point.getX(), point.getY()));
            }
            this.callback.onDecoded(result.getText());
        } catch (ReaderException e) {
            // no code in this frame
        }
    }
}
