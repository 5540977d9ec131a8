/*
 * Binds stock entries to rows showing name, proportion and, optionally, an industry header above
 * each group. The adapter copies entries into its own list, and every mutator edits that list and
 * then refreshes the view. With industry shown, taps on a row's rate text go to
 * StockGroupClickListener. That listener forwards them to the OnRateClickListener set through
 * setRateClickListener.
 */
package cn.galvizo.v2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.RecommendDetailModel;
import cn.galvizo.ui.CBlock;

import java.util.ArrayList;
import java.util.List;

public class StockGroupAdapter extends BaseAdapter {

	private List<RecommendDetailModel> stockGroups = new ArrayList<RecommendDetailModel>();
	/**
	 * Fixed at construction. True hides the header row and leaves rate taps unwired.
	 */
	private boolean hideIndustry = true;
	OnRateClickListener rateClickListener;
	private Context context;
	private LayoutInflater inflater;

	private CBlock block;

	public StockGroupAdapter(Context context, CBlock block, List<RecommendDetailModel> stocks,
			boolean hideIndustryList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.hideIndustry = hideIndustryList;
		this.block = block;
		if (stocks != null) {
			stockGroups.addAll(stocks);
		}
	}

	public void setStockGroups(List<RecommendDetailModel> stocks) {
		stockGroups.clear();
		if (stocks != null) {
			stockGroups.addAll(stocks);
		}
		notifyDataSetChanged();
	}

	public void removeStock(RecommendDetailModel group) {
		try {
			// List.remove drops only the first entry equal to group. Any exception is swallowed,
			// and the view refreshes regardless.
			stockGroups.remove(group);
		} catch (Exception e) {

		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live internal list, so edits by the caller change the data without
	 * notifyDataSetChanged.
	 */
	public List<RecommendDetailModel> getStockGroups() {
		return stockGroups;
	}

	public void addStock(RecommendDetailModel group) {
		// New entries go to the top of the list.
		stockGroups.add(0, group);
		notifyDataSetChanged();
	}

	public void updateStock(RecommendDetailModel group) {
		// Builds a copy in which every entry whose id matches group's id is replaced by group.
		// E.g. ids [3, 7, 9] updated with a group of id 7 keep their order, with the new object in
		// the middle slot. No match leaves the content unchanged.
		List<RecommendDetailModel> oldGroups = new ArrayList<RecommendDetailModel>();
		for (int i = 0; i < stockGroups.size(); i++) {
			if (stockGroups.get(i).getId() == group.getId()) {
				oldGroups.add(group);
			} else {
				oldGroups.add(stockGroups.get(i));
			}
		}
		stockGroups.clear();
		stockGroups.addAll(oldGroups);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stockGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return getStock(position);
	}

	public RecommendDetailModel getStock(int position) {
		return stockGroups.get(position);
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StockGroupViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_stock_group, null);
			holder = new StockGroupViewHolder();
			holder.stockNameView = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.rateView = (TextView) convertView.findViewById(R.id.tv_stock_rate);
			holder.industryView = (TextView) convertView.findViewById(R.id.tv_industry_name);
			holder.infoContainer = (RelativeLayout) convertView.findViewById(R.id.rl_stock_info);
			convertView.setTag(holder);
		} else {
			holder = (StockGroupViewHolder) convertView.getTag();
		}
		RecommendDetailModel group = stockGroups.get(position);
		// 隐藏行业名称行
		if (hideIndustry) {
			holder.industryView.setVisibility(View.GONE);
		} else {
			// The header shows only when the name differs, ignoring case, from the row above, so
			// a row gets the same header whatever order the rows are bound in.
			if (group.getIndustryName() != null
					&& (position == 0 || !group.getIndustryName().equalsIgnoreCase(stockGroups.get(position - 1).getIndustryName()))) {
				holder.industryView.setVisibility(View.VISIBLE);
				holder.industryView.setText(group.getIndustryName());
			} else {
				holder.industryView.setVisibility(View.GONE);
			}
			// A new listener per bind captures this holder and model, so a recycled row reports
			// the stock it now shows.
			holder.rateView.setOnClickListener(new StockGroupClickListener(this, holder, group));
		}

		holder.stockNameView.setText(group.getStockName());
		// The proportion is shown with a percent sign, e.g. 12.5 becomes "12.5%".
		holder.rateView.setText(group.getProportion() + "%");
		return convertView;
	}

	class StockGroupViewHolder {
		TextView industryView;
		TextView rateView;
		TextView stockNameView;
		RelativeLayout infoContainer;
	}

	/**
	 * Callback receiving the rate view and the stock whose rate was tapped.
	 */
	public interface OnRateClickListener {
		public void onRateClick(TextView rateView, RecommendDetailModel group);;
	}

	public void setRateClickListener(OnRateClickListener clickListener) {
		this.rateClickListener = clickListener;
	}

}
