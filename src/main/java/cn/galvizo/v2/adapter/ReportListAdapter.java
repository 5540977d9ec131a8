/*
 * Shows reports as rows with picture, title, time, column button and researcher name. setReports
 * replaces or appends to the adapter's own list and refreshes, which supports page-by-page
 * loading. Each bind attaches a fresh ReportColumnClickListener holding that row's report, so
 * tapping the column button opens the column of the row currently shown. That listener navigates
 * from the package-visible block field.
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

public class ReportListAdapter extends BaseAdapter {

	/**
	 * The adapter owns this list; setReports copies entries in, so later changes to the caller's
	 * list have no effect.
	 */
	private List<ReportModel> reports = new ArrayList<ReportModel>();
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	CBlock block;

	public ReportListAdapter(Context context, CBlock block) {
		this.context = context;
		this.block = block;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptions.imageWidgetOptions();
	}

	/**
	 * With flush true the list is replaced, otherwise appended. A null argument adds nothing but
	 * still refreshes, so setReports(null, true) clears the list.
	 */
	public void setReports(List<ReportModel> reports, boolean flush) {
		if (flush) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.v2_adapter_report, null);
			holder = new ReportViewHolder();

			holder.iconView = (ImageView) convertView.findViewById(R.id.adapter_eresearch_iv_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.adapter_eresearch_tv_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.adapter_eresearch_tv_time);
			holder.typeButton = (Button) convertView.findViewById(R.id.adapter_eresearch_bt_type);
			holder.analystNameView = (TextView) convertView.findViewById(R.id.adapter_eresearch_bt_analyst);
			convertView.setTag(holder);
		} else {
			holder = (ReportViewHolder) convertView.getTag();
		}
		// There is no null check here, so every entry must be non-null.
		ReportModel report = reports.get(position);
		holder.titleView.setText(report.getTitle());
		holder.timeView.setText(report.getCreateTime());
		holder.typeButton.setText(report.getColumn());
		holder.analystNameView.setText(report.getResearcher());

		// The picture loads through the shared ImageLoader with the image-widget display options.
		imageLoader.displayImage(report.getPicUrl(), holder.iconView,
				displayOptions);
		holder.typeButton.setOnClickListener(new ReportColumnClickListener(this, report));
		return convertView;
	}

	static class ReportViewHolder {
		private ImageView iconView;
		private TextView titleView;
		private TextView timeView;
		private Button typeButton;
		private TextView analystNameView;
	}
}
