/*
 * Stores the signed-in user as JSON under one key of the persist_user SharedPreferences file, and
 * caches the parsed object together with the JSON it came from. getCurrentUser parses again only
 * when the stored JSON differs from the cached text. saveUser writes the file and both cached
 * fields together. Both methods are synchronized on the class, so the object and its text always
 * match.
 */
package com.mirelix.passenger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.support.GlobalContext;

/**
 * Keeps the signed-in user in SharedPreferences as JSON.
 */
public class PersistUtils {
    private static final String PREFS_NAME = "persist_user";
    private static final String KEY_USER = "current_user";
    private static final String KEY_STATUS = "user_status_";

    // The object last read, handed out again while the stored JSON is unchanged, so that a
    // caller may change it and pass it back to saveUser.
    private static User sUser;
    private static String sUserJson;

    private static SharedPreferences prefs() {
        return GlobalContext.getGlobalContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored user, or null when nobody has signed in
     */
    public static synchronized User getCurrentUser() {
        String json = prefs().getString(KEY_USER, null);
        if (json == null) {
            // An empty store clears the cache; sUserJson becomes null, so the next stored JSON
            // always differs and is parsed afresh.
            sUser = null;
        } else if (!json.equals(sUserJson)) {
            sUser = JsonUtils.getGson().fromJson(json, User.class);
        }
        sUserJson = json;
        return sUser;
    }

    public static synchronized void saveUser(User user) {
        String json = JsonUtils.getGson().toJson(user);
        prefs().edit().putString(KEY_USER, json).apply();
        sUser = user;
        sUserJson = json;
    }

    public static void saveUserStatus(Long accountId, String status) {
        // Each account gets its own key, user_status_ followed by the id; a null id gives the
        // suffix null.
        prefs().edit().putString(KEY_STATUS + accountId, status).apply();
    }
}
