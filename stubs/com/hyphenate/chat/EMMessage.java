// Stand-in for Hyphenate's com.hyphenate.chat.EMMessage: a message with its sender, body and string attributes.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private final String from;
    private final EMMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();

    public EMMessage(String from, EMMessageBody body) {
        this.from = from;
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        return value == null ? defaultValue : value;
    }
}
