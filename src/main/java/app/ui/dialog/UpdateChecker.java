/*
 * Checks a remote XML document for a different app version and, when one is found, shows a
 * non-cancellable dialog on the thread that runs it. When dailyCheck is false, run first compares
 * a stored date string with today's date and returns early on a match. The response is read fully
 * into memory, may lose its first character, and is parsed only if it contains the version tag.
 * Four element texts are then read: the expected version, a cancel action, a message suffix and an
 * update target.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import k4mc.azx4.dvj8.BrowserActivity;
import k4mc.azx4.dvj8.R;
import app.core.main.MarkedStrings;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import app.browser.DialogClickListener;
import app.browser.ActionDialogListener;

public final class UpdateChecker implements Runnable
{
    /**
     * The activity supplies preferences, the package version lookup and the dialog's context; url
     * is the address fetched in run.
     */
    public final BrowserActivity context;
    public final boolean dailyCheck;
    public final String url;

    public UpdateChecker(final boolean dailyCheck, final BrowserActivity browserActivity, final String url) {
        super();
        this.dailyCheck = dailyCheck;
        this.context = browserActivity;
        this.url = url;
    }

    // Decodes Base64, keeps the part after the separator and unescapes it; returns the input unchanged on failure.
    public static String decodeString(final String s) {
        final String value;
        try {
            Thread.currentThread();
            // Flag 0 is Base64.DEFAULT; malformed input throws here and is caught below, so the
            // caller gets s back unchanged.
            final byte[] decoded = Base64.decode(s, 0);
            System.nanoTime();
            final String text = new String(decoded);
            emptyString();
            ViewConfiguration.getPressedStateDuration();
            final String[] parts = text.split("");
            Runtime.getRuntime();
            // If the split gives fewer than two pieces, this index throws and the catch returns
            // the original input.
            value = parts[1];
        }
        catch (Exception ex) {
            emptyString();
            return s;
        }
        Collections.emptySet();
        emptyString();
        noOp("\\'", "\\'");
        emptyString();
        Thread.currentThread();
        final String unquoted = value.replace("\\'", "'");
        Resources.getSystem();
        emptyString();
        VelocityTracker.obtain();
        emptyString();
        ViewConfiguration.getLongPressTimeout();
        final String withNewlines = unquoted.replace("", "\n");
        TimeUnit.values();
        emptyString();
        emptyString();
        noOp("", "");
        final String result = withNewlines.replace("", "");
        System.nanoTime();
        emptyString();
        return result;
    }

    public static void noOp(final String s, final String s2) {
    }

    /**
     * Always returns the same literal; every call in decodeString discards the result.
     */
    public static String emptyString() {
        return "";
    }

    @Override
    public void run() {
        final Context context = this.context;
        final boolean dailyCheck = this.dailyCheck;
        if (!dailyCheck) {
            // The preferences file and key names come from encoded literals passed through
            // decodeString and then MarkedStrings.decodeMarked.
            final SharedPreferences sharedPreferences = context.getSharedPreferences(MarkedStrings.decodeMarked(decodeString("")), Context.MODE_PRIVATE);
            // Stop when the stored date is today's date
            if (sharedPreferences.getString(MarkedStrings.decodeMarked(decodeString("")), "").equals(DateFormat.getDateInstance().format(new Date()))) {
                return;
            }
        }
        final String url = this.url;
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String response = "";
        // A connection or read failure breaks out of this block with response still at its initial
        // value, so the contains check below decides whether any parsing happens.
        download: {
            try (final InputStream inputStream = ((HttpURLConnection)new URL(url).openConnection()).getInputStream()) {
                while (true) {
                    final byte[] array = new byte[1024];
                    final int read = inputStream.read(array);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(array, 0, read);
                }
            }
            catch (Exception ex) {
                break download;
            }
            // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
            response = byteArrayOutputStream.toString();
            if (response.startsWith(MarkedStrings.decodeMarked(decodeString("")))) {
                // Only the first character is dropped, whatever the decoded marker's length; a
                // 500-character response becomes 499.
                response = response.substring(1);
            }
        }
        final String versionTag = MarkedStrings.decodeMarked(decodeString(""));
        if (response.contains(versionTag)) {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                final DocumentBuilder documentBuilder = factory.newDocumentBuilder();
                final InputSource inputSource = new InputSource();
                inputSource.setCharacterStream(new StringReader(response));
                final Document document = documentBuilder.parse(inputSource);
                // If a tag is absent, item(0) returns null and getTextContent throws; the catch
                // below prints it and no dialog is shown.
                final String latestVersion = document.getElementsByTagName(versionTag).item(0).getTextContent().trim();
                // The cancel action is lowercased and trimmed before it reaches
                // DialogClickListener.
                final String cancelAction = document.getElementsByTagName(MarkedStrings.decodeMarked(decodeString(""))).item(0).getTextContent().toLowerCase().trim();
                final String messageText = document.getElementsByTagName(MarkedStrings.decodeMarked(decodeString(""))).item(0).getTextContent().trim();
                final String updateTarget = document.getElementsByTagName(MarkedStrings.decodeMarked(decodeString(""))).item(0).getTextContent().trim();
                final StringBuilder builder = new StringBuilder();
                // append returns the same builder, so versionText and builder are one object.
                final StringBuilder versionText = builder.append("");
                long versionCode;
                try {
                    // If the package lookup fails, versionCode falls back to 0.
                    versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                }
                catch (Exception ex2) {
                    versionCode = 0L;
                }
                // Any difference shows the dialog, newer or older. For installed 12, a latest
                // value of "13" or "11" shows it, while "12" does not.
                if (!versionText.append(versionCode).toString().equals(latestVersion)) {
                    // Looper.prepare gives this worker thread a looper so the dialog can be built
                    // and shown here. It throws if the thread already has one, and Looper.loop
                    // keeps run from returning while the loop runs.
                    Looper.prepare();
                    final AlertDialog dialog = new AlertDialog.Builder(context).create();
                    dialog.setTitle(MarkedStrings.decodeMarked(decodeString("")));
                    dialog.setMessage(MarkedStrings.decodeMarked(decodeString("")) + messageText);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new ActionDialogListener(this, updateTarget, 1));
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogClickListener(2, cancelAction));
                    // The dialog can't be dismissed by the back key or by touching outside it.
                    dialog.setCancelable(false);
                    dialog.setOnKeyListener(new DialogKeyListener(0));
                    dialog.show();
                    Looper.loop();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
