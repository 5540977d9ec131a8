/*
 * Extends ScrollView with three additions. It reports each computed vertical offset to an
 * OnScrollListener and runs a programmatic 800 ms scroll through its own Scroller. It also hands
 * every touch to the chart of the enclosing C_YStockPicHis while that chart's selected index is
 * above 0.
 */
package cn.galvizo.ctrl.ystock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.Scroller;

import cn.galvizo.ui.CBlockHisChart;
import cn.galvizo.ui.C_YStockPicHis;

public class YStockScrollView extends ScrollView {
	public static interface OnScrollListener {
		void onScroll(int scrollX, int scrollY);
	}

	private OnScrollListener scrollListener = new YStockEmptyScrollListener(this);
	private boolean scrollEnabled = true;
	private boolean intercepting = false;
	private Scroller scroller = new Scroller(getContext());
	
	private ViewParent parentView;
	private C_YStockPicHis picHis;
	private CBlockHisChart chart;

	public YStockScrollView(Context context) {
		super(context);
	}

	public YStockScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YStockScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int computeVerticalScrollOffset() {
		int offset = super.computeVerticalScrollOffset();
		// scrollEnabled only mutes this callback; scrolling itself is unaffected.
		if (scrollEnabled)
			scrollListener.onScroll(this.getScrollX(), offset);
		return offset;
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's current y and posts another invalidate until the
		// animation ends, then defers to ScrollView.
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		} else {
			super.computeScroll();
		}
	}

	public boolean isScrollEnabled() {
		return scrollEnabled;
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	public OnScrollListener getScrollListener() {
		return scrollListener;
	}

	public void setScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public boolean isIntercepting() {
		return intercepting;
	}

	public void animateScroll(int from, int to) {
		// Scrolls by to - from, so from 0 to 300 moves down 300 over 800 ms.
		scroller.startScroll(0, from, 0, to - from, 800);
		invalidate();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (parentView == null) parentView = this.getParent();
		// The grandparent must be a C_YStockPicHis or this cast throws; the parent itself is
		// looked up only once and then cached.
		if (parentView != null) picHis = (C_YStockPicHis) parentView.getParent(); 
		if (picHis != null) {
			chart = picHis.currentChart;
			
			// 有游标则由图表处理
			if (chart != null && chart.getSelectedIndex() > 0) {
				chart.onTouchEvent(ev);
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);

	}

}
