/*
 * Run from the view's message queue after layout, so getWidth returns the laid-out width; e.g. a
 * width of 1080 pixels gives a height of 607.
 */
package cn.galvizo.ctrl;

import android.widget.LinearLayout;

class VideoSizeRunnable implements Runnable {

	final YmVideoView videoView;
	
	VideoSizeRunnable(YmVideoView view){
		videoView=view;
	}
	@Override
	public void run() {
		// 按 16:9 设置高度
		int height	= videoView.getWidth() * 9 / 16;
		LinearLayout.LayoutParams params	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		videoView.setLayoutParams(params);
	}

	
}
