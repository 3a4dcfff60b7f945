/*
 * One static wrapper over ContextCompat.checkSelfPermission, which asks the context whether the
 * app holds the permission right now.
 */
package app.permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public final class PermissionHelper {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the given permission. */
    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
