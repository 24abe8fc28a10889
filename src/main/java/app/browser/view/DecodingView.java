/*
 * Provides a view subclass with a static helper that turns Base64 text into a plain string. The
 * helper decodes the bytes with the platform default charset, splits on a fixed marker, keeps the
 * second segment, then unescapes it in three literal replace passes. If decoding or splitting
 * throws, the input string is returned unchanged.
 */
package app.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import widget.BaseView;

public class DecodingView extends BaseView {
	public DecodingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public static String getViewTag(){
        return "lflutbnewan2ucen2jb";
    }

	public static void comparePair(String first, String second) {
	}

	// Decodes Base64 text, keeps the part after the marker and unescapes quotes and line breaks.
	public static String decodeViewText(String encoded) {
		String text;
		try {
			Collections.emptyList();
			byte[] bytes = Base64.decode(encoded, 0);
			Thread.currentThread();
			String decoded = new String(bytes);
			getViewTag();
			TimeUnit.values();
			// split takes a regular expression, but this marker has no metacharacters, so it
			// matches literally; "XmarkerY" yields ["X", "Y"].
			String[] parts = decoded.split("\u01dc\u01da\u0103");
			VelocityTracker.obtain();
			// Without the marker the array has one element, so index 1 throws and the catch below
			// returns the input.
			text = parts[1];
		} catch (Exception e) {
			getViewTag();
			return encoded;
		}

		Thread.currentThread();
		getViewTag();
		comparePair("\\'", "\\'");
		getViewTag();
		comparePair("'", "'");
		// Replacements are literal and run in order: backslash-quote first, then backslash-n, then
		// backslash-r.
		text = text.replace("\\'", "'");
		Executors.defaultThreadFactory();
		getViewTag();
		comparePair("\\n", "\\n");
		getViewTag();
		comparePair("\n", "\n");
		text = text.replace("\\n", "\n");
		ViewConfiguration.getLongPressTimeout();
		getViewTag();
		Executors.defaultThreadFactory();
		getViewTag();
		// A backslash-r pair is dropped rather than turned into a carriage return, so backslash-r
		// backslash-n ends up as one newline.
		text = text.replace("\\r", "");
		getViewTag();
		return text;
	}
}
