/*
 * Handles the cancel button in a followed-researcher row: each tap asks the adapter to cancel
 * attention for the item at the position captured when the row was bound.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.network.http.ystock.eresearch.AttentionActionRequest;

class CancelAttentionClickListener implements View.OnClickListener {
  private final int position;
  final FansAttentionAdapter adapter;

  CancelAttentionClickListener(FansAttentionAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.changeAttention(position, AttentionActionRequest.TYPE_CANCEL_ATTENTION);
  }
}
