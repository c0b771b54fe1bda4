// Stand-in for Getui's com.igexin.sdk.message.GTTransmitMessage: a pass-through message (the code only names the type).
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
