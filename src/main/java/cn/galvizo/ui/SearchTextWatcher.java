package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.ymEditBox;

class SearchTextWatcher implements TextWatcher {
	final CBlock block;
	private final ymEditBox editBox;

	SearchTextWatcher(CBlock block, ymEditBox editBox) 
	{
		this.block = block;
		this.editBox = editBox;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		// Auto-confirms 4 letters, 5 digits, or 6 or more characters whose first 6 are digits.
		// For example, both "123456" and "1234567" confirm.
		if (s.toString() != null && s.toString().length() == 4) 
		{
			// 判断字母
			if (AppGlobal.isAllLetters(s.toString())) 
			{
				editBox.performOk();
			}
		} 
		else if (s.toString() != null && s.toString().length() == 5) 
		{
			// 判断数字
			if (AppGlobal.isAllDigits(s.toString())) 
			{
				editBox.performOk();
			}
		} 
		else if (s.toString() != null
				&& s.toString().length() >= 6
				&& AppGlobal.isAllDigits(s.toString().substring(0,
						6))) {

			editBox.performOk();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		if (block.m_SearchDialog == null) // the confirm closed the dialog: the next query starts empty
			return;
		// 超过6位时只保留前6位
		String text = s.toString();
		// Keeps at most 6 characters, so "1234567" is stored as "123456".
		if (text != null && text.length() > 6) 
		{
			CBlock.ggSearchTextTemp = text.substring(0, 6);
		} 
		else 
		{
			CBlock.ggSearchTextTemp = s.toString();
		}
	}
}
