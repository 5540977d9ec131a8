/*
 * Shows a status-bar notification for a PushInfoModel. The constructor reads the "pushsetting"
 * preferences and builds one template Notification. showNotification clones that template and uses
 * the researcher as the title and the belonging title as the text. It attaches a PendingIntent
 * that opens CStock with the model in the "push_info" extra.
 */
package cn.galvizo.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.network.parse.PushInfoModel;

public class PushNotifier {
	public final static String NOTIFICATION_ID_KEY = "NOTIFICATION_ID";
	public final static String API_KEY_KEY = "NOTIFICATION_API_KEY";
	public final static String TITLE_KEY = "NOTIFICATION_TITLE";
	public final static String MESSAGE_KEY = "NOTIFICATION_MESSAGE";
	public final static String URI_KEY = "NOTIFICATION_URI";
	public final static String SETTINGS_NOTIFICATION_KEY = "SETTINGS_NOTIFICATION_ENABLED";
	public final static String SOUND_ENABLED_KEY = "SETTINGS_SOUND_ENABLED";
	public final static String VIBRATE_ENABLED_KEY = "SETTINGS_VIBRATE_ENABLED";
	public final static String TOAST_ENABLED_KEY = "SETTINGS_TOAST_ENABLED";
	public final static String ICON_KEY = "NOTIFICATION_ICON";

	/**
	 * PushDaemonService keeps its started flag in this same preferences file, alongside the sound
	 * and vibrate switches.
	 */
	public static String PREF_NAME = "pushsetting";
	private Context context;
	private SharedPreferences settings;
	@SuppressWarnings("deprecation")
	private Notification notification;
	private NotificationManager notificationManager;
	private int notificationCount = 1;

	public PushNotifier(Context context) {
		this.context = context;
		this.settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sound and vibrate settings are read only while building, so a changed setting takes
		// effect after buildNotification is called again.
		this.buildNotification();
	}

	@SuppressWarnings("deprecation")
	public void buildNotification() {
		notification = new Notification();
		notification.icon = getIcon();
		// Plain assignment resets defaults to lights only before sound and vibrate are added; both
		// count as enabled when their key is missing.
		notification.defaults = Notification.DEFAULT_LIGHTS;
		if (isSoundEnabled()) {
			notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
		}
		if (isVibrateEnabled()) {
			notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
		}
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		// The time is fixed when the template is built, so every notification shown from it
		// carries this timestamp until buildNotification runs again.
		notification.when = System.currentTimeMillis();
	}

	private int getIcon() {
		return R.drawable.logo;
	}

	private boolean isSoundEnabled() {
		return settings.getBoolean(SOUND_ENABLED_KEY, true);
	}

	private boolean isVibrateEnabled() {
		return settings.getBoolean(VIBRATE_ENABLED_KEY, true);
	}

	@SuppressWarnings("deprecation")
	public void showNotification(PushInfoModel push,int id) {
		if (push == null || notification == null) {
			return;
		}
		// tickerText is written on the shared template before cloning, so the template keeps the
		// latest push's title.
		notification.tickerText = push.getBelongTitle();
		Intent notificationIntent = new Intent(context, CStock.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("push_info", push);
		// Using id as the request code with FLAG_UPDATE_CURRENT gives each id its own
		// PendingIntent and refreshes its extras; two pushes with the same id share one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification shown = Notification.Builder.recoverBuilder(context, notification.clone()).setContentTitle(push.getResearcher())
				.setContentText(push.getBelongTitle()).setContentIntent(contentIntent).build();
		// Removes any notification already posted under this id before the new one is posted.
		notificationManager.cancel(id);
		notificationManager.notify(id, shown);
	}
}
