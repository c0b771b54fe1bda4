// Stand-in for Getui's com.igexin.sdk.message.GTNotificationMessage: a notification pushed to the app.
package com.igexin.sdk.message;

/** The app's handlers don't read the title or text; the stand-in keeps neither. */
public class GTNotificationMessage {

    public GTNotificationMessage(String title, String content) {
    }
}
