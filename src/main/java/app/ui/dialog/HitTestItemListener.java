/*
 * Acts on the item picked in the image long-press menu built by ImageLongPressHandler or its X5
 * twin WebLongClickListener. Each constructor takes the image address from that view's hit-test
 * result. Saving passes the address to DownloadStarter as if the page had started a download.
 * Copying puts it on the clipboard with a toast, and sharing sends it as plain text through a
 * chooser.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Toast;

import app.browser.DownloadStarter;
import k4mc.azx4.dvj8.BrowserActivity;
import k4mc.azx4.dvj8.R;

// Image long-press menu: 0 save the image, 1 copy its link, 2 share its link, 3 close.
public final class HitTestItemListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String url;

    public HitTestItemListener(WebLongClickListener owner, com.tencent.smtt.sdk.WebView.HitTestResult result) {
        this.activity = owner.activity;
        this.url = result.getExtra();
    }

    public HitTestItemListener(ImageLongPressHandler owner, WebView.HitTestResult result) {
        this.activity = owner.activity;
        this.url = result.getExtra();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissed first, because a single-choice list stays open after a pick. Item 3, or any
        // other position, only closes the menu.
        dialog.dismiss();
        Activity activity = this.activity;
        if (which == 0) {
            // Requires activity to be a BrowserActivity, or the cast fails. Only the address is
            // given; user agent, disposition and MIME type are null and the length is 0.
            new DownloadStarter((BrowserActivity) activity).onDownloadStart(this.url, null, null, null, 0L);
        } else if (which == 1) {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText(null, this.url));
            Toast.makeText(activity, R.string.link_copied, Toast.LENGTH_SHORT).show();
        } else if (which == 2) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, this.url);
            activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_link)));
        }
    }
}
