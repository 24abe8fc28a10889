/*
 * Turns the ListenerState in params into a PermissionDialog: callers fill params first, and
 * create() reads it once per dialog. Buttons get Messages from a new WebHandler rather than direct
 * listeners. When items or adapter is set, a RecycleListView becomes the dialog's view and is also
 * recorded in alert.listView.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertController;

import java.lang.ref.WeakReference;

import app.web.WebHandler;
import common.ListenerState;
import common.PermissionDialog;

public final class DialogBuilder {
    public final ListenerState params;

    public DialogBuilder(Context context) {
        this.params = new ListenerState(context);
    }

    public PermissionDialog create() {
        final ListenerState p = this.params;
        final PermissionDialog dialog = new PermissionDialog(p.context);
        // Button clicks come back as WebHandler mode 0 messages
        final WebHandler handler = new WebHandler();
        // Held weakly, so a queued button message does not keep a closed dialog alive.
        handler.owner = new WeakReference<>(dialog);
        dialog.setTitle(p.title);
        if (p.message != null) {
            dialog.setMessage(p.message);
        }
        if (p.positiveText != null) {
            // The button id goes in what, and its listener, possibly null, goes in obj.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.positiveText,
                    handler.obtainMessage(DialogInterface.BUTTON_POSITIVE, p.positiveListener));
        }
        if (p.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.negativeText,
                    handler.obtainMessage(DialogInterface.BUTTON_NEGATIVE, p.negativeListener));
        }
        if (p.items != null || p.adapter != null) {
            final AlertController.RecycleListView list = new AlertController.RecycleListView(p.context);
            // For items {"A", "B"} with no adapter, each row uses select_dialog_item.
            list.setAdapter(p.adapter != null ? p.adapter
                    : new ArrayAdapter<>(p.context, android.R.layout.select_dialog_item, p.items));
            if (p.singleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setItemChecked(p.checkedItem, true);
            }
            // The listener is chosen when create runs, while singleChoice below is read from
            // params at each click.
            final DialogInterface.OnClickListener listener = p.itemsListener != null ? p.itemsListener : p.onClickListener;
            list.setOnItemClickListener((parent, view, position, id) -> {
                listener.onClick(dialog, position);
                if (!p.singleChoice) {
                    dialog.dismiss();
                }
            });
            dialog.alert.listView = list;
            dialog.setView(list);
        }
        dialog.setOnCancelListener(p.cancelListener);
        return dialog;
    }
}
