/*
 * Handles a dialog button click in one of three ways, chosen by mode. In mode 0, data is the
 * DownloadDialogTask that built the confirmation dialog; the handler shows the BrowserActivity
 * bottom bar, wires its three buttons and clicks the left one with the download URL. In mode 1,
 * data is a PendingTask holding a Context and a File; the handler opens the file in another app.
 * In any other mode, data is a String, and the process exits when it equals a decoded value.
 * unwrap, followed by StringDecoder.decodeMarked, turns the embedded strings into the intent
 * action and the provider authority suffix.
 */
package app.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Collections;

import k4mc.azx4.dvj8.BrowserActivity;
import app.browser.main.StringDecoder;
import app.dispatch.PendingTask;
import app.web.AppConfig;
import app.ui.toast.ToastRunnable;

/**
 * DialogInterface.OnClickListener with three modes:
 *  - mode 0: Download confirm -> sets up the bottom bar and starts the download
 *  - mode 1: Dismiss dialog + launch file open via FileProvider
 *  - other modes: exits the process when the given string matches
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The mode decides which branch onClick takes, and data must have the matching type:
     * DownloadDialogTask for 0, PendingTask for 1 and String otherwise. Any other type throws
     * ClassCastException at the cast.
     */
    public final int mode;
    public final Object data;

    public DialogClickListener(int mode, Object data) {
        this.mode = mode;
        this.data = data;
    }

    /** Returns a fixed marker string; calling it has no effect. */
    public static String token() {
        return "gii2nm4jmr27qjvkms6iah3le7xesxt3gmsn6jrvua61o4x";
    }

    /**
     * Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks.
     * Returns the input unchanged if it cannot be decoded.
     */
    public static String unwrap(String encoded) {
        String body;
        try {
            VelocityTracker.obtain();
            // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 throws
            // IllegalArgumentException, which the catch turns into returning the input unchanged.
            byte[] bytes = Base64.decode(encoded, 0);
            String decoded = new String(bytes);
            token();
            Collections.emptyList();
            // The result is the text between the first and second separator. If the separator is
            // missing, or is only at the end (split drops trailing empty strings), parts has
            // length 1, and parts[1] throws into the catch.
            String[] parts = decoded.split("c\u01da\u010b");
            System.currentTimeMillis();
            body = parts[1];
        } catch (Exception e) {
            token();
            return encoded;
        }
        Collections.emptySet();
        token();
        touch("\\'", "\\'");
        token();
        // The unescaping order is quotes, then \n, then \r. For example, the body it\'s\nok\r
        // becomes it's, a newline, then ok.
        String unquoted = body.replace("\\'", "'");
        token();
        touch("\\n", "\\n");
        token();
        touch("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        System.nanoTime();
        token();
        touch("\\r", "\\r");
        token();
        touch("", "");
        String result = withNewlines.replace("\\r", "");
        Thread.currentThread();
        token();
        return result;
    }

    public static void touch(String s, String s1) {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object localData = this.data;
        int m = this.mode;
        switch (m) {
            case 0: {
                // The task was built with the mode 0 constructor. That constructor stores the
                // Activity argument in the activity field, so that argument must really be a
                // BrowserActivity or this cast fails.
                DownloadDialogTask task = (DownloadDialogTask) localData;
                String downloadUrl = (String) task.url;
                BrowserActivity activity = (BrowserActivity) task.activity;
                activity.bottomBar.setVisibility(View.VISIBLE);
                // The listener is installed before performClick, so the synthetic click runs
                // ViewActionListener with this URL.
                activity.leftButton.setOnClickListener(new ViewActionListener(activity, downloadUrl, 0));
                activity.leftButton.performClick();
                activity.rightButton.setOnClickListener(new ToolbarClickListener(activity, 1));
                activity.centerButton.setOnClickListener(new ToolbarClickListener(activity, 2));
                dialog.dismiss();
                return;
            }
            case 1: {
                PendingTask pendingTask = (PendingTask) localData;
                // The dialog is dismissed before the launch, so it closes even when no app can
                // handle the intent.
                dialog.dismiss();
                try {
                    String actionStr = StringDecoder.decodeMarked(unwrap("w7xixI9jx5rEi3c3cGx4SWZ1bjRqRHVjU0RZVzVrY205cFpDNXBiblJsYm5RdVlXTjBhVzl1TGxaSlJWZnVuNGpEdWNTRHc3ckhtc1NKY8eaxIvFq2TEjw=="));
                    Intent intent = new Intent(actionStr);
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 24) {
                        Context ctx = (Context) pendingTask.payload;
                        String pkgName = ((Context) pendingTask.payload).getPackageName();
                        Uri contentUri = FileProvider.getUriForFile(ctx,
                                pkgName + StringDecoder.decodeMarked(unwrap("xavHnMSRY8eaxIs3cCtJeDVyRWllNmZpTU81eElNdVptbHNaVkJ5YjNacFpHVnk3cCtJdzduRWcySmp4SXM9Y8eaxIthZcSR")),
                                (File) pendingTask.target);
                        // setFlags replaces any earlier flags. The read grant lets the receiving
                        // app read the content URI.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri, AppConfig.getMimeType((File) pendingTask.target));
                    } else {
                        // Below API 24, a plain file URI is used and no URI permission grant is
                        // added.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile((File) pendingTask.target), AppConfig.getMimeType((File) pendingTask.target));
                    }
                    ((Context) pendingTask.payload).startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Only ActivityNotFoundException is caught, and here the payload must be an
                    // Activity so the toast can run on its UI thread. Other exceptions propagate
                    // out of onClick.
                    Activity host = (Activity) pendingTask.payload;
                    String message = e.toString();
                    host.runOnUiThread(new ToastRunnable(host, message, Toast.LENGTH_SHORT));
                }
                return;
            }
            default: {
                // The comparison is an exact, case-sensitive equals. When it doesn't match, this
                // branch does nothing.
                String action = (String) localData;
                if (action.equals(unwrap("x5jFq8SNY8eaxIt0cnVlY8eaxIvHnGHEjQ=="))) { System.exit(0); }
            }
        }
    }
}
