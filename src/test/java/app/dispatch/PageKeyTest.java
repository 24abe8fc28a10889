/*
 * Checks that PageKey works as a HashMap key. A new key built from the same BrowserActivity and an
 * equal PageInfo finds the stored value. A different PageInfo text, or a different activity, makes
 * the keys unequal.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import java.util.Map;

import k4mc.azx4.dvj8.BrowserActivity;
import k4mc.azx4.dvj8.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageKeyTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetConfig();
    }

    @Test
    public void keysMatchOnSamePageAndEqualInfo() {
        // get() creates the activities without running their lifecycle; two instances are needed
        // for the activity case.
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class).get();
        BrowserActivity other = Robolectric.buildActivity(BrowserActivity.class).get();
        Map<PageKey, String> map = new HashMap<>();
        map.put(new PageKey(page, new PageInfo("k")), "v");

        // A fresh equal key must also hash alike, or this lookup returns null.
        assertEquals("v", map.get(new PageKey(page, new PageInfo("k"))));
        assertNotEquals(new PageKey(page, new PageInfo("k")), new PageKey(page, new PageInfo("j")));
        assertNotEquals(new PageKey(page, new PageInfo("k")), new PageKey(other, new PageInfo("k")));
    }
}
