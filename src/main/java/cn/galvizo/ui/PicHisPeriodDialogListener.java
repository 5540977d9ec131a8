/*
 * Dialog choice handler: the chosen options entry is compared with the owner's alertState and, if
 * different, applied through setIndicatorType before the data is reinitialised. The socket
 * restarts either way.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

class PicHisPeriodDialogListener implements DialogInterface.OnClickListener {
    final CBlockPicHis owner;
    private final byte[] options;

    PicHisPeriodDialogListener(CBlockPicHis owner, byte[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        byte type = this.options[which];
        if (owner.alertState != type) {
            owner.setIndicatorType(type);
            owner.InitData();
        }
        owner.StartSocket();
    }
}
