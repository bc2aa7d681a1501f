/*
 * Hosts a UnityPlayer view and forwards lifecycle, input, configuration, permission and result
 * callbacks to the player and to XmwMatrix. Before the player exists, onCreate runs a recovery
 * pass. It reads a launch counter from external storage, clears cached directories when marker
 * files are present, and deletes user.db and libil2cpp.so once the counter reaches 2. It then
 * loads native code through Boostrap with the expansion-file path. The static mainActivity field
 * hands this instance to Share and SDKInterface.
 */
package com.sp.sdk.pokemon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.sp.sdk.Boostrap;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;
import com.xmwsdk.control.XmwMatrix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class MainActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    protected UnityPlayer mUnityPlayer;

    public static MainActivity mainActivity;

    /**
     * Joins all lines without separators, so a file holding "12\n" yields "12". A missing file or
     * a read error is logged and yields "".
     */
    private String ReadFromFile(String path) {
        FileInputStream finstream;
        String ret = "";
        try {
            File file = new File(path);
            finstream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(finstream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            finstream.close();
            ret = stringBuilder.toString();
        } catch (FileNotFoundException e) {
            Log.e("Unity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("Unity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    /**
     * Overwrites the whole file with data in the platform default charset. Write errors are only
     * logged, so callers cannot tell that the counter was not saved.
     */
    private void WriteToFile(String fullPath, String data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(fullPath));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }


    /**
     * Copies src into desc in 1024-byte chunks, creating desc and its parent folders first when
     * desc does not exist. Both streams are closed in finally blocks, inner first.
     */
    public static void copyFile(File src, File desc) throws IOException {
        Log.i("Unity", src.getAbsolutePath());
        FileInputStream fis = new FileInputStream(src);
        try {
            if (!desc.exists()) {
                Log.i("Unity", "2"+desc.getAbsolutePath());
                // mkdirs also returns false when the parent already exists, so this log line alone
                // does not mean the copy will fail. A real failure surfaces when FileOutputStream
                // throws.
                if(!desc.getParentFile().mkdirs()){
                    Log.e("Unity", "创建文件夹"+desc.getParentFile()+"失败");
                }
                if(!desc.createNewFile()){
                    Log.e("Unity", "创建文件"+desc.getAbsolutePath()+"失败");
                }

            }
            FileOutputStream fos = new FileOutputStream(desc);
            try {
                int count;
                byte[] buffer = new byte[1024];
                while ((count = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
    }

    /**
     * Recursively removes the four cache folders under the app's external files area. Used when a
     * fix marker is found or when user.db is missing after native init.
     */
    void DeleteAllCache(){
        SDKInterface.deleteDir(getExternalFilesDir("il2cpp").getAbsolutePath());
        SDKInterface.deleteDir(getExternalFilesDir("_download").getAbsolutePath());
        SDKInterface.deleteDir(getExternalFilesDir("_patching").getAbsolutePath());
        SDKInterface.deleteDir(getExternalFilesDir("patch").getAbsolutePath());
    }

    /**
     * ACTION_MULTIPLE events bypass normal dispatch and go straight to Unity. All other key events
     * reach onKeyDown/onKeyUp, which inject them as well.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XmwMatrix.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        XmwMatrix.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here. Marker and counter handling run before super.onCreate and before the
     * native libraries load, so deleted files are already gone when native init runs. The
     * UnityPlayer is created only after Boostrap has initialised.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mainActivity = this;
        // Only the il2cpp cache is cleared for this marker. The marker file itself is not removed
        // here.
        File restartFile = new File(getExternalFilesDir(null).getAbsolutePath()+"/_need_restart_");
        if(restartFile.exists()){
            Log.d("Unity", "restartFile.exists");
            SDKInterface.deleteDir(getExternalFilesDir("il2cpp").getAbsolutePath());
        }
        String dbpath = "/user.db";
        String countPath = getExternalFilesDir(null).getAbsolutePath()+"/launcherCount";
        int launcherCount = 0;
        String s = ReadFromFile(countPath); // "" if it's empty
        if (s != ""){
            try{
                // Text that is not a number, such as "abc", falls back to a count of 0.
                launcherCount = Integer.parseInt(s);
            }
            catch(Exception e){
                launcherCount = 0;
            }
        }
        //if has _NEED_FIX_ file,then clear cache
        File needfix = new File(getExternalFilesDir(null).getAbsolutePath()+"/_NEED_FIX_");
        if(needfix.exists()){
            DeleteAllCache();
            needfix.delete();
            // Setting 100 forces the >= 2 branch below in this same launch, so a fix marker also
            // removes user.db and libil2cpp.so.
            launcherCount = 100;
        }

        //If the launch counter reaches 2, delete the database and lib files
        if(launcherCount >= 2)
        {
            // Both deletions swallow exceptions, so a file that cannot be removed does not stop
            // startup. Trace with no other writer: absent file gives 1, then 2, and the third
            // launch reads 2, deletes, and stores 1.
            Log.d("Unity", "launcherCount>=2");
            try{
                File userDb = new File(getFilesDir().getAbsolutePath() + dbpath);
                userDb.delete();
            }
            catch(Exception e){
                //ignore
            }
            try{
                String libPath = getFilesDir().getAbsolutePath();
                File il2cppLib= new File(libPath + "/libil2cpp.so");
                il2cppLib.delete();
            }
            catch (Exception e){
                //ignore
            }
            launcherCount = 0;
        }

        // Incremented and saved on every launch before the engine starts.
        launcherCount++;
        WriteToFile(countPath, String.valueOf(launcherCount));

        // A window feature must be requested before setContentView, which happens further down.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //start crashreport
        CrashReport.initCrashReport(getApplicationContext());

        // The possibly rewritten "unity" extra is stored back so that later reads of this intent
        // see the updated arguments. getStringExtra gives null when no such extra is present.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // Stays 0 if the package lookup throws, which changes the expected OBB name below.
        int verCode = 0;
        try
        {
            verCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        }
        catch(Exception e)
        {

        }

        // Builds <obbDir>/main.<versionCode>.<packageName>.obb; versionCode 12 gives
        // "main.12.<packageName>.obb". An absent file turns into "", so native init receives an
        // empty path rather than a missing one.
        String obbPath = this.getObbDir()+"/main."+verCode+"."+this.getPackageName()+".obb";
        File fObb = new File(obbPath);
        Log.d("Unity", obbPath);
        if(!fObb.exists()){
            obbPath = "";
        }

        Boostrap.InitNativeLibBeforeUnityPlay(getApplication().getApplicationContext().getFilesDir().getPath(),obbPath);

        // Runs after native init. If the >= 2 branch deleted user.db earlier in this launch, this
        // check also clears all caches unless the file exists again by now.
        File userDb = new File(getFilesDir().getAbsolutePath() + dbpath);
        if(!userDb.exists()){
            Log.d("Unity", "!patchdb.exists(),DeleteAllCache");
            this.DeleteAllCache();
        }

        // create UnityPlayer
        mUnityPlayer = new UnityPlayer(this);
        // The player becomes the whole content view and takes focus, so input goes to Unity.
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // XMW SDK initial
        XmwMatrix.getInstance().initxmw(mainActivity, true);
        // XmwMatrix is initialised before SDKInterface.Init stores this activity, which every
        // later SDKInterface call relies on.
        XmwMatrix.getInstance().onCreate(mainActivity, savedInstanceState);
        SDKInterface.Init(mainActivity);
        Log.d("OverrideActivity","onCreate called!");
    }

    /**
     * XmwMatrix is told first, then the player is destroyed before the platform teardown in super.
     */
    @Override
    protected void onDestroy(){
        XmwMatrix.getInstance().onDestroy(this);
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Replace the stored intent so later reads see the newest one.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
        XmwMatrix.getInstance().onNewIntent(intent);
    }

    /**
     * Focus loss is reported before pausing; onResume mirrors this by resuming first and then
     * reporting focus.
     */
    @Override
    protected void onPause(){
        super.onPause();
        XmwMatrix.getInstance().onPause(this);
        mUnityPlayer.windowFocusChanged(false);
        mUnityPlayer.pause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XmwMatrix.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        XmwMatrix.getInstance().onRestart(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        mUnityPlayer.resume();
        mUnityPlayer.windowFocusChanged(true);
        XmwMatrix.getInstance().onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        XmwMatrix.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        XmwMatrix.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XmwMatrix.getInstance().onStop(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Other trim levels are not forwarded.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
            mUnityPlayer.lowMemory();
    }

    /**
     * Ends the whole process when Unity quits rather than just finishing the activity.
     */
    @Override
    public void onUnityPlayerQuitted() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * On unload the task is sent to the background and the process keeps running.
     */
    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        XmwMatrix.getInstance().onWindowFocusChanged(hasFocus);
    }

    // Override this to change the command line arguments passed to Unity
    protected String updateUnityCommandLineArguments(String unity) {
        return unity;
    }
}
