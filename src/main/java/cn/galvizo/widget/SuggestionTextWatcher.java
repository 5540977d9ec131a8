/*
 * Runs a suggestion query after every edit of the field and shows any results.
 */
package cn.galvizo.widget;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.widget.CustomAutoCompleteTextView.SuggestionAdapter;

class SuggestionTextWatcher implements TextWatcher {

	final CustomAutoCompleteTextView textView;
	private final SuggestionAdapter adapter;

	SuggestionTextWatcher(CustomAutoCompleteTextView textView,
			SuggestionAdapter adapter) {
		this.adapter = adapter;
		this.textView = textView;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString();
		// The result is also stored on the field, so stockNames holds the latest query even when
		// it is empty or null.
		textView.stockNames = textView.queryStockNames(key);
		// Empty or null results leave the adapter's previous items in place and open no drop-down.
		if (textView.stockNames != null && !textView.stockNames.isEmpty()) {
			adapter.setItems(textView.stockNames);
			textView.showDropDown();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
