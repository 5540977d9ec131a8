/*
 * Downloads an upgrade package to one fixed file and hands it to the package installer. Unless a
 * download is running, onStart reads the URL and options from the intent, installs an existing
 * file at once when it has this app's package name and a newer version than the installed app, and
 * otherwise posts MSG_START. The handler starts DownloadThread, which calls downloadApk on a
 * worker thread; downloadApk posts MSG_PROGRESS, the thread posts MSG_FINISHED or MSG_ERROR, and
 * onDestroy posts MSG_CANCEL. The downloading and cancelled flags and the connection are shared
 * between the main thread and the worker.
 */
package cn.galvizo.upgrade.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.upgrade.util.PackageVersionChecker;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeService extends Service {
	/**
	 * One id for the progress, finished and failed notifications, so each replaces the one before.
	 */
	private static final int NOTIFICATION_ID = 10;
	/**
	 * Message codes switched on by DownloadHandler.
	 */
	protected static final int MSG_START = 0;
	protected static final int MSG_ERROR = 1;
	protected static final int MSG_CANCEL = 2;
	protected static final int MSG_PROGRESS = 3;
	protected static final int MSG_FINISHED = 4;
	public static final String EXTRA_DOWNLOAD_URL="extra_download_url";
	public static final String EXTRA_DOWNLOAD_ERROR="extra_download_error";
	public static final String EXTRA_WEB_IF_FAIL="extra_download_web_if_fail";
	public static final String EXTRA_PROCESS_CURRENT="extra_download_process_current";
	public static final String EXTRA_TOTAL="extra_download_total";
	public static final String EXTRA_INSTALL_AFTER_FINISHED="extra_download_install_after_finished";
	public static final String ACTION_DOWNLOAD_STARTED="action_download_started";
	public static final String ACTION_DOWNLOAD_FINISHED="action_download_finished";
	public static final String ACTION_DOWNLOAD_CANCELED="action_download_canceled";
	public static final String ACTION_DOWNLOAD_ERROR="action_download_error";
	public static final String ACTION_DOWNLOADING="action_downloading";
	
	/**
	 * Static, so it outlives a single service instance; DownloadHandler writes it, onStart and
	 * onDestroy read it.
	 */
	public static boolean downloading = false;
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	protected boolean stopped = false;
	/**
	 * getApkFile and downloadApk both build the path from this name, so they always point at the
	 * same file.
	 */
	private String apkFileName = "yStock.apk";
	protected String downloadUrl = null;
	/**
	 * onStart passes the current value as the default, so when an intent lacks the extra, the
	 * value from an earlier start is kept.
	 */
	protected boolean webIfFail = true;
	protected boolean installAfterFinished = true;
	/**
	 * Assigned by downloadApk on the worker thread and disconnected by DownloadHandler on cancel.
	 */
	HttpURLConnection connection = null;
	/**
	 * Set here on the main thread in onDestroy and reset by DownloadThread once its exception has
	 * been seen.
	 */
	boolean cancelled = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy()
	{
		// A cancel is posted only while a download runs; DownloadHandler handles it after this
		// call returns, then disconnects, deletes the file and clears the notification.
		if(handler!=null&&downloading){
			cancelled = true;
			Message msg = new Message();
			msg.what = MSG_CANCEL;
			handler.sendMessage(msg);
		}
		super.onDestroy();
	}

	public void cancelNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(NOTIFICATION_ID);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Starts that arrive while downloading is true are ignored, options included.
		if (!downloading) {
			downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
			webIfFail = intent.getBooleanExtra(EXTRA_WEB_IF_FAIL, webIfFail);
			installAfterFinished = intent.getBooleanExtra(EXTRA_INSTALL_AFTER_FINISHED, installAfterFinished);
			File file = getApkFile();
			// An existing file is installed only if PackageVersionChecker finds this app's package
			// name in it and a higher version than the installed app; in every other case it is
			// downloaded again and overwritten.
			if (file.exists()) {
				PackageVersionChecker checker = new PackageVersionChecker(this, file);
				if( checker.isSamePackageName(getPackageName()) ){
					if(checker.isNewerInstalled(this, getPackageName()) ){
						installApk(file);
					}else{
						startDownload(downloadUrl);
					}
				}else{
					startDownload(downloadUrl);
				}	
			} else {
				startDownload(downloadUrl);
			}
		}
	}

	/**
	 * A Handler made without a Looper binds to the thread that constructs the service, so
	 * DownloadHandler runs on the main thread while downloadApk posts from the worker.
	 */
	Handler handler = new DownloadHandler(this);

	public boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * External storage root when mounted, else the app's private files directory.
	 */
	public File getApkFile() {
		File file = null;
		if (isExternalStorageMounted()) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			file = new File(sdCardDir, apkFileName);
		} else {
			file = getFileStreamPath(apkFileName);
		}
		return file;
	}

	public void deleteApkFile() {
		File file = getApkFile();
		if (file.exists()) {
			file.delete();
		}
	}

	public void updateProgressNotification(int current, int total) {
		// The manager and the ongoing notification are built on the first progress update and then
		// reused, so later calls only change the bar and the percent text.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		if (notification == null) {
			notification = new Notification(R.drawable.logo, "好股开始下载",
					System.currentTimeMillis());
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			Intent intent = new Intent(this, CStock.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentView = new RemoteViews(getPackageName(),
					R.layout.y_upgrade_notification);
			notification.contentIntent = pi;
		}
		int progress = 0;
		if (total != 0) {
			// The long cast keeps current * 100 from overflowing: 30,000,000 bytes of 40,000,000
			// is 3,000,000,000 before division, then 75. A total of 0 leaves 0%.
			progress = (int) ((long) current * 100 / total);
		}
		notification.contentView.setProgressBar(R.id.pb_upgrade_progress, 100,
				progress, false);
		notification.contentView.setTextViewText(R.id.tv_upgrade_progressval,
				progress + "%");
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	public void showFinishedNotification() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		// Tapping opens the downloaded file with the package-archive type, which starts the
		// installer.
		Notification notification = new Notification(R.drawable.logo, "好股下载完成",
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getApkFile()),
				"application/vnd.android.package-archive");
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("好股").setContentText("点击安装")
				.setContentIntent(pi).build();
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	public void showFailedNotification() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		Notification notification = new Notification(R.drawable.logo, "好股下载失败",
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Tapping restarts this service with the same URL and webIfFail;
		// EXTRA_INSTALL_AFTER_FINISHED is not passed, so onStart keeps that field's current value.
		Intent intent = new Intent(this, UpgradeService.class);
		intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl);
		intent.putExtra(EXTRA_WEB_IF_FAIL, webIfFail);
		PendingIntent pi = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("好股").setContentText("点击重试")
				.setContentIntent(pi).build();
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	public void startDownload(String url) {
		// The start goes through the handler, so the started broadcast and the thread launch
		// happen on the handler's thread.
		Message msg = new Message();
		msg.what = MSG_START;
		handler.sendMessage(msg);
	}

	protected void openInBrowser() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	protected void startDownloadThread() {
		new DownloadThread(this).start();
	}

	/**
	 * Runs on the worker thread and returns null for a null or empty URL without touching the
	 * file; network or file errors surface as IOException to DownloadThread.
	 */
	public File downloadApk(String downloadUrl) throws IOException {
		File apkFile = null;
		if (downloadUrl == null || downloadUrl.length() == 0) {
			return null;
		}
		apkFile = getApkFile();
		FileOutputStream fos_apk = null;
		InputStream is_apk = null;
		BufferedInputStream bis_apk = null;
		try {
			// openFileOutput with the same name writes the file that getFileStreamPath returns in
			// getApkFile.
			if (isExternalStorageMounted()) {
				fos_apk = new FileOutputStream(apkFile);
			} else {
				fos_apk = openFileOutput(apkFileName, MODE_WORLD_READABLE);
			}
			URL url = new URL(downloadUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			// getContentLength gives -1 when the server sends no length; that value is passed on
			// as arg2.
			int contentLength = connection.getContentLength();
			is_apk = connection.getInputStream();
			bis_apk = new BufferedInputStream(is_apk);
			byte[] buffer = new byte[1024];
			int progress = 0;
			int total = contentLength;
			long progCalled = System.currentTimeMillis();
			// A first message with 0 bytes goes out before any read, so the progress notification
			// appears at once.
			Message msg = new Message();
			msg.what = MSG_PROGRESS;
			msg.arg1 = 0;
			msg.arg2 = total;
			handler.sendMessage(msg);
			while (true) {
				int len = bis_apk.read(buffer);
				if (len == -1)
					break;
				fos_apk.write(buffer, 0, len);
				progress += len;
				// report progress at most once per second
				if (System.currentTimeMillis() - progCalled >= 1000L) {
					msg = new Message();
					msg.what = MSG_PROGRESS;
					msg.arg1 = progress;
					msg.arg2 = total;
					handler.sendMessage(msg);
					progCalled = System.currentTimeMillis();
				}
			}
			// Closing inside try lets a failed write flush surface as IOException; the quiet
			// closes in finally handle the early-exit paths, and closing a closed stream again has
			// no effect.
			fos_apk.close();
			bis_apk.close();
			is_apk.close();
		} finally {
			closeQuietly(fos_apk);
			closeQuietly(bis_apk);
			closeQuietly(is_apk);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return apkFile;
	}

	/**
	 * Close errors are swallowed so cleanup in finally does not replace the exception already
	 * thrown.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
