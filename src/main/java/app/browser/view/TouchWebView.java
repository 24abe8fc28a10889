/*
 * Supplies a com.tencent.smtt.sdk WebView whose inner view is clickable and passes touches to a
 * TouchListener. It also has a static Base64 helper that follows the same decode, split,
 * keep-second-part and unescape steps as the other view helpers, but with its own marker.
 */
package app.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;

import app.browser.TouchListener;

import java.util.Collections;

public class TouchWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public TouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both calls act on the view returned by getView(), so touch handling is attached there;
		// the 2 is passed to TouchListener as given.
		getView().setClickable(true);
		getView().setOnTouchListener(new TouchListener(2));
	}

    public static String getWebTag(){
        return "gf01t3b2jj5tnrz7kmvz699f6fcvr";
    }

	public static void logPair(String first, String second) {
	}

	// Decodes Base64 text, keeps the part after the marker and unescapes quotes and line breaks.
	public static String decodeWebText(String encoded) {
		String text;
		try {
			byte[] bytes = Base64.decode(encoded, 0);
			Parcel.obtain();
			String decoded = new String(bytes);
			getWebTag();
			ViewConfiguration.getLongPressTimeout();
			// If this marker is absent, parts has one element, parts[1] throws, and the input
			// comes back unchanged.
			String[] parts = decoded.split("b\u01d8\u0103");
			Parcel.obtain();
			text = parts[1];
		} catch (Exception e) {
			getWebTag();
			return encoded;
		}

		Collections.emptySet();
		getWebTag();
		System.nanoTime();
		getWebTag();
		logPair("'", "'");
		// The replacement order matters: quotes are unescaped first, then backslash-n becomes a
		// newline, and leftover backslash-r pairs are removed.
		text = text.replace("\\'", "'");
		getWebTag();
		logPair("\\n", "\\n");
		getWebTag();
		logPair("\n", "\n");
		text = text.replace("\\n", "\n");
		ViewConfiguration.getLongPressTimeout();
		getWebTag();
		Runtime.getRuntime();
		getWebTag();
		logPair("", "");
		text = text.replace("\\r", "");
		getWebTag();
		return text;
	}
}
