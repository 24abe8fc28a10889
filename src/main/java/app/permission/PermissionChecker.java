/*
 * A thin wrapper over Context.checkSelfPermission that returns PackageManager.PERMISSION_GRANTED
 * or PERMISSION_DENIED.
 */
package app.permission;

import android.content.Context;

public final class PermissionChecker {
    // 0 when granted
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
