/* 代替 libamProtocolJni_2.2.so 与其后的会议服务器：房间来自 rooms.txt，登录经 callbackStatus 应答，其余调用记入日志 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdarg.h>
#include <pthread.h>

#define PRE "Java_com_gallelor_android_ActiveMeeting7_ActiveMeeting7Activity_"
#define N(n) JNICALL Java_com_gallelor_android_ActiveMeeting7_ActiveMeeting7Activity_##n
#define LOG(...) lg(__func__, __VA_ARGS__)
#define BoolText(x) ((x) ? "true" : "false")
#define ArrayLen(a) ((a) ? (int)(*env)->GetArrayLength(env, a) : 0)

typedef struct { int id, online, total; char name[256], pass[128]; } Room;
static Room m_rooms[32];
static int m_nRooms = -1, m_nCurRoom = -1, m_nNextUserID = 1001;
static jclass m_cls;
static jmethodID m_cbStatus;
static FILE *m_log;
static pthread_mutex_t m_mu = PTHREAD_MUTEX_INITIALIZER;
static __thread char *m_txt[4];
static __thread int m_nTxt;

/* 字节数组当文本：换行转义，供下一次 lg 使用后释放 */
static const char *Text(JNIEnv *env, jbyteArray a)
{
	int n = ArrayLen(a), i, k = 0;
	char *s = malloc(n * 2 + 1);
	jbyte *p = a ? (*env)->GetByteArrayElements(env, a, NULL) : NULL;
	for (i = 0; i < n; i++) {
		if (p[i] == '\n' || p[i] == '\r') { s[k++] = '\\'; s[k++] = p[i] == '\n' ? 'n' : 'r'; }
		else s[k++] = p[i];
	}
	s[k] = 0;
	if (p) (*env)->ReleaseByteArrayElements(env, a, p, JNI_ABORT);
	return m_txt[m_nTxt++] = s;
}

static void lg(const char *func, const char *fmt, ...)
{
	va_list ap;
	const char *f = func + strlen(PRE);
	pthread_mutex_lock(&m_mu);
	if (!m_log) {
		const char *path = getenv("AMSTUB_LOG");
		m_log = path ? fopen(path, "a") : NULL;
		if (!m_log) m_log = stderr;
	}
	for (; *f; f++) {
		fputc(*f, m_log);
		if (f[0] == '_' && f[1] == '1') f++;
	}
	if (*fmt) fputc(' ', m_log);
	va_start(ap, fmt);
	vfprintf(m_log, fmt, ap);
	va_end(ap);
	fputc('\n', m_log);
	fflush(m_log);
	pthread_mutex_unlock(&m_mu);
	while (m_nTxt > 0) free(m_txt[--m_nTxt]);
}

static void LoadRooms(void)
{
	char line[512], *p, *q;
	const char *path = getenv("AMSTUB_ROOMS");
	FILE *f = fopen(path ? path : "stubs/native/rooms.txt", "r");
	m_nRooms = 0;
	while (f && m_nRooms < 32 && fgets(line, sizeof line, f)) {
		Room *r = &m_rooms[m_nRooms];
		line[strcspn(line, "\r\n")] = 0;
		p = strchr(line, ',');
		q = strrchr(line, ',');
		if (!p || p == q) continue;
		*p = *q = 0;
		r->id = atoi(line);
		snprintf(r->name, sizeof r->name, "%s", p + 1);
		snprintf(r->pass, sizeof r->pass, "%s", q + 1);
		r->online = r->total = 0;
		m_nRooms++;
	}
	if (f) fclose(f);
}

static void Put4(unsigned char *b, int *o, int v)
{
	b[(*o)++] = v; b[(*o)++] = v >> 8; b[(*o)++] = v >> 16; b[(*o)++] = v >> 24;
}

static void PutStr(unsigned char *b, int *o, const char *s, int n)
{
	Put4(b, o, n);
	memcpy(b + *o, s, n);
	*o += n;
}

