/*
 * native-lib: gives BaseActivity.getUrl(), the template server's address. The address is a
 * setting: the system property "template.server.url" (empty when unset, so that template
 * requests fail as they do offline).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_mitador_breakingnewsvideo_activity_BaseActivity_getUrl(JNIEnv *env, jobject thiz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "template.server.url"), (*env)->NewStringUTF(env, ""));
}
