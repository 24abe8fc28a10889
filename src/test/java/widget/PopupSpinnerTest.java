/*
 * A PopupSpinner inside a plain Activity is given three items and clicked. The test checks the
 * PermissionDialog that shows: its list uses the popup's own adapter, has the current selection
 * checked and carries the spinner's text direction and alignment. Clicking the third item must
 * select it and close both the dialog and the popup.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import common.PermissionDialog;
import k4mc.azx4.dvj8.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupSpinnerTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetConfig();
    }

    @Test
    public void clickShowsChoicesAndItemClickSelectsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null attribute set gives the spinner its default style.
        PopupSpinner spinner = new PopupSpinner(activity, null);
        // Attached before use so that its text direction and alignment are resolved from a real
        // parent.
        activity.setContentView(spinner);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                new String[] {"a", "b", "c"}));

        spinner.performClick();
        // The click's work may be posted, so the looper is drained before the dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();

        PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.alert.listView;
        assertSame(spinner.popup.adapter, list.getAdapter());
        assertEquals(3, list.getCount());
        // No item was chosen, so the spinner's default position 0 is the checked row.
        assertEquals(0, list.getCheckedItemPosition());
        // the spinner's resolved direction and alignment, set on the list (which would inherit)
        assertEquals(View.TEXT_DIRECTION_FIRST_STRONG, list.getRawTextDirection());
        assertEquals(spinner.getTextDirection(), list.getRawTextDirection());
        assertEquals(View.TEXT_ALIGNMENT_GRAVITY, list.getRawTextAlignment());
        assertEquals(spinner.getTextAlignment(), list.getRawTextAlignment());

        // Position and id 2 are the item "c".
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, spinner.getSelectedItemPosition());
        assertFalse(dialog.isShowing());
        // Both must close, not just the dialog the popup shows.
        assertFalse(spinner.popup.isShowing());
    }
}
