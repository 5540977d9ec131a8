/*
 * Runnable posted by retryRequest that reruns refreshWaringData on its service.
 */
package cn.galvizo.push;

class RetryTask implements Runnable {

	final PushService2 service;

	RetryTask(PushService2 service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.refreshWaringData();
	}
}
