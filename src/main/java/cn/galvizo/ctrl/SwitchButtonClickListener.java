/*
 * Forwards every click on the view it listens to into a toggle() call on the held VSwitchButton.
 */
package cn.galvizo.ctrl;

import android.view.View;

class SwitchButtonClickListener implements View.OnClickListener {

	final VSwitchButton button;
	
	SwitchButtonClickListener(VSwitchButton button) {
		this.button = button;
	}
	
	@Override
	public void onClick(View v) {
		button.toggle();
	}

}
