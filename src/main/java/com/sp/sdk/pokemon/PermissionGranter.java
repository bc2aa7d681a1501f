/*
 * Lets Unity ask for one Android runtime permission and reports the outcome through
 * UnitySendMessage to a fixed GameObject and method, with PERMISSION_GRANTED or PERMISSION_DENIED
 * as the payload. Below API 23, or when the permission is already held, the answer is sent at
 * once. Otherwise a PermissionRequestFragment is attached and replies later, so grantPermission
 * returns before the user answers.
 */
package com.sp.sdk.pokemon;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class PermissionGranter {

    /**
     * These names and payloads are shared with PermissionRequestFragment, so both classes reach
     * the same Unity listener.
     */
    public static final String UNITY_CALLBACK_GAMEOBJECT_NAME = "SpPlugin_listener";
    public static final String UNITY_CALLBACK_METHOD_NAME = "permissionRequestCallbackInternal";
    public static final String PERMISSION_GRANTED = "PERMISSION_GRANTED";
    public static final String PERMISSION_DENIED = "PERMISSION_DENIED";

    /**
     * Builds a file:// Uri for the given path.
     * @param url The path of the file
     * @return file Uri below Android N, {@code null} otherwise.
     */
    public static Uri GetUri(String url) {
        boolean isNewerThanNougat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

        File file = new File(url);
        return isNewerThanNougat ? null : Uri.fromFile(file);
    }

    public static void grantPermission(final String permission) {
        final Activity activity = UnityPlayer.currentActivity;
        final String message = "grantPermission "+permission;
        Log.i("PermissionGranter", message);

        // Before API 23 permissions are granted at install time, so granted is reported without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i("PermissionGranter", "Build.VERSION.SDK_INT < 23 (" + Build.VERSION.SDK_INT + ")");

            UnityPlayer.UnitySendMessage(
                    UNITY_CALLBACK_GAMEOBJECT_NAME,
                    UNITY_CALLBACK_METHOD_NAME,
                    PERMISSION_GRANTED
            );

            return;
        }

        try {
            if (activity.checkCallingOrSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i("PermissionGranter", "already granted");

                UnityPlayer.UnitySendMessage(
                        UNITY_CALLBACK_GAMEOBJECT_NAME,
                        UNITY_CALLBACK_METHOD_NAME,
                        PERMISSION_GRANTED
                );
            } else {
                // request
                PermissionRequestFragment permissionFragment = PermissionRequestFragment.newInstance(permission);

                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                // Container id 0 adds the fragment without a view. Its onStart then issues the
                // actual request.
                transaction.add(0, permissionFragment);
                transaction.commit();
            }
        } catch (Exception e) {
            // Any failure, including a null current activity, is reported to Unity as denied so
            // the caller still gets one answer.
            Log.w("PermissionGranter", String.format("Unable to request permission: %s", e.getMessage()));
            UnityPlayer.UnitySendMessage(
                    UNITY_CALLBACK_GAMEOBJECT_NAME,
                    UNITY_CALLBACK_METHOD_NAME,
                    PERMISSION_DENIED
            );
        }
    }

}
