/*
 * Dialog choice handler for a CBlockGrid: the chosen position indexes codes, that short becomes
 * the grid's sort id, and fresh data is requested.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

class BlockDeleteDialogListener implements DialogInterface.OnClickListener {
    final CBlockGrid owner;
    private final short[] codes;

    BlockDeleteDialogListener(CBlockGrid owner, short[] codes) {
        this.owner = owner;
        this.codes = codes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        short id = this.codes[which];
        owner.setSortId(id);
        owner.RequestData();
    }
}
