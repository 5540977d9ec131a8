/*
 * LinearLayout subclass that adds no behaviour; both constructors only pass through to
 * LinearLayout.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CScrollItemPage extends LinearLayout {

	public CScrollItemPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CScrollItemPage(Context context) {
		super(context);
	}
}