/* 服务器应答：在调用线程上回调 ActiveMeeting7Activity.callbackStatus */
static void CallbackStatus(JNIEnv *env, jclass c, int status, unsigned char *b, int n)
{
	jbyteArray a;
	if (!m_cls) {
		m_cls = (*env)->NewGlobalRef(env, c);
		m_cbStatus = (*env)->GetStaticMethodID(env, m_cls, "callbackStatus", "([BII)V");
	}
	a = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, a, 0, n, (jbyte *)b);
	(*env)->CallStaticVoidMethod(env, m_cls, m_cbStatus, a, n, status);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteLocalRef(env, a);
}

JNIEXPORT void N(nativeConnectServer)(JNIEnv *env, jclass c, jbyteArray ServerName, jint AudAndVedIP, jint Port)
{
	unsigned char b[32 * 420];
	int i, o = 0;
	LOG("ServerName=\"%s\" AudAndVedIP=%d Port=%d", Text(env, ServerName), AudAndVedIP, Port);
	if (m_nRooms < 0) LoadRooms();
	Put4(b, &o, m_nRooms);
	for (i = 0; i < m_nRooms; i++) {
		Put4(b, &o, m_rooms[i].id);
		Put4(b, &o, m_rooms[i].online);
		Put4(b, &o, m_rooms[i].total);
		Put4(b, &o, 0);
		PutStr(b, &o, m_rooms[i].name, strlen(m_rooms[i].name));
		Put4(b, &o, 0);
		Put4(b, &o, 0);
		Put4(b, &o, 0);
	}
	CallbackStatus(env, c, 12, b, o);
}

/* UserID 为房间号，Password 为 "密码\0用户名" */
JNIEXPORT jint N(nativeLoginRoom)(JNIEnv *env, jclass c, jint UserID, jbyteArray Password, jint ClientType)
{
	unsigned char b[600];
	char pass[256], name[256];
	int i, o = 0, n = ArrayLen(Password), nPass, nName, nUser;
	Room *r = NULL;
	if (n > 255) n = 255;
	(*env)->GetByteArrayRegion(env, Password, 0, n, (jbyte *)pass);
	pass[n] = 0;
	nPass = strlen(pass);
	nName = nPass < n ? strlen(strcpy(name, pass + nPass + 1)) : 0;
	name[nName] = 0;
	LOG("UserID=%d Password=\"%s\" UserName=\"%s\" ClientType=%d", UserID, pass, name, ClientType);
	if (m_nRooms < 0) LoadRooms();
	for (i = 0; i < m_nRooms; i++)
		if (m_rooms[i].id == UserID) r = &m_rooms[i];
	if (!r || strcmp(r->pass, pass)) {
		Put4(b, &o, r ? 2 : 1);
		CallbackStatus(env, c, 1, b, o);
		return 0;
	}
	m_nCurRoom = r - m_rooms;
	r->online++;
	r->total++;
	nUser = m_nNextUserID++;
	Put4(b, &o, nUser);
	Put4(b, &o, 0);
	Put4(b, &o, 2048);
	CallbackStatus(env, c, 2, b, o);
	o = 0;
	PutStr(b, &o, r->name, strlen(r->name));
	CallbackStatus(env, c, 16, b, o);
	o = 0;
	Put4(b, &o, nUser);
	Put4(b, &o, 0);
	Put4(b, &o, 0);
	Put4(b, &o, 0);
	Put4(b, &o, ClientType);
	Put4(b, &o, 0);
	PutStr(b, &o, name, nName);
	Put4(b, &o, 1);
	CallbackStatus(env, c, 3, b, o);
	return 1;
}

JNIEXPORT void N(nativeLogoutServer)(JNIEnv *env, jclass c)
{
	LOG("");
	if (m_nCurRoom >= 0) m_rooms[m_nCurRoom].online--;
	m_nCurRoom = -1;
}

