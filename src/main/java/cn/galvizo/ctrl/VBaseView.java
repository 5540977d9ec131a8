package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the bar views: a horizontal LinearLayout that makes its clickable text cells.
 */
public class VBaseView extends LinearLayout {

	public VBaseView(Context context) {
		super(context);
	}

	public VBaseView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	/** A text cell with the given layout, text, id and click listener; the caller adds it. */
	protected TextView createTextView(LinearLayout.LayoutParams params, String text, int id, OnClickListener listener) {
		TextView view = new TextView(getContext());
		view.setLayoutParams(params);
		view.setText(text);
		view.setId(id);
		view.setOnClickListener(listener);
		return view;
	}

	/** Puts the view back to its empty state. */
	public void reset() {
	}
}
