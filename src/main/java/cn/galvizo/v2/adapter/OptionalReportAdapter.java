/*
 * List adapter that shows one row per ReportModel with its title, time, column, researcher and
 * stock name. setReports supplies both the list and the layout inflater, so it must run before the
 * list asks for rows. Each row's column button and analyst text carry the row position as a string
 * tag and share one OptionalReportClickListener, which reads that tag back to open the column or
 * analyst screen from the block.
 */
package cn.galvizo.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.ui.CBlock;

import java.util.List;

public class OptionalReportAdapter extends BaseAdapter {
	static class OptionalReportViewHolder {
		private TextView

		stockView, titleView, timeView,

		analystView;

		private Button columnButton;

		public OptionalReportViewHolder() {
			super();
		}
	}

	private LayoutInflater inflater;
	private Context context;

	/**
	 * Package-visible, like reports, so OptionalReportClickListener can switch screens from this
	 * block and look up the clicked report.
	 */
	CBlock block;

	List<ReportModel> reports;

	private View.OnClickListener itemClickListener = new OptionalReportClickListener(
			this);

	public OptionalReportAdapter(Context context, CBlock block) {
		this.context = context;
		this.block = block;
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
		OptionalReportViewHolder holder;
		// A new row is inflated and its views are looked up once, then kept as the row's tag; a
		// recycled row reuses that holder instead of searching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.v2_adapter_optional, null);
			holder = new OptionalReportViewHolder();

			holder.stockView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_iv_stock);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_tv_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_tv_time);
			holder.columnButton = (Button) convertView
					.findViewById(R.id.adapter_eresearch_bt_type);
			holder.analystView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_bt_analyst);

			convertView.setTag(holder);
		} else {
			holder = (OptionalReportViewHolder) convertView.getTag();
		}
		ReportModel report = reports.get(position);
		if (report != null) {
			holder.titleView.setText(report.getTitle());
			holder.timeView.setText(report.getCreateTime());
			holder.columnButton.setText(report.getColumn());
			holder.analystView.setText(report.getResearcher());
			holder.stockView.setText(report.getStockName());
			holder.columnButton.setOnClickListener(itemClickListener);
			holder.analystView.setOnClickListener(itemClickListener);

			// The position is stored as text, e.g. row 3 gets "3", and the listener turns it back
			// into an index with Integer.valueOf.
			holder.columnButton.setTag(position + "");
			holder.analystView.setTag(position + "");
		}
		return convertView;
	}

	public void setReports(List<ReportModel> reports) {
		this.reports = reports;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

}
