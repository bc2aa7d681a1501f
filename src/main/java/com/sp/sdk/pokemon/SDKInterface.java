/*
 * Static bridge called from Unity. Login, logout, exit, role updates and payment go to XmwMatrix
 * with the activity stored by Init. Each callback forwards "code|msg" to the GameObject
 * "SDKListener", so code 0 with msg "ok" sends "0|ok". Init must run first, as
 * MainActivity.onCreate does, or calls pass a null context. The class also exposes locale queries,
 * native patch calls through Boostrap, and the recursive delete that MainActivity uses for its
 * caches.
 */
package com.sp.sdk.pokemon;

import android.util.Log;

import com.sp.sdk.Boostrap;
import com.unity3d.player.UnityPlayer;
import com.xmwsdk.control.XmwMatrix;
import com.xmwsdk.inface.XmwIDispatcherCallback;
import com.xmwsdk.model.GameRoleInfo;
import com.xmwsdk.model.PayInfo;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

public class SDKInterface {
    /**
     * Each callback targets a Unity method named after its field: LoginCallback, LogoutCallback,
     * PayCallback, ExitCallback and ChangeUserCallback.
     */
    static XmwIDispatcherCallback LoginCallback = new XmwIDispatcherCallback() {
        @Override
        public void onFinished(int code, String msg) {
            String result = code+"|"+msg;
            UnityPlayer.UnitySendMessage("SDKListener","LoginCallback", result);
        }
    };

    static XmwIDispatcherCallback LogoutCallback = new XmwIDispatcherCallback() {
        @Override
        public void onFinished(int code, String msg) {
            String result = code+"|"+msg;
            UnityPlayer.UnitySendMessage("SDKListener","LogoutCallback", result);
        }
    };

    static XmwIDispatcherCallback PayCallback = new XmwIDispatcherCallback() {
        @Override
        public void onFinished(int code, String msg) {
            String result = code+"|"+msg;
            UnityPlayer.UnitySendMessage("SDKListener","PayCallback", result);
        }
    };

    static XmwIDispatcherCallback ExitCallback = new XmwIDispatcherCallback() {
        @Override
        public void onFinished(int code, String msg) {
            String result = code+"|"+msg;
            UnityPlayer.UnitySendMessage("SDKListener","ExitCallback", result);
        }
    };

    static XmwIDispatcherCallback ChangeUserCallback = new XmwIDispatcherCallback() {
        @Override
        public void onFinished(int code, String msg) {
            String result = code+"|"+msg;
            UnityPlayer.UnitySendMessage("SDKListener","ChangeUserCallback", result);
        }
    };

    /**
     * Set only by Init. Every SDK call below reads it.
     */
    static MainActivity context;
    public static void Init(MainActivity context)
    {
        SDKInterface.context = context;
        // The change-user callback is registered once here, while the other callbacks are passed
        // on each call.
        XmwMatrix.getInstance().setChangeUserCallBack(ChangeUserCallback);
    }

    public static void Login(boolean awayLogin)
    {
        XmwMatrix.getInstance().invokeLogin(context, LoginCallback, awayLogin);
    }

    public static void Logout()
    {
        XmwMatrix.getInstance().logoutXMW(context, LogoutCallback);
    }

    public static void Exit()
    {
        XmwMatrix.getInstance().exitXMW(context, ExitCallback);
    }

    public static void EnableFloatBall()
    {

    }

    public static void DisableFloatBall()
    {

    }

    public static void ShowFloat()
    {

    }

    public static void CloseFloat()
    {

    }

    /**
     * Returns null and logs when the text is not valid JSON. Missing keys become "" through
     * optString, and numbers become text, so {"rolelv":5} sets rolelv "5".
     */
    static GameRoleInfo ParseRoleInfo(String json)
    {
        GameRoleInfo roleInfo = new GameRoleInfo();
        JSONObject j = null;
        try {
            j = new JSONObject(json);
        } catch (Exception e) {
            Log.e("Unity", "SetRoleInfo,json failed" + e);
            return null;
        }
        roleInfo.setAccountid(j.optString("accountid"));
        roleInfo.setServerid(j.optString("serverid"));
        roleInfo.setServername(j.optString("servername"));
        roleInfo.setRolename(j.optString("rolename"));
        roleInfo.setRolelv(j.optString("rolelv"));
        roleInfo.setRolevip(j.optString("rolevip"));
        roleInfo.setGold(j.optString("gold"));
        roleInfo.setDiamond(j.optString("diamond"));
        roleInfo.setProfession(j.optString("profession"));

        return roleInfo;
    }
    public static void UpdateRoleInfo(String json)
    {
        GameRoleInfo roleInfo = ParseRoleInfo(json);
        if(roleInfo == null)
            return;
        XmwMatrix.getInstance().upDataRole(roleInfo);
    }

    public static void SetRoleInfo(String json)
    {
        GameRoleInfo roleInfo = ParseRoleInfo(json);
        if(roleInfo == null)
            return;

        XmwMatrix.getInstance().setGameRole(roleInfo);
    }

    /**
     * Reads the device default locale each call; zh_CN yields "CN" here and "zh" from GetLanguage.
     * A locale without a country yields "".
     */
    public static String GetCountry()
    {
        return Locale.getDefault().getCountry();
    }

    public static String GetLanguage()
    {
        return Locale.getDefault().getLanguage();
    }

    /**
     * JSON keys map to differently named fields ("serial" to purchase_serial, "subject" to
     * app_subject, and so on), with absent keys sent as "". Invalid JSON returns after a log, and
     * no PayCallback is sent.
     */
    public static void Pay(String json){
        PayInfo payinfo = new PayInfo();
        JSONObject j = null;
        try {
            j = new JSONObject(json);
        } catch (Exception e) {
            Log.e("Unity", "SetRoleInfo,json failed" + e);
            return;
        }
        payinfo.setPurchase_serial(j.optString("serial"));
        payinfo.setAmount(j.optString("amount"));
        payinfo.setApp_subject(j.optString("subject"));
        payinfo.setApp_description(j.optString("description"));
        payinfo.setApp_ext1(j.optString("ext1"));
        payinfo.setApp_ext2(j.optString("ext2"));
        payinfo.setApp_order_id(j.optString("order_id"));
        payinfo.setApp_user_id(j.optString("user_id"));

        try{
            XmwMatrix.getInstance().invokePay(context, PayCallback, payinfo);
        }
        catch(Exception e){
            Log.e("Unity", e.toString());
        }
    }

    /**
     * Passes arguments straight to the native routine and returns its int result unchanged.
     */
    public static int PatchDiff(String pt,String dt,String ds,long newSize){
        return Boostrap.hpatchzdir(pt, dt,ds, newSize);
    }

    public static int PatchDiffCmd(String cmd){
        return Boostrap.hpatchzcmd(cmd);
    }

    /**
     * Depth-first removal: a/b/c.txt is deleted as c.txt, then b, then a. A missing path is a
     * no-op. When listFiles gives null, d is deleted directly. Delete results are not checked, so
     * a folder that still holds an undeletable child stays in place.
     */
    public static void deleteDir(String path) {
        File d = new File(path);
        if(!d.exists())
            return;
        if (d.isFile()) {
            d.delete();
            return;
        }
        File[] f = d.listFiles();
        if (f == null) {
            d.delete();
            return;
        }
        for (int i = 0; i < f.length; i++) {
            deleteDir(f[i].getAbsolutePath());
        }
        d.delete();
    }

}
