/*
 * Worker thread that runs the blocking UpgradeService.downloadApk call and reports its outcome to
 * the service's handler as MSG_ERROR or MSG_FINISHED; progress messages are posted by downloadApk
 * itself.
 */
package cn.galvizo.upgrade.service;

import android.os.Message;

import java.io.File;
import java.io.IOException;

/**
 * 下载子线程
 * 
 */
class DownloadThread extends Thread
{
	final UpgradeService service;

	DownloadThread(UpgradeService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		try
		{
			File apkFile = service.downloadApk(service.downloadUrl);
			// null means downloadUrl was null or empty, so nothing was fetched.
			if (apkFile == null)
			{
				Message msg = new Message();
				msg.what = UpgradeService.MSG_ERROR;
				service.handler.sendMessage(msg);
			}
			else
			{
				// The worker sleeps for 3 seconds before it checks the file size and posts the
				// result.
				Thread.sleep(3000L);
				// anything under 1 MB is treated as a failed download
				if (apkFile.length() < 1024L * 1024L)
				{
					Message msg = new Message();
					msg.what = UpgradeService.MSG_ERROR;
					service.handler.sendMessage(msg);
				}
				else
				{
					Message msg = new Message();
					msg.what = UpgradeService.MSG_FINISHED;
					service.handler.sendMessage(msg);
				}
			}
		}
		catch (IOException e)
		{
			// onDestroy sets cancelled before posting MSG_CANCEL; when it is set, this exception
			// is taken as that cancel, so no error is posted and the flag is reset for the next
			// download.
			if (!service.cancelled)
			{
				Message msg = new Message();
				msg.what = UpgradeService.MSG_ERROR;
				service.handler.sendMessage(msg);
			}
			else
			{
				service.cancelled = false;
			}
		}
		catch (InterruptedException e)
		{
			if (!service.cancelled)
			{
				Message msg = new Message();
				msg.what = UpgradeService.MSG_ERROR;
				service.handler.sendMessage(msg);
			}
			else
			{
				service.cancelled = false;
			}
		}
	}
}
