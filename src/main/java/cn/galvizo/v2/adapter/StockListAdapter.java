/*
 * Shows a fixed list of stocks, copied from the constructor argument, as rows of name and
 * proportion using the same row layout as StockGroupAdapter. Only the name and rate views are
 * bound. Each bind makes the whole row clickable through a StockItemClickListener holding that
 * row's stock, which opens the stock page from the package-visible block.
 */
package cn.galvizo.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.RecommendDetailModel;
import cn.galvizo.ui.CBlock;

import java.util.ArrayList;
import java.util.List;

public class StockListAdapter extends BaseAdapter {

	private List<RecommendDetailModel> stocks = new ArrayList<RecommendDetailModel>();
	private Context context;
	private LayoutInflater inflater;

	CBlock block;

	public StockListAdapter(Context context, CBlock block, List<RecommendDetailModel> stocks) {
		this.context = context;
		this.block = block;
		inflater = LayoutInflater.from(context);
		// A null list yields an empty adapter. There is no setter, so the contents stay as copied
		// here.
		if (stocks != null) {
			this.stocks.addAll(stocks);
		}
	}

	@Override
	public int getCount() {
		return stocks.size();
	}

	@Override
	public Object getItem(int position) {
		return getStock(position);
	}

	public RecommendDetailModel getStock(int position) {
		return stocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StockViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_stock_group, null);
			holder = new StockViewHolder();
			holder.stockNameView = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.rateView = (TextView) convertView.findViewById(R.id.tv_stock_rate);
			convertView.setTag(holder);
		} else {
			holder = (StockViewHolder) convertView.getTag();
		}
		RecommendDetailModel stock = stocks.get(position);

		holder.stockNameView.setText(stock.getStockName());
		holder.rateView.setText(stock.getProportion() + "%");
		// The listener is replaced on each bind, so a recycled row opens the stock it currently
		// shows.
		convertView.setOnClickListener(new StockItemClickListener(this, stock));
		return convertView;
	}

	class StockViewHolder {
		TextView stockNameView;
		TextView rateView;
	}
}
