/*
 * On click, asks the search block to clear its search text; the clicked view is not used.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final YCBlockSearchZXG search;

    SearchButtonClickListener(YCBlockSearchZXG p) {
        this.search = p;
    }

    public void onClick(View v) {
        this.search.clearSearchText();
    }
}
