/*
 * Sub title tab click handler: sets the history view's data type to 103, then marks the clicked
 * tab selected.
 */
package cn.galvizo.ui;

import android.view.View;

class PicHisType103ClickListener implements View.OnClickListener {
    final CBlockPicHis owner;

    PicHisType103ClickListener(CBlockPicHis owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setDataType((byte) 103);
        owner.subTitleBar.selectTab(v);
    }
}
