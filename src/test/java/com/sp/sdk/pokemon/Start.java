package com.sp.sdk.pokemon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays Android's part and no more. It launches MainActivity (create, start, resume)
 * with the project's manifest and stand-ins and prints the log. The plain test run leaves it out;
 * run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        // A device's shared storage, which holds the OBB dir.
        ShadowEnvironment.addExternalDir("storage");
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }
}
