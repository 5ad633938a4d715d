/*
 * Stand-in for the native engine lib3DPaperball behind GL2JNILib. The real engine and
 * renderer are not in this repository: this one draws nothing and has no game logic.
 * It keeps the ad and review requests and answers, and the back-key request.
 */
#include <jni.h>

#define ENGINE(name) Java_com_brivobex_paperballnew_GL2JNILib_##name

static int adAction = 0;
static int reviewAction = 0;
static int backKey = 0;

JNIEXPORT void JNICALL ENGINE(startup)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL ENGINE(init)(JNIEnv *env, jclass cls, jint width, jint height) {}
JNIEXPORT void JNICALL ENGINE(step)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL ENGINE(pause)(JNIEnv *env, jclass cls, jint state) {}
JNIEXPORT void JNICALL ENGINE(deInit)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL ENGINE(input)(JNIEnv *env, jclass cls, jint action, jint pointersCount, jint fingersIndex) {}
JNIEXPORT void JNICALL ENGINE(networkAvailableSet)(JNIEnv *env, jclass cls, jint networkAvailable) {}

JNIEXPORT void JNICALL ENGINE(backKeySet)(JNIEnv *env, jclass cls) { backKey = 1; }

JNIEXPORT jint JNICALL ENGINE(backKeyAction)(JNIEnv *env, jclass cls)
{
	int action = backKey;
	backKey = 0;
	return action;
}

JNIEXPORT jint JNICALL ENGINE(adAction)(JNIEnv *env, jclass cls) { return adAction; }
JNIEXPORT void JNICALL ENGINE(adActionSet)(JNIEnv *env, jclass cls, jint value) { adAction = value; }
JNIEXPORT jint JNICALL ENGINE(reviewAction)(JNIEnv *env, jclass cls) { return reviewAction; }
JNIEXPORT void JNICALL ENGINE(reviewActionSet)(JNIEnv *env, jclass cls, jint value) { reviewAction = value; }
