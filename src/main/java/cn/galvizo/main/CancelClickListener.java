package cn.galvizo.main;

import android.content.DialogInterface;

/** Click listener that does nothing. */
class CancelClickListener implements DialogInterface.OnClickListener {
    /**
     * The reference is only held; the click handler never reads it.
     */
    final CStock stock;

    CancelClickListener(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
