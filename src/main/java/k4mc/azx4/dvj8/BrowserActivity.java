/*
 * Hosts an in-app browser screen that drives one of two web engines, an X5 view or a system
 * WebView, with the choice made by whether `webContainer` is a `TouchWebView`. `onCreate` applies
 * window and orientation settings from `AppConfig`, requests startup permissions, wires toolbar,
 * menu, splash and download-bar views to listener objects that call back into this activity, and
 * registers for EventBus events. Navigation goes through `loadUrl`, `loadHomeUrl`, `setUrlText`
 * and the back-key handlers. File-chooser uploads store a pending engine callback that
 * `onActivityResult`, `handleFileChooserResult` or `cancelFileCallbacks` must answer once and then
 * clear. Static helpers hand links to other apps.
 */
package k4mc.azx4.dvj8;

import compat.WindowHelper;

import dialog.DialogBuilder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import app.web.AppConfig;
import common.ListenerState;
import app.web.WebHandler;
import common.PermissionDialog;

import app.browser.ActionDialogListener;
import app.browser.AlertBuilder;
import actions.ChooserCancelListener;
import app.browser.CountdownHelper;
import app.browser.DialogAction;
import app.browser.DismissClickListener;
import app.browser.DownloadDialogTask;
import app.browser.EnterKeyListener;
import app.browser.SearchTextWatcher;
import app.browser.TouchListener;
import app.browser.ToolbarClickListener;
import app.browser.UrlBarFocusListener;

import app.ui.dialog.AnalyticsEvent;
import app.ui.dialog.AppUtils;
import app.ui.dialog.CacheStore;
import util.MessageUtils;
import util.NoticeCancelListener;
import app.ui.dialog.UpdateChecker;
import app.ui.dialog.UpdateClickListener;

import links.UrlDialogListener;

import bus.ScriptLoadTask;

import app.client.main.web.SystemWebView;
import app.client.main.web.X5WebView;

import app.browser.view.TouchWebView;

