/*
 * Plain stand-in for the native engine library (libfmk), which is not rebuilt here: each native
 * method of MBERenderer writes one line with its name and arguments to stderr, and does nothing
 * else.
 */
#include <jni.h>
#include <stdio.h>

#define FMK(name) JNIEXPORT void JNICALL Java_com_vellafen_galagase_MBERenderer_##name

FMK(nativeInit)(JNIEnv *env, jobject thiz) { fprintf(stderr, "fmk: nativeInit()\n"); }
FMK(nativeResize)(JNIEnv *env, jobject thiz, jint width, jint height) { fprintf(stderr, "fmk: nativeResize(%d, %d)\n", width, height); }
FMK(nativeRender)(JNIEnv *env, jobject thiz) { fprintf(stderr, "fmk: nativeRender()\n"); }
FMK(nativeDone)(JNIEnv *env, jobject thiz, jboolean value) { fprintf(stderr, "fmk: nativeDone(%s)\n", value ? "true" : "false"); }
FMK(nativeKeyPressed)(JNIEnv *env, jobject thiz, jint keyCode) { fprintf(stderr, "fmk: nativeKeyPressed(%d)\n", keyCode); }
FMK(nativeKeyReleased)(JNIEnv *env, jobject thiz, jint keyCode) { fprintf(stderr, "fmk: nativeKeyReleased(%d)\n", keyCode); }
FMK(nativeBack)(JNIEnv *env, jobject thiz) { fprintf(stderr, "fmk: nativeBack()\n"); }
FMK(nativeSetInvincible)(JNIEnv *env, jobject thiz) { fprintf(stderr, "fmk: nativeSetInvincible()\n"); }
FMK(setEnableCheat)(JNIEnv *env, jobject thiz, jint keyCode) { fprintf(stderr, "fmk: setEnableCheat(%d)\n", keyCode); }