JNIEXPORT void N(nativeDisconnectServer)(JNIEnv *env, jobject o) { LOG(""); }

/* NV21 原地转 NV12（交换 VU）或 YV12（Y、V、U 三个平面） */
static void Nv21(JNIEnv *env, jbyteArray buffer, int w, int h, int yv12)
{
	int i, n = w * h / 4;
	unsigned char t, *p, *uv;
	if (ArrayLen(buffer) < w * h * 3 / 2) return;
	p = (*env)->GetPrimitiveArrayCritical(env, buffer, NULL);
	uv = p + w * h;
	if (yv12) {
		unsigned char *tmp = malloc(2 * n);
		for (i = 0; i < n; i++) { tmp[i] = uv[2 * i]; tmp[n + i] = uv[2 * i + 1]; }
		memcpy(uv, tmp, 2 * n);
		free(tmp);
	} else
		for (i = 0; i < n; i++) { t = uv[2 * i]; uv[2 * i] = uv[2 * i + 1]; uv[2 * i + 1] = t; }
	(*env)->ReleasePrimitiveArrayCritical(env, buffer, p, 0);
}

JNIEXPORT void N(nativeNv21ToNv12)(JNIEnv *env, jclass c, jbyteArray buffer, jint width, jint height) { Nv21(env, buffer, width, height, 0); }
JNIEXPORT void N(nativeNv21ToYv12)(JNIEnv *env, jclass c, jbyteArray buffer, jint width, jint height) { Nv21(env, buffer, width, height, 1); }

