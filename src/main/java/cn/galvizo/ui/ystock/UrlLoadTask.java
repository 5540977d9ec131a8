/*
 * Runnable posted by UrlLoaderThread that dismisses the page's progress dialog, then loads the URL
 * unless the URL or WebView is null.
 */
package cn.galvizo.ui.ystock;

class UrlLoadTask implements Runnable {
	final UrlLoaderThread owner;
	private final String url;

	UrlLoadTask(UrlLoaderThread owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		if (owner.host.page.m_progress!=null) {
        owner.host.page.m_progress.dismiss();
    }
		if ((url != null) && (owner.host.page.webView != null)) {
			owner.host.page.loadUrl(url);
		}
	}
}
