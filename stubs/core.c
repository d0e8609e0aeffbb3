/*
 * Stand-in for the native "core" library, which checks the user's sign-in ("Is user signed in?").
 * Sign-in services are not rebuilt here: this library reports a signed-in user.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_co_elsalix_bestclassicfilmsapp_cyrosebox_Core_signed(JNIEnv *env, jclass type,
                                                                                   jobject context) {
    return JNI_TRUE;
}
