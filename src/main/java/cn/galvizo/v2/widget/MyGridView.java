/*
 * A GridView that measures itself tall enough for every row, so it can sit inside a scrolling
 * parent, and that swallows move gestures so the grid itself never scrolls.
 */
package cn.galvizo.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	/* 
	 * 重写该方法,达到使GridView适应ScrollView的效果 
	 * @see android.widget.GridView#onMeasure(int, int) 
	 */  
	@Override  
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	// AT_MOST with a huge limit lets the grid size itself to all its rows; the shift by two keeps
	// the size out of the top two bits, which hold the measure spec mode.
	int expandSpec = MeasureSpec.makeMeasureSpec(  
	Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST); 
	
	super.onMeasure(widthMeasureSpec, expandSpec);  
	} 
 
   /** 
     * 直接消费滑动事件，其余事件照常分发 
     * 
     * @param ev 
     * @return 
     */  
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
    	// Move events return true without dispatching, so children only receive down and up events
    	// and taps still reach items.
    	if (ev.getAction() == MotionEvent.ACTION_MOVE) {  
    		return true;  
    	} else {  
    		return super.dispatchTouchEvent(ev);  
    	}  
    }  
}
