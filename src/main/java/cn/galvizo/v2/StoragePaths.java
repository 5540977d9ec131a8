/*
 * Holds the app's fixed folder names and its timing, retry and retention constants, and creates
 * the root, stock and image folders under external storage.
 */
package cn.galvizo.v2;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    
	public static final long tickMillis = 1000L;

	public static boolean logEnabled = false;
	public static final String appRootDirName = "/emoney"; 
	public static final String stockDirName = "/ystock"; 
	/**
	 * Resolves to "/ystock/image", so the image folder lives inside the stock folder and
	 * getImageDir points there.
	 */
	public static final String imageDirName = stockDirName +"/image"; 
	public static final int refreshSeconds = 60;
	public static final int pollIntervalMillis = 1000;
	public static final int longDelayMillis = 10000;   // 10 seconds
	public static final int maxRetries = 5;
	public static final int keepDays = 30;      //天数

	public static boolean dirsCreated = false;
	
	
	public static final String getRootDirPath(){
		return Environment.getExternalStorageDirectory().getAbsolutePath()+appRootDirName;
	} 

	public static final void createDirectories() {
		File dir = new File(getRootDirPath());   
		// mkdirs makes any missing parents and returns false rather than throwing when the folder
		// exists or cannot be made; each result is ignored and dirsCreated is not touched.
		dir.mkdirs();

		dir = new File(getRootDirPath() + stockDirName);  
		dir.mkdirs();

		dir = new File(getRootDirPath() + imageDirName);  
		dir.mkdirs();
	}	
}
