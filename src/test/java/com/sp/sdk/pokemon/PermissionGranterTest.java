/*
 * Tests for PermissionGranter.grantPermission, whose answer reaches the game as one
 * UnitySendMessage to SpPlugin_listener's permissionRequestCallbackInternal carrying
 * PERMISSION_GRANTED or PERMISSION_DENIED. Three paths are covered: a permission already held, a
 * missing one asked through a fragment with request code 9001, and no current activity.
 */
package com.sp.sdk.pokemon;

import static com.sp.sdk.pokemon.MainActivityTest.logged;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionGranterTest {
    static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * Requires exactly one UnitySendMessage line, so a missing or doubled answer fails, while
     * other Unity log lines are ignored.
     */
    static void assertAnswered(String answer) {
        assertEquals(Collections.singletonList("UnitySendMessage SpPlugin_listener permissionRequestCallbackInternal " + answer),
                logged("Unity").stream().filter(message -> message.startsWith("UnitySendMessage")).toList());
    }

    @Test
    public void heldPermissionIsGrantedAtOnce() {
        // Granting on the application's shadow makes the permission check pass without any
        // request.
        shadowOf(MainActivityTest.launch().getApplication()).grantPermissions(CAMERA);
        ShadowLog.clear();

        PermissionGranter.grantPermission(CAMERA);

        assertAnswered(PermissionGranter.PERMISSION_GRANTED);
    }

    @Test
    public void missingPermissionIsAskedThroughTheFragment() {
        MainActivity activity = MainActivityTest.launch();
        ShadowActivity shadow = shadowOf(activity);
        // Both results run on the same activity, which also checks that a second request works
        // after the first fragment is gone.
        for (int result : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            ShadowLog.clear();
            PermissionGranter.grantPermission(CAMERA);
            // Idling the main looper commits the fragment transaction so its permission request is
            // actually started.
            shadowOf(Looper.getMainLooper()).idle();

            // Robolectric records the permission request as an activity started for result, which
            // carries the request code and permission names.
            ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
            assertEquals(9001, request.requestCode);
            assertArrayEquals(new String[] {CAMERA},
                    request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
            // The results array lines up with the names array, index for index.
            shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {CAMERA})
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
            // A second idle delivers the result to the fragment and runs its removal.
            shadowOf(Looper.getMainLooper()).idle();

            assertAnswered(result == PackageManager.PERMISSION_GRANTED
                    ? PermissionGranter.PERMISSION_GRANTED : PermissionGranter.PERMISSION_DENIED);
            // Removal is checked so repeated requests don't pile up fragments on the activity.
            assertTrue(activity.getFragmentManager().getFragments().isEmpty());
        }
    }

    @Test
    public void noActivityIsDenied() {
        // With UnityPlayer.currentActivity cleared, the request is expected to be answered as
        // denied without asking.
        UnityPlayer.currentActivity = null;

        PermissionGranter.grantPermission(CAMERA);

        assertAnswered(PermissionGranter.PERMISSION_DENIED);
    }
}
