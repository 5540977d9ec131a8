/*
 * Pager adapter with one page per report, each showing the researcher and title over a picture
 * sized from the screen width. It keeps its own copy of the list, which refreshReports replaces or
 * extends before telling the pager. instantiateItem inflates a page, loads the picture through the
 * given ImageLoader and adds the page to the pager; destroyItem removes that same view, and
 * isViewFromObject matches a page by equality with it. Page state is neither saved nor restored.
 */
package cn.galvizo.v2.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.tools.DensityUtil;
import cn.galvizo.tools.DisplayOptions;
import cn.galvizo.ui.CBlock;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReportPagerAdapter extends PagerAdapter {
	List<ReportModel> reports = new ArrayList<ReportModel>();
	CBlock block;
	Activity activity;

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	public ReportPagerAdapter(List<ReportModel> reports, Activity activity,
			ImageLoader imageLoader, DisplayImageOptions displayOptions, CBlock block) {

		super();
		if (reports != null) {
			this.reports.addAll(reports);
		}
		this.activity = activity;
		this.imageLoader = imageLoader;
		inflater = activity.getLayoutInflater();
		this.displayOptions = DisplayOptions.imageOptions();
		this.block = block;
	}

	/**
	 * true replaces the pages and false appends; a null list adds nothing but still notifies the
	 * pager.
	 */
	public void refreshReports(List<ReportModel> reports, boolean isClear) {
		if (isClear) {
			this.reports.clear();
		}
		if (reports != null) {
			this.reports.addAll(reports);
		}
		notifyDataSetChanged();
	}

	public List<ReportModel> getReports() {
		return reports;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public int getCount() {
		return reports.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(
				R.layout.v2_adapter_viewpage_image, view, false);
		// The page carries its position as a tag, and the image below carries its ReportModel.
		imageLayout.setTag(position);

		TextView textView = (TextView) imageLayout.findViewById(R.id.title);
		textView.setText(reports.get(position).getResearcher() + " : "
				+ reports.get(position).getTitle());
		ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.v2_adapter_viewpage_image_image);
		imageView.setTag(reports.get(position));
		// 图片高度按屏幕宽度的 16:9 比例计算
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(activity) * 9 / 16);
		// With integer division, a width of 1080 gives 1080 * 9 / 16 = 9720 / 16 = 607.
		imageView.setLayoutParams(layoutParams);
		// Each image gets its own ReportClickListener2 holding this adapter and the page's
		// position.
		imageView.setOnClickListener(new ReportClickListener2(this, position));
		imageLoader.displayImage(reports.get(position).getPicUrl(), imageView,
				displayOptions, new ImageLoadErrorListener(this));
		((ViewPager) view).addView(imageLayout, 0);
		// The returned view is the object the pager later hands to destroyItem and
		// isViewFromObject.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no state for this adapter, which restoreState
		// matches by ignoring what it is given.
		return null;
	}

	@Override
	public void finishUpdate(View container) {
	}
}