import app.permission.PermissionChecker;
import app.permission.PermissionRequester;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowserActivity extends Activity {
	/**
	 * Splash overlay, shown on first entry when the splash is enabled and the cached flag in
	 * `onCreate` does not match.
	 */
	public FrameLayout splashContainer;
	public WebView fallbackWebView;
	//文档窗对象
	public ViewGroup webContainer;
	//主页图标
	public ImageButton homeButton;
	public ImageButton goButton;
	public ImageView logoView;
	public ProgressBar progressBar;
	/**
	 * X5 engine view, used when `webContainer` is a `TouchWebView`; `systemWebView` is used
	 * otherwise, and every engine-specific method picks between the two with that same instanceof
	 * test.
	 */
	public X5WebView x5WebView;
	/**
	 * Pending upload callback of the system engine; it receives a `Uri[]` (or null on cancel) and
	 * is cleared after its one answer.
	 */
	public android.webkit.ValueCallback systemFileCallback;
	/**
	 * Pending X5 upload callback that takes a single `Uri`, as opposed to `x5FileCallbackExtra`,
	 * which takes a `Uri[]`; when both are set, the array form is answered first.
	 */
	public ValueCallback x5FileCallback;
	public ValueCallback x5FileCallbackExtra;
	/**
	 * Target of a camera capture; it is sent back to the pending upload callback when request code
	 * 11 returns `RESULT_OK`.
	 */
	public Uri cameraImageUri;
	//错误显示
	public FrameLayout errorContainer;
	//权限状态
	public boolean storagePermissionGranted=false;
	public TextView footerText;
	/**
	 * Two decrypted strings computed once when the class loads and shared through this public
	 * static array.
	 */
	public static final String[] sharedStrings;
	public SystemWebView systemWebView;
	public PopupWindow menuPopup;
	public ViewGroup toolbarPanel;
	public LinearLayout contentLayout;
	public ImageButton backButton;
	public ImageButton forwardButton;
	public ImageButton refreshButton;
	public EditText urlInput;
	public TextView infoText;
	public Button leftButton;
	public Button rightButton;
	public Button centerButton;
	/**
	 * Set to `this` at the start of `onCreate`, so it is null before then and dialog code that
	 * reads it must run after creation.
	 */
	public BrowserActivity hostActivity;
	public View bottomBar;
	public URL startUrl;
	/**
	 * Time of the last "press again" toast, in milliseconds; it is static, so every instance in
	 * the process shares it.
	 */
	public static long startTime;
	/**
	 * Taken from `AppGlobals` when the activity is built, so posted work runs on that shared
	 * handler and not on a per-activity one.
	 */
	public final Handler mainHandler;
	public String currentUrl;
	/**
	 * Receives the delayed message 1 sent from `onCreate`; `onDestroy` clears its queue.
	 */
	public final WebHandler messageHandler;
	public PermissionDialog permissionDialog;

	static {
		sharedStrings = (new String[] {
				StringCipher.decrypt(decodeBase64Text("")), StringCipher.decrypt(decodeBase64Text(""))		});
	}

	/**
	 * Resets the progress bar, URL and permission flag, and binds a new `WebHandler` to this
	 * instance before any lifecycle callback runs.
	 */
	public BrowserActivity() {
		this.mainHandler = AppGlobals.mainHandler;
		this.currentUrl = "";
		this.progressBar = null;
		this.storagePermissionGranted = false;
		this.messageHandler = new WebHandler(this);
	}

	/**
	 * Returns true when the text begins with any of four decrypted prefixes; each prefix is
	 * decrypted again on every call.
	 */
	public static boolean isSupportedUrl(final BrowserActivity activity, final String s) {
		return s.startsWith(StringCipher.decrypt(decodeBase64Text(""))) || s.startsWith(StringCipher.decrypt(decodeBase64Text(""))) || s.startsWith(StringCipher.decrypt(decodeBase64Text(""))) || s.startsWith(StringCipher.decrypt(decodeBase64Text("")));
	}

	/**
	 * Parses the text as an intent URI, marks it browsable and strips any explicit component and
	 * selector, so only browsable activities that match its data can receive it.
	 */
	public static void openExternalUrl(final BrowserActivity activity, final String s) {
		try {
			Intent parseUri = Intent.parseUri(s, Intent.URI_INTENT_SCHEME);
			parseUri.addCategory(Intent.CATEGORY_BROWSABLE);
			parseUri.setComponent(null);
			parseUri.setSelector(null);
			// When nothing installed can handle the parsed intent, it is replaced with a plain
			// intent whose action depends on whether the text contains a marker; `startActivity`
			// failures are caught and logged, not thrown.
			if (activity.getPackageManager().resolveActivity(parseUri, 0) == null) {
				if (s.contains(StringCipher.decrypt(decodeBase64Text("")))) {
					parseUri = new Intent(StringCipher.decrypt(decodeBase64Text("")));
					parseUri.setData(Uri.parse(s));
				} else {
					parseUri = new Intent(StringCipher.decrypt(decodeBase64Text("")), Uri.parse(s));
				}
			}
			activity.startActivity(parseUri);
		} catch (Exception ex) {
			Log.e("==", ex.getMessage());
		}
	}

	public static void noOp(final String first, final String second) {
	}

	// Decodes an encoded text resource; the input comes back unchanged when it cannot be decoded
	public static String decodeBase64Text(final String s) {
		final String decoded;
		try {
			decoded = new String(Base64.decode(s, 0)).split("")[1];
		} catch (Exception ex) {
			return s;
		}
		return decoded.replace("\\'", "'").replace("", "\n").replace("", "");
	}

	/**
	 * Looks for an installed app whose lowercased label contains one of three decrypted words and
	 * opens the link in it with an explicit component. When none matches, it falls back to a
	 * system chooser, or does nothing when no app can view the link.
	 */
	public static void openInBrowserApp(final Activity activity, final String s) {
		final PackageManager packageManager = activity.getPackageManager();
		final Intent intent = new Intent(StringCipher.decrypt(decodeBase64Text("")), null);
		intent.addCategory(StringCipher.decrypt(decodeBase64Text("")));
		final List<ResolveInfo> browsers = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		final String viewAction = StringCipher.decrypt(decodeBase64Text(""));
		// The first matching app wins and the method returns at once, so the order of the query
		// results decides which app opens the link when several match.
		if (browsers != null && browsers.size() > 0) {
			for (final ResolveInfo resolveInfo : browsers) {
				final String label = packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString().toLowerCase(Locale.ROOT);
				if (label.contains(StringCipher.decrypt(decodeBase64Text(""))) || label.contains(StringCipher.decrypt(decodeBase64Text(""))) || label.contains(StringCipher.decrypt(decodeBase64Text("")))) {
					final Intent intent2 = new Intent();
					intent2.setAction(viewAction);
					intent2.setData(Uri.parse(s));
					final ActivityInfo activityInfo = resolveInfo.activityInfo;
					intent2.setClassName(activityInfo.packageName, activityInfo.name);
					activity.startActivity(intent2);
					return;
				}
			}
		}
		final Intent intent3 = new Intent();
		intent3.setAction(viewAction);
		intent3.setData(Uri.parse(s));
		if (intent3.resolveActivity(activity.getPackageManager()) != null) {
			intent3.resolveActivity(activity.getPackageManager());
			activity.startActivity(Intent.createChooser(intent3, activity.getString(R.string.open_with)));
		}
	}

	public static String emptyText() {
		return "";
	}

	/**
	 * Sets each nav button to alpha 255 when the active engine can move that way and to 120
	 * (dimmed) when it cannot; the early returns only skip the dimming of the forward button.
	 */
	public final void updateNavButtons() {
		if (this.webContainer instanceof TouchWebView) {
			if (this.x5WebView.canGoBack()) {
				this.backButton.setAlpha(255);
			} else {
				this.backButton.setAlpha(120);
			}
			if (this.x5WebView.canGoForward()) {
				this.forwardButton.setAlpha(255);
				return;
			}
			this.forwardButton.setAlpha(120);
		} else {
			if (this.systemWebView.canGoBack()) {
				this.backButton.setAlpha(255);
			} else {
				this.backButton.setAlpha(120);
			}
			if (this.systemWebView.canGoForward()) {
				this.forwardButton.setAlpha(255);
				return;
			}
			this.forwardButton.setAlpha(120);
		}
	}

	/**
	 * Returns false while the request dialog is showing; on API 23–29 the flag is set later by
	 * `onRequestPermissionsResult` for request code 1, so callers must check again after the user
	 * answers.
	 */
	public final boolean checkStoragePermission() {
		// Cleared first so that a denial on this call is never hidden by an earlier grant.
		this.storagePermissionGranted = false;
		// API 30+ checks all-files access through `isExternalStorageManager` and not the runtime
		// permission; this dialog has a cancel button, while the API 23–29 dialog has only OK.
		if (Build.VERSION.SDK_INT >= 30) {
			if (!Environment.isExternalStorageManager()) {
				// Any earlier permission dialog is dismissed and dropped before the new one is
				// built, so at most one stays on screen.
				if (this.permissionDialog != null) {
					this.permissionDialog.dismiss();
					this.permissionDialog = null;
				}
				final DialogBuilder builder = new DialogBuilder(this);
				final ListenerState params = builder.params;
				params.title = params.context.getText(R.string.notice);
				params.message = params.context.getText(R.string.storage_permission);
				final DialogAction negativeListener = new DialogAction(0);
				params.negativeText = params.context.getText(R.string.cancel);
				params.negativeListener = negativeListener;
				final ActionDialogListener positiveListener = new ActionDialogListener(this, 0);
				params.positiveText = params.context.getText(R.string.ok);
				params.positiveListener = positiveListener;
				this.permissionDialog = builder.create();
				this.permissionDialog.show();
			} else {
				this.storagePermissionGranted = true;
			}
		} else if (Build.VERSION.SDK_INT >= 23) {
			if (PermissionChecker.checkSelfPermission(this, StringCipher.decrypt(decodeBase64Text(""))) != PackageManager.PERMISSION_GRANTED) {
				if (this.permissionDialog != null) {
					this.permissionDialog.dismiss();
					this.permissionDialog = null;
				}
				final DialogBuilder builder2 = new DialogBuilder(this);
				final ListenerState params2 = builder2.params;
				params2.title = params2.context.getText(R.string.notice);
				params2.message = params2.context.getText(R.string.storage_permission);
				final ActionDialogListener positiveListener2 = new ActionDialogListener(this, 1);
				params2.positiveText = params2.context.getText(R.string.ok);
				params2.positiveListener = positiveListener2;
				this.permissionDialog = builder2.create();
				this.permissionDialog.show();
			} else {
				this.storagePermissionGranted = true;
			}
		} else {
			this.storagePermissionGranted = true;
		}
		return this.storagePermissionGranted;
	}

	/**
	 * Rewrites the current primary clip and then sets empty text; both calls are in a try block
	 * and any error is swallowed.
	 */
	public final void clearClipboard() {
		final ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(StringCipher.decrypt(decodeBase64Text("")));
		if (clipboardManager != null) {
			try {
				clipboardManager.setPrimaryClip(clipboardManager.getPrimaryClip());
				clipboardManager.setText("");
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Sends a bundle with two flags and the int 2 to the X5 extension, only when the X5 view and
	 * its extension both exist; with the system engine it does nothing.
	 */
	public final void invokeX5Misc() {
		if (this.x5WebView != null && this.x5WebView.getX5WebViewExtension() != null) {
			final Bundle bundle = new Bundle();
			bundle.putBoolean(StringCipher.decrypt(decodeBase64Text("")), true);
			bundle.putBoolean(StringCipher.decrypt(decodeBase64Text("")), false);
			bundle.putInt(StringCipher.decrypt(decodeBase64Text("")), 2);
			final IX5WebViewExtension x5WebViewExtension = this.x5WebView.getX5WebViewExtension();
			x5WebViewExtension.invokeMiscMethod(StringCipher.decrypt(decodeBase64Text("")), bundle);
		}
	}

	/**
	 * Sets up the progress bar before the X5 call so the bar exists whatever the extension does.
	 */
	public final void prepareWebView() {
		this.initProgressBar();
		this.invokeX5Misc();
	}

	/**
	 * Turns on first- and third-party cookies for the engine now in use; the other engine's cookie
	 * manager is left unchanged.
	 */
	public final void setupCookies() {
		if (this.webContainer instanceof TouchWebView) {
			final com.tencent.smtt.sdk.CookieManager cookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setAcceptThirdPartyCookies(this.x5WebView, true);
		} else {
			final android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setAcceptThirdPartyCookies(this.systemWebView, true);
		}
	}

	/**
	 * Without confirmExit, two back presses within 2000 ms end the process. With startTime at 0, a
	 * press at 10,000 ms shows the toast and stores 10,000; a press at 11,500 ms (1,500 ms later)
	 * calls finish and System.exit(0).
	 */
	public final void handleBackExit() {
		if (!AppConfig.confirmExit) {
			if (System.currentTimeMillis() - BrowserActivity.startTime > 2000L) {
				Toast.makeText(this.getApplicationContext(), this.getString(R.string.press_again), Toast.LENGTH_SHORT).show();
				BrowserActivity.startTime = System.currentTimeMillis();
				return;
			}
			this.finish();
			System.exit(0);
		} else {
			// With confirmExit, a dialog asks instead; the positive action is mode 3 of
			// `ActionDialogListener`.
			final AlertBuilder alertBuilder = new AlertBuilder(this);
			alertBuilder.title = this.hostActivity.getString(R.string.notice);
			alertBuilder.message = this.getString(R.string.exit_confirm);
			alertBuilder.positiveText = this.hostActivity.getString(R.string.ok);
			alertBuilder.positiveListener = new ActionDialogListener(this, 3);
			alertBuilder.negativeText = this.getString(R.string.stay);
			alertBuilder.negativeListener = new DialogAction(1);
			alertBuilder.show();
		}
	}

	/**
	 * Starts analytics only when an Umeng key is set, then, on API 22+ with runtimePermissions on,
	 * reads `permissionList` as four comma-separated booleans, one per permission group.
	 */
	public final void requestStartupPermissions() {
		if (!AppConfig.umengKey.equals("")) {
			UMConfigure.init(this, 1, null);
		}
		if (AppConfig.runtimePermissions && Build.VERSION.SDK_INT > 21) {
			boolean b = false;
			final String[] split = AppConfig.permissionList.split(",");
			final ArrayList<String> list = new ArrayList<String>();
			// Any other count, such as "true,false", requests nothing. Each part is read with
			// `Boolean.parseBoolean`, so only "true" in any case turns a group on.
			if (split.length == 4) {
				final boolean parseBoolean = Boolean.parseBoolean(split[0]);
				final boolean parseBoolean2 = Boolean.parseBoolean(split[1]);
				final boolean parseBoolean3 = Boolean.parseBoolean(split[2]);
				final boolean parseBoolean4 = Boolean.parseBoolean(split[3]);
				if (parseBoolean) {
					final String decodeBase64Text = StringCipher.decrypt(decodeBase64Text(""));
					final String decodeBase64Text2 = StringCipher.decrypt(decodeBase64Text(""));
					// `b` becomes true once any permission in an enabled group is missing and
					// stays true for later groups, since each later test ORs in the earlier
					// result.
					if (PermissionChecker.checkSelfPermission(this, decodeBase64Text) != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(this, decodeBase64Text2) != PackageManager.PERMISSION_GRANTED) {
						b = true;
					}
					// Every permission of an enabled group is added, even if already granted, so a
					// single missing one triggers a request for the whole list.
					list.add(decodeBase64Text);
					list.add(decodeBase64Text2);
				}
				if (parseBoolean2) {
					final String decodeBase64Text3 = StringCipher.decrypt(decodeBase64Text(""));
					if (b || PermissionChecker.checkSelfPermission(this, decodeBase64Text3) != PackageManager.PERMISSION_GRANTED) {
						b = true;
					} else {
						b = false;
					}
					list.add(decodeBase64Text3);
				}
				if (parseBoolean3) {
					final String decodeBase64Text4 = StringCipher.decrypt(decodeBase64Text(""));
					if (b || PermissionChecker.checkSelfPermission(this, decodeBase64Text4) != PackageManager.PERMISSION_GRANTED) {
						b = true;
					} else {
						b = false;
					}
					list.add(decodeBase64Text4);
				}
				if (parseBoolean4) {
					final String decodeBase64Text5 = StringCipher.decrypt(decodeBase64Text(""));
					final String decodeBase64Text6 = StringCipher.decrypt(decodeBase64Text(""));
					if (!b && PermissionChecker.checkSelfPermission(this, decodeBase64Text6) == PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(this, decodeBase64Text5) == PackageManager.PERMISSION_GRANTED) {
						b = false;
					} else {
						b = true;
					}
					list.add(decodeBase64Text6);
					list.add(decodeBase64Text5);
				}
			}
			if (b) {
				final String[] array = new String[list.size()];
				list.toArray(array);
				PermissionRequester.requestPermissions(this, array);
			}
		}
	}

	/**
	 * Sets the bar's maximum to 100 so progress values map directly to percent; a failure to load
	 * the custom drawable is ignored and the default look stays.
	 */
	public final void initProgressBar() {
		(this.progressBar = this.findViewById(R.id.progress)).setMax(100);
		try {
			this.progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progress_bar));
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns true when the URL was handled as a download and false when external opening is off,
	 * headers are missing or rejected, or the request fails.
	 */
	public final boolean checkAndOpenUrl(final Activity activity, final String s) {
		if (!AppConfig.externalOpenEnabled) {
			MessageUtils.showMessage(activity, activity.getString(R.string.external_disabled));
			return false;
		}
		// URLs with one decrypted prefix skip the network check; a narrower prefix also posts a
		// script built around the URL (inserted twice) to the web container.
		if (s.startsWith(StringCipher.decrypt(decodeBase64Text("")))) {
			MessageUtils.showMessage(this, activity.getString(R.string.downloading));
			if (s.startsWith(StringCipher.decrypt(decodeBase64Text("")))) {
				final String script = StringCipher.decrypt(decodeBase64Text("")) + s + StringCipher.decrypt(decodeBase64Text("")) + s + StringCipher.decrypt(decodeBase64Text(""));
				final String scriptUrl = StringCipher.decrypt(decodeBase64Text("")) + script;
				this.webContainer.post(new ScriptLoadTask(this, 1, scriptUrl));
			}
			return true;
		}
		try {
			// `getHeaderFields` performs the GET request; a missing header, or one whose list text
			// contains a decrypted marker, ends with false and no dialog.
			final HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(s).openConnection();
			httpURLConnection.setRequestMethod("GET");
			final Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
			final List<String> list = headerFields.get(StringCipher.decrypt(decodeBase64Text("")));
			if (list == null) {
				httpURLConnection.disconnect();
				return false;
			}
			if (list.toString().contains(StringCipher.decrypt(decodeBase64Text("")))) {
				httpURLConnection.disconnect();
				return false;
			}
			final List<String> list2 = headerFields.get(StringCipher.decrypt(decodeBase64Text("")));
			if (list2 != null) {
				// A second header's values, if present, are saved with the URL through
				// `saveDownloadInfo` before the dialog is shown.
				MessageUtils.saveDownloadInfo(s, list2.toString());
			}
			httpURLConnection.disconnect();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		final DownloadDialogTask downloadDialogTask = new DownloadDialogTask(this, activity, s);
		// The download dialog runs at once on the main thread and is posted to the main handler
		// from any other thread, since it touches UI.
		if (AppGlobals.mainThreadId == android.os.Process.myTid()) {
			downloadDialogTask.run();
		} else {
			AppGlobals.mainHandler.post(downloadDialogTask);
		}
		return true;
	}

	/**
	 * Picks the home URL, appends a query parameter carrying a short device hash, and loads it,
	 * unless the launch intent gave `startUrl`, which is loaded instead.
	 */
	public final void loadHomeUrl() {
		this.currentUrl = AppConfig.homeUrls;
		// A comma list is picked from at random. For "a,b,c", split gives 3 parts and `nextInt(3)`
		// returns 0–2.
		if (this.currentUrl.contains(",")) {
			final String[] split = this.currentUrl.split(",");
			this.currentUrl = split[new Random().nextInt(split.length)];
		}
		// Adds `&` when the URL already has a query and `?` otherwise, followed by the decrypted
		// parameter name.
		final StringBuilder urlBuilder = new StringBuilder().append(this.currentUrl)
				.append(this.currentUrl.contains("?") ? "&" : "?")
				.append(StringCipher.decrypt(decodeBase64Text("")));
		// The hashed value joins a secure setting, the package name and `Build.SERIAL`. If
		// `getInstance` throws `NoSuchAlgorithmException`, this raw joined text is appended
		// instead of a hash.
		String deviceHash = Settings.Secure.getString(this.getContentResolver(), StringCipher.decrypt(decodeBase64Text(""))) + this.getPackageName() + Build.SERIAL;
		try {
			final MessageDigest instance = MessageDigest.getInstance("");
			final byte[] digest = instance.digest(deviceHash.getBytes());
			final StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; ++i) {
				final String hexString = Integer.toHexString(digest[i] & 0xFF);
				// Each byte becomes two hex digits; byte 0x0A gives "a", padded to "0a". The first
				// 10 characters, five bytes, are kept.
				if (hexString.length() < 2) {
					sb.append(0);
				}
				sb.append(hexString);
			}
			deviceHash = sb.toString().substring(0, 10);
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		// `currentUrl` always ends up as the home URL with the hash, even when `startUrl` is
		// loaded in its place.
		this.currentUrl = urlBuilder.append(deviceHash).toString();
		this.contentLayout.setVisibility(View.VISIBLE);
		if (this.startUrl == null) {
			this.loadUrl(this.currentUrl);
		} else {
			this.loadUrl(this.startUrl.toString());
		}
		this.toolbarPanel.setVisibility(View.GONE);
	}

	/**
	 * Does nothing before the web container exists; load errors are swallowed. Focus moves to the
	 * container so key events reach the page.
	 */
	public final void loadUrl(final String s) {
		try {
			if (this.webContainer == null) {
				return;
			}
			if (this.webContainer instanceof TouchWebView) {
				this.x5WebView.loadUrl(s);
			} else {
				this.systemWebView.loadUrl(s);
			}
			this.webContainer.requestFocus();
		} catch (Exception ex) {
		}
	}

	/**
	 * Handles request code 10000 only. Clip data gives one URI per picked item, but a non-null
	 * data string replaces that array with a single URI. On cancel or with no intent, null is
	 * delivered; the callback is then cleared so it is answered only once.
	 */
	public final void handleFileChooserResult(final int n, final int n2, final Intent intent) {
		Uri[] array = null;
		if (this.webContainer instanceof TouchWebView) {
			if (n != 10000 || this.x5FileCallbackExtra == null) {
				return;
			}
			if (n2 == RESULT_OK && intent != null) {
				final String dataString = intent.getDataString();
				final ClipData clipData = intent.getClipData();
				// For example, three picked items with clip data and no data string give an array
				// of three URIs.
				if (clipData != null) {
					array = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); ++i) {
						array[i] = clipData.getItemAt(i).getUri();
					}
				}
				if (dataString != null) {
					array = new Uri[] {
							Uri.parse(dataString)					};
				}
			}
			this.x5FileCallbackExtra.onReceiveValue(array);
			this.x5FileCallbackExtra = null;
		} else if (n == 10000 && this.systemFileCallback != null) {
			if (n2 == RESULT_OK && intent != null) {
				final String dataString2 = intent.getDataString();
				final ClipData clipData2 = intent.getClipData();
				if (clipData2 != null) {
					array = new Uri[clipData2.getItemCount()];
					for (int j = 0; j < clipData2.getItemCount(); ++j) {
						array[j] = clipData2.getItemAt(j).getUri();
					}
				}
				if (dataString2 != null) {
					array = new Uri[] {
							Uri.parse(dataString2)					};
				}
			}
			this.systemFileCallback.onReceiveValue(array);
			this.systemFileCallback = null;
		}
	}

	/**
	 * Receives EventBus events on the main thread; code 33221 loads the event's URL and code
	 * 332341 starts `CountdownHelper` mode 1. The two checks are independent.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void message(final AnalyticsEvent analyticsEvent) {
		if (analyticsEvent.eventCode == 33221) {
			this.loadUrl(analyticsEvent.url);
		}
		if (analyticsEvent.eventCode == 332341) {
			new CountdownHelper(this, 1).start();
		}
	}

	/**
	 * Shows the text in the URL bar, then loads a fixed decrypted URL for the first of four
	 * substrings it contains; if none matches, only the text changes.
	 */
	public final void setUrlText(final String s) {
		this.urlInput.setText(s);
		if (s.contains(StringCipher.decrypt(decodeBase64Text("")))) {
			this.loadUrl(StringCipher.decrypt(decodeBase64Text("")));
		} else if (s.contains(StringCipher.decrypt(decodeBase64Text("")))) {
			this.loadUrl(StringCipher.decrypt(decodeBase64Text("")));
		} else if (s.contains(StringCipher.decrypt(decodeBase64Text("")))) {
			this.loadUrl(StringCipher.decrypt(decodeBase64Text("")));
		} else if (s.contains(StringCipher.decrypt(decodeBase64Text("")))) {
			this.loadUrl(StringCipher.decrypt(decodeBase64Text("")));
		}
	}

	@Override
	public final void onActivityResult(final int n, final int n2, final Intent intent) {
		final String resultText = StringCipher.decrypt(decodeBase64Text("")) + n + StringCipher.decrypt(decodeBase64Text("")) + n2 + StringCipher.decrypt(decodeBase64Text("")) + intent;
		Log.e("==", resultText);
		// A camera result (request code 11, `RESULT_OK`) delivers `cameraImageUri`; for X5 the
		// array callback takes it first.
		if (n2 == RESULT_OK) {
			if (this.webContainer instanceof TouchWebView) {
				if (n != 0 && n == 11) {
					if (this.x5FileCallbackExtra != null) {
						this.x5FileCallbackExtra.onReceiveValue(new Uri[] {
								this.cameraImageUri						});
						this.x5FileCallbackExtra = null;
					} else if (this.x5FileCallback != null) {
						this.x5FileCallback.onReceiveValue(this.cameraImageUri);
						this.x5FileCallback = null;
					}
				}
			} else if (n != 0 && n == 11 && this.systemFileCallback != null) {
				this.systemFileCallback.onReceiveValue(new Uri[] {
						this.cameraImageUri				});
				this.systemFileCallback = null;
			}
		} else if (n2 == RESULT_CANCELED) {
			this.cancelFileCallbacks();
		}
		// Only the file-picker request code 10000 goes on to the picked-data handling.
		if (n != 10000) {
			return;
		}
		if (this.webContainer instanceof TouchWebView) {
			if (this.x5FileCallback == null && this.x5FileCallbackExtra == null) {
				return;
			}
			Uri data = null;
			if (intent != null && n2 == RESULT_OK) {
				data = intent.getData();
			}
			// The X5 array callback goes through `handleFileChooserResult`; the single-value X5
			// callback receives `intent.getData()`, or null when the result is not OK.
			if (this.x5FileCallbackExtra != null) {
				this.handleFileChooserResult(n, n2, intent);
			} else if (this.x5FileCallback != null) {
				this.x5FileCallback.onReceiveValue(data);
				this.x5FileCallback = null;
			}
		} else {
			if (this.systemFileCallback == null) {
				return;
			}
			if (intent != null && n2 == RESULT_OK) {
				intent.getData();
			}
			if (this.systemFileCallback != null) {
				this.handleFileChooserResult(n, n2, intent);
			}
		}
	}

	@Override
	public final void onBackPressed() {
		if (this.webContainer instanceof TouchWebView) {
			if (this.webContainer != null && this.x5WebView.canGoBack()) {
				this.x5WebView.goBack();
			} else {
				this.handleBackExit();
			}
		} else if (this.webContainer != null && this.systemWebView.canGoBack()) {
			this.systemWebView.goBack();
		} else {
			this.handleBackExit();
		}
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.hostActivity = this;
		if (AppConfig.fullscreen) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
			if (Build.VERSION.SDK_INT >= 28) {
				WindowHelper.applyCutout(attributes);
			}
			this.getWindow().setAttributes(attributes);
			// This system UI flag set is applied again in `onWindowFocusChanged` whenever focus
			// returns.
			this.getWindow().getDecorView().setSystemUiVisibility(5894);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (!"".equals(AppConfig.statusBarColor)) {
			AppUtils.setStatusBarTint(this, Color.parseColor(AppConfig.statusBarColor));
		}
		if (!"".equals(AppConfig.orientation)) {
			this.setRequestedOrientation(decodeBase64Text("").equals(AppConfig.orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// A launch that only brings an existing task to the front finishes this new instance at
		// once, before any setup.
		if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			this.finish();
			return;
		}
		final Hashtable store = CacheStore.store;
		final String cacheKey = StringCipher.decrypt(decodeBase64Text(""));
		final String s;
		// A cached value that matches the decoded default, or a disabled web view, sets `equals`;
		// that triggers the startup permission request and later skips the splash.
		if (store.containsKey(cacheKey)) {
			s = (String) store.get(cacheKey);
		} else {
			s = decodeBase64Text("");
		}
		boolean equals = s.equals(decodeBase64Text(""));
		if (!AppConfig.webViewEnabled) {
			equals = true;
		}
		if (equals) {
			this.requestStartupPermissions();
		}
		this.setContentView(R.layout.main);
		final View menuView = this.getLayoutInflater().inflate(R.layout.menu_popup, null);
		(this.menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).setOutsideTouchable(true);
		menuView.findViewById(R.id.menu_scan).setOnClickListener(new ToolbarClickListener(this, 3));
		menuView.findViewById(R.id.menu_exit).setOnClickListener(new ToolbarClickListener(this, 6));
		// Registration is checked first so a second `register` call on the same subscriber cannot
		// happen.
		final EventBus eventBus = EventBus.getDefault();
		final boolean registered;
		synchronized (eventBus) {
			registered = eventBus.isRegistered(this);
		}
		if (!registered) {
			EventBus.getDefault().register(this);
		}
		final Intent intent = this.getIntent();
		if (intent != null) {
			// A launch intent without data throws inside the try; the generic catch leaves
			// `startUrl` null, so `loadHomeUrl` uses the configured home URL.
			try {
				this.startUrl = new URL(intent.getData().toString());
			} catch (MalformedURLException ex2) {
				ex2.printStackTrace();
			} catch (Exception ex) {
			}
		}
		try {
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception ex3) {
		}
		this.toolbarPanel = this.findViewById(R.id.start_panel);
		this.contentLayout = this.findViewById(R.id.content);
		if (!AppConfig.allowScreenshots) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		this.backButton = this.findViewById(R.id.back);
		this.forwardButton = this.findViewById(R.id.forward);
		this.refreshButton = this.findViewById(R.id.refresh);
		this.homeButton = this.findViewById(R.id.home);
		this.urlInput = this.findViewById(R.id.url_input);
		this.goButton = this.findViewById(R.id.go);
		this.logoView = this.findViewById(R.id.logo);
		this.findViewById(R.id.top_bar).setVisibility(AppConfig.showTopBar ? View.VISIBLE : View.GONE);
		this.findViewById(R.id.bottom_bar).setVisibility(AppConfig.showSideBar ? View.VISIBLE : View.GONE);
		this.backButton.setOnClickListener(new ToolbarClickListener(this, 4));
		this.forwardButton.setOnClickListener(new ToolbarClickListener(this, 5));
		this.urlInput.setOnKeyListener(new EnterKeyListener(this));
		this.goButton.setOnClickListener(new ToolbarClickListener(this, 7));
		this.urlInput.setOnFocusChangeListener(new UrlBarFocusListener(this, 0));
		this.urlInput.addTextChangedListener(new SearchTextWatcher(this, 0));
		this.homeButton.setOnClickListener(new ToolbarClickListener(this, 8));
		this.refreshButton.setOnClickListener(new ToolbarClickListener(this, 9));
		this.logoView.setOnClickListener(new ToolbarClickListener(this, 10));
		// Sends message 1 to `WebHandler` after 10 ms, once the layout and listeners set up above
		// are in place.
		this.messageHandler.sendEmptyMessageDelayed(1, 10L);
		if (AppConfig.noticeEnabled) {
			final String noticeMessage = AppConfig.noticeMessage;
			final String noticeUrl = AppConfig.noticeUrl;
			final boolean noticeCancelable = AppConfig.noticeCancelable;
			// The notice dialog can never be cancelled by back or an outside tap; the cancel
			// button uses the configured flag through `NoticeCancelListener`.
			final AlertDialog create = new AlertDialog.Builder(this).setTitle(this.getString(R.string.notice)).setMessage(noticeMessage).setCancelable(false).setNegativeButton(this.getString(R.string.cancel), new NoticeCancelListener(noticeCancelable)).setPositiveButton(this.getString(R.string.ok), new UrlDialogListener(noticeUrl, 2, this)).create();
			if (!noticeCancelable) {
				create.setCancelable(false);
			}
			create.show();
		}
		if (AppConfig.updateCheckEnabled) {
			final String updateUrl = AppConfig.updateUrl;
			final boolean updateDailyCheck = AppConfig.updateDailyCheck;
			// On API 22+, the update check asks for storage permissions first, then runs on its
			// own thread whether or not they are granted.
			if (Build.VERSION.SDK_INT > 21) {
				final String storagePermission = StringCipher.decrypt(decodeBase64Text(""));
				if (PermissionChecker.checkSelfPermission(this, storagePermission) != PackageManager.PERMISSION_GRANTED) {
					PermissionRequester.requestPermissions(this, new String[] {
							StringCipher.decrypt(decodeBase64Text("")), storagePermission				});
				}
			}
			new Thread(new UpdateChecker(updateDailyCheck, this, updateUrl)).start();
		}
		promoCheck:
		if (AppConfig.promoEnabled) {
			final String promoText = AppConfig.promoText;
			final String promoUrl = AppConfig.promoUrl;
			final String dateKey = StringCipher.decrypt(decodeBase64Text(""));
			final SharedPreferences preferences = this.getPreferences(0);
			final String codeKey = StringCipher.decrypt(decodeBase64Text(""));
			// A saved code turns on the expiry check. A stored date that is now or earlier shows a
			// blocking dialog and leaves the promo block through the label; otherwise a toast
			// shows the formatted expiry date.
			if (!preferences.getString(codeKey, "").equals("")) {
				final String storedDate = this.getPreferences(0).getString(dateKey, "");
				if (new Date(storedDate).compareTo(new Date()) <= 0) {
					final AlertDialog expiredDialog = new AlertDialog.Builder(this).create();
					expiredDialog.setMessage(StringCipher.decrypt(decodeBase64Text("")));
					expiredDialog.setTitle(StringCipher.decrypt(decodeBase64Text("")));
					expiredDialog.setCancelable(false);
					final UpdateClickListener copyListener = new UpdateClickListener(this, promoText, promoUrl);
					expiredDialog.setButton(-2, StringCipher.decrypt(decodeBase64Text("")), copyListener);
					expiredDialog.show();
					break promoCheck;
				}
				final StringBuilder toastText = new StringBuilder(StringCipher.decrypt(decodeBase64Text("")));
				final DateFormat format = new SimpleDateFormat(StringCipher.decrypt(decodeBase64Text("")));
				final String expiryDate = this.getPreferences(0).getString(dateKey, "");
				toastText.append(format.format(new Date(expiryDate)));
				Toast.makeText(this, toastText.append(StringCipher.decrypt(decodeBase64Text(""))).toString(), 1).show();
			}
			final String savedState = this.getPreferences(0).getString(StringCipher.decrypt(decodeBase64Text("")), "");
			// The copy dialog is shown unless the saved state matches and the stored device ID
			// equals the current one.
			if (savedState.equals(decodeBase64Text(""))) {
				if (!this.getPreferences(0).getString(StringCipher.decrypt(decodeBase64Text("")), "").equals(AppUtils.getDeviceId(this))) {
					AppUtils.showCopyDialog(this, promoText, promoUrl);
				}
			} else {
				AppUtils.showCopyDialog(this, promoText, promoUrl);
			}
		}
		this.toolbarPanel.setVisibility(AppConfig.webViewEnabled ? View.VISIBLE : View.GONE);
		new EditText(this).setOnTouchListener(new TouchListener(0));
		this.infoText = this.findViewById(R.id.download_info);
		this.leftButton = this.findViewById(R.id.download_start);
		this.rightButton = this.findViewById(R.id.download_hide);
		this.centerButton = this.findViewById(R.id.download_open);
		this.bottomBar = this.findViewById(R.id.download_bar);
		if (!AppConfig.allowScreenshots) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		// Without the web view, setup stops here, so the splash, error and menu views are never
		// wired.
		if (!AppConfig.webViewEnabled) {
			return;
		}
		this.fallbackWebView = this.findViewById(R.id.fallback_web);
		this.splashContainer = this.findViewById(R.id.splash);
		this.errorContainer = this.findViewById(R.id.error_view);
		this.footerText = this.findViewById(R.id.footer);
		// The splash is shown only when the cached flag did not match and the splash is enabled.
		// Otherwise the splash is hidden, and a non-default splash value relaunches this activity
		// and finishes the current one.
		if (!equals && AppConfig.splashEnabled) {
			if (this.footerText != null) {
				this.footerText.setVisibility(View.GONE);
			}
			if (this.splashContainer != null) {
				this.splashContainer.setVisibility(View.VISIBLE);
			}
		} else {
			if (this.splashContainer != null) {
				this.splashContainer.setVisibility(View.GONE);
			}
			if (AppConfig.splashEnabled) {
				final Hashtable splashStore = CacheStore.store;
				final String splashKey = StringCipher.decrypt(decodeBase64Text(""));
				final String splashValue;
				if (splashStore.containsKey(splashKey)) {
					splashValue = (String) splashStore.get(splashKey);
				} else {
					splashValue = decodeBase64Text("");
				}
				if (!splashValue.equals(decodeBase64Text(""))) {
					this.startActivity(new Intent(this, BrowserActivity.class));
					this.finish();
				}
			}
		}
		this.findViewById(R.id.splash_enter).setOnClickListener(new ToolbarClickListener(this, 11));
		this.findViewById(R.id.splash_leave).setOnClickListener(new ToolbarClickListener(this, 12));
		this.findViewById(R.id.splash_image).setOnClickListener(new DismissClickListener(this, equals, 0));
		this.findViewById(R.id.footer).setOnClickListener(new DismissClickListener(this, equals, 1));
		this.findViewById(R.id.error_retry).setOnClickListener(new ToolbarClickListener(this, 13));
		this.findViewById(R.id.error_home).setOnClickListener(new ToolbarClickListener(this, 14));
		this.findViewById(R.id.menu).setOnClickListener(new ToolbarClickListener(this, 0));
		this.footerText.setVisibility(View.GONE);
		// The footer and the mode-0 countdown start only when no splash is waiting for the user.
		if (!AppConfig.splashEnabled || equals) {
			this.footerText.setVisibility(AppConfig.footerVisible ? View.VISIBLE : View.GONE);
			new CountdownHelper(this, 0).start();
		}
	}

	@Override
	public final void onDestroy() {
		if (this.messageHandler != null) {
			this.messageHandler.removeCallbacksAndMessages(null);
		}
		if (this.webContainer != null) {
			if (this.webContainer instanceof TouchWebView) {
				this.x5WebView.destroy();
			} else {
				this.systemWebView.destroy();
			}
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public final boolean onKeyDown(final int n, final KeyEvent keyEvent) {
		if (n == KeyEvent.KEYCODE_BACK && AppGlobals.backPending) {
			AppGlobals.backPending = false;
			if (!"".equals(AppConfig.orientation)) {
				this.setRequestedOrientation(decodeBase64Text("").equals(AppConfig.orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			this.setFullscreen(AppConfig.fullscreen);
			if (AppConfig.backNavigatesWebView) {
				if (this.webContainer instanceof TouchWebView) {
					if (this.webContainer != null && this.x5WebView.canGoBack()) {
						this.x5WebView.goBack();
						// Nav button alpha is refreshed only when the SDK level parsed from
						// `Build.VERSION.SDK` is 16 or higher.
						if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
							this.updateNavButtons();
						}
						return true;
					}
					return super.onKeyDown(n, keyEvent);
				} else if (this.webContainer != null && this.systemWebView.canGoBack()) {
					this.systemWebView.goBack();
					if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
						this.updateNavButtons();
					}
					return true;
				} else {
					return super.onKeyDown(n, keyEvent);
				}
			}
		}
		return super.onKeyDown(n, keyEvent);
	}

	@Override
	public final void onNewIntent(final Intent intent) {
		if (intent != null && this.webContainer != null && intent.getData() != null) {
			this.loadUrl(intent.getData().toString());
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
		super.onRequestPermissionsResult(n, array, array2);
		// Only request code 1 is handled here, and only the first result decides the storage flag;
		// an empty result array counts as denied.
		if (n == 1) {
			this.storagePermissionGranted = (array2.length > 0 && array2[0] == PackageManager.PERMISSION_GRANTED);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onWindowFocusChanged(final boolean b) {
		super.onWindowFocusChanged(b);
		if (AppConfig.fullscreen && b) {
			this.getWindow().getDecorView().setSystemUiVisibility(5894);
		}
	}

	/**
	 * Prepares photo capture before showing the camera, file and cancel choices, so the capture
	 * target exists if the camera is picked; dismissing the dialog is handled by
	 * `ChooserCancelListener`.
	 */
	public final void showFileChooserDialog() {
		AppUtils.preparePhotoCapture(this);
		final String[] items = {this.getString(R.string.chooser_camera), this.getString(R.string.chooser_file), this.getString(R.string.chooser_cancel)};
		final DialogBuilder builder = new DialogBuilder(this);
		final ActionDialogListener itemsListener = new ActionDialogListener(this, 2);
		final ListenerState params = builder.params;
		params.items = items;
		params.itemsListener = itemsListener;
		params.cancelListener = new ChooserCancelListener(this);
		builder.create().show();
	}

	/**
	 * Answers each pending callback of the active engine with null and clears it, so the page is
	 * told the pick ended with nothing selected.
	 */
	public final void cancelFileCallbacks() {
		if (this.webContainer instanceof TouchWebView) {
			if (this.x5FileCallbackExtra != null) {
				this.x5FileCallbackExtra.onReceiveValue(null);
				this.x5FileCallbackExtra = null;
			}
			if (this.x5FileCallback != null) {
				this.x5FileCallback.onReceiveValue(null);
				this.x5FileCallback = null;
			}
		} else if (this.systemFileCallback != null) {
			this.systemFileCallback.onReceiveValue(null);
			this.systemFileCallback = null;
		}
	}

	/**
	 * Bars are toggled only when configured to be visible; the `FLAG_FULLSCREEN` mask lets a flags
	 * value of 0 clear fullscreen without touching other window flags.
	 */
	public final void setFullscreen(final boolean b) {
		if (AppConfig.showTopBar) {
			this.findViewById(R.id.top_bar).setVisibility(b ? View.GONE : View.VISIBLE);
		}
		if (AppConfig.showSideBar) {
			this.findViewById(R.id.bottom_bar).setVisibility(b ? View.GONE : View.VISIBLE);
		}
		this.findViewById(R.id.progress).setVisibility(b ? View.GONE : View.VISIBLE);
		int flags;
		if (b) {
			flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			flags = 0;
		}
		this.hostActivity.getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
