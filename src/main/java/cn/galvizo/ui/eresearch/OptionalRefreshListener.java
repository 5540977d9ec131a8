/*
 * Forwards a pull-to-refresh on the optional list to the owner's reload.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class OptionalRefreshListener implements VRefreshListView.OnRefreshListener {
   final ERBlockAnalystOptional owner;

   OptionalRefreshListener(ERBlockAnalystOptional optional) {
       this.owner = optional;
   }

   @Override
   public void onRefresh() {
       owner.reload();
   }
}
