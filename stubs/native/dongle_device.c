/*
 * Stand-in for the dongle's native library libdongleDeviceJni (com.vellatro.android.selneria.jni.Device):
 * the dongle is a device that cannot be had here. It answers searchDevice, getAPList and networkSetup
 * from the stand-in dongles described in the file named by the environment variable DONGLE_DATA, and
 * keeps what networkSetup changes (a new network, or none when forgotten) in the file named by
 * DONGLE_STATE, which it reads instead of the description once it exists.
 * A dongle answers a phone that is on its hotspot (named after the dongle) or on the network it has
 * joined; the phone's network is read from the app's WifiManager.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ENTRIES 16

struct dongle { char name[64], ip[32], gw[32], dns[32], mac[32], wifi[64]; };
struct ap { char ssid[64]; int security, signal; };

static struct dongle dongles[MAX_ENTRIES];
static struct ap aps[MAX_ENTRIES];
static int dongle_count, ap_count;

static void load(void)
{
	const char *state = getenv("DONGLE_STATE"), *data = getenv("DONGLE_DATA");
	FILE *f = state ? fopen(state, "r") : NULL;
	char line[256];

	if (f == NULL && data != NULL)
		f = fopen(data, "r");
	dongle_count = ap_count = 0;
	while (f != NULL && fgets(line, sizeof line, f) != NULL) {
		struct dongle *d = &dongles[dongle_count];
		struct ap *a = &aps[ap_count];

		if (dongle_count < MAX_ENTRIES && sscanf(line, "dongle %63s %31s %31s %31s %31s %63s",
				d->name, d->ip, d->gw, d->dns, d->mac, d->wifi) == 6) {
			if (strcmp(d->wifi, "-") == 0)
				d->wifi[0] = '\0';
			dongle_count++;
		} else if (ap_count < MAX_ENTRIES
				&& sscanf(line, "ap %63s %d %d", a->ssid, &a->security, &a->signal) == 3) {
			ap_count++;
		}
	}
	if (f != NULL)
		fclose(f);
}

static int save(void)
{
	const char *state = getenv("DONGLE_STATE");
	FILE *f = state ? fopen(state, "w") : NULL;
	int i;

	if (f == NULL)
		return -1;
	for (i = 0; i < dongle_count; i++)
		fprintf(f, "dongle %s %s %s %s %s %s\n", dongles[i].name, dongles[i].ip, dongles[i].gw,
				dongles[i].dns, dongles[i].mac, dongles[i].wifi[0] ? dongles[i].wifi : "-");
	for (i = 0; i < ap_count; i++)
		fprintf(f, "ap %s %d %d\n", aps[i].ssid, aps[i].security, aps[i].signal);
	fclose(f);
	return 0;
}

static jobject call(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject arg)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
	return (*env)->CallObjectMethod(env, obj, m, arg);
}

/* The SSID of the phone's current Wi-Fi network, without its quotes. */
static void phone_network(JNIEnv *env, char *out, size_t size)
{
	jclass thread = (*env)->FindClass(env, "android/app/ActivityThread");
	jobject app = (*env)->CallStaticObjectMethod(env, thread, (*env)->GetStaticMethodID(env, thread,
			"currentApplication", "()Landroid/app/Application;"));
	jobject wifi = call(env, app, "getSystemService", "(Ljava/lang/String;)Ljava/lang/Object;",
			(*env)->NewStringUTF(env, "wifi"));
	jobject info = call(env, wifi, "getConnectionInfo", "()Landroid/net/wifi/WifiInfo;", NULL);
	jstring ssid = info ? call(env, info, "getSSID", "()Ljava/lang/String;", NULL) : NULL;
	const char *chars;
	size_t len;

	out[0] = '\0';
	if (ssid == NULL)
		return;
	chars = (*env)->GetStringUTFChars(env, ssid, NULL);
	snprintf(out, size, "%s", chars[0] == '"' ? chars + 1 : chars);
	len = strlen(out);
	if (len > 0 && out[len - 1] == '"')
		out[len - 1] = '\0';
	(*env)->ReleaseStringUTFChars(env, ssid, chars);
}

