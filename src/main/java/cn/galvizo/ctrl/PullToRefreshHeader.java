/*
 * Header view for a pull-to-refresh list that shows an arrow, a caption and a last-updated time,
 * and switches among pull, release, loading and return states. The constructor inflates the layout
 * into this FrameLayout and builds two 150 ms rotations that flip the arrow up and back;
 * fill-after keeps the arrow at its rotated angle between states. Each state method rewrites the
 * caption from the stored pull, release or loading text and stamps the current time, so the text
 * setters take effect at the next state change, except setPullText, which also updates the caption
 * at once.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshHeader extends FrameLayout {
	private final ImageView arrowImage;
	private final ProgressBar progressBar;
	private final TextView titleText;
	private final TextView timeText;
	private final Animation flipUpAnimation;
	private final Animation flipDownAnimation;
	private String releaseText;
	private String pullText;
	private String loadingText;
	/**
	 * Duration in ms of each arrow flip.
	 */
	static final int ANIMATION_DURATION = 150;

	public PullToRefreshHeader(Context context, int direction, String releaseText, String pullText, String loadingText) {
		super(context);
		// Inflating with this as the root attaches the layout and returns this view, so the
		// lookups below search the inflated children.
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header1, this);

		titleText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		timeText = (TextView) header.findViewById(R.id.pull_to_refresh_data);
		timeText.setPadding(5, 10, 5, 0);
		timeText.setTextSize(12);
		
		LinearInterpolator interpolator = new LinearInterpolator();
		// Both rotations pivot on the image centre, half of its own width and height.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(interpolator);
		flipUpAnimation.setDuration(ANIMATION_DURATION);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(interpolator);
		flipDownAnimation.setDuration(ANIMATION_DURATION);
		flipDownAnimation.setFillAfter(true);

		this.releaseText = releaseText;
		this.pullText = pullText;
		this.loadingText = loadingText;
		// Direction 2 selects the up arrow; any other value selects the down arrow.
		switch (direction) {
		case 2:
			arrowImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
			break;
		default:
			arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
			break;
		}
	}

	/**
	 * 
	 * 获取当前时间
	 * 
	 * @return String
	 */
	public String getUpdateTime() {
		// A new formatter is built on each call with the default locale and time zone, giving
		// year, month, day and 24-hour time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		return sdf.format(new Date());

	}

	/**
	 * The arrow's animation is not cleared here, so a rotation kept by fill-after stays applied.
	 */
	public void setPullState() {
		progressBar.setVisibility(View.GONE);
		titleText.setText(pullText);
		timeText.setText("更新时间:" + getUpdateTime());
		arrowImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Clearing first makes the flip start again from 0 degrees.
	 */
	public void setReleaseState() {
		titleText.setText(releaseText);
		timeText.setText("更新时间:" + getUpdateTime());
		arrowImage.clearAnimation();
		arrowImage.startAnimation(flipUpAnimation);
	}

	public void setPullText(String pullText) {
		this.pullText = pullText;
		if (titleText != null) {
			titleText.setText(pullText);
		}
		if (timeText != null) {
			timeText.setText("更新时间:" + getUpdateTime());
		}
	}

	/**
	 * Clears the rotation and hides the arrow so the spinner takes its place; INVISIBLE keeps the
	 * arrow's space in the layout.
	 */
	public void setLoadingState() {
		titleText.setText(loadingText);
		timeText.setText("更新时间:" + getUpdateTime());
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}

	public void setReleaseText(String releaseText) {
		this.releaseText = releaseText;
	}

	/**
	 * Turns the arrow back down and restores the pull caption, for when a release is abandoned.
	 */
	public void setReturnState() {
		titleText.setText(pullText);
		timeText.setText("更新时间:" + getUpdateTime());
		arrowImage.clearAnimation();
		arrowImage.startAnimation(flipDownAnimation);
	}

	/**
	 * Colours both the caption and the time text.
	 */
	public void setTextColor(int color) {
		titleText.setTextColor(color);
		timeText.setTextColor(color);
	}
}
