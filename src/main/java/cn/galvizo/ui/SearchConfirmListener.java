/*
 * Confirms the search box. It dispatches up to six characters to the frame manager's input
 * listener, clears the saved search text and stores the keyboard mode. It then closes the search
 * dialog, unless the input is 000000, which gets a retry toast instead.
 */
package cn.galvizo.ui;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.galvizo.main.CStock;

class SearchConfirmListener implements View.OnClickListener {
	final CBlock block;
	private final EditText searchInput;

	SearchConfirmListener(CBlock block, EditText searchInput) 
	{
		this.block = block;
		this.searchInput = searchInput;
	}

	@Override
	public void onClick(View v) 
	{

		searchInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		String input = searchInput.getText().toString();
		// Example: 1234567 is sent as 123456; the LengthFilter set above limits only later edits,
		// not the text already there.
		if (input.length() > 6)
		{
			input = input.substring(0, 6);
		}
		if (CStock.frameManager != null && input != null && input.length() > 0) 
		{
			if (CStock.frameManager.inputListener != null) 
			{
				CStock.frameManager.inputListener.OnInput(input);
			}
		}
		CBlock.ggSearchTextTemp = "";
		if (block.m_ymSearchBox != null) 
		{
			CBlock.m_ymSearchBoxType = block.m_ymSearchBox.getKeyboardMode();
		}
		if (input.equals("000000")) 
		{
			Toast.makeText(block.getContext(), "匹配不成功请重新输入。",Toast.LENGTH_LONG).show();
		} 
		else 
		{
			if (block.m_SearchDialog != null) 
			{
				if (block.m_SearchDialog.isShowing()) 
				{
					block.m_SearchDialog.dismiss();
				}
				// With the dialog nulled, SearchTextWatcher stops copying typed text into
				// ggSearchTextTemp.
				block.m_SearchDialog = null;
			}
		}
	}
}
