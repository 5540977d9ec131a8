/*
 * On pull-to-refresh, redraws the web page list through its adapter. When there is no adapter yet,
 * it only sets the list's last-updated time to now.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.VRefreshListView;

class WebPageRefreshListener implements VRefreshListView.OnRefreshListener {
    final CBlockRefreshWebPage page;

    WebPageRefreshListener(CBlockRefreshWebPage webPage) {
        this.page = webPage;
    }

    @Override
    public void onRefresh() {
        if (page.webAdapter != null) {
            page.webAdapter.notifyDataSetChanged();
        } else {
            page.listView.setLastUpdatedNow();
        }
    }
}
