/*
 * HorizontalScrollView that reports every scroll-position change to one optional listener, passing
 * itself and the new horizontal and vertical offsets after the base class has handled the change.
 * Setting a listener replaces the old one, and null stops the calls.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class VHorizontalScrollView extends HorizontalScrollView {

	public VHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public VHorizontalScrollView(Context context) {
		super(context);
	}


	public interface OnScrollChangedListener {
		// To catch scroll changes
		void onScrolled(VHorizontalScrollView view, int x, int y);
	}

	protected OnScrollChangedListener listener = null;

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrolled(this, l, t);
		}
	}

	public void setOnScrollChangedListener(OnScrollChangedListener l) {
		listener = l;
	}

	

}
