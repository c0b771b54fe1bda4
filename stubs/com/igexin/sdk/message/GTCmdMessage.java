// Stand-in for Getui's com.igexin.sdk.message.GTCmdMessage: a command result (the code only names the type).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
