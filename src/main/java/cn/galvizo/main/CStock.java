/*
 * Main activity and entry point. On creation it checks connectivity, reads build settings from the
 * conf.db asset, starts the push service, and registers a receiver for network and
 * upgrade-download broadcasts. It then opens a block named by a push notification, shortcut or
 * widget, or otherwise the welcome frame. Screens are CBlock "blocks" managed by the static
 * AppContext frameManager, and the activity forwards lifecycle, key and configuration events to
 * the current block. Settings, keys and goods lists are stored as binary records in "ystock.db"
 * through a LocalProxy that each save method opens and closes again; group layouts and smaller
 * options go to SharedPreferences. It also clears caches, resolves a device user id, checks for
 * upgrades and runs the avatar camera, pick and crop flow.
 */
package cn.galvizo.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.DataRequestThread;
import cn.galvizo.Logger;
import cn.galvizo.ReportCache;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.ConfirmDialog;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.data.DataReader;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.LocalData;
import cn.galvizo.data.LocalProxy;
import cn.galvizo.data.YmIndParams;
import cn.galvizo.data.ystock.WaringGroupItem;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.cache.MemoryCache;
import cn.galvizo.network.http.ystock.eresearch.user.UpdateIconRequest;
import cn.galvizo.network.http.ystock.BlockListRequest;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.parse.PushInfoModel;
import cn.galvizo.push.PushDaemonService;
import cn.galvizo.push.PushNotifier;
import cn.galvizo.push.PushService2;
import cn.galvizo.search.request.RequestDatabase;
import cn.galvizo.search.service.StockBKUpdateService;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockAddZXG;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.ui.CBlockPicHis;
import cn.galvizo.ui.CBlockReadZXG;
import cn.galvizo.ui.CBlockWelcome;
import cn.galvizo.ui.C_YStockPicHis;
import cn.galvizo.ui.eresearch.ERBlockAnalystArticle;
import cn.galvizo.ui.eresearch.ERBlockAnalystComment;
import cn.galvizo.ui.eresearch.ERBlockAnalystReport;
import cn.galvizo.ui.eresearch.ERBlockUserMain;
import cn.galvizo.ui.ystock.C_YStockPager;
import cn.galvizo.ui.ystock.YCBlockSearchZXG;
import cn.galvizo.ui.ystock.YCBlockSystemPage;
import cn.galvizo.upgrade.service.UpgradeService;
import cn.galvizo.upgrade.util.PackageVersionChecker;
import cn.galvizo.user.UserSession;
import cn.galvizo.v2.YSApplication;
import cn.galvizo.v2.activity.BaseActivity;
import cn.galvizo.v2.net.PrefsUtils;
import cn.galvizo.widget.PhotoPickerPopup;

