// Stand-in for Hyphenate's com.hyphenate.EMCallBack (a chat service; the served SDK needs native libraries): an operation's outcome.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
