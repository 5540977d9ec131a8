package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.Toast;

/**
 * "发布" posts the text of the input box; an empty box sends nothing.
 */
class PublishButtonClickListener implements View.OnClickListener {
    final ERBlockMyPublish myPublish;
    PublishButtonClickListener(ERBlockMyPublish block) {
        myPublish = block;
    }

    @Override
    public void onClick(View v) {
        String content = myPublish.contentInput.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(myPublish.context, "请输入发布内容", Toast.LENGTH_SHORT).show();
            return;
        }
        myPublish.submitReport(content);
    }
}
