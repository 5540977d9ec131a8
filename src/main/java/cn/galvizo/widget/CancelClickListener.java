/*
 * Dismisses the given photo picker popup when the view it is set on is clicked.
 */
package cn.galvizo.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
	
	final PhotoPickerPopup popup;
	
	CancelClickListener(PhotoPickerPopup popup){
		this.popup = popup;
	}
	
	@Override
	public void onClick(View arg0) {
		popup.dismiss();
	}
}
