/*
 * Back-button handler for the title bar: it resets orientation, then asks the app context to go
 * back.
 */
package cn.galvizo.ctrl;

import android.view.View;

import cn.galvizo.AppContext;

class TitleBarBackListener implements View.OnClickListener{
	
	final CTitleBar titleBar;
	
	TitleBarBackListener(CTitleBar bar){
		titleBar	= bar;
	}
	
	@Override
	public void onClick(View v) {
		titleBar.resetOrientation();
		AppContext.instance.goBack();
	}

}
