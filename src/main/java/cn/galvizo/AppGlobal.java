package cn.galvizo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.KeyEvent;

import cn.galvizo.data.CGoods;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.data.ClickLog;
import cn.galvizo.data.DataReader;
import cn.galvizo.data.LocalProxy;
import cn.galvizo.data.YmIndParams;
import cn.galvizo.data.ystock.MarketItem;
import cn.galvizo.data.ystock.MarketParamItem;
import cn.galvizo.data.ystock.SpeedUpItem;
import cn.galvizo.data.ystock.WaringGroupItem;
import cn.galvizo.network.http.async.AsyncHttpClient;
import cn.galvizo.user.UserSession;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Global state of the app (login, servers, settings, goods lists) and the helpers that the
 * blocks share: drawing, colours, key codes, protocol strings and time arithmetic.
 */
public final class AppGlobal {

	private AppGlobal() {
	}

	/** The application context, set by AppContext; null while none exists. */
	static Context context;

	// ---- login and session of the quote server ----
	public static String userPhone = "";
	public static String userCode = "";
	public static String userSession = "";
	public static short loginState = 0;
	public static boolean isLoggedIn = false;
	/** Lets CBlock.RequestData/RequestLogin through; true from the start so the first login goes out. */
	public static boolean loginReady = true;
	public static boolean forceLoginOnce = false;
	public static boolean rememberLogin = false;
	public static boolean isDisplayOptionA = false;
	public static boolean isDisplayOptionB = false;
	public static int userType = 0;
	public static int displayPageC = 0;
	public static int cursorH = 0;
	public static short lastRequestCode = 0;
	public static boolean isNetworkEnabled = false;
	public static boolean firstLogin = true;
	public static int clientFlags = 0;
	public static int serverStatus = 0;
	public static String lastMessage = "";
	/** Product id sent with the login and the upgrade check. */
	public static int productId = 1;
	public static int appVersionCode = 0;
	public static String platformName = android.os.Build.MODEL == null ? "android" : android.os.Build.MODEL;
	public static String buildLabel = "";
	public static int zxgVersion = 0;
	public static int zxgParamCount = 0;
	public static int lastZxgVersion = 0;
	public static int lastZxgParamCount = 0;
	public static int userLevel = 0;
	public static int pushFlags = 0;
	public static int savedUserLevel = 0;
	public static int savedPushFlags = 0;
	public static boolean tradeEnabled = false;
	public static boolean isSynced = false;
	public static boolean isFlagA = false;

	public static boolean isLoggedInState() {
		return loginState > 0 && userPhone != null && userPhone.length() > 0;
	}

	// ---- servers and network ----
	/** 0 = through the WAP gateway defaultServerIp, 1 = direct. */
	public static int connectType = 1;
	public static String defaultServerIp = "";
	public static String defaultBaseUrl = "http://y.quotes.example:80";
	public static ArrayList<String> dataSourceList = new ArrayList<String>();
	/** Index of the data source in use. */
	public static int dataSourceIndex = 0;
	public static String proxyHost = null;
	/** True while the device is on Wi-Fi. */
	public static boolean isWifi = false;
	public static boolean networkAvailable = true;
	public static boolean isOfflineMode = false;
	public static boolean networkChanged = false;
	/** The two warning/push servers that the push login names (srv1, srv2). */
	public static String firstHost = "push.example";
	public static String secondHost = "";
	private static boolean onSecondHost = false;
	/** Push login token. */
	public static String pushToken = "";
	/** Upgrade APK address. */
	public static String upgradeApkUrl = "";
	public static AsyncHttpClient httpRequestHelper = new AsyncHttpClient();
	public static boolean reportEnabled = false;
	public static boolean stopOnError = false;
	public static short rollInfoDataType = 1201;
	public static short infoDataType = 1001;
	/** Bytes received, shown as data traffic. */
	public static long trafficBytes = 0;
	private static volatile boolean cacheBusy = false;
	public static final List<ClickLog> clickLogList = Collections.synchronizedList(new ArrayList<ClickLog>());
	/** Refresh interval in seconds (5..999). */
	public static int pageSize = 10;
	public static boolean isAutoRefresh = true;
	public static boolean isWifiOnly = false;
	public static int speedUpMode = SpeedUpItem.SPEEDUP_TYPE_REMIND;
	public static int cacheDays = 7;
	/** Keep the web cache on the SD card. */
	public static boolean cacheOnSdCard = false;
	public static boolean isAlertEnabled = true;
	/** A newer version exists on the server. */
	public static boolean newVersionAvailable = false;
	public static int shortcutCount = 0;
	public static boolean isPushEnabled = false;
	public static boolean isPushLogEnabled = false;
	public static long startTimeMillis = 0;
	/** Dirty flags of the records Setting, MySets and Keys. */
	public static boolean settingDirty = false;
	public static boolean mySetsDirty = false;
	public static boolean keysDirty = false;
	public static int keysLoaded = 0;
	public static boolean isSearchPending = false;
	public static boolean queryResultOk = false;
	public static boolean isLaunched = false;
	public static int lastSelectedIndex = 0;
	public static int lastSelectedOther = 0;

