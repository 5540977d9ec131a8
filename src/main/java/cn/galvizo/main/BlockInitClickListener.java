/*
 * Dialog button handler that finishes start-up. It saves the hide-hint choice, runs
 * CStock.initOnce, creates the welcome block as the app's current block, and then initialises the
 * block view found in the activity.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

import cn.galvizo.AppContext;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;

/** Click listener that initializes and shows the main view. */
class BlockInitClickListener implements DialogInterface.OnClickListener {
    final CStock stock;

    BlockInitClickListener(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The check box may be absent, in which case no preference is saved.
        if (stock.hideHintBox != null) {
            stock.saveChargesShown(stock.hideHintBox.isChecked());
        }

        // Runs before the block is created, so block creation and InitBlock see the already
        // initialised state.
        stock.initOnce();

        AppContext.instance.currentBlock = (CBlock)CStock.frameManager.createBlock(R.layout.cstock_welcom, R.id.c_block);
        ((CBlock)stock.findViewById(R.id.c_block)).InitBlock();
    }
}
