/*
 * Ticker view that draws its text itself. The text first rises from below the view into place,
 * then slides left until its end comes into view. initMetrics must run first to capture the paint,
 * text and widths. start and stop toggle the frame loop in onDraw, which calls invalidate while
 * running. When a pass finishes it posts a ScrollTextResetRunnable after restartDelay
 * milliseconds.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import cn.galvizo.ui.CBlock;

public class CScrollTextView extends TextView {
	public static final String TAG = CScrollTextView.class.getSimpleName();

	/**
	 * Delay in milliseconds, shared by all instances, before the reset runnable is posted after a
	 * pass ends.
	 */
	protected static int restartDelay = 5000;

	float textWidth = 0;
	private float viewWidth = 0;
	float scrollX = 0;
	private float textBaseY = 0;
	float scrollY = 0;
	private float startX = 0;
	public boolean running = false;
	private Paint paint = null;
	private String text = "";
	private Handler handler = new Handler();
	public boolean finished = false;

	public CScrollTextView(Context context) {
		super(context);
		initialize();
	}

	public CScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public CScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
	}

	/**
	 * Takes a snapshot of the current text, so later setText calls show only after initMetrics
	 * runs again. If the view is not laid out yet, its width is 0 and the display width is used.
	 * Setting scrollX and startX both to textWidth makes the text start at x = 0.
	 */
	public void initMetrics(WindowManager windowManager) {
		paint = this.getPaint();
		text = this.getText().toString();
		textWidth = paint.measureText(text);
		viewWidth = this.getWidth();

		if (viewWidth == 0) {
			if (windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				viewWidth = display.getWidth();
			}
		}
		scrollX = textWidth;
		startX = textWidth;
		textBaseY = this.getTextSize() + this.getPaddingTop();
		scrollY = 0;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.scrollX = this.scrollX;
		ss.running = this.running;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		scrollX = ss.scrollX;
		running = ss.running;
	}

	public static class SavedState extends BaseSavedState {

		public boolean running = false;
		public float scrollX = 0;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads the fields in the order writeToParcel wrote them: first the running flag as a
		 * one-element boolean array, then scrollX.
		 */
		SavedState(Parcel in) {
			super(in);
			boolean pd[] = new boolean[1];
			in.readBooleanArray(pd);
			if (pd != null && pd.length > 0) {
				running = pd[0];
			}
			scrollX = in.readFloat();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeBooleanArray(new boolean[] { running });
			out.writeFloat(scrollX);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	}

	public void start() {
		this.running = true;
		this.finished = false;
		invalidate();
	}

	public void stop() {
		this.running = false;
		this.finished = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Draws nothing until initMetrics has set paint.
		if (paint == null) {
			return;
		}

		float viewy = this.getHeight();

		paint.setFlags(0);
		paint.setColor(Color.WHITE);
		float y = this.getPaddingTop();
		canvas.drawLine(this.getLeft() - this.getPaddingLeft(), y, this.getRight() - this.getPaddingRight(), y, paint);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(Color.YELLOW);
		// y = textBaseY + height - scrollY, so at scrollY 0 the text sits one view height below
		// its rest position.
		canvas.drawText(text, startX - scrollX, textBaseY + viewy - scrollY, paint);

		canvas.save();
		// Each frame moves the text 0.5 px, first up until scrollY reaches the height, then left.
		// The pass finishes once the text has moved left more than textWidth - viewWidth. With
		// text 800 px wide in a 480 px view that is 320 px, or 640 frames. Text narrower than the
		// view finishes as soon as it has risen.
		if (running) {
			if (scrollY < viewy) {
				scrollY = scrollY + 0.5f;
			} else {
				scrollX = scrollX + 0.5f;
			}
			if ((scrollX - startX) > (textWidth - viewWidth) && scrollY >= viewy) {
				finished = true;
				this.running = false;
				handler.postDelayed(new ScrollTextResetRunnable(this), restartDelay);
			}
			invalidate();
		}
	}

	/**
	 * Needs an Activity context for its window manager; the metrics are reset for the new text.
	 */
	public void updateText() {
		this.setText(CBlock.GetNextRollInfo());
		initMetrics(((Activity) this.getContext()).getWindowManager());
	}

}