	public static String getHostUrl() {
		String host = onSecondHost ? secondHost : firstHost;
		return host.startsWith("http") ? host : "http://" + host;
	}

	public static void setHosts(String srv1, String srv2) {
		firstHost = srv1 == null ? "" : srv1;
		secondHost = srv2 == null ? "" : srv2;
		onSecondHost = false;
	}

	/** Switches to the other warning server; true when a retry should go to it (once per pair). */
	public static boolean toggleHost() {
		if (secondHost == null || secondHost.length() == 0) {
			return false;
		}
		onSecondHost = !onSecondHost;
		return onSecondHost;
	}

	public static String getEResearchUrl() {
		return "http://research.example";
	}

	public static String getReportDetailUrl(long id) {
		return getEResearchUrl() + "/share/report?id=" + id;
	}

	public static String getAttentionCommentUrl(long id) {
		return getEResearchUrl() + "/share/comment?id=" + id;
	}

	public static String protocolNameOf(short dataType) {
		return String.valueOf(dataType);
	}

	public static boolean isCacheBusy() {
		return cacheBusy;
	}

	public static void setCacheBusy(boolean busy) {
		cacheBusy = busy;
	}

	/** Flags for image downloads: they read and fill the cache (no FLAG_NO_CACHE_* bit). */
	public static int getImageTaskFlags() {
		return 0;
	}

	public static boolean isWifiConnected() {
		return isWifiConnected(context);
	}

