/*
 * Stand-in for the native live-publishing engine that com.dortarix.vinnylive.NativeLive loads
 * (libdynload, libstlport_shared, libjingle, libWeaverVideoCodec, libDortarixLive). Built with
 * -DENGINE into libDortarixLive.so, which holds every JNI method; built without it into the four
 * others, which only mark themselves as loaded.
 *
 * The engine keeps its session here: SetParam checks the JSON it is given, StartPublish takes an
 * rtmp:// push URL and, from its own thread, reports the connect through LiveObs.onEvent as the
 * real engine does (OK_PublishConnect; a URL it can't use is refused at once), and the Push* calls
 * count the frames and bytes handed in while a session is open. It sends nothing over the network.
 * LiveEngineProbe (stubs/java) reads the counts and can make the engine report an event, as a
 * dropped connection would.
 */
#include <jni.h>

#ifndef ENGINE
const char *vinnylive_part = "vinnylive stand-in part";
#else

#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

enum { OK_PublishConnect = 0, ERROR_Param = 6 };

static JavaVM *vm;
static jclass obs;          /* LiveObs, found through NativeLive's class loader */
static jmethodID on_event;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int have_param, observed, publishing;
static int session;         /* bumped on every start/stop so a late connect thread stays quiet */
static char url[1024];
static jlong publish_starts, video_frames, audio_frames, video_bytes, audio_bytes, last_ts = -1;

static void find_obs(JNIEnv *env) {
	if (obs == NULL) {
		jclass c = (*env)->FindClass(env, "com/dortarix/vinnylive/LiveObs");
		if (c == NULL) {
			(*env)->ExceptionClear(env);
			return;
		}
		obs = (*env)->NewGlobalRef(env, c);
		on_event = (*env)->GetStaticMethodID(env, obs, "onEvent", "(ILjava/lang/String;)V");
	}
}

/* Reports an event from an engine thread, attached to the VM for the call. */
static void report(int event, const char *desc) {
	JNIEnv *env;
	int attached = 0;
	if (obs == NULL || !observed) {
		return;
	}
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
		if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) != JNI_OK) {
			return;
		}
		attached = 1;
	}
	jstring d = (*env)->NewStringUTF(env, desc);
	(*env)->CallStaticVoidMethod(env, obs, on_event, (jint) event, d);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteLocalRef(env, d);
	if (attached) {
		(*vm)->DetachCurrentThread(vm);
	}
}

struct job { int session, event; const char *desc; int delay_ms; };

static void *run_job(void *arg) {
	struct job *j = arg;
	usleep(j->delay_ms * 1000);
	pthread_mutex_lock(&lock);
	int current = j->session == session;
	pthread_mutex_unlock(&lock);
	if (current) {
		report(j->event, j->desc);
	}
	free(j);
	return NULL;
}

/* Runs report(event) on a new engine thread after delay_ms, unless the session changes first. */
static void later(int event, const char *desc, int delay_ms) {
	struct job *j = malloc(sizeof *j);
	pthread_t t;
	j->session = session;
	j->event = event;
	j->desc = desc;
	j->delay_ms = delay_ms;
	if (pthread_create(&t, NULL, run_job, j) == 0) {
		pthread_detach(t);
	} else {
		free(j);
	}
}

static int usable_url(JNIEnv *env, jstring s, const char *scheme) {
	if (s == NULL) {
		return 0;
	}
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	int ok = strncmp(c, scheme, strlen(scheme)) == 0 && strlen(c) > strlen(scheme) && strlen(c) < sizeof url;
	if (ok) {
		strcpy(url, c);
	}
	(*env)->ReleaseStringUTFChars(env, s, c);
	return ok;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
	JNIEnv *env;
	vm = jvm;
	if ((*jvm)->GetEnv(jvm, (void **) &env, JNI_VERSION_1_6) == JNI_OK) {
		find_obs(env);
	}
	return JNI_VERSION_1_6;
}

#define NL(name) Java_com_dortarix_vinnylive_NativeLive_##name

