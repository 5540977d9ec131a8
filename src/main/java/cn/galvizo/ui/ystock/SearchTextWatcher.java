/*
 * Copies each edit of the search box into the shared static keyword and, when the text is
 * non-empty, posts a search to the block's handler.
 */
package cn.galvizo.ui.ystock;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final YCBlockSearchZXG search;

    SearchTextWatcher(YCBlockSearchZXG p) {
        this.search = p;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void afterTextChanged(Editable edit) {
        YCBlockSearchZXG.keyword = edit.toString();
        // An emptied box updates keyword but starts no search, so the previous results remain.
        if (YCBlockSearchZXG.keyword.length() >= 1) {
            // Posting instead of calling directly defers the search until after the text-change
            // callback returns.
            this.search.m_handler.post(new SearchPostRunnable(this));
        }
    }
}
