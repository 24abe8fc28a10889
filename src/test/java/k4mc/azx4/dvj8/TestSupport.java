package k4mc.azx4.dvj8;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import app.browser.view.TouchWebView;
import app.web.AppConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

public final class TestSupport {
    private static final Map<Field, Object> DEFAULTS = new HashMap<>();

    static {
        try {
            for (Field field : AppConfig.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    DEFAULTS.put(field, field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    // AppConfig back to its defaults, AppGlobals' flag and FileProvider's roots cleared: static state
    // outlives a test, and each test has a new external files folder
    public static void resetConfig() throws ReflectiveOperationException {
        for (Map.Entry<Field, Object> entry : DEFAULTS.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        AppGlobals.backPending = false;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    // BrowserActivity started as the launcher starts it, its web view set up
    public static BrowserActivity start() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // The address the shown web view was last asked to load
    public static String loadedUrl(BrowserActivity activity) {
        android.webkit.WebView view = activity.webContainer instanceof TouchWebView
                ? (android.webkit.WebView) activity.x5WebView.getView() : activity.systemWebView;
        return shadowOf(view).getLastLoadedUrl();
    }
}
