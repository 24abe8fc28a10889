package common;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public final class PermissionDialog extends AlertDialog {
    // Holds the item list, when the dialog has one
    public final AlertController alert = new AlertController();

    public PermissionDialog(Context context) {
        super(context);
    }
}
