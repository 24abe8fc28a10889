/*
 * A click handler with two jobs picked by mode. Mode 0 treats data as an address: it wraps the
 * address in a ResultCallable and the activity in a ResultConsumer. It stores them with the main
 * handler on a DownloadDialogTask, then submits the task through AppUtils.getDialogHandler(). Any
 * other mode treats data as a TextView, copies its text to the clipboard and echoes it in a toast.
 */
package app.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.dialog.AppUtils;
import async.ResultCallable;
import async.ResultConsumer;
import k4mc.azx4.dvj8.AppGlobals;
import k4mc.azx4.dvj8.BrowserActivity;

// 0 starts the transfer of the address in data; 1 copies the text of the view in data.
public final class ViewActionListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final Object data;
    public final int mode;

    public ViewActionListener(BrowserActivity activity, Object data, int mode) {
        this.activity = activity;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        BrowserActivity activity = this.activity;
        if (this.mode == 0) {
            DownloadDialogTask transfer = new DownloadDialogTask();
            // The task's fields named owner, activity and url receive the main handler, the
            // callable and the consumer, in that order. All three are set before submit.
            transfer.owner = AppGlobals.mainHandler;
            transfer.activity = new ResultCallable(activity, (String) this.data);
            transfer.url = new ResultConsumer(activity);
            AppUtils.getDialogHandler().submit(transfer);
            return;
        }
        // Every mode other than 0 lands here and casts data to TextView, so data must be one.
        CharSequence text = ((TextView) this.data).getText();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
