/*
 * Asks the activity for the given permissions with one fixed request code, so every caller's
 * result arrives in the same permission callback.
 */
package app.permission;

import android.app.Activity;

public final class PermissionRequester {
    // BrowserActivity.onRequestPermissionsResult reads request code 1
    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 1);
    }
}
