/*
 * Click handler for one group entry in a CGroupScroll. It stores the group's name as the scroll's
 * title, hides the scroll's current content, and shows the group_scroll_content view inside the
 * given container if one is found.
 */
package cn.galvizo.ctrl;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.eresearch.app.android.R;

class GroupItemClickListener implements View.OnClickListener{
	
	final CGroupScroll scroll;
	
	private final String groupName;
	
	private final ViewGroup container;
	
	GroupItemClickListener(CGroupScroll view, String name, ViewGroup vg){
		scroll	= view;
		groupName=name;
		container = vg;
	}
	
	@Override
	public void onClick(View v) {
		//刷新打开时的标题显示
		scroll.title = groupName;
		scroll.setContentVisibility(View.GONE);
		//展现整个面板及内容
		View content	= container.findViewById(R.id.group_scroll_content);
		if(content!=null)
			content.setVisibility(View.VISIBLE);
	}

}
