/*
 * Stand-in for the XMW SDK's callback type; the channel's sign-in and billing SDK is not rebuilt.
 */
package com.xmwsdk.inface;

public interface XmwIDispatcherCallback {
    void onFinished(int code, String msg);
}
