/*
 * Dialog click handler that ignores every click; it only keeps the CStock passed to its
 * constructor.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

/**do nothing. called when click */
class NoOpClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		
	}
	final CStock stock;
	NoOpClickListener(CStock s)
	{
		super();
		stock = s;
	}
};
