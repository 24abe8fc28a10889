/*
 * A TouchWebView subclass that, like SystemWebView, holds the BrowserActivity passed to
 * setWebViewPage, null until that call. ToolbarClickListener tests for TouchWebView to tell this
 * view from the system one.
 */
package app.client.main.web;

import android.content.Context;
import android.util.AttributeSet;

import app.browser.view.TouchWebView;
import k4mc.azx4.dvj8.BrowserActivity;

public class X5WebView extends TouchWebView {
	public BrowserActivity page;

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWebViewPage(BrowserActivity page) {
		this.page = page;
	}
}
