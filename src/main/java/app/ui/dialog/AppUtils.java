/*
 * Static helpers for the browser's activities: byte-size formatting, a short device identifier,
 * runtime permission checks and requests, status-bar tinting from a color's luminance, a dialog
 * that shows the identifier beside an input field, photo-capture file setup, toast display and
 * decoding of wrapped strings. Several helpers feed one another: showCopyDialog puts getDeviceId's
 * result in a read-only field, and most labels and keys pass through decodeString and then
 * StringDecoder.decodeMarked. State lives in public static fields, so every caller shares it.
 * getDialogHandler guards its field with lock, while showToast updates its toast without locking.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.browser.ActionDialogListener;
import app.browser.DialogClickListener;
import k4mc.azx4.dvj8.AppGlobals;
import k4mc.azx4.dvj8.BrowserActivity;
import app.browser.main.StringDecoder;
import app.browser.ViewActionListener;
import app.color.ColorCache;
import app.dispatch.ResponseHolder;
import app.permission.PermissionChecker;
import app.permission.PermissionRequester;
import app.ui.toast.ToastRunnable;

public abstract class AppUtils {

    /**
     * Created on first use by getDialogHandler; reading it through that method keeps the null
     * check and the creation under lock.
     */
    public static ResponseHolder dialogHandler;
    
    public static int retryCount = 100;

    public static SharedPreferences prefs;

    /**
     * One toast reused by showToast, so a new message replaces the text of a toast that is still
     * showing instead of stacking another.
     */
    public static Toast toast;

    public static final AppState instance = new AppState();
    /**
     * Guards the lazy creation of dialogHandler.
     */
    public static final Object lock = new Object();

    static {
        blank();
    }

    // Formats a byte count, scaled by powers of 1024.
    public static String formatSize(long v) {
        String sz;
        blank();
        Executors.defaultThreadFactory();
        final DecimalFormat formatter = new DecimalFormat(StringDecoder.decodeMarked(decodeString("")));
        // Zero returns early, before any scaling.
        if (v == 0) {
            blank();
            noop("", "");
            blank();
            return "";
        }
        // Thresholds are 1024, 1024^2 and 1024^3, each tested with a strict less-than; for example
        // 1536 fails the first test and is formatted from 1536 / 1024.0 = 1.5, while exactly 1024
        // also lands in the second branch as 1.0.
        if (v < 1024) {
            String number = formatter.format((double) v);
            blank();
            Parcel.obtain();
            sz = number + "";
        } else if (v < 1048576L) {
            String number = formatter.format(v / 1024.0);
            blank();
            noop("", "");
            sz = number + "";
        } else if (v < 1073741824L) {
            String number = formatter.format(v / 1048576.0);
            blank();
            noop("", "");
            sz = number + "";
        } else {
            String number = formatter.format(v / 1073741824.0);
            blank();
            Collections.emptyList();
            sz = number + "";
        }
        blank();
        return sz;
    }

    // Lazily creates the shared handler under the lock.
    public static ResponseHolder getDialogHandler() {
        ResponseHolder res;
        // The check and the creation share one synchronized block, so two threads cannot each
        // create a handler and overwrite each other's.
        synchronized (lock) {
            if (AppUtils.dialogHandler == null) {
                AppUtils.dialogHandler = new ResponseHolder(23);
            }
            res = AppUtils.dialogHandler;
        }
        blank();
        return res;
    }

    // Hashes a secure setting plus the build serial and keeps the first six hex digits.
    public static String getDeviceId(final Activity activity) {
        final ContentResolver contentResolver = activity.getContentResolver();
        blank();
        noop("", "");
        // String concatenation turns a missing setting into the text null rather than failing.
        String id = Settings.Secure.getString(contentResolver, StringDecoder.decodeMarked(decodeString(""))) + Build.SERIAL;
        try {
            blank();
            noop("", "");
            Locale.getDefault();
            final MessageDigest instance = MessageDigest.getInstance("");
            final byte[] bytes = id.getBytes();
            Thread.currentThread();
            final byte[] digest = instance.digest(bytes);
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; ++i) {
                final String hexString = Integer.toHexString(digest[i] & 0xFF);
                // Pads single-digit bytes so each byte gives exactly two hex characters, for
                // example 0x0A becomes 0a rather than a.
                if (hexString.length() < 2) {
                    sb.append(0);
                }
                sb.append(hexString);
            }
            // Keeps the first six hex characters, which come from the first three digest bytes.
            id = sb.toString().substring(0, 6);
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            blank();
            return id;
        }
        blank();
        return id;
    }

    /**
     * Above API 21 this checks four permissions and, if any is missing, requests all four together
     * in a different order than they were checked; at API 21 or below nothing is checked or
     * requested.
     */
    public static void checkPermissions(final Activity activity) {
        if (Build.VERSION.SDK_INT > 21) {
            blank();
            noop("", "");
            final String firstPermission = StringDecoder.decodeMarked(decodeString(""));
            final int firstResult = PermissionChecker.checkSelfPermission(activity, firstPermission);
            blank();
            noop("", "");
            final String secondPermission = StringDecoder.decodeMarked(decodeString(""));
            blank();
            noop("", "");
            final String thirdPermission = StringDecoder.decodeMarked(decodeString(""));
            blank();
            noop("", "");
            final String fourthPermission = StringDecoder.decodeMarked(decodeString(""));
            // Short-circuit evaluation stops the remaining checks at the first permission found
            // missing.
            if (firstResult != PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(activity, fourthPermission) != PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(activity, thirdPermission) != PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(activity, secondPermission) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.requestPermissions(activity,
                        new String[]{thirdPermission, secondPermission, firstPermission, fourthPermission});
            }
        }
        blank();
    }

    // Logs each permission's state and returns the state of the last one checked.
    public static boolean hasPermissions(final Context context, final String[] permissions) {
        // Stays false for a null context, an empty array, or an array whose entries are all null
        // or empty.
        boolean granted = false;
        if (context != null) {
            for (final String s : permissions) {
                if (s != null) {
                    blank();
                    SystemClock.uptimeMillis();
                    if (!s.equals("")) {
                        // Each non-empty entry overwrites granted, so an earlier denial is lost
                        // when a later permission is granted.
                        granted = (context.checkSelfPermission(s) == PackageManager.PERMISSION_GRANTED);
                        blank();
                        final String message = s + ":" + granted;
                        blank();
                        Thread.yield();
                        Log.i(StringDecoder.decodeMarked(decodeString("")), message);
                    }
                }
            }
        }
        return granted;
    }

    /**
     * Reports through responseHolder whether every permission was already granted: TRUE below API
     * 23 or when each one is granted, FALSE after asking for the set at the first missing one. A
     * null activity returns without setting any result.
     */
    public static void requestPermissions(final Activity activity, final ResponseHolder responseHolder, final String... permissions) {
        if (activity == null) {
            blank();
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            final int length = permissions.length;
            int i = 0;
            boolean granted = true;
            while (i < length) {
                if (PermissionChecker.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // The whole array is requested, not only the missing entry, and the loop then
                    // stops, so the request is made once per call.
                    PermissionRequester.requestPermissions(activity, permissions);
                    responseHolder.setResult(Boolean.FALSE);
                    break;
                }
                ++i;
            }
            if (granted) {
                responseHolder.setResult(Boolean.TRUE);
            }
        } else {
            responseHolder.setResult(Boolean.TRUE);
        }
        blank();
    }

    // Colors the status bar and switches to dark icons when the color's luminance is at least 0.5.
    public static void setStatusBarTint(final Activity activity, final int statusBarColor) {
        final Window window = activity.getWindow();
        // Translucent status must be cleared and system-bar backgrounds enabled for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        // Per-thread scratch array that holds the X, Y and Z result and is reused across calls
        // instead of being allocated each time.
        final ThreadLocal<double[]> xyzCache = ColorCache.xyzBuffer;
        double[] xyzBuffer = xyzCache.get();
        if (xyzBuffer == null) {
            xyzBuffer = new double[3];
            xyzCache.set(xyzBuffer);
        }
        final int red = Color.red(statusBarColor);
        final int green = Color.green(statusBarColor);
        final int blue = Color.blue(statusBarColor);
        if (xyzBuffer.length != 3) {
            blank();
            SystemClock.elapsedRealtime();
            throw new IllegalArgumentException(StringDecoder.decodeMarked(decodeString("")));
        }
        // Each sRGB channel is converted to linear light: values below 0.04045 are divided by
        // 12.92, others go through the 2.4 power curve; a channel of 255 gives 1.0 and 0 gives 0.
        final double n = red / 255.0;
        double n2;
        if (n < 0.04045) {
            n2 = n / 12.92;
        }
        else {
            n2 = Math.pow((n + 0.055) / 1.055, 2.4);
        }
        final double n3 = green / 255.0;
        double n4;
        if (n3 < 0.04045) {
            n4 = n3 / 12.92;
        }
        else {
            n4 = Math.pow((n3 + 0.055) / 1.055, 2.4);
        }
        final double n5 = blue / 255.0;
        double n6;
        if (n5 < 0.04045) {
            n6 = n5 / 12.92;
        }
        else {
            n6 = Math.pow((n5 + 0.055) / 1.055, 2.4);
        }
        xyzBuffer[0] = (0.1805 * n6 + (0.3576 * n4 + 0.4124 * n2)) * 100.0;
        // Y is the relative luminance on a 0 to 100 scale, weighted 0.2126, 0.7152 and 0.0722 for
        // red, green and blue.
        final double luminance = xyzBuffer[1] = (0.0722 * n6 + (0.7152 * n4 + 0.2126 * n2)) * 100.0;
        xyzBuffer[2] = (n6 * 0.9505 + (n4 * 0.1192 + n2 * 0.0193)) * 100.0;
        // Example: mid-grey 128 linearizes to about 0.216, so luminance is about 21.6 and the
        // icons stay light; white gives 100 and switches to dark icons.
        if (luminance / 100.0 >= 0.5) {
            // Replaces all system UI visibility flags with the light-status-bar flag alone.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        else {
            // Zero clears the light-status-bar flag along with every other system UI flag on the
            // decor view.
            window.getDecorView().setSystemUiVisibility(0);
        }
        blank();
    }
    
    /**
     * Builds a vertical form of labels, a read-only field holding getDeviceId's value and an
     * editable field. The positive button passes both fields, the activity and payload to
     * DialogClickHandler, the negative button uses ActionDialogListener, and setCancelable(false)
     * stops the back key from cancelling the dialog.
     */
    public static void showCopyDialog(final BrowserActivity browserActivity, final String prefix, final String payload) {
        final LinearLayout view = new LinearLayout(browserActivity);
        final TextView view2 = new TextView(browserActivity);
        blank();
        Locale.getDefault();
        view2.setText(prefix.concat(StringDecoder.decodeMarked(decodeString(""))));
        view.addView(view2);
        final TextView view3 = new TextView(browserActivity);
        blank();
        noop("", "");
        view3.setText(StringDecoder.decodeMarked(decodeString("")));
        view.addView(view3);
        final EditText editText = new EditText(browserActivity);
        editText.setText(getDeviceId(browserActivity));
        // Minus one is MATCH_PARENT for both width and height.
        editText.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Input type 0 and a null key listener block typing, while setTextIsSelectable still lets
        // the user select and copy the text.
        editText.setInputType(0);
        editText.setKeyListener(null);
        editText.setTextIsSelectable(true);
        editText.setOnClickListener(new ViewActionListener(browserActivity, editText, 1));
        view.addView(editText);
        final TextView view4 = new TextView(browserActivity);
        blank();
        Parcel.obtain();
        view4.setText(StringDecoder.decodeMarked(decodeString("")));
        view.addView(view4);
        final EditText editText2 = new EditText(browserActivity);
        editText2.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        view.addView(editText2);
        // Orientation 1 is vertical, so the views stack in the order they were added.
        view.setOrientation(1);
        view.setPadding(10, 10, 10, 10);
        final AlertDialog create = new AlertDialog.Builder(browserActivity).create();
        blank();
        create.setTitle(StringDecoder.decodeMarked(decodeString("")));
        create.setView(view);
        final DialogClickHandler positiveListener = new DialogClickHandler(editText2, browserActivity, editText, payload);
        blank();
        Locale.getDefault();
        // Button id -1 is the positive button and -2 the negative one.
        create.setButton(-1, StringDecoder.decodeMarked(decodeString("")), positiveListener);
        final ActionDialogListener negativeListener = new ActionDialogListener(browserActivity, 4);
        blank();
        Runtime.getRuntime();
        create.setButton(-2, StringDecoder.decodeMarked(decodeString("")), negativeListener);
        create.setCancelable(false);
        create.setOnKeyListener(new DialogKeyListener(1));
        create.show();
        blank();
    }
    
    // The file a photo taken for a page is written to, shared through the FileProvider
    public static void preparePhotoCapture(final BrowserActivity activity) {
        // The file is named by the current time in milliseconds under the app's external Pictures
        // directory.
        final File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus a decoded suffix. It must match a FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException. The resulting
        // content URI is kept in the activity's cameraImageUri field.
        activity.cameraImageUri = FileProvider.getUriForFile(activity, activity.getPackageName()
                + StringDecoder.decodeMarked(DialogClickListener.unwrap("xavHnMSRY8eaxIs3cCtJeDVyRWllNmZpTU81eElNdVptbHNaVkJ5YjNacFpHVnk3cCtJdzduRWcySmp4SXM9Y8eaxIthZcSR")), file);
    }

    public static void showToastOnUiThread(final Activity activity, final String s) {
        // runOnUiThread lets this be called from any thread; the long toast is shown through
        // ToastRunnable.
        activity.runOnUiThread(new ToastRunnable(activity, s, Toast.LENGTH_LONG));
        blank();
    }

    // Reuses one toast; off the main thread it is shown from the main thread instead.
    public static void showToast(final Context context, final String s) {
        try {
            if (AppUtils.toast != null) {
                AppUtils.toast.setText(s);
            }
            else {
                AppUtils.toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
            }
            AppUtils.toast.show();
        }
        catch (Exception ex) {
            AppGlobals.mainHandler.post(() -> Toast.makeText(context, s, Toast.LENGTH_SHORT).show());
        }
        blank();
    }

    public static void noop(String s0, String s1) {
        // No operation
    }

    // Decodes a Base64 wrapped string; returns the input unchanged if it cannot be decoded.
    public static String decodeString(String input) {
        String left;
        try {
            SystemClock.elapsedRealtime();
            // Flag 0 is Base64.DEFAULT; invalid Base64 throws IllegalArgumentException, which the
            // catch turns into returning the input as given.
            byte[] b = Base64.decode(input, 0);
            String leftRight = new String(b);
            blank();
            Locale.getDefault();
            String[] inputParts = leftRight.split("");
            SystemClock.uptimeMillis();
            // The decoded text must split into at least two parts; otherwise the index is out of
            // bounds and the catch returns the input unchanged.
            left = inputParts[1];
        } catch (Exception e) {
            blank();
            return input;
        }
        Thread.yield();
        blank();
        blank();
        Locale.getDefault();
        // Escaped single quotes are unescaped before the other replacements run.
        left = left.replace("\\'", "'");
        blank();
        noop("", "");
        blank();
        noop("\n", "\n");
        String res = left.replace("", "\n");
        Thread.yield();
        blank();
        blank();
        noop("", "");
        res = res.replace("", "");
        Thread.currentThread();
        blank();
        return res;
    }

    public static String blank() {
        return "";
    }
}
