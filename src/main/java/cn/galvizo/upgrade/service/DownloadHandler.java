/*
 * Runs the download state machine for UpgradeService on the handler's thread, turning each MSG_*
 * message into a broadcast plus a notification or lifecycle step. MSG_START launches
 * DownloadThread and MSG_PROGRESS relays bytes done and the total. MSG_ERROR, MSG_CANCEL and
 * MSG_FINISHED each clear the static downloading flag and end with stopSelf.
 */
package cn.galvizo.upgrade.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.galvizo.main.CStock;

/**
 * 下载主线程
 * 
 */
class DownloadHandler extends Handler
{
	final UpgradeService service;

	DownloadHandler(UpgradeService service)
	{
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		Intent intent = null;
		switch (msg.what)
		{
		case UpgradeService.MSG_START:
			intent = new Intent(UpgradeService.ACTION_DOWNLOAD_STARTED);
			service.sendBroadcast(intent);
			// The started broadcast goes out before the worker exists, so receivers get it before
			// any progress broadcast.
			service.startDownloadThread();
			break;

		case UpgradeService.MSG_ERROR:
			UpgradeService.downloading = false;
			// With webIfFail the download URL opens in a browser and the progress notification is
			// removed; otherwise receivers get an error text and a tap-to-retry notification is
			// posted.
			if (service.webIfFail)
			{
				Toast.makeText(service, "直接安装出现问题, 正在启用网页下载...",
						Toast.LENGTH_LONG).show();
				service.openInBrowser();
				service.cancelNotification();
			}
			else
			{
				intent = new Intent(UpgradeService.ACTION_DOWNLOAD_ERROR);
				intent.putExtra(UpgradeService.EXTRA_DOWNLOAD_ERROR,
						"下载升级包失败,请稍后再试！");
				service.sendBroadcast(intent);
				service.showFailedNotification();
			}
			// The file is deleted on both paths, so a later onStart finds no file and downloads
			// again.
			service.deleteApkFile();
			service.stopSelf();
			break;

		case UpgradeService.MSG_CANCEL:
			UpgradeService.downloading = false;
			intent = new Intent(UpgradeService.ACTION_DOWNLOAD_CANCELED);
			service.sendBroadcast(intent);
			// connection is the one downloadApk opened on the worker thread; onDestroy sets
			// cancelled before posting this message, so an IOException caused by this disconnect
			// posts no error.
			if (service.connection != null)
			{
				service.connection.disconnect();
			}
			service.deleteApkFile();
			service.cancelNotification();
			service.stopSelf();
			break;

		case UpgradeService.MSG_PROGRESS:
			// downloading becomes true only with the first progress message, not at MSG_START.
			UpgradeService.downloading = true;
			intent = new Intent(UpgradeService.ACTION_DOWNLOADING);
			intent.putExtra(UpgradeService.EXTRA_PROCESS_CURRENT, msg.arg1);
			intent.putExtra(UpgradeService.EXTRA_TOTAL, msg.arg2);
			service.sendBroadcast(intent);
			service.updateProgressNotification(msg.arg1, msg.arg2);
			break;

		case UpgradeService.MSG_FINISHED:
			UpgradeService.downloading = false;
			intent = new Intent(UpgradeService.ACTION_DOWNLOAD_FINISHED);
			service.sendBroadcast(intent);
			// With no CStock instance, or one that is finishing, the user gets a tap-to-install
			// notification; otherwise the notification is cleared and, if installAfterFinished,
			// the installer opens at once.
			if (CStock.instance == null || CStock.instance.isFinishing())
			{
				service.showFinishedNotification();
			}
			else
			{
				service.cancelNotification();
				if (service.installAfterFinished)
				{
					service.installApk(service.getApkFile());
				}
			}
			service.stopSelf();
			break;
		default:
			break;
		}
	}
}
