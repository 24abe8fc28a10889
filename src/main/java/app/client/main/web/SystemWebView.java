/*
 * A platform WebView that keeps a reference to the BrowserActivity showing it. The reference is
 * set through setWebViewPage after layout inflation and stays null until then.
 */
package app.client.main.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import k4mc.azx4.dvj8.BrowserActivity;

public class SystemWebView extends WebView {
	public BrowserActivity page;

	public SystemWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWebViewPage(BrowserActivity page) {
		this.page = page;
	}
}
