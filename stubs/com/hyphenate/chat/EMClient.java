// Stand-in for Hyphenate's com.hyphenate.chat.EMClient (a chat service; the served SDK needs native
// libraries and has another listener API): no chat server is reached, so a login always succeeds
// and is recorded.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String user, String password, EMCallBack callback) {
        currentUser = user;
        // Calls back at once, on the caller's thread, unlike Hyphenate's asynchronous login.
        callback.onSuccess();
    }

    /** The user last logged in, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
