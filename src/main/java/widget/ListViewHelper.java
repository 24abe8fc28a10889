/*
 * Each method applies one value to a ListView: setPosition sets its text direction, and setOffset
 * sets its text alignment.
 */
package widget;

import android.widget.ListView;

public final class ListViewHelper {
    public static void setPosition(ListView listView, int textDirection) {
        listView.setTextDirection(textDirection);
    }

    public static void setOffset(ListView listView, int textAlignment) {
        listView.setTextAlignment(textAlignment);
    }
}
