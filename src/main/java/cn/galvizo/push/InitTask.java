/*
 * Runnable posted by PushService2.scheduleInit; running it sends the INIT intent through
 * PushService2.startInit, which registers the receiver and arms the alarm again.
 */
package cn.galvizo.push;

import android.content.Context;

class InitTask implements Runnable {

	final PushService2 service;
	private final Context context;

	InitTask(PushService2 service, Context context) {
		this.service = service;
		this.context = context;
	}

	@Override
	public void run() {
		PushService2.startInit(context);
	}
}
