/*
 * Reads and writes the app's private preference file through Utils.context, so nothing here works
 * before MainActivity has set that context.
 */
package com.callevex.piaon.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's stored values. Sign-in, which is not part of this code, stores the user id under
 * Constants.user_unique_id in these preferences.
 */
public class Preferences {

    public static final String NAME = "piaon";

    private static SharedPreferences get() {
        return Utils.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        // Returns "" when no user has signed in, and callers still send that empty id to the
        // server.
        return get().getString(Constants.user_unique_id, "");
    }

    /**
     * apply updates the in-memory values at once and writes them to disk in the background.
     */
    public static void setMaxAdClick(int maxAdClick) {
        get().edit().putInt(Constants.max_click, maxAdClick).apply();
    }
}
