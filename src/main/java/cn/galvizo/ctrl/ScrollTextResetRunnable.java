/*
 * Restarts a CScrollTextView: it sets the horizontal offset to the text width and the vertical
 * offset to zero, updates the text, and starts scrolling again.
 */
package cn.galvizo.ctrl;

class ScrollTextResetRunnable implements Runnable {

	final CScrollTextView scrollTextView;
	
	ScrollTextResetRunnable(CScrollTextView view){
		scrollTextView=view;
	}
	@Override
	public void run() {
		scrollTextView.scrollX	= scrollTextView.textWidth;
		scrollTextView.scrollY	= 0;
		scrollTextView.updateText();
		scrollTextView.start();
	}

	
}
