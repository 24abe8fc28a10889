/*
 * Everything runs in one test method against whatever AppConfig already holds, with no reset
 * first, so only the two -D overrides change the launch. After the launch, print walks the decor
 * view depth-first, printing one line per visible view with its class name, app resource name and
 * text. Each level down adds two spaces of indent.
 */
package k4mc.azx4.dvj8;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.web.AppConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: BrowserActivity under Robolectric, its home address from -Dhome and the web
 * view kind from -Dx5 (true: X5, false: system), then prints what the screen shows.
 * mvn -q test -Dtest=Start -Dhome=https://example.org -Dx5=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Each property falls back to the current static value, so leaving out -Dhome or -Dx5
        // keeps that setting as it is.
        AppConfig.homeUrls = System.getProperty("home", AppConfig.homeUrls);
        // parseBoolean gives true only for "true" in any letter case, so a misspelt -Dx5 launches
        // the system view.
        AppConfig.useX5 = Boolean.parseBoolean(System.getProperty("x5", String.valueOf(AppConfig.useX5)));
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // Moves the paused main looper on by 100 ms so that posted work, such as the first page
        // load, has run before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("Visible views:");
        print(activity.getWindow().getDecorView(), "  ");
        System.out.println("URL bar: \"" + activity.urlInput.getText() + "\"");
        // The label follows useX5, but loadedUrl picks the view by the class of webContainer.
        System.out.println((AppConfig.useX5 ? "X5" : "System") + " web view asked to load: " + TestSupport.loadedUrl(activity));
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids in the app's own package (top byte 0x7f, for example 0x7f0a0012 >>> 24 = 0x7f)
        // are looked up by name. Framework ids and NO_ID (-1) get no name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " @" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text);
        // A WebView's internal children are not listed.
        if (view instanceof ViewGroup && !(view instanceof android.webkit.WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
