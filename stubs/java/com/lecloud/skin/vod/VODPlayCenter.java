// Stand-in for the LeCloud video SDK's on-demand player (com.lecloud.skin, a library project that
// no registry serves). The video service is absent here: playVideo finds no stream, so the player
// stays stopped and its view stays empty.
package com.lecloud.skin.vod;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class VODPlayCenter {
	private static final int STATE_STOPPED = 0;
	private static final int STATE_PLAYING = 2;
	private static final int STATE_PAUSED = 3;

	private final FrameLayout playerView;
	private int state = STATE_STOPPED;

	public VODPlayCenter(Context context, boolean fullscreenButton) {
		playerView = new FrameLayout(context);
	}

	public View getPlayerView() {
		return playerView;
	}

	public void playVideo(String uu, String vu, String secretKey, String checkCode, String title) {
		state = STATE_STOPPED;
	}

	public void pauseVideo() {
		if (state == STATE_PLAYING) {
			state = STATE_PAUSED;
		}
	}

	public void resumeVideo() {
		if (state == STATE_PAUSED) {
			state = STATE_PLAYING;
		}
	}

	public void stopVideo() {
		state = STATE_STOPPED;
	}

	public void destroyVideo() {
		playerView.removeAllViews();
		state = STATE_STOPPED;
	}

	public int getCurrentPlayState() {
		return state;
	}
}
