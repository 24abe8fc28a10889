/*
 * Runs one of two jobs, chosen by mode. Mode 0 checks storage permission and derives a short
 * display name for a download URL, using a cached name, a known suffix, two suffix lists, or an
 * MD5 hex name for query-like URLs. It then shows an AlertBuilder confirmation whose OK button
 * gets a DialogClickListener in mode 0 built from this task. Mode 1 calls a ResultCallable on
 * whatever thread runs this task and posts the result to a Handler inside a PendingTask. The three
 * Object fields change meaning with the mode, and DialogClickListener reads the url and activity
 * fields back.
 */
package app.browser;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;

import k4mc.azx4.dvj8.BrowserActivity;
import k4mc.azx4.dvj8.R;
import app.browser.main.StringDecoder;
import async.ResultCallable;
import async.ResultConsumer;
import app.dispatch.PendingTask;
import app.ui.dialog.ScreenMetrics;

/**
 * Runnable with two modes:
 *  - mode 0: Download confirmation dialog (short file name from the URL + AlertBuilder dialog)
 *  - mode 1: Runs a callable and posts its result to a handler
 */
public final class DownloadDialogTask implements Runnable {
    public final int mode;
    public Object owner;    // BrowserActivity (mode 0) or Handler (mode 1)
    public Object activity; // Activity (mode 0) or ResultCallable (mode 1)
    public Object url;      // String URL (mode 0) or ResultConsumer (mode 1)

    // Mode 1 constructor
    public DownloadDialogTask() {
        // The caller must fill the fields before run. A null owner makes the post throw
        // NullPointerException, while a null callable is caught and yields a null result.
        this.mode = 1;
        this.owner = null;
        this.activity = null;
        this.url = null;
    }

    // Mode 0 constructor
    public DownloadDialogTask(BrowserActivity activity, Activity owner, String downloadUrl) {
        // The parameter names are crossed: the BrowserActivity goes into owner and the plain
        // Activity into activity. DialogClickListener later casts activity to BrowserActivity.
        this.mode = 0;
        this.owner = activity;
        this.activity = owner;
        this.url = downloadUrl;
    }

    public static void touch(String s, String s1) {}

