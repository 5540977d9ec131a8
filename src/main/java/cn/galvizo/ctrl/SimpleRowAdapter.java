/*
 * SimpleAdapter that styles three text rows per item and makes each row clickable. getView lets
 * SimpleAdapter bind the data, attaches a RowClickListener carrying the position, then sets
 * alignment and text size from AppGlobal.fontHeight. An empty or missing r_row2 or r_row3 shrinks
 * that row's text to size 2 so it nearly vanishes. Subclasses override onRowClick to react to
 * taps.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.CInfo;
import cn.galvizo.eresearch.app.android.R;

import java.util.List;
import java.util.Map;

public class SimpleRowAdapter extends SimpleAdapter{
	protected CInfo info;
	protected int gravity = Gravity.CENTER;
	/**
	 * Kept here so getView can read the item map for the current position.
	 */
	protected List<? extends Map<String, ?>> data=null;	//记录下了数据源

	@SuppressWarnings("unchecked")
	public SimpleRowAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.data=data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		int cnt = data.size();    	
        Map<String, ?> currentitem;
		// An out-of-range position gives a null item, which takes the non-empty sizing branches
		// below.
		if (position>=0 && position<cnt) {
			currentitem=data.get(position);
		} else currentitem=null;
		
		ViewGroup vg=null;
    	vg=(ViewGroup)super.getView(position, convertView, parent);
    	if(vg!=null){
			vg.setOnClickListener(new RowClickListener(this,position));
    	}		
		//r_row1,r_row2,r_row3  设置对齐方式和字体大小
		TextView tv=(TextView)vg.findViewById(R.id.r_row1);
		// Without a second row the first row is indented 10 px; e.g. an item whose r_row2 is ""
		// gets left padding 10 here and size 2 for row two.
		if (currentitem!=null&&(currentitem.get("r_row2") == null || 
				currentitem.get("r_row2").toString().length() == 0))
			tv.setPadding(10, 0, 0, 0);
		else tv.setPadding(0, 0, 0, 0);
		tv.setGravity(gravity);
		tv.setTextSize(AppGlobal.fontHeight);
		
		tv=(TextView)vg.findViewById(R.id.r_row2);
		tv.setGravity(gravity);
		if (currentitem!=null&&(currentitem.get("r_row2") == null ||
				currentitem.get("r_row2").toString().length() == 0))
			tv.setTextSize(2);
		else tv.setTextSize(AppGlobal.fontHeight-4);
		
		tv=(TextView)vg.findViewById(R.id.r_row3);
		// The third row is always right-aligned, whatever setGravity was given.
		tv.setGravity(Gravity.RIGHT);
		if (currentitem!=null&&(currentitem.get("r_row3") == null || 
				currentitem.get("r_row3").toString().length() == 0))
			tv.setTextSize(2);
		else tv.setTextSize(AppGlobal.fontHeight-6);
		
		return vg;
	}
	
	/**
	 * 被RowClickListener调用
	 * @param position
	 */
	protected void onRowClick(int position){
	}; 
	
	/**
	 * Applies to rows one and two from the next getView call; nothing is redrawn here.
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
}
