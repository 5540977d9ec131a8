/*
 * When the clicked scroll text view has finished and the rolling-info index is valid, it stops the
 * view and copies the current entry. For a CBlockAddZXG block, a true result from
 * checkSaveZXGOperation cancels both.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.CScrollTextView;

class RollInfoClickListener implements View.OnClickListener {
	final CBlock block;

	RollInfoClickListener(CBlock block) 
	{
		this.block = block;
	}

	@Override
	public void onClick(View v) 
	{
		// Valid ids run from 0 to size-1: with 3 entries, id 3 is ignored.
		if (CBlock.m_vRollInfo != null && CBlock.m_vRollInfo.size() != 0
				&& CBlock.m_nRollInfoId < CBlock.m_vRollInfo.size()
				&& CBlock.m_nRollInfoId >= 0) {
			if (((CScrollTextView) v).finished) {
				if (block instanceof CBlockAddZXG) {
					if (block.checkSaveZXGOperation(new ScrollViewClickRunnable(this))) {
						return;
					} else {
						((CScrollTextView) v).stop();
					}
				} else {
					((CScrollTextView) v).stop();
				}
				CBlock.m_vRollInfo.elementAt(CBlock.m_nRollInfoId).copy();
			}
		}
	}
}