JNIEXPORT jint N(nativeEWBData)(JNIEnv *env, jclass c, jbyteArray data, jint len) { LOG("data=<%d bytes> len=%d", ArrayLen(data), len); return 1; }
JNIEXPORT jint N(nativeEWBDataToUser)(JNIEnv *env, jclass c, jbyteArray data, jint len, jint TouserId, jint EWBHandle) { LOG("data=<%d bytes> len=%d TouserId=%d EWBHandle=%d", ArrayLen(data), len, TouserId, EWBHandle); return 1; }
JNIEXPORT jint N(nativeEWBRestoreLastData)(JNIEnv *env, jclass c, jbyteArray data, jint nDataLen, jint nTotalPkgCnt) { LOG("data=<%d bytes> nDataLen=%d nTotalPkgCnt=%d", ArrayLen(data), nDataLen, nTotalPkgCnt); return 1; }
JNIEXPORT void N(nativeChangeStatus)(JNIEnv *env, jclass c, jint UserVoiceStatus, jint UserVideoStatus) { LOG("UserVoiceStatus=%d UserVideoStatus=%d", UserVoiceStatus, UserVideoStatus); }
JNIEXPORT jint N(nativeSendCmpVideo)(JNIEnv *env, jclass c, jint nWidth, jint nHeight, jbyteArray video, jint nLength, jint nCmpMode) { LOG("nWidth=%d nHeight=%d video=<%d bytes> nLength=%d nCmpMode=%d", nWidth, nHeight, ArrayLen(video), nLength, nCmpMode); return 1; }
JNIEXPORT jint N(nativeOpenCloseVideo)(JNIEnv *env, jclass c, jint destId, jint nOpen) { LOG("destId=%d nOpen=%d", destId, nOpen); return 1; }
JNIEXPORT void N(nativeSetSmartNetBWCtrl)(JNIEnv *env, jclass c, jboolean bEnableBWCtrl, jboolean bDisplayBandwidth) { LOG("bEnableBWCtrl=%s bDisplayBandwidth=%s", BoolText(bEnableBWCtrl), BoolText(bDisplayBandwidth)); }
JNIEXPORT void N(nativeSetVideoBuffer)(JNIEnv *env, jclass c, jbyteArray Buffer, jint nWidth, jint nHeight, jint nIndex) { LOG("Buffer=<%d bytes> nWidth=%d nHeight=%d nIndex=%d", ArrayLen(Buffer), nWidth, nHeight, nIndex); }
JNIEXPORT void N(nativeSetVideoSurface)(JNIEnv *env, jclass c, jobject surface, jboolean IsView, jint BlockID) { LOG("surface=%s IsView=%s BlockID=%d", surface ? "Surface" : "null", BoolText(IsView), BlockID); }
JNIEXPORT jint N(nativeSetFileDir)(JNIEnv *env, jclass c, jbyteArray FileDir, jbyteArray FileName) { LOG("FileDir=\"%s\" FileName=\"%s\"", Text(env, FileDir), Text(env, FileName)); return 1; }
JNIEXPORT void N(nativeDownloadFile)(JNIEnv *env, jclass c, jbyteArray FileURL, jint Offset) { LOG("FileURL=\"%s\" Offset=%d", Text(env, FileURL), Offset); }
JNIEXPORT void N(nativeSetAudioAlgorithm)(JNIEnv *env, jclass c, jint audio) { LOG("audio=%d", audio); }
JNIEXPORT void N(nativeSetDrawMode)(JNIEnv *env, jclass c, jint nMode) { LOG("nMode=%d", nMode); }
JNIEXPORT jint N(nativeCallUserPhone)(JNIEnv *env, jclass c, jbyteArray A, jbyteArray B) { LOG("A=\"%s\" B=\"%s\"", Text(env, A), Text(env, B)); return 1; }
JNIEXPORT void N(nativeClearVideoItem)(JNIEnv *env, jclass c, jint nVideoId) { LOG("nVideoId=%d", nVideoId); }
JNIEXPORT void N(nativeChangeProtocol)(JNIEnv *env, jclass c, jint Flag, jint WanVer) { LOG("Flag=%d WanVer=%d", Flag, WanVer); }
JNIEXPORT void N(nativeUserStatus)(JNIEnv *env, jclass c, jint Destid, jint x, jboolean is) { LOG("Destid=%d x=%d is=%s", Destid, x, BoolText(is)); }
JNIEXPORT void N(nativeSetSurpportMediaCodecDecoder)(JNIEnv *env, jclass c, jint SetSupportMediaCodecDecoderType, jint nVideoDecCount, jint DecReusePassiveCount) { LOG("SetSupportMediaCodecDecoderType=%d nVideoDecCount=%d DecReusePassiveCount=%d", SetSupportMediaCodecDecoderType, nVideoDecCount, DecReusePassiveCount); }
JNIEXPORT void N(nativeRequestKeyFrame)(JNIEnv *env, jclass c, jlong nIndex, jint nDestId) { LOG("nIndex=%lld nDestId=%d", (long long)nIndex, nDestId); }
JNIEXPORT void N(nativeShowBitmap)(JNIEnv *env, jclass c, jbyteArray buffer, jint width, jint height) { LOG("buffer=<%d bytes> width=%d height=%d", ArrayLen(buffer), width, height); }
JNIEXPORT void N(nativeStopContentStream)(JNIEnv *env, jclass c) { LOG(""); }
JNIEXPORT void N(nativeAndroidSDKINT)(JNIEnv *env, jclass c, jboolean a) { LOG("a=%s", BoolText(a)); }
JNIEXPORT void N(nativeSelectCombineStream)(JNIEnv *env, jclass c, jint destId) { LOG("destId=%d", destId); }
JNIEXPORT void N(nativeSetNickNameBitmap)(JNIEnv *env, jclass c, jbyteArray rgbbuffer, jint width, jint height) { LOG("rgbbuffer=<%d bytes> width=%d height=%d", ArrayLen(rgbbuffer), width, height); }
JNIEXPORT void N(nativeSetCGlobal_1SetAssPower)(JNIEnv *env, jclass c, jint destid, jint powercode, jboolean b) { LOG("destid=%d powercode=%d b=%s", destid, powercode, BoolText(b)); }
JNIEXPORT void N(nativeSetCGlobal_1RecallPower)(JNIEnv *env, jclass c, jint powercode) { LOG("powercode=%d", powercode); }
JNIEXPORT void N(nativeSetCGlobal_1RecallSpeaker)(JNIEnv *env, jclass c, jint stopvoice) { LOG("stopvoice=%d", stopvoice); }
JNIEXPORT void N(nativeCGlobal_1UploadFile_1UploadOneFile)(JNIEnv *env, jclass c, jbyteArray localfilename, jint nPageOrder, jbyteArray ServerLocation) { LOG("localfilename=\"%s\" nPageOrder=%d ServerLocation=\"%s\"", Text(env, localfilename), nPageOrder, Text(env, ServerLocation)); }
JNIEXPORT void N(nativeCGlobal_1UploadFile_1GetStatus)(JNIEnv *env, jclass c, jint FLOWID) { LOG("FLOWID=%d", FLOWID); }
JNIEXPORT void N(nativeSendMtctrlJsonAck)(JNIEnv *env, jclass c, jbyteArray data) { LOG("data=\"%s\"", Text(env, data)); }
JNIEXPORT void N(nativeCGlobal_1SendExpandJsonData)(JNIEnv *env, jclass c, jbyteArray data, jint len, jboolean bDestIsServer) { LOG("data=\"%s\" len=%d bDestIsServer=%s", Text(env, data), len, BoolText(bDestIsServer)); }
JNIEXPORT void N(nativeAskUserDetails)(JNIEnv *env, jclass c, jint usertoid) { LOG("usertoid=%d", usertoid); }
JNIEXPORT void N(nativeSetCGlobal_1SetCanH265)(JNIEnv *env, jclass c, jboolean Canh265) { LOG("Canh265=%s", BoolText(Canh265)); }

