// Stand-in for Hyphenate's com.hyphenate.chat.EMChatManager: keeps the message listeners. No chat
// server is reached; a test hands messages in with deliverMessages.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new ArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * For tests: delivers messages, as the chat server does, to every registered listener, on the
     * caller's thread. Command messages (an EMCmdMessageBody) go to onCmdMessageReceived, the rest
     * to onMessageReceived.
     */
    public void deliverMessages(List<EMMessage> messages) {
        List<EMMessage> commands = new ArrayList<>();
        List<EMMessage> others = new ArrayList<>();
        for (EMMessage message : messages) {
            (message.getBody() instanceof EMCmdMessageBody ? commands : others).add(message);
        }
        for (EMMessageListener listener : new ArrayList<>(listeners)) {
            if (!others.isEmpty()) {
                listener.onMessageReceived(others);
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(commands);
            }
        }
    }
}
