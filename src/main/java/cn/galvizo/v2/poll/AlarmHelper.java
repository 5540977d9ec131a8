package cn.galvizo.v2.poll;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Alarm Helper Class
 */
public class AlarmHelper {

	/**
	 * 
	 * @param context
	 *            上下文对象
	 * @param interval
	 *            执行间隔，单位：秒
	 * @param service
	 *            后台执行服务类
	 * @param actionName
	 *            服务动作名
	 */
	public static void startRepeatingAlarm(Context context, int interval,
			Class<?> service, String actionName) {
		// Each call replaces the alarm for the same service and action, because the PendingIntent
		// below matches on component, action and request code 0.
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);// 获取闹钟管理对象
		Intent i = new Intent(context, service);// 创建一个Intent用于激活执行业务的Service组件
		i.setAction(actionName);
		PendingIntent pi = PendingIntent.getService(context, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);// 创建 PendingIntent
		// 设置闹钟
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock
				.elapsedRealtime(), interval * 1000, pi);
	}

	/**
	 * @param context
	 *            上下文对象
	 * @param service
	 *            后台执行服务类
	 * @param actionName
	 *            服务动作名
	 */
	public static void cancelAlarm(Context context, Class<?> service,
			String actionName) {
		// 停止闹钟
		Intent i = new Intent(context, service);// 创建一个Intent用于激活执行业务的Service组件
		i.setAction(actionName);
		// To cancel, this must rebuild the same component, action and request code 0 used in
		// startRepeatingAlarm, or no registered alarm is matched.
		PendingIntent pi = PendingIntent.getService(context, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}
}
