/*
 * Checks whether the app holds the platform permission behind a PermissionType, picking that
 * permission by API level.
 */
package com;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, PermissionConstants.PermissionType type) {
        // Checked on every call, so a grant or revocation made in system settings is seen next
        // time; getPermission looks only at the API level.
        return ContextCompat.checkSelfPermission(context, getPermission(type))
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The platform permission of a type: audio files are READ_MEDIA_AUDIO from Android 13 (API 33)
     * on, READ_EXTERNAL_STORAGE before.
     */
    static String getPermission(PermissionConstants.PermissionType type) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }
}
