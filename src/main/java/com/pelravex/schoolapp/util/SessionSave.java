package com.pelravex.schoolapp.util;

import android.content.Context;

/**
 * Keeps the signed-in student's values, one string per key. An unset key reads "".
 */
public class SessionSave {

    private static final String PREFS = "schoolapp_session";

    public static void saveSession(String key, String value, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSession(String key, Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
