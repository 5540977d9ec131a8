/*
 * Sub title tab click handler: sets the history view's data type to 100, then marks the clicked
 * tab selected.
 */
package cn.galvizo.ui;

import android.view.View;

class PicHisType100ClickListener implements View.OnClickListener {
    final CBlockPicHis owner;

    PicHisType100ClickListener(CBlockPicHis owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setDataType((byte) 100);
        owner.subTitleBar.selectTab(v);
    }
}
