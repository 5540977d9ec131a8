/*
 * Click listener bound to a CBlockMemo whose onClick is empty, so a click changes nothing.
 */
package cn.galvizo.ui;

import android.view.View;

class MemoNoopClickListener implements View.OnClickListener {
    final CBlockMemo owner;

    MemoNoopClickListener(CBlockMemo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
