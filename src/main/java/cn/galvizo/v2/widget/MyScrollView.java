/*
 * A ScrollView that reports each scroll position change to one optional listener and leaves
 * horizontal drags to its children instead of intercepting them. The touch fields carry state
 * between calls of onInterceptTouchEvent: a down event resets them and each move event adds to
 * them.
 */
package cn.galvizo.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView滚动视图，用于监听滚动动作
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    /**
     * 滚动监听接口
     */
    public interface ScrollListener {

	void onScroll(int x, int y, int oldx, int oldy);

    }

    /**
     * Null until setScrollListener is called, and onScrollChanged skips the callback while it is
     * null.
     */
    private ScrollListener scrollListener = null;
    private float lastX;
    private float lastY;
    private float totalDeltaX;
    private float totalDeltaY;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	super.onScrollChanged(l, t, oldl, oldt);
	if (scrollListener != null) {
	    scrollListener.onScroll(l, t, oldl, oldt);
	}
    }

    /**
     * 设置滚动监听
     * 
     * @param scrollListener
     */
    public void setScrollListener(ScrollListener scrollListener) {
	this.scrollListener = scrollListener;
    }
    

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            lastX = ev.getX();
	            lastY = ev.getY();
	            totalDeltaX = 0;
	            totalDeltaY = 0;
	            break;
	        case MotionEvent.ACTION_MOVE:
	            float curX = ev.getX();
	            float curY = ev.getY();
	            // Steps add up as absolute distances, so a drag of 3 right then 3 left counts 6
	            // horizontally, not 0.
	            totalDeltaX += Math.abs(curX - lastX);
	            totalDeltaY += Math.abs(curY - lastY);
	            lastX = curX;
	            lastY = curY;
	            // When horizontal travel exceeds vertical, for example 12 against 5, the move is
	            // left to the child; a tie goes to the scroll view.
	            if ((totalDeltaX > totalDeltaY)) {
	            	//横向移动，不拦截此事件
	                return false;
	            }
	            //纵向移动，继续执行
	            break;
    	}
    	return super.onInterceptTouchEvent(ev);
    }
}
