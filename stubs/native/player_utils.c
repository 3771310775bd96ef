/*
 * Stand-in for the DRM streaming libraries of middleware.media.PlayerUtils: libPlayerUtils (this
 * file) and libhls (built empty: the stand-in streaming player, stubs/android/middleware/media/
 * StreamingPlayer.java, plays without it). The DRM streaming device cannot be had here: the
 * stand-in has no DRM, so it grants every URL as it is, holds no content keys and knows no device.
 */
#include <jni.h>
#include <string.h>

JNIEXPORT jobject JNICALL Java_middleware_media_PlayerUtils__1GetDeviceInfo(JNIEnv *env,
		jclass cls, jint drmType)
{
	return NULL;
}

JNIEXPORT jboolean JNICALL Java_middleware_media_PlayerUtils__1ExistOpenmaxLibrary(JNIEnv *env,
		jclass cls)
{
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_middleware_media_PlayerUtils__1SetInitBitrateType(JNIEnv *env,
		jclass cls, jint type)
{
}

JNIEXPORT void JNICALL Java_middleware_media_PlayerUtils__1SetCachePath(JNIEnv *env, jclass cls,
		jstring path)
{
}

JNIEXPORT jint JNICALL Java_middleware_media_PlayerUtils__1DRMInit(JNIEnv *env, jclass cls,
		jstring drmUrl, jint drmType)
{
	return 0;
}

JNIEXPORT void JNICALL Java_middleware_media_PlayerUtils__1DRMDestroy(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jbyteArray JNICALL Java_middleware_media_PlayerUtils__1DRMGetContentKey(JNIEnv *env,
		jclass cls, jstring data)
{
	return NULL;
}

/* The URL, as UTF-8 bytes. */
JNIEXPORT jbyteArray JNICALL Java_middleware_media_PlayerUtils__1DRMGetAuthUrl(JNIEnv *env,
		jclass cls, jstring url)
{
	const char *chars = (*env)->GetStringUTFChars(env, url, NULL);
	jsize length = (jsize) strlen(chars);
	jbyteArray bytes = (*env)->NewByteArray(env, length);

	(*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *) chars);
	(*env)->ReleaseStringUTFChars(env, url, chars);
	return bytes;
}
