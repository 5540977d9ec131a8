/*
 * When there are more tabs than columns, shifts the CSubTitleBar's visible tab window one tab to
 * the right, then updates the arrow images and redraws.
 */
package cn.galvizo.ctrl;

import android.view.View;

class SubTitleNextListener implements android.view.View.OnClickListener{

	final CSubTitleBar subTitleBar;
	
	SubTitleNextListener(CSubTitleBar view){
		subTitleBar=view;
	}
	
	@Override
	public void onClick(View v) {
		if(subTitleBar.tabs != null){
			int count = subTitleBar.tabs.size();
			if(count>subTitleBar.columnCount){
				// The window stops at count minus columnCount, e.g. 7 tabs in 4 columns allow
				// firstIndex to reach 3.
				if(subTitleBar.firstIndex<(count-subTitleBar.columnCount))
					subTitleBar.firstIndex++;
				subTitleBar.updateArrowImages(count);
				subTitleBar.refresh();
			}
		}	
	}

}
