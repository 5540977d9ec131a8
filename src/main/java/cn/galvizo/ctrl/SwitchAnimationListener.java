/*
 * Runs when a VSwitchButton's thumb animation ends. It clears the animation, aligns the slider
 * layout right when the button is checked and left when it is not, and only then reports the
 * checked state to the listener, if one is set.
 */
package cn.galvizo.ctrl;

import android.view.Gravity;
import android.view.animation.Animation;

class SwitchAnimationListener implements Animation.AnimationListener{

	final VSwitchButton switchButton;
	SwitchAnimationListener(VSwitchButton button){
		switchButton = button;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		switchButton.thumbView.clearAnimation();
		if (switchButton.checked) {
			switchButton.sliderLayout.setGravity(Gravity.RIGHT);
		} else {
			switchButton.sliderLayout.setGravity(Gravity.LEFT);
		}
		if (switchButton.listener != null)
			switchButton.listener.onCheckedChanged(switchButton, switchButton.checked);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	
}
