/*
 * Replays a click on the share button of the block held by the AddZxgClickListener, provided that
 * button is not null.
 */
package cn.galvizo.ui;

class ShareButtonClickRunnable implements Runnable {
	final AddZxgClickListener clickListener;

	ShareButtonClickRunnable(AddZxgClickListener clickListener) 
	{
		this.clickListener = clickListener;
	}

	@Override
	public void run() 
	{
		if (clickListener.block.shareButton != null) {
			clickListener.block.shareButton.performClick();
		}
	}
}
