/*
 * Background service that asks the server for push info, driven by intents carrying START, STOP,
 * INIT or RECONNECT. INIT registers a connectivity receiver and arms a repeating alarm that sends
 * RECONNECT every 600 seconds. Each RECONNECT after the first requests push info when the user
 * session says a load is due. The started flag lives in the shared "pushsetting" preferences
 * rather than in memory, so receivers and later instances read the same value. Destroying the
 * service cancels the alarm and posts a delayed INIT, so the cycle begins again.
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

import cn.galvizo.main.ServiceBase;
import cn.galvizo.network.http.ystock.PushLoginRequest;
import cn.galvizo.network.http.ystock.ZxgRefreshRequest;
import cn.galvizo.network.http.ystock.eresearch.user.LoadPushInfoRequest;
import cn.galvizo.user.UserSession;

/**
 * 
 * @ClassName PushDaemonService
 * @Description 推送守护类服务
 */
public class PushDaemonService extends ServiceBase {

	/**
	 * Registered only through registerNetworkReceiver and unregistered in stopPushService;
	 * mReceiverRegistered records which state it is in.
	 */
	private BroadcastReceiver mConnectivityChanged = new DaemonNetworkReceiver(this);

	public static final int DEFAULT_ALARM_INTERVAL = 30;
	public static final int ALARM_INTERVAL_SECONDS = 600;

	public static final String LOG_TAG = "PushService2";
	public static final String ACTION_PREFIX = "YSTOCK.EMONEY.PUSHSERVICE2";
	public static final String ACTION_START = ACTION_PREFIX + ".START";
	public static final String ACTION_STOP = ACTION_PREFIX + ".STOP";
	public static final String ACTION_INIT = ACTION_PREFIX + ".INIT";
	public static final String ACTION_RECONNECT = ACTION_PREFIX + ".RECONNECT";

	protected NotificationManager mNM;
	protected ConnectivityManager cm;
	protected Handler mHandler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		// The literal is the value of Context.CONNECTIVITY_SERVICE; isNetworkConnected uses this
		// manager.
		cm = (ConnectivityManager) getSystemService("connectivity");
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	}

	private synchronized void requestPushInfo() {
		// The session decides whether a load is due; synchronized serialises this check-and-send
		// between the receiver path and the alarm path.
		if (UserSession.getInstance(getApplicationContext()).shouldLoadPushInfo()) {
			LoadPushInfoRequest request = new LoadPushInfoRequest(getApplicationContext(), 0);
			request.action();
		}
	}

	/**
	 * 注销服务
	 */
	@Override
	public void onDestroy() {
		// Stops only if the preference flag says started; cancelAlarm then removes the RECONNECT
		// alarm and posts an INIT after 600 seconds on mHandler.
		stopPushService();
		cancelAlarm(getApplicationContext());
	}

	@Override
	public void onStart(Intent intent, int i) {
		super.onStart(intent, i);
		// getAction() is compared without a null check, so intents that reach the comparisons are
		// expected to carry an action.
		if (intent == null) {
			return;
		}
		if (intent.getAction().equals(ACTION_STOP)) {
			stopPushService();
		} else if (intent.getAction().equals(ACTION_START)) {
			enableAlarm(getApplicationContext(), getAlarmInterval());
		} else if (intent.getAction().equals(ACTION_INIT)) {
			registerNetworkReceiver();
			enableAlarm(getApplicationContext(), getAlarmInterval());
		} else if (intent.getAction().equals(ACTION_RECONNECT)) {
			setServiceStarted(true);
			// The alarm from enableAlarm has trigger time 0, which has already passed, so its
			// first RECONNECT arrives at once. This flag swallows that one, and every later tick
			// requests push info.
			if (reconnectFlag == 0) {
				reconnectFlag = 1;
			} else {
				requestPushInfo();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private static final String ServiceStart = "ServiceStart";

	/**
	 * commit() writes before returning, so DaemonNetworkReceiver and a new instance see the value
	 * at once.
	 */
	public void setServiceStarted(boolean s) {
		SharedPreferences settings = getSharedPreferences(PushNotifier.PREF_NAME, MODE_PRIVATE);
		settings.edit().putBoolean(ServiceStart, s).commit();
	}

	public boolean isServiceStarted() {
		SharedPreferences settings = getSharedPreferences(PushNotifier.PREF_NAME, MODE_PRIVATE);
		return settings.getBoolean(ServiceStart, false);
	}

	/**
	 * Seconds; enableAlarm and scheduleInit both multiply by 1000, giving 600000 ms.
	 */
	public static int getAlarmInterval() {
		return ALARM_INTERVAL_SECONDS;
	}

	/**
	 * 注册网络监听广播
	 */
	protected synchronized void registerNetworkReceiver() {
		// The in-memory registration flag guards registration, so repeated INIT intents do not register
		// the same receiver twice.
		if (mReceiverRegistered == false) {
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(mConnectivityChanged, filter);
			mReceiverRegistered = true;
		}
	}

	private boolean mReceiverRegistered = false;

	/**
	 * Does nothing unless the preference flag is true, so a second STOP, or a destroy after STOP,
	 * leaves the receiver and the flag untouched.
	 */
	private synchronized void stopPushService() {
		if (isServiceStarted() == true) {
			if (mReceiverRegistered) {
				unregisterReceiver(mConnectivityChanged);
				mReceiverRegistered = false;
			}
			stopSelf();
			setServiceStarted(false);
		}
	}

	/**
	 * Called by DaemonNetworkReceiver; requests push info only when the active network reports
	 * connected.
	 */
	final synchronized void retryIfConnected() {
		if (this.isNetworkConnected()) {
			requestPushInfo();
		}
	}

	private boolean isNetworkConnected() {
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else {
			return ni.isConnected();
		}
	}

	/**
	 * Same component, action and request code 0 as in enableAlarm, so getService yields an equal
	 * PendingIntent and cancel removes that alarm.
	 */
	public void cancelAlarm(Context context) {
		Intent intent = new Intent(context, PushDaemonService.class);
		intent.setAction(ACTION_RECONNECT);
		PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		
		// The restart runs on mHandler after getAlarmInterval() seconds, so cancelling is followed
		// by a new INIT while the process lives.
		scheduleInit(context);
	}

	protected void scheduleInit(Context context) {
		mHandler.postDelayed(new DaemonInitTask(this, context), getAlarmInterval() * 1000);
	}

	public void enableAlarm(Context context, int interval) {
		Intent intent = new Intent(context, PushDaemonService.class);
		intent.setAction(ACTION_RECONNECT);
		PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC with trigger time 0 fires at once, then every interval seconds. It does not wake a
		// sleeping device, so ticks wait until the device wakes.
		alarmManager.setRepeating(AlarmManager.RTC, 0, interval * 1000, sender);
	}

	/**
	 * 向服务器请求数据
	 */
	protected void requestServerInfo() {
		ZxgRefreshRequest request = new ZxgRefreshRequest(this);
		request.action();
	}

	/**
	 * 向服务器请求登陆
	 */
	protected synchronized void requestHeartbeat() {
		PushLoginRequest request = new PushLoginRequest(this);
		request.action();

	}

	/**
	 * Per instance, so each newly created service skips one RECONNECT again.
	 */
	private int reconnectFlag = 0;// 0:第一次启动服务,1:非第一次启动

}
