/*
 * Retry step: if the network is available, resets and re-sends the request; otherwise reports
 * failure through onRedoFail.
 */
package cn.galvizo.network.http.ystock;

class RedoTask implements Runnable
{
	final RetryStringRequest request;

	RedoTask(RetryStringRequest request)
	{
		this.request = request;
	}

	@Override
	public void run()
	{
		boolean ok = request.isNetworkAvailable();
		if (ok)
		{
			request.reset();
			request.action();
		}
		else
			request.onRedoFail();
	}
}
