/*
 * Letter-keyboard variant of ymEditBox. Its buildLayout inflates the letter key layout into the
 * shared keyboard field, then lets the base class bind the keys and add the views.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.galvizo.eresearch.app.android.R;

/********************************************
 * 字母键盘输入框(内部使用)
 * 
 */
class ymEditBoxLetter extends ymEditBox {
	public ymEditBoxLetter(Context context) {
		super(context);
	}
	
	public ymEditBoxLetter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/****************************************
	 * 创建布局
	 * 
	 */
	@Override
	public void buildLayout(boolean initEditBox) {
		Activity context = (Activity) getContext();
		keyboard = (ViewGroup) context.getLayoutInflater().inflate(R.layout.ykeyboard_zm, null);

		// The keyboard must be set before this call, because the base method returns early while
		// it is null.
		super.buildLayout(initEditBox);
	}
}
