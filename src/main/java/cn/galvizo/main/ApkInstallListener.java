/*
 * Dialog button handler that, on any button, asks the shared CStock to install its yStock.apk
 * file.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

/**install apk file */
class ApkInstallListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		this.stock.installApkFile(this.stock.getApkFile("yStock.apk"));
	}
	final CStock stock;
	ApkInstallListener(CStock s)
	{
		super();
		stock = s;
	}
};
