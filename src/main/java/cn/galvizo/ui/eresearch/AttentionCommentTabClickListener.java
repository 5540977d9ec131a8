/*
 * Switches the attention block to its comment tab. It swaps the backgrounds of the all and comment
 * buttons, sets tabState to 1, and reloads through refresh with true.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class AttentionCommentTabClickListener implements View.OnClickListener {
    final ERBlockAnalystAttention attention;
    AttentionCommentTabClickListener(ERBlockAnalystAttention attention) {
        this.attention = attention;
    }
    @Override
    public void onClick(View v) {
        attention.allButton.setBackgroundResource(R.drawable.btn_all_h);
        attention.commentButton.setBackgroundResource(R.drawable.btn_comment_g);
        attention.tabState = 1;
        attention.refresh(true);
    }
}