static int answers(struct dongle *d, const char *network)
{
	return strcmp(d->name, network) == 0 || (d->wifi[0] && strcmp(d->wifi, network) == 0);
}

static struct dongle *find(JNIEnv *env, jstring ip)
{
	char network[64];
	const char *addr = (*env)->GetStringUTFChars(env, ip, NULL);
	struct dongle *found = NULL;
	int i;

	load();
	phone_network(env, network, sizeof network);
	for (i = 0; i < dongle_count && found == NULL; i++)
		if (strcmp(dongles[i].ip, addr) == 0 && answers(&dongles[i], network))
			found = &dongles[i];
	(*env)->ReleaseStringUTFChars(env, ip, addr);
	return found;
}

/* Empties the Java list that the getter returns and hands it back. */
static jobject cleared_list(JNIEnv *env, jobject device, const char *getter)
{
	jobject list = call(env, device, getter, "()Ljava/util/ArrayList;", NULL);

	(*env)->CallVoidMethod(env, list, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, list),
			"clear", "()V"));
	return list;
}

static void add(JNIEnv *env, jobject list, jobject item)
{
	(*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, list),
			"add", "(Ljava/lang/Object;)Z"), item);
}

JNIEXPORT jint JNICALL Java_com_vellatro_android_selneria_jni_Device_searchDevice(JNIEnv *env,
		jobject device, jint timeout)
{
	jobject list = cleared_list(env, device, "getDeviceInfo");
	jclass info = (*env)->FindClass(env, "com/vellatro/android/selneria/jni/DeviceInfo");
	jmethodID make = (*env)->GetMethodID(env, info, "<init>", "(Ljava/lang/String;Ljava/lang/String;"
			"Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
	char network[64];
	int i, count = 0;

	load();
	phone_network(env, network, sizeof network);
	for (i = 0; i < dongle_count; i++) {
		struct dongle *d = &dongles[i];

		if (!answers(d, network))
			continue;
		add(env, list, (*env)->NewObject(env, info, make, (*env)->NewStringUTF(env, d->name),
				(*env)->NewStringUTF(env, d->ip), (*env)->NewStringUTF(env, d->gw),
				(*env)->NewStringUTF(env, d->dns), (*env)->NewStringUTF(env, d->mac),
				(*env)->NewStringUTF(env, d->wifi)));
		count++;
	}
	return count;
}

JNIEXPORT jint JNICALL Java_com_vellatro_android_selneria_jni_Device_getAPList(JNIEnv *env,
		jobject device, jstring ip, jint timeout)
{
	jobject list = cleared_list(env, device, "getApinfo");
	jclass info = (*env)->FindClass(env, "com/vellatro/android/selneria/jni/APInfo");
	jmethodID make = (*env)->GetMethodID(env, info, "<init>", "(Ljava/lang/String;II)V");
	int i;

	if (find(env, ip) == NULL)
		return -1;
	for (i = 0; i < ap_count; i++)
		add(env, list, (*env)->NewObject(env, info, make, (*env)->NewStringUTF(env, aps[i].ssid),
				aps[i].security, aps[i].signal));
	return ap_count;
}

/* Joins the dongle to an access point in its reach, or to none when the SSID is empty. */
JNIEXPORT jint JNICALL Java_com_vellatro_android_selneria_jni_Device_networkSetup(JNIEnv *env,
		jobject device, jstring ip, jstring ssid, jstring passwd, jint security)
{
	struct dongle *d = find(env, ip);
	const char *name = (*env)->GetStringUTFChars(env, ssid, NULL);
	int i, known = name[0] == '\0', result = -1;

	for (i = 0; i < ap_count; i++)
		known |= strcmp(aps[i].ssid, name) == 0;
	if (d != NULL && known) {
		snprintf(d->wifi, sizeof d->wifi, "%s", name);
		result = save();
	}
	(*env)->ReleaseStringUTFChars(env, ssid, name);
	return result;
}
