/*
 * Stand-in for the partner task SDK's native library xmsdklib (not the vendor's code): the JNI functions behind
 * com.mx.zenbeno.task.n.Api. Each returns the address of one call of the partner task server, built on the base
 * URL in the Java system property "zenbeno.task.host" (default http://mx.task.example, a host the local servers
 * answer); getchanel returns the channel name in "zenbeno.task.channel" (default "mx").
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define DEFAULT_BASE "http://mx.task.example"
#define DEFAULT_CHANNEL "mx"

/* The value of System.getProperty(key), or def when it is unset or empty; copied into out. */
static void property(JNIEnv *env, const char *key, const char *def, char *out, size_t size)
{
    snprintf(out, size, "%s", def);
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    if (sys == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    if (get == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jstring jkey = (*env)->NewStringUTF(env, key);
    jstring val = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, jkey);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return;
    }
    if (val != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, val, NULL);
        if (c != NULL) {
            if (*c) {
                snprintf(out, size, "%s", c);
            }
            (*env)->ReleaseStringUTFChars(env, val, c);
        }
    }
}

static jstring url(JNIEnv *env, const char *path)
{
    char base[512], buf[1024];
    property(env, "zenbeno.task.host", DEFAULT_BASE, base, sizeof base);
    size_t n = strlen(base);
    while (n > 0 && base[n - 1] == '/') {
        base[--n] = '\0';
    }
    snprintf(buf, sizeof buf, "%s%s", base, path);
    return (*env)->NewStringUTF(env, buf);
}

#define API(name, path) \
    JNIEXPORT jstring JNICALL Java_com_mx_zenbeno_task_n_Api_##name(JNIEnv *env, jclass cls) \
    { \
        (void) cls; \
        return url(env, path); \
    }

/* The game wall page; the caller appends the game id, then &DeviceNumber=...&DeveloperAppUser=... */
API(getCPLUrl, "/cpl/index.html?CplId=")
API(init, "/sdk/init")
API(getpoints, "/sdk/getpoints")
API(pointchang, "/sdk/pointchang")
API(taskdetail, "/sdk/taskdetail")
API(taskstep, "/sdk/taskstep")
API(taskapply, "/sdk/taskapply")
API(submit, "/sdk/submit")
API(upload, "/sdk/upload")
API(getapplist, "/sdk/getapplist")
API(getsignlist, "/sdk/getsignlist")
API(postinstalled, "/sdk/postinstalled")
API(shlist, "/sdk/shlist")

JNIEXPORT jstring JNICALL Java_com_mx_zenbeno_task_n_Api_getchanel(JNIEnv *env, jclass cls)
{
    char channel[128];
    (void) cls;
    property(env, "zenbeno.task.channel", DEFAULT_CHANNEL, channel, sizeof channel);
    return (*env)->NewStringUTF(env, channel);
}
