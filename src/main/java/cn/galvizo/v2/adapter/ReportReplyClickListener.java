/*
 * Forwards a reply tap on a report comment row to the adapter's reply listener with that row's
 * comment; the tap is ignored while no listener is set.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.data.eresearch.ReportCommentModel;

class ReportReplyClickListener implements View.OnClickListener {
  final ReportCommentAdapter adapter;

  private final ReportCommentModel model;
  ReportReplyClickListener(ReportCommentAdapter adapter, ReportCommentModel model) {
    this.adapter = adapter;
    this.model = model;
  }

  @Override
  public void onClick(View view) {
    // 回复
    if (adapter.listener != null) {
      adapter.listener.onReply(model);
    }
  }
}
