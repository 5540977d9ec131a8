/*
 * Validates the comment text and hands it to the report block for sending.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.Toast;

class ReportPublishClickListener implements View.OnClickListener {
   final ERBlockAnalystReport owner;

   ReportPublishClickListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onClick(View v) {
       String commentText = owner.commentEdit.getText().toString();
       // Only an empty string is rejected. Whitespace-only text is sent as it is.
       if ((commentText == null) || "".equals(commentText)) {
           Toast.makeText(owner.context, "发布内容不能为空", 1000).show();
           return;
       }
       // The send field loses focusability before the request is made, and the owner must restore
       // it if needed.
       owner.sendCommentEdit.setFocusable(false);
       owner.sendComment(commentText);
   }
}
