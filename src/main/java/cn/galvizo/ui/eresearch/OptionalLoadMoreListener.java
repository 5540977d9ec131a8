/*
 * Loads the next page of the optional list when the list asks for more, after forcing portrait
 * orientation.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class OptionalLoadMoreListener implements VRefreshListView.OnLoadMoreListener {
   final ERBlockAnalystOptional owner;

   OptionalLoadMoreListener(ERBlockAnalystOptional optional) {
       this.owner = optional;
   }

   @Override
   public void onLoadMore() {
       owner.orientationStateResetToPort();
       owner.loadMore();
   }
}
