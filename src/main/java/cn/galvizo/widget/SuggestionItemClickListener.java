package cn.galvizo.widget;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.widget.CustomAutoCompleteTextView.SuggestionAdapter;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

	final CustomAutoCompleteTextView textView;
	private final SuggestionAdapter adapter;

	SuggestionItemClickListener(CustomAutoCompleteTextView textView,
			SuggestionAdapter adapter) {
		this.adapter = adapter;
		this.textView = textView;
	}

	/**
	 * The first suggestion becomes the current stock, or null when the list is empty. The tap has
	 * already put the picked name in the field, and SuggestionTextWatcher has listed the stocks of
	 * that name, so position indexes the old list and the first item is the picked stock.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		textView.setCurrentStock(adapter.getFirstStock());
	}

}
