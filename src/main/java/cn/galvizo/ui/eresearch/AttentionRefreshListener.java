/*
 * Handles the attention list's load-more callback. It first resets the orientation to portrait,
 * then pages on with loadMore(false), or with loadComments(false, false) when tabState is 2.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class AttentionRefreshListener implements VRefreshListView.OnLoadMoreListener {

	final ERBlockAnalystAttention attention;
	AttentionRefreshListener(ERBlockAnalystAttention erBlockAnalystAttention) {
		attention = erBlockAnalystAttention;
	}
	
	@Override
	public void onLoadMore() {
		attention.orientationStateResetToPort();
		if(attention.tabState != 2)
		{
			attention.loadMore(false);
		}else{
			attention.loadComments(false,false);
		}
	}
}
