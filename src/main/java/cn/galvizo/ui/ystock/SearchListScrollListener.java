/*
 * Hides the search input as soon as the result list starts a fling.
 */
package cn.galvizo.ui.ystock;

import android.widget.AbsListView;

class SearchListScrollListener implements AbsListView.OnScrollListener {
    final YCBlockSearchZXG search;

    SearchListScrollListener(YCBlockSearchZXG p) {
        this.search = p;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 2 is AbsListView.SCROLL_STATE_FLING; a finger-driven scroll or a stop leaves the
        // input open.
        if (scrollState == 2) {
            this.search.HideYmEditInput();
        }
    }
}
