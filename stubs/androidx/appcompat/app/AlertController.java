package androidx.appcompat.app;

import android.content.Context;
import android.widget.ListView;

/**
 * Stand-in for the part of appcompat's internal AlertController that the app calls: the list
 * view of a dialog. No served package has it under these names.
 */
public class AlertController {
    public RecycleListView listView;

    public static class RecycleListView extends ListView {
        public RecycleListView(Context context) {
            super(context);
        }
    }
}
