package k4mc.azx4.dvj8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.browser.view.TouchWebView;
import app.client.main.web.SystemWebView;
import app.web.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetConfig();
        // Set after resetConfig, so this is the value the started activity reads.
        AppConfig.homeUrls = "https://home.test/app";
    }

    @Test
    public void startLoadsHomeInEachWebViewKind() {
        AppConfig.useX5 = true;
        BrowserActivity x5 = TestSupport.start();
        assertTrue(x5.webContainer instanceof TouchWebView);
        assertTrue(TestSupport.loadedUrl(x5).startsWith("https://home.test/app?"));

        AppConfig.useX5 = false;
        BrowserActivity system = TestSupport.start();
        assertTrue(system.webContainer instanceof SystemWebView);
        // With the system view, the loaded address also becomes currentUrl.
        assertEquals(system.currentUrl, TestSupport.loadedUrl(system));
        assertTrue(system.currentUrl.startsWith("https://home.test/app?"));
    }

    @Test
    public void destroyedActivityLeavesTheEventBus() {
        // setup runs create, start and resume; the activity must be on the bus by then.
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }
}
