/*
 * Replays a click on the owning block's m_scrollview, reached through the RollInfoClickListener,
 * when that view exists.
 */
package cn.galvizo.ui;

class ScrollViewClickRunnable implements Runnable {
	final RollInfoClickListener block;

	ScrollViewClickRunnable(RollInfoClickListener block) 
	{
		this.block = block;
	}

	@Override
	public void run() 
	{	
		if (block.block.m_scrollview != null) {
			block.block.m_scrollview.performClick();
		}
	}
}
