/*
 * Pairs a BrowserActivity with a PageInfo so the pair can serve as a map key. Equality compares
 * the page by identity and the info by equals. The class also carries a fallback Base64 text
 * decoder in the same style as LoadResult's, with its own separator.
 */
package app.dispatch;

import android.content.res.Resources;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.Collections;

import k4mc.azx4.dvj8.BrowserActivity;

public final class PageKey {
    public final BrowserActivity page;
    public final PageInfo info;

    public PageKey(BrowserActivity page, PageInfo info) {
        this.page = page;
        this.info = info;
    }

    // Base64-decodes the text, takes the part after the separator and unescapes it;
    // returns the input unchanged if that fails.
    public static String decodeText(String text) {
        String payload;
        try {
            Calendar.getInstance();
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            String decoded = new String(bytes);
            filler();
            Collections.emptyList();
            // Only the segment after the first separator is kept. Invalid Base64, or text with no
            // separator, lands in the catch, which returns the input unchanged.
            String[] parts = decoded.split("\u01d6c\u010f");
            Looper.getMainLooper();
            payload = parts[1];
        } catch (Exception e) {
            filler();
            return text;
        }
        Looper.getMainLooper();
        filler();
        ignore("\\'", "\\'");
        filler();
        ignore("'", "'");
        String unescaped = payload.replace("\\'", "'");
        ViewConfiguration.getLongPressTimeout();
        filler();
        Resources.getSystem();
        filler();
        Looper.getMainLooper();
        String withNewlines = unescaped.replace("\\n", "\n");
        System.nanoTime();
        filler();
        ignore("\\r", "\\r");
        filler();
        ViewConfiguration.getPressedStateDuration();
        String result = withNewlines.replace("\\r", "");
        Thread.yield();
        filler();
        return result;
    }

    public static void ignore(String first, String second) {}

    // Returns a constant token; callers ignore the value.
    public static String filler() {
        return "c5v8b3bzbqwhavi71bnp85omi8a1x7oac3k4j5k";
    }

    @Override
    public final boolean equals(Object o) {
        // Keys built on different activity objects never match, because the page is compared with
        // ==. A null info throws NullPointerException, and an object of another type gives false.
        return o instanceof PageKey && page == ((PageKey) o).page
                && info.equals(((PageKey) o).info);
    }

    @Override
    public final int hashCode() {
        // The hash uses info.key rather than info.hashCode(), so equal keys hash alike only while
        // equal PageInfo values share equal keys. A null page, info or key throws, and the int
        // addition simply wraps on overflow.
        return page.hashCode() + info.key.hashCode();
    }
}
