/*
 * Turns a dialog button press into an action on BrowserActivity. A non-null target takes priority
 * over mode and is opened with ACTION_VIEW; otherwise mode picks the branch. The constructor
 * decides which path applies, since only the UpdateChecker one sets target. Mode 2 also reads
 * which, the position of the tapped item, so it expects a list dialog whose first two items are
 * the camera and the file picker.
 */
package app.browser;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import app.permission.PermissionRequester;
import app.ui.dialog.UpdateChecker;
import k4mc.azx4.dvj8.BrowserActivity;

/**
 * 0 opens the all-files-access settings, 1 asks for the storage permission, 2 acts on a file
 * chooser item, 3 and 4 leave the app; built by UpdateChecker, it opens the update target.
 */
public final class ActionDialogListener implements DialogInterface.OnClickListener {
    public final BrowserActivity activity;
    public final String target;
    public final int mode;

    /**
     * Leaves target null, so onClick always dispatches on mode.
     */
    public ActionDialogListener(BrowserActivity activity, int mode) {
        this.activity = activity;
        this.target = null;
        this.mode = mode;
    }

    /**
     * The activity comes from the checker's context field. A null target here falls back to mode,
     * the same as the other constructor.
     */
    public ActionDialogListener(UpdateChecker checker, String target, int mode) {
        this.activity = checker.context;
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BrowserActivity activity = this.activity;
        // Checked before mode, so a target set by the checker overrides whatever mode holds.
        if (this.target != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.target)));
            return;
        }
        switch (this.mode) {
            case 0:
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
                return;
            case 1:
                PermissionRequester.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE});
                return;
            case 2:
                // which 0 takes a photo into cameraImageUri with request code 11. which 1 picks
                // any number of files of any type with request code 10000. Any other position
                // calls cancelFileCallbacks.
                if (which == 0) {
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);
                    // Lets the camera app write to the output URI it was given.
                    camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivityForResult(camera, 11);
                } else if (which == 1) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                    pick.addCategory(Intent.CATEGORY_OPENABLE);
                    pick.setType("*/*");
                    pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    activity.startActivityForResult(pick, 10000);
                } else {
                    activity.cancelFileCallbacks();
                }
                return;
            // Every mode other than 0, 1 and 2, including 3 and 4, finishes this activity and
            // those below it in the task.
            default:
                activity.finishAffinity();
        }
    }
}
