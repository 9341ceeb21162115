package com;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may change system settings (needed to set a ringtone).
 */
public final class WriteSettingsChecker {
    private WriteSettingsChecker() {
    }

    public static boolean canWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        }
        // Before M, WRITE_SETTINGS is an ordinary permission granted at install time.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_SETTINGS)
                == PackageManager.PERMISSION_GRANTED;
    }
}
