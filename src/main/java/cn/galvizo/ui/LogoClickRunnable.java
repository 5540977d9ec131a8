/*
 * Replays a click on the block's logo image, doing nothing while that image is null.
 */
package cn.galvizo.ui;

class LogoClickRunnable implements Runnable {
	final CBlock block;

	LogoClickRunnable(CBlock block) 
	{
		this.block = block;
	}

	@Override
	public void run() 
	{
		if (block.m_logoImg != null) {
			block.m_logoImg.performClick();
		}
	}
}
