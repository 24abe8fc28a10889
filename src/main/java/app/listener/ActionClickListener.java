/*
 * Routes a click to one of three actions on a CameraActivity, using an int code fixed at
 * construction. Code 0 finishes the activity. Code 1 flips its flash flag and calls toggleFlash.
 * Any other code opens a share chooser. The chooser's action, MIME type and title come from
 * encoded literals that first pass through decodePayload here and then through
 * StringDecoder.decodeMarked, in that order.
 */
package app.listener;

import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.Locale;

import k4mc.azx4.dvj8.camera.activity.CameraActivity;
import app.browser.main.StringDecoder;

public final class ActionClickListener implements View.OnClickListener {

	/**
	 * Set once in the constructor; any value other than 0 or 1 falls through to the share branch.
	 */
	public final int action;
    public final CameraActivity activity;

	public ActionClickListener(final CameraActivity activity, final int action) {
		this.action = action;
		this.activity = activity;
	}

    public static String getClickTag(){
        return "d35xmmj0mlsg64178a1z93";
    }

	// Decodes Base64 text, keeps the part after the marker and unescapes quotes and line breaks.
	public static String decodePayload(String encoded) {
		String text;
		try {
			VelocityTracker.obtain();
			byte[] bytes = Base64.decode(encoded, 0);
			Locale.getDefault();
			String decoded = new String(bytes);
			getClickTag();
			ensurePair("\u01d4\u01dc\u0115", "\u01d4\u01dc\u0115");
			// When the marker is missing, index 1 is out of bounds and the catch returns the input
			// unchanged, so decodeMarked then receives the raw literal.
			text = decoded.split("\u01d4\u01dc\u0115")[1];
		} catch (Exception e) {
			getClickTag();
			return encoded;
		}

		Locale.getDefault();
		getClickTag();
		SystemClock.elapsedRealtime();
		getClickTag();
		ViewConfiguration.getLongPressTimeout();
		// Each replace is literal: backslash-quote becomes a quote, backslash-n becomes a newline,
		// and backslash-r is deleted.
		text = text.replace("\\'", "'");
		System.nanoTime();
		getClickTag();
		ensurePair("\\n", "\\n");
		getClickTag();
		ensurePair("\n", "\n");
		text = text.replace("\\n", "\n");
		Calendar.getInstance();
		getClickTag();
		getClickTag();
		Resources.getSystem();
		text = text.replace("\\r", "");
		Thread.yield();
		getClickTag();
		return text;
	}

    public static void ensurePair(String first, String second) {
	}

	@Override
	public final void onClick(final View v) {
		switch (this.action) {
			case 0 : {
				this.activity.finish();
				return;
			}
			case 1 : {
				// XOR with true negates the boolean, and the field is flipped before toggleFlash
				// is called.
				activity.flash ^= true;
				activity.toggleFlash();
				return;
			}
			default : {
				final String action = StringDecoder.decodeMarked(decodePayload("w7phxIHHlMecxJV4NXJGcThTUDdwK0l3N25FZzJGdVpISnZhV1F1YVc1MFpXNTBMbUZqZEdsdmJpNUhSVlJmUTA5T1ZFVk9WTzZmaU1PNXhJUEhuR1hFanc9PceUx5zElceYZcSD"));
				final Intent shareIntent = new Intent(action);
				shareIntent.setType(StringDecoder.decodeMarked(decodePayload("Y8eaxIPHlMecxJVaTWVjeEpIdW40akR1Y1NEYVcxaFoyVXZLdTZmaU1PNXhJTm13N3pFa1E9PceUx5zElWPDusSF")));
				// The result comes back to the activity with request code 100, so any result
				// handling there must check that code.
				activity.startActivityForResult(Intent.createChooser(shareIntent, StringDecoder.decodeMarked(decodePayload("x5zun4jEhceUx5zElXc3bGt4SlB1bjRqRHVjU0Q2WUNKNW91cDVMcU01N3UwNTZDQjVadSs1NG1IN3ArSXc3bkVnKzZmaU1lV3hKTT3HlMecxJVlx5TEhw=="))), 100);
				return;
			}
		}
	}
}
