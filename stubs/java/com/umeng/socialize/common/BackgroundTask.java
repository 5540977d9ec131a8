// Stand-in for the Umeng Social SDK (com.umeng.socialize, not served by any registry): the base of
// its background tasks.
package com.umeng.socialize.common;

public abstract class BackgroundTask {
	protected abstract Object doInBackground();

	protected void onPostExecute(Object result) {
	}
}
