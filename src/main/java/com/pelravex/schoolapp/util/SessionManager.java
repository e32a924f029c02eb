package com.pelravex.schoolapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records that a user has signed in, in its own preferences file.
 */
public class SessionManager {

    private static final String PREFS = "schoolapp_login";
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String name, String email) {
        pref.edit().putBoolean("IsLoggedIn", true).putString("name", name).putString("email", email).apply();
    }
}
