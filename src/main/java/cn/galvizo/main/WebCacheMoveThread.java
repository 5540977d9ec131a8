/*
 * Background thread that pulls the saved web view cache back into the app's internal cache folder;
 * it does nothing when external storage is not mounted or its path cannot be read.
 */
package cn.galvizo.main;

import android.os.Environment;

import java.io.File;

/** Copies the webview cache from the sdcard (yStock/web/webviewCache) into the internal cache folder's webviewCache. */
class WebCacheMoveThread extends Thread
{
	@Override
	public void run() 
	{
		File cacheDir = this.stock.getCacheDir();
		String curPath = cacheDir.getAbsolutePath();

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
		
		// An empty path means no external root was found, so the copy is skipped rather than run
		// from a path rooted at /yStock.
		if(!sdcardPath.equals(""))
		{
			sdcardPath = sdcardPath + "/yStock";
			cacheDir.getParentFile().getAbsolutePath();
			sdcardPath = sdcardPath+"/"+"web";
			sdcardPath = sdcardPath+"/webviewCache";
			this.stock.copyFolder(sdcardPath, curPath+"/webviewCache");
		}
	}
	final CStock stock;
	WebCacheMoveThread(CStock s)
	{
		super();
		stock = s;
	}
};
