/*
 * A view-less fragment that carries one permission name in its "requested" argument and asks for
 * it under request code 9001 when started. It turns the result into a single Unity message through
 * PermissionGranter's callback names, then removes itself. newInstance builds it because the
 * argument bundle must be attached before the fragment is added.
 */
package com.sp.sdk.pokemon;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class PermissionRequestFragment extends Fragment {

    /**
     * The framework needs a public no-argument constructor to recreate fragments. State travels
     * only through the arguments bundle.
     */
    public PermissionRequestFragment() {
    }

    public static PermissionRequestFragment newInstance(String permission) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();

        Bundle args = new Bundle();
        args.putString("requested", permission);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        Log.i("PermissionGranter", "onRequestPermissionsResult");

        Bundle arguments = getArguments();
        arguments.getString("requested");

        // Results for any other request code are ignored, and the fragment stays attached.
        if (requestCode != 9001) {
            return;
        }

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Log.i("PermissionGranter", "PERMISSION_GRANTED");

            // Only the first result is read because exactly one permission is requested in
            // onStart.
            UnityPlayer.UnitySendMessage(
                    PermissionGranter.UNITY_CALLBACK_GAMEOBJECT_NAME,
                    PermissionGranter.UNITY_CALLBACK_METHOD_NAME,
                    PermissionGranter.PERMISSION_GRANTED
            );
        } else {

            Log.i("PermissionGranter", "PERMISSION_DENIED");

            UnityPlayer.UnitySendMessage(
                    PermissionGranter.UNITY_CALLBACK_GAMEOBJECT_NAME,
                    PermissionGranter.UNITY_CALLBACK_METHOD_NAME,
                    PermissionGranter.PERMISSION_DENIED
            );
        }

        // Remove this fragment
        FragmentTransaction transaction = UnityPlayer.currentActivity.getFragmentManager().beginTransaction();
        // Removal matters because onStart requests again each time it runs, so a fragment left
        // attached would re-prompt after the activity restarts.
        transaction.remove(this);
        transaction.commit();

    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle arguments = getArguments();
        String  permission = arguments.getString("requested");
        try {

            String[] PERMISSIONS_REQ = {permission};
            Log.i("PermissionGranter", "fragment start " + PERMISSIONS_REQ[0]);

            // 9001 must match the code checked in onRequestPermissionsResult.
            requestPermissions(
                    PERMISSIONS_REQ,
                    9001
            );

        } catch (Exception e) {
            Log.w("PermissionGranter", String.format("Unable to request permission: %s", e.getMessage()));
            // If requestPermissions throws, Unity is told denied. No result callback follows in
            // that case.
            UnityPlayer.UnitySendMessage(
                    PermissionGranter.UNITY_CALLBACK_GAMEOBJECT_NAME,
                    PermissionGranter.UNITY_CALLBACK_METHOD_NAME,
                    PermissionGranter.PERMISSION_DENIED
            );
        }
    }

}
