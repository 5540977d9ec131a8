/*
 * Closes the attention block's comment popup on click. The null check makes a click do nothing
 * when no popup exists yet.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class AttentionDismissClickListener implements View.OnClickListener {
    final ERBlockAnalystAttention attention;

    AttentionDismissClickListener(ERBlockAnalystAttention attention) {
        this.attention = attention;
    }

    @Override
    public void onClick(View v) {
        if (attention.commentPopup != null) {
            attention.commentPopup.dismiss();
        }
    }
}
