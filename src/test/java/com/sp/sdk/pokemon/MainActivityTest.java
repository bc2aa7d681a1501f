/*
 * Robolectric tests that launch MainActivity and judge its startup work through files in the app's
 * external and internal files directories and through log messages under the tags "Unity" and
 * "XmwMatrix". The static helpers launch and logged are shared with the other test classes of the
 * package. Tests that seed marker, cache or count files must do so before launch, because the
 * activity acts on them during setup. Each log check reads ShadowLog, so tests clear it after
 * setup when only later calls should count.
 */
package com.sp.sdk.pokemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Directory names under the external files dir that the _NEED_FIX_ marker is expected to
     * remove; _need_restart_ is expected to remove only il2cpp.
     */
    static final String[] CACHES = {"il2cpp", "_download", "_patching", "patch"};
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() drives create, start, postCreate, resume and visible, so the content view and focus
     * exist before any assert runs.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Keeps only the message text, in the order it was logged, so tests can compare plain strings
     * and lists.
     */
    static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    File external(String name) {
        return new File(app.getExternalFilesDir(null), name);
    }

    File files(String name) {
        return new File(app.getFilesDir(), name);
    }

    /**
     * Parent directories come first because createNewFile throws IOException when the parent is
     * missing; an existing file is left as it is, and the same File is returned for chaining.
     */
    static File touch(File file) throws IOException {
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /**
     * Reads launcherCount whole with no trimming, so the file must hold exactly "1" with no
     * newline; a missing file throws.
     */
    String count() throws IOException {
        return new String(Files.readAllBytes(external("launcherCount").toPath()));
    }

    @Test
    public void firstLaunchCountsAndStartsUnityAndTheSdk() throws IOException {
        MainActivity activity = launch();

        // No launcherCount exists in a fresh test, so the first launch is expected to write "1".
        assertEquals("1", count());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        // XmwMatrix.initxmw logs "initxmw " plus its debug flag, so this proves the activity
        // passes true.
        assertTrue(logged("XmwMatrix").contains("initxmw true"));
        // SDKInterface.context must hold the launched activity, since the other bridge tests rely
        // on it after launch.
        assertSame(activity, SDKInterface.context);
    }

    @Test
    public void needFixClearsTheCachesAndTheDatabase() throws IOException {
        // A file inside each directory makes a non-recursive delete of the directory fail the
        // check.
        for (String cache : CACHES)
            touch(new File(external(cache), "file"));
        touch(external("_NEED_FIX_"));
        touch(files("user.db"));
        touch(files("libil2cpp.so"));

        launch();

        // The cache name is the assertion message, so a failure names the directory that survived.
        for (String cache : CACHES)
            assertFalse(cache, external(cache).exists());
        assertFalse(external("_NEED_FIX_").exists());
        assertFalse(files("user.db").exists());
        assertFalse(files("libil2cpp.so").exists());
    }

    @Test
    public void secondCountRemovesTheDatabaseAndStartsCountingAgain() throws IOException {
        // A stored count of "2" is expected to remove the database and libil2cpp.so and reset the
        // count, giving "1" after launch.
        Files.write(external("launcherCount").toPath(), "2".getBytes());
        touch(files("user.db"));
        touch(files("libil2cpp.so"));

        launch();

        assertFalse(files("user.db").exists());
        assertFalse(files("libil2cpp.so").exists());
        assertEquals("1", count());
    }

    @Test
    public void needRestartClearsIl2cppAlone() throws IOException {
        // The _download file and user.db are seeded too, to show that _need_restart_ removes less
        // than _NEED_FIX_ does.
        touch(new File(external("il2cpp"), "file"));
        File download = touch(new File(external("_download"), "file"));
        touch(external("_need_restart_"));
        touch(files("user.db"));

        launch();

        assertFalse(external("il2cpp").exists());
        assertTrue(download.exists());
        assertTrue(files("user.db").exists());
    }

    @Test
    public void obbPathNamesVersionCodeAndPackage() throws IOException {
        // Shared storage is added so that getObbDir has a place to live.
        ShadowEnvironment.addExternalDir("storage");
        // The expected name is main.<versionCode>.<packageName>.obb, here with version code 1.
        File obb = touch(new File(app.getObbDir(), "main.1.com.sp.sdk.pokemon.obb"));

        launch();

        // The full OBB path must appear as a Unity log message on its own.
        assertTrue(logged("Unity").contains(obb.getPath()));
    }

    @Test
    public void lifecycleReachesUnity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Clearing after setup keeps the startup entries out of the compared list.
        ShadowLog.clear();

        controller.pause().resume().windowFocusChanged(false).pause().stop().destroy();

        // The last "pause" is followed directly by "destroy", so stop() sends nothing to the
        // player; each pause() yields a focus loss and a pause entry.
        assertEquals(Arrays.asList("windowFocusChanged false", "pause", "resume", "windowFocusChanged true",
                "windowFocusChanged false", "windowFocusChanged false", "pause", "destroy"), logged("Unity"));
        activity.onUnityPlayerQuitted();
        // ShadowProcess records the kill of the test's own pid instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void inputAndMemoryReachUnity() {
        MainActivity activity = launch();
        ShadowLog.clear();

        // The back key must be consumed (true) and handed to injectEvent rather than finishing the
        // activity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);

        List<String> unity = logged("Unity");
        // The key event and two trim calls give just two entries, so only one of the two trim
        // levels reaches lowMemory.
        assertEquals(2, unity.size());
        // Only the prefix is compared because KeyEvent.toString also prints times and other fields
        // that vary.
        assertTrue(unity.get(0).startsWith("injectEvent KeyEvent { action=ACTION_DOWN"));
        assertEquals("lowMemory", unity.get(1));
    }
}
