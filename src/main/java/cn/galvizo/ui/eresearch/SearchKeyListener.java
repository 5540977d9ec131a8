/*
 * Key handler for the search box. On Enter it hides the soft keyboard for both key down and key
 * up. On key up it also copies the typed text into the block's keyword, and when results already
 * exist it ends the list's refresh state.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener {

	final ERBlockSearch search;

	SearchKeyListener(ERBlockSearch search) {
		this.search = search;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_ENTER:
        {
            InputMethodManager imm = (InputMethodManager)search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
            imm.hideSoftInputFromWindow(search.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (event.getAction() == KeyEvent.ACTION_UP) {
            	search.keyword = search.searchInput.getText().toString();
            	if (search.results != null) {
            		search.refreshList.onRefreshComplete();
            	}
            }
        }
        break;
        }
        // Returning false leaves every key unconsumed, so the view's own key handling still runs.
        return false;
	}
}
