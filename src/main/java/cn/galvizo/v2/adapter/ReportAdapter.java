/*
 * List adapter for reports showing a thumbnail, title, time, column button and analyst text, with
 * one ReportClickListener shared by all rows that reads each view's position tag. Rows come from
 * the adapter's own list, filled by the five-argument constructor or refreshReports, or swapped
 * wholesale by setReports. Only the five-argument constructor and setReports set the inflater, so
 * one of them must run before rows are drawn. Icons load through the shared ImageLoader with the
 * user-icon display options.
 */
package cn.galvizo.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.tools.DisplayOptions;
import cn.galvizo.ui.CBlock;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseAdapter {
	List<ReportModel> reports = new ArrayList<ReportModel>();
	/**
	 * Read only by ReportClickListener: showColumn gates the analyst click and showAnalyst gates
	 * the column click.
	 */
	boolean showColumn = true;
	boolean showAnalyst = true;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private Context context;

	CBlock block;

	private View.OnClickListener itemClickListener = new ReportClickListener(this);

	public ReportAdapter(Context context, CBlock block) {
		this.context = context;
		this.block = block;
		imageLoader = ImageLoader.getInstance();
		imageOptions = DisplayOptions.userIconOptions();
	}

	public ReportAdapter(Context context, CBlock block, boolean showColumn,
			boolean showAnalyst) {
		this.context = context;
		this.block = block;
		this.showColumn = showColumn;
		this.showAnalyst = showAnalyst;
		imageLoader = ImageLoader.getInstance();
		imageOptions = DisplayOptions.userIconOptions();
	}

	public ReportAdapter(Context context, CBlock block, boolean showColumn,
			boolean showAnalyst, List<ReportModel> reports) {
		this.context = context;
		this.block = block;
		this.inflater = LayoutInflater.from(this.context);
		this.showColumn = showColumn;
		this.showAnalyst = showAnalyst;
		imageLoader = ImageLoader.getInstance();
		imageOptions = DisplayOptions.userIconOptions();
		if (reports != null) {
			this.reports.addAll(reports);
		}
	}

	/**
	 * true replaces the rows and false appends, e.g. 10 rows plus 5 new ones with isClear false
	 * gives 15; a null list adds nothing but still redraws.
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

	@Override
	public int getCount() {
		return reports.size();
	}

	@Override
	public Object getItem(int position) {
		return getReport(position);
	}

	public ReportModel getReport(int position) {
		return reports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ReportViewHolder holder;
		// Covers an empty list or a position past the end, e.g. after setReports swapped in a
		// shorter list.
		if (reports == null || reports.isEmpty() || position >= reports.size()) {
			return null;
		}
		// A recycled view without a holder is not one of these rows (the essence's list header,
		// whose layout params were replaced, comes back so): a new row is made instead.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.v2_adapter_report, null);
			holder = new ReportViewHolder();

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.adapter_eresearch_iv_icon);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_tv_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_tv_time);
			holder.typeButton = (Button) convertView
					.findViewById(R.id.adapter_eresearch_bt_type);
			holder.analystView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_bt_analyst);

			convertView.setTag(holder);
		} else {
			holder = (ReportViewHolder) convertView.getTag();
		}
		ReportModel report = reports.get(position);
		if (report != null) {
			// The null checks let a layout that lacks one of these views still bind; a null title
			// shows as empty text.
			if (holder.titleView != null) {
				holder.titleView
						.setText(report.getTitle() == null ? "" : report
								.getTitle());
			}
			if (holder.timeView != null) {
				holder.timeView.setText(report.getCreateTime());
			}
			if (holder.typeButton != null) {
				holder.typeButton.setText(report.getColumn());
				holder.typeButton.setOnClickListener(itemClickListener);
				// The position is kept as text, e.g. "2", and ReportClickListener parses it back
				// to pick the report.
				holder.typeButton.setTag(position + "");
			}
			if (holder.analystView != null) {
				holder.analystView.setText(report.getResearcher());
				holder.analystView.setOnClickListener(itemClickListener);
				holder.analystView.setTag(position + "");
			}

			if (holder.iconView != null) {
				// The image is requested on every bind, recycled rows included, so the ImageView
				// gets the current report's picture.
				imageLoader.displayImage(report.getPicUrl(), holder.iconView,
						imageOptions);
			}
		}
		return convertView;
	}

	public void setReports(List<ReportModel> reports) {
		// Unlike refreshReports, this keeps the caller's list object itself, so the caller's later
		// edits show here; it does not call notifyDataSetChanged.
		this.reports = reports;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Holds the views looked up once per inflated row; stored as that row's tag.
	 */
	public class ReportViewHolder {

		ImageView iconView;
		TextView titleView, timeView, analystView;
		Button typeButton;
	}
}
