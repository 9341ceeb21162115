package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where its permissions can be granted.
 */
public final class PermissionNavigator {
    private PermissionNavigator() {
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(settingsIntent(activity));
    }

    static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
