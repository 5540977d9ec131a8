/*
 * Pull-to-refresh callback for the attention list; it only asks the owning ERBlockAttentionList to
 * reload through loadAttention.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class AttentionRefreshListener2 implements VRefreshListView.OnRefreshListener {
    final ERBlockAttentionList attentionList;
    AttentionRefreshListener2(ERBlockAttentionList listBlock) {
        attentionList = listBlock;
    }

    @Override
    public void onRefresh() {
        attentionList.loadAttention();
    }
}
