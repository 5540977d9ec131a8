/*
 * Routes an EditText's touches to the block's own keyboard, giving it the text field and input
 * type.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class EditTextTouchListener implements View.OnTouchListener {
	final CBlock block;
	private final EditText editText;
	private final int inputType;

	EditTextTouchListener(CBlock block, EditText editText, int inputType) 
	{
		this.block = block;
		this.editText = editText;
		this.inputType = inputType;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{

		v.requestFocus();
		block.showKeyBoard(editText, inputType);
		// Returning true consumes every touch event, so the view's own handling is skipped and
		// showKeyBoard runs for down, move and up alike.
		return true;
	}
}