/* Takes the JSON parameter set; anything without the size and rate fields is refused. */
JNIEXPORT jint JNICALL NL(SetParam)(JNIEnv *env, jclass c, jstring param) {
	int ok = 0;
	find_obs(env);
	if (param != NULL) {
		const char *p = (*env)->GetStringUTFChars(env, param, NULL);
		ok = p[0] == '{' && strstr(p, "\"width\"") && strstr(p, "\"height\"") && strstr(p, "\"frame_rate\"")
				&& strstr(p, "\"sample_rate\"");
		(*env)->ReleaseStringUTFChars(env, param, p);
	}
	have_param = ok;
	if (!ok) {
		report(ERROR_Param, "bad param");
		return -1;
	}
	return 0;
}

JNIEXPORT jint JNICALL NL(AddObs)(JNIEnv *env, jclass c) {
	find_obs(env);
	observed = obs != NULL;
	return observed ? 0 : -1;
}

/* StartPublish(String) by its long name, as NativeLive overloads it; takes an rtmp:// push URL. */
JNIEXPORT jint JNICALL NL(StartPublish__Ljava_lang_String_2)(JNIEnv *env, jclass c, jstring pushurl) {
	find_obs(env);
	pthread_mutex_lock(&lock);
	session++;
	if (!have_param || !usable_url(env, pushurl, "rtmp://")) {
		publishing = 0;
		pthread_mutex_unlock(&lock);
		return -1;
	}
	publishing = 1;
	publish_starts++;
	last_ts = -1;
	later(OK_PublishConnect, "publish connected", 200);
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jint JNICALL NL(StopPublish)(JNIEnv *env, jclass c) {
	pthread_mutex_lock(&lock);
	int was = publishing;
	session++;
	publishing = 0;
	pthread_mutex_unlock(&lock);
	return was ? 0 : -1;
}

/* PCM from AudioRecordThread; counted only while a publish session is open. */
JNIEXPORT jint JNICALL NL(PushAudioData)(JNIEnv *env, jclass c, jbyteArray data, jint size) {
	if (data == NULL || size <= 0 || size > (*env)->GetArrayLength(env, data)) {
		return -1;
	}
	pthread_mutex_lock(&lock);
	int ok = publishing;
	if (ok) {
		audio_frames++;
		audio_bytes += size;
	}
	pthread_mutex_unlock(&lock);
	return ok ? 0 : -1;
}

/* NV21 preview frames from CameraView with their time in ms; a time going back is refused. */
JNIEXPORT jint JNICALL NL(PushVideoData)(JNIEnv *env, jclass c, jbyteArray data, jint size, jlong ts) {
	if (data == NULL || size <= 0 || size > (*env)->GetArrayLength(env, data)) {
		return -1;
	}
	pthread_mutex_lock(&lock);
	int ok = publishing && ts >= last_ts;
	if (ok) {
		video_frames++;
		video_bytes += size;
		last_ts = ts;
	}
	pthread_mutex_unlock(&lock);
	return ok ? 0 : -1;
}

/* ---- LiveEngineProbe: what the engine holds, for tests and the start ---- */

#define PROBE(name) Java_com_dortarix_vinnylive_LiveEngineProbe_##name

JNIEXPORT jlong JNICALL PROBE(videoFrames)(JNIEnv *env, jclass c) {
	return video_frames;
}

JNIEXPORT jlong JNICALL PROBE(publishStarts)(JNIEnv *env, jclass c) {
	return publish_starts;
}

JNIEXPORT jlong JNICALL PROBE(audioFrames)(JNIEnv *env, jclass c) {
	return audio_frames;
}

JNIEXPORT jboolean JNICALL PROBE(isPublishing)(JNIEnv *env, jclass c) {
	return publishing ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL PROBE(url)(JNIEnv *env, jclass c) {
	return (*env)->NewStringUTF(env, url);
}

/* The engine reports an event from its own thread, as on a dropped connection (ERROR_Send). */
JNIEXPORT void JNICALL PROBE(report)(JNIEnv *env, jclass c, jint event) {
	pthread_mutex_lock(&lock);
	later(event, "reported", 0);
	pthread_mutex_unlock(&lock);
}

#endif