import com.letvcloud.sdk.LeCloud;
import com.letvcloud.sdk.play.entity.Video;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CStock 主Activity，程序的主入口
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CStock extends BaseActivity {

	public static final String LOG_TAG = "[CStock]";

	public static final int RESULT_CODE_HOME = 10;
	public static final String NETWORK_ERROR_MSG = "网络异常，请检查网络是否畅通后再试！";

	protected boolean dbReset = false;
	protected LocalProxy localProxy = null;// 本地数据管理对象，提供读取和保存应用程序数据

	/**
	 * Static, so it outlives a recreated activity. onCreate and onResume create it only when null,
	 * and showCurrentBlock copies it into AppContext.instance.
	 */
	public static AppContext frameManager = null;// 程序UI管理器，负责管理程序的所有Block
	/**
	 * Gate for initOnce: initConfig runs only while this is false. initConfig and showCurrentBlock
	 * set it; the constructor and releaseApp reset it.
	 */
	public static boolean initialized = false;
	/**
	 * Points at the newest activity, set in the constructor before onCreate. Static helpers such
	 * as scheduleCacheClear and restoreMarkGroups reach the activity through it, and releaseApp
	 * nulls it.
	 */
	public static CStock instance;
	/**
	 * Layout id requested by the "blockid" intent parameter. showCurrentBlock compares it with the
	 * add-to-watchlist layout to decide whether widget state must be reset.
	 */
	public static int blockLayoutId = R.layout.cstock_welcom;
	/**
	 * While true, onResume returns right after super.onResume and skips the daily tasks, group
	 * restore and block loading.
	 */
	public static boolean firstResume;

	/**
	 * Set by handleIntentParams when the action or the params name carries the widget scheme.
	 * showCurrentBlock clears it once handled, so later resumes do not reopen the target.
	 */
	public boolean fromWidget;// 是否是快捷方式或者widget进来的

	public RequestDatabase searchManager;

	/**
	 * Goods id from the intent params. It is handed to the new block only when fromWidget is set
	 * and the id is positive.
	 */
	public int goodsId = 0;
	/**
	 * Keys deleted from ystock.db by clearYStockData when the activity is destroyed.
	 */
	public static final String[] clearKeys = { "sortid", "sortidL2" };
	public static boolean returnToHome = false;
	/**
	 * Set by showNetworkError even when no dialog could be built. It is cleared by the receiver on
	 * reconnect and at the start of checkCarrierNetwork, which returns it.
	 */
	public boolean networkErrorShown = false;

	public static boolean goodsIdIntent = false;
	public String goodsName = "";

	private int pendingRequest = -1;
	/**
	 * When true, showCurrentBlock pushes a restored block straight onto the stack instead of going
	 * through showBlock, then clears both this flag and returnToHome.
	 */
	private boolean backToHome = false;

	public static long startTime = 0;
	public static String bkId = "";
	public String infoUrl = "";
	public String infoMsg = "";
	public static boolean isForeground = true;
	/** Test-price mode of the K-line page (the chart keeps its labels on); nothing turns it on yet. */
	private boolean testPriceMode = false;

	/**
	 * Built once by showNoticeDialog; while it is non-null, later calls do nothing.
	 */
	private AlertDialog exitDialog;
	/**
	 * Kept as a field so the notice dialog's button listeners can read the "do not show again"
	 * choice.
	 */
	CheckBox hideHintBox;
	private AlertDialog upgradeDialog = null;
	public boolean alive = true;
	public boolean menuless = true;

	private BroadcastReceiver connectionReceiver;// 网络变化广播

	/**
	 * The last intent seen by onNewIntent, compared by identity and by its parameter key.
	 */
	private Intent lastIntent;// 上一次进入的intent

	/**
	 * Holds the request code of the last onActivityResult. needsReload compares it with
	 * RESULT_CODE_HOME (10), and onResume resets it to 0 after using it.
	 */
	private int lastResultCode;// 上次返回的requestCode

	private Handler handler = new Handler();

	/**
	 * onActivityResult passes every result to the handler it returns for the request code, before
	 * the switch below runs.
	 */
	final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * The first onResume creates the blocks itself; only later resumes restart video in a report
	 * block.
	 */
	private boolean resumedOnce = false;

	public static Uri avatarUri = null;
	/**
	 * File URI that takePhoto gives to the camera; the camera branch of onActivityResult crops it
	 * in place.
	 */
	private Uri cameraUri;

	PhotoPickerPopup popup = null;

	/**
	 * The three request codes are final ints with literal values, so they are constants that can
	 * serve as case labels in onActivityResult's switch.
	 */
	public final int requestCameraCode = 11;
	public final int requestPickCode = 12;

	public final int requestCropCode = 13;

	/**
	 * Handed to every PhotoPickerPopup created by showPopup.
	 */
	private View.OnClickListener menuClickListener = new MenuClickListener(CStock.this);
	/**
	 * The block that opened the photo popup. A crop result is applied only when it is an
	 * ERBlockUserMain.
	 */
	private CBlock pendingBlock;

	// 设置联网状态下的自动刷新参数
	public void applyNetworkMode(boolean connected) {
		// Sets the global auto-refresh flag from the Wi-Fi-only setting and speedUpMode. Mode 2
		// always turns it on, mode 1 follows connected, and mode 0 leaves the flag unchanged and
		// schedules SpeedUpSettingCheckRunnable 60 000 ms later. Any other mode value leaves the
		// flag as it was, and with isWifiOnly false auto refresh is switched off.
		if (AppGlobal.isWifiOnly) {
			if (AppGlobal.speedUpMode == 2) {
				AppGlobal.isAutoRefresh = true;
			} else if (AppGlobal.speedUpMode == 1) {
				AppGlobal.isAutoRefresh = connected ? true : false;
			} else if (AppGlobal.speedUpMode == 0) {
				Handler h = new Handler();
				h.postDelayed(new SpeedUpSettingCheckRunnable(this), 60*1000);
			}
		} else {
			AppGlobal.isAutoRefresh = false;
		}
	}

	/**
	 * Resets the static start-up state so a new activity instance begins uninitialized with the
	 * welcome layout. Setting instance here makes it usable before onCreate runs.
	 */
	public CStock() {
		Runtime.getRuntime().freeMemory();
		instance = this;

		initialized = false;
		dbReset = false;
		blockLayoutId = R.layout.cstock_welcom;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LeCloud.init(getApplicationContext());
		// 初始化乐视配置
		Video video = new Video();
		video.getStorePath();

		// The connectivity check runs before super.onCreate. Wi-Fi is tried first, then mobile;
		// isWifi is written only when one of them is connected.
		startTime = System.currentTimeMillis();
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNet = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		boolean netAvailable = false;
		if (wifiNet != null && NetworkInfo.State.CONNECTED == wifiNet.getState()) {//判断wifi网络
			netAvailable = true;
			AppGlobal.isWifi = true;
		} else {
			NetworkInfo mobileNet = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean mobileConnected = mobileNet!=null && (NetworkInfo.State.CONNECTED == mobileNet.getState());
			if (mobileConnected) {
				netAvailable = true;
				AppGlobal.isWifi = false;
			}
		}

		// With neither network connected the global flag is cleared and the error dialog is shown.
		// That works this early because instance and alive were already set.
		if (!netAvailable) {
			AppGlobal.networkAvailable = false;
			showNetworkError("您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。");
		}
		super.onCreate(savedInstanceState);
		
		// frameManager is static, so an activity recreated in the same process keeps the existing
		// block manager.
		if(frameManager == null)
		{
			// 初始化程序管理器
			frameManager = new AppContext(this);
		}
		startPushService();
		registerNetworkReceiver();
		// When the cache lives on the SD card, a background thread brings the web cache back.
		if (AppGlobal.cacheOnSdCard) {
			instance.restoreWebCacheFromSdCard();
		}
		
		// Must run before initOnce, since the shortcut check there depends on the appVersionCode
		// this assigns.
		readConfDb();
				
		// When not yet synced, initOnce runs later from showFrameBlock during onResume.
		if(AppGlobal.isSynced)
		{
			initOnce();
		}
	
		searchManager = new RequestDatabase(this);
		
		showVersionToast();
		// Needs frameManager, so it comes after its creation. Shortcut and widget parameters of a
		// cold start are read next; a running activity gets them through onNewIntent.
		loadPushBlock();
		// 冷启动时的快捷方式/widget参数（运行中的程序由onNewIntent处理）
		handleIntentParams(getIntent());
	}

	public void loadPushBlock() {
		// Opens the screen a push notification points to. Type 1 opens an article when reportType
		// is 1 and a report otherwise; type 2 opens an analyst comment; other types open nothing.
		// Each new block gets the current block as its back target, is pushed, and has its menu
		// bar hidden.
		Intent i = getIntent();
		PushInfoModel pushInfoModel = (PushInfoModel) i.getParcelableExtra("push_info");
		if (pushInfoModel != null) {
			if (pushInfoModel.getType() == 1) {
				if (pushInfoModel.getReportType() == 1) {
					ERBlockAnalystArticle block = (ERBlockAnalystArticle) frameManager.createBlock(R.layout.eresearch_analyst_report_article,
							R.id.c_block);
					block.setReportId(pushInfoModel.getBelongId());
					block.m_blockBack = frameManager.currentBlock;
					frameManager.pushBlock(block);
					CMenuBar bar = block.getM_MenuBar();
					if (bar!=null) {
						bar.setVisibility(View.GONE);
					}
				} else {
					ERBlockAnalystReport block = (ERBlockAnalystReport) frameManager.createBlock(R.layout.eresearch_analyst_report,
							R.id.c_block);
					block.setReportId(pushInfoModel.getBelongId());
					block.m_blockBack = frameManager.currentBlock;
					frameManager.pushBlock(block);
					CMenuBar bar = block.getM_MenuBar();
					if (bar!=null) {
						bar.setVisibility(View.GONE);
					}
				}
			}else if (pushInfoModel.getType() == 2) {
				ERBlockAnalystComment block = (ERBlockAnalystComment) frameManager.createBlock(R.layout.eresearch_analyst_comment,
						R.id.c_block);
				block.setAnalystId(pushInfoModel.getBelongId());
				block.m_blockBack = frameManager.currentBlock;
				frameManager.pushBlock(block);
				CMenuBar bar = block.getM_MenuBar();
				if (bar!=null) {
					bar.setVisibility(View.GONE);
				}
			}
		}
	}

	public void showVersionToast() {
		// Shows the installed versionName as a short toast; a missing package is only logged.
		PackageManager packageManager = getPackageManager();
		try {
			Toast.makeText(this, "Version:" + packageManager.getPackageInfo(getPackageName(), 0).versionName,
					Toast.LENGTH_SHORT).show();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	protected void clearQuoteCache() {
		// Deletes quote cache files last modified before 09:30 today, except on Saturday or
		// Sunday. For example, run at 10:00 on a Monday, a file written at 09:10 is deleted and
		// one written at 09:45 is kept. The same five subfolders are cleared in the app cache and
		// on the SD card when it is mounted.
		Time time = new Time();
		time.setToNow();
		int yay = time.year;
		int mon = time.month;
		int day = time.monthDay;
		int hou = time.hour;
		int min = time.minute;
		
		Calendar cal = Calendar.getInstance();
		cal.set(yay,mon,day,9,30);
		if((cal.get(Calendar.DAY_OF_WEEK)== Calendar.SUNDAY) || (cal.get(Calendar.DAY_OF_WEEK)== Calendar.SATURDAY)){
			return;
		}
		try{
			// The busy flag is raised for the whole cleanup, and the caller's thread then sleeps
			// one second before any deletion.
			AppGlobal.setCacheBusy(true);
			Thread.sleep(1000);
			int deleteNum = 0;
			File f = null;
			getCacheDir();
			String path = getCacheDir()+"/yStock/";
			f = new File(path+"cur/");
			deleteNum += deleteOldFiles(f, cal.getTimeInMillis());
			f = new File(path+"his/");
			deleteNum += deleteOldFiles(f, cal.getTimeInMillis());
			f = new File(path+"zxglist/");
			deleteNum += deleteOldFiles(f, cal.getTimeInMillis());
			f = new File(path+"grid/");
			deleteNum += deleteOldFiles(f, cal.getTimeInMillis());
			f = new File(path+"goods/");
			deleteNum += deleteOldFiles(f, cal.getTimeInMillis());
			if (isSdCardMounted()) {
				File sdCard = Environment.getExternalStorageDirectory();
				f = new File(sdCard.getAbsolutePath() + "/yStock/" + "cur" +"/");
				deleteNum += deleteOldFiles(f, cal.getTimeInMillis());
				f = new File(sdCard.getAbsolutePath() + "/yStock/" + "his" +"/");
				deleteNum += deleteOldFiles(f, cal.getTimeInMillis());
				f = new File(sdCard.getAbsolutePath() + "/yStock/" + "zxglist" +"/");
				deleteNum += deleteOldFiles(f, cal.getTimeInMillis());
				f = new File(sdCard.getAbsolutePath() + "/yStock/" + "grid" +"/");
				deleteNum += deleteOldFiles(f, cal.getTimeInMillis());
				f = new File(sdCard.getAbsolutePath() + "/yStock/" + "goods" +"/");
				deleteNum += deleteOldFiles(f, cal.getTimeInMillis());
			}
			// hou and min are used only in this log line; deleteNum totals files and folders
			// removed across all ten locations.
			Logger.print("yc=quote-cache --- 清理行情缓存成功 ("+hou+":"+min+") "+"文件数："+deleteNum);
		}catch (Exception e) {
			Logger.print("yc=quote-cache --- "+"清理行情缓存 fail."+"  error："+e.toString());
		}	
		
		// Reached after success and after a caught failure alike, so the busy flag is always
		// lowered.
		AppGlobal.setCacheBusy(false);
	}

	private void registerNetworkReceiver() {
		// Listens for connectivity changes plus the five download actions sent during an upgrade
		// download. The receiver object is built once and reused; onDestroy unregisters it.
		IntentFilter p = new IntentFilter();

		p.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		p.addAction("action_download_started");
		p.addAction("action_download_finished");
		p.addAction("action_download_error");
		p.addAction("action_download_canceled");
		p.addAction("action_downloading");

		if (connectionReceiver == null) {
			connectionReceiver = new ConnectionReceiver();
		}
		registerReceiver(connectionReceiver, p);//注册广播
	}

	@Override
	protected void onDestroy() {
		// alive is cleared first, so showNetworkError and showNoticeDialog stop building dialogs
		// for this activity.
		alive = false;
		// 释放资源
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, for example on a second destroy pass; the empty catch absorbs it.
			unregisterReceiver(connectionReceiver);
		} catch (Exception v) {
		}
		clearYStockData();

		super.onDestroy();
		// The current block has its progress dismissed after super.onDestroy, and a report block
		// also has its video released.
		if (AppContext.instance != null && AppContext.instance.currentBlock != null) {
			AppContext.instance.currentBlock.OnDismissProgress();
			if (AppContext.instance.currentBlock instanceof ERBlockAnalystReport) {
				((ERBlockAnalystReport)AppContext.instance.currentBlock).releaseVideo();
			}
		}
	}

	private void clearYStockData() {

		// Opens its own LocalData store rather than localProxy, ignores delete errors, and always
		// closes the store in finally.
		LocalData db = LocalData.createLocalData(this, "ystock.db", "ystock");
		try {
			for (String key : clearKeys) {
				db.DeleteData(key);
			}
		} catch (Exception e) {
		} finally {
			db.CloseData();
		}
	}

	// 读取conf.db中的内容为程序赋值
	private void readConfDb() {
		// Reads the whole asset into a buffer sized by available(), removes CRLF pairs and splits
		// on '='. Four or more fields set version code, build label, platform name and upgrade
		// URL; two or three fields set only the first two. For example "401=7" gives
		// appVersionCode 401 and buildLabel "build：7".
		try {
			AssetManager am = getResources().getAssets();
			InputStream is = am.open("conf.db");
			byte[] buffer = new byte[is.available()];
			if (is.read(buffer) > 0 && buffer.length > 0) {
				String propertyString = new String(buffer);
				propertyString = propertyString.replace("\r\n", "");
				String[] properties = propertyString.split("=");
				if (properties.length > 3) {
					// Only IOException is caught, so a non-numeric first field throws
					// NumberFormatException out of this method.
					AppGlobal.appVersionCode = Integer.valueOf(properties[0]);
					AppGlobal.buildLabel = "build：" + properties[1];
					AppGlobal.platformName = properties[2];
					AppGlobal.upgradeApkUrl = properties[3];
					Logger.print("yc=cstock --- conf.db : " +AppGlobal.appVersionCode + "  "
									+ AppGlobal.buildLabel + "  "
									+ AppGlobal.platformName + "  up url: "
									+ AppGlobal.upgradeApkUrl);
				} else if (properties.length > 1) {
					AppGlobal.appVersionCode = Integer.valueOf(properties[0]);
					AppGlobal.buildLabel = "build：" + properties[1];
					Logger.print("yc=cstock --- conf.db : " + AppGlobal.appVersionCode + "  "
									+ AppGlobal.buildLabel);
				}
			}
		} catch (IOException e) {
			Logger.print("yc=cstock --- fail to read conf.db" + "   error: "
					+ e.toString());
		}

		com.baidu.mobstat.h.b("" + AppGlobal.appVersionCode);
	}

	/**
	 * 处理传递过来的参数
	 */
	protected boolean handleIntentParams(Intent p) {
		// Reads shortcut and widget parameters from the action and the "params" bundle and returns
		// whether the intent came from a widget. Without an action nothing but the widget flag
		// reset happens, and a null intent returns false.
		if (p != null) {
			String hook = p.getAction();
			fromWidget = false;
			if (hook != null) {
				Bundle bp = p.getBundleExtra("params");
				
				// A widget action is replaced by ACTION_MAIN on the same intent, so it is not
				// treated as a widget action again.
				if (hook.contains("stockwidget://goodsid")) {
					fromWidget = true;
					goodsIdIntent = true;
					p.setAction(Intent.ACTION_MAIN);
				}
				
				if (bp != null) {
					if (bp.getString("name").contains("stockwidget://goodsid")) {
						fromWidget = true;
						goodsIdIntent = true;
					}
					// Missing int extras come back as 0, so an intent without "blockid" sets
					// blockLayoutId and lastLayoutId to 0.
					blockLayoutId = bp.getInt("blockid");
					Log.v("[CStock]", " m_nblockid : "+blockLayoutId);
					AppContext.lastLayoutId = blockLayoutId;
					goodsId = bp.getInt("goodsid");
					goodsName = bp.getString("goodsname");
					infoMsg = bp.getString("infomsg");
					infoUrl = bp.getString("infourl");
					bkId = bp.getString("bkid");
					// 清除已处理的参数
					bp.putString("goodsname", "");					
					bp.putString("name", "");
				}
			}
			return fromWidget;
		} else {
			return false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.v("[CStock]", "onNewIntent m_nblockid : "+blockLayoutId+"intent : "+ intent);
		super.onNewIntent(intent);
		// Parameters are handled only for a different intent object whose parameter key also
		// differs. lastIntent is updated either way.
		if (intent != null && lastIntent != intent) {
			if(isIntentChanged(lastIntent, intent))
				handleIntentParams(intent);
			lastIntent = intent;
		}
	}

	private boolean isIntentChanged(Intent last, Intent current) {
		// The first intent after start (no previous one) always counts as changed.
		if (last == null && current != null) {
			return true;
		}
		
		return !buildIntentKey(last).equals(buildIntentKey(current));
	}
	
	private String buildIntentKey(Intent current) {
		// Builds a comparison key by joining name, blockid, goodsid, goodsname, infomsg and
		// infourl from the params bundle; missing strings appear as "null". For example name "w",
		// blockid 5 and goodsid 600000 give "w5600000" followed by the three strings. bkid is not
		// part of it, and an intent without an action or bundle yields "".
		String ret = "";
		if (current.getAction() != null) {
			Bundle bp = current.getBundleExtra("params");
			if (bp != null) {
				String name = bp.getString("name");
				ret += name;
				
				int blockid = bp.getInt("blockid");
				ret += blockid;
				
				int goodsid = bp.getInt("goodsid");
				ret += goodsid;
				
				String goodsname = bp.getString("goodsname");
				ret += goodsname; 
				
				String infomsg = bp.getString("infomsg");
				ret += infomsg; 
				
				String infourl = bp.getString("infourl");
				ret += infourl; 
			}
		}
		
		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Early return keeps daily tasks and block loading from running while firstResume is set.
		if (firstResume) {
			return;
		}
		
		// Only the day of the month is stored, so each daily check compares that number alone with
		// the stored one.
		Date dt = new Date();
		int hour = dt.getHours();
		int minute = dt.getMinutes();
		int day = dt.getDate();

		if (day != PrefsUtils.getInt2(this, "clearQuoteCacheDay")) {
			// Time is encoded as hour*100+minute: 8:59 gives 859 and waits, 9:05 gives 905 and
			// starts the cleanup thread. The day is recorded first, so it runs at most once for
			// that day number.
			int time = hour*100+minute;
			if (time >= 900) {// 9:00之后
				PrefsUtils.putInt(this, "clearQuoteCacheDay", day);
				YSApplication.getInstance().clearOldChildren();
				new Thread(new CStockTaskRunnable(CStock.this)).start();
			} else {
				Logger.print("yc=quote-cache --- "+"没到时间: ("+ hour+":"+minute+")");
			}
		}
		
		// 每天第一次启动的时候，更新板块
		if (day != PrefsUtils.getInt2(this, "getStockCodeListDay")) {
			PrefsUtils.putInt(this, "getStockCodeListDay", day);
			startBKUpdate();
		}

		restoreMarkGroups();
		restoreLMGroups();

		// 侧拉菜单分组重建
		Map<String, WaringGroupItem> warningGroups = buildWaringGroups(this);
		AppGlobal.warningGroups.clear();
		AppGlobal.warningGroups.putAll(warningGroups);

		AppGlobal.isSearchPending = false;
		
		// A network error dialog still showing from an earlier pass is dismissed on resume.
		if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
		}
		
		// With auto refresh configured and isFlagA set, resume ends here without loading blocks or
		// scheduling login.
		if (AppConfig.autoRefresh) {
			if (AppGlobal.isFlagA) {
				return;
				
			}
		}
		if (frameManager == null) {
			frameManager = new AppContext(this);
		}

		//当程序Resume时，加载当前请求的block进行相关操作
		if (fromWidget) {
			if (AppContext.instance.currentBlock == null) {				
				loadSettingsFromDb();
			}
			showCurrentBlock();
		} else {
			if(needsReload())
			{
				lastResultCode = 0;
				showBlock(AppContext.instance.currentBlock);
			}else {
				loadSettingsFromDb();
				showFrameBlock();
			}
		}
		// When not logged in, LoginRunnable is posted on the activity handler to run 3 seconds
		// later.
		if(!AppGlobal.isLoggedIn){
			handler.postDelayed(new LoginRunnable(CStock.this), 3000);
		}
		if(resumedOnce&&AppContext.instance!=null&&AppContext.instance.currentBlock!=null&&AppContext.instance.currentBlock instanceof ERBlockAnalystReport) {
			((ERBlockAnalystReport)AppContext.instance.currentBlock).resumeVideo();
		}
		resumedOnce = true;
		
	}

	public void showFrameBlock() {
		// Loads recent goods and runs initOnce before any block is created. Without a widget
		// request it builds the frame: the no-menu-scroll frame with the welcome layout when
		// menuless, otherwise the full frame with the essence layout. It then initializes the
		// block found at c_block.
		AppGlobal.loadRecentGoods(this);
		initOnce();
		
		if (fromWidget) {
			//如果是快捷方式或者intent，跳转到当前请求界面
			showCurrentBlock();
		} else {
			if(menuless) {
				AppContext.instance.currentBlock = (CBlock)frameManager.createBlockInFrame(R.layout.cstock_frame_nomenuscroll, R.layout.cstock_welcom, R.id.c_block);
				((CBlock)findViewById(R.id.c_block)).InitBlock();
			}
			else {
				AppContext.instance.currentBlock = (CBlock)frameManager.createBlockInFrame(R.layout.cstock_frame, R.layout.eresearch_analyst_essence, R.id.c_block);
				((CBlock)findViewById(R.id.c_block)).InitBlock();
			}
		}
	}
	
	private void restoreLMGroups() {
		// Parses "lMData" as comma-separated entries of "id|name|state|canSet"; entry i updates
		// marketParamItems[i]. The id goes through Integer.decode, so "0x10" gives 16, and is cast
		// to short. Missing fields keep their old values and extra fields are ignored. Nothing
		// changes when the preference is empty or the array is null or empty.
		String lmParamString = instance.getSharedPreferences("lMDataSetting", 0).getString("lMData", "");
		if (!lmParamString.equals("")) {
			String[] params = lmParamString.split(",");
			for (int i = 0; i < params.length; i++) {
				String[] items = params[i].split("\\|");
				for (int j = 0; j < items.length; j++) {
					if (AppGlobal.marketParamItems!=null && AppGlobal.marketParamItems.length>0) {
						switch (j) {
						case 0:
							AppGlobal.marketParamItems[i].groupId = (short)Integer.decode(items[j]).intValue();
							break;
						case 1:
							AppGlobal.marketParamItems[i].groupName = items[j];
							break;
						case 2:
							AppGlobal.marketParamItems[i].state = items[j].equals("true");
							break;
						case 3:
							AppGlobal.marketParamItems[i].mCanSet = items[j].equals("true");
							break;
						default:
							break;
						}
					}
				}

			}
		}
	}

	public static List<WaringGroupItem> loadWaringGroups(Context context, String key) {
		// Reads the same "id|name|state|canSet" entry format from the "PushService2" preferences
		// under the given key. Missing fields default to a null id or name and true flags, so
		// "a|B" becomes an item ("a","B",true,true). An empty or absent preference yields an empty
		// list, never null.
		String markParamString = context.getSharedPreferences("PushService2", 0).getString(key, "");
		List<WaringGroupItem> groupItems = new ArrayList<WaringGroupItem>();
		if (!markParamString.equals("")) {
			String[] params = markParamString.split(",");
			for (int i = 0; i < params.length; i++) {
				String[] items = params[i].split("\\|");
				boolean mCanSet = true;
				boolean state = true;
				String groupName = null;
				String groupId = null;
				for (int j = 0; j < items.length; j++) {
					switch (j) {
					case 0:
						groupId = items[j];
						break;
					case 1:
						groupName = items[j];
						break;
					case 2:
						state = items[j].equals("true");
						break;
					case 3:
						mCanSet = items[j].equals("true");
						break;
					default:
						break;
					}

				}
				groupItems.add(new WaringGroupItem(groupId, groupName, state, mCanSet));
			}
			return groupItems;
		}
		return groupItems;
	}

	public static Map<String, WaringGroupItem> buildWaringGroups(Context context) {
		// Builds the five fixed top-level groups yw, yd, gg, ts and sm, each enabled but not
		// user-settable. Each one's sub-groups are loaded from the preference key of the same
		// name.
		WaringGroupItem yw = new WaringGroupItem("yw", "财经", true, false);
		yw.mVtSubGroups = loadWaringGroups(context, "yw");

		WaringGroupItem yd = new WaringGroupItem("yd", "异动", true, false);
		yd.mVtSubGroups = loadWaringGroups(context, "yd");

		WaringGroupItem gg = new WaringGroupItem("gg", "自选", true, false);
		gg.mVtSubGroups = loadWaringGroups(context, "gg");

		WaringGroupItem ts = new WaringGroupItem("ts", "提示", true, false);
		ts.mVtSubGroups = loadWaringGroups(context, "ts");

		WaringGroupItem sm = new WaringGroupItem("sm", "伴侣", true, false);
		sm.mVtSubGroups = loadWaringGroups(context, "sm");

		Map<String, WaringGroupItem> warningGroups = new HashMap<String, WaringGroupItem>();
		warningGroups.put("yw", yw);
		warningGroups.put("yd", yd);
		warningGroups.put("gg", gg);
		warningGroups.put("ts", ts);
		warningGroups.put("sm", sm);

		return warningGroups;
	}

	// 将内存中需要显示的CBlock加载到主显示区域
	protected void showCurrentBlock() {
		// Chooses which layout to rebuild. With a current block and no widget request, that
		// block's layout and frame ids are used, falling back to lastLayoutId when its layout id
		// is not positive. Otherwise lastLayoutId is used with no frame. Any existing current
		// block gets BeforeDelete in both cases.
		int savedLayoutId = AppContext.lastLayoutId;
		int nIDLayout = savedLayoutId;
		int nFrameLayout = 0;
		CBlock block;
		boolean ret = false;
		//读取block信息，取得历史记录的block布局、框架布局信息
		if (AppContext.instance == null
				|| AppContext.instance.currentBlock == null
				|| fromWidget) {
			if (AppContext.instance != null
					&& AppContext.instance.currentBlock != null
					&& fromWidget) {
				AppContext.instance.currentBlock.BeforeDelete();
			}
		} else {
			AppContext.instance.currentBlock.BeforeDelete();
			nIDLayout = AppContext.instance.currentBlock.getLayoutId();
			if (nIDLayout > 0) {
				nFrameLayout = AppContext.instance.currentBlock.getFrameLayoutId();
			} else {
				nIDLayout = savedLayoutId;
			}
		}

		// A non-zero frame id rebuilds frame and block together; otherwise only the block layout
		// is created into c_block.
		if (nIDLayout > 0) {
			if (nFrameLayout != 0)// 根据frame和block从布局文件创建
				block = (CBlock) frameManager.createBlockInFrame(nFrameLayout,nIDLayout, R.id.c_block);
			else
				block = (CBlock) frameManager.createBlock(nIDLayout,R.id.c_block);
			if (fromWidget && goodsId > 0) {// 快捷方式带来的股票
				block.SetGoods(goodsId);
			}
			
			// Initialization runs only while infoTitleA is null. If it throws, infoTitleA takes
			// infoTitleB's value and InitBlock is retried once.
			if(null == AppGlobal.infoTitleA) {
				try {
					block.InitBlock();
				} catch(Exception e) {
					AppGlobal.infoTitleA = AppGlobal.infoTitleB;
					block.InitBlock();
				}
			}

			// When synced, the new block becomes current before OnReSume, so OnReSume receives the
			// new block itself. Otherwise it receives the previous block.
			if (AppGlobal.isSynced) {
				AppContext.instance.currentBlock = block;
			}

			//当前block恢复
			ret = block.OnReSume(AppContext.instance.currentBlock);
			// A false OnReSume means nothing was restored, so the previous current block is
			// destroyed and cleared.
			if (AppContext.instance.currentBlock != null && !ret) {
				// 删除之前的内存块
				AppContext.instance.currentBlock.OnDestroy();
				AppContext.instance.currentBlock = null;
			}
		} else {
			block = AppContext.instance.currentBlock;
			ret = false;
		}

		// Without a restore, the view at c_block is initialized and, except for the watchlist
		// layout, asked for data, with a socket reset first for widget launches. When no such view
		// exists the block is destroyed and sent to the home page.
		if (!ret) {
			CBlock cb = (CBlock) findViewById(R.id.c_block);
			if (cb != null) {
				cb.InitBlock();
				// For the add-to-watchlist layout from a widget, the block is reinitialized and
				// marked as connected, and then becomes the manager's current block.
				if (blockLayoutId == R.layout.ystock_addzxg) {
					if (fromWidget) {
						// 如果是从widget进来的，还需要重置状态
						block.InitBlock();
						initialized = true;
						block.m_bSocketed = true;
						fromWidget = false;
						frameManager.currentBlock = block;
					}
				} else {
					cb.InitBlock();
					if (fromWidget) {
						cb.resetSocket();
					}
					cb.RequestData();
				}

				frameManager.currentBlock = cb;
			} else {
				block.OnDestroy();
				block.OnHomePage();
			}
		} else {
			// 恢复原来的block
			if (block != null) {
				if (blockLayoutId == R.layout.ystock_addzxg) {
					if (fromWidget) {
						// 如果是从widget进来的，还需要重置状态
						block.InitBlock();
						
						initialized = true;
						fromWidget = false;
						frameManager.currentBlock = block;
					}
				} 
			}
			
			// A restored block is either pushed directly when returning home, or handed to
			// showBlock, which may replace a pager with a new one.
			if (backToHome) {
				frameManager.pushBlock(block);
				
				backToHome = false;
				returnToHome = false;
			} else {
				showBlock(block);
			}
		}

		// The activity's manager becomes the global instance and the widget request is marked
		// done, whichever branch ran.
		AppContext.instance = frameManager;
		initialized = true;
		fromWidget = false;// 快捷方式的请求已处理，之后的Resume不再重复打开
	}

	private boolean needsReload() {
		// Operator precedence groups this as (a current block exists and does not need resuming)
		// or (the last request code was 10). The request-code test alone can make it true.
		return AppContext.instance != null && AppContext.instance.currentBlock != null && !AppContext.instance.currentBlock.needResume() || lastResultCode == CStock.RESULT_CODE_HOME;
	}

	private void showBlock(CBlock block) {
		// A C_YStockPager is not pushed itself. A new CBlockPager is built from the goods-group
		// layout with the same goods and back target, and its history chart is entered in the
		// alternate launch mode when hasFlagA is set and in the normal mode otherwise. Every other
		// block is pushed unchanged.
		if (block instanceof C_YStockPager) {
			CBlock blockB = block.m_blockBack;
			CBlockPager blockC = (CBlockPager) AppContext.instance.createBlock(R.layout.ystock_goods_group, R.id.c_block);
			if (blockC.m_frame != null) {
				blockC.InitBlock();
				blockC.setBlockBack(blockB);
			}
			blockC.SetGoods(block.GetGoods());
			int subpage;
			if (AppGlobal.cursorC == AppGlobal.pageModeDefault) {
				if (AppGlobal.cursorF == 0) {
					subpage = AppGlobal.cursorF;
				} else if (AppGlobal.cursorF == 1) {
					subpage = 0;
				} else {
					subpage = 2;
				}
			} else {
				subpage = -1;
			}

			if (blockC != null) {
				CBlockPicHis blockD = (C_YStockPicHis) blockC.getViewById(R.id.c_blockpichis);
				if (AppGlobal.hasFlagA()) {
					if (blockD != null) {
						blockD.enterBlock(null,AppGlobal.launchModeAlt);
						blockD.selectedIndex3 = 0;
					}
				} else {
					if (blockD != null) {
						blockD.enterBlock(null,AppGlobal.launchMode);
						blockD.selectedIndex3 = 1;
					}
				}
			}
			

			AppContext.instance.pushBlock(blockC);
		} else {
			AppContext.instance.pushBlock(block);
		}
	}

	private boolean needsIntro() {
		// Returns false (intro already shown) only when the "showintroduce" record holds its name,
		// a value byte and then exactly the marker bytes 2, 5 and 4, and the value is not
		// negative. The record written by saveIntroShown (value 1, markers 2, 5, 4) gives false. A
		// missing record or mismatched markers give true, and a read error returns true at once.
		// localProxy is left open here.
		byte index = -1;
		boolean ret = true;
		if (localProxy == null)
			localProxy = new LocalProxy(CStock.this, "ystock.db", "ystock");
		if (localProxy != null) {
			byte[] data = localProxy.getData().ReadData("showintroduce");
			if (data != null) {
				try {
					if (data.length > 0) {
						DataReader valueReader = new DataReader("showintroduce", data);
						valueReader.readString();
						byte value = valueReader.readByte();
						boolean first = (2 == valueReader.readByte());
						boolean second = (5 == valueReader.readByte());
						boolean third = (4 == valueReader.readByte());
						if (first && second && third)
							index = value;
						
						valueReader.Close();
					}
				} catch (Exception e) {
					return ret;
				}
			}
			if (index >= 0)
				ret = false;
		}
		return ret;
	}

	private void saveIntroShown() {
		// Writes the exact layout needsIntro accepts, replacing any earlier record, then closes
		// and drops the proxy whether or not the write succeeded.
		if (localProxy == null)
			localProxy = new LocalProxy(CStock.this, "ystock.db", "ystock");
		try {
			localProxy.getData().DeleteData("showintroduce");
			DataWriter valueWriter = new DataWriter();
			valueWriter.writeString("showintroduce");
			valueWriter.writeByte((byte) 1);
			valueWriter.writeByte((byte) 2);
			valueWriter.writeByte((byte) 5);
			valueWriter.writeByte((byte) 4);
			valueWriter.m_bytOutStream.close();
			localProxy.getData().updateData("showintroduce",valueWriter.m_bytOutStream.toByteArray());
			valueWriter.Close();
			AppGlobal.keysDirty = false;
		} catch (Exception e) {
		}
		if (localProxy != null) {
			localProxy.CloseData();
			localProxy = null;
		}
	}

	public void showNoticeDialog() {
		// Built only once and only while the activity is alive. Version code 406 changes the title
		// and makes the neutral button cancel instead of exit.
		if (exitDialog == null) {
			View noticeView = buildNoticeView();
			String cancelString;
			String title;
			if (AppGlobal.appVersionCode == 406) {
				cancelString = "取消";
				title = "用户须知";
			} else {
				cancelString = "退出";
				title = "系统提示";
			}
			//对象为空时、activity已经销毁。
			if(instance!=null && instance.alive) {
				exitDialog = new AlertDialog.Builder(instance)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(title)
						.setView(noticeView)
						.setPositiveButton("确定",
								new BlockInitClickListener(CStock.this))
						.setNeutralButton(cancelString,
								new ExitClickListener(CStock.this)).create();
				exitDialog.setOnDismissListener(new ExitDismissListener(CStock.this));
				exitDialog.show();
			}
		}
	}

	protected void saveChargesShown(boolean needSave) {
		// Writes the "showChargesWin" record as its name followed by byte 1; needsCharges treats
		// any positive byte as already shown. Nothing is written when needSave is false, and the
		// proxy is closed afterwards.
		if (needSave) {
			if (localProxy == null)
				localProxy = new LocalProxy(CStock.this, "ystock.db", "ystock");
			try {
				localProxy.getData().DeleteData("showChargesWin");
				DataWriter valueWriter = new DataWriter();
				valueWriter.writeString("showChargesWin");
				valueWriter.writeByte((byte) 1);
				valueWriter.m_bytOutStream.close();
				localProxy.getData().updateData("showChargesWin",valueWriter.m_bytOutStream.toByteArray());
				valueWriter.Close();
				AppGlobal.keysDirty = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (localProxy != null) {
				localProxy.CloseData();
				localProxy = null;
			}
		}

	}

	private boolean needsCharges() {
		// Returns true unless the "showChargesWin" record's byte is positive. A missing or empty
		// record leaves the flag at 0, giving true, and a read error also returns true.
		boolean ret = true;
		if (localProxy == null)
			localProxy = new LocalProxy(CStock.this, "ystock.db", "ystock");
		if (localProxy != null) {
			byte flag = 0;
			byte[] data = localProxy.getData().ReadData("showChargesWin");
			if (data != null) {
				try {
					if (data.length > 0) {
						DataReader valueReader = new DataReader("showChargesWin", data);
						valueReader.readString();
						flag = valueReader.readByte();
						valueReader.Close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return ret;
				}
			}
			if (flag > 0)
				ret = false;
		}
		return ret;
	}

	private View buildNoticeView() {
		LinearLayout mainll = new LinearLayout(this);
		mainll.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mainll.setOrientation(android.widget.LinearLayout.VERTICAL);
		mainll.setPadding(10, 10, 10, 10);

		TextView tv = new TextView(this);
		tv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setText("    欢迎使用操盘手客户端软件,客户端基础功能使用完全免费，在使用过程中会产生流量费，流量费请咨询当地运营商，是否允许应用建立连接。");

		hideHintBox = new CheckBox(this);
		hideHintBox.setText("不再显示提醒!");

		mainll.addView(tv);
		mainll.addView(hideHintBox);

		return mainll;
	}

	public void initOnce() {
		// Runs the configuration only before the first initialization. A launcher shortcut is
		// created when none has been recorded and the version code is not 400; shortcutCount is
		// saved, so this happens once.
		if (initialized == false) {
			initConfig();
			if (!hasShortcut() && AppGlobal.appVersionCode != 400) {
					createShortcut();
			}
		}
	}

	/**
	 * 初始化配置参数
	 */
	public void initConfig() {
		
		// Defaults come first, then the device-derived user id fills userSession only when it is
		// empty and loginState is not 2. An out-of-range loginState (outside 0..2) is reset to 0
		// in that same case.
		AppGlobal.initDefaults();
		
		if ((AppGlobal.userSession == null || AppGlobal.userSession.length() == 0) && AppGlobal.loginState != 2) {
			String userId = resolveUserId(this);
			if (userId != null && userId.length() > 0) {
				AppGlobal.userSession = userId;
			}
			if (AppGlobal.loginState < 0 || AppGlobal.loginState > 2) {
				AppGlobal.loginState = 0;
			}
		}

		Random random = new Random();
		int index = random.nextInt(2);
		if (index < 0 || index > 2) {
			index = 0;
		}

		// 设置连接点
		if (index == 0) {
			AppGlobal.defaultBaseUrl = "http://y.quotes.example:80";
		} else if (index == 1) {
			AppGlobal.defaultBaseUrl = "http://y.quotes.example:80";
		}

		// Chart types above 10 are treated as invalid and reset: the main chart to 2 and the
		// volume chart to 1.
		if (AppGlobal.mainChartType > 10) {
			AppGlobal.mainChartType = 2;
		}
		if (AppGlobal.volumeChartType > 10) {
			AppGlobal.volumeChartType = 1;
		}

		// 快捷商品
		AppGlobal.recentZjGoodsList = new Vector<CGoodsName>();
		saveGoodsNames("ZJ", AppGlobal.recentZjGoodsList);
		loadGoodsNames("ZJNAME",AppGlobal.recentZjGoodsList);
		// 搜索的缓存名称
		loadGoodsNames("SEARCH", AppGlobal.recentSearchList);

		AppGlobal.resetCaches();

		AppGlobal.applyProxySettings(this);

		// Marks configuration done so initOnce will not repeat it.
		initialized = true;
	}

	private boolean isNetworkAvailable() {
		// True only when an active network exists and reports itself available.
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		boolean result = false;
		
		if (connectivity != null) {
			if (info != null) {
				if (info.isAvailable())
					result = true;
			}
		}
		return result;
	}

	public void onHomeReady() {
	}

	// 当程序Key Down消息传递过来后，响应的处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listed keys are always consumed (true is returned), except volume keys, which go to
		// the default handling. DPAD left and right have no case, so they are swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Back on the welcome block sends it to its home page when push is enabled and
					// otherwise asks before exiting. A landscape report block first returns to
					// portrait; any other block handles back itself.
					if (frameManager.currentBlock != null) {
						if (frameManager.currentBlock instanceof CBlockWelcome) {
							if (AppGlobal.isPushEnabled) {
								frameManager.currentBlock.OnHomePage();
							} else {
								showExitConfirm();
							}
						} else if (frameManager.currentBlock instanceof ERBlockAnalystReport
								&& getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
							((ERBlockAnalystReport)frameManager.currentBlock).adjustOrientation();
							return true;
						} else {
							frameManager.currentBlock.onKeyDown(keyCode, event);
						}
					}
					break;
				case KeyEvent.KEYCODE_MENU:
					if (frameManager.currentBlock != null) {
						frameManager.currentBlock.onKeyDown(keyCode, event);
					}
					break;
				case KeyEvent.KEYCODE_SEARCH:
					// Search clicks the block's search view when it has one, and in every case
					// pushes the stock search block with its menu bar hidden.
					if (frameManager.currentBlock != null && frameManager.currentBlock.m_CxgpView!=null) {
						frameManager.currentBlock.m_CxgpView.performClick();
					}
					CBlock cb = (YCBlockSearchZXG) frameManager.createBlock(R.layout.ycstock_add_search_zxg, R.id.c_block);
					frameManager.pushBlock(cb);
					cb.getM_MenuBar().setVisibility(View.GONE);
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if (frameManager.currentBlock != null) {
						frameManager.currentBlock.onKeyDown(keyCode, event);
					}
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					return super.onKeyDown(keyCode, event);
				case KeyEvent.KEYCODE_VOLUME_UP:
					return super.onKeyDown(keyCode, event);	
			}

			return true;
		} else {
			// Outside the listed keys, a logged-in user's digit or letter presses are routed to
			// the current block's search input and consumed.
			if (AppGlobal.isLoggedIn == false)
				return super.onKeyDown(keyCode, event);
			else if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
					|| (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)) {
				if (AppContext.instance.currentBlock != null)
					AppContext.instance.currentBlock.OnSearchKeyDown(keyCode, event);
				return true;
			} else
				return super.onKeyDown(keyCode, event);
		}
	}

	public void showExitConfirm() {
		// While an upgrade download is running, the exit prompt carries a checkbox whose state the
		// confirm listener receives. Otherwise it is a plain exit confirmation.
		if (UpgradeService.downloading) {
			View view = getLayoutInflater().inflate(R.layout.y_upgrade_cancel, null);
			final CheckBox cb = (CheckBox) view.findViewById(R.id.y_upgrade_cancel_cb);
			new AlertDialog.Builder(this).setTitle("温馨提示")
					.setIcon(R.drawable.alert_dialog_icon)
					.setView(view)
					.setPositiveButton("确定",
							new UpgradeDialogClickListener(CStock.this, cb))
					.setNegativeButton("取消", new IgnoreClickListener(CStock.this))
					.create().show();
		} else {
			new AlertDialog.Builder(this).setTitle("您确认要退出系统？")
					.setIcon(R.drawable.alert_dialog_icon)
					.setPositiveButton("确定", new ExitConfirmClickListener(CStock.this))
					.setNegativeButton("取消", new NoOpDialogListener(CStock.this))
					.create().show();
		}
	}

	@Override
	protected void onPause() {
		// Mirrors onResume, which clears isSearchPending again. Progress is dismissed and report
		// video paused before super.onPause, while the block's own OnPause runs after it.
		AppGlobal.isSearchPending = true;
		if (AppContext.instance!=null&&AppContext.instance.currentBlock!=null) {
			AppContext.instance.currentBlock.OnDismissProgress();
			if (AppContext.instance.currentBlock instanceof ERBlockAnalystReport) {
				((ERBlockAnalystReport)AppContext.instance.currentBlock).pauseVideo();
			}
			
		}
		MemoryCache.getInstance().count();
		super.onPause();
		isForeground = true;

		if (AppContext.instance.currentBlock != null) {
			AppContext.instance.currentBlock.OnPause();
		}
	}

	// 将显示块更换为欢迎界面
	protected void showWelcomeBlock() {
		// Rebuilds the no-menu frame with the welcome layout. For a welcome block it hides the
		// title area and refreshes the content.
		AppContext.instance.currentBlock = (CBlock) frameManager.createBlockInFrame(
				R.layout.cstock_frame_nomenuscroll,R.layout.cstock_welcom,
				R.id.c_block);
		CBlock cb = (CBlock) findViewById(R.id.c_block);
		View cStockTitleContent = findViewById(R.id.cstock_title_content);
		if (cb != null && cb instanceof CBlockWelcome) {
			if (cStockTitleContent!=null) {
				cStockTitleContent.setVisibility(View.GONE);
			}
			((CBlockWelcome)cb).refresh();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Every activity launched through this override marks the app as no longer in the
		// foreground.
		isForeground = false;
		super.startActivity(intent);
	}

	@Override
	public void onStop() {
		// Stops the current block's updates before the platform stop handling.
		if (AppContext.instance.currentBlock != null) {
			AppContext.instance.currentBlock.OnStopUpdate();
		}

		super.onStop();
	}

	@Override
	public void finish() {
		// Cleared before finishing so no new dialogs are attached to a closing activity.
		alive = false;
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a report block reacts: landscape enters its full-screen mode and any other
		// orientation leaves it.
		if (frameManager != null) {
			if (frameManager.currentBlock instanceof ERBlockAnalystReport) {
				ERBlockAnalystReport block = (ERBlockAnalystReport) frameManager.currentBlock;
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					block.toggleFullScreen(true);
				} else {
					block.toggleFullScreen(false);
				}
			}
		}
	}

	public int getScreenOrientation() {
		// An undefined orientation is worked out from the display size: equal sides give square,
		// and 480x800 gives portrait because width is less than height.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			if (display.getWidth() == display.getHeight())
				orientation = Configuration.ORIENTATION_SQUARE;
			else if (display.getWidth() < display.getHeight())
				orientation = Configuration.ORIENTATION_PORTRAIT;
			else
				orientation = Configuration.ORIENTATION_LANDSCAPE;
		}
		return orientation;
	}

	private void exitApp() {
		// Shutdown order: close the options menu, run the onDestroy cleanup, stop and drop the
		// current block, then finish.
		closeOptionsMenu();
		
		onDestroy();
		
		if (AppContext.instance.currentBlock != null) {
			AppContext.instance.currentBlock.OnStopUpdate();
			AppContext.instance.currentBlock = null;
		}
		
		this.finish();
	}

	public void resetDataAndSave(boolean saveDb) {
		// Starts from a freshly opened proxy. Each writeGoodsNames closes it when done and the
		// next call reopens it. The goods lists are written before the settings records, and
		// dbReset records that the save ran.
		if (localProxy != null) {
			localProxy.CloseData();
			localProxy = null;
		}
			
		localProxy = new LocalProxy(this, "ystock.db", "ystock");

		writeGoodsNames("ZXGNAME", AppGlobal.recentGoodsList);
		writeGoodsNames("ZJNAME", AppGlobal.recentZjGoodsList);
		
		// 搜索的缓存名称
		writeGoodsNames("SEARCH", AppGlobal.recentSearchList);
		saveAllSettings();
		if (localProxy != null) {
			localProxy.CloseData();
			localProxy = null;
		}
		
		dbReset = true;
	}

	// 退出时保存数据并释放资源
	public static void releaseApp() {
		// Full shutdown. It saves the web cache and marks the push service stopped in preferences,
		// then saves lists and settings, releases global data, stops info polling and resets login
		// and sync flags. Cache cleanup must run while instance is still set, since
		// scheduleCacheClear goes through it.
		ReportCache.reset();
		if (instance != null) {
			if (AppGlobal.cacheOnSdCard) {
				instance.saveWebCacheToSdCard();
			}

			instance.getSharedPreferences(PushNotifier.PREF_NAME, Context.MODE_PRIVATE).edit()
					.putBoolean("ServiceStart", false).commit();
			
			if (AppConfig.autoRefresh) {
				instance.onGoodsSelected((byte) 4, (CGoods) null);
			}
			instance.resetDataAndSave(true);
			AppGlobal.releaseData();
			DataRequestThread.stopInfoPolling();

			AppGlobal.isLoggedIn = false;
			initialized = false;
			scheduleCacheClear();
			CBlockGrid.IsFirstToHomePage = true;
			CBlockReadZXG.synced = false;
			instance.exitApp();
		}
		instance = null;
	}

	// 清除缓存数据
	public static void scheduleCacheClear() {
		// Without the SD-card cache, age 0 with dir "" removes every file under both yStock roots
		// modified before now. Otherwise quotes expire after one day (86 400 000 ms) and web,
		// list, grid and warning folders after seven days (604 800 000 ms).
		if (!AppGlobal.cacheOnSdCard) {
			instance.clearCache(0L, "");
		} else {
			instance.clearCache(86400000L, "cur"); // 1天
			instance.clearCache(86400000L, "his"); // 1天
			instance.clearCache(604800000L, "web"); // 1星期
			instance.clearCache(604800000L, "zxglist");
			instance.clearCache(604800000L, "grid");
			instance.clearCache(604800000L, "warning");
		}
	}

	// 已保存则返回保存的值，否则保存传入的值
	static String getOrSaveId(Context context, String key, String id) {
		// The first id stored under a key wins, and later calls return it and ignore the new
		// value. This fixes ids that include the changing install stamp.
		SharedPreferences preferences = context.getSharedPreferences("imeiSetting", 0);
		String imei = preferences.getString(key, null);
		if (imei == null || imei.length() == 0) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, id);
			editor.commit();
		} else {
			id = imei;
		}
		return id;
	}

	static boolean isNotRepeatedChars(String str) {
		// True only for strings of at least three characters where some character differs from the
		// first: "000" and "ab" give false, "001" gives true.
		if (str == null || str.length() < 3) {
			return false;
		}
		char begin = str.charAt(0);
		for (int i = 1; i < str.length(); ++i) {
			if (begin != str.charAt(i)) { // 存在不同的字符
				return true;
			}
		}
		return false;
	}
	
	public static String resolveUserId(Context context) {
		// Keeps the IMEI when it is usable. Otherwise it takes the IMSI, then the Wi-Fi MAC, then
		// the serial number, each suffixed with the install stamp and pinned under its own
		// preference key. The fallback is "BN" + stamp + "EN". All four sources are queried before
		// any is chosen.
		String userId = getImei(context);
		String number = getSubscriberId2(context);
		String macAddress = getMacAddress(context);
		String serialNo = getSerialNumber(context);
		// 判断是否不全为同一字符
		if (userId == null || !isNotRepeatedChars(userId)) {
			if (number != null && isNotRepeatedChars(number)) {
				userId = CStock.getOrSaveId(context, "imsi",	number + CStock.getInstallStamp(context));
			} else if (macAddress != null && isNotRepeatedChars(macAddress)) {
				userId = CStock.getOrSaveId(context, "macAddr", macAddress	+ CStock.getInstallStamp(context));
			} else if (serialNo != null && isNotRepeatedChars(serialNo)) {
				userId = CStock.getOrSaveId(context, "serialNum", serialNo	+ CStock.getInstallStamp(context));
			} else {
				userId = CStock.getOrSaveId(context, "DynamicUserId", "BN"
						+ CStock.getInstallStamp(context) + "EN");
			}
		}
		return userId;
	}
	
	public static String getImei(Context context) {
		// Returns "" without a context or telephony service; the device id itself may be null,
		// which resolveUserId treats as unusable.
		String imei = "";
		if (context != null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm != null ? tm.getDeviceId() : "";
		}
		return imei;
	}

	// 手机序列号
	public static String getSerialNumber(Context context) {
		// Reads the "ro.serialno" system property by reflection with default "unknown", which
		// passes isNotRepeatedChars. Any reflection failure leaves "".
		String serialNo = "";
		if (context != null) {
			if ((serialNo == null) || "".equals(serialNo)) {
				try {
					Class<?> c = Class.forName("android.os.SystemProperties");
					Method get = c.getMethod("get", String.class, String.class);
					serialNo = (String) (get.invoke(c, "ro.serialno", "unknown"));
				} catch (Exception ignored) {
				}
			}
		}
		return serialNo;
	}

	// CPU信息
	public Map<String, String> readCpuInfo() {
		// Runs cat on /proc/cpuinfo and maps each "key: value" line, split at the first colon, to
		// an upper-cased key. For example "processor : 0" becomes PROCESSOR → "0". Repeated keys
		// keep the last value, and lines without a colon are skipped.
		Map<String, String> cpuInfo = new HashMap<String, String>();

		String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
		ProcessBuilder cmd;
		String res = "";
		try {
			cmd = new ProcessBuilder(args);
			Process proc = cmd.start();
			InputStream in = proc.getInputStream();
			byte[] re = new byte[1024];
			while (in.read(re) != -1) {
				res = res + new String(re);
			}
			String[] cpuinfos = res.split("\\n");
			for (int i = 0; i < cpuinfos.length; i++) {
				String content = cpuinfos[i].trim();
				if (content.length() == 0)
					continue;
				int index = content.indexOf(":");
				if (index >= 0) {
					String key = content.substring(0, index).trim().toUpperCase();
					String value = content.substring(index + 1).trim();
					cpuInfo.put(key, value);
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cpuInfo;
	}

	// WIFI地址
	public static String getMacAddress(Context context) {
		// Returns "" when there is no Wi-Fi service or no connection info.
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info != null ? info.getMacAddress() : "";
	}

	// 安装时间与当前时间的和
	public static String getInstallStamp(Context context) {
		// Sum of the first install time and the current time in milliseconds, as decimal text. An
		// install time of 1 000 000 with now 2 000 000 gives "3000000". It changes on each call,
		// and the install time is 0 if the package lookup fails.
		StringBuffer sb = new StringBuffer();
		long installTime = 0;
		PackageManager pm = context.getPackageManager();
		try {
			installTime = pm.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		sb.append(installTime + System.currentTimeMillis());
		return sb.toString();
	}

	protected void saveGoodsNames(String key, Vector<CGoodsName> goodsList) {
		// Loads stored goods ids under the key into the list; it reads, it does not write.
		AppGlobal.loadGoodsIdsFromDb(this, key, goodsList);
	}

	protected void loadGoodsNames(String key, Vector<CGoodsName> goodsList) {
		AppGlobal.loadGoodsFromDb(this, key, goodsList);
	}

	public void deleteLocalData(String key) {
		// Opens the proxy if needed and leaves it open after the delete.
		if (localProxy == null)
			localProxy = new LocalProxy(this, "ystock.db", "ystock");
		localProxy.getData().DeleteData(key);
	}

	public void writeGoodsNames(String key, Vector<CGoodsName> goodsList) {
		// Record layout: key string, an int equal to the bytes written so far plus 4, an int -1,
		// the count, then an (id, name) pair per goods. Pairs are written from last to first, so
		// [A, B] is stored as B then A, and a null name is stored as "". A null list returns with
		// the proxy left open; otherwise the proxy is closed at the end.
		if (localProxy == null) {
			localProxy = new LocalProxy(this, "ystock.db", "ystock");
		}

		if (localProxy == null || goodsList == null) {
			return;
		}

		int count = goodsList.size();
		if (count < 0) {
			if (localProxy != null) {
				localProxy.CloseData();
				localProxy = null;
			}

			return;
		}

		try {
			localProxy.getData().DeleteData(key);

			DataWriter valueWriter = new DataWriter();
			valueWriter.writeString(key);
			valueWriter.writeInt(valueWriter.getBytes().length + 4);
			valueWriter.writeInt(-1);
			valueWriter.writeInt(count);
			CGoodsName goodsName;
			for (int i = count - 1; i >= 0; i--) {
				goodsName = goodsList.elementAt(i);
				valueWriter.writeInt(goodsName.m_nGoodsID);
				valueWriter.writeString(goodsName.m_strName == null ? ""
						: goodsName.m_strName);
			}
			valueWriter.m_bytOutStream.close();
			localProxy.getData().updateData(key,valueWriter.m_bytOutStream.toByteArray());
			valueWriter.Close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (localProxy != null) {
			localProxy.CloseData();
			localProxy = null;
		}
	}
	

	private boolean loadMySets(){
		// Reads "MySets" in two layouts. When the first field is "x", an index count follows, then
		// 30 parameters (75 when the count exceeds 3), display and sort fields, a skipped int and
		// the market byte, and, for counts of at least 5, a counted YmIndParams list. saveMyKeys
		// writes this layout with count 5.
		if (localProxy == null)
			localProxy = new LocalProxy(CStock.this, "ystock.db", "ystock");
		if (localProxy != null) {
			byte[] data = localProxy.getData().ReadData("MySets");
			if(data==null)
				return false;
			try {
				if (data.length > 0) {
					DataReader valueReader = new DataReader("MySets", data);
					valueReader.readString();
					valueReader.readInt();
					String key = valueReader.readString();
					if(key.equals("x"))
					{
						//参数列表的大小。
						int indexCount = valueReader.readInt();
						// Each read is guarded by available(), so a truncated record leaves the
						// remaining globals at their current values.
						int indexLength = 30;
						if(indexCount > 3)
							indexLength = 75;
						for (int i = 0; i < indexLength; i++) {
							if(valueReader.available()>0){
								AppGlobal.indexCurrentParams[i] = valueReader.readInt();
							}
						}
						//构造指标中的所有参数列表
						AppGlobal.buildIndexParams(AppGlobal.indexCurrentParams);

						if(valueReader.available()>0){
							AppGlobal.fontHeight = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.mainChartType = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.volumeChartType = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.pageSize = valueReader.readInt();
						}
						// Page sizes outside 5..999 fall back to 10; the same rule is applied when
						// saving.
						if(AppGlobal.pageSize < 5 || AppGlobal.pageSize > 999)
							AppGlobal.pageSize = 10;
						if(valueReader.available()>0){
							AppContext.marketSetting = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.sortOrderC = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.sortOrderA = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.sortOrderB = valueReader.readInt();
						}
						if(valueReader.available()>0){
							valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.marketType = valueReader.readByte();
						}
						if(indexCount >= 5) {
							AppGlobal.indexParamList.removeAllElements();
							if(valueReader.available()>0){

								// 读取指标参数信息
								int indexParamCount = valueReader.readInt();
								for (int i = 0; i < indexParamCount; i++) {
									YmIndParams indexParam = new YmIndParams();
									indexParam.read(valueReader);
									AppGlobal.indexParamList.add(indexParam);
								}
							}
						}
					}else{
						// Any other first field is a numeric version with the fields in reverse
						// order. Parameter lists come first when the version is 5 or more, sortB
						// and sortA only above 2, sortC only above 1, and 75 instead of 30
						// parameters above 3. A non-numeric value throws, which is caught and
						// returns false.
						int version = Integer.parseInt(key);
						if(version >= 5) {
							AppGlobal.indexParamList.removeAllElements();
							if(valueReader.available()>0){
								// 读取指标参数信息
								int indexParamCount = valueReader.readInt();
								for (int i = 0; i < indexParamCount; i++) {
									YmIndParams indexParam = new YmIndParams();
									indexParam.read(valueReader);
									AppGlobal.indexParamList.add(indexParam);
								}
							}
						}
						if(valueReader.available()>0){
							AppGlobal.marketType = valueReader.readByte();
						}
						if(valueReader.available()>0){
							valueReader.readInt();
						}
						if(version > 2){
							if(valueReader.available()>0){
								AppGlobal.sortOrderB = valueReader.readInt();
							}
							if(valueReader.available()>0){
								AppGlobal.sortOrderA = valueReader.readInt();
							}
						}
						
						if(version > 1){
							if(valueReader.available()>0){
								AppGlobal.sortOrderC = valueReader.readInt();
							}
						}

						if(valueReader.available()>0){
							AppContext.marketSetting= valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.pageSize = valueReader.readInt();
						}
						if(AppGlobal.pageSize < 5 || AppGlobal.pageSize > 999)
							AppGlobal.pageSize = 10;
						if(valueReader.available()>0){
							AppGlobal.volumeChartType = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.mainChartType = valueReader.readInt();
						}

						if(valueReader.available()>0){
							AppGlobal.fontHeight = valueReader.readInt();
						}
						int pagesizeCount = 30;
						if(version > 3)
							pagesizeCount = 75;
						for(int i = 0; i < pagesizeCount; i++){
							if(valueReader.available()>0){
								AppGlobal.indexCurrentParams[i] = valueReader.readInt();
							}
						}
					}
					valueReader.Close();
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	private boolean loadKeys(){
		// Reads "Keys". The "x" layout holds keyA through keyH and then the search box type. Any
		// other first field is the old layout: search box type, then keyH parsed from that field
		// (only if data remains), then keyG down to keyA. Marking keys as loaded is what later
		// allows saveMyKeys to write them.
		if (localProxy == null)
			localProxy = new LocalProxy(CStock.this, "ystock.db", "ystock");
		if (localProxy != null) {
			byte[] data = localProxy.getData().ReadData("Keys");
			if(data==null)
				return false;
			try {
				if (data.length > 0) {
					DataReader valueReader = new DataReader("Keys", data);
					valueReader.readString();
					valueReader.readInt();
					String key = valueReader.readString();
					if(key.equals("x"))
					{
						if(valueReader.available()>0){
							AppGlobal.keyA = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyB = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyC = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyD = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyE = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyF = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyG = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyH = valueReader.readInt();
						}
						if(valueReader.available()>0){
							CBlockAddZXG.m_ymSearchBoxType = valueReader.readInt();
						}
					}else{
						if(valueReader.available()>0){
							CBlockAddZXG.m_ymSearchBoxType = valueReader.readInt();
						}
						
						if(valueReader.available()>0){
							AppGlobal.keyH = Integer.parseInt(key);
						}
						if(valueReader.available()>0){
							AppGlobal.keyG = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyF = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyE = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyD = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyC = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyB = valueReader.readInt();
						}
						if(valueReader.available()>0){
							AppGlobal.keyA = valueReader.readInt();
						}
					}
					AppGlobal.keysLoaded = 1;
					valueReader.Close();
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	// 数据读取函数
	public void loadSettingsFromDb() {
		// Global settings load first, then the MySets and Keys records, and finally the search box
		// type from preferences.
		AppGlobal.loadSettingsFromDb(this);
		loadMySets();
		loadKeys();
		loadSearchBoxType();
	}

	private void loadSearchBoxType() {
		SharedPreferences emoneySetting = getSharedPreferences("emoneySetting", Context.MODE_PRIVATE);
		CBlock.m_ymSearchBoxType = emoneySetting.getInt("searchBoxType", 0);
	}

	private void saveAllSettings() {
		saveMyKeys();
		// 保存设置
		saveSettingsSafely();
		saveSearchBoxType();
	}
	
	/**
	 * K线查看方式
	 * 
	 * @param type
	 */
	public void saveKxSetting(boolean isChecked, int type) {
		SharedPreferences kxSetting = getSharedPreferences("kxSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = kxSetting.edit();
		editor.putBoolean("isChecked", isChecked);
		editor.putInt("type", type);
		editor.commit();
	}

	/**
	 * 标记分类是否选中状态保存
	 * 
	 * @param state
	 */
	public void saveMarkState(boolean state, String value) {
		// Stores the state under value + "state" and the value under its own name; "gg" writes
		// "ggstate" and "gg" = "gg".
		SharedPreferences markSetting = getSharedPreferences("markSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = markSetting.edit();
		editor.putBoolean(value + "state", state);
		editor.putString(value, value);
		editor.commit();
	}
	
	public void saveSearchBoxType(){
		SharedPreferences emoneySetting = getSharedPreferences("emoneySetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = emoneySetting.edit();
		editor.putInt("searchBoxType", CBlock.m_ymSearchBoxType);
		editor.commit();
	}
	
	/**
	 * Stored under "markDate" in "markDataSetting", the string restoreMarkGroups parses on resume.
	 */
	public void saveMarkDate(String value) {
		SharedPreferences markParamSetting = getSharedPreferences("markDataSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = markParamSetting.edit();
		editor.putString("markDate", value);
		editor.commit();
	}

	/**
	 * 版面数据保存
	 * 
	 * @param value
	 */
	public void saveLMData(String value) {
		// restoreLMGroups parses this string on resume, so it must use its comma and bar format.
		SharedPreferences markParamSetting = getSharedPreferences("lMDataSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = markParamSetting.edit();
		editor.putString("lMData", value);
		editor.commit();
	}

	/**
	 * 组保存
	 * 
	 * @param key
	 * @param value
	 */
	public void saveGroupString(String key, String value) {
		saveGroupPref(this, key, value);
	}
	
	/**
	 * Writes to the "PushService2" preference file that loadWaringGroups reads, so the value must
	 * use the same "id|name|state|canSet" format.
	 */
	public static void saveGroupPref(Context context, String key, String value) {
		SharedPreferences markParamSetting = context.getSharedPreferences("PushService2", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = markParamSetting.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public boolean saveMyKeys() {
		// Keys are written only after a successful load and when dirty, so stored keys are not
		// overwritten by defaults after a failed load. The MySets dirty flag is forced true, so
		// MySets is rewritten on every call. The proxy is closed and true returned whether or not
		// either write failed.
		int i = 0;
		if (localProxy == null)
			localProxy = new LocalProxy(CStock.this, "ystock.db", "ystock");
		if(AppGlobal.keysLoaded!=0&&AppGlobal.keysDirty)
		{
			try {
				localProxy.getData().DeleteData("Keys");
				DataWriter valueWriter = new DataWriter();
				valueWriter.writeString("Keys");
				// The int after the name is the byte length written so far plus 4; loadMySets and
				// loadKeys read and discard it.
				valueWriter.writeInt(valueWriter.getBytes().length + 4);
				valueWriter.writeString("x");
				valueWriter.writeInt(AppGlobal.keyA);
				valueWriter.writeInt(AppGlobal.keyB);
				valueWriter.writeInt(AppGlobal.keyC);
				valueWriter.writeInt(AppGlobal.keyD);
				valueWriter.writeInt(AppGlobal.keyE);
				valueWriter.writeInt(AppGlobal.keyF);
				valueWriter.writeInt(AppGlobal.keyG);
				valueWriter.writeInt(AppGlobal.keyH);
				valueWriter.writeInt(CBlockAddZXG.m_ymSearchBoxType);
				valueWriter.m_bytOutStream.close();
				localProxy.getData().updateData("Keys",valueWriter.m_bytOutStream.toByteArray());
				valueWriter.Close();
				AppGlobal.keysDirty = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		if(!AppGlobal.mySetsDirty)
			AppGlobal.mySetsDirty = true;
				
		if(AppGlobal.mySetsDirty) {
			try {
				localProxy.getData().DeleteData("MySets");
				DataWriter valueWriter = new DataWriter();
				
				valueWriter.writeString("MySets");
				valueWriter.writeInt(valueWriter.getBytes().length + 4);
				valueWriter.writeString("x");
				// Index count 5 makes loadMySets take the "x" branch with 75 parameters and read
				// the YmIndParams list at the end.
				valueWriter.writeInt(5);
				
				// 保存75个参数
				for (int j = 0; j < 75; j++) {
					valueWriter.writeInt(AppGlobal.indexCurrentParams[j]);
				}

				valueWriter.writeInt(AppGlobal.fontHeight);
				valueWriter.writeInt(AppGlobal.mainChartType);
				valueWriter.writeInt(AppGlobal.volumeChartType);
				if (AppGlobal.pageSize < 5 || AppGlobal.pageSize > 999)
					AppGlobal.pageSize = 10;
				valueWriter.writeInt(AppGlobal.pageSize);
				valueWriter.writeInt(AppContext.marketSetting);
				valueWriter.writeInt(AppGlobal.sortOrderC);
				valueWriter.writeInt(AppGlobal.sortOrderA);
				valueWriter.writeInt(AppGlobal.sortOrderB);
				// Fills the slot that loadMySets skips, keeping the later fields aligned.
				valueWriter.writeInt(5);
				
				valueWriter.writeByte(AppGlobal.marketType);
				//参数列表的大小。先写大小。再写列表
				int indexParamCount = AppGlobal.indexParamList.size();
				valueWriter.writeInt(indexParamCount);
		
				// 参数列表
				for (; i < indexParamCount; i++) {
					AppGlobal.indexParamList.elementAt(i).write(valueWriter);
				}
				valueWriter.m_bytOutStream.close();
				localProxy.getData().updateData("MySets",valueWriter.m_bytOutStream.toByteArray());
				valueWriter.Close();
				
				AppGlobal.mySetsDirty = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (localProxy != null) {
			localProxy.CloseData();
			localProxy = null;
		}
		return true;
	}
	
	// 保存侧拉菜单分组
	public void writeGroupItem(DataWriter w, WaringGroupItem item) throws Exception {
		// Writes one group as id, name, and state and canSet as 1 or 0.
		w.writeString(item.groupId);
		w.writeString(item.groupName);
		w.writeInt(item.state ? 1 : 0);
		w.writeInt(item.mCanSet ? 1 : 0);
	}

	public boolean saveSettings() {
		// The dirty flag is forced true, so the "Setting" record is always rewritten. Field order
		// here is the record format, so a reader must follow it exactly. Phone and code are stored
		// only when isDisplayOptionA is set, and empty strings are written in their place
		// otherwise.
		if (localProxy == null)
			localProxy = new LocalProxy(CStock.this, "ystock.db", "ystock");
		if(!AppGlobal.settingDirty)
			AppGlobal.settingDirty = true;
			
		if(AppGlobal.settingDirty) {
			try {
				localProxy.getData().DeleteData("Setting");
				DataWriter valueWriter = new DataWriter();
				valueWriter.writeString("Setting");
				valueWriter.writeInt(valueWriter.getBytes().length + 4);
				valueWriter.writeString("x");
				valueWriter.writeInt(AppGlobal.connectType);
				valueWriter.writeInt(AppGlobal.displayPageC);
				// 记录用户信息
				if (AppGlobal.isDisplayOptionA) {
					valueWriter.writeString(AppGlobal.userPhone);
					valueWriter.writeString(AppGlobal.userCode);
				}else{
					valueWriter.writeString("");
					valueWriter.writeString("");
				}
				valueWriter.writeInt(AppGlobal.userType);
				valueWriter.writeInt(AppGlobal.clientFlags);
				valueWriter.writeShort(AppGlobal.loginState);
				valueWriter.writeString(AppGlobal.userSession);
				// 游标
				valueWriter.writeInt(AppGlobal.cursorH);
				valueWriter.writeInt(AppGlobal.cursorC);
				valueWriter.writeInt(AppGlobal.cursorF);
				valueWriter.writeInt(AppGlobal.isDisplayOptionA ? 1 : 0);
				valueWriter.writeInt(AppGlobal.isDisplayOptionB ? 1 : 0);
				// A null data source list is stored as a count of 0 with no entries.
				int dataSourseCount = AppGlobal.dataSourceList == null ? 0 : AppGlobal.dataSourceList.size();
				valueWriter.writeInt(dataSourseCount);	
				for (int i = 0; i < dataSourseCount; ++i)
					valueWriter.writeString(AppGlobal.dataSourceList.get(i));
				valueWriter.writeInt(AppGlobal.dataSourceIndex);
				
				valueWriter.writeInt(AppGlobal.shortcutCount);
				valueWriter.writeInt(AppGlobal.cacheOnSdCard ? 1 : 0);
				valueWriter.writeInt(AppGlobal.speedUpMode);
				valueWriter.writeInt(AppGlobal.isWifiOnly ? 1 : 0);
				valueWriter.writeInt(AppGlobal.isAutoRefresh ? 1 : 0);
				valueWriter.writeInt(AppGlobal.isAlertEnabled ? 1 : 0);
				valueWriter.writeInt(AppGlobal.launchModeAlt);
				valueWriter.writeShort(AppGlobal.watchListSortId);
				valueWriter.writeString(AppGlobal.firstHost);
				valueWriter.writeString(AppGlobal.secondHost);
					
				// A non-empty token from the push service replaces the stored one before it is
				// written.
				if (PushService2.waringToken != null && PushService2.waringToken.length() != 0) {
					AppGlobal.pushToken = PushService2.waringToken;
				}
				valueWriter.writeString(AppGlobal.pushToken);
				valueWriter.writeInt(AppGlobal.isPushEnabled ? 1 : 0);
				valueWriter.writeInt(AppGlobal.isPushLogEnabled ? 1 : 0);
				valueWriter.writeInt(2);
				valueWriter.writeInt(5);
				valueWriter.writeInt(4);
				
				valueWriter.writeInt(AppGlobal.cacheDays);
				valueWriter.m_bytOutStream.close();
				localProxy.getData().updateData("Setting",valueWriter.m_bytOutStream.toByteArray());
				AppGlobal.settingDirty = false;
				valueWriter.Close();
				
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		if (localProxy != null) {
			localProxy.CloseData();
			localProxy = null;
		}
		return true;
	}

	public void saveSettingsSafely() {
		saveSettings();
	}

	public void onGoodsSelected(byte bPop, CGoods cGoods) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
			// lastResultCode stores the request code, which needsReload compares with 10.
			lastResultCode = requestCode;
			super.onActivityResult(requestCode, resultCode, data);

			com.umeng.socialize.c.d ssoHandler = shareService.c().a(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.a(requestCode, resultCode, data);
				Log.d("", "#### ssoHandler.authorizeCallBack");
			}
			switch (requestCode) {
			// After capture, the photo file is cropped to 300x300 and written back to the same
			// URI. A gallery pick is cropped the same way when it returns a URI.
			case requestCameraCode:
				Uri camerauri = this.cameraUri;
				if (camerauri != null)
					startCrop(camerauri, 300, 300, requestCropCode, true);
				break;
			case requestPickCode:
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null)
						startCrop(uri, 300, 300, requestCropCode, true);
				}
				break;
			case requestCropCode:
				// The crop result arrives as a bitmap in the "data" extra. It is shown on the
				// waiting user block's avatar and uploaded with the session's user id; upload
				// errors are only logged.
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						if (pendingBlock != null && pendingBlock instanceof ERBlockUserMain) {
							ERBlockUserMain block = ((ERBlockUserMain)pendingBlock);
							ImageView view = block.getAvatarView();
							view.setImageBitmap(photo);
							try {
								new UpdateIconRequest(this).uploadIcon(UpdateIconRequest.getUserIconFile(this, photo),
										(int)UserSession.getInstance(this).getUserId(),
										AppGlobal.getEResearchUrl()+ "/api/UserHomePage.UploadResearcherAvator");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;

			default:
				break;
			}
	}
	
	private void putGoodsParams(Bundle params, CGoods cGoods) {
		// Sets a market code and stock code for a goods. Hong Kong goods get 3. A 7-digit id drops
		// its first digit and gets 2, so 1000001 becomes "000001". A 6-digit id such as 600000
		// gets 1, and other lengths get 0. A null goods, zero id or null bundle writes nothing.
		if (cGoods != null && cGoods.m_nGoodsID != 0 && params != null) {
			String sGoodsID = String.valueOf(cGoods.m_nGoodsID);

			int n = 1;
			if (cGoods.IsHK()) {
				n = 3;
			} else if (sGoodsID.length() == 7) {
				sGoodsID = sGoodsID.substring(1);
				n = 2;
			} else if (sGoodsID.length() != 6) {
				n = 0;
			}

			params.putString("action_param_market", String.valueOf(n));
			params.putString("action_param_stockcode",sGoodsID);
		}
	}
	
	public static String getSubscriberId2(Context context) {
		String subsriberId = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		subsriberId = tm != null ? tm.getSubscriberId() : "";
		return subsriberId;
	}
	
	public String getVersionName() {
		return "2.5.4";
	}
	
	public String buildUserInfo() {
		// Builds "mdn=…|imsi=…|imei=…|ver=2.5.4|phonetype=Android|" from the stored phone number
		// and the static instance's device ids.
		StringBuffer buff = new StringBuffer();
		buff.append("mdn=");
		buff.append(AppGlobal.userPhone);
		buff.append("|");
		buff.append("imsi=");
		buff.append(getSubscriberId2(CStock.instance));
		buff.append("|");
		buff.append("imei=");
		buff.append(getImei(CStock.instance));
		buff.append("|");
		buff.append("ver=");
		buff.append(getVersionName());
		buff.append("|");
		buff.append("phonetype=Android|");
		
		return buff.toString();
	}
	
	/**
	 * Any exception from the package lookup, including a missing package, yields false.
	 */
	public boolean isExchangeInstalled() {
		try {
			getPackageManager().getPackageInfo("lthj.exchangestock", 0);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public void promptExchangeInstall() {

		// Runs only when auto refresh is configured. getPackageInfo throws NameNotFoundException
		// for a missing package, so the catch branch is the one that normally schedules the loader
		// and shows the install prompt.
		if (AppConfig.autoRefresh)
		try {
			if (getPackageManager().getPackageInfo("lthj.exchangestock", 0) == null) {
				Handler handler = new Handler();
				handler.postDelayed(new LoadCpsTask(CStock.this), 0);
				new AlertDialog.Builder(CStock.this)
						.setTitle("示例交易安装。")
						.setIcon(R.drawable.alert_dialog_icon)
						.setMessage("操盘手需要安装示例交易，否则将不能进行交易。")
						.setPositiveButton("安装", new InstallCpsClickListener(CStock.this))
						.setNegativeButton("取消", new CancelClickListener(CStock.this))
						.create().show();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Handler handler = new Handler();
			handler.postDelayed(new LoadCpsWorker(CStock.this), 0);
			new AlertDialog.Builder(CStock.this)
					.setTitle("示例交易安装。")
					.setIcon(R.drawable.alert_dialog_icon)
					.setMessage("操盘手需要安装示例交易，否则将不能进行交易。")
					.setPositiveButton("安装", new InstallCpsConfirmListener(CStock.this))
					.setNegativeButton("取消", new DismissClickListener(CStock.this))
					.create().show();
		}
	}

	public Uri copyAssetToUri(String fileName) {

		// Copies an asset into the app's files directory under the same name and returns a Uri
		// parsed from the plain path, without a scheme. Open or copy failures are only logged.
		InputStream in = null;
		try {
			in = getResources().getAssets().open(fileName);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		FileOutputStream out = null;
		try {
			// Readable for the package installer, which opens the file by its path; no other app
			// may write it.
			out = openFileOutput(fileName, Context.MODE_WORLD_READABLE);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		byte buffer[] = new byte[1024];
		int len = 0;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			out.flush();
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		File file = new File(getFilesDir() + "/" + fileName);
		return Uri.parse(file.toString());
	}

	public boolean checkCarrierNetwork() {
		// Reports an error only when mobile data is connected, the subscriber id starts with the
		// listed prefix and the version code is 501; otherwise the flag stays false.
		networkErrorShown = false;

		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileNet = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileState = mobileNet == null ? null : mobileNet.getState();
		
		TelephonyManager telManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE); 
		String operator = telManager.getSubscriberId();

		if (mobileState == NetworkInfo.State.CONNECTED && operator != null && operator.startsWith("46001")
				&& AppGlobal.appVersionCode == 501) {
			showNetworkError("您的网络好像不畅通，请尝试uninet或3gnet");
		} else {
			networkErrorShown = false;
		}

		return networkErrorShown;
	}

	ConfirmDialog messageDialog;
	public void showNetworkError(String msg) {
		// One ConfirmDialog is reused: once built, later calls only change the message and reshow
		// it. A new one is built only while the activity is alive, after the receiver has dropped
		// the old one on reconnect.
		if(messageDialog == null) {
			//对象为空时、activity已经销毁。
			if(instance!=null && instance.alive) {
				ViewGroup dlgView = (ViewGroup) getLayoutInflater().inflate(R.layout.calertdialogl, null);
				messageDialog = new ConfirmDialog(this, dlgView);
				messageDialog.show();
				messageDialog.setMessage(msg);
				messageDialog.setOkListener(new WirelessSettingsClickListener(CStock.this));
				messageDialog.setCancelListener(new DismissViewClickListener(CStock.this));
			}
		}else {
			messageDialog.setMessage(msg);
		}
		
		if(messageDialog!=null) {
			if(!messageDialog.isShowing()){
				messageDialog.show();
			} 
		}

		networkErrorShown = true;
	}

	public int getScreenWidth() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	public boolean isSmallScreen() {
		// Compares pixel area: 320x240 (76 800) or less is small, and 480x320 equals 640*240 (153
		// 600) exactly, so it counts as HVGA.
		return getScreenWidth() * getScreenHeight() <= 320 * 240;
	}

	public boolean isHvgaScreen() {
		return getScreenWidth() * getScreenHeight() == 640 * 240;
	}

	public boolean isTestPriceMode() {
		return testPriceMode;
	}

	public boolean isLargeScreen() {
		// Large means at least 720*720 = 518 400 pixels, so 720x1280 qualifies and 480x800 does
		// not.
		return getScreenWidth() * getScreenHeight() >= 720 * 720;
	}

	public void restartApp() {
		// SINGLE_TOP makes a running instance on top receive the intent through onNewIntent
		// instead of a new instance starting.
		Intent intent = new Intent(this, CStock.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	protected boolean hasShortcut() {
		return AppGlobal.shortcutCount > 0;
	}

	protected void createShortcut() {
		// Asks the launcher to add a shortcut with "duplicate" false. The count is then increased
		// and saved at once, so initOnce does not ask again on later starts.
		Intent shortcut = new Intent();
		shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		// 设置快捷方式图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
				.fromContext(CStock.this, R.drawable.logo);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		// 设置快捷方式名字
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(com.lecloud.skin.R.string.app_name));
		shortcut.putExtra("duplicate", false);
		// 快捷方式启动本Activity
		Intent shortcutIntent = new Intent();
		shortcutIntent.setClass(CStock.this, CStock.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// 发送广播
		sendBroadcast(shortcut);
		AppGlobal.shortcutCount++;
		AppGlobal.settingDirty = true;
		saveSettings();
	}

	protected void removeShortcut() {
		Intent shortcut = new Intent();
		shortcut.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(com.lecloud.skin.R.string.app_name));
		
		Intent shortcutIntent = new Intent();
		shortcutIntent.setClass(CStock.this, CStock.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// 发送广播
		sendBroadcast(shortcut);
	}

	public void startPushService() {
		// Both the daemon service's init action and PushService2's own initialization are
		// triggered.
		Intent i = new Intent(this, PushDaemonService.class);
		i.setAction("YSTOCK.EMONEY.PUSHSERVICE2.INIT");
		startService(i);
		PushService2.startInit(this);
	}

	public void stopPushService() {
		// Stopping also goes through startService, carrying the STOP action to the same daemon.
		Intent i = new Intent(this, PushDaemonService.class);
		i.setAction("YSTOCK.EMONEY.PUSHSERVICE2.STOP");
		startService(i);
	}

	/**
	 * 保存标题
	 */
	public boolean saveInfoTitle(String title) {
		// The record holds only the title string. The proxy is closed on success, but the method
		// returns false on an exception before closing it.
		if (localProxy == null)
			localProxy = new LocalProxy(CStock.this, "ystock.db", "ystock");
		try {
			localProxy.getData().DeleteData("infotitle");
			DataWriter valueWriter = new DataWriter();
			valueWriter.writeString(title);
			valueWriter.m_bytOutStream.close();
			localProxy.getData().updateData("infotitle",valueWriter.m_bytOutStream.toByteArray());
			valueWriter.Close();
		} catch (Exception e) {
			return false;
		}
		if (localProxy != null) {
			localProxy.CloseData();
			localProxy = null;
		}
		
		return true;
	}
	
	/**
	 * 加载已保存的标题
	 * 
	 * @return
	 */
	public String loadInfoTitle() {
		// A fresh proxy is opened on each call, even if one is already open. Every path closes it
		// again, and the method returns null when the record is missing, empty or unreadable.
		if (localProxy == null)
			localProxy = new LocalProxy(CStock.this, "ystock.db", "ystock");
		else {
			localProxy.CloseData();
			localProxy = new LocalProxy(CStock.this, "ystock.db", "ystock");
		}
		
		if (localProxy != null) {
			byte[] data = localProxy.getData().ReadData("infotitle");
			if (data != null) {
				try {
					if (data.length > 0) {
						DataReader valueReader = new DataReader("", data);
						String ret = valueReader.readString();
						valueReader.Close();
						return ret;
					}
				} catch (Exception e) {

				} finally {
					if (localProxy != null) {
						localProxy.CloseData();
						localProxy = null;
					}
				}
			}
			if (localProxy != null) {
				localProxy.CloseData();
				localProxy = null;
			}
		}
		return null;
	}
	
	//判断sdcard是否被挂载
	public static boolean isSdCardMounted(){
		// True only in the MEDIA_MOUNTED state; read-only media does not count.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public void restoreMarkGroups() {
		// Same entry format and parsing as restoreLMGroups, but reads "markDate" into marketItems.
		String markParamString = instance.getSharedPreferences("markDataSetting", 0).getString("markDate", "");
		if (!markParamString.equals("")) {
			String[] params = markParamString.split(",");
			for (int i = 0; i < params.length; i++) {
				String[] items = params[i].split("\\|");
				for (int j = 0; j < items.length; j++) {
					if (AppGlobal.marketItems!=null && AppGlobal.marketItems.length>0) {
						switch (j) {
						case 0:
							AppGlobal.marketItems[i].groupId = (short)Integer.decode(items[j]).intValue();
							break;
						case 1:
							AppGlobal.marketItems[i].groupName = items[j];
							break;
						case 2:
							AppGlobal.marketItems[i].state = items[j].equals("true");
							break;
						case 3:
							AppGlobal.marketItems[i].mCanSet = items[j].equals("true");
							break;
						default:
							break;
						}
					}
				}

			}
		}
	}
	
	public void onUpgradeInfoRequest() {
		// The device model stands in for a missing platform name. The query carries the version
		// code, the fixed platform 10, the URL-encoded device type and the product id, and the
		// reply goes to UpgradeInfoCallback.
		if (AppGlobal.platformName == null) {
			AppGlobal.platformName = android.os.Build.MODEL;
		}
			
		RetryStringRequest r = new RetryStringRequest(this, "upgrade");
		String url = new StringBuilder("http://m.quotes.example/mWebservice/Mobile_Update.aspx?n_vendor=")
		.append(AppGlobal.appVersionCode).append("&n_platform=10&deviceType=")
		.append(URLEncoder.encode(AppGlobal.platformName)).append("&productID=")
		.append(AppGlobal.productId).toString();
		r.set_get(url);
		r.set_is_WarningUrl(false);
		r.setOnRequestSuccessListener(new UpgradeInfoCallback(this));
		Logger.print("yc=ash-upgrade --- "+ "URL: " +r.getUrlWithQueryString());
		r.action();
	}
	
	public void onUpgradeInfoResponse(String str) {
		// Combines the reply into max*1000 + mid*100 + min and compares it with 2504, which
		// matches getVersionName "2.5.4". A reply of 2.5.5 gives 2505 and shows the dialog; 2.5.4
		// gives 2504 and clears the flag. Missing fields count as 0, a URL field replaces the
		// download address, and bad JSON is only logged.
		if (str!=null&&!str.equals("")) {
			try {
				Logger.print("yc=ash-upgrade --- "+ "version: " +str);
				JSONObject json = new JSONObject(str);
				int n_maxVersion = 0;
				if (json.has("n_maxVersion")) {
					n_maxVersion = json.getInt("n_maxVersion");
				}
				int n_midVersion = 0;
				if (json.has("n_midVersion")) {
					n_midVersion = json.getInt("n_midVersion");
				}
				int n_minVersion = 0;
				if (json.has("n_minVersion")) {
					n_minVersion = json.getInt("n_minVersion");
				}
				if (json.has("URL")) {
					AppGlobal.upgradeApkUrl = json.getString("URL");
				}
				String info = "";
				if (json.has("Info")) {
					info = json.getString("Info");
				}
				
				int version = n_maxVersion * 1000 + n_midVersion * 100 + n_minVersion;
				if (version > 2504) {
					String msg = "好股V"+n_maxVersion+"."+n_midVersion+"."+n_minVersion+"发布了，请升级！";
					
					AppGlobal.newVersionAvailable = true;
					showUpgradeDialog("更新提示", msg, info);
					
				} else {
					AppGlobal.newVersionAvailable = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class ConnectionReceiver extends BroadcastReceiver {

		/**
		 * Tag string held by the receiver.
		 */
		final String tag = "ConnectionChangeReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			// For connectivity changes it tries Wi-Fi first and then mobile data, shows the error
			// dialog when neither is connected, and otherwise clears the error and refreshes the
			// current block. The other actions track the upgrade download on the system page's
			// version label.
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				ConnectivityManager manager = (ConnectivityManager) CStock.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean netAvailable = false;
				NetworkInfo wifiNet = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				boolean wifiAvailable = wifiNet != null && wifiNet.getState() == NetworkInfo.State.CONNECTED;
				if (wifiAvailable) {
					handleConnected(true);
					netAvailable = true;
				} else {
					
					NetworkInfo mobileNet = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					boolean mobileConnected = mobileNet!=null && (NetworkInfo.State.CONNECTED == mobileNet.getState());
					if (mobileConnected) {
						reloadData();
						netAvailable = true;
					}
				}
				
				if(!netAvailable){
					AppGlobal.networkAvailable = false;
					CStock.this.showNetworkError("您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。");
				} else {
					// The dialog is dropped after dismissing, so the next outage builds a new one.
					if(messageDialog!=null){
						messageDialog.dismiss();
						networkErrorShown = false;
						messageDialog = null;
					}
					
					AppGlobal.networkAvailable = true;
					// The welcome block is skipped. Any other current block reconnects, requests
					// fresh data and logs in again when the user is not logged in.
					if(frameManager!=null&&frameManager.currentBlock!=null&&!(frameManager.currentBlock instanceof CBlockWelcome)) {
						frameManager.currentBlock.resetSocket();
						frameManager.currentBlock.RequestData();
						if(!AppGlobal.isLoggedIn)
							frameManager.currentBlock.RequestLogin(false);
					}
				}
				// Any connect type other than 0 or 1 is forced to 1.
				if(AppGlobal.connectType != 0 && AppGlobal.connectType != 1)
					AppGlobal.connectType = 1;
			} else if("action_download_started".equals(action)) {
				if (YCBlockSystemPage.versionText!=null) {
					YCBlockSystemPage.versionText.setText("新版下载中");
					YCBlockSystemPage.versionText.setEnabled(false);
				}
				
			} else if("action_downloading".equals(action)) {
				int process = intent.getIntExtra("extra_download_process_current", 0);
				
				int total = intent.getIntExtra("extra_download_total", 0);
				// Percent is current*100/total, so 512 of 2048 gives 25, and a total of 0 gives 0.
				int percent = total!=0?(process*100/total):0;
				
				if (YCBlockSystemPage.versionText!=null) {
					YCBlockSystemPage.versionText.setText("新版下载中("+percent+"%)");
					YCBlockSystemPage.versionText.setEnabled(false);
				}
			} else if("action_download_finished".equals(action)) {
				if (YCBlockSystemPage.versionText!=null) {
					YCBlockSystemPage.versionText.setEnabled(true);
					YCBlockSystemPage.versionText.setText("有升级版本");
				}
				
				// A finished download re-enables the label and asks whether to install now.
				CStock.this.showInstallDialog();
			} else if("action_download_error".equals(action)||"action_download_canceled".equals(action)) {
				if (YCBlockSystemPage.versionText!=null) {
					YCBlockSystemPage.versionText.setEnabled(true);
					YCBlockSystemPage.versionText.setText("有升级版本");
				}
			}
		}

		private void handleConnected(boolean isWifi) {
			// Wi-Fi sets connect type 1; otherwise the proxy settings are applied again.
			if(isWifi) 
				AppGlobal.connectType = 1;
			else {
				reloadData();
			}
		}

		private void reloadData() {
			// Exceptions from applying proxy settings are ignored.
			try {
				AppGlobal.applyProxySettings(CStock.this);
			} catch (Exception e) {
			}
		}
	}
	
	public void  showUpgradeDialog(String title, String msg, String info) {
		// Nothing is shown when alerts are disabled or an upgrade dialog is already showing. If a
		// downloaded APK exists with this app's package name and the checker reports it newer, the
		// button installs it directly; otherwise it starts a background download.
		if (AppGlobal.isAlertEnabled == false) {
			return;
		}
		if (null == upgradeDialog || false == upgradeDialog.isShowing()) {
			boolean install = false;
			String positiveName = "后台更新";
			File apkFile = getApkFile("yStock.apk");
			if (apkFile.exists()) {
				PackageVersionChecker checker = new PackageVersionChecker(this, apkFile);
				if (checker.isSamePackageName(getPackageName())) {
					if (checker.isNewerInstalled(CStock.this, getPackageName())) {
						positiveName = "立即安装";
						install = true;
					}
				}
				
			}
			
			LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.y_upgrade, null);
			
			TextView text = (TextView) view.findViewById(R.id.y_upgrade_msg);
			text.setText(msg);
			
			text = (TextView) view.findViewById(R.id.y_upgrade_content);
			text.setText(info);
			
			final TextView hint = (TextView) view.findViewById(R.id.y_upgrade_hint);
			CheckBox ck = (CheckBox) view.findViewById(R.id.y_upgrade_cb_skip);
			// The hint starts visible only if the skip checkbox is already checked; the listener
			// keeps them in step afterwards.
			if (ck.isChecked()) {
				hint.setVisibility(View.VISIBLE);
			} else {
				hint.setVisibility(View.GONE);
			}
			
			final File fapk2 = apkFile;
			
			ck.setOnCheckedChangeListener(new CheckBoxVisibilityListener(CStock.this, hint, ck));
			
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setView(view).setTitle(title).setPositiveButton(positiveName, new UpgradeConfirmClickListener(this, install, fapk2)).setNegativeButton("取消", new DismissDialogClickListener(CStock.this));
			
			upgradeDialog = ad.create();
			upgradeDialog.show();
		}
	}
		
	public void startUpgradeService() {
		// Downloads from the stored upgrade URL with no web fallback and no automatic install. The
		// receiver's finished action then asks the user.
		Intent i = new Intent(this, UpgradeService.class);
		i.putExtra("extra_download_url", AppGlobal.upgradeApkUrl);
		i.putExtra("extra_download_web_if_fail", false);
		i.putExtra("extra_download_install_after_finished", false);
		startService(i);
	}
	
	public File getApkFile(String apkName) {
		// The APK goes at the root of external storage when mounted, otherwise in the app's
		// private files directory.
		File f = null;
		if (isSdCardMounted()) {
			File sdcard = Environment.getExternalStorageDirectory();
			f = new File(sdcard, apkName);
		} else {
			f = getFileStreamPath(apkName); 
		}
		return f;
	}
	
	protected void installApkFile(File file) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		i.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(i);
	}

	public void startBKUpdate() {
		startService(new Intent(this, StockBKUpdateService.class));
	}

	public AlertDialog showAlert(String title, String msg, String buttonText) {
		return showMessageDialog(title, msg, buttonText, new CloseDialogClickListener(this), false);
	}

	public void showToast(String msg, int duration) {
		if (msg != null) {
			Toast.makeText(this, msg, duration).show();
		}
	}

	public void showShortToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	public AlertDialog showMessageDialog(String title, String msg, String buttonText,
			DialogInterface.OnClickListener listener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(msg).setCancelable(cancelable).setPositiveButton(buttonText, listener);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	// 清除sd卡和缓存目录下/yStock/中指定子目录的文件
	public void clearCache(long maxAge, String dir) {
		// Deletes files under yStock/dir last modified before now minus maxAge, first on the SD
		// card when mounted and then in the app cache. A maxAge of 0 removes everything older than
		// now, and dir "" covers the whole yStock tree.
		if (isSdCardMounted()) {
			File sdcard = Environment.getExternalStorageDirectory();
			String root = "";
			try {
				root = "" + sdcard.getAbsolutePath();
			} catch (Exception e) {
			}
			if (!root.equals("")) {
				String path = root + "/yStock/" + dir;
				deleteOldFiles(new File(path), System.currentTimeMillis() - maxAge);
			}
		}
		String cachePath = getCacheDir().getAbsolutePath();
		String path = cachePath + "/yStock/" + dir;
		deleteOldFiles(new File(path), System.currentTimeMillis() - maxAge);
	}

	public void restoreWebCacheFromSdCard() {
		// Runs on its own thread so start-up is not blocked by file copying.
		new WebCacheMoveThread(this).start();
	}

	public long getDirSize(File dir) throws Exception {
		// Recursively sums file lengths; a path that lists nothing, such as a missing folder, adds
		// 0.
		long size = 0L;
		File[] files = dir.listFiles();
		if (files != null && files.length != 0) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					size += getDirSize(files[i]);
				} else {
					size += files[i].length();
				}
			}
		}
		return size;
	}

	public long getCacheSize(String[] dirs) {
		// Sums the named subfolders under both yStock roots; a failing folder is logged and
		// skipped.
		int i = 0;
		long size = 0L;
		if (isSdCardMounted()) {
			File sdcard = Environment.getExternalStorageDirectory();
			String root = "";
			try {
				root = "" + sdcard.getAbsolutePath();
			} catch (Exception e) {
			}
			if (!root.equals("")) {
				for (int j = 0; j < dirs.length; j++) {
					File file = new File(root + "/yStock/" + dirs[j]);
					try {
						size += getDirSize(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		String cachePath = getCacheDir().getAbsolutePath();
		for (; i < dirs.length; i++) {
			File file = new File(cachePath + "/yStock/" + dirs[i]);
			try {
				size += getDirSize(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return size;
	}

	public void saveWebCacheToSdCard() {
		// Starts a separate thread to save the web cache, so release does not wait for the copy.
		new WebCacheRestoreThread(this).start();
	}

	public void showInstallDialog() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("安装提示").setMessage("好股升级包下载完成，是否立即安装？")
				.setPositiveButton("立即安装", new ApkInstallListener(this))
				.setNegativeButton("下次再说", new DismissClickListener2(this));
		ad.create().show();
	}
	
	void installApk(Uri uri){
		try {
			// 开启一个安装apk的Activity
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + uri), "application/vnd.android.package-archive");
			instance.startActivity(intent);
		}
		catch (Exception e) {
		}
	}
	
	public void copyFile(String oldPath, String newPath) { 
		// Copies only when the source exists, printing the running byte total after each chunk;
		// errors are logged and the copy is abandoned.
		try { 
			int bytesum = 0; 
			int byteread = 0; 
			File oldfile = new File(oldPath); 
			if (oldfile.exists()) { //文件存在时
				InputStream inStream = new FileInputStream(oldPath); //读入原文件
				FileOutputStream fs = new FileOutputStream(newPath); 
				byte[] buffer = new byte[1444]; 
				while ((byteread = inStream.read(buffer)) != -1) { 
					bytesum += byteread; //字节数 文件大小
					System.out.println(bytesum); 
					fs.write(buffer, 0, byteread); 
				}
				inStream.close(); 
				fs.close();
			}
		} catch (Exception e) { 
			System.out.println("复制单个文件操作出错"); 
			e.printStackTrace(); 

		} 

	}

	public void copyFolder(String oldPath, String newPath) { 

		try { 
			(new File(newPath)).mkdirs(); //如果文件夹不存在 则建立新文件夹
			File a=new File(oldPath); 
			String[] file=a.list(); 
			File temp=null; 
			for (int i = 0; i < file.length; i++) { 
				if(oldPath.endsWith(File.separator)){ 
					temp=new File(oldPath+file[i]); 
				}
				else{ 
					temp=new File(oldPath+File.separator+file[i]); 
				}

				if(temp.isFile()){ 
					FileInputStream input = new FileInputStream(temp); 
					FileOutputStream output = new FileOutputStream(newPath + "/" + (temp.getName()).toString()); 
					byte[] b = new byte[1024 * 5]; 
					int len; 
					while ( (len = input.read(b)) != -1) { 
						output.write(b, 0, len); 
					}
					output.flush(); 
					output.close(); 
					input.close(); 
				}
				if(temp.isDirectory()){//如果是子文件夹 
					copyFolder(oldPath+"/"+file[i],newPath+"/"+file[i]); 
				}
			}
		}
		catch (Exception e) { 
			System.out.println("复制整个文件夹内容操作出错"); 
			e.printStackTrace(); 

		}

	}

	protected int deleteOldFiles(File dir, long expired) {
		// Depth-first: a folder's contents are cleared before the folder itself is tried. A folder
		// is counted only if it is old and its delete succeeds, which requires it to be empty.
		// With two old files and one new file, 2 is returned and the folder stays. A null or
		// non-folder path returns 0.
		int count = 0;
		if (dir==null||!dir.isDirectory()) {
			return 0;
		}
		
		try {
			File[] children = dir.listFiles();
			if (children != null) {
				for (File f : children) {
					if (f.isDirectory()) {
						count += deleteOldFiles(f, expired);
					}
					
					if (f.lastModified() < expired && f.delete()) {
						count += 1;
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return count;
	}


	public void showSpeedDialog() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("数据加速提示").setMessage("网络连接发生变化，您需要更改数据加速模式吗？").setPositiveButton("是", new SpeedUpDialogListener(CStock.this)).setNegativeButton("否", new NoOpClickListener(CStock.this)).setOnCancelListener(new NoOpCancelListener(CStock.this));
		
		AlertDialog dlg = ad.create();
		
		dlg.show();
	}

	public void syncWarningGroups() {
		// Requests the block list and hands the result to WaringGroupSyncCallback.
		BlockListRequest r = new BlockListRequest(this);
		r.setCallback(new WaringGroupSyncCallback(CStock.this));
		r.action();
	}

	public void hideSoftKeyboard(View edit) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(),0); 
	}
	
	public void showPopup(CBlock block) {
		// A null block does not replace the pending one, but the popup is still anchored to the
		// given block at bottom center.
		if (block!=null) {
			pendingBlock = block;
		}
		
		popup = new PhotoPickerPopup(this, menuClickListener);

		popup.showAtLocation(block, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void takePhoto() {
		// Each photo gets a new file under DCIM/Camera named by the current time in milliseconds.
		// Its URI is kept for the camera branch of onActivityResult.
		File externalStorageDirectory = Environment.getExternalStorageDirectory();
		new File(externalStorageDirectory,"/DCIM/Camera").mkdirs();
		String mPath = externalStorageDirectory.toString() + "/DCIM/Camera";
		File photoFile = new File(mPath, System.currentTimeMillis() + ".jpg");
		
		if (photoFile.isFile()) {
			photoFile.delete();
		}
		
		cameraUri = Uri.fromFile(photoFile);
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intentFromCapture, requestCameraCode);
	}
	
	private void startCrop(Uri uri, int sizeX, int sizeY, int requestCode, boolean saveToUri) {
		// true sends the crop action; false would open a content picker with the same crop extras.
		// Callers here always pass true. The output is square at the given size, written to the
		// same URI and also returned as a bitmap in "data", which the crop branch reads.
		final Intent intent;
		if (saveToUri) {
			intent = new Intent("com.android.camera.action.CROP");
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", sizeX);
		intent.putExtra("outputY", sizeY);
		intent.putExtra("scale", true);
		intent.putExtra("output", uri);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
	
}
