/*
 * Lists industry names with a checkbox each, keeping selections in a boolean array parallel to the
 * names. IndustryCheckListener writes into that array on every tap. getCheckedStates hands back
 * the same array, so callers read selections without any copy.
 */
package cn.galvizo.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

public class IndustryListAdapter extends BaseAdapter {

	private String[] industryNames;
	boolean[] checkedStates = null;
	
	private Context context;
	private LayoutInflater inflater;

	public IndustryListAdapter(Context context, String[] industryNames, boolean[] checkedStates) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.industryNames = industryNames;
		// A supplied array is used as is and must be at least as long as industryNames. Without
		// one, every industry starts unchecked.
		if(checkedStates != null){
			this.checkedStates = checkedStates;
		}else{
			this.checkedStates = new boolean[this.industryNames.length];
		}
	}


	@Override
	public int getCount() {
		return industryNames.length;
	}

	@Override
	public Object getItem(int position) {
		return getIndustryName(position);
	}

	public String getIndustryName(int position) {
		return industryNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndustryViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.industry_list_item, null);
			holder = new IndustryViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.industryView = (TextView) convertView
					.findViewById(R.id.tv_insdutry);
			convertView.setTag(holder);
		} else {
			holder = (IndustryViewHolder) convertView.getTag();
		}
		holder.industryView.setText(industryNames[position]);
		// The checked state is set from the array on every bind because a recycled checkbox still
		// shows the previous row's state. A new listener captures this position, so taps update
		// the right slot.
		holder.checkBox.setChecked(checkedStates[position]);
		holder.checkBox.setOnClickListener(new IndustryCheckListener(this, position));
		return convertView;
	}

	class IndustryViewHolder {
		TextView industryView;
		CheckBox checkBox;
	}

	public boolean[] getCheckedStates() {
		return checkedStates;
	}

}
