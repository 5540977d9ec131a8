/*
 * Cancels a search: empties the shared static keyword, hides the input box and clears the button's
 * pressed look.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class SearchCancelClickListener implements View.OnClickListener {
    final YCBlockSearchZXG search;

    SearchCancelClickListener(YCBlockSearchZXG p) {
        this.search = p;
    }

    public void onClick(View v) {
        YCBlockSearchZXG.keyword = "";
        this.search.HideYmEditInput();
        v.setPressed(false);
    }
}
