/*
 * Service that polls the warning-push server on a repeating alarm and on network changes. INIT
 * registers NetworkChangeReceiver and arms an alarm that sends RECONNECT every getPushTime()
 * seconds. Each RECONNECT after the first runs refreshWaringData, which logs in when not logged
 * in; otherwise it may upload the user's stock list, fetches the push list, and always requests
 * the module list. Settings, the started flag and last-push data live in the static prefs that
 * onCreate assigns. A failed request triggers up to three retries, each after one second.
 */
package cn.galvizo.push;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import cn.galvizo.Logger;
import cn.galvizo.main.ServiceBase;
import cn.galvizo.network.http.ystock.ModuleListRequest;
import cn.galvizo.network.http.ystock.PushInfoRequest;
import cn.galvizo.network.http.ystock.PushLoginRequest;
import cn.galvizo.network.http.ystock.ZxgRefreshRequest;
import cn.galvizo.network.response.ystock.WaringPushResponse;

/**
 * 
 * @ClassName PushService2
 * @Description 推送请求类服务
 */
public class PushService2 extends ServiceBase {

	public static final int DEFAULT_INTERVAL_SECONDS = 30;
	public static final String LOG_TAG = "PushService2";
	public static final String LAST_PUSH_INFO_PREF = "Ystock_Waring_Last_PushInfo";

	protected static final String ACTION_PUSH_SERVICE = "YSTOCK.EMONEY.PUSHSERVICE2";
	protected static final String ACTION_START = ACTION_PUSH_SERVICE + ".START";
	protected static final String ACTION_STOP = ACTION_PUSH_SERVICE + ".STOP";
	protected static final String ACTION_INIT = ACTION_PUSH_SERVICE + ".INIT";
	protected static final String ACTION_RECONNECT = ACTION_PUSH_SERVICE + ".RECONNECT";

	protected static final long WARING_INTERVAL_MS = 28 * 60 * 1000L;

	/**
	 * Assigned in onCreate; the static getters and setters below read it, and they throw
	 * NullPointerException if no instance has been created yet.
	 */
	public static SharedPreferences prefs;
	/**
	 * Mirrors the last value passed to setPushTime.
	 */
	public static int pushInterval;

	public static void startInit(Context context) {
		Logger.print("yc=push= --- actionInit");
		Intent intent = new Intent(context, PushService2.class);
		intent.setAction(ACTION_INIT);
		context.startService(intent);
	}

	public static void startReconnect(Context context) {
		Logger.print("yc=push= --- actionStart");
		Intent intent = new Intent(context, PushService2.class);
		intent.setAction(ACTION_RECONNECT);
		context.startService(intent);
	}

	public static void releaseContext(Context context) {
	}

	/**
	 * Registered in registerNetworkReceiver and unregistered in onDestroy, guarded by
	 * mReceiverRegistered.
	 */
	private BroadcastReceiver mConnectivityChanged = new NetworkChangeReceiver(this);
	public static final int DEFAULT_ID = 0;
	public static final String PUSH_SETTING_KEY = "PushSetting";
	public static final String STARTED_KEY = "isStartedPushService2";
	public static final String PUSH_TIME_KEY = "nPushTime";
	public static final String PUSH_TIME_LEGACY_KEY = "nPushtime";
	public static final int DEFAULT_PUSH_TIME = 60;
	public static final String LAST_OBJ_KEY = "nLastObj";
	public static final String LAST_ID_KEY = "nLastId";
	public static final String LAST_PUSH_TIME_KEY = "nLastPushTime";

	public static final String LAST_MSG_KEY = "nLastMsg";
	public static final String LAST_URL_KEY = "nLastURL";

	public static final String SINGLE_PAGE_URL = "http://m.stock.example/html/SinglePage/";

	public static int lastPushTime = 0;
	public static int pendingCount = 0;
	public static String DEFAULT_TITLE = "股票助手";
	public static String waringToken = "";

	/**
	 * In-memory copy of STARTED_KEY. setStartedService writes both, INIT reloads it from prefs,
	 * and stopPushService decides on this copy alone.
	 */
	public static boolean started;
	/**
	 * Set through setWaringLoggedIn and cleared by checkLoginChanged when the login differs;
	 * refreshWaringData chooses between a login request and data requests on it.
	 */
	public static boolean waringLogin = false;
	public static boolean waringNeedUploadZXG = false;
	public static String lastId = "";
	protected NotificationManager notificationManager;
	protected ConnectivityManager connectivityManager;
	protected Handler handler = new Handler();

	/**
	 * Counts consecutive retries for shouldRetry; kept per instance, unlike the static state.
	 */
	private int failCount = 0;

