/*
 * Dialog click handler with an empty onClick; it only holds the CStock given at construction.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

/**do nothing. called when click */
class DismissClickListener2 implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		
	}
	final CStock stock;
	DismissClickListener2(CStock s)
	{
		super();
		stock = s;
	}
};
