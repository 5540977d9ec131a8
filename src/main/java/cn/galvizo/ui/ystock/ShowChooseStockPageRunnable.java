/*
 * Opens the choose-stock web page as a new block, using the bridge's url and the current page's
 * goods, on the handler's thread.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.AppContext;
import cn.galvizo.eresearch.app.android.R;

class ShowChooseStockPageRunnable implements Runnable {
	final WebPageJsBridge bridge;

	ShowChooseStockPageRunnable(WebPageJsBridge webPageJsBridge) {
		this.bridge = webPageJsBridge;
	}

	@Override
	public void run() {
		System.out.println("****************************111");
		// The result of SwitchBlock is cast, so this layout must yield a
		// C_YStockChooseStockWebPage.
		C_YStockChooseStockWebPage chooseStockWebPage = (C_YStockChooseStockWebPage) this.bridge.page.SwitchBlock(R.layout.ystock_choosestock_webpage, R.id.c_block);
		chooseStockWebPage.setUrl(this.bridge.url);
		chooseStockWebPage.SetGoods(this.bridge.page.m_goods);
		if ((AppContext.instance != null)) {

			// Back navigation points at the current block only when the global context exists.
			chooseStockWebPage.m_blockBack = AppContext.instance.currentBlock;
		}
		this.bridge.page.AddBlock(chooseStockWebPage);
		chooseStockWebPage.getM_MenuBar().setVisibility(View.GONE);
		// Data is requested last, after the url and goods are set and the menu bar is hidden.
		chooseStockWebPage.RequestData();
	}
}
