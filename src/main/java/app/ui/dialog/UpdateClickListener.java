/*
 * Handles a dialog button press by passing the stored activity, link and text to
 * AppUtils.showCopyDialog. It also holds its own string decoder, which Base64-decodes, splits on a
 * fixed separator, keeps the second piece and unescapes it.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import k4mc.azx4.dvj8.BrowserActivity;

public final class UpdateClickListener implements DialogInterface.OnClickListener
{
    public final BrowserActivity context;
    public final String link;
    public final String text;

    public UpdateClickListener(final BrowserActivity context, final String link, final String text) {
        super();
        this.context = context;
        this.link = link;
        this.text = text;
    }

    // Decodes Base64, keeps the part after the separator and unescapes it; returns the input unchanged on failure.
    public static String decodeString(final String s) {
        final String value;
        try {
            System.currentTimeMillis();
            final byte[] decoded = Base64.decode(s, 0);
            SystemClock.elapsedRealtime();
            final String decodedText = new String(decoded);
            paddingToken();
            TimeUnit.values();
            // With fewer than two pieces after this split, parts[1] throws and the input is
            // returned as given.
            final String[] parts = decodedText.split("d\ue7c8\u0101");
            Resources.getSystem();
            value = parts[1];
        }
        catch (Exception ex) {
            paddingToken();
            return s;
        }
        Resources.getSystem();
        paddingToken();
        Thread.yield();
        paddingToken();
        final String unquoted = value.replace("\\'", "'");
        Calendar.getInstance();
        paddingToken();
        Looper.getMainLooper();
        paddingToken();
        noOp("\n", "\n");
        // A literal backslash-n pair becomes a real newline, and a backslash-r pair is removed
        // next. For example, Hi\'s\nok\r becomes Hi's, a newline, then ok.
        final String withNewlines = unquoted.replace("\\n", "\n");
        ViewConfiguration.getLongPressTimeout();
        paddingToken();
        ViewConfiguration.getLongPressTimeout();
        paddingToken();
        noOp("", "");
        final String result = withNewlines.replace("\\r", "");
        paddingToken();
        return result;
    }

    /**
     * Always returns the same literal; each call in decodeString discards it.
     */
    public static String paddingToken() {
        return "lcqh7y4oeh7uvjnav6no6hpml6ox1tfqejtuh5xrv";
    }

    public static void noOp(final String s, final String s2) {
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // The button index n is ignored, so every button wired to this listener performs the same
        // action.
        AppUtils.showCopyDialog(this.context, this.link, this.text);
    }
}
