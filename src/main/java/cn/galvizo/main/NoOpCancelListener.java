/*
 * Dialog cancel handler with an empty onCancel; it only holds the CStock given at construction.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

/**do nothing. call when cancel */
class NoOpCancelListener implements DialogInterface.OnCancelListener
{
	@Override
	public void onCancel(DialogInterface dialog)
	{
		
	}
	final CStock stock;
	NoOpCancelListener(CStock s)
	{
		super();
		stock = s;
	}
};
