/*
 * Receives scroll positions from the optional list and deliberately ignores them.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class OptionalScrollListener implements VRefreshListView.OnScrollPositionListener {
   final ERBlockAnalystOptional owner;

   OptionalScrollListener(ERBlockAnalystOptional optional) {
       this.owner = optional;
   }

   @Override
   public void onScrollPosition(int position, int scrollY) {
   }
}
