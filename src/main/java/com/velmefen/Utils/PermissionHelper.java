/*
 * Wraps the support library calls that check and request runtime permissions.
 */
package com.velmefen.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests runtime permissions.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * True only when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted; when no permissions are passed, nothing is
        // checked and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // The outcome arrives later through the activity's permission result callback, carrying
        // the same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