    /**
     * Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks.
     * Returns the input unchanged if it cannot be decoded.
     */
    public static String unwrap(String encoded) {
        String body;
        try {
            byte[] bytes = Base64.decode(encoded, 0);
            Locale.getDefault();
            String decoded = new String(bytes);
            token();
            touch("\u01d8\u01da\u0115", "\u01d8\u01da\u0115");
            // When the separator is absent, parts[1] throws ArrayIndexOutOfBoundsException, and
            // the catch returns the input unchanged.
            String[] parts = decoded.split("\u01d8\u01da\u0115");
            VelocityTracker.obtain();
            body = parts[1];
        } catch (Exception e) {
            token();
            return encoded;
        }
        System.currentTimeMillis();
        token();
        touch("\\'", "\\'");
        token();
        touch("'", "'");
        String unquoted = body.replace("\\'", "'");
        Collections.emptyList();
        token();
        touch("\\n", "\\n");
        token();
        touch("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        Collections.emptySet();
        token();
        touch("\\r", "\\r");
        token();
        Executors.defaultThreadFactory();
        String result = withNewlines.replace("\\r", "");
        Thread.currentThread();
        token();
        return result;
    }

    /** Returns a fixed marker string; calling it has no effect. */
    public static String token() {
        return "x0o9mem9y87ltxklnq9n3ze";
    }

    @Override
    public final void run() {
        int m = this.mode;
        switch (m) {
            case 0: {
                BrowserActivity ba = (BrowserActivity) this.owner;
                // When the permission check fails, no dialog is shown at all.
                if (!ba.checkStoragePermission()) {
                    return;
                }
                String downloadUrl = (String) this.url;
                // This single decoded suffix is tried before the two ScreenMetrics lists.
                String knownSuffix = StringDecoder.decodeMarked(unwrap("x5bHlMSBx5jHmsSVdzd4anhKUHVuNGpEdWNTRExtRndhKzZmaU1PNXhJUEhuR0xFa3c9PceYx5rElWHun4jEgw=="));

                // The full URL is the fallback name. If any naming step below throws, the catch
                // leaves it here, and only the 40-character cap applies.
                String url = downloadUrl;
                try {
                    // Reuse a name already stored for this URL
                    HashMap nameCache = ScreenMetrics.nameCache;
                    // A cached name is used as stored, skipping the suffix and length trimming;
                    // only the cap below still applies. Nothing is written to the cache here.
                    if (nameCache != null && nameCache.containsKey(downloadUrl)) {
                        url = (String) ScreenMetrics.nameCache.get(downloadUrl);
                    } else {
                        // The substring keeps the last slash. A URL without "/" makes lastIndexOf
                        // return -1, so substring throws and the full URL is kept.
                        String generatedName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                        byte[] urlBytes = downloadUrl.getBytes();
                        char[] hexChars = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
                        String hashDigest;
                        try {
                            // Each digest byte becomes two lowercase hex chars, so 16 bytes give
                            // 32 chars. The & 0xf removes sign extension: byte 0xA3 (int -93) maps
                            // to a then 3.
                            MessageDigest md = MessageDigest.getInstance("MD5");
                            md.update(urlBytes);
                            byte[] raw = md.digest();
                            char[] hexOut = new char[raw.length * 2];
                            int hi = 0;
                            for (int b : raw) {
                                hexOut[hi++] = hexChars[(b >>> 4) & 0xf];
                                hexOut[hi++] = hexChars[b & 0xf];
                            }
                            hashDigest = new String(hexOut);
                        } catch (Exception ignored) {
                            // If MD5 is unavailable, hashDigest is null, and concatenation makes a
                            // fallback name such as "null" plus the suffix.
                            hashDigest = null;
                        }

                        // Matching is done against the lowercased URL, so the resulting name is
                        // lowercase as well.
                        boolean containsKnownSuffix = downloadUrl.toLowerCase().contains(knownSuffix);

                        boolean matched = false;
                        String cleanUrl;
                        if (containsKnownSuffix) {
                            String lowerUrl = downloadUrl.toLowerCase();
                            int idx = lowerUrl.indexOf(knownSuffix);
                            cleanUrl = (lowerUrl.substring(0, idx) + knownSuffix).substring(downloadUrl.lastIndexOf("/"));
                            // An "=" or "&" left in the name marks query text, so the name becomes
                            // the 32-char hex digest plus the suffix.
                            if (cleanUrl.contains("=") || cleanUrl.contains("&")) {
                                cleanUrl = hashDigest + knownSuffix;
                            }
                            matched = true;
                        } else {
                            cleanUrl = generatedName;
                        }

                        // Otherwise try the two suffix lists
                        if (!matched) {
                            // The first five entries are tried in order, and the first hit wins.
                            // An array shorter than five throws into the outer catch.
                            for (int i = 0; i < 5; i++) {
                                String lowerUrl = downloadUrl.toLowerCase();
                                if (lowerUrl.contains(ScreenMetrics.suffixes[i])) {
                                    cleanUrl = (lowerUrl.substring(0, lowerUrl.indexOf(ScreenMetrics.suffixes[i])) + ScreenMetrics.suffixes[i])
                                            .substring(downloadUrl.lastIndexOf("/"));
                                    if (cleanUrl.contains("=") || cleanUrl.contains("&")) {
                                        cleanUrl = hashDigest + ScreenMetrics.suffixes[i];
                                    }
                                    matched = true;
                                    break;
                                }
                            }
                        }
                        if (!matched) {
                            // These 18 entries are reached only when neither the known suffix nor
                            // the first list matched.
                            for (int i = 0; i < 18; i++) {
                                String lowerUrl = downloadUrl.toLowerCase();
                                if (lowerUrl.contains(ScreenMetrics.extraSuffixes[i])) {
                                    cleanUrl = (lowerUrl.substring(0, lowerUrl.indexOf(ScreenMetrics.extraSuffixes[i])) + ScreenMetrics.extraSuffixes[i])
                                            .substring(downloadUrl.lastIndexOf("/"));
                                    if (cleanUrl.contains("=") || cleanUrl.contains("&")) {
                                        cleanUrl = hashDigest + ScreenMetrics.extraSuffixes[i];
                                    }
                                    matched = true;
                                    break;
                                }
                            }
                        }

                        // Only the last 30 chars are kept, then slashes are removed. /app.zip
                        // becomes app.zip, and a 36-char hex-plus-suffix name loses its first 6
                        // hex digits.
                        url = cleanUrl.length() > 30 ? cleanUrl.substring(cleanUrl.length() - 30) : cleanUrl;
                        String emptyStr = "";
                        url = url.replace("/", emptyStr);
                    }
                } catch (Exception ignored) {
                }

                // Generated names are at most 30 chars, so this cap mostly trims cached names or
                // the full-URL fallback, to at most 42 chars including "..".
                if (url.length() > 40) {
                    url = ".." + url.substring(url.length() - 40);
                }

                Activity dialogActivity = (Activity) this.activity;
                AlertBuilder builder = new AlertBuilder(dialogActivity, R.style.DialogTheme);
                builder.width = 0;
                builder.height = 300;
                builder.title = null;
                builder.message = null;
                builder.positiveText = null;
                builder.negativeText = null;
                builder.positiveListener = null;
                builder.negativeListener = null;
                try {
                    builder.activity = dialogActivity;
                    dialogActivity.getResources();
                    // A failure while sizing the window is reported, and the dialog is still built
                    // and shown with its defaults.
                    Window window = builder.getWindow();
                    int dimWidth = dialogActivity.getResources().getDimensionPixelSize(R.dimen.dialog_width);
                    builder.width = dimWidth;
                    // The height follows the content while the width comes from a dimension resource.
                    int dimHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    builder.height = dimHeight;
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = dimWidth;
                    lp.height = dimHeight;
                    window.setAttributes(lp);
                    // The later setCancelable(false) during the content setup runs after this
                    // call, so it is the setting that holds.
                    builder.setCanceledOnTouchOutside(true);
                    builder.setCancelable(true);
                } catch (Exception e) {
                    AlertBuilder.reportError(dialogActivity, e.getLocalizedMessage());
                }

                builder.title = ba.getString(R.string.download_title);
                builder.setCancelable(false);
                // The download_confirm format string receives the trimmed display name as its
                // argument.
                builder.message = String.format(dialogActivity.getString(R.string.download_confirm), url);
                String positiveLabel = dialogActivity.getString(R.string.ok);
                // Passing this lets the listener read url and activity back from the task when OK
                // is pressed.
                DialogClickListener confirmListener = new DialogClickListener(0, this);
                builder.positiveText = positiveLabel;
                builder.positiveListener = confirmListener;
                String negativeLabel = dialogActivity.getString(R.string.cancel);
                DialogAction noneListener = new DialogAction(2);
                builder.negativeText = negativeLabel;
                builder.negativeListener = noneListener;
                builder.show();
                return;
            }
            default: {
                Object result = null;
                try {
                    // Any exception from call is swallowed, and the consumer then receives null.
                    result = ((ResultCallable) this.activity).call();
                } catch (Exception ignored2) {
                }
                PendingTask pendingTask = new PendingTask((ResultConsumer) this.url, result, 15, false);
                ((Handler) this.owner).post(pendingTask);
                return;
            }
        }
    }
}
