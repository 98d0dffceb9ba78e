/*
 * Stand-in for the game's native engine (libAndroidAnomaly.so): only the natives that the Java
 * code calls. Each prints one line with its name and arguments to standard error (Java's
 * System.err). The OBB calls do real work on a zip file: initOBBFile reads its central
 * directory, getOBBIndex finds an entry, getOBBOffset/getOBBSize give where a stored
 * (uncompressed) entry's data lies in the file.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void say(JNIEnv *env, const char *format, ...)
{
    char line[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject err = (*env)->GetStaticObjectField(env, system,
        (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

/* A Java string as C text; free with release. */
static const char *text(JNIEnv *env, jstring s)
{
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
}

static void release(JNIEnv *env, jstring s, const char *t)
{
    if (s) (*env)->ReleaseStringUTFChars(env, s, t);
}

/* The entries of the OBB file last opened. */
static int obbCount;
static char **obbNames;
static long *obbOffsets;
static long *obbSizes;

static unsigned u16(const unsigned char *p) { return p[0] | p[1] << 8; }
static unsigned long u32(const unsigned char *p) { return u16(p) | (unsigned long)u16(p + 2) << 16; }

static void closeObb(void)
{
    for (int i = 0; i < obbCount; i++) free(obbNames[i]);
    free(obbNames); free(obbOffsets); free(obbSizes);
    obbNames = NULL; obbOffsets = obbSizes = NULL; obbCount = 0;
}

