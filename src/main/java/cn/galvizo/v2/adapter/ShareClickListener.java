/*
 * Opens the share dialog for a researcher comment, with the researcher name as title, the comment
 * text as body, a link built from the comment id, and the app logo decoded from resources on each
 * tap.
 */
package cn.galvizo.v2.adapter;

import android.graphics.BitmapFactory;
import android.view.View;

import cn.galvizo.AppGlobal;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ResearcherCommentApp;

class ShareClickListener implements View.OnClickListener{
  private final ResearcherCommentApp comment;
  final ResearcherCommentAdapter adapter;

  ShareClickListener(ResearcherCommentAdapter adapter, ResearcherCommentApp comment) {
   this.adapter = adapter;
   this.comment = comment;
  }

  @Override
  public void onClick(View view) {
    adapter.block.showShareDialog(comment.getResearcher(), comment.getComment(),AppGlobal.getAttentionCommentUrl(comment.getCommentId()),
            BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.logo));
  }
}
