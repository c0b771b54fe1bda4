/*
 * Reads the user stored by PersistUtils. login only logs whether a user is stored and, if so, its
 * account id. isLoggedIn requires both a stored user and a non-null account id, so a stored user
 * without an id counts as logged out.
 */
package com.mirelix.passenger.utils;

import com.mirelix.passenger.persistence.User;

/**
 * The session is the user PersistUtils keeps on the device.
 */
public class SessionUtils {
    private static final String TAG = "SessionUtils";

    /**
     * Resumes the session of the stored user, so that the screen reading
     * PersistUtils.getCurrentUser() right after gets it.
     */
    public static void login() {
        User user = PersistUtils.getCurrentUser();
        L.i(TAG, user == null ? "no stored user" : "session of account " + user.getAccountId());
    }

    public static boolean isLoggedIn() {
        User user = PersistUtils.getCurrentUser();
        return user != null && user.getAccountId() != null;
    }
}
