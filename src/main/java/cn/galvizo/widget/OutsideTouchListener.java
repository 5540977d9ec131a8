/*
 * Dismisses the photo picker popup when a touch is released above its pop_layout panel, and
 * consumes every touch it receives.
 */
package cn.galvizo.widget;

import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class OutsideTouchListener implements View.OnTouchListener{
	
	final PhotoPickerPopup popup;
	
	OutsideTouchListener(PhotoPickerPopup popup){
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		int contentHeight = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int y=(int) event.getY();
		
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(y<contentHeight){
				popup.dismiss();
			}
		}
		return true;
	}
}
