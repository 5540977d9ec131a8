/*
 * Opens the add-search block from the title bar. It resets orientation, clears the launched flag,
 * and creates a YCBlockSearchZXG whose back block is the current one. It then pushes that block
 * and hides its menu bar.
 */
package cn.galvizo.ctrl;

import android.view.View;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.ystock.YCBlockSearchZXG;

class TitleBarAddListener implements View.OnClickListener{

	final CTitleBar titleBar;
	
	TitleBarAddListener(CTitleBar bar){
		titleBar	= bar;
	}
	
	@Override
	public void onClick(View v) {
		titleBar.resetOrientation();
		AppGlobal.isLaunched	= false;
		YCBlockSearchZXG search = (YCBlockSearchZXG)AppContext.instance.createBlock(R.layout.ycstock_add_search_zxg, R.id.c_block);
		search.m_blockBack	= AppContext.instance.currentBlock;
		search.m_bSocketed	= true;
		AppContext.instance.pushBlock(search);
		//隐藏菜单条		
		search.getM_MenuBar().setVisibility(View.GONE);
	}

}
