/*
 * Stand-in for the native libbootstrap: the loader hook and the binary-diff patcher are not
 * rebuilt. Each call prints what it got to stderr; nothing is patched, so the patch calls return
 * NOT_PATCHED.
 */
#include <jni.h>
#include <stdio.h>

#define NOT_PATCHED -1

static void print(JNIEnv *env, const char *name, jstring s)
{
    if (s == NULL) {
        fprintf(stderr, "bootstrap stand-in: %s=null\n", name);
        return;
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    fprintf(stderr, "bootstrap stand-in: %s=%s\n", name, c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_com_sp_sdk_Boostrap_init(JNIEnv *env, jclass cls, jstring filesDir, jstring obbPath)
{
    print(env, "init filesDir", filesDir);
    print(env, "init obbPath", obbPath);
}

JNIEXPORT jint JNICALL Java_com_sp_sdk_Boostrap_hpatchz(JNIEnv *env, jclass cls, jstring oldpath, jstring diff, jstring newpath, jlong newSize)
{
    print(env, "hpatchz oldpath", oldpath);
    print(env, "hpatchz diff", diff);
    print(env, "hpatchz newpath", newpath);
    fprintf(stderr, "bootstrap stand-in: hpatchz newSize=%lld\n", (long long) newSize);
    return NOT_PATCHED;
}

JNIEXPORT jint JNICALL Java_com_sp_sdk_Boostrap_hpatchzdir(JNIEnv *env, jclass cls, jstring oldpathpt, jstring pt, jstring dt, jlong newSize)
{
    print(env, "hpatchzdir oldpathpt", oldpathpt);
    print(env, "hpatchzdir pt", pt);
    print(env, "hpatchzdir dt", dt);
    fprintf(stderr, "bootstrap stand-in: hpatchzdir newSize=%lld\n", (long long) newSize);
    return NOT_PATCHED;
}

JNIEXPORT jint JNICALL Java_com_sp_sdk_Boostrap_hpatchzcmd(JNIEnv *env, jclass cls, jstring cmd)
{
    print(env, "hpatchzcmd cmd", cmd);
    return NOT_PATCHED;
}
