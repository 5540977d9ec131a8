/*
 * Toolbar that adds tabs one after another, each a centred text view inside its own wrapper layout
 * with weight 1. The created text views are kept in a list that subclasses can reach. clearTabs
 * and reset remove every child view and empty that list.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class VToolBar extends VBaseView {
	/**
	 * Stays null until the first addTab call creates it.
	 */
	protected Vector<TextView> views=null;
	
	public VToolBar(Context context) {
		super(context);
		init();
	}

	public VToolBar(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}
	
	private void init(){		
	}
	
	public TextView addTab(String name, int id, OnClickListener listener){
		
		if(views == null){
			views = new Vector<TextView>();
		}
	    LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    // Every wrapper gets the same weight, so in a weighted layout the tabs share the spare
	    // space equally.
	    _params.weight = 1;
	    LinearLayout _layout = new LinearLayout(getContext());
	    _layout.setLayoutParams(_params);
	    _layout.setGravity(Gravity.CENTER);
	    TextView _v = super.createTextView(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), name, id, listener);
	    _v.setGravity(Gravity.CENTER);
	    
	    _layout.addView(_v);	    
	    this.addView(_layout);
	    // Only the inner text view is stored, not its wrapper layout.
	    views.add(_v);	    
	    return _v;
	}
	
	public void clearTabs(){
		this.removeAllViews();
		this.removeAllViewsInLayout();
		if(views!=null){
			views.clear();
		}
	}
	
	@Override
	public void reset(){
		clearTabs();
	}
	
}
