/*
 * Reads and writes boolean flags in a private SharedPreferences file named "prefs", apart from the
 * default preferences file; putBoolean saves through apply, which writes to disk asynchronously.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's simple settings (e.g. "is_first_start_app").
 */
public final class Prefs {
    private static final String FILE = "prefs";

    private Prefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