	public static WaringPushResponse lastResponse = null;
	public static short waringType = 0;
	public static String lastUserId = "";
	public static String lastToken = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// reconnectFlag is static, so it is reset here to make each new instance skip its first
		// RECONNECT.
		reconnectFlag = 0;
		// Every instance rebinds the static prefs to the same file named by LOG_TAG.
		prefs = this.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
		connectivityManager = (ConnectivityManager) getSystemService("connectivity");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Logger.print("yc=push= --- oncreate service : " + this);
	}

	/**
	 * 向服务器请求数据
	 */
	final synchronized void refreshWaringData() {
		// When not logged in, only a login request goes out; the push list is fetched on a later
		// call once waringLogin is true.
		if (waringLogin == false) {
			this.requestWaringLogin();
		} else {
			if (waringNeedUploadZXG == true) {
				this.requestUserData();
			}
			requestPushList();
		}
		// Sent on every call, whatever the login state.
		new ModuleListRequest(this).action();
	}

	protected void requestPushList() {
		PushInfoRequest request = new PushInfoRequest(this);
		request.action();
	}

	/**
	 * The failed request is only logged; the retry reruns the whole refreshWaringData rather than
	 * that one request.
	 */
	public synchronized void onStringRequestError(Object request) {
		Logger.print("yc=push= --- onStringRequestError : " + request);
		retryRequest();
	}

	protected void retryRequest() {
		if (shouldRetry()) {
			// new Handler() binds to the calling thread's looper, so this must run on a thread
			// that has one.
			new Handler().postDelayed(new RetryTask(this), 1000);
		}
	}

	// 连续失败时最多重试三次，之后计数清零
	private boolean shouldRetry() {
		// Counting from 0, the values 1, 2 and 3 return true; the next call wraps 3 to 0 and
		// returns false. So after three retries one error is dropped and counting restarts.
		failCount = failCount >= 3 ? 0 : failCount + 1;
		return failCount > 0;
	}

	protected void broadcastPush(WaringPushResponse result) {
		Intent intent = new Intent(PushReceiver.PUSH_ACTION);
		// The response is sent as its toString() text; PushReceiver reads it back under the same
		// "response" key.
		intent.putExtra("response", result.toString());
		// setPackage limits delivery to receivers in this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * 注销服务
	 */
	@Override
	public void onDestroy() {
		// stopPushService checks only the in-memory started flag; the receiver is unregistered
		// here rather than there.
		stopPushService();
		if (mReceiverRegistered) {
			unregisterReceiver(mConnectivityChanged);
			mReceiverRegistered = false;
		}
		// cancelAlarm also posts an INIT after getPushTime() seconds, so the service is started
		// again.
		cancelAlarm(getApplicationContext());
	}

	@Override
	public void onStart(Intent intent, int i) {
		super.onStart(intent, i);
		if (intent == null)
			return;
		Logger.print("yc=push= --- onStart  action is " + intent.getAction());
		// getAction() is compared without a null check, so intents reaching here are expected to
		// carry an action.
		if (intent.getAction().equals(ACTION_STOP)) {
			this.stopPushService();
		} else if (intent.getAction().equals(ACTION_START)) {
			enableAlarm(getApplicationContext(), getPushTime());
		} else if (intent.getAction().equals(ACTION_INIT)) {
			registerNetworkReceiver();
			// The in-memory started flag is reloaded from prefs.
			started = isStartedService();
			enableAlarm(getApplicationContext(), getPushTime());
		} else if (intent.getAction().equals(ACTION_RECONNECT)) {
			// RECONNECT comes from the alarm or from startReconnect and marks the service started,
			// both in prefs and in memory.
			setStartedService(true);
			Logger.print("yc=push= --- onStart  ACTION_RECONNECT  网络: " + this.isNetworkConnected() + "  mStarted: " + started + "  waring_isLogin: " + waringLogin
					+ "  waring_needUploadZXG: " + waringNeedUploadZXG);
			// The alarm armed on INIT has trigger time 0 and fires at once. That first RECONNECT
			// only flips the flag; later ones, including those from startReconnect, refresh.
			if (reconnectFlag == 0) {
				reconnectFlag = 1;
			} else {
				refreshWaringData();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static String getLastId() {
		return prefs.getString(LAST_ID_KEY, "");
	}

	/**
	 * Seconds between alarm ticks; 60 when never set.
	 */
	public static int getPushTime() {
		return prefs.getInt(PUSH_TIME_KEY, DEFAULT_PUSH_TIME);
	}

	public static int getLastPushTime() {
		return prefs.getInt(LAST_PUSH_TIME_KEY, 0);
	}

	public static boolean isStartedService() {
		return prefs.getBoolean(STARTED_KEY, false);
	}

	/**
	 * commit() writes synchronously, so NetworkChangeReceiver and later instances read the new
	 * value.
	 */
	public static void setStartedService(boolean started) {
		prefs.edit().putBoolean(STARTED_KEY, started).commit();
		PushService2.started = started;
	}

	public static void setPushTime(int nPushTime) {
		prefs.edit().putInt(PUSH_TIME_KEY, nPushTime).commit();
		pushInterval = nPushTime;
	}

	public static void setLastPushTime(int nPushTime) {
		prefs.edit().putInt(LAST_PUSH_TIME_KEY, nPushTime).commit();
		lastPushTime = nPushTime;
	}

	public static void setLastId(String lastId) {
		Logger.print("yc=push= --- setLastId  save last info id : " + lastId);
		prefs.edit().putString(LAST_ID_KEY, lastId).commit();
		PushService2.lastId = lastId;
	}

	public static void savePref(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public static String getPref(String key) {
		return prefs.getString(key, "");
	}

	/**
	 * 注册网络监听广播
	 */
	protected synchronized void registerNetworkReceiver() {
		Log.d(LOG_TAG, "mStarted..." + started);
		if (mReceiverRegistered == false) {
			Log.d(LOG_TAG, "start register...");
			// 注册网络监听广播
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(mConnectivityChanged, filter);
			mReceiverRegistered = true;
		}
	}

	private boolean mReceiverRegistered = false;

	private synchronized void stopPushService() {
		// Decides on the static started copy, so a STOP that arrives before INIT or RECONNECT has
		// set it only logs a warning.
		if (started == false) {
			Log.w(LOG_TAG, "Attempt to stop connection not active.");
		} else {
			stopSelf();
			setStartedService(false);
		}
	}

	/**
	 * 当检测到连接到网络时，向服务器请求数据
	 */
	private synchronized void retryIfNetworkConnected() {
		if (this.isNetworkConnected()) {

			this.refreshWaringData();

		}
	}

	/**
	 * Entry point for NetworkChangeReceiver; refreshes only if the active network reports
	 * connected.
	 */
	final synchronized void onNetworkChanged() {
		this.retryIfNetworkConnected();
	}

	private boolean isNetworkConnected() {
		NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else {
			return ni.isConnected();
		}
	}

	/**
	 * Same component, action and request code as in enableAlarm, so the cancel matches that
	 * alarm's PendingIntent.
	 */
	public void cancelAlarm(Context context) {
		Intent intent = new Intent(context, PushService2.class);
		intent.setAction(ACTION_RECONNECT);
		PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		Logger.print("yc=push= --- cancelAlarm");
		scheduleInit(context);
	}

	protected void scheduleInit(Context context) {
		
		// The delay is in milliseconds: the default 60 seconds gives 60000.
		handler.postDelayed(new InitTask(this, context), getPushTime() * 1000);
	}

	public void enableAlarm(Context context, int interval) {
		Intent intent = new Intent(context, PushService2.class);
		intent.setAction(ACTION_RECONNECT);
		PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC with trigger time 0 fires at once, then every interval seconds; for example, 60
		// gives a 60000 ms repeat. It does not wake a sleeping device.
		alarmManager.setRepeating(AlarmManager.RTC, 0, interval * 1000, sender);
		Logger.print("yc=push= --- enableAlarm  闹钟时间：" + interval);
		// The chosen interval is stored as the last push time.
		this.setLastPushTime(interval);
	}

	/**
	 * 向服务器请求自选
	 */
	protected void requestUserData() {
		ZxgRefreshRequest request = new ZxgRefreshRequest(this);
		request.action();
	}

	/**
	 * 向服务器请求权限,身份验证
	 */
	protected synchronized void requestWaringLogin() {
		PushLoginRequest request = new PushLoginRequest(this);
		request.action();
	}

	public static void setWaringLoggedOut() {
		PushService2.waringLogin = false;
	}

	/**
	 * Starts a new login cycle when not logged in, or when the type, user id or token differ from
	 * waringType, lastUserId or lastToken; an unchanged login sends nothing. Those stored values
	 * are not updated here. userId and token must be non-null once login is set and the type
	 * matches.
	 */
	public static void checkLoginChanged(short type, String userId, String token, Context context) {
		if (waringLogin == false) {
			startReconnect(context);
		} else if (type != waringType) {
			waringLogin = false;
			startReconnect(context);
		} else if (userId.equals(PushService2.lastUserId) == false) {
			waringLogin = false;
			startReconnect(context);
		} else if (token.equals(PushService2.lastToken) == false) {
			waringLogin = false;
			startReconnect(context);
		}
	}

	public static void setWaringLoggedIn() {
		PushService2.waringLogin = true;
	}

	public static boolean isWaringLoggedIn() {
		return PushService2.waringLogin;
	}

	/**
	 * Static, so it is shared by all instances; onCreate resets it to 0.
	 */
	private static int reconnectFlag = 0;// 0:第一次启动服务,1:非第一次启动

}
