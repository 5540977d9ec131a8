/*
 * Horizontal scroll view that marks two arrow views as selected to show whether the content is
 * scrolled to its start or to its end.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class CHorizontalScrollView extends HorizontalScrollView {

	TextView leftText = null;
	TextView rightText = null;

	public CHorizontalScrollView(Context context) {
		super(context);
	}

	public CHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * setArrowViews must be called before any scroll, since both views are used unchecked. With a
	 * scroll range of 1000 and a width of 400, l = 600 reaches 1000 and selects only the right
	 * view. l = 0 selects only the left one; in between, neither is selected.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int scrollw = computeHorizontalScrollRange();

		if (getWidth() + l >= scrollw) {
			rightText.setSelected(true);
			leftText.setSelected(false);
		} else if (l <= 0) {
			rightText.setSelected(false);
			leftText.setSelected(true);
		}

		else {
			rightText.setSelected(false);
			leftText.setSelected(false);
		}
	}

	public void setArrowViews(TextView leftText, TextView rightText) {
		this.leftText = leftText;
		this.rightText = rightText;
	}
}
