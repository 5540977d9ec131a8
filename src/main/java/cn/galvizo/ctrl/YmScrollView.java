/*
 * Scroll view that takes every move gesture from its children and handles touches itself. A strip
 * along its right edge acts as a drag bar: there, finger movement is scaled from view height to
 * content height and the view smooth-scrolls by that amount. lastTouchY is set on down in
 * onInterceptTouchEvent, but only when content overflows, and is advanced in onTouchEvent after
 * each drag step. savedScrollY records the scroll position at each handled event.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class YmScrollView extends ScrollView {
	protected int savedScrollY;
	protected int edgeWidth = 20;
	private float lastTouchY;
	
	public YmScrollView(Context context) {
		super(context);
		savedScrollY = 0;
	}
	
	public YmScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		savedScrollY = 0;
	}
	
	public YmScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		savedScrollY = 0;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept	= false;
		final int action	= ev.getAction();
		// Every move is intercepted, whether or not the content overflows.
		if (action == MotionEvent.ACTION_MOVE) {
			intercept	= true;
        } else {
        	// Events other than move are not intercepted; a down event only records its raw y, and
        	// only when the content is taller than the view.
        	if (!isContentOverflowing()) {
        		intercept	= false;
        	} else {
        		final float y	= ev.getRawY();
        		switch (action) {
                case MotionEvent.ACTION_DOWN:
                	lastTouchY	= y;
                    break;
                default:
                	 break;
        		}
        	}
        }
		return intercept;
	} 
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consumed	= false;
		// A down event that touches a screen edge is left unhandled.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
			consumed	= false;
		} else {
			if (getChildCount() > 0) {
				savedScrollY	= getScrollY();
			} else if (ev.getX() > getRight() - edgeWidth) {
				return true;
			}
			int height	= 0;
			if (getChildAt(0) != null) {
				height	= getChildAt(0).getHeight();
			}
			// With edgeWidth 20 and getRight() 720, touches past x = 700 drive the drag bar.
			if (ev.getX() > getRight() - edgeWidth) {
				if (savedScrollY + ev.getRawY() <= height) {
					// Example: a 100-pixel finger move in a 1000-pixel-high view over 4000 pixels
					// of content gives a delta of 400.
					final int delta	= (height * (int)(ev.getRawY() - lastTouchY) / getHeight());
					smoothScrollTo((int)ev.getRawX(), savedScrollY + delta);
					lastTouchY	= ev.getRawY();
				}
				consumed	= true;
			} else {
				// Touches outside the strip are consumed without scrolling.
				consumed	= true;
			}
		}
		return consumed;
	}
	
	/**
	 * True when the first child's height plus the vertical padding exceeds the view's height;
	 * false when there is no child.
	 */
	private boolean isContentOverflowing() {
		boolean overflowing	= false;
		View child	= null;
		if (getChildCount() > 0) {
			child	= getChildAt(0);
		}
		if (child != null) {
			final int height	= child.getHeight();
			if (getHeight() < height + getPaddingTop() + getPaddingBottom()) {
				overflowing	= true;
			}
		}
		return overflowing;
	}
}
