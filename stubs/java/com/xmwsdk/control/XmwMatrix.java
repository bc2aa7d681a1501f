/*
 * Stand-in for the XMW SDK, the channel's sign-in and billing SDK, which is not rebuilt. It logs
 * each call under the tag "XmwMatrix". Sign-in, logout and exit answer at once that this is a
 * stand-in; pay answers unpaid. No account is made up.
 */
package com.xmwsdk.control;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.xmwsdk.inface.XmwIDispatcherCallback;
import com.xmwsdk.model.GameRoleInfo;
import com.xmwsdk.model.PayInfo;

import java.util.Arrays;

public class XmwMatrix {
    public static final int STAND_IN = -1;
    public static final int UNPAID = -2;
    private static final String NO_SIGN_IN = "XMW SDK stand-in: no sign-in service";
    private static final String TAG = "XmwMatrix";
    private static final XmwMatrix instance = new XmwMatrix();

    /** Set by setChangeUserCallBack; the SDK calls it when the player switches account. */
    public XmwIDispatcherCallback changeUserCallBack;

    public static XmwMatrix getInstance() {
        return instance;
    }

    public void setChangeUserCallBack(XmwIDispatcherCallback callback) {
        Log.i(TAG, "setChangeUserCallBack");
        changeUserCallBack = callback;
    }

    public void invokeLogin(Activity activity, XmwIDispatcherCallback callback, boolean awayLogin) {
        Log.i(TAG, "invokeLogin " + awayLogin);
        callback.onFinished(STAND_IN, NO_SIGN_IN);
    }

    public void logoutXMW(Activity activity, XmwIDispatcherCallback callback) {
        Log.i(TAG, "logoutXMW");
        callback.onFinished(STAND_IN, NO_SIGN_IN);
    }

    public void exitXMW(Activity activity, XmwIDispatcherCallback callback) {
        Log.i(TAG, "exitXMW");
        callback.onFinished(STAND_IN, NO_SIGN_IN);
    }

    public void invokePay(Activity activity, XmwIDispatcherCallback callback, PayInfo payInfo) {
        Log.i(TAG, "invokePay " + payInfo);
        callback.onFinished(UNPAID, "XMW SDK stand-in: unpaid");
    }

    public void setGameRole(GameRoleInfo roleInfo) {
        Log.i(TAG, "setGameRole " + roleInfo);
    }

    public void upDataRole(GameRoleInfo roleInfo) {
        Log.i(TAG, "upDataRole " + roleInfo);
    }

    public void initxmw(Activity activity, boolean debug) {
        Log.i(TAG, "initxmw " + debug);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "onWindowFocusChanged " + hasFocus);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }
}
