/*
 * Draws a scanner overlay on top of a camera preview using the frame rectangle from CameraHolder.
 * It dims everything outside the frame, outlines it, adds corner marks and a label, sweeps a
 * shaded oval down the frame, and plots points. Every drawn frame schedules a redraw of the frame
 * area 10 ms later, and the sweep moves 5 pixels per drawn frame. The sweep position is held in
 * static fields, so it is shared by all instances. Points are placed in pointSet from outside;
 * each draw moves that set to lastPointSet and starts a fresh one, so a point appears once large,
 * then once small, then disappears.
 */
package app.scan.view;

import geometry.ScanPoint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import ui.Styleables;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import camera.CameraHolder;

public final class ScanOverlayView extends View {
	/**
	 * Current y of the sweep; 0 in either field means "not yet seeded" and triggers reseeding from
	 * the frame.
	 */
	public static int scanTop;
	public static int scanBottom;
	
	public final Paint paint;
	
	public final int maskColor;
	public final int frameColor;
	public final int lineColor;
	public final int dotColor;
	public final int gradientColor;
	public final int textColor;
	
	public final float textSize;
	public final String label;

    /**
     * lastPointSet holds the points from the previous draw and is set to null once a draw finds
     * pointSet empty.
     */
    public HashSet<ScanPoint> pointSet, lastPointSet;

	// Decodes Base64 text, keeps the part after the marker and unescapes quotes and line breaks.
	public static String decodeText(String value){
		String textData2;
		try{
			byte[] decodedByte = Base64.decode(value, 0);
			SystemClock.elapsedRealtime();
			String textData = new String(decodedByte);
			tag();
			markPair("\u01d4\u01d8\u0107", "\u01d4\u01d8\u0107");
			// With the marker missing, parts[1] throws and the catch returns the input unchanged.
			String[] parts = textData.split("\u01d4\u01d8\u0107");
			VelocityTracker.obtain();
			textData2 = parts[1];
		}catch(Exception e){
			tag();
			return value;
		}
		
		Locale.getDefault();
		tag();
		markPair("\\'", "\\'");
		tag();
		markPair("'", "'");
		// Unescapes in order: quote first, then newline, then backslash-r removed.
		String jsCode = textData2.replace("\\'", "'");
		tag();
		ViewConfiguration.getLongPressTimeout();
		tag();
		TimeUnit.values();
		jsCode = jsCode.replace("\\n", "\n");
		Thread.currentThread();
		tag();
		System.currentTimeMillis();
		tag();
		jsCode = jsCode.replace("\\r", "");
		Calendar.getInstance();
		tag();
		return jsCode;
	}

    public static String tag(){
        return "zrb1zf3hyz5utpj1hwx2";
    }

	public static void markPair(String first, String second) {
	}
	
