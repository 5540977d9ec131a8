/*
 * Opens the share dialog for a report comment, using its title and text, a link built from its
 * comment id, and the app logo decoded from resources on each tap.
 */
package cn.galvizo.v2.adapter;

import android.graphics.BitmapFactory;
import android.view.View;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.eresearch.ReportCommentModel;
import cn.galvizo.eresearch.app.android.R;

class ReportShareClickListener implements View.OnClickListener{
  private final ReportCommentModel model;

  final ReportCommentAdapter adapter;

  ReportShareClickListener(ReportCommentAdapter adapter, ReportCommentModel model) {
   this.model = model;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    adapter.block.showShareDialog(model.getTitle(), model.getComment(),AppGlobal.getAttentionCommentUrl(model.getCommentId()),
            BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.logo));
  }
}