	public static boolean isWifiConnected(Context ctx) {
		if (ctx == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Notes Wi-Fi and the mobile (APN) proxy, which the quote requests use off Wi-Fi. */
	public static void applyProxySettings(Context ctx) {
		isWifi = isWifiConnected(ctx);
		String host = android.net.Proxy.getDefaultHost();
		proxyHost = (host != null && !isWifi) ? host + ":" + android.net.Proxy.getDefaultPort() : null;
	}

	public static void openDialUrl(String url) {
		if (context == null || url == null) {
			return;
		}
		Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static List<SpeedUpItem> getSpeedUpItemList() {
		refreshSpeedUpState();
		return speedUpItems;
	}

	public static SpeedUpItem getSpeedUpItemByType(int type) {
		for (SpeedUpItem item : speedUpItems) {
			if (item.mType == type) {
				return item;
			}
		}
		return null;
	}

	public static void refreshSpeedUpState() {
		for (SpeedUpItem item : speedUpItems) {
			item.mIsUsed = item.mType == speedUpMode;
		}
	}

	private static final List<SpeedUpItem> speedUpItems = new ArrayList<SpeedUpItem>();
	static {
		speedUpItems.add(new SpeedUpItem(SpeedUpItem.SPEEDUP_TYPE_REMIND, "提醒", "使用移动网络时提示开启加速", true));
		speedUpItems.add(new SpeedUpItem(SpeedUpItem.SPEEDUP_TYPE_AUTO, "自动", "使用移动网络时自动开启加速", false));
		speedUpItems.add(new SpeedUpItem(SpeedUpItem.SPEEDUP_TYPE_ALWAYS, "总是", "总是开启加速", false));
	}

	// ---- goods lists ----
	/** The watch list (自选), stored as ZXGNAME (logged-in user) or ULZXGNAME. */
	public static Vector<CGoodsName> recentGoodsList = new Vector<CGoodsName>();
	public static Vector<CGoodsName> recentZjGoodsList = new Vector<CGoodsName>();
	public static Vector<CGoodsName> recentSearchList = new Vector<CGoodsName>();
	public static Vector<CGoodsName> defaultGoodsList = new Vector<CGoodsName>();
	static {
		defaultGoodsList.add(new CGoodsName(1, "上证指数"));
		defaultGoodsList.add(new CGoodsName(1399001, "深证成指"));
	}
	public static String openedGoodsName = null;
	public static String openedStockName = null;

	public static int indexOfGoodsId(Vector<CGoodsName> list, int goodsId) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).m_nGoodsID == goodsId) {
					return i;
				}
			}
		}
		return -1;
	}

	/** An empty list gets the default goods. */
	public static void fillDefaultGoods(Vector<CGoodsName> list) {
		if (list != null && list.isEmpty()) {
			for (CGoodsName g : defaultGoodsList) {
				list.add(new CGoodsName(g.m_nGoodsID, g.m_strName));
			}
		}
	}

	public static void pushRecentSearchGoods(int goodsId, String name) {
		pushFront(recentSearchList, goodsId, name);
	}

	public static void pushRecentZjGoods(int goodsId, String name) {
		pushFront(recentZjGoodsList, goodsId, name);
	}

	/** Moves (or adds) the goods to the front; the list keeps at most MAX_GOODS_COUNT entries. */
	private static void pushFront(Vector<CGoodsName> list, int goodsId, String name) {
		int i = indexOfGoodsId(list, goodsId);
		if (i >= 0) {
			list.removeElementAt(i);
		}
		list.insertElementAt(new CGoodsName(goodsId, name), 0);
		while (list.size() > GoodsIdList.MAX_GOODS_COUNT) {
			list.removeElementAt(list.size() - 1);
		}
	}

	/** Gives the goods its (new) name in every list that holds it. */
	public static void saveGoodsName(int goodsId, String name) {
		if (name == null || name.length() == 0) {
			return;
		}
		for (Vector<CGoodsName> list : allLists()) {
			int i = indexOfGoodsId(list, goodsId);
			if (i >= 0) {
				list.get(i).m_strName = name;
			}
		}
	}

	private static List<Vector<CGoodsName>> allLists() {
		List<Vector<CGoodsName>> lists = new ArrayList<Vector<CGoodsName>>();
		lists.add(recentGoodsList);
		lists.add(recentZjGoodsList);
		lists.add(recentSearchList);
		lists.add(defaultGoodsList);
		return lists;
	}

	/** A goods of the lists by id, with its name; null for an id no list holds. */
	public static CGoods loadGoodsById(int goodsId) {
		for (Vector<CGoodsName> list : allLists()) {
			int i = indexOfGoodsId(list, goodsId);
			if (i >= 0) {
				return new CGoods(goodsId, list.get(i).m_strName);
			}
		}
		return null;
	}

	/** The code that web pages take: market digit and six code digits, e.g. 1399001. */
	public static String goodsTypeCode(CGoods goods) {
		return goods == null ? "" : padLeftZero(goods.m_nGoodsID, 7);
	}

	/** Loads the watch list of the current user (ZXGNAME when logged in, else ULZXGNAME). */
	public static void loadRecentGoods(Context ctx) {
		recentGoodsList.clear();
		String key = UserSession.getInstance(ctx).isLoginUser() ? "ZXGNAME" : "ULZXGNAME";
		loadGoodsFromDb(ctx, key, recentGoodsList);
	}

	/**
	 * Reads a goods record as CStock.writeGoodsNames writes it: key, length, -1, count, then
	 * count × (id, name) from the last entry to the first.
	 */
	public static void loadGoodsFromDb(Context ctx, String key, Vector<CGoodsName> list) {
		readGoodsRecord(ctx, key, list);
	}

	/** Reads an id-only record (key, length, count, count × id); a named record is read too. */
	public static void loadGoodsIdsFromDb(Context ctx, String key, Vector<CGoodsName> list) {
		readGoodsRecord(ctx, key, list);
	}

	private static void readGoodsRecord(Context ctx, String key, Vector<CGoodsName> list) {
		if (list == null) {
			return;
		}
		LocalProxy proxy = new LocalProxy(ctx, LocalProxy.MAIN_RECORDSTORE_NAME, LocalProxy.STORE_PARAM_NAME);
		byte[] data = proxy.getData().ReadData(key);
		proxy.CloseData();
		if (data == null || data.length == 0) {
			return;
		}
		DataReader reader = new DataReader(key, data);
		try {
			reader.readString();
			reader.readInt();
			int count = reader.readInt();
			boolean named = count == -1;
			if (named) {
				count = reader.readInt();
			}
			for (int i = 0; i < count; i++) {
				int id = reader.readInt();
				String name = named ? reader.readString() : "";
				if (indexOfGoodsId(list, id) < 0) {
					list.insertElementAt(new CGoodsName(id, name), 0);
				}
			}
		} catch (Exception e) {
			Logger.error("AppGlobal", "goods record " + key + ": " + e);
		}
		reader.Close();
	}

	// ---- markets, warning groups, indicators ----
	/** Names of the grid groups, by group type. */
	public static String[] marketNames = { "沪深A股", "上证A股", "上证B股", "深证A股", "深证B股", "上证基金", "深证基金",
			"上证债券", "深证债券", "中小板", "权证", "指数", "我的自选", "最近浏览", "概念板块", "行业板块", "地区板块", "开放基金",
			"板块全景", "股指期货", "AH股", "香港主板", "样本股", "我的自选", "板块", "板块资金", "热点概念" };
	public static String[] paymentNames = { "短信支付", "购买年卡", "邮局汇款", "银行汇款", "网上支付" };

	/** Market tabs of the grids; mCanSet false = always shown, also in the bar of 我的好股 (-12). */
	public static MarketItem[] marketItems = { new MarketItem((short) 0, "沪深A股", true, false),
			new MarketItem((short) 9, "中小板", true), new MarketItem((short) -14, "创业板", true),
			new MarketItem((short) 21, "香港主板", true), new MarketItem((short) 20, "AH股", true),
			new MarketItem((short) 1, "上证A股", true), new MarketItem((short) 3, "深证A股", true),
			new MarketItem((short) -41, "环球", true), new MarketItem((short) -12, "我的好股", true, false),
			new MarketItem((short) 2, "上证B股", false), new MarketItem((short) 4, "深证B股", false),
			new MarketItem((short) 5, "上证基金", false), new MarketItem((short) 6, "深证基金", false),
			new MarketItem((short) 7, "上证债券", false), new MarketItem((short) 8, "深证债券", false),
			new MarketItem((short) 10, "权证", false) };

	/** Grid columns (CGoods field ids). */
	public static MarketParamItem[] marketParamItems = { new MarketParamItem((short) 2, "最新", true),
			new MarketParamItem((short) 42, "涨幅", true), new MarketParamItem((short) 41, "涨跌", true),
			new MarketParamItem((short) 5, "总手", true), new MarketParamItem((short) 6, "总额", true),
			new MarketParamItem((short) 91, "换手", true), new MarketParamItem((short) 40, "量比", true),
			new MarketParamItem((short) 46, "震幅", true), new MarketParamItem((short) 10111, "涨速", true),
			new MarketParamItem((short) 93, "5日涨", true), new MarketParamItem((short) 92, "5日换", true) };

	public static List<MarketItem> getAllMarketItems() {
		List<MarketItem> list = new ArrayList<MarketItem>();
		Collections.addAll(list, marketItems);
		return list;
	}

	public static List<MarketItem> getSelectedMarketItems() {
		List<MarketItem> list = new ArrayList<MarketItem>();
		for (MarketItem item : marketItems) {
			if (item.state) {
				list.add(item);
			}
		}
		return list;
	}

	public static List<MarketItem> getSelectedFavoriteMarketItems() {
		List<MarketItem> list = new ArrayList<MarketItem>();
		for (MarketItem item : marketItems) {
			if (item.state && !item.mCanSet) {
				list.add(item);
			}
		}
		return list;
	}

	public static List<MarketParamItem> getAllMarketParams() {
		List<MarketParamItem> list = new ArrayList<MarketParamItem>();
		Collections.addAll(list, marketParamItems);
		return list;
	}

	public static List<MarketParamItem> getSelectedMarketParams() {
		List<MarketParamItem> list = new ArrayList<MarketParamItem>();
		for (MarketParamItem item : marketParamItems) {
			if (item.state) {
				list.add(item);
			}
		}
		return list;
	}

	public static Map<String, WaringGroupItem> warningGroups = new HashMap<String, WaringGroupItem>();
	private static final String[] WARNING_GROUP_ORDER = { WaringGroupItem.GROUP_WARING_ZYCJ,
			WaringGroupItem.GROUP_WARING_SCYD, WaringGroupItem.GROUP_WARING_GGGG, WaringGroupItem.GROUP_WARING_TBTS,
			WaringGroupItem.GROUP_WARING_GTSM };

	public static List<WaringGroupItem> getWarningGroupList() {
		List<WaringGroupItem> list = new ArrayList<WaringGroupItem>();
		for (String id : WARNING_GROUP_ORDER) {
			if (warningGroups.get(id) != null) {
				list.add(warningGroups.get(id));
			}
		}
		return list;
	}

	/** Comma list of the enabled groups (the warning server's "bk"). */
	public static String getEnabledGroupIds() {
		StringBuilder sb = new StringBuilder();
		for (WaringGroupItem item : getWarningGroupList()) {
			if (item.state) {
				sb.append(sb.length() > 0 ? "," : "").append(item.groupId);
			}
		}
		return sb.toString();
	}

	/** Comma list of the enabled sub-groups (the warning server's "bk2"). */
	public static String getEnabledSubGroupIds() {
		StringBuilder sb = new StringBuilder();
		for (WaringGroupItem item : getWarningGroupList()) {
			for (WaringGroupItem sub : item.mVtSubGroups) {
				if (sub.state) {
					sb.append(sb.length() > 0 ? "," : "").append(sub.groupId);
				}
			}
		}
		return sb.toString();
	}

	/** Enables exactly the groups of bk and the sub-groups of bk2, and stores the sub-groups. */
	public static void applyWarningGroupSelection(Context ctx, String bk, String bk2) {
		List<String> groups = splitIds(bk);
		List<String> subs = splitIds(bk2);
		SharedPreferences.Editor editor = ctx == null ? null : ctx.getSharedPreferences("PushService2", 0).edit();
		for (WaringGroupItem item : getWarningGroupList()) {
			item.state = groups.contains(item.groupId);
			StringBuilder saved = new StringBuilder();
			for (WaringGroupItem sub : item.mVtSubGroups) {
				sub.state = subs.contains(sub.groupId);
				saved.append(saved.length() > 0 ? "," : "").append(sub.getSaveString());
			}
			if (editor != null) {
				editor.putString(item.groupId, saved.toString());
			}
		}
		if (editor != null) {
			editor.commit();
		}
	}

	/** The login reply names the enabled groups as a comma list; an empty list changes nothing. */
	public static void parseWarningGroups(String ids) {
		if (ids == null || ids.trim().length() == 0) {
			return;
		}
		List<String> groups = splitIds(ids);
		for (WaringGroupItem item : getWarningGroupList()) {
			item.state = groups.contains(item.groupId);
		}
	}

	private static List<String> splitIds(String ids) {
		List<String> list = new ArrayList<String>();
		if (ids != null) {
			for (String s : ids.split(",")) {
				if (s.trim().length() > 0) {
					list.add(s.trim());
				}
			}
		}
		return list;
	}

	public static byte marketType = 0;
	public static int sortOrderA = 0;
	public static int sortOrderB = 0;
	public static int sortOrderC = 0;
	public static int keyA = 0;
	public static int keyB = 0;
	public static int keyC = 0;
	public static int keyD = 0;
	public static int keyE = 0;
	public static int keyF = 0;
	public static int keyG = 0;
	public static int keyH = 0;
	public static int mainChartType = 2;
	public static int volumeChartType = 1;

	/**
	 * Indicator parameters, three slots per indicator id (0 MA, 1 VOL, 2 MACD, 3 KDJ, 4 RSI, 5 WR,
	 * 6 VR, 7 fund flow, 8 big-order ratio, 9 DMI, 10 DMA, 11 TRIX, 12 BRAR, 13 CR, 14 EMV, 15 CCI,
	 * 16 ROC, 17 MTM, 18 PSY, 19 SAR, 20 BOLL, 21-24 none); 0 ends an indicator's list.
	 */
	public static int[] indexCurrentParams = { 5, 10, 20, 5, 10, 0, 12, 26, 9, 9, 3, 3, 6, 12, 24, 10, 0, 0, 26, 0,
			0, 5, 0, 0, 5, 10, 0, 14, 6, 0, 10, 50, 10, 12, 9, 0, 26, 0, 0, 26, 0, 0, 14, 9, 0, 14, 0, 0, 12, 6, 0, 12,
			6, 0, 12, 0, 0, 10, 2, 20, 20, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	public static Vector<YmIndParams> indexParamList = new Vector<YmIndParams>();
	static {
		buildIndexParams(indexCurrentParams);
	}

	/** Rebuilds indexParamList from the flat array: item i holds slots 3i..3i+2 up to the first 0. */
	public static void buildIndexParams(int[] params) {
		indexParamList.removeAllElements();
		for (int i = 0; i + 2 < params.length; i += 3) {
			int n = 0;
			while (n < 3 && params[i + n] != 0) {
				n++;
			}
			int[] values = new int[n];
			System.arraycopy(params, i, values, 0, n);
			indexParamList.add(new YmIndParams(i / 3, values));
		}
	}

	/** The item of indicator id in the list, or null. */
	public static YmIndParams buildIndexParamItem(Vector<YmIndParams> list, int id) {
		for (YmIndParams p : list) {
			if (p.getM_nIndIndex() == id) {
				return p;
			}
		}
		return null;
	}

	/** Last K-line tab (indicator id). */
	public static byte tabIndex = 0;
	/** Last chart period (0 = day). */
	public static byte dataType = 0;
	public static byte launchMode = 2;
	public static byte launchModeAlt = 0;
	public static int cursorC = 0;
	public static int pageModeDefault = 0;
	public static int cursorF = 0;
	public static String infoTitleA = null;
	public static String infoTitleB = "";

	/** The user chose another first indicator than the default one. */
	public static boolean hasFlagA() {
		return launchModeAlt != 0;
	}

	public static boolean hasFlagB() {
		return false;
	}

	/** K-line requests and replies (21209 and later types) carry the volume-MA fields. */
	public static boolean isAfterCutoffCode(short dataType) {
		return dataType >= 21209;
	}

	public static boolean isFundEnabled() {
		return true;
	}

	public static void initDefaults() {
		if (pageSize < 5 || pageSize > 999) {
			pageSize = 10;
		}
		if (indexParamList.isEmpty()) {
			buildIndexParams(indexCurrentParams);
		}
		refreshSpeedUpState();
	}

	/** Drops the goods lists held in memory that the next screens reload. */
	public static void resetCaches() {
		openedGoodsName = null;
		openedStockName = null;
	}

	public static void releaseData() {
		recentSearchList.clear();
		recentZjGoodsList.clear();
		dataSourceList.clear();
		clickLogList.clear();
		mySetsDirty = true;
	}

	/**
	 * Reads record "Setting" of ystock.db, the inverse of CStock.saveSettings: name, length, "x",
	 * then the fields in the order written there. A missing or foreign record changes nothing.
	 */
	public static void loadSettingsFromDb(Context ctx) {
		if (ctx == null) {
			return;
		}
		LocalProxy proxy = new LocalProxy(ctx, LocalProxy.MAIN_RECORDSTORE_NAME, LocalProxy.STORE_PARAM_NAME);
		byte[] data = proxy.getData().ReadData("Setting");
		proxy.CloseData();
		if (data == null || data.length == 0) {
			return;
		}
		DataReader r = new DataReader("Setting", data);
		try {
			r.readString();
			r.readInt();
			if (!"x".equals(r.readString())) {
				return;
			}
			connectType = r.readInt();
			displayPageC = r.readInt();
			userPhone = r.readString();
			userCode = r.readString();
			userType = r.readInt();
			clientFlags = r.readInt();
			loginState = r.readShort();
			userSession = r.readString();
			cursorH = r.readInt();
			cursorC = r.readInt();
			cursorF = r.readInt();
			isDisplayOptionA = r.readInt() == 1;
			isDisplayOptionB = r.readInt() == 1;
			int n = r.readInt();
			dataSourceList.clear();
			for (int i = 0; i < n; i++) {
				dataSourceList.add(r.readString());
			}
			dataSourceIndex = r.readInt();
			shortcutCount = r.readInt();
			cacheOnSdCard = r.readInt() == 1;
			speedUpMode = r.readInt();
			isWifiOnly = r.readInt() == 1;
			isAutoRefresh = r.readInt() == 1;
			isAlertEnabled = r.readInt() == 1;
			launchModeAlt = (byte) r.readInt();
			watchListSortId = r.readShort();
			firstHost = r.readString();
			secondHost = r.readString();
			pushToken = r.readString();
			isPushEnabled = r.readInt() == 1;
			isPushLogEnabled = r.readInt() == 1;
			r.readInt();
			r.readInt();
			r.readInt();
			cacheDays = r.readInt();
		} catch (Exception e) {
			Logger.error("AppGlobal", "Setting record: " + e);
		} finally {
			r.Close();
		}
	}

	// ---- screen, fonts, layout ----
	/** Base text size in sp (saved in MySets). */
	public static int fontHeight = 12;
	public static float textSizeDefault = 0;
	public static final int TEXT_ICON_SIZE = 12;
	public static int topMargin = 2;
	public static int titleOffset = 4;
	public static int lineGap = 2;
	public static short watchListSortId = 0;

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(Context ctx, float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics()) + 0.5f);
	}

	// ---- colours ----
	public static final int textColor = 0xFFE6E6E6;
	public static final int riseColor = 0xFFFF3333;
	public static final int fallColor = 0xFF00CC00;
	public static final int COLOR_FLAT = 0xFFCCCCCC;
	public static final int colorRedCode = riseColor;
	public static final int colorGreenCode = fallColor;
	public static final int backgroundColor = 0xFF000000;
	public static final int gridColor = 0xFF800000;
	public static final int gridLineColor = gridColor;
	public static final int colorFrame = gridColor;
	public static final int colorBookGrid = gridColor;
	public static final int boxColor = gridColor;
	public static final int panelColor = 0xFF202020;
	public static final int zeroLineColor = 0xFF808080;
	public static final int DASHCOLOR = 0xFF808080;
	public static final int closeLineColor = 0xFFFFFFFF;
	public static final int lineColor = 0xFFFFFFFF;
	public static final int markColor = 0xFFFFFF00;
	public static final int sellMarkColor = 0xFF00FFFF;
	public static final int highlightColor = 0xFFFFFF00;
	public static final int fillColor = 0xFF404040;
	public static final int shadeColor = 0xFF303030;
	public static final int tipColor = 0xFFFFFFFF;
	public static final int tipBackColor = 0xFF202040;
	public static final int colorTipBackground = tipBackColor;
	public static final int colorTipText = tipColor;
	public static final int titleColor = textColor;
	public static final int colorTitle = 0xFFFFFF00;
	public static final int titleTextColor = textColor;
	public static final int headerTextColor = 0xFF999999;
	public static final int labelTextColor = 0xFF999999;
	public static final int colorLabel = labelTextColor;
	public static final int colorBookLabel = labelTextColor;
	public static final int colorFundLabel = 0xFFFFFF00;
	public static final int colorCode = 0xFFFFFF00;
	public static final int colorPrice = 0xFFFFFFFF;
	public static final int colorFundLine = 0xFFFFFF00;
	public static final int colorSuspend = 0xFF808080;
	public static final int colorTurnoverRate = 0xFFFFFF00;
	public static final int colorNormalText = textColor;
	public static final int colorEven = COLOR_FLAT;
	public static final int linkTextColor = 0xFF3399FF;
	public static final int negativeColor = fallColor;
	public static final int bigRiseColor = 0xFFFF00FF;
	public static final int bigFallColor = 0xFF00FFFF;
	public static final int ratioUpColor = riseColor;
	public static final int ratioDownColor = fallColor;
	public static final int flowUpColor = riseColor;
	public static final int flowDownColor = fallColor;
	public static final int COLOR_WARNING = 0xFFFFFF00;
	public static final int COLOR_NEUTRAL = 0xFF00FFFF;
	public static final int COLOR_HIGHLIGHT = 0xFFFFFF00;
	public static final int COLOR_SPECIAL = 0xFFFF00FF;
	public static final int COLOR_ACCENT = 0xFF3399FF;
	/** Indicator line palettes (index = series). */
	public static final int[] lineColors = { 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FF00, 0xFF00FFFF, 0xFFFF8000,
			0xFF3399FF, 0xFFFF3333 };
	public static final int[] dmiColors = lineColors;
	public static final int[] chipColors = lineColors;
	public static final int[] chipCurveColors = lineColors;
	public static final int[] fundGameColors = lineColors;
	public static final int[] superFundColors = lineColors;
	public static final int[] flowColors = lineColors;
	public static final int[] colorFundKinds = lineColors;
	public static final int[] dispersionColors = lineColors;

	public static int pickColorByCompare(int value, int base) {
		return value > base ? riseColor : value < base ? fallColor : COLOR_FLAT;
	}

	// ---- key codes ----
	public static final int keyUp = KeyEvent.KEYCODE_DPAD_UP;
	public static final int keyDown = KeyEvent.KEYCODE_DPAD_DOWN;
	public static final int keyLeft = KeyEvent.KEYCODE_DPAD_LEFT;
	public static final int keyRight = KeyEvent.KEYCODE_DPAD_RIGHT;
	public static final int keyFire = KeyEvent.KEYCODE_DPAD_CENTER;
	public static final int keySoftLeft = KeyEvent.KEYCODE_SOFT_LEFT;
	public static final int keySoftRight = KeyEvent.KEYCODE_SOFT_RIGHT;
	public static final int keySwitch = KeyEvent.KEYCODE_STAR;
	/** The K-line charts' zoom icons send these (CBlockHisChart/CBlockPicHis.OnMouseDown): up widens the bars. */
	public static final int keyZoomIn = KeyEvent.KEYCODE_DPAD_UP;
	public static final int keyZoomOut = KeyEvent.KEYCODE_DPAD_DOWN;
	public static final int keyPrevPeriod = keyZoomIn;
	public static final int keyNextPeriod = keyZoomOut;
	public static final int KEY_PREV = KeyEvent.KEYCODE_DPAD_LEFT;
	public static final int KEY_NEXT = KeyEvent.KEYCODE_DPAD_RIGHT;
	public static final int KEY_PAGE_UP = KeyEvent.KEYCODE_DPAD_UP;
	public static final int KEY_PAGE_DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	public static final int KEY_CANCEL = KeyEvent.KEYCODE_CLEAR;

	// ---- drawing ----
	/**
	 * Draws text with its baseline at y and returns its width. A size in sp above 0 is set on the
	 * paint first; 0 or less keeps the paint's size.
	 */
	public static float drawText(Canvas canvas, String text, float x, float y, Paint.Align align, int color,
			float size, Paint paint) {
		if (text == null) {
			return 0;
		}
		if (size > 0) {
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
					Resources.getSystem().getDisplayMetrics()));
		}
		paint.setColor(color);
		paint.setTextAlign(align);
		canvas.drawText(text, x, y, paint);
		return paint.measureText(text);
	}

	public static void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, int color, Paint paint) {
		paint.setColor(color);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	public static void fillRect(Canvas canvas, float x1, float y1, float x2, float y2, int color, Paint paint) {
		rect(canvas, x1, y1, x2, y2, color, paint, Paint.Style.FILL);
	}

	public static void drawRect(Canvas canvas, float x1, float y1, float x2, float y2, int color, Paint paint) {
		rect(canvas, x1, y1, x2, y2, color, paint, Paint.Style.STROKE);
	}

	public static void strokeRect(Canvas canvas, float x1, float y1, float x2, float y2, int color, Paint paint) {
		rect(canvas, x1, y1, x2, y2, color, paint, Paint.Style.STROKE);
	}

	public static void drawFrame(Canvas canvas, float x1, float y1, float x2, float y2, int color, Paint paint) {
		rect(canvas, x1, y1, x2, y2, color, paint, Paint.Style.STROKE);
	}

	private static void rect(Canvas canvas, float x1, float y1, float x2, float y2, int color, Paint paint,
			Paint.Style style) {
		Paint.Style old = paint.getStyle();
		paint.setColor(color);
		paint.setStyle(style);
		canvas.drawRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), paint);
		paint.setStyle(old);
	}

	/** Buy (1) arrow pointing up from its tip at (x, y), sell (-1) pointing down; paint's colour. */
	public static void drawSignalArrow(Canvas canvas, byte bs, float x, float y, Paint paint) {
		if (bs != 0) {
			triangle(canvas, x, y, bs > 0 ? 6 : -6, paint);
		}
	}

	/** Up (rise colour) or down (fall colour) mark for a direction; none for 0. */
	public static void drawIcon(Canvas canvas, byte direction, float x, float y, Paint paint) {
		if (direction != 0) {
			paint.setColor(direction > 0 ? riseColor : fallColor);
			triangle(canvas, x, direction > 0 ? y - 4 : y + 4, direction > 0 ? 8 : -8, paint);
		}
	}

	private static void triangle(Canvas canvas, float x, float tipY, float height, Paint paint) {
		Path path = new Path();
		path.moveTo(x, tipY);
		path.lineTo(x - Math.abs(height) / 2, tipY + height);
		path.lineTo(x + Math.abs(height) / 2, tipY + height);
		path.close();
		Paint.Style old = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		paint.setStyle(old);
	}

	// ---- protocol strings ----
	/*
	 * The quote protocol's strings (stubs/ answers in the same format):
	 * SLS = big-endian signed short n (byte count), then n bytes of UTF-8; null is written as
	 * n = 0, a negative n reads as "". ENC (writeEncodedString, phone/session) has the same bytes.
	 * byteLengthOf(s) = encodedLengthOf(s) = 2 + UTF-8 byte count.
	 */
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String readShortLengthString(DataInputStream in) throws IOException {
		int n = in.readShort();
		if (n <= 0) {
			return "";
		}
		byte[] bytes = new byte[n];
		in.readFully(bytes);
		return new String(bytes, UTF8);
	}

	public static void writeShortLengthString(DataOutputStream out, String s) throws IOException {
		byte[] bytes = s == null ? new byte[0] : s.getBytes(UTF8);
		out.writeShort(bytes.length);
		out.write(bytes);
	}

	public static void writeEncodedString(DataOutputStream out, String s) throws IOException {
		writeShortLengthString(out, s);
	}

	public static int byteLengthOf(String s) {
		return 2 + (s == null ? 0 : s.getBytes(UTF8).length);
	}

	public static int encodedLengthOf(String s) {
		return byteLengthOf(s);
	}

	public static int encodedPhoneLength() {
		return encodedLengthOf(userPhone);
	}

	// ---- text and numbers ----
	public static String padLeftZero(int value, int width) {
		StringBuilder sb = new StringBuilder(String.valueOf(value));
		while (sb.length() < width) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/** 12345 -> "1.23万", 123456789 -> "1.23亿"; smaller values as they are. */
	public static String formatLargeNumber(long value, int signed) {
		long a = Math.abs(value);
		String sign = value < 0 ? "-" : "";
		if (a < 10000) {
			return sign + a;
		}
		long unit = a < 100000000L ? 10000L : 100000000L;
		long hundredths = (a * 100 + unit / 2) / unit;
		return sign + hundredths / 100 + "." + padLeftZero((int) (hundredths % 100), 2) + (unit == 10000L ? "万" : "亿");
	}

	/** value / divisor with all the divisor's decimals, e.g. (1234567, 1000000) -> "1.234567". */
	public static String formatRatio(long value, int divisor) {
		String sign = value < 0 ? "-" : "";
		long a = Math.abs(value);
		return sign + a / divisor + "." + padLeftZero((int) (a % divisor), String.valueOf(divisor).length() - 1);
	}

	public static long abs(long value) {
		return value < 0 ? -value : value;
	}

	public static boolean isAllDigits(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	public static boolean isAllLetters(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(c >= 'a' && c <= 'z') && !(c >= 'A' && c <= 'Z')) {
				return false;
			}
		}
		return true;
	}

	// ---- time arithmetic of the quote protocol ----
	/** Day number (days since 1970-01-01) as yyyymmdd. */
	public static int addDaysToDate(int days) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(days * 86400000L);
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	/** hhmm plus a number of minutes, as hhmm. */
	public static short addMinutesToTime(short hhmm, short minutes) {
		int m = hhmm / 100 * 60 + hhmm % 100 + minutes;
		return (short) (m / 60 * 100 + m % 60);
	}

	public static short nextTime(short hhmm, short minutes) {
		return addMinutesToTime(hhmm, minutes);
	}

	/** hhmmss plus a number of seconds, as hhmmss. */
	public static int addSecondsToTime(int hhmmss, int seconds) {
		int s = hhmmss / 10000 * 3600 + hhmmss / 100 % 100 * 60 + hhmmss % 100 + seconds;
		return s / 3600 * 10000 + s / 60 % 60 * 100 + s % 60;
	}
}
