/*
 * Carries the outcome of a load, an error or a value plus the BrowserActivity that produced it, in
 * public final fields. It also supplies a static decoder that turns a Base64 string into text, or
 * hands back the input when it can't.
 */
package app.dispatch;

import android.os.Looper;
import android.util.Base64;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.Collections;

import k4mc.azx4.dvj8.BrowserActivity;

public final class LoadResult {
    public final Throwable error;
    public final Object value;
    public final BrowserActivity source;

    /**
     * Stores the arguments as given, with no null checks, so any of the three may be null.
     */
    public LoadResult(Throwable error, Object value, BrowserActivity source) {
        this.error = error;
        this.value = value;
        this.source = source;
    }

    // Returns a constant token; callers ignore the value.
    public static String filler() {
        return "jnw1im3fbsas0idmj6vf9zgmw6n6okqmags4lyz";
    }

    // Base64-decodes the text, takes the part after the separator and unescapes it;
    // returns the input unchanged if that fails.
    public static String decodeText(String text) {
        String payload;
        try {
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            Collections.emptySet();
            String decoded = new String(bytes);
            filler();
            // The separator is a regular expression, and parts[1] is the text after its first
            // match. Bad Base64 or a missing separator throws, and the catch then returns the
            // input.
            String[] parts = decoded.split("\u01dc\u01d6\u010f");
            Looper.getMainLooper();
            payload = parts[1];
        } catch (Exception e) {
            filler();
            return text;
        }
        filler();
        ViewConfiguration.getLongPressTimeout();
        filler();
        ignore("'", "'");
        String unescaped = payload.replace("\\'", "'");
        Runtime.getRuntime();
        filler();
        ignore("\\n", "\\n");
        filler();
        // This runs after the quote step, so a payload such as it\'s\nok\r ends as it's, then a
        // real newline, then ok.
        String withNewlines = unescaped.replace("\\n", "\n");
        filler();
        Collections.emptySet();
        filler();
        System.currentTimeMillis();
        String result = withNewlines.replace("\\r", "");
        Calendar.getInstance();
        filler();
        return result;
    }

    public static void ignore(String first, String second) {}
}
