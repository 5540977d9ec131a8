/*
 * Two-state switch built in code as a FrameLayout with two stacked layers: a background row
 * holding the on and off labels side by side, and a full-width slider layer whose gravity sets a
 * half-width thumb over one of them. The width comes from the on label alone: four times its text
 * width plus 10 pixels, halved for each label and for the thumb. Clicks on the slider layer go to
 * SwitchButtonClickListener. toggle flips the state and plays a short slide with
 * SwitchAnimationListener attached, while setChecked moves the thumb by gravity with no animation.
 * Labels and the initial state come from styled attributes.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

public class VSwitchButton extends FrameLayout {
	boolean checked = false;
	/**
	 * Placeholder until initView sets the width from the on label.
	 */
	private int switchWidth = 120;
	TextView thumbView = null;
	LinearLayout sliderLayout = null;
	private String onText = "开";
	private String offText = "关";
	OnCheckedChangeListener listener = null;

	public VSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButtonAttrs);
		// Attribute 0 is the on label, 1 the off label and 2 the initial state; a missing or empty
		// label falls back to the default.
		this.onText = a.getString(0);
		this.offText = a.getString(1);
		this.checked = a.getBoolean(2, false);
		if (onText == null || onText.length() == 0) {
			onText = "开";
		}
		if (offText == null || offText.length() == 0) {
			offText = "关";
		}
		a.recycle();
		initView();
	}

	public VSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButtonAttrs);
		this.onText = a.getString(0);
		this.offText = a.getString(1);
		this.checked = a.getBoolean(2, false);
		if (onText == null || onText.length() == 0) {
			onText = "开";
		}
		if (offText == null || offText.length() == 0) {
			offText = "关";
		}
		a.recycle();
		initView();
	}

	public VSwitchButton(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		TextView onTextView = new TextView(getContext());
		onTextView.setText(onText);
		onTextView.setTextSize(13);
		onTextView.setSingleLine();
		onTextView.setTextColor(0xFFFFFFFF);
		onTextView.setGravity(Gravity.CENTER);

		// A label measuring 26 px gives switchWidth 26 * 4 + 10 = 114, so each half is 57. The off
		// label is not measured and gets the same half.
		float w1 = onTextView.getPaint().measureText(onText);
		switchWidth = (int) (w1 * 4) + 10;
		onTextView.setLayoutParams(new LayoutParams(switchWidth / 2, LayoutParams.WRAP_CONTENT));
		LinearLayout background = new LinearLayout(getContext());
		background.setLayoutParams(new LayoutParams(switchWidth, LayoutParams.WRAP_CONTENT));
		background.setOrientation(LinearLayout.HORIZONTAL);
		background.setGravity(Gravity.CENTER);
		background.setBackgroundResource(R.drawable.switchbutton_img_background);
		background.addView(onTextView);

		TextView offTextView = new TextView(getContext());
		offTextView.setLayoutParams(new LayoutParams(switchWidth / 2, LayoutParams.WRAP_CONTENT));
		offTextView.setText(offText);
		offTextView.setTextColor(0xFFFFFFFF);
		offTextView.setTextSize(13);
		offTextView.setSingleLine();
		offTextView.setGravity(Gravity.CENTER);
		background.addView(offTextView);

		sliderLayout = new LinearLayout(getContext());
		LayoutParams sliderLayoutParam = new FrameLayout.LayoutParams(switchWidth, LayoutParams.WRAP_CONTENT);
		sliderLayout.setLayoutParams(sliderLayoutParam);
		// Slider gravity sets where the thumb rests: right when checked, left otherwise.
		if (checked) {
			sliderLayout.setGravity(Gravity.RIGHT);
		} else {
			sliderLayout.setGravity(Gravity.LEFT);
		}

		sliderLayout.setOnClickListener(new SwitchButtonClickListener(this));
		thumbView = new TextView(getContext());
		LayoutParams thumbViewalParam = new LayoutParams(switchWidth / 2, LayoutParams.WRAP_CONTENT);
		thumbView.setLayoutParams(thumbViewalParam);
		thumbView.setGravity(Gravity.CENTER);
		thumbView.setBackgroundResource(R.drawable.switchbutton_img_foreground);

		sliderLayout.addView(thumbView);
		this.addView(background);
		this.addView(sliderLayout);
	}

	/**
	 * Flips checked and slides the thumb half the width right when turning on, left when turning
	 * off. Slider gravity is not changed here, and because the fill-after flag is false the thumb
	 * is drawn back at its gravity position after the 100 ms slide unless the animation listener
	 * moves it.
	 */
	public void toggle() {
		if (checked) {
			checked = false;
			animateSlider(-switchWidth / 2);
		} else {
			checked = true;
			animateSlider(switchWidth / 2);
		}
	}

	/**
	 * Does nothing when the state is unchanged; otherwise it moves the thumb at once by gravity,
	 * with no animation and no listener call.
	 */
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			if (this.checked) {
				sliderLayout.setGravity(Gravity.RIGHT);
			} else {
				sliderLayout.setGravity(Gravity.LEFT);
			}
		}
	}

	public boolean isChecked() {
		return this.checked;
	}

	/**
	 * x is an absolute pixel offset for the end of the horizontal move, and the vertical position
	 * does not change. The repeat count and listener are set just after the animation starts.
	 */
	private void animateSlider(int x) {
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, x,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setStartOffset(0L);
		anim.setDuration(100L);
		anim.setFillBefore(true);
		anim.setFillAfter(false);

		thumbView.startAnimation(anim);
		anim.setRepeatCount(0);
		anim.setAnimationListener(new SwitchAnimationListener(this));
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(VSwitchButton vSwitchButton, boolean isChecked);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
		listener = l;
	}
}