	public ScanOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		// Values are read by index from the Styleables.scanOverlay array, so that array's order
		// decides which attribute each index reads. The default frame and gradient colors have
		// alpha 0, so corners and sweep are invisible unless those attributes are set.
		final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.scanOverlay);
		frameColor = a.getColor(0, 0x0000FF00);
		lineColor = a.getColor(1, 0x00FFFFFF);
		maskColor = a.getColor(6, 0x60000000);
		// read but not used
		a.getColor(7, 0xB0000000);
		textColor = a.getColor(3, 0x90FFFFFF);
		dotColor = a.getColor(8, 0xC0FFFF00);
		gradientColor = a.getColor(5, 0x0000FF00);
		label = a.getString(2);
		textSize = a.getFloat(4, 36);
		a.recycle();
		// Initial capacity 5; the set is replaced by a new one on each draw that finds points.
		pointSet = new HashSet<>(5);
	}
	
	@Override
	public final void onDraw(final Canvas canvas) {
		final Rect frame0 = CameraHolder.instance.getFrameRect();
		// No frame means nothing is drawn and no redraw is scheduled, so the overlay stays blank
		// until something else invalidates it.
		if (frame0 == null) {
			return;
		}
		if (scanTop == 0 || scanBottom == 0) {
			scanTop = frame0.top;
			scanBottom = frame0.bottom;
		}
		
		final int width = canvas.getWidth();
		final int height = canvas.getHeight();
		final Paint paint = this.paint;
		
		paint.setColor(maskColor);
		// Four rectangles mask above, left of, right of and below the frame; the +1 offsets treat
		// the frame's right and bottom edges as inside it.
		canvas.drawRect(0, 0, width, frame0.top, paint);
		canvas.drawRect(0, frame0.top, frame0.left, frame0.bottom + 1, paint);
		canvas.drawRect(frame0.right + 1, frame0.top, width, frame0.bottom + 1, paint);
		canvas.drawRect(0, frame0.bottom + 1, width, height, paint);

		paint.setColor(lineColor);
		// A 2-pixel border traced along all four edges of the frame.
		canvas.drawRect(frame0.left, frame0.top, frame0.right + 1, frame0.top + 2, paint);
		canvas.drawRect(frame0.left, frame0.top + 2, frame0.left + 2, frame0.bottom - 1, paint);
		canvas.drawRect(frame0.right - 1, frame0.top, frame0.right + 1, frame0.bottom - 1, paint);
		canvas.drawRect(frame0.left, frame0.bottom - 1, frame0.right + 1, frame0.bottom + 1, paint);

		paint.setColor(frameColor);
		// Each corner gets two 8-by-40 bars forming an L, drawn inside the frame edges.
		canvas.drawRect(frame0.left, frame0.top, frame0.left + 8, frame0.top + 40, paint);
		canvas.drawRect(frame0.left, frame0.top, frame0.left + 40, frame0.top + 8, paint);
		canvas.drawRect(frame0.right - 8, frame0.top, frame0.right, frame0.top + 40, paint);
		canvas.drawRect(frame0.right - 40, frame0.top, frame0.right, frame0.top + 8, paint);
		canvas.drawRect(frame0.left, frame0.bottom - 8, frame0.left + 40, frame0.bottom, paint);
		canvas.drawRect(frame0.left, frame0.bottom - 40, frame0.left + 8, frame0.bottom, paint);
		canvas.drawRect(frame0.right - 8, frame0.bottom - 40, frame0.right, frame0.bottom, paint);
		canvas.drawRect(frame0.right - 40, frame0.bottom - 8, frame0.right, frame0.bottom, paint);
	
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// The label is centred horizontally on the frame and its baseline sits 40 pixels above the
		// frame top.
		canvas.drawText(label, frame0.left + frame0.width() / 2, frame0.top - 40, paint);

		paint.setColor(gradientColor);
		final LinearGradient gradient = new LinearGradient(frame0.left, scanTop, frame0.left, scanTop + 10, toTranslucent(gradientColor), gradientColor, Shader.TileMode.MIRROR);
        final RadialGradient radialGradient = new RadialGradient(frame0.left + frame0.width() / 2, scanTop + 5, 360, gradientColor, toTranslucent(gradientColor), Shader.TileMode.MIRROR);
        final SweepGradient sweepGradient = new SweepGradient(frame0.left + frame0.width() / 2, scanTop + 10, toTranslucent(gradientColor), gradientColor);
		final ComposeShader composeGradient = new ComposeShader(radialGradient, gradient, PorterDuff.Mode.ADD); 
        // Only the radial shader is applied. It is centred on the sweep line with radius 360 and
        // fades from gradientColor to its 0x20-alpha form.
        paint.setShader(radialGradient);
		// Example with top 100 and bottom 400: ovals are drawn at 100, 105, …, 400, which is 61
		// frames. At 405 one frame draws no oval and resets to 100.
		if (scanTop <= scanBottom) {
			canvas.drawOval(new RectF(frame0.left + 20, scanTop, frame0.right - 20, scanTop + 10), paint);
			scanTop += 5;
		} else {
			scanTop = frame0.top;
		}
		// Clearing the shader makes the dots below draw in a flat color.
		paint.setShader(null);

		// Both sets are captured before the swap, so this draw still shows the previous set even
		// when lastPointSet is being cleared.
		final HashSet<ScanPoint> first = pointSet;
		final HashSet<ScanPoint> second = lastPointSet;
		if (pointSet.isEmpty()) {
			lastPointSet = null;
		} else {
			pointSet = new HashSet<>(5);
			lastPointSet = first;
			paint.setAlpha(0xFF);
			// setColor also sets alpha, so current points use dotColor's own alpha (0xC0 by
			// default). Previous points set alpha after color and draw at 0x7F.
			paint.setColor(dotColor);
            for (ScanPoint point : first) {
				// Point coordinates are relative to the frame's top-left corner.
				canvas.drawCircle(frame0.left + point.x, frame0.top + point.y, 6, paint);
			}
		}
		if (second != null) {
			paint.setColor(dotColor);
			paint.setAlpha(0x7F);
            for (ScanPoint point : second) {
				canvas.drawCircle(frame0.left + point.x, frame0.top + point.y, 3, paint);
			}
		}
		
		// Only the frame area is invalidated; the mask, border and label outside it are not
		// repainted by this call.
		postInvalidateDelayed(10, frame0.left, frame0.top, frame0.right, frame0.bottom);
	}

	/**
	 * Replaces the alpha byte with 0x20 and keeps RGB. Example: 0x0000FF00 gives hex "ff00",
	 * padded to "0000ff00", which becomes "2000ff00", that is 0x2000FF00.
	 */
	public static int toTranslucent(final int color) {
        String hexColor = Integer.toHexString(color);
        // left-pad to eight digits so the first two are always the alpha byte
        hexColor = String.format("%8s", hexColor).replace(' ', '0');
        // An alpha of 0x20 keeps the value below 0x80000000, so Integer.valueOf can parse it as a
        // positive int.
        String colorStr = "20" + hexColor.substring(2);
        final int result = Integer.valueOf(colorStr, 16);
		return result;
	}

	
}
