#include <jni.h>

/* Crashes the process natively: a write through a null pointer. */
JNIEXPORT void JNICALL Java_com_galvadex_zbygpob_NativeCrashMaker_makeNativeCrash(JNIEnv *env, jobject obj) {
    volatile int *p = 0;
    *p = 1;
}
