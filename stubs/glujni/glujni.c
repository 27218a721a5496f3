/*
 * Stand-in for the game engine (libglujni): it defines every native of
 * com.nordanix.android.GluJNI, keeps no game, answers 0 (success) to the init
 * and event calls, computes a real Adler-32 checksum for nativeChecksum, and
 * prints one line per call with its arguments so that a run shows what reached
 * the engine (to standard output and, when GLUJNI_LOG names a file, appended
 * there too, so that tests can read it). It never calls back into Java.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

#define FN(name) Java_com_nordanix_android_GluJNI_##name

static __thread char line[4096];
static __thread int pos;
static pthread_mutex_t out_lock = PTHREAD_MUTEX_INITIALIZER;

/* Adds to the current line of this thread. */
static void emit(const char *format, ...)
{
    va_list args;
    va_start(args, format);
    if (pos < (int) sizeof(line) - 1) {
        int n = vsnprintf(line + pos, sizeof(line) - pos, format, args);
        pos += n < 0 ? 0 : n;
        if (pos > (int) sizeof(line) - 1) {
            pos = sizeof(line) - 1;
        }
    }
    va_end(args);
}

/* Prints a byte array as the text up to its first NUL, or null. */
static void print_bytes(JNIEnv *env, jbyteArray array)
{
    if (array == NULL) {
        emit(" null");
        return;
    }
    jsize len = (*env)->GetArrayLength(env, array);
    jbyte *b = (*env)->GetByteArrayElements(env, array, NULL);
    emit(" \"");
    for (jsize i = 0; i < len && b[i] != 0; i++) {
        emit("%c", b[i] >= 32 && b[i] < 127 ? b[i] : '?');
    }
    emit("\"");
    (*env)->ReleaseByteArrayElements(env, array, b, JNI_ABORT);
}

static void end_line(void)
{
    pthread_mutex_lock(&out_lock);
    printf("%s\n", line);
    fflush(stdout);
    const char *path = getenv("GLUJNI_LOG");
    FILE *log = path != NULL ? fopen(path, "a") : NULL;
    if (log != NULL) {
        fprintf(log, "%s\n", line);
        fclose(log);
    }
    pthread_mutex_unlock(&out_lock);
    pos = 0;
}

JNIEXPORT jint JNICALL FN(initJNILink)(JNIEnv *env, jclass c, jbyteArray lib, jint flags)
{
    emit("engine: initJNILink");
    print_bytes(env, lib);
    emit(" %d", flags);
    end_line();
    return 0;
}

JNIEXPORT jint JNICALL FN(initNativeLibrary)(JNIEnv *env, jclass c, jint width, jint height, jint flags,
        jbyteArray language, jbyteArray serial, jbyteArray mkt, jbyteArray instance, jbyteArray nsp,
        jbyteArray version, jbyteArray tag, jbyteArray group, jbyteArray gamekey, jbyteArray gluId,
        jbyteArray platform)
{
    emit("engine: initNativeLibrary %d %d %d", width, height, flags);
    jbyteArray texts[] = { language, serial, mkt, instance, nsp, version, tag, group, gamekey, gluId, platform };
    for (int i = 0; i < 11; i++) {
        print_bytes(env, texts[i]);
    }
    end_line();
    return 0;
}

JNIEXPORT void JNICALL FN(initResPaths)(JNIEnv *env, jclass c, jbyteArray screenPath, jbyteArray datPath)
{
    emit("engine: initResPaths");
    print_bytes(env, screenPath);
    print_bytes(env, datPath);
    end_line();
}

