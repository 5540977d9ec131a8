/*
 * Background thread that copies the app's internal webviewCache folder out to external storage,
 * the reverse of WebCacheMoveThread; nothing is copied when storage is unmounted or its path
 * cannot be read.
 */
package cn.galvizo.main;

import android.os.Environment;

import java.io.File;

/** Copies the internal webview cache to the sdcard (yStock/web/webviewCache). */
class WebCacheRestoreThread extends Thread
{
	@Override
	public void run() 
	{
		String internalPath = this.stock.getCacheDir().getAbsolutePath();

		String sdcardPath = "";
		if(CStock.isSdCardMounted())
		{
			File    sdcardDir = Environment.getExternalStorageDirectory();
			try
			{
			    sdcardPath = sdcardPath+sdcardDir.getAbsolutePath();
			}
		    catch(Exception e)
		    {
		    	
		    }
		}
		
		// An empty path means no external root was found, so no copy runs.
		if(!sdcardPath.equals(""))
		{
			sdcardPath = sdcardPath + "/yStock";
			internalPath = internalPath+"/webviewCache";
			sdcardPath = sdcardPath+"/"+"web";
			sdcardPath = sdcardPath+"/webviewCache";
			this.stock.copyFolder(internalPath, sdcardPath);
		}
	}
	final CStock stock;
	WebCacheRestoreThread(CStock s)
	{
		super();
		stock = s;
	}
};
