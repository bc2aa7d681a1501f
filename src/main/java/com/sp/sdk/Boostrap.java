/*
 * Loads the "bootstrap" native library and then "main", and passes the files directory and OBB
 * path to native init. The other static methods are native entry points resolved from those loaded
 * libraries.
 */
package com.sp.sdk;

public class Boostrap {

    public static void InitNativeLibBeforeUnityPlay(String filesDir,String obbPath){
        System.loadLibrary("bootstrap");
        //second load libmain.so;
        System.loadLibrary("main");
        init(filesDir,obbPath);
    }

    public static native void init(String filesDir,String obbPath);

    public  static native int hpatchz(String oldpath, String diff, String newpath, long newSize);

    public static native int hpatchzdir(String oldpathpt,String pt,String dt, long newSize);

    public static native int hpatchzcmd(String cmd);

}