JNIEXPORT void JNICALL FN(sendPreviousData)(JNIEnv *env, jclass c, jbyteArray data, jint length)
{
    emit("engine: sendPreviousData %d", length);
    /* The record is binary: its first bytes as numbers. */
    jsize len = data != NULL ? (*env)->GetArrayLength(env, data) : 0;
    jbyte *b = data != NULL ? (*env)->GetByteArrayElements(env, data, NULL) : NULL;
    for (jsize i = 0; i < len && i < 16; i++) {
        emit(" %d", b[i]);
    }
    if (b != NULL) {
        (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    }
    end_line();
}

JNIEXPORT void JNICALL FN(setJavaGeneratedConstants)(JNIEnv *env, jclass c, jint a0, jint a1, jint a2, jint a3,
        jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12, jint a13, jint a14)
{
    emit("engine: setJavaGeneratedConstants %d %d %d %d %d %d %d %d %d %d %d %d %d %d %d",
            a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14);
    end_line();
}

JNIEXPORT void JNICALL FN(requestAudioData)(JNIEnv *env, jclass c)
{
    emit("engine: requestAudioData");
    end_line();
}

JNIEXPORT void JNICALL FN(tickAndDraw)(JNIEnv *env, jclass c, jint deltaMs, jint drawBlocks)
{
    emit("engine: tickAndDraw %d %d", deltaMs, drawBlocks);
    end_line();
}

JNIEXPORT void JNICALL FN(pointerPressed)(JNIEnv *env, jclass c, jint x, jint y, jint id)
{
    emit("engine: pointerPressed %d %d %d", x, y, id);
    end_line();
}

JNIEXPORT void JNICALL FN(pointerReleased)(JNIEnv *env, jclass c, jint x, jint y, jint id)
{
    emit("engine: pointerReleased %d %d %d", x, y, id);
    end_line();
}

JNIEXPORT void JNICALL FN(pointerDragged)(JNIEnv *env, jclass c, jint x, jint y, jint id)
{
    emit("engine: pointerDragged %d %d %d", x, y, id);
    end_line();
}

JNIEXPORT void JNICALL FN(gnsCallbackEvent)(JNIEnv *env, jclass c, jint eventId, jint status, jbyteArray data)
{
    emit("engine: gnsCallbackEvent %d %d", eventId, status);
    print_bytes(env, data);
    end_line();
}

JNIEXPORT void JNICALL FN(keyPressed)(JNIEnv *env, jclass c, jint keyCode)
{
    emit("engine: keyPressed %d", keyCode);
    end_line();
}

JNIEXPORT void JNICALL FN(keyReleased)(JNIEnv *env, jclass c, jint keyCode)
{
    emit("engine: keyReleased %d", keyCode);
    end_line();
}

JNIEXPORT void JNICALL FN(initGLAttributes)(JNIEnv *env, jclass c, jint red, jint green, jint blue, jint alpha,
        jint depth)
{
    emit("engine: initGLAttributes %d %d %d %d %d", red, green, blue, alpha, depth);
    end_line();
}

JNIEXPORT void JNICALL FN(updateTime)(JNIEnv *env, jclass c, jint timeMs)
{
    emit("engine: updateTime %d", timeMs);
    end_line();
}

/* Adler-32 over the bytes from start up to length. */
JNIEXPORT jlong JNICALL FN(nativeChecksum)(JNIEnv *env, jclass c, jbyteArray data, jint length, jint start,
        jint offset, jint bufSize)
{
    unsigned long a = 1, b = 0;
    jsize size = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    for (jint i = start < 0 ? 0 : start; i < length && i < size; i++) {
        a = (a + (unsigned char) bytes[i]) % 65521;
        b = (b + a) % 65521;
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    jlong sum = (jlong) ((b << 16) | a);
    emit("engine: nativeChecksum %d %d %d %d = %lld", length, start, offset, bufSize, (long long) sum);
    end_line();
    return sum;
}

JNIEXPORT void JNICALL FN(javaToNativeFacebook)(JNIEnv *env, jclass c, jint eventId, jint status,
        jbyteArray data, jobjectArray text)
{
    emit("engine: javaToNativeFacebook %d %d", eventId, status);
    print_bytes(env, data);
    end_line();
}

JNIEXPORT jint JNICALL FN(systemEvent)(JNIEnv *env, jclass c, jint id, jint status, jbyteArray data)
{
    emit("engine: systemEvent %d %d", id, status);
    print_bytes(env, data);
    end_line();
    return 0;
}
