/*
 * Text field that suggests goods names from a local search database as the user types. init
 * connects one SuggestionAdapter to three things: the field itself, a text watcher that queries
 * after every edit and loads the results into the adapter, and a click listener that records the
 * picked entry as currentStock. queryStockNames chooses a search by code, by pinyin or by name,
 * depending on the input.
 */
package cn.galvizo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.search.request.SearchDbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomAutoCompleteTextView extends
		AutoCompleteTextView {

	/**
	 * Latest query result, written by SuggestionTextWatcher; it is still null when init builds the
	 * adapter, so the adapter starts empty.
	 */
	List<CGoodsName> stockNames;
	/**
	 * Set by the suggestion click listener, and null when the suggestion list was empty.
	 */
	CGoodsName currentStock;
	private SearchDbHelper mDBHelper;

	public CGoodsName getCurrentStock() {
		return currentStock;
	}

	public void setCurrentStock(CGoodsName currentStock) {
		this.currentStock = currentStock;
	}

	public CustomAutoCompleteTextView(Context context) {
		super(context);
		init(context);
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AutoCompleteTextView#showDropDown()
	 */
	@Override
	public void showDropDown() {
		super.showDropDown();
	}

	private void init(Context context) {
		final SuggestionAdapter adapter = new SuggestionAdapter(context,
				this.stockNames);
		this.setAdapter(adapter);
		this.setOnItemClickListener(new SuggestionItemClickListener(this,
				adapter));
		this.addTextChangedListener(new SuggestionTextWatcher(this, adapter));
		// A threshold of 1 lets a single typed character trigger suggestions.
		setThreshold(1);
	}

	/**
	 * Returns at most 10 matches, or null for null or empty input. The helper is created on first
	 * use and closed after every query.
	 */
	public List<CGoodsName> queryStockNames(String key) {
		List<CGoodsName> stockNames = null;
		if (key == null || "".equals(key)) {
			return null;
        }
		if (mDBHelper == null)
			mDBHelper = new SearchDbHelper(getContext());
		// Input like "600" searches by code and "abc" by pinyin; mixed text such as "a1" or
		// non-Latin characters searches by name.
		if (AppGlobal.isAllDigits(key)) {
            stockNames = mDBHelper.searchByCode(key, 10);
		} else if (isLetter(key)) {
			stockNames = mDBHelper.searchByPinyin(key, 10);
		} else {
			stockNames = mDBHelper.searchByName(key, 10);
        }
		mDBHelper.close();
		return stockNames;
	}

	private boolean isLetter(String key) {
		Pattern p = Pattern.compile("[a-zA-Z]+");
        Matcher m = p.matcher(key);
        return m.matches();
	}

	class SuggestionAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater inflater;
		/**
		 * A copy is kept: setItems clears and refills this list, so the caller's list is never
		 * held.
		 */
		private List<CGoodsName> items = new ArrayList<CGoodsName>();
		private Context context;

		private SuggestionFilter filter;

		public SuggestionAdapter(Context context, List<CGoodsName> items) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			if (items != null)
				this.items.addAll(items);
		}

		public void setItems(List<CGoodsName> items) {
			this.items.clear();
			if (items != null)
				this.items.addAll(items);
			notifyDataSetChanged();
		}

		public List<CGoodsName> getItems() {
			return items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getStock(position);
		}

		/**
		 * Used by the click listener to pick the chosen stock; returns null on an empty list.
		 */
		public CGoodsName getFirstStock() {
			if (items == null || items.isEmpty()) {
				return null;
			}
			return items.get(0);
		}

		public CGoodsName getStock(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses the recycled row and its cached TextView instead of inflating item_stcok_name
			// again.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.item_stcok_name, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.stock_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CGoodsName stock = items.get(position);
			holder.nameView.setText(stock.m_strName);
			return convertView;
		}

		@Override
		public Filter getFilter() {
			if (filter == null) {
				filter = new SuggestionFilter();
			}
			return filter;
		}

		class ViewHolder {
			TextView nameView;
		}

		/**
		 * Does no matching: it reports the current items as they are, because the watcher has
		 * already run the query. Publishing then refreshes the list, or invalidates it when the
		 * count is 0.
		 */
		private class SuggestionFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults result = new FilterResults();
				result.values = items;
				result.count = items.size();
				return result;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

	}

}