JNIEXPORT void N(nativeSetOsdText)(JNIEnv *env, jclass c, jstring strText)
{
	const char *s = strText ? (*env)->GetStringUTFChars(env, strText, NULL) : NULL;
	LOG("strText=\"%s\"", s ? s : "");
	if (s) (*env)->ReleaseStringUTFChars(env, strText, s);
}

JNIEXPORT void N(nativeRawVoiceCaptured)(JNIEnv *env, jobject o, jbyteArray buffer, jint nLen) { LOG("buffer=<%d bytes> nLen=%d", ArrayLen(buffer), nLen); }
JNIEXPORT void N(nativeCastVoice)(JNIEnv *env, jobject o, jint UserID, jint bCast) { LOG("UserID=%d bCast=%d", UserID, bCast); }
JNIEXPORT void N(nativeChatText)(JNIEnv *env, jobject o, jbyteArray chat, jint dwUserID) { LOG("chat=\"%s\" dwUserID=%d", Text(env, chat), dwUserID); }
JNIEXPORT void N(nativeEnableAEC)(JNIEnv *env, jobject o, jint nEnable, jint nSampleRate, jint nEchoTime) { LOG("nEnable=%d nSampleRate=%d nEchoTime=%d", nEnable, nSampleRate, nEchoTime); }
JNIEXPORT void N(nativeChangeClassStatus)(JNIEnv *env, jobject o, jint bEnable, jboolean is) { LOG("bEnable=%d is=%s", bEnable, BoolText(is)); }
JNIEXPORT void N(nativeCastUserVoice)(JNIEnv *env, jobject o, jint DestId, jboolean bCast) { LOG("DestId=%d bCast=%s", DestId, BoolText(bCast)); }
JNIEXPORT void N(nativeCastUserVideo)(JNIEnv *env, jobject o, jint DestId, jint BlockId, jboolean bCast) { LOG("DestId=%d BlockId=%d bCast=%s", DestId, BlockId, BoolText(bCast)); }
