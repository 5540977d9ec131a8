/*
 * Shifts the subtitle bar's visible tab window one tab to the left, stopping at index 0, then
 * updates the arrows and redraws. When all tabs fit in the columns, it does nothing.
 */
package cn.galvizo.ctrl;

import android.view.View;

class SubTitlePrevListener implements android.view.View.OnClickListener{

	final CSubTitleBar subTitleBar;
	
	SubTitlePrevListener(CSubTitleBar view){
		subTitleBar=view;
	}
	
	@Override
	public void onClick(View v) {
		if(subTitleBar.tabs != null){
			int count = subTitleBar.tabs.size();
			if(count>subTitleBar.columnCount){
				if(subTitleBar.firstIndex>=1)
					subTitleBar.firstIndex--;
				subTitleBar.updateArrowImages(count);
				subTitleBar.refresh();
			}
		}	
	}

}
