/*
 * Handles a tap on a fan row's follow icon by asking the owning adapter to change attention for
 * the fan at the position stored when the row was bound.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.network.http.ystock.eresearch.AttentionActionRequest;

class AttentionToggleClickListener implements View.OnClickListener {
  final FansAttentionAdapter adapter;

  private final int position;
  AttentionToggleClickListener(FansAttentionAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {

    // A mutual follow makes the tap cancel attention; otherwise it follows. The position indexes
    // fansList, and getView binds this listener only in fans mode.
    if (adapter.fansList.get(position).isHasAttentionedEachOther()) {
      adapter.changeAttention(position, AttentionActionRequest.TYPE_CANCEL_ATTENTION);
    } else {
      adapter.changeAttention(position, AttentionActionRequest.TYPE_ATTENTION);
    }
  }
}
