package cn.galvizo.ctrl;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends android.support.v4.view.y {
	private List<View>	pages	= new ArrayList<View>();
	
	public ViewListPagerAdapter(List<View> list) {
		pages	= list;
	}
	
	@Override
	public int b() {
		return pages == null ? 0 : pages.size();
	}
	
	@Override
	public Object a(View container, int position) {
		((ViewPager)container).addView(pages.get(position), 0);
		return pages.get(position);
	}
	
	@Override
	public void a(View container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position));
	}
	
	@Override
	public boolean a(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable a() {
		return null;
	}

	@Override
	public void a(View container) {		
	}

	@Override
	public void a(Parcelable state, ClassLoader loader) {		
	}

	@Override
	public void b(View container) {		
	}
}
