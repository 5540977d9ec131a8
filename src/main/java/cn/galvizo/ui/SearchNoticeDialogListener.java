/*
 * Dialog button handler that dismisses the dialog and clears the block's notice-showing flag. When
 * built with refreshOnDismiss, it also reloads the app context.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppContext;

class SearchNoticeDialogListener implements DialogInterface.OnClickListener {

	final CBlock block;
	private final boolean refreshOnDismiss;

	SearchNoticeDialogListener(CBlock block, boolean refreshOnDismiss) 
	{
		this.block = block;
		this.refreshOnDismiss = refreshOnDismiss;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) 
	{
		if (dialog != null) 
		{
			dialog.dismiss();
			// The flag is cleared only when a dialog was passed in; the reload below does not
			// depend on that.
			block.mSearchNoticeshowing = false;
		}
		if (refreshOnDismiss) 
		{
			AppContext.instance.reload();
		}
	}
}
