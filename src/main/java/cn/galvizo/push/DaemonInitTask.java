/*
 * Runnable posted by PushDaemonService.scheduleInit that, when run, sends an explicit INIT intent
 * to PushDaemonService, which re-registers the connectivity receiver and re-arms the repeating
 * alarm.
 */
package cn.galvizo.push;

import android.content.Context;
import android.content.Intent;

class DaemonInitTask implements Runnable {

	final PushDaemonService service;
	private final Context context;

	DaemonInitTask(PushDaemonService service, Context context) {
		this.service = service;
		this.context = context;
	}

	@Override
	public void run() {
		Intent intent = new Intent(context, PushDaemonService.class);
		intent.setAction(PushDaemonService.ACTION_INIT);
		context.startService(intent);
	}

}
