/* Stand-in for the Cocos2d-x engine's native library "game" (the Lua side of the game): the five
 * native methods of com.telnovo.ares.ares. No Lua runs here; each call writes one line through
 * Java's System.out.println, e.g.
 *   lua: nativeExecuteGlobalFunctionWithString(PlatformToolCallback, {"event":2})
 * A null Java string is written as "null".
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libgame.so game.c */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Writes line (modified UTF-8) with System.out.println(String). */
static void println(JNIEnv *env, const char *line)
{
    jclass systemClass = (*env)->FindClass(env, "java/lang/System");
    if (systemClass == NULL) {
        return;
    }
    jfieldID outField = (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;");
    if (outField == NULL) {
        return;
    }
    jobject out = (*env)->GetStaticObjectField(env, systemClass, outField);
    jclass streamClass = (*env)->GetObjectClass(env, out);
    jmethodID printlnMethod = (*env)->GetMethodID(env, streamClass, "println", "(Ljava/lang/String;)V");
    if (printlnMethod == NULL) {
        return;
    }
    jstring text = (*env)->NewStringUTF(env, line);
    if (text == NULL) {
        return;
    }
    (*env)->CallVoidMethod(env, out, printlnMethod, text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, streamClass);
    (*env)->DeleteLocalRef(env, out);
    (*env)->DeleteLocalRef(env, systemClass);
}

/* Writes "lua: <name>(<args>)", args given as up to two already formatted parts. */
static void printCall(JNIEnv *env, const char *name, const char *first, const char *second)
{
    size_t size = strlen("lua: ") + strlen(name) + 2 + 1;
    if (first != NULL) {
        size += strlen(first);
    }
    if (second != NULL) {
        size += 2 + strlen(second);
    }
    char *line = malloc(size);
    if (line == NULL) {
        return;
    }
    snprintf(line, size, "lua: %s(%s%s%s)", name,
             first != NULL ? first : "",
             second != NULL ? ", " : "",
             second != NULL ? second : "");
    println(env, line);
    free(line);
}

static const char *getChars(JNIEnv *env, jstring s)
{
    return s == NULL ? "null" : (*env)->GetStringUTFChars(env, s, NULL);
}

static void releaseChars(JNIEnv *env, jstring s, const char *chars)
{
    if (s != NULL && chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
}

JNIEXPORT void JNICALL Java_com_telnovo_ares_ares_nativeExecuteGlobalFunction(JNIEnv *env, jclass cls, jstring function)
{
    const char *functionChars = getChars(env, function);
    if (functionChars == NULL) {
        return;
    }
    printCall(env, "nativeExecuteGlobalFunction", functionChars, NULL);
    releaseChars(env, function, functionChars);
}

JNIEXPORT void JNICALL Java_com_telnovo_ares_ares_nativeExecuteGlobalFunctionWithString(JNIEnv *env, jclass cls, jstring function, jstring para)
{
    const char *functionChars = getChars(env, function);
    if (functionChars == NULL) {
        return;
    }
    const char *paraChars = getChars(env, para);
    if (paraChars == NULL) {
        releaseChars(env, function, functionChars);
        return;
    }
    printCall(env, "nativeExecuteGlobalFunctionWithString", functionChars, paraChars);
    releaseChars(env, para, paraChars);
    releaseChars(env, function, functionChars);
}

JNIEXPORT void JNICALL Java_com_telnovo_ares_ares_nativePurgeCacheData(JNIEnv *env, jclass cls)
{
    printCall(env, "nativePurgeCacheData", NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_telnovo_ares_ares_nativeExecuteFunctionByHandler(JNIEnv *env, jclass cls, jint luaHandler)
{
    char handler[16];
    snprintf(handler, sizeof handler, "%d", (int) luaHandler);
    printCall(env, "nativeExecuteFunctionByHandler", handler, NULL);
}

JNIEXPORT void JNICALL Java_com_telnovo_ares_ares_nativeExecuteFunctionByHandlerWithString(JNIEnv *env, jclass cls, jint luaHandler, jstring para)
{
    char handler[16];
    snprintf(handler, sizeof handler, "%d", (int) luaHandler);
    const char *paraChars = getChars(env, para);
    if (paraChars == NULL) {
        return;
    }
    printCall(env, "nativeExecuteFunctionByHandlerWithString", handler, paraChars);
    releaseChars(env, para, paraChars);
}
