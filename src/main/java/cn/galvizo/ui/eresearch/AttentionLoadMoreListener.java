/*
 * Handles pull-to-refresh on the attention list. Outside the comments tab (tabState 2) it calls
 * refresh(false); on that tab it calls loadComments(true, false).
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class AttentionLoadMoreListener implements VRefreshListView.OnRefreshListener {

	final ERBlockAnalystAttention attention;
	AttentionLoadMoreListener(ERBlockAnalystAttention erBlockAnalystAttention) {
		attention = erBlockAnalystAttention;
	}
	
	@Override
	public void onRefresh() {
		if(attention.tabState != 2)
		{
			attention.refresh(false);
		}else{
			attention.loadComments(true, false);
		}
	}

}
