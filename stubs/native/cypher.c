/*
 * Stand-in for the native library "libcypher" behind
 * com.valtavo.proxy.unblock.cypher.NativeLib (src/main/java/com/valtavo/proxy/unblock/cypher/NativeLib.kt).
 *
 * Each JNI function returns the value of one setting, unchanged. The value is taken from the Java
 * system property named below, or, when that property is not set, from the environment variable
 * named below; with neither set the function returns "". The settings hold the values in the
 * form the app's own code expects to receive from this library (the app passes each of them
 * through its own letter rotation); this library neither encodes nor decodes anything.
 *
 *   function                      system property                  environment variable
 *   getPrimaryServersUrl()        cypher.primaryServersUrl         CYPHER_PRIMARY_SERVERS_URL
 *   getBackupServersUrl()         cypher.backupServersUrl          CYPHER_BACKUP_SERVERS_URL
 *   getFireStoreCollectionPath()  cypher.fireStoreCollectionPath   CYPHER_FIRESTORE_COLLECTION_PATH
 *   getFireStoreDataKey()         cypher.fireStoreDataKey          CYPHER_FIRESTORE_DATA_KEY
 *   getCypherKey()                cypher.cypherKey                 CYPHER_CYPHER_KEY
 *   getApiKey()                   cypher.apiKey                    CYPHER_API_KEY
 *   getPurchaseUrl()              cypher.purchaseUrl               CYPHER_PURCHASE_URL
 *
 * The backend stand-in (stubs/backend/BackendServer.java, publishSettings()) sets these system
 * properties for its own test data.
 *
 * NativeLib is a Kotlin object, so the external functions are instance methods: the second JNI
 * argument is the NativeLib instance. Built by pom.xml (gcc, for the machine's JDK) into
 * target/native/libcypher.so.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *property, const char *variable) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system != NULL) {
        jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                          "(Ljava/lang/String;)Ljava/lang/String;");
        if (getProperty != NULL) {
            jstring name = (*env)->NewStringUTF(env, property);
            jobject value = (*env)->CallStaticObjectMethod(env, system, getProperty, name);
            (*env)->DeleteLocalRef(env, name);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
            } else if (value != NULL) {
                (*env)->DeleteLocalRef(env, system);
                return (jstring) value;
            }
        }
        (*env)->DeleteLocalRef(env, system);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
    const char *fromEnvironment = getenv(variable);
    return (*env)->NewStringUTF(env, fromEnvironment != NULL ? fromEnvironment : "");
}

#define SETTING(function, property, variable)                                               \
    JNIEXPORT jstring JNICALL Java_com_valtavo_proxy_unblock_cypher_NativeLib_##function(  \
            JNIEnv *env, jobject self) {                                                    \
        (void) self;                                                                        \
        return setting(env, property, variable);                                            \
    }

SETTING(getPrimaryServersUrl, "cypher.primaryServersUrl", "CYPHER_PRIMARY_SERVERS_URL")
SETTING(getBackupServersUrl, "cypher.backupServersUrl", "CYPHER_BACKUP_SERVERS_URL")
SETTING(getFireStoreCollectionPath, "cypher.fireStoreCollectionPath", "CYPHER_FIRESTORE_COLLECTION_PATH")
SETTING(getFireStoreDataKey, "cypher.fireStoreDataKey", "CYPHER_FIRESTORE_DATA_KEY")
SETTING(getCypherKey, "cypher.cypherKey", "CYPHER_CYPHER_KEY")
SETTING(getApiKey, "cypher.apiKey", "CYPHER_API_KEY")
SETTING(getPurchaseUrl, "cypher.purchaseUrl", "CYPHER_PURCHASE_URL")
