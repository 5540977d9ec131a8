/*
 * Returns an "eresearch" folder under the external storage root when DensityUtil reports an SD
 * card, otherwise under the app's internal cache directory, creating the folder if it is missing.
 */
package cn.galvizo.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCacheUtil
{
	// 缓存文件夹名称
	public static final String DIR_NAME = "eresearch";

	// 获得缓存路径
	public static File getDiskCacheDir(Context context)
	{
		boolean hasSD = false;
		String path = "";

		// SD卡是否存在
		if (DensityUtil.hasSdCard())
		{
			hasSD = true;
		}

		if (hasSD)
		{
			try
			{
				// Any exception here leaves path empty, so the internal cache fallback below is
				// used instead.
				path += Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取路径
			}
			catch (Exception e)
			{
			}
		}

		// 如果SD卡不存在或无法使用，则使用内部存储路径
		if (path == null || path.equals(""))
		{
			path = context.getApplicationContext().getCacheDir().getAbsolutePath();
		}
		File cPath = new File(path);
		File dirFile = new File(cPath, DIR_NAME);

		// 判断文件夹是否存在，如果不存在就创建，否则不创建
		if (!dirFile.exists())
		{
			dirFile.mkdirs();
		}
		return dirFile;
	}

}
