/*
 * Each field stays null, false or -1 until a caller sets it, and create() leaves out each text
 * part whose field is null. For the list, adapter is used over items and itemsListener over
 * onClickListener.
 */
package common;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

// What a DialogBuilder has been given; create() reads it.
public final class ListenerState {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public DialogInterface.OnCancelListener cancelListener;
    public ListAdapter adapter;
    /**
     * The unchecked default; create passes it to setItemChecked only in single-choice mode.
     */
    public int checkedItem = -1;
    public DialogInterface.OnClickListener onClickListener;
    public boolean singleChoice;

    public ListenerState(Context context) {
        this.context = context;
    }
}
