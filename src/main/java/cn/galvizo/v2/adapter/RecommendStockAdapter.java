/*
 * List adapter for stock recommendations, where a row shows either a group (a model with a
 * non-empty detail list) or a single stock. setStocks copies the given list into the adapter's own
 * list and fetches the inflater, so it must run before rows are drawn; addStock and removeStock
 * edit that list and redraw. getView fills each row and gives its delete and update views new
 * click listeners bound to that row's model, which forward to the RecommendActionListener set by
 * setActionListener.
 */
package cn.galvizo.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.RecommendDetailModel;
import cn.galvizo.network.parse.RecommendStockModel;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.widget.MyGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 股票推荐(个股或组合)
 * 
 */
public class RecommendStockAdapter extends BaseAdapter {

	/**
	 * Callbacks for the row actions; the adapter only forwards the model, and the implementer
	 * decides what delete or update does.
	 */
	public interface RecommendActionListener {
		void onDelete(RecommendStockModel model);

		void onUpdate(RecommendStockModel model);
	}

	/**
	 * Package-visible so the click listeners read it at click time; a listener set after rows are
	 * drawn still takes effect.
	 */
	RecommendActionListener actionListener;
	/**
	 * sdf2 reads create times written as year/month/day hour:minute:second, and sdf writes back
	 * only the year-month-day part for group rows.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private Context context;
	private CBlock block;
	private List<RecommendStockModel> stocks = new ArrayList<RecommendStockModel>();
	/**
	 * When false, no row shows delete or update; when true, group rows show delete only and single
	 * stocks show both.
	 */
	private boolean showActions = true;

	static class RecommendViewHolder {

		private TextView recommendTitleView, nameView, dateOrPriceView,
				priceNowView, priceTargetView, reasonView;
		private LinearLayout lineLayout, stockOrGroupLayout;
		MyGridView gridView;
		TextView noteView, deleteView, updateView;

	}

	private LayoutInflater inflater;

	public RecommendStockAdapter(Context context, CBlock block,
			boolean showActions) {
		this.context = context;
		this.block = block;
		this.showActions = showActions;
	}

	/**
	 * Appends and redraws at once; duplicates are kept, and removeStock drops only the first equal
	 * entry, as List.remove does.
	 */
	public void addStock(RecommendStockModel stock) {
		if (stocks == null) {
			stocks = new ArrayList<RecommendStockModel>();
		}
		stocks.add(stock);
		notifyDataSetChanged();
	}

	public void removeStock(RecommendStockModel stock) {
		stocks.remove(stock);
		notifyDataSetChanged();
	}

	public void setActionListener(RecommendActionListener mListener) {
		actionListener = mListener;
	}

	@Override
	public int getCount() {
		return stocks.size();
	}

	@Override
	public Object getItem(int position) {
		return getStock(position);
	}

	public RecommendStockModel getStock(int position) {
		return stocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		RecommendViewHolder holder;
		if (convertView == null) {
			// The inflater comes from setStocks; the holder keeps the looked-up views so a
			// recycled row skips the lookups.
			convertView = inflater.inflate(R.layout.v2_adapter_recommed, null);
			holder = new RecommendViewHolder();

			holder.recommendTitleView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_tv_recommend_title_2);
			holder.dateOrPriceView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_tv_price_or_date);

			holder.priceNowView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_tv_price_now);
			holder.priceTargetView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_tv_price_target);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_tv_name);
			holder.noteView = (TextView) convertView
					.findViewById(R.id.tv_group_note);
			holder.lineLayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_eresearch_ll_line);
			holder.stockOrGroupLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_stock_or_group);

			holder.reasonView = (TextView) convertView
					.findViewById(R.id.adapter_eresearch_tv_note);
			holder.deleteView = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.updateView = (TextView) convertView
					.findViewById(R.id.tv_update);
			holder.gridView = (MyGridView) convertView
					.findViewById(R.id.gridview);

			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}

		RecommendStockModel stock = stocks.get(position);
		if (stock != null) {
			// A non-empty detail list marks the row as a group: the title shows the date label and
			// the value shows the formatted creation date.
			if (stock.getLstRecommendDetail() != null
					&& stock.getLstRecommendDetail().size() != 0) {

				holder.recommendTitleView.setText(R.string.date);

				// Group rows never show update; delete appears only when actions are enabled.
				if (showActions) {
					holder.updateView.setVisibility(View.GONE);
					holder.deleteView.setVisibility(View.VISIBLE);
				} else {
					holder.updateView.setVisibility(View.GONE);
					holder.deleteView.setVisibility(View.GONE);
				}
				// On a parse failure the text is cleared, so a recycled row does not keep its
				// earlier date or price.
				try {
					holder.dateOrPriceView.setText(sdf.format(sdf2.parse(stock
							.getCreateTime())));
				} catch (ParseException e) {
					e.printStackTrace();
					holder.dateOrPriceView.setText("");
				}

				holder.lineLayout.setVisibility(View.VISIBLE);
				List<RecommendDetailModel> mLstDetail = stock
						.getLstRecommendDetail();

				if (mLstDetail != null && !mLstDetail.isEmpty()) {
					// Only the first detail's proportion decides whether the member grid shows,
					// e.g. a first proportion of 0 hides the whole grid.
					if (mLstDetail.get(0).getProportion() <= 0) {
						holder.gridView.setVisibility(View.GONE);
					} else {
						holder.gridView.setVisibility(View.VISIBLE);
						// A new StockListAdapter is made on every bind, so a recycled row lists
						// the current group's members.
						StockListAdapter adapter = new StockListAdapter(
								context, block, mLstDetail);
						holder.gridView.setAdapter(adapter);
					}
				} else {
					holder.gridView.setVisibility(View.GONE);
				}
				holder.noteView.setText("组合说明  : " + stock.getNote());
			} else {

				// Single stocks show both actions when enabled, unlike groups.
				if (showActions) {
					holder.updateView.setVisibility(View.VISIBLE);
					holder.deleteView.setVisibility(View.VISIBLE);
				} else {
					holder.updateView.setVisibility(View.GONE);
					holder.deleteView.setVisibility(View.GONE);
				}

				// Single stock: the title shows the recommended price label and the value is the
				// buy price; the line layout and grid are hidden.
				holder.recommendTitleView.setText(R.string.recommend_price);
				holder.dateOrPriceView.setText(stock.getBuyPrice() + "");
				holder.lineLayout.setVisibility(View.GONE);
				holder.gridView.setVisibility(View.GONE);
				holder.noteView.setText("个股说明  : " + stock.getNote());
			}
			// Name, prices and reason are filled the same way for both kinds of row.
			holder.nameView.setText(stock.getName());
			holder.priceNowView.setText(stock.getPresentPrice() + "");
			holder.priceTargetView.setText(stock.getTargetPrice() + "");
			holder.reasonView.setText(context.getResources().getString(
					R.string.recommend_reason)
					+ stock.getNote());
			// New listeners are attached on every bind, so a recycled row's buttons act on the
			// model now shown, not on an earlier one.
			holder.deleteView.setOnClickListener(new RecommendDeleteClickListener(this, stock));
			holder.updateView.setOnClickListener(new RecommendUpdateClickListener(this, stock));
		}
		return convertView;
	}

	/**
	 * Copies into the adapter's own list, so later edits to the caller's list do not show here;
	 * null just empties it. It does not call notifyDataSetChanged.
	 */
	public void setStocks(List<RecommendStockModel> stocks) {
		this.stocks.clear();
		if (stocks != null) {
			this.stocks.addAll(stocks);
		}
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
