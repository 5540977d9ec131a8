/*
 * Dialog choice handler that opens the owning grid on the picked market. codes, values and labels
 * are parallel arrays read at the chosen position, and the code also indexes
 * AppGlobal.marketNames. Once the view is rebuilt and data requested, the chosen label becomes the
 * block title.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppGlobal;

class BlockPickDialogListener implements DialogInterface.OnClickListener {
    final CBlockGrid owner;
    private final short[] codes;
    private final short[] values;
    private final CharSequence[] labels;

    BlockPickDialogListener(CBlockGrid owner, short[] codes, short[] values, CharSequence[] labels) {
        this.owner = owner;
        this.codes = codes;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.openGrid((CBlock) null, this.codes[which], AppGlobal.marketNames[this.codes[which]], this.values[which]);
        owner.SetContentView();
        owner.RequestData();
        owner.m_strBlockTitle = this.labels[which].toString();
        owner.ReSetTitle();
    }
}
