/*
 * Applies the bridge's stored height to the web view's parent block and requests a new layout so
 * the change takes effect.
 */
package cn.galvizo.ui.ystock;

import android.widget.FrameLayout;

import cn.galvizo.ui.CBlockBaseWebPage;

class ResizeWebViewRunnable implements Runnable {
	final WebPageJsBridge bridge;

	ResizeWebViewRunnable(WebPageJsBridge webPageJsBridge) {
		this.bridge = webPageJsBridge;
	}

	@Override
	public void run() {
		// The parent must be a CBlockBaseWebPage laid out in a FrameLayout, or the casts throw
		// ClassCastException.
		CBlockBaseWebPage webPage = (CBlockBaseWebPage) this.bridge.page.webView.getParent();
		((FrameLayout.LayoutParams) webPage.getLayoutParams()).height = this.bridge.height;
		webPage.requestLayout();
	}
}
