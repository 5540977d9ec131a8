/*
 * A ViewPager that can refuse to take over horizontal swipes: when a TouchInterceptor asks it to,
 * when scrolling is disabled, or when the touch's window y falls in a configured band. It sums
 * movement since ACTION_DOWN to judge whether the gesture is mostly horizontal before applying the
 * last two checks; otherwise it defers to ViewPager's own interception.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ymViewPager extends ViewPager {

	/**
	 * Sums of absolute movement since the last down, compared to decide whether the gesture is
	 * horizontal.
	 */
	private float lastX = 0, lastY = 0, totalDx = 0, totalDy = 0;
	private float rangeTop = -1f, rangeBottom = -1f;
	private TouchInterceptor interceptChecker = null;
	private boolean scrollEnabled = true;

	public ymViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ymViewPager(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When the checker returns true, the pager never takes the gesture and its children keep
		// it.
		if(getInterceptChecker() != null && getInterceptChecker().intercept()) {
			return false;
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				totalDx = totalDy = 0;
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float x = ev.getX();
				float y = ev.getY();
				// Summing absolute steps counts back-and-forth motion too: moves of +10 then -10
				// in x give a total of 20.
				totalDx += Math.abs(x - lastX);
				totalDy += Math.abs(y - lastY);
				lastX = x;
				lastY = y;
				if(totalDx > totalDy) {
					int[] location = new int[2];
					getLocationInWindow(location);
					float yGlob = location[1] + lastY;
					// The band applies only when both bounds are positive; the default of -1
					// disables it. Example: a pager at window y 300 with a touch y of 50 gives
					// 350.
					if((rangeTop > 0 && rangeBottom > 0) && (yGlob > rangeTop && yGlob < rangeBottom)) {
						return false;
					}
					// With scrolling disabled, only horizontal gestures are refused; vertical ones
					// still reach ViewPager.
					if(!scrollEnabled) return false;
				}
				break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 设置某个y轴范围内的触摸事件不拦截
	 */
	public void setRange(float minY, float maxY) {
		this.rangeTop = minY;
		this.rangeBottom = maxY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	public void setInterceptChecker(TouchInterceptor interceptChecker) {
		this.interceptChecker = interceptChecker;
	}

	public TouchInterceptor getInterceptChecker() {
		return interceptChecker;
	}

	/**
	 * 是否支持左右滚动
	 */
	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

}
