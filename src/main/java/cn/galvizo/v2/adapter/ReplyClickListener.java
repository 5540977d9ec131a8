/*
 * Forwards a reply tap on a researcher comment row to the adapter's action listener with that
 * row's comment; nothing happens while no listener is set.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.network.parse.ResearcherCommentApp;

class ReplyClickListener implements View.OnClickListener {
  final ResearcherCommentAdapter adapter;

  private final ResearcherCommentApp comment;
  ReplyClickListener(ResearcherCommentAdapter adapter, ResearcherCommentApp comment) {
    this.adapter = adapter;
    this.comment = comment;
  }

  @Override
  public void onClick(View view) {
    // 回复
    if (adapter.listener != null) {
      adapter.listener.onReply(comment);
    }
  }
}
