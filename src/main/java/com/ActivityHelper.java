package com;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Status bar style of the music screens: a light bar with dark icons over the light screens
 * (from Android M, which first has dark status bar icons).
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void setUp(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
