/*
 * Handles a click only when the block is a CBlockAddZXG. It then passes checkSaveZXGOperation a
 * runnable that clicks the block's share button when run.
 */
package cn.galvizo.ui;

import android.view.View;

class AddZxgClickListener implements View.OnClickListener {
	final CBlock block;

	AddZxgClickListener(CBlock block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		if (block instanceof CBlockAddZXG) {
			if (block.checkSaveZXGOperation(new ShareButtonClickRunnable(this))) {

			}
		}
	}
}
