/*
 * Forwards a delete tap on a comment row to the adapter's action listener, passing the comment
 * captured at bind time; with no listener set the tap does nothing.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.network.parse.ResearcherCommentApp;

class DeleteClickListener implements View.OnClickListener {
  private final ResearcherCommentApp comment;
  final ResearcherCommentAdapter adapter;

  DeleteClickListener(ResearcherCommentAdapter adapter,ResearcherCommentApp comment) {
    this.adapter = adapter;
    this.comment = comment;
  }

  @Override
  public void onClick(View view) {
    if (adapter.listener != null) {
      adapter.listener.onDelete(comment);
    }
  }
}
