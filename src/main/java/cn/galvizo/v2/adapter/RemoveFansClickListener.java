/*
 * Handles the remove icon on a fan row by passing the fan at the stored position to the adapter's
 * removeFan, which sends the request.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

class RemoveFansClickListener implements View.OnClickListener {
  private final int position;

  final FansAttentionAdapter adapter;

  RemoveFansClickListener(FansAttentionAdapter adapter,int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.removeFan(adapter.fansList.get(position));
  }
}