/* Reads the zip's central directory; 0 when the file is missing or not a zip. */
static int readObb(const char *path)
{
    FILE *f = path ? fopen(path, "rb") : NULL;
    if (!f) return 0;
    fseek(f, 0, SEEK_END);
    long length = ftell(f);
    long tail = length < 65557 ? length : 65557;
    unsigned char *end = malloc(tail);
    fseek(f, length - tail, SEEK_SET);
    int ok = fread(end, 1, tail, f) == (size_t)tail;
    long eocd = -1;
    for (long i = tail - 22; ok && i >= 0 && eocd < 0; i--)
        if (u32(end + i) == 0x06054b50) eocd = i;
    if (eocd < 0) { free(end); fclose(f); return 0; }
    int count = u16(end + eocd + 10);
    unsigned long dirSize = u32(end + eocd + 12), dirOffset = u32(end + eocd + 16);
    free(end);

    unsigned char *dir = malloc(dirSize ? dirSize : 1);
    fseek(f, dirOffset, SEEK_SET);
    ok = fread(dir, 1, dirSize, f) == dirSize;
    obbNames = calloc(count, sizeof *obbNames);
    obbOffsets = calloc(count, sizeof *obbOffsets);
    obbSizes = calloc(count, sizeof *obbSizes);
    unsigned long at = 0;
    for (obbCount = 0; ok && obbCount < count; obbCount++) {
        unsigned char *entry = dir + at, local[30];
        if (at + 46 > dirSize || u32(entry) != 0x02014b50) { ok = 0; break; }
        unsigned nameLength = u16(entry + 28);
        unsigned long header = u32(entry + 42);
        obbNames[obbCount] = strndup((char *)entry + 46, nameLength);
        obbSizes[obbCount] = u32(entry + 20);
        fseek(f, header, SEEK_SET);
        ok = fread(local, 1, 30, f) == 30 && u32(local) == 0x04034b50;
        obbOffsets[obbCount] = header + 30 + u16(local + 26) + u16(local + 28);
        at += 46 + nameLength + u16(entry + 30) + u16(entry + 32);
    }
    free(dir);
    fclose(f);
    if (!ok) closeObb();
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_android_Game11Bits_GameLib_initOBBFile(JNIEnv *env, jclass c, jstring path, jint flags)
{
    const char *p = text(env, path);
    closeObb();
    int ok = readObb(p);
    say(env, "initOBBFile %s %d -> %s (%d entries)", p ? p : "(null)", flags, ok ? "true" : "false", obbCount);
    release(env, path, p);
    return ok;
}

JNIEXPORT jint JNICALL Java_com_android_Game11Bits_GameLib_getOBBIndex(JNIEnv *env, jclass c, jstring name)
{
    const char *n = text(env, name);
    int index = -1;
    for (int i = 0; n && i < obbCount && index < 0; i++)
        if (strcmp(obbNames[i], n) == 0) index = i;
    say(env, "getOBBIndex %s -> %d", n ? n : "(null)", index);
    release(env, name, n);
    return index;
}

JNIEXPORT jint JNICALL Java_com_android_Game11Bits_GameLib_getOBBOffset(JNIEnv *env, jclass c, jint index)
{
    long offset = index >= 0 && index < obbCount ? obbOffsets[index] : -1;
    say(env, "getOBBOffset %d -> %ld", index, offset);
    return offset;
}

JNIEXPORT jint JNICALL Java_com_android_Game11Bits_GameLib_getOBBSize(JNIEnv *env, jclass c, jint index)
{
    long size = index >= 0 && index < obbCount ? obbSizes[index] : -1;
    say(env, "getOBBSize %d -> %ld", index, size);
    return size;
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_GameLib_init(JNIEnv *env, jclass c, jstring resPath, jstring mainPackName, jstring apkPath, jint width, jint height, jint rotation)
{
    const char *r = text(env, resPath), *m = text(env, mainPackName), *a = text(env, apkPath);
    say(env, "init %s %s %s %d %d %d", r, m, a, width, height, rotation);
    release(env, resPath, r); release(env, mainPackName, m); release(env, apkPath, a);
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_GameLib_setLanguage(JNIEnv *env, jclass c, jstring language)
{
    const char *l = text(env, language);
    say(env, "setLanguage %s", l);
    release(env, language, l);
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_GameLib_changeScreenResolution(JNIEnv *env, jclass c, jint width, jint height)
{
    say(env, "changeScreenResolution %d %d", width, height);
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_GameLib_initAnalytics(JNIEnv *env, jclass c)
{
    say(env, "initAnalytics");
}

JNIEXPORT jboolean JNICALL Java_com_android_Game11Bits_GameLib_isFinalBuild(JNIEnv *env, jclass c)
{
    say(env, "isFinalBuild -> true");
    return JNI_TRUE;
}

/* The engine leaves Back to the activity. */
JNIEXPORT jboolean JNICALL Java_com_android_Game11Bits_GameLib_onBackPressed(JNIEnv *env, jclass c)
{
    say(env, "onBackPressed -> false");
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_GameLib_pause(JNIEnv *env, jclass c, jboolean inStack)
{
    say(env, "pause %s", inStack ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_GameLib_resume(JNIEnv *env, jclass c)
{
    say(env, "resume");
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_GameLib_requestRenderingFeatures(JNIEnv *env, jclass c, jboolean multisampling, jboolean depth, jboolean stencil)
{
    say(env, "requestRenderingFeatures %d %d %d", multisampling, depth, stencil);
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_GameLib_injectDeviceRotation(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z, jfloat angle)
{
    say(env, "injectDeviceRotation %.3f %.3f %.3f %.3f", x, y, z, angle);
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_GameLib_touchDown(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y)
{
    say(env, "touchDown %d %.1f %.1f", id, x, y);
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_GameLib_touchMove(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y)
{
    say(env, "touchMove %d %.1f %.1f", id, x, y);
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_GameLib_touchUp(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y)
{
    say(env, "touchUp %d %.1f %.1f", id, x, y);
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_AKGameActivity_initNativeInterface(JNIEnv *env, jobject activity)
{
    say(env, "initNativeInterface");
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_AKGameActivity_setPSGNEnabled(JNIEnv *env, jobject activity, jboolean enabled)
{
    say(env, "setPSGNEnabled %s", enabled ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_android_Game11Bits_AKGameActivity_setAmazonGameCircleEnabled(JNIEnv *env, jobject activity, jboolean enabled)
{
    say(env, "setAmazonGameCircleEnabled %s", enabled ? "true" : "false");
}
