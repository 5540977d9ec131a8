/*
 * Provides the shared base for the app's screens. It is a LinearLayout that finds its menu bar,
 * title bar, subtitle bar, frame and scrolling news line by id, wires their click listeners, and
 * moves between screens by asking AppContext to switch and push blocks. Requests go through an
 * HttpResponse2 that StartSocket or StartLoginSocket creates with this block attached. The login
 * packet is written by WriteLogin and sized by GetLoginLength, and ReadLogin parses the reply into
 * many AppGlobal fields. Static readers and writers handle the info, rolling-news and ad-image
 * packets, and static fields such as the news list, scroll offsets, market times and online days
 * are shared by every block and by ScrollInfoThread. Subclasses override the empty or constant
 * hooks; InitBlock should run once the layout's views exist, and each block registers a login
 * broadcast receiver that OnDestroy unregisters.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.DataRequestThread;
import cn.galvizo.Logger;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTitleBar;
import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.ctrl.VDragdropListView;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.data.CInfo;
import cn.galvizo.data.CInfoTitle;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.LocalData;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.network.cache.AbstractCache;
import cn.galvizo.network.cache.CompositeCache;
import cn.galvizo.network.cache.FileCache;
import cn.galvizo.network.cache.MemoryCache;
import cn.galvizo.network.http.response.HttpResponse2;
import cn.galvizo.callback.ViewStateHandler;
import cn.galvizo.push.PushService2;
import cn.galvizo.search.request.SearchDbHelper;
import cn.galvizo.ui.eresearch.ERBlockAnalystReport;
import cn.galvizo.ui.ystock.C_YStockAddZXG;
import cn.galvizo.ui.ystock.C_YStockGrid;
import cn.galvizo.ui.ystock.C_YStockReadZXG;
import cn.galvizo.user.UserSession;
import cn.galvizo.v2.model.FoundGoodItem;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

/**
 * Most hooks here (InitData, OnDraw, ReadData, WriteData, GetDataType, OnMouseDown and the menu
 * and title setters) do nothing or return a fixed value, so a subclass gets behaviour only from
 * what it overrides.
 */
public class CBlock extends LinearLayout {
	/**
	 * The broadcast filter built in registerBoradcastReceiver holds only this action, so the
	 * block's LoginReceiver hears no other broadcast.
	 */
	public static final String ACTION_NAME="afterLoginYJ";
	protected Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected static int CBarColorRed = 1;
	protected static int CBarColorBlue = 2;
	protected static int CBarColorGray = 3;

	protected static int m_nWidthLogo = 0;
	// ----
	public static float m_nLineHeight = 26;
	public static int m_nLineHeightNum = 2; // 2经典风格 3-彩色风格

	/**
	 * WriteRollInfoData sends this with writeByte, so only its low 8 bits reach the server.
	 */
	public static int m_nLinesPerPage = 20;
	/**
	 * ReadInfoData copies s_MarketTime here before reading the new time; on the first read both
	 * end up equal.
	 */
	public static int s_LastMarketTime = 0; //换天的时间标准
	public static int s_MarketTime = 0; //当前服务器时间

	public static int gridTopPos = -1;
	/**
	 * Prefills the search box in ShowSearchDialog; any value containing "true" leaves the box
	 * empty instead. The back key and OnInput reset it to "".
	 */
	public static String ggSearchTextTemp = "";
	/**
	 * Keyboard mode passed to ymEditBox.create for the search box; OnReSume copies it from the
	 * previous block's search box so the reopened dialog keeps the same mode.
	 */
	public static int m_ymSearchBoxType = 0;

	protected static int m_nCountSocket = 0;
	protected static int m_nSecondCount = 0;

	protected static int m_nCountPack = 0;
	protected static int m_nCountByte = 0;

	protected static String m_strMainInfoText;
	protected static String m_strMainInfoTitle;
	// ----------------------------------------------------
	// Moving Information
	// ----------------------------------------------------
	public static Vector<CInfo> m_vRollInfo = new Vector<CInfo>();
	protected static int m_rgbScorllInfo = AppGlobal.textColor;
	protected static int m_iRollCurrentIndex = 0;
	public static int m_nInfoStart = 0;
	protected static int m_nInfoDrawStart = 0;
	/**
	 * Starting at the line height puts ScrollInfoThread in its slow 500 ms phase until
	 * ReadRollInfoData resets the offset to 0.
	 */
	protected static float m_nYOffset = m_nLineHeight;

	public static ScrollInfoThread m_threadScrollInfo = null;

	/**
	 * Shown when no news items exist; GetNextRollInfo overwrites it with the title after the one
	 * it returns, so afterwards it holds the upcoming item.
	 */
	protected static String m_strRollDefault = "手机操盘手，透视股市的X光，客服热线：400-000-0000。";

	/**
	 * Starts at -1 so the first GetNextRollInfo call increments it to index 0.
	 */
	protected static int m_nRollInfoId = -1;

	protected static boolean m_bFreeVersion = false;
	public static String CBW_ADIMG_NAME = "eadimg";
	protected static int m_nAdImgDate = 0;
	/**
	 * ReadLogin sets m_bFreeVersion to true whenever this is neither 0 nor 1; with the default 0
	 * it stays false.
	 */
	protected static short m_sIsTest = 0; // 是否为后台的数据源模式
	protected static int rNetworkBefore = -1;
	protected static int rNetworkSelected = -1;

	/**
	 * DisConnected posts the network error task only while this is true; when a block has no
	 * handler it is set back to true so a later call can show it.
	 */
	protected static boolean isNeedShowNeetErrorDialog = true;

	public static boolean isPortLayout = true;
	public static boolean IsFirstToHomePage = true;
	public static PopupWindow mPopupMenu = null;
	/**
	 * Fetched lazily on the first cantConnect call and reused after that.
	 */
	private ConnectivityManager m_connManager;
	private AlertDialog dlg;

	/**
	 * At construction the block's own children may not exist yet, so getViewById can fall back to
	 * the main activity's views. Each instance registers a receiver here; OnDestroy must run for
	 * each block to unregister it.
	 */
	public CBlock(Context context) {
		super(context);
		m_frame = (ViewGroup) getViewById(R.id.frame);
		this.setId(R.id.c_block);
		registerBoradcastReceiver();
	}

	/**
	 * BeforeDelete stops the request, drops the progress dialog and removes the custom keyboard;
	 * the scrolling news view is stopped afterwards.
	 */
	protected void Destroy() {
		BeforeDelete();
		if (m_scrollview != null)
			m_scrollview.stop();
	}

	/**
	 * this(context) already looks up the frame, sets the id and registers the receiver once; only
	 * the back link is new here.
	 */
	public CBlock(Context context, CBlock blockBack) {
		this(context);
		m_blockBack = blockBack;

		m_frame = (ViewGroup) getViewById(R.id.frame);
		this.setId(R.id.c_block);
	}

	/**
	 * Full initialisation runs only when bSize is true; a layout pass is requested in both cases.
	 */
	public void InitBlock(boolean bSize) {
		if (bSize) {
			InitBlock();
		}
		requestLayout();
	}

	/**
	 * Stays null until setCache is called; doResetCacheByGridName does nothing while it is null.
	 */
	protected AbstractCache m_blockCache;

	/**
	 * Unlike the other constructors this one, used for XML inflation, does not set the block id,
	 * but it still registers the receiver.
	 */
	public CBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_frame = (ViewGroup) getViewById(R.id.frame);
		registerBoradcastReceiver();
	}

	public void setCache(AbstractCache cache) {
		m_blockCache = cache;
	}

	/**
	 * Builds a two-level cache: the process-wide MemoryCache first, then a file cache under the
	 * given name. When CStock.instance exists, the file cache is also told whether the SD card is
	 * mounted.
	 */
	public void setCache(String name) {
		CompositeCache cache = new CompositeCache();
		cache.add(MemoryCache.getInstance());
		FileCache fileCache = (CStock.instance != null) ? new FileCache(CStock.instance,
				name, CStock.isSdCardMounted()) : new FileCache(CStock.instance, name);
		cache.add(fileCache);
		setCache(cache);
	}

	public AbstractCache getCache() {
		return m_blockCache;
	}

	/**
	 * Gives the runtime class's simple name, so a C_YStockGrid block uses "C_YStockGrid";
	 * doRefreshData removes this key from the memory cache.
	 */
	public String getKey() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Every view is looked up by id, so views missing from the current layout simply stay null and
	 * their setup is skipped. The menu bar is built only when no bar is held yet and the current
	 * block is not the welcome screen, or whenever AppGlobal.isSynced is set.
	 */
	public void InitBlock() {
		if (m_handler == null)
			m_handler = new Handler();
		if ((AppContext.instance != null && !(AppContext.instance.currentBlock instanceof CBlockWelcome) && m_MenuBar == null)
				|| (AppGlobal.isSynced)) {
			// Initial Menu Bar
			m_MenuBar = (CMenuBar) getViewById(R.id.c_menubar);
			m_MenuBar = (CMenuBar) getViewById(R.id.c_menubar);
			if (m_MenuBar != null)
				m_MenuBar.setBackgroundResource(R.drawable.mbar);
			SetMenuBar();
		}
		// -- 标题栏.
		m_titBar = (CTitleBar) getViewById(R.id.cstock_title);
		InitTitleBar();
		// -- 子类型操作栏
		if (m_SubTitleBar == null)
			m_SubTitleBar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
		// Initial
		InitProgressDialog();

		if (m_frame == null)
			m_frame = (ViewGroup) getViewById(R.id.frame);

		m_TitleView = (TextView) getViewById(R.id.title_text);

		m_CxgpView = (ImageButton) getViewById(R.id.title_cxgp);
		if (m_CxgpView != null) {
			m_CxgpView.setOnClickListener(new SearchClickListener(this));
		}
		shareButton = (ImageButton) getViewById(R.id.title_share);
		if (shareButton != null) {
			shareButton.setOnClickListener(new AddZxgClickListener(this));
		}

		m_logoImg = (TextView) getViewById(R.id.title_logo);

		if (m_logoImg != null) {
			m_logoImg.setOnClickListener(new LogoClickListener(this));
		}

		setTextSize(m_paint, 13f);

		// Font height in pixels of a 13sp paint (metrics bottom minus top), used app-wide as the
		// default text size.
		AppGlobal.textSizeDefault = m_paint.getFontMetrics().bottom
				- m_paint.getFontMetrics().top;

		initInfoScrollView();
	}

	ImageButton shareButton;

	/*
	 * 初始化滚动新闻窗口
	 */
	protected void initInfoScrollView() {
		// A view that is already running moves on to the next news item, while a fresh one starts
		// with the default text. initMetrics casts the context to Activity, so a non-Activity
		// context throws ClassCastException here.
		m_scrollview = (CScrollTextView) getViewById(R.id.c_scroll);
		if (m_scrollview != null) {
			if (m_scrollview.running) {
				m_scrollview.setText(GetNextRollInfo());
			} else {
				m_scrollview.setText(m_strRollDefault);
			}

			m_scrollview.setTextSize(17.0f);
			m_scrollview.setBackgroundColor(AppGlobal.backgroundColor);
			m_scrollview.initMetrics(((Activity) getContext())
					.getWindowManager());
			m_scrollview.start();
			m_scrollview.setFocusable(false);
			m_scrollview.setOnClickListener(new RollInfoClickListener(this));
		}
	}

	protected void InitTitleBar() {
		// Layouts without a title bar skip this silently.
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.cstock_title);
		}
	}

	protected void InitTitleBar(int nIndex, String strTitle) {
		if (m_titBar != null) {
			m_titBar.setLayoutWithTitle(nIndex, strTitle);
		}
	}

	// ----------------------------------------------------
	// On Click Logo
	// ----------------------------------------------------

	protected void onLogoClick() {
		// On the add-watchlist screen checkSaveZXGOperation may take over, with a runnable that
		// repeats the logo click later; the base version returns false, so the about page opens.
		if (!((this instanceof CBlockAddZXG) && checkSaveZXGOperation(new LogoClickRunnable(
				this)))) {
			ShowAbout();
		}
	}

	// ----------------------------------------------------
	// Keyboard Event
	// ----------------------------------------------------

	public void OnSearchKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open search dialog and stops. Any other key opens the dialog if needed
		// and is forwarded to the bound keyboard m_ymEditBox when present, otherwise to the search
		// box.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (m_SearchDialog != null && m_SearchDialog.isShowing()) {
				m_SearchDialog.dismiss();
				m_SearchDialog = null;
			}
			return;
		}

		if (m_SearchDialog == null) {
			ShowSearchDialog();
		}
		if (m_ymEditBox != null)
			OnYmEditBoxKeyEvent(m_ymEditBox, keyCode, event);
		else
			OnYmEditBoxKeyEvent(m_ymSearchBox, keyCode, event);
	}

	public void OnYmEditBoxKeyEvent(ymEditBox ymEditBox, int keyCode,
			KeyEvent event) {
		int nKeyChar = -1;
		// Only ACTION_DOWN is handled, so each physical press inserts one character.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return;

		// Key codes map to characters by offset: KEYCODE_5 gives '0'+5, which is '5', and
		// KEYCODE_C gives 'A'+2, which is 'C'. Letters therefore always arrive upper case.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
			nKeyChar = (int) '0' + keyCode - KeyEvent.KEYCODE_0;
		else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
			nKeyChar = (int) 'A' + keyCode - KeyEvent.KEYCODE_A;

		if ((nKeyChar >= (int) '0' && nKeyChar <= (int) '9')
				|| (nKeyChar >= (int) 'a' && nKeyChar <= (int) 'z')
				|| (nKeyChar >= (int) 'A' && nKeyChar <= (int) 'Z')) {
			if (ymEditBox != null) {
				char[] chars = { (char) nKeyChar };
				ymEditBox.insertText(new String(chars));
			}
		} else if ((keyCode == 28 || keyCode == KeyEvent.KEYCODE_DEL)) {
			// Key code 28 and KEYCODE_DEL both delete one character.
			if (ymEditBox != null) {
				ymEditBox.deleteChar();
			}
		}
		// 对回车键的处理
		else if (keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// Enter and the D-pad centre both confirm the input through performOk.
			if (ymEditBox != null) {
				ymEditBox.performOk();
			}
		}
	}

	/**
	 * The edit box inside the search dialog, set by ShowSearchDialog; OnReSume reads its keyboard
	 * mode.
	 */
	protected ymEditBox m_ymSearchBox = null;
	protected byte m_bSearchStation = -1;

	public void OnDismissProgress() {
		if (m_progress != null)
			m_progress.dismiss();
	}

	protected void ShowSearchDialog() {
		// Does nothing while a dialog object is still held, so repeated calls never stack dialogs.
		if (m_SearchDialog == null) {
			ymEditBox mEdit = ymEditBox.create(getContext(), m_ymSearchBoxType,
					"", true);
			m_ymSearchBox = mEdit;
			EditText ti = mEdit.getEditText();

			if (CBlock.ggSearchTextTemp != null
					&& CBlock.ggSearchTextTemp.length() > 0) {
				// A saved text containing "true" clears the field instead of restoring it.
				if (CBlock.ggSearchTextTemp.contains("true"))
					ti.setText("");
				else
					ti.setText(CBlock.ggSearchTextTemp);
			}

			m_SearchDialog = new AlertDialog.Builder(CStock.instance).setTitle("个股查询")
					.setView(mEdit).setCancelable(true).create();
			ti.setOnKeyListener(new SearchKeyListener(this));
			// Focus is requested and the cursor moved to the end so typing appends to any restored
			// text.
			ti.requestFocus();// 解决第一次进入自动选择的问题
			ti.setSelection(ti.getText().length());

			ti.addTextChangedListener(new SearchTextWatcher(this, mEdit));

			mEdit.setOkListener(new SearchConfirmListener(this, ti));
			m_SearchDialog
					.setOnDismissListener(new SearchDialogDismissListener(this));

			// The window attributes are changed only after show(), which is when the dialog's
			// window has its parameters.
			m_SearchDialog.show();

			WindowManager.LayoutParams p = m_SearchDialog
					.getWindow().getAttributes(); // 获取对话框当前的参数值
			// Screens wider than 480 px get 92 percent of the width: 720 becomes (int) 662.4,
			// which is 662. Height is 1.4 times that width, (int) 926.8, which is 926. The dialog
			// sits at the bottom.
			if (AppGlobal.getScreenWidth() > 480) {
				p.width = (int) (AppGlobal.getScreenWidth() * 0.92);
			} else {
				p.width = AppGlobal.getScreenWidth();
			}
			p.height = (int) (p.width * 1.4);

			p.gravity = Gravity.BOTTOM;

			m_SearchDialog.getWindow().setAttributes(p);

		}
	}

	/**
	 * Non-null from ShowSearchDialog until a path that dismisses the dialog also clears it (back
	 * key, OnSearchKeyDown, OnReSume).
	 */
	protected AlertDialog m_SearchDialog = null;

	public void ShowAbout() {
		// 关于: the system page (about, version and settings rows)
		CBlock page = (CBlock) SwitchBlock(R.layout.ystock_system_page, R.id.c_block);
		page.m_blockBack = this;
		AddBlock(page);
	}
	
	
	/*
	 * 读取帮助界面的字符串
	 */
	protected String getHelpString(int resId) {
		// The buffer is sized from available() and filled by a single read. If available() throws,
		// data stays null and an empty string is returned.
		String helpStr = "";
		byte[] data = null;
		InputStream is = getResources().openRawResource(resId);
		try {
			data = new byte[is.available()];
			is.read(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		if (data == null)
			return helpStr;
		try {
			// The raw resource is decoded as GB2312; only the carriage returns are then stripped,
			// leaving \n line ends.
			helpStr = new String(data, "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		helpStr = helpStr.replace("\r", "");
		return helpStr;
	}

	protected String GetHelpString() {
		return "";
	}

	// ----------------------------------------------------
	// Action Event
	// ----------------------------------------------------

	public void SetTitleView(String strText) {
		// The title text is stored only when a title view exists.
		if (m_TitleView != null) {
			m_strBlockTitle = strText;
			m_TitleView.setText(strText);
		}
	}

	public void SetLayoutId(int nId) {
		m_nLayoutId = nId;
	}

	public void SetFrameLayoutId(int nId) {
		m_nFrameLayoutId = nId;
	}

	public int getLayoutId() {
		return m_nLayoutId;
	}

	public int getFrameLayoutId() {
		return m_nFrameLayoutId;
	}

	public void ReSetTitle() {

	}

	public void ReSetTitle(CGoods g) {

	}

	public void OnPause() {
	}

	public boolean OnReSume(CBlock B) {
		// Takes over state from block B: a showing network dialog, the selected menu item, B's
		// back link and its goods. A search dialog on B is closed and reopened here with the same
		// keyboard mode. Returns false only when B is null.
		if (B == null) {
			return false;
		}

		if (B.m_NetworkDialog != null && B.m_NetworkDialog.isShowing()) {
			m_NetworkDialog = B.m_NetworkDialog;
		}

		ReSetMenuBar(B.m_selectedMenuItem);

		m_blockBack = B.m_blockBack;
		SetGoods(B.GetGoods());

		// 搜索框返回
		if (B.m_SearchDialog != null) {
			if (B.m_ymSearchBox != null)
				m_ymSearchBoxType = B.m_ymSearchBox.getKeyboardMode();

			B.m_SearchDialog.dismiss();
			B.m_SearchDialog = null;

			ShowSearchDialog();
		}
		return true;
	}

	/**
	 * 加载转移 layout 动画
	 * 
	 * @param B
	 *            加载到目的layout 布局
	 * @param iAnimationActiondirection
	 *            0 - fromRight out动画 1 - toLeft in动画
	 * 
	 */

	protected Animation m_animation;

	public void load_start_Animation(final CBlock B,
			final int iAnimationActiondirection) {

		// The animation plays on B, not on this block: direction 0 slides B out to the right and 1
		// slides it in; any other value does nothing.
		if (iAnimationActiondirection == 0) {
			/*
			 * 将当前layout 消失，以向右退屏的方式 R.anim.push_right_out_layout 为向右退屏的动画效果
			 */
			m_animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.push_right_out_layout);
			B.startAnimation(m_animation);
			B.requestFocus();

		} else if (iAnimationActiondirection == 1) {
			/*
			 * 将当前layout 出现，以向左进屏的方式
			 */
			m_animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.push_right_in_layout);
			B.startAnimation(m_animation);
			B.requestFocus(); // 获得焦点
		}

	}

	/**
	 * @param progress
	 *            15秒钟后关闭进度对话框
	 * 
	 */
	public void delayedClose(final ProgressDialog progress) {

		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one; after 15 s ProgressDismissTask runs with this block.
		new Handler().postDelayed(new ProgressDismissTask(this), 15000); // 延时15秒，关闭之

	}

	protected void delayedClose(final ProgressDialog progress, long miliseconds) {

		// Instead of a plain dismissal, this overload runs ProgressFailToastRunnable after the
		// given delay.
		Handler h = new Handler();

		Runnable r = new ProgressFailToastRunnable(this);
		h.postDelayed(r, miliseconds);

	}

	public void doRefreshData() {
		// The cached entry under getKey() is dropped first so the next request cannot be answered
		// from memory.
		MemoryCache.getInstance().remove(getKey());
		RequestData();
	}

	public void RequestData() {

		// Nothing happens until the first login reply has set loginReady. The progress dialog
		// appears only if StartSocket left m_bSocketed false and m_strRequestInfo is non-null; it
		// closes itself after 15 s.
		if (AppGlobal.loginReady == true) {
			StartSocket();
			if (m_bSocketed == false) {
				if (m_progress == null)
					InitProgressDialog();
				if (m_strRequestInfo != null && m_progress != null) {
					m_progress.setMessage(m_strRequestInfo);
					m_progress.show();
					delayedClose(m_progress);

				}

			}
		}

	}

	public void RequestLogin(boolean bShowDialog) {
		// Same flow as RequestData but starts the login request, and shows the dialog only when
		// bShowDialog is true.
		if (AppGlobal.loginReady == true) {
			StartLoginSocket();
			if (bShowDialog && m_bSocketed == false) {
				if (m_progress == null)
					InitProgressDialog();
				if (m_strRequestInfo != null && m_progress != null) {
					m_progress.setMessage(m_strRequestInfo);
					m_progress.show();
					delayedClose(m_progress);

				}

			}
		}
	}

	public void showProgress() {
		showProgress(m_strRequestInfo);
	}

	public void showProgress(String strInfo) {
		// Creates the dialog on demand; a null message shows nothing.
		if (m_progress == null) {
			InitProgressDialog();
		}
		if (strInfo != null && m_progress != null) {
			m_progress.setMessage(strInfo);
			m_progress.show();
			delayedClose(m_progress);

		}
	}

	public void dismissProgress() {
		if (m_progress != null) {
			m_progress.dismiss();
		}
	}

	public void SetBlockBack(CBlock bck) {
		m_blockBack = bck;
	}

	public View getViewById(int nId) {
		// Searches this block's subtree first and then the main activity's window, so a view
		// outside this block can be returned; the result is null if neither has the id.
		View v = findViewById(nId);
		if (v == null && CStock.instance != null)
			v = CStock.instance.findViewById(nId);
		return v;
	}

	public void InitProgressDialog() {
		// Idempotent: the dialog is created once, and a user cancel is routed to
		// BlockProgressCancelListener.
		if (m_progress == null) {
			m_progress = new ProgressDialog(getContext());
			m_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_progress.setIndeterminate(true);
			m_progress.setCancelable(true);
			// 加一个进度对话框取消选择
			m_progress.setOnCancelListener(new BlockProgressCancelListener(this));
		}
	}

	protected ListView createOneListView() {
		ListView lv = new ListView(this.getContext());
		lv.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		lv.setBackgroundColor(AppGlobal.backgroundColor);
		// A zero cache colour hint keeps the list from filling its background with a solid colour
		// while scrolling.
		lv.setCacheColorHint(0);
		lv.setVerticalFadingEdgeEnabled(false);

		return lv;
	}

	protected VRefreshListView createRefreshListView() {
		VRefreshListView lv = new VRefreshListView(this.getContext());
		lv.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		lv.setBackgroundColor(AppGlobal.backgroundColor);
		lv.setCacheColorHint(0);
		lv.setVerticalFadingEdgeEnabled(false);
		return lv;
	}

	/**
	 * 智选管理界面ListView视图创建
	 * 
	 * @return
	 */
	protected VDragdropListView createOneymListView() {
		// Inflated with the main activity's inflater and set to fill its parent in both
		// directions, unlike the other list factories, which wrap their height.
		VDragdropListView vdgl = (VDragdropListView) CStock.instance
				.getLayoutInflater().inflate(R.layout.cdrag_listview, null);
		vdgl.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		vdgl.setVerticalScrollBarEnabled(false);
		vdgl.setCacheColorHint(0x00000000);
		vdgl.setBackgroundResource(R.drawable.ystock_default_layout_item_bg_g);
		return vdgl;
	}

	protected TextView createOneSubTitle(String strTitle, int nImgId) {
		return createOneSubTitle(strTitle, AppGlobal.textColor, 1, 7, 1,
				7, nImgId);
	}

	protected TextView createOneSubTitle(String strTitle) {
		return createOneSubTitle(strTitle, AppGlobal.textColor, 1, 7, 1,
				7, R.attr.subtitle_style_two);
	}

	protected TextView createOneSubTitle(String strTitle, float fTextSize,
			int nColor, int nLeft, int nTop, int nRigth, int nBottom, int nImgId) {
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lllp.gravity = Gravity.TOP;
		lllp.topMargin = 0;
		lllp.leftMargin = 1;
		lllp.rightMargin = 1;
		lllp.bottomMargin = 0;
		TextView tvSubTitles = null;
		// A positive nImgId is used as the TextView's default style attribute, except for the
		// "自选管理" title, which always gets an unstyled view. Weight 1 makes sibling subtitles share
		// the width equally.
		if (nImgId > 0 && !"自选管理".equals(strTitle)) {
			tvSubTitles = new TextView(this.getContext(), null, nImgId);
		} else {
			tvSubTitles = new TextView(this.getContext());
		}
		tvSubTitles.setText(strTitle);
		lllp.weight = 1;
		tvSubTitles.setLayoutParams(lllp);
		tvSubTitles.setGravity(Gravity.CENTER);
		tvSubTitles.setTextSize(15.f);
		tvSubTitles.setMaxLines(1);
		tvSubTitles.setPadding(nLeft, nTop, nRigth, nBottom);

		return tvSubTitles;
	}

	protected TextView createOneSubTitle(String strTitle, int nColor,
			int nLeft, int nTop, int nRigth, int nBottom, int nImgId) {

		// The shared AppGlobal.fontHeight is passed as the text size.
		return createOneSubTitle(strTitle, AppGlobal.fontHeight, nColor,
				nLeft, nTop, nRigth, nBottom, nImgId);

	}

	protected TextView createOneSubTitle(String strTitle, int nLeft, int nRigth) {
		return createOneSubTitle(strTitle, AppGlobal.textColor, 2, nLeft,
				2, nRigth, R.attr.subtitle_style_one);
	}

	protected TextView createOneSubTitle(String strTitle, float fTextSize,
			int nLeft, int nRigth, int nImgId) {
		return createOneSubTitle(strTitle, fTextSize,
				AppGlobal.textColor, 2, nLeft, 2, nRigth,
				nImgId);
	}

	protected TextView createOneSubTitle(String strTitle, float fTextSize,
			int nLeft, int nRigth) {
		return createOneSubTitle(strTitle, fTextSize,
				AppGlobal.textColor, 2, nLeft, 2, nRigth,
				R.attr.subtitle_style_one);
	}

	/**
	 * Base version reports success without changing anything.
	 */
	protected boolean SetSubTitleBar() {
		return true;
	}

	// ----------------------------------------------------
	// Menu Bar.
	// ----------------------------------------------------

	public int m_selectedMenuItem = -1;

	public void setSelection(int position) {
		// An out-of-range position leaves the current selection as it was; otherwise exactly the
		// chosen child is selected.
		if (m_MenuBar == null || m_MenuBar.getChildAt(position) == null) {
			return;
		}
		m_selectedMenuItem = position;
		for (int i = 0; i < m_MenuBar.getChildCount(); i++) {
			if (i == position) {
				m_MenuBar.getChildAt(i).setSelected(true);
			} else {
				m_MenuBar.getChildAt(i).setSelected(false);
			}
		}
	}

	public void setSelection(View view) {
		// If the view is not a child of the bar, every child is deselected and m_selectedMenuItem
		// keeps its old value.
		if (m_MenuBar == null || view == null) {
			return;
		}
		for (int i = 0; i < m_MenuBar.getChildCount(); i++) {
			View child = m_MenuBar.getChildAt(i);
			if (child.equals(view)) {
				child.setSelected(true);
				m_selectedMenuItem = i;
			} else {
				child.setSelected(false);
			}
		}
	}

	public boolean SetMenuBar() {
		// The first call finds the bar, clears its children and sets its background; later calls
		// drop the item references and clear the bar's items. The optional, analyst and user items
		// are then added in that order, and the item from getSelectMenuBar is highlighted. It
		// returns true even when no bar exists.
		if (m_MenuBar == null) {
			m_MenuBar = (CMenuBar) getViewById(R.id.c_menubar);
			if (m_MenuBar == null) {
				return true;
			}
			m_MenuBar.removeAllViews();
			m_MenuBar.setBackgroundResource(R.drawable.mbar);
		} else {
			resetMenuBarState();

		}

		initOptionalOfMenubar();
		initAnalystOfMenubar();
		initUserOfMenubar();
		setSelection(getSelectMenuBar());
		return true;
	}

	public View getSelectMenuBar() {

		// Subclasses override this to choose the highlighted item; the base highlights the analyst
		// item.
		return m_rlAnalyst;
	}

	public void resetMenuBarState() {
		// Nulling the references lets the init methods build fresh items; this needs m_MenuBar to
		// be non-null because it calls clearItems.
		m_rlOptional = null;
		m_rlMarket = null;
		m_rlUser = null;
		m_rlExplore = null;
		m_rlChooseStock = null;
		m_rlShook = null;
		m_rlAnalyst = null;
		m_MenuBar.clearItems();
	}

	private void initChooseStockOfMenuBar() {
		return;
	}

	private void initExploreOfMenuBar() {
		return;
	}

	public RelativeLayout m_rlOptional = null;
	public RelativeLayout m_rlAnalyst = null;
	public RelativeLayout m_rlUser = null;
	public RelativeLayout m_rlMarket = null;
	public RelativeLayout m_rlExplore = null;
	public RelativeLayout m_rlChooseStock = null;
	public RelativeLayout m_rlShook = null;
	protected RelativeLayout m_rlHome = null;
	protected RelativeLayout m_rlCapital = null;
	public RelativeLayout m_rlInfo = null;
	protected RelativeLayout m_rlJY = null;
	protected RelativeLayout m_rlSystem = null;

	private void initAnalystOfMenubar() {
		// Each init method builds its item only while its field is null, so calling SetMenuBar
		// twice does not duplicate items.
		if (m_rlAnalyst == null) {
			m_rlAnalyst = addMenuBar(-1, R.drawable.mbar_item_analyst);
			m_rlAnalyst.setOnClickListener(new AnalystClickListener(this));
		}
	}

	private void initUserOfMenubar() {
		if (m_rlUser == null) {
			m_rlUser = addMenuBar(-1, R.drawable.mbar_item_me);
			m_rlUser.setOnClickListener(new UserClickListener(this));
		}
	}

	private void initMarketOfMenubar() {
		if (m_rlMarket == null) {
			m_rlMarket = addMenuBar(-1, R.drawable.mbar_item_me);
			m_rlMarket.setOnClickListener(new MarketClickListener(this));
		}
	}

	private void initOptionalOfMenubar() {
		if (m_rlOptional == null) {
			m_rlOptional = addMenuBar(-1, R.drawable.mbar_item_optional);
			m_rlOptional.setOnClickListener(new OptionalClickListener(this));
		}
	}

	/**
	 * 按钮点击时控制消息点
	 * 
	 * @param layout
	 *            操作的父布局
	 * @param res
	 *            控制的消息点资源
	 */
	private void changeMenuBarDot(View layout, int res) {
		// No-op when the item has no red-dot view; a resource id of 0 or less hides the dot, and a
		// positive one shows it with that image.
		ImageView itemRedDot = (ImageView) layout
				.findViewById(R.id.item_redDot);
		if (itemRedDot != null) {
			if (res <= 0) {
				itemRedDot.setVisibility(View.GONE);
			} else {
				itemRedDot.setImageResource(res);
				itemRedDot.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Kept so that later calls reload the existing grid instead of switching to a new one.
	 */
	public CBlockGrid marketGrid = null;

	/**
	 * 行情栏目跳转<br>
	 * 
	 * @param back
	 *            返回
	 * @param type
	 *            类型
	 * @param name
	 *            行情列表名称
	 * @param value
	 *            参数
	 * @param time
	 *            时间
	 * @return
	 */
	protected CBlockGrid getMarketGridPage(CBlock back, short type,
			String name, short value, int time) {
		// Only the first call uses the arguments to open the grid; later calls ignore them and
		// just call reloadGrid.
		if (marketGrid == null) {
			marketGrid = (C_YStockGrid) SwitchBlock(R.layout.ystock_grid,
					R.id.c_block);

			marketGrid.openGridMode(back, type, name, value, time);
		} else {
			marketGrid.reloadGrid();
		}
		return marketGrid;
	}

	public CBlockGrid getMarketGridPage() {
		// Defaults: no back block, type 0, the "沪深" list name, value 0 and time 0.
		return getMarketGridPage(null, (short) 0, "沪深", (short) 0, 0);
	}

	public CBlockGrid optionalGrid = null;

	public CBlockGrid getOptionalGrid(CBlock back, short m, String name,
			short time, int value) {
		// The grid and its "zxglist" file cache are created once, but unlike the market grid it is
		// reopened with the given arguments on every call.
		if (optionalGrid == null) {
			optionalGrid = (C_YStockGrid) SwitchBlock(R.layout.ystock_grid,
					R.id.c_block);
			optionalGrid.setCache(new FileCache(getContext(), "zxglist"));

			optionalGrid.openGridMode(back, m, name, time, value);
		} else {
			optionalGrid.openGridMode(back, m, name, time, value);
		}
		return optionalGrid;
	}

	public void SetContentView() {
	}

	public View publicSwitchBlock(int layout, int layout2) {
		// Both SwitchBlock variants need AppContext.instance to be non-null.
		return AppContext.instance.switchBlock(layout, layout2);
	}

	public View SwitchBlock(int layout, int layout2) {
		return AppContext.instance.switchBlock(layout, layout2);
	}

	protected View SwitchBlock(int layout, int layout2, int orien) {
		return AppContext.instance.switchBlock(layout, layout2, orien);
	}

	public CBlockPager OnGoodsPager() {
		return OnGoodsPager(this);
	}

	public CBlockPager OnGoodsPager(CBlock blockBack) {
		// 市场行情
		return OnGoodsPager(blockBack, null);
	}

	public CBlockPager OnGoodsPager(CBlock blockBack, CGoods good) {
		int pagerType = -1;
		CBlockPager m_blockPager;

		// The caller must still push the returned pager with AddBlock. Goods are set before
		// InitBlock, and InitBlock and the back link run only when the pager's frame was found.
		m_blockPager = (CBlockPager) SwitchBlock(R.layout.ystock_goods_group,
				R.id.c_block);

		if (good != null) {
			m_blockPager.SetGoods(good);
		}

		if (m_blockPager.m_frame != null) {
			m_blockPager.InitBlock();
			m_blockPager.setBlockBack(blockBack);
		}

		if (AppGlobal.cursorC == AppGlobal.pageModeDefault) {
			if (AppGlobal.cursorF == 0) {
				pagerType = AppGlobal.cursorF;

			} else if (AppGlobal.cursorF == 1) {
				pagerType = 0;

			} else {
				pagerType = 2;
			}
		}
		return m_blockPager;
	}

	public void AddBlock(ViewGroup vg) {
		// The view must be a CBlock; anything else throws ClassCastException.
		AppContext.instance.pushBlock((CBlock) vg);
	}

	public void OnHomePage() {
		// Push is turned off both in the global flag and in the user's session before the analyst
		// essence page opens; its menu bar is built after it is pushed.
		AppGlobal.isPushEnabled = false;
		UserSession.getInstance(getActivity()).setPushEnabled(false);
		CBlock newBlock = (CBlock) SwitchBlock(
				R.layout.eresearch_analyst_essence, R.id.c_block);
		AddBlock(newBlock);
		if (newBlock != null) {
			newBlock.SetMenuBar();
		}
	}

	protected void OnBlockPage() {
	}

	public boolean needResume() {
		return false;
	}

	protected RelativeLayout addMenuBar(int width, int res) {
		if (m_MenuBar == null)
			return null;

		Activity act = null;
		if (getContext() instanceof Activity) {
			act = (Activity) getContext();
		} else {
			act = null;
		}

		// Fill-parent size with weight 1 and centre gravity makes every item take an equal share
		// of the bar.
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		lllp.weight = 1.0f;
		lllp.gravity = Gravity.CENTER;
		// The item comes from the ystock_menu_item layout, and the icon is set on its
		// item_title_big image.
		RelativeLayout rl = (RelativeLayout) act.getLayoutInflater().inflate(
				R.layout.ystock_menu_item, null);
		rl.setLayoutParams(lllp);

		ImageView img_big = (ImageView) rl.findViewById(R.id.item_title_big);
		img_big.setImageResource(res);
		m_MenuBar.addItem(rl);
		return rl;
	}

	protected RelativeLayout addRelativeBar(String name) {
		if (m_MenuBar == null)
			return null;

		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

		lllp.weight = 1.0f;
		lllp.gravity = Gravity.CENTER;
		// The text sits centred in a RelativeLayout styled with menubar_style; without an Activity
		// context a plain TextView replaces the inflated one.
		RelativeLayout rl = new RelativeLayout(getContext(), null,
				R.attr.menubar_style);
		rl.setLayoutParams(lllp);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
		Activity act = null;
		if (getContext() instanceof Activity) {
			act = (Activity) getContext();
		} else {
			act = null;
		}
		TextView tx = null;
		if (act != null) {
			tx = (TextView) act.getLayoutInflater().inflate(
					R.layout.ystock_relativebar_text, null);
		} else {
			tx = new TextView(getContext());
		}
		tx.setText(name);
		tx.setLayoutParams(rllp);
		rl.addView(tx);
		m_MenuBar.addItem(rl);
		return rl;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputes the stored size and the shared line height on every size change.
		Size();
	}

	public void Size() {
		m_nScreenHeight = getHeight();
		m_nScreenWidth = getWidth();
		setTextSize(m_paint, AppGlobal.fontHeight);
		// m_nLineHeight is static, so any block's resize changes the value every block and
		// ScrollInfoThread use.
		m_nLineHeight = m_paint.getFontMetrics().bottom
				- m_paint.getFontMetrics().top;
	}

	/**
	 * Placeholder sizes used until the first onSizeChanged call.
	 */
	public int m_nScreenWidth = 320;
	public int m_nScreenHeight = 355;
	protected int m_nCacheRefreshTime = 100000;

	// ----------------------------------------------------
	// Title Bar
	// ----------------------------------------------------
	protected CTitleBar m_titBar = null;
	protected CSubTitleBar m_SubTitleBar = null;
	/**
	 * The message for progress dialogs; setting it to null stops RequestData and RequestLogin from
	 * showing one.
	 */
	public String m_strRequestInfo = "正在请求数据...";
	protected AlertDialog m_NetworkDialog = null;
	public TextView m_TitleView = null;
	public TextView m_tvTitleText1 = null;
	public TextView m_tvTitleText2 = null;
	public ImageButton m_CxgpView = null;
	public TextView m_logoImg = null;

	protected void SetBlockTitle(String strTitle) {
	}

	// ----------------------------------------------------
	public CBlock m_blockBack = null;
	public ViewGroup m_frame = null;
	public int m_nFrameLayoutId = -1;

	protected CBlock m_blockReturn = null;

	protected CScrollTextView m_scrollview = null;

	protected boolean m_bTitle = true; // 是否需要显示标题
	public String m_strBlockTitle = "";

	protected String m_strOK = "确认";
	protected String m_strCancel = "取消";

	/**
	 * Starts non-null, but SetGoods(CGoods) can replace it with null.
	 */
	public CGoods m_goods = new CGoods();
	protected boolean m_bCanSetGoods = false;
	protected boolean m_bOutofTest = false;
	protected String m_strOutofTest = "";

	/**
	 * StartSocket and StartLoginSocket return early while this is true and the current client is
	 * not yet handled. DisConnected and OnStopUpdate set it, and resetSocket clears it.
	 */
	public boolean m_bSocketed = false;
	/**
	 * Forces the next start to create a request even when the data type is 0; each start clears
	 * it.
	 */
	public boolean m_bJustIO = false;

	public boolean m_bNeedToUpdateZXG = false;

	protected HttpResponse2 m_httpClient = null;

	public boolean m_afterLogin_to_get_quote = false;
	public boolean m_afterLogin_to_log = false;
	public boolean m_bDoLogin = false;

	boolean m_bShowScroll = false;

	// 五秒定时器
	protected FiveSecondThread m_thread5Second = null;

	protected boolean m_bShowMainInfo = false;
	protected int m_nMainInfoGoodsID = 0;

	// ----------------------------------------------------
	// M Bar
	// ----------------------------------------------------
	protected CMenuBar m_MenuBar = null;
	protected int m_nLayoutId = -1;
	protected boolean m_bNumButton = false;
	protected boolean m_bCanNegative = false;
	protected boolean m_bKeyboard = false; // 是否绘制键盘
	protected boolean m_bShowKBButton = true; // 是否显示键盘切换按钮
	public boolean m_bNetDestroy = false;
	protected int rNetworkSelected_tmp = -1;

	protected boolean m_disConnectDigShown = false;

	public LinearLayout layoutPopupMenu = null;
	public FoundGoodItem buy_goodStock = null;

	public void onPushReceiver(Map<String, ?> map) {

	}

	/**
	 * Animates the scroll offset through the static fields. While m_nYOffset is below the line
	 * height it sleeps 100 ms and adds 2, so with a height of 26 from offset 0 it takes 13 steps,
	 * about 1.3 s. After that it sleeps 500 ms per step and increments m_nInfoStart, which jumps
	 * to 999 once it runs more than 5 ahead of m_nInfoDrawStart.
	 */
	public static class ScrollInfoThread extends Thread {
		public boolean stopRequested = false;

		@Override
		public void run() {
			try {
				while (true) {
					if (m_nYOffset >= m_nLineHeight) {
						sleep(500);
					} else {
						sleep(100);
					}
					// stopRequested is checked after each sleep, so a stop takes effect within one
					// sleep; an interrupt leaves the loop through the empty catch.
					if (stopRequested)
						return;
					if (m_nYOffset < m_nLineHeight) {
						m_nYOffset += 2;
					} else {
						m_nInfoStart++;
					}
					if (m_nInfoStart - m_nInfoDrawStart > 5)
						m_nInfoStart = 999;
				}
			} catch (Exception e) {
			}
		}
	}

	public void resetSocket() {
		m_bSocketed = false;
	}

	public ymEditBox m_ymEditBox = null;

	protected boolean OperationTip(CBlock block, int result,
			final String message, short operationType,
			final String operationName) {

		// Nothing is shown while the app is in the background. Result 2 shows a toast, with a
		// default login-failure text when message is null, and result 102 opens the update dialog.
		// The method returns true in every case.
		if (CStock.isForeground) {
			if (result == 2) {
				if (message == null)
					Toast.makeText(this.getContext(), "登录失败，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(this.getContext(), message,
							Toast.LENGTH_SHORT).show();

			} else if (result == 102) {
				showUpdateDialog(message);
			}
		}

		return true;
	}

	protected void ShowAboutAfterLogin() {
	}

	@SuppressWarnings("deprecation")
	private void showUpdateDialog(String message) {
		// newVersionAvailable is set by ReadLogin when the server version is higher; otherwise an
		// alert says the installed version is already the latest.
		if (AppGlobal.newVersionAvailable) {
			AlertDialog.Builder aB = new AlertDialog.Builder(getContext());

			aB.setTitle("更新提示").setMessage(message)
					.setPositiveButton("确定", new LogoutDialogListener(this))
					.setNegativeButton("取消", new DismissDialogListener(this));
			AlertDialog a = aB.create();
			a.show();
		} else {
			ShowAlert("提示", "您的版本已经是最新版本。", "确定", false);
		}
	}

	/**
	 * Read from the login reply and sent back in WriteRollInfoData.
	 */
	public static int m_nOnlineDays = 0;

	// ----------------------------------------------------
	// Add ZiXuanGu
	// ----------------------------------------------------

	public void OperateZXG(final int nGoodsID, final String strName,
			final short nAction,
			CBlockAddZXG.ZxgFinishListener zxgFinishListener) {

		// The work is delegated to a new CBlockAddZXG, which makes the request and shows its own
		// progress; the listener receives the result.
		final CBlockAddZXG asyncRun = new CBlockAddZXG(getContext());
		asyncRun.setListener(zxgFinishListener);
		asyncRun.initAddZXG(this, nAction, nGoodsID, strName, true);

		asyncRun.setNeedRequest(true);

		asyncRun.showProgress2();
	}

	/*
	 * 自选股的本地操作接口
	 * 
	 * @param: nGoodsID 股票id strName 股票名称 nAction 自选股操作--1，添加，2，删除
	 * 
	 * @return: boolean nGoodsID 为0时返回false，否则为true
	 */

	public boolean saveZXG(int nGoodsID, short action, boolean showZxgDialog) {
		return saveZXG(nGoodsID, "", action, showZxgDialog);
	}

	public boolean saveZXG(int nGoodsID, String strName, short nAction,
			boolean showZxgDialog) {
		// An id of 0 is rejected with false. An existing id with action 1 is renamed when strName
		// is non-empty; an existing id with action 2 is removed; an absent id with action 1 is
		// appended. Any other combination, such as an absent id with action 2, leaves the list
		// unchanged but it is still written back.
		if (nGoodsID == 0)
			return false;

		Integer GoodsID = new Integer(nGoodsID);
		int offset = AppGlobal.indexOfGoodsId(AppGlobal.recentGoodsList,
				GoodsID.intValue());
		if (offset >= 0) {
			if (nAction == 1) // 存在并且属于"添加"操作
			{
				CGoodsName pStockGoodsName = AppGlobal.recentGoodsList
						.get(offset);
				if (strName != null && strName.length() > 0) {
					pStockGoodsName.m_strName = strName;
				}
			} else if (nAction == 2) // 存在并且属于"删除"操作
			{
				AppGlobal.recentGoodsList.removeElementAt(offset);
			}

		} else {
			if (nAction == 1) // 不存在并且属于"添加"操作
			{
				CGoodsName pStockGoodsName = new CGoodsName(GoodsID.intValue(),
						strName);
				AppGlobal.recentGoodsList.addElement(pStockGoodsName);
			}
		}

		// Logged-in users' lists are stored under "ZXGNAME" and guests' lists under "ULZXGNAME",
		// so the two never overwrite each other.
		if (UserSession.getInstance(getActivity()).isLoginUser()) {
			CStock.instance.writeGoodsNames("ZXGNAME",
					AppGlobal.recentGoodsList);
		} else {
			CStock.instance.writeGoodsNames("ULZXGNAME",
					AppGlobal.recentGoodsList);
		}

		// Grid cache entries are cleared so grids reload the changed list, and the push service is
		// asked to upload it.
		doResetCacheByGridName();

		System.out.println("------>[saveZXG]local operation zxg success");
		// 请求推送更新
		requestPushZXGRefresh();
		return true;
	}

	public void paint(Canvas c) {
		// Called from onDraw; a ViewGroup skips onDraw unless it has a background or will-not-draw
		// is turned off.
		BeforeDraw(c);
		OnDraw(c);
	}

	protected void OnDraw(Canvas c) {
	}

	// -------------------------------------------------------------------
	// view
	// -------------------------------------------------------------------

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 清除查找临时文字
			CBlock.ggSearchTextTemp = "";
			// The back key always clears the search text and is always consumed. It closes an open
			// search dialog first; otherwise, on the add-watchlist screen, checkSaveZXGOperation
			// may take over with a KeyDownTask that replays the key, and if not, the app goes back
			// one block.
			if (m_SearchDialog != null && m_SearchDialog.isShowing()) {
				m_SearchDialog.dismiss();
				m_SearchDialog = null;
			} else {
				if (this instanceof CBlockAddZXG) {
					CBlockAddZXG.searchText = "";
				}

				if ((this instanceof CBlockAddZXG)
						&& checkSaveZXGOperation(new KeyDownTask(this, keyCode,
								event))) {
					return true;
				}
				AppContext.instance.goBack();
			}
			return true;

		}
		return false;
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
		// The three pointer methods only forward to the OnMouse hooks.
		OnMouseDown(x, y);
	}

	public void pointerDragged(int x, int y) {
		OnMouseMove(x, y);
	}

	public void pointerReleased(int x, int y) {
		OnMouseUp(x, y);
	}

	protected void BeforeDraw(Canvas c) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint(canvas);
	}

	protected void DrawBlock(Canvas c) {
	}

	protected void OnKeyDown(int keyCode) {
	}

	public void OnInput(String strText) {
		// "000000" marks the settings and keys dirty and does nothing else.
		if (strText.equals("000000")) {
			AppGlobal.settingDirty = true;
			AppGlobal.keysDirty = true;
			return;
		}

		CBlock.ggSearchTextTemp = "";

		// "345678" shows an alert listing the data source, version, platform, session, telephony
		// fields and Build fields.
		if (strText.equals("345678"))
		{
			String strInfo = "";
			strInfo += AppGlobal.dataSourceList
					.get(AppGlobal.dataSourceIndex);
			strInfo += "\nVersion=";
			strInfo += AppGlobal.appVersionCode;
			strInfo += "\n";
			strInfo += AppGlobal.platformName;
			strInfo += "\nIMEI=";
			strInfo += AppGlobal.userSession;
			strInfo += "\nMobileOS=";
			strInfo += 10;

			TelephonyManager tm = (TelephonyManager) this.getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				strInfo += "\n";
				strInfo += "DeviceId(IMEI) = " + tm.getDeviceId() + "\n";
				strInfo += "SubscriberId(IMSI) = " + tm.getSubscriberId() + "\n";
				strInfo += "DeviceSoftwareVersion = "
						+ tm.getDeviceSoftwareVersion() + "\n";
				strInfo += "Line1Number = " + tm.getLine1Number() + "\n";
				strInfo += "NetworkCountryIso = " + tm.getNetworkCountryIso()
						+ "\n";
				strInfo += "NetworkOperator = " + tm.getNetworkOperator() + "\n";
				strInfo += "NetworkOperatorName = "
						+ tm.getNetworkOperatorName() + "\n";
				strInfo += "NetworkType = " + tm.getNetworkType() + "\n";
				strInfo += "PhoneType = " + tm.getPhoneType() + "\n";
				strInfo += "SimCountryIso = " + tm.getSimCountryIso() + "\n";
				strInfo += "SimOperator = " + tm.getSimOperator() + "\n";
				strInfo += "SimOperatorName = " + tm.getSimOperatorName() + "\n";
				strInfo += "SimSerialNumber = " + tm.getSimSerialNumber() + "\n";
				strInfo += "SimState = " + tm.getSimState() + "\n";
				strInfo += "VoiceMailNumber = " + tm.getVoiceMailNumber() + "\n";
			}

			StringBuilder strBuff = new StringBuilder();
			strBuff.append("PRODUCT ").append(Build.PRODUCT).append("\n");
			strBuff.append("BOARD ").append(Build.BOARD).append("\n");
			strBuff.append("BRAND ").append(Build.BRAND).append("\n");
			strBuff.append("CPU_ABI ").append(Build.CPU_ABI).append("\n");
			strBuff.append("DEVICE ").append(Build.DEVICE).append("\n");
			strBuff.append("DISPLAY ").append(Build.DISPLAY).append("\n");
			strBuff.append("FINGERPRINT ").append(Build.FINGERPRINT)
					.append("\n");
			strBuff.append("HOST ").append(Build.HOST).append("\n");
			strBuff.append("ID ").append(Build.ID).append("\n");
			strBuff.append("MANUFACTURER ").append(Build.MANUFACTURER)
					.append("\n");
			strBuff.append("MODEL ").append(Build.MODEL).append("\n");
			strBuff.append("PRODUCT ").append(Build.PRODUCT).append("\n");
			strBuff.append("TAGS ").append(Build.TAGS).append("\n");
			strBuff.append("TIME ").append(Build.TIME).append("\n");
			strBuff.append("TYPE ").append(Build.TYPE).append("\n");
			strBuff.append("USER ").append(Build.USER).append("\n");
			strBuff.append("VCODENAME  ").append(Build.VERSION.CODENAME)
					.append("\n");
			strBuff.append("VINCREMENTAL  ")
					.append(Build.VERSION.INCREMENTAL).append("\n");
			strBuff.append("VRELEASE  ").append(Build.VERSION.RELEASE)
					.append("\n");
			strBuff.append("VSDK  ").append(Build.VERSION.SDK).append("\n");
			strBuff.append("VERSION_CODES BASE  ")
					.append(Build.VERSION_CODES.BASE).append("\n");
			strBuff.append("VERSION_CODES BASE_1_1  ")
					.append(Build.VERSION_CODES.BASE_1_1).append("\n");
			strBuff.append("VERSION_CODES CUR_DEVELOPMENT  ")
					.append(Build.VERSION_CODES.CUR_DEVELOPMENT).append("\n");
			strBuff.append("VERSION_CODES DONUT  ")
					.append(Build.VERSION_CODES.DONUT).append("\n");
			strBuff.append("VERSION_CODES CUPCAKE  ")
					.append(Build.VERSION_CODES.CUPCAKE).append("\n");

			ShowAlert(strInfo + strBuff.toString(), "确定");
			return;
		}

		// Digit commands: "0" goes home, "03" and "04" open fixed goods, and "06" opens the
		// watchlist. Other codes starting with '0' fall through to the stock lookup below.
		if (AppGlobal.isAllDigits(strText)) {
			if (strText.equals("0")) {

				OnHomePage();
				return;
			} else if (strText.equals("03")) {

				CBlockGoods newBlock = OnGoodsPager(this);
				newBlock.SetGoods(1);
				AddBlock(newBlock);
				return;
			} else if (strText.equals("04")) {
				CBlockGoods newBlock = OnGoodsPager(this);
				newBlock.SetGoods(1399001);
				AddBlock(newBlock);
				return;
			} else if (strText.equals("06")) {
				// Before the watchlist is synced, a CBlockReadZXG request is started and no page
				// opens; afterwards the grid titled "我的自选" opens with type 12.
				if (!CBlockReadZXG.synced) {
					CBlock block = new CBlockReadZXG(getContext(), this);
					block.RequestData();
					return;
				} else {
					CBlockGrid blockGrid = (CBlockGrid) SwitchBlock(
							R.layout.cstock_grid, R.id.c_block);
					blockGrid.openGridTitled(null, "我的自选", (short) 12, "",
							(short) 0, 0);
					AddBlock(blockGrid);
					blockGrid.SetSubTitleBar();
				}
				return;

			} else if (strText.charAt(0) != '0') {
				// The switch maps the listed codes to grid types. Unlisted codes give -1 and are
				// looked up as a stock below.
				Integer iZSGID = Integer.valueOf(strText);
				short ntype = -1;
				String mMarketName = "";
				// Examples: "63" gives type 3, "30" gives -14 with the "创业板" name, and "619" gives
				// 19 with the name taken from marketNames[19].
				switch (iZSGID) {
				case 60:
					ntype = 0;
					break;
				case 61:
					ntype = 1;
					break;
				case 62:
					ntype = 2;
					break;
				case 63:
					ntype = 3;
					break;
				case 64:
					ntype = 4;
					break;
				case 65:
					ntype = 5;
					break;
				case 66:
					ntype = 6;
					break;
				case 67:
					ntype = 7;
					break;
				case 68:
					ntype = 8;
					break;

				case 69:
					ntype = 9;
					break;
				case 30:
					mMarketName = "创业板";
					ntype = -14;
					break;
				case 610:
					ntype = 10;
					break;
				case 619:
					ntype = 19;
					mMarketName = AppGlobal.marketNames[19];
					break;
				case 999:
					ntype = 21;
					mMarketName = AppGlobal.marketNames[21];
					break;
				default:
					ntype = -1;
					break;
				}

				// Types 0 to 22 and -14 open a ranking grid; type 19 passes -1 as the fifth
				// argument and every other type passes 42. For example, "610" opens type 10 with
				// 42.
				if ((ntype >= 0 && ntype <= 22) || (ntype == -14)) {
					CBlockGrid blockGrid = (CBlockGrid) SwitchBlock(
							R.layout.cstock_grid, R.id.c_block);
					blockGrid.openGridTitled(
							null,
							"涨跌排名",
							ntype,
							mMarketName,
							ntype == 19 ? (short) -1
									: (short) 42, 0);
					AddBlock(blockGrid);
					return;
				}

			}
		}

		// "HK00700" has its 'K' at index 1, so the text from index 2, "00700", replaces strText
		// because it is all digits; if the rest is not all digits, strText is left unchanged.
		if (strText.indexOf("HK") == 0) {
			String goodsCodeForStr = "";
			int position = strText.indexOf("K");
			if (position > 0 && (position < strText.length())) {
				position++;
				goodsCodeForStr = strText.substring(position);
				if (goodsCodeForStr != null && goodsCodeForStr.length() > 0)
					goodsCodeForStr = goodsCodeForStr.trim();
				if (AppGlobal.isAllDigits(goodsCodeForStr)) {
					strText = goodsCodeForStr;
				}
			}
		} else if (strText.indexOf("H") == 0) {
			// "H600000" becomes "600000" in the same way; this branch runs only when the text does
			// not start with "HK".
			String goodsCodeForStr = "";
			int position = strText.indexOf("H");
			if (position >= 0 && (position < strText.length())) {
				position++;
				goodsCodeForStr = strText.substring(position);
				if (goodsCodeForStr != null && goodsCodeForStr.length() > 0)
					goodsCodeForStr = goodsCodeForStr.trim();
				if (AppGlobal.isAllDigits(goodsCodeForStr)) {
					strText = goodsCodeForStr;
				}
			}
		}

		// A stock's code or pinyin initials: the first goods found opens its page.
		ArrayList<CGoodsName> found = startSearch(strText);
		// startSearch never returns null; with no match, nothing opens.
		if (found.size() > 0) {
			CBlockGoods newBlock = OnGoodsPager(this);
			newBlock.SetGoods(found.get(0).m_nGoodsID);
			AddBlock(newBlock);
		}
	}

	public CGoods GetGoods() {
		return m_goods;
	}

	public CStock getActivity() {
		// Throws ClassCastException if the context is not the CStock activity.
		return (CStock) getContext();
	}

	// ----------------------------------------------------
	// Data Interface
	// ----------------------------------------------------

	public int GetDataLength() {
		return 0;
	}

	/**
	 * A data type of 0 makes StartSocket create no request unless m_bJustIO is set, so only
	 * subclasses that override this issue data requests.
	 */
	public short GetDataType() {
		return 0;
	}

	public short GetIOType() {
		return 0;
	}

	public boolean ReadData(DataInputStream data, HttpResponse2 socket) {
		return true;
	}

	public void WriteData(DataOutputStream data) {

	}

	public void SetGoods(int nGoodsID) {
		// Reuses the existing goods object, changes only its id, reinitialises it and then calls
		// InitData.
		m_goods.m_nGoodsID = nGoodsID;
		m_goods.Initial();
		InitData();
	}

	public void SetGoods(CGoods goods) {
		// Replaces the goods object. With null, Initial is skipped but InitData still runs.
		m_goods = goods;
		if (m_goods != null)
			m_goods.Initial();
		InitData();
	}

	public void InitData() {
	}

	public void ReSetData() {
		InitData();
	}

	protected int GetMenuItem() {
		return -1;
	}

	public boolean MustLogin() {
		return false;
	}

	public void StartLoginSocket() {
		// Returns while a started request is still unhandled. Otherwise the old client is
		// cancelled first and m_bNetDestroy cleared; the base login data type is 115, so the
		// request goes out with the false flag.
		if (m_bSocketed && m_httpClient != null && !m_httpClient.handled) {
			return;
		}

		StopSocket();
		m_bNetDestroy = false;

		if (m_bJustIO == false && GetLoginDataType() == 0)
			return;
		m_bJustIO = false;
		m_httpClient = new HttpResponse2(getActivity(),
				AppGlobal.clientFlags, false, this);
		m_httpClient.action();
	}

	public void StartSocket() {
		// An empty data-source list means no login reply has filled it yet, so the quote request
		// is deferred by flagging m_afterLogin_to_get_quote and logging in instead.
		if (AppGlobal.dataSourceList.size() == 0) {
			m_afterLogin_to_get_quote = true; // 还没有登录
			StartLoginSocket();
			return;
		}
		if (m_bSocketed && m_httpClient != null && !m_httpClient.handled) {
			return;
		}

		StopSocket();
		m_bNetDestroy = false;

		if (m_bJustIO == false && GetDataType() == 0)
			return;
		m_bJustIO = false;
		m_httpClient = new HttpResponse2(getActivity(),
				AppGlobal.clientFlags, true, this);
		m_httpClient.action();

	}

	protected boolean cantConnect() {
		// Offline mode counts as not connectable. Otherwise the result is true when there is no
		// active network or the active one reports it is unavailable.
		if (AppGlobal.isOfflineMode) {
			return true;
		}
		if (m_connManager == null)
			m_connManager = (ConnectivityManager) getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (m_connManager.getActiveNetworkInfo() != null)
			return !m_connManager.getActiveNetworkInfo().isAvailable();
		else
			return !(m_connManager.getActiveNetworkInfo() != null);
	}

	public void StopSocket() {
		// m_bNetDestroy stays true until the next start clears it; the client is cancelled and
		// dropped so a later start builds a new one.
		StopOneSecond();
		m_bNetDestroy = true;

		if (m_httpClient != null) {
			m_httpClient.set_cancel();
			m_httpClient = null;
		}

	}

	public void DisConnected() {
		// Posting through the handler runs the error task on the handler's thread.
		m_bSocketed = true;
		if (m_handler == null)
			isNeedShowNeetErrorDialog = true;
		else if (isNeedShowNeetErrorDialog)
			m_handler.post(new NetworkErrorTask(this));
	}

	public void ConnectError() {
		// Posts through m_handler, which the field initialiser binds to the thread that
		// constructed the block.
		m_handler.post(new NetworkDialogTask(this));
	}

	// ---------------------------------------------

	class OneSecondThread extends Thread {
		/**
		 * Checked before each one-second sleep, so a stop request waits at most one more tick.
		 */
		protected boolean stopRequested = false;

		public void run() {
			try {
				while (true) {
					if (stopRequested)
						return;
					sleep(1000);
					OneSecond();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void StartOneSecond() {

	}

	public void StopOneSecond() {

	}

	protected void OneSecond() {
		// Counts ticks in a static field shared by all blocks.
		m_nSecondCount++;
	}

	// ---------------------------------------------

	class FiveSecondThread extends Thread {
		@Override
		public void run() {
			try {
				sleep(5000);
				// One-shot timer: On5Second runs on this background thread and only if this is
				// still the current timer, so calling Start5Second again makes the older timer
				// wake and do nothing.
				if (m_thread5Second == this) {
					On5Second();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void Start5Second() {
		m_thread5Second = new FiveSecondThread();
		m_thread5Second.start();
	}

	protected void On5Second() {

	}

	// ---------------------------------------------

	public void ReadLogin(DataInputStream data, HttpResponse2 socket) {
		try {
			short lastRequestCode;
			int loginResult = 1;
			String msgResult = null;
			String strLoginPage = null;
			short loginState = 0;

			// Set at the start, so even a failed login lets RequestData proceed later. The reply
			// starts with a request code and a message string.
			AppGlobal.loginReady = true;
			m_bDoLogin = false;

			lastRequestCode = data.readShort();
			// 错误信息
			msgResult = AppGlobal.readShortLengthString(data);
			AppGlobal.lastRequestCode = lastRequestCode;

			// A negative code means failure: credentials are cleared and the result is 2. A
			// positive code with the network enabled clears them the same way but keeps result 1.
			// A positive code with the network disabled gives result 0. Code 0 reads the success
			// payload field by field in the server's order.
			if (lastRequestCode < 0) {
				socket.handled = true;
				StopSocket();
				loginResult = 2;
				AppGlobal.isLoggedIn = false;
				AppGlobal.userPhone = "";
				AppGlobal.userCode = "";

				if (AppGlobal.loginState != 0) {
					AppGlobal.loadSettingsFromDb(CStock.instance);
					loginState = 0;
				}
			} else if (lastRequestCode > 0 && AppGlobal.isNetworkEnabled) {
				socket.handled = true;
				StopSocket();
				AppGlobal.isLoggedIn = false;
				AppGlobal.userPhone = "";
				AppGlobal.userCode = "";

				if (AppGlobal.loginState != 0) {
					AppGlobal.loadSettingsFromDb(CStock.instance);
					loginState = 0;
				}
			} else if (lastRequestCode == 0) {
				// 登录状态
				short serverLoginState = data.readShort();
				// Server states 1 and -1 both turn the network flag on.
				if ((serverLoginState == 1) || (serverLoginState == -1)) {
					AppGlobal.isNetworkEnabled = true;
				}

				// 登录返回之后的提示
				strLoginPage = AppGlobal.readShortLengthString(data);

				AppGlobal.clientFlags = data.readInt();

				// data source
				String ds = AppGlobal.readShortLengthString(data);
				// The two data-source strings are read only to be logged; the list is filled with
				// two fixed host names.
				AppGlobal.dataSourceList.clear();
				AppGlobal.dataSourceList.add("mds-lt.quote.example");
				Logger.error("CBlock", "yc=hq-login --- ds_1: " + ds);
				ds = AppGlobal.readShortLengthString(data);
				AppGlobal.dataSourceList.add("mds-dx.quote.example");
				Logger.error("CBlock", "yc=hq-login --- ds_2: " + ds);

				// 服务器注册的客户订阅天数
				m_nOnlineDays = data.readInt();
				int nMajor = data.readInt();
				int nMinor = data.readInt();
				int nSubMinor = data.readInt();
				// 订阅号
				String strLoginkey = AppGlobal.readShortLengthString(data);
				// An empty key keeps the previous session.
				if (strLoginkey.length() > 0) {
					AppGlobal.userSession = strLoginkey;
				}

				// A server state of -1 is adopted only when the local loginState is 0 or less.
				// With server -1 and local 2, loginState stays 0, so isLoggedIn becomes true; with
				// server -1 and local 0, it becomes -1 and isLoggedIn is not set.
				if (serverLoginState != -1 || AppGlobal.loginState <= 0) {
					loginState = serverLoginState;
				}
				if (loginState != -1) {
					AppGlobal.isLoggedIn = true;
				}

				if (m_sIsTest != 1 && m_sIsTest != 0) {
					m_bFreeVersion = true;
				} else {
					m_bFreeVersion = false;
				}

				AppGlobal.mySetsDirty = true;
				CStock.instance.saveSettings();

				loginResult = 101;

				// Versions are packed as major*10000 + minor*100 + sub. For example, 2.5.5 gives
				// 20505, which is above 20504 and so offers an update (result 102). newVersionAvailable
				// set here is what makes showUpdateDialog show the download prompt.
				if (nMajor * 10000 + nMinor * 100 + nSubMinor > 20504) {
					AppGlobal.newVersionAvailable = true;
					msgResult = "\n目前服务器已有更新版本v"
							+ nMajor + "." + nMinor + "." + nSubMinor
							+ "，下载新版?";
					loginResult = 102;
				}

				AppGlobal.serverStatus = data.readInt();

				String strDragger = AppGlobal.readShortLengthString(data);
				System.out.println("login:" + strDragger);
				AppGlobal.parseWarningGroups(strDragger);

				resetPushLoginState();
			} else {
				loginResult = 0;
				loginState = 0;
			}

			// The LoginSuccessTask is posted only for a non-empty message. A version update always
			// supplies one, so result 102 is always shown.
			AppGlobal.proxyHost = null;
			if (msgResult.length() > 0) {
				socket.handled = true;

				m_handler.post(new LoginSuccessTask(this, loginResult,
						msgResult, loginState, strLoginPage));
			}
		} catch (Exception e) {
			// A short or broken reply stops parsing where it fails, leaving the fields already set
			// in place.
			e.printStackTrace();
		}
	}

	protected void resetData() {
		// The cache work runs on its own CacheThread.
		new CacheThread(this).start();
	}

	protected void resetGridData() {
		doResetCacheByGridName();
		doResetZXG();
	}

	public void doResetCacheByGridName() {
		AbstractCache c = getCache();
		if (c != null) {
			// Only entries matching CBlockGrid's simple name are removed; other blocks' cache
			// entries stay.
			c.removeMatching(CBlockGrid.class.getSimpleName());
		}

	}

	protected void doResetZXG() {
		if (AppGlobal.recentGoodsList != null) {
			// The watchlist is cleared only when loginState is non-zero.
			if (AppGlobal.loginState != 0) {
				AppGlobal.recentGoodsList.removeAllElements();
			}
		}
	}

	protected void downloadZXG(boolean isTimeToSync) {
		// Starts only when the list is not yet synced and the last login code was 0; the download
		// block returns to whatever block is current.
		if (!CBlockReadZXG.synced && AppGlobal.lastRequestCode == 0) {
			CBlock block = new C_YStockReadZXG(getContext(), this);
			block.m_blockBack = AppContext.instance.currentBlock;
			((C_YStockReadZXG) block).autoSync=true;
			block.StartSocket();
		}
	}
	
	public void forceDownloadZXG(boolean isTimeToSync){
		// Starts a sync download regardless of sync state, marking it as needing sync.
		C_YStockReadZXG block=new C_YStockReadZXG(this.getContext(),this);
		block.setNeedSync(true);
		block.autoSync=isTimeToSync;
		block.StartSocket();
	}

	protected void reSetFromWidget() {
		CStock.instance.fromWidget = false;
	}

	protected boolean isFromWidget() {
		if (CStock.instance != null && CStock.instance.fromWidget
				&& CStock.blockLayoutId == R.layout.ystock_addzxg)
			return true;
		else
			return false;
	}

	private void offsetTimeAtStart() {
		// Blocks the calling thread until 1500 ms after startTimeMillis. With a start of 10000 and
		// now 10400 it sleeps 1100 ms; at 11300 only 200 remain, which is under 300, so it returns
		// at once.
		long currentTime = new Date().getTime();
		long t1 = AppGlobal.startTimeMillis;
		long t2 = 1500;
		long realOffset = (t1 + t2) - currentTime;

		if (realOffset >= 300) {
			try {
				Thread.sleep(realOffset);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	final void AfterLogin(boolean isTimeToSync) {
		// Blocks that are not ViewStateHandlers always force the download; ViewStateHandlers do so
		// only after a code-0 login, and are paused first.
		if (!(this instanceof ViewStateHandler)) {
			forceDownloadZXG(isTimeToSync);
		} else {
			if (AppGlobal.lastRequestCode == 0) {
				if (this instanceof ViewStateHandler)
					((ViewStateHandler) this).onPause();
				forceDownloadZXG(isTimeToSync);
			}
		}
	}

	final void afterLoginYJ() {
	}

	//注册广播
	public void registerBoradcastReceiver() {  
        // Called from the constructors; OnDestroy unregisters the receiver and ignores the error
        // if it was already removed.
        IntentFilter intentFilter=new IntentFilter();  
        intentFilter.addAction(ACTION_NAME);  
        getContext().registerReceiver(mBroadcastReceiver, intentFilter);
    } 

	private void gotoFatherView(FoundGoodItem item) {

	}

	/**
	 * Field initialisers run before a constructor's own statements, so the receiver exists when
	 * the constructor registers it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new LoginReceiver(this);  
 
	protected boolean isNeadOperationTip() {
		boolean isNeedOpTip = true;
		// The switch changes nothing, so the method always returns true.
		switch (AppGlobal.lastRequestCode) {
		case 2:
			break;
		case 102:
			break;
		}
		return isNeedOpTip;
	}

	protected void showToastLoginSuccess() {
		// The toast appears only for a logged-in user with a non-zero loginState.
		if (AppGlobal.isLoggedIn && AppGlobal.loginState != 0)
			Toast.makeText(this.getContext(), "您已实名登录成功", Toast.LENGTH_LONG)
					.show();
	}

	public String[] GetOperationName(short operationType) {
		String[] strOperationName = null;

		// Types 1 and -1 share labels, type 4 also overwrites m_strOK and m_strCancel, and any
		// unlisted type returns null.
		if (operationType == 0) {
			strOperationName = new String[] { "关闭" };
		} else if (operationType == 1 || operationType == -1) {
			strOperationName = new String[] { "马上注册", "跳过" };
		} else if (operationType == 2) {
			strOperationName = new String[] { "推荐", "跳过" };
		} else if (operationType == 3) {
			strOperationName = new String[] { "马上购买", "跳过" };
		} else if (operationType == 4) {
			m_strOK = "马上续费";
			m_strCancel = "跳过";
			strOperationName = new String[] { "马上续费", "跳过" };
		}
		else if (operationType == 5) {
			strOperationName = new String[] { "马上开通", "跳过" };
		}

		return strOperationName;
	}

	public void makeSure2Buy(String phoneNum) {
		AlertDialog.Builder aB = new AlertDialog.Builder(getContext());
		// Cancel only closes the dialog; confirm hands the number to CallPhoneListener.
		aB.setMessage("是否确认拨打" + phoneNum + "？").setCancelable(true)
				.setPositiveButton("确定", new CallPhoneListener(this, phoneNum))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 拔打电话
	 */
	protected void CallPhoneNum(String strNum) {
		String strUrl = "tel:" + strNum;

		try {
			// Starts a direct call to a tel: URI through the main activity; any failure, such as a
			// missing call permission, is only printed.
			Intent it = new Intent(Intent.ACTION_CALL, Uri.parse(strUrl));
			if (CStock.instance != null)
				CStock.instance.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void WriteLogin(DataOutputStream data) {
		try {
			String strPhone = AppGlobal.userPhone;
			String strPW = AppGlobal.userCode;

			// forceLoginOnce sends the stored credentials once even when they are not remembered,
			// and is reset here.
			if (AppGlobal.forceLoginOnce) {
				AppGlobal.forceLoginOnce = false;
			} else if (AppGlobal.rememberLogin == false) {
				strPhone = "";
				strPW = "";
			}

			// A phone with a session and loginState 0 gives state 1; any other phone case gives 2;
			// no phone gives 0. A second login with the same data therefore moves from 1 to 2.
			if (strPhone.length() > 0) {
				if (AppGlobal.userSession.length() > 0
						&& AppGlobal.loginState == 0) {
					AppGlobal.loginState = (short) 1;
				} else {
					AppGlobal.loginState = (short) 2;
				}
			} else {
				AppGlobal.loginState = (short) 0;
			}

			// The field order here must match GetLoginLength and the server's parser.
			data.writeShort(AppGlobal.loginState);
			data.writeInt(AppGlobal.clientFlags);
			AppGlobal.writeShortLengthString(data, AppGlobal.userSession);
			AppGlobal.writeEncodedString(data, strPhone);
			AppGlobal.writeShortLengthString(data, strPW);
			data.writeInt(AppGlobal.appVersionCode);
			AppGlobal.writeShortLengthString(data, AppGlobal.platformName);
			data.writeInt(10);
			// The three ints 2, 5 and 4 pack to 20504 under major*10000+minor*100+sub, the same
			// threshold ReadLogin compares the server version against.
			data.writeInt(2);
			data.writeInt(5);
			data.writeInt(4);
			AppGlobal.writeShortLengthString(data, AppGlobal.lastMessage);
			data.writeInt(AppGlobal.productId);

			// ReadLogin clears this flag again.
			m_bDoLogin = true;
		} catch (Exception e) {
		}

	}

	public void WriteRegister(DataOutputStream data) {
		try {
			// Two ints make 8 bytes, which matches GetRegisterLength.
			data.writeInt(0xCF);
			data.writeInt(0);

		} catch (Exception e) {
		}

	}

	public short GetLoginIoType() {
		return 1;
	}

	public short GetRegisterIoType() {
		return 2;
	}
	
	/**
	 * Non-zero, so StartLoginSocket always issues the login request.
	 */
	public short GetLoginDataType() {
		return 115;
	}

	public short GetRegisterDataType() {
		return 3301;
	}

	/**
	 * It reads forceLoginOnce without resetting it, so it must run before WriteLogin; after
	 * WriteLogin resets the flag, unremembered credentials would drop out of the count and the
	 * length would no longer match the packet.
	 */
	public int GetLoginLength() {
		int nLength = 0;

		String strPhone = AppGlobal.userPhone;
		String strPW = AppGlobal.userCode;

		if (!AppGlobal.forceLoginOnce && AppGlobal.rememberLogin == false) {
			strPhone = "";
			strPW = "";
		}

		// The field sizes in write order are: 2 for the loginState short, 4 for clientFlags, the
		// session string, the encoded phone, the password, 4 for appVersionCode, the platform
		// name, 4*4 for the four fixed ints, lastMessage, and 4 for productId.
		nLength += 2;
		nLength += 4;
		nLength += AppGlobal.byteLengthOf(AppGlobal.userSession);
		nLength += AppGlobal.encodedLengthOf(strPhone);
		nLength += AppGlobal.byteLengthOf(strPW);
		nLength += 4;
		nLength += AppGlobal.byteLengthOf(AppGlobal.platformName);
		nLength += 4 * 4;
		nLength += AppGlobal.byteLengthOf(AppGlobal.lastMessage);
		nLength += 4;

		return nLength;
	}

	public int GetRegisterLength() {
		int len = 8;

		return len;
	}

	public void ShowBengBeng(String strTitle, String strMenu,
			int nTime) {

	}

	public void ShowBengBeng(String strTitle, String strMenu) {

	}

	// ----------------------------------------------------
	// Extra
	// ----------------------------------------------------

	protected void OnPicCurEvent(int nGoodsID, boolean bLandscape) {
		// Opens the goods pager for the id and pushes it.
		CBlockPager newBlock = OnGoodsPager(this);
		newBlock.SetGoods(nGoodsID);
		AddBlock(newBlock);
	}

	public static void ReadInfoData(DataInputStream data,
			DataRequestThread socket) {
		// The flag byte's bit 0 says whether a message block follows: 0x03 reads one and 0x02
		// skips it. The message goes to the current block's handler as a BengBengTask, and
		// identifier 3 adds a string that is read and discarded.
		try {
			byte infoByte = data.readByte();
			int identifier;
			if ((infoByte & 0x01) != 0) {
				int infoversion;
				int newmessageid;
				String title;
				String message;
				infoversion = data.readInt();
				if (AppContext.infoVersion != infoversion) {
					AppContext.infoVersion = infoversion;
					AppGlobal.settingDirty = true;
				}
				newmessageid = data.readInt();
				title = AppGlobal.readShortLengthString(data).trim();
				message = AppGlobal.readShortLengthString(data).trim();
				identifier = data.readInt();
				if (identifier == 3)
					AppGlobal.readShortLengthString(data);
				if (AppContext.instance != null
						&& AppContext.instance.currentBlock != null) {
					AppContext.instance.currentBlock.m_handler
							.post(new BengBengTask(title, message, newmessageid));

				}
			}

			// The previous time is kept for comparison; the current block then posts a
			// market-state check, and the last int goes to CGoods.HKtime.
			s_LastMarketTime = s_MarketTime;
			s_MarketTime = data.readInt();
			if (s_LastMarketTime == 0) // 第一次获取服务器时间
			{
				s_LastMarketTime = s_MarketTime;
			}
			if (AppContext.instance != null
					&& AppContext.instance.currentBlock != null) {
				AppContext.instance.currentBlock.checkOpen();
			}

			identifier = data.readInt();
			CGoods.HKtime(identifier);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void WriteInfoData(DataOutputStream data) {
		try {
			// Writes 4 bytes, the size GetInfoLength reports.
			data.writeInt(AppContext.infoVersion);

		} catch (Exception e) {
		}

	}

	protected boolean checkSaveZXGOperation(Runnable r) {
		// Subclasses return true to take over and run the runnable later; the base never
		// intercepts.
		return false;
	}

	private void checkOpen() {
		if (AppContext.instance.currentBlock == null) {
			return;
		}
		if (AppContext.instance.currentBlock == null)
			return;
		// Posts MarketCloseTask on the current block's handler.
		if (AppContext.instance.currentBlock != null
				&& AppContext.instance.currentBlock.m_handler != null)
			AppContext.instance.currentBlock.m_handler.post(new MarketCloseTask(
					this));
	}

	protected boolean isCloseMarket(int time) {
		boolean state = false;

		// Times are compared as hhmm values times 100. For futures, or grid group 19, trading is
		// open strictly between 91200 and 151800, except 113200 to 125800 inclusive: 100000 is
		// open and 120000 is closed.
		if (m_goods != null
				&& (m_goods.IsGZQH() || (this instanceof CBlockGrid && ((CBlockGrid) this).mGroupType == 19))) {
			if (time > 912 * 100 && time < 1518 * 100) {
				// 中间的休息时间
				if (time >= 1132 * 100 && time <= 1258 * 100) {
					state = true;
				}
			} else {
				state = true;
			}
		} else if (m_goods != null
				&& (m_goods.IsHK() || (this instanceof CBlockGrid && ((CBlockGrid) this).mGroupType == 20))) {
			// For Hong Kong, or grid group 20, version 1 is closed before 93000, after 160000, or
			// strictly between 120000 and 133000; version 2 ends the break at 130000. Any other
			// version leaves the state false, so it reads as open.
			if (CGoods.g_nHKTimeVer == 1) {
				if (time < 930 * 100 || time > 1600 * 100 || time > 1200 * 100
						&& time < 1330 * 100) {
					state = true;
				}

			}
			if (CGoods.g_nHKTimeVer == 2) {
				if (time < 930 * 100 || time > 1600 * 100 || (time > 1200 * 100)
						&& time < 1300 * 100) {
					state = true;
				}
			}
		} else {
			// All other goods are open strictly between 91300 and 150200 outside the 113200 to
			// 125800 break: 150000 is open and 150300 is closed.
			if (time > 913 * 100 && time < 1502 * 100
					&& (time < 1132 * 100 || time > 1258 * 100))
				return false;
			else
				return true;
		}

		return state;
	}

	protected boolean isOpenMarket(int time) {
		return !isCloseMarket(time);
	}

	/*
	 * 取下一条滚动信息，并把其后的一条存为默认滚动文字
	 */
	public static String GetNextRollInfo() {
		// With three items the calls return item 0, 1, 2 and then 0 again, and each call stores
		// the following item's title as the default. An index left out of range after the list
		// shrinks restarts at 0.
		String strText = "";
		Vector<CInfo> vRollInfo = m_vRollInfo;
		int iRollInfoCount;
		if (vRollInfo == null) {
			return m_strRollDefault;
		}

		iRollInfoCount = vRollInfo.size();
		if (iRollInfoCount == 0) {
			strText = m_strRollDefault;
		} else {
			m_nRollInfoId++;
			if (m_nRollInfoId >= iRollInfoCount || m_nRollInfoId < 0)
				m_nRollInfoId = 0;
			strText = vRollInfo.elementAt(m_nRollInfoId).m_strTitle;

			int nNextId = m_nRollInfoId + 1;
			if (nNextId >= iRollInfoCount || nNextId < 0)
				nNextId = 0;
			m_strRollDefault = vRollInfo.elementAt(nNextId).m_strTitle;
		}
		return strText;
	}

	public static void ReadRollInfoData(DataInputStream data,
			DataRequestThread socket) {
		try {
			int iCount;
			short infoType;
			infoType = data.readShort();

			// Bit 0 of the flag byte says whether a new list follows. The old list is cleared
			// before reading, so a failure in the middle leaves a partial list and the exception
			// is swallowed.
			if ((data.readByte() & 1) != 0) {

				CInfo pInfo;
				m_vRollInfo.removeAllElements();
				int infoversion = data.readInt();
				if (AppContext.rollInfoVersion != infoversion) {
					AppContext.rollInfoVersion = infoversion;
					AppGlobal.settingDirty = true;
				}
				// The count is a short, so a negative value adds no items. Each item is a long id,
				// an int, and three strings; titles are trimmed and "..." is added to each
				// summary.
				iCount = data.readShort();
				for (int i = 0; i < iCount; i++) {
					long iInfoID = data.readLong();
					int content = data.readInt();
					String strTitle = AppGlobal.readShortLengthString(data);
					String strTime = AppGlobal.readShortLengthString(data);
					String strSummary = AppGlobal.readShortLengthString(data);

					String strTemp = strTitle.trim();

					pInfo = new CInfo(infoType, 0, iInfoID, content,
							strTemp, strSummary + "...", false);

					pInfo.m_strTime = strTime;
					m_vRollInfo.addElement(pInfo);
				}
				// Resetting the offset to 0 puts ScrollInfoThread back into its fast 2 px steps.
				m_nInfoStart = 0;
				m_nYOffset = 0;
				m_iRollCurrentIndex = 0;
				StartDrawRollInfo();
			}
		} catch (Exception e) {
		}

	}

	public static void StartDrawRollInfo() {
	}

	public static void WriteRollInfoData(DataOutputStream data) {
		try {
			// Writes 4+1+4 = 9 bytes, and GetRollInfoLength reports 2+4+1+2, also 9.
			data.writeInt(AppContext.rollInfoVersion);
			data.writeByte(m_nLinesPerPage);
			data.writeInt(m_nOnlineDays);

		} catch (Exception e) {
		}
	}

	public static int GetRollInfoLength() {
		return 2 + 4 + 1 + 2;
	}

	public static int GetInfoLength() {
		return 4;
	}

	public static int GetDownLoadImgLength() {
		// Mirrors WriteDownLoadImgData: a short, an int and two shorts (2+4+2+2), then the session
		// string when the phone is empty or the encoded phone otherwise.
		if (AppGlobal.userPhone == null || AppGlobal.userPhone.length() == 0) {
			return 2 + 4 + 2 + 2 + AppGlobal.byteLengthOf(AppGlobal.userSession);
		}
		return 2 + 4 + 2 + 2 + AppGlobal.encodedPhoneLength();
	}

	public AlertDialog ShowAlert(String strMsg, String strOK) {
		// The dialog cannot be cancelled; its button and its dismissal both go to this block's
		// listeners.
		AlertDialog.Builder aB = new AlertDialog.Builder(getContext());
		aB.setMessage(strMsg).setCancelable(false)
				.setPositiveButton(strOK, new BlockDialogClickListener(this));
		AlertDialog a = aB.create();
		a.setOnDismissListener(new BlockDialogDismissListener(this));
		a.show();
		return a;
	}

	public AlertDialog ShowAlert(String strTitle, String strMsg, String strOK,
			DialogInterface.OnClickListener listener) {
		// With a null listener, the button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(strMsg).setTitle(strTitle).setCancelable(false)
				.setPositiveButton(strOK, listener);
		AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	public AlertDialog ShowAlert(String strTitle, String strMsg, String strOK) {
		return ShowAlert(strTitle, strMsg, strOK, false);
	}

	protected boolean mSearchNoticeshowing;

	public AlertDialog ShowAlert(String strTitle, String strMsg, String strOK,
			boolean isClose) {
		// SearchNoticeDialogListener receives isClose to decide what the button does.
		AlertDialog.Builder aB = new AlertDialog.Builder(getContext());
		aB.setMessage(strMsg).setTitle(strTitle).setCancelable(false)
				.setPositiveButton(strOK, new SearchNoticeDialogListener(this, isClose));
		AlertDialog a = aB.create();
		a.show();
		return a;
	}

	// ---------------------------------------------

	protected boolean OnMouseDown(float x, float y) {
		return false;
	}

	public void OnYmEditInputMethod(EditText editText, int nMethod) {
		OnYmEditInputMethod(editText, 0, nMethod);
	}

	public void OnYmEditInputMethod(EditText editText, int aInputType, int nMethod) {
		// HideYmEditInput has just nulled m_ymEditBox, so a new keyboard is built on every call.
		HideYmEditInput();

		if (m_ymEditBox == null) {
			m_ymEditBox = ymEditBox.create(getContext(), aInputType, "", false);
			RelativeLayout.LayoutParams lp_ymEditBox = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// These are RelativeLayout parameters, so bottom alignment takes effect only when
			// m_frame is a RelativeLayout; m_frame must be non-null.
			lp_ymEditBox.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);

			m_ymEditBox.setLayoutParams(lp_ymEditBox);

			m_ymEditBox.setOnKeyListener(new YmEditBoxKeyListener(this));

			m_ymEditBox.setOkListener(new HideYmEditInputListener(this));
		}
		if (m_ymEditBox != null) {
			m_ymEditBox.bindEditText(editText, nMethod);
		}

		m_frame.addView(m_ymEditBox);

		AnimationSet animationSet = new AnimationSet(true);// 定义一个AnimationSet
															// 用于设置动画集合
		// 以下定义一个从下往上移动的动画效果
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		// The box slides up from one of its own heights below its final place over 200 ms, and
		// EditBoxAnimationListener follows the animation.
		translateAnimation.setDuration(200);// 动画持续的时间为0.2s
		translateAnimation
				.setAnimationListener(new EditBoxAnimationListener(this));
		animationSet.addAnimation(translateAnimation);// 将动画效果添加到动画集合中
		m_ymEditBox.startAnimation(animationSet);// 为当前View设置动画效果
	}

	public void HideYmEditInput() {
		// Removes the keyboard from m_frame and forgets it, so the next show builds a new one.
		if (m_ymEditBox != null) {
			m_frame.removeView(m_ymEditBox);
			m_ymEditBox = null;
		}
	}

	public void BeforeDelete() {
		// Shared clean-up before a block goes away: the request is stopped, the progress dialog
		// dismissed and dropped, and the keyboard removed.
		StopSocket();
		if (m_progress != null) {
			m_progress.dismiss();
			m_progress = null;
		}

		HideYmEditInput();
	}

	protected boolean OnMouseMove(float x, float y) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bDown = false;

		// Only ACTION_DOWN reaches OnMouseDown; move and up events reach OnMouseMove and OnMouseUp
		// only through pointerDragged and pointerReleased.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			bDown = OnMouseDown(event.getX(), event.getY());
		}

		// A true result from OnMouseDown consumes the event, so the LinearLayout never sees it.
		if (bDown) {
			return bDown;
		}

		return super.onTouchEvent(event);
	}

	protected boolean OnMouseUp(float x, float y) {
		return false;
	}

	public static void WriteDownLoadImgData(DataOutputStream data) {
		try {
			// Screen width and height are cast to short; the last field is the session when no
			// phone is stored, otherwise the encoded phone.
			data.writeShort((short) 0);
			data.writeInt(m_nAdImgDate);
			data.writeShort((short) AppGlobal.getScreenWidth());
			data.writeShort((short) AppGlobal.getScreenHeight());
			if (AppGlobal.userPhone == null || AppGlobal.userPhone.length() == 0) {
				AppGlobal.writeShortLengthString(data, AppGlobal.userSession);
			} else {
				AppGlobal.writeEncodedString(data, AppGlobal.userPhone);
			}

		} catch (Exception e) {

		}
	}

	public static boolean ReadDownLoadImgData(DataInputStream data,
			DataRequestThread socket) {
		try {
			// The two shorts after the time are read only to skip them. The image is stored only
			// when its date differs from m_nAdImgDate and its length is positive.
			int nTime = data.readInt();
			data.readShort();
			data.readShort();
			int mLength = data.readInt();

			if (m_nAdImgDate != nTime && mLength > 0) {
				byte[] datetime = readImageBytes(data, mLength);
				LocalData adData = LocalData.createLocalData(CStock.instance,
						"ystock.db", CBW_ADIMG_NAME);
				adData.DeleteData("adimgdata");
				DataWriter editData = new DataWriter();
				editData = new DataWriter();

				editData.writeString("adimgdata");
				editData.writeInt(nTime);
				editData.writeInt(mLength);
				// If the two earlier fields take N bytes, imgTime is N+4: the offset after this
				// int where the image bytes begin in the record.
				int imgTime = editData.getBytes().length + 4;
				editData.writeInt(imgTime);
				editData.writeBytes(datetime);
				editData.m_bytOutStream.close();
				adData.updateData("adimgdata",
						editData.m_bytOutStream.toByteArray());
				adData.CloseData();
				editData.Close();
			}

		} catch (Exception e) {
			return false;
		} finally {
			// The start time is stamped even on failure; offsetTimeAtStart measures its 1500 ms
			// from here. Any exception makes the method return false.
			AppGlobal.startTimeMillis = new Date().getTime();
		}
		return true;
	}

	private static byte[] readImageBytes(DataInputStream in, int length)
			throws IOException {
		// read may return fewer bytes than asked, so the loop keeps going: a length of 20000 takes
		// reads of up to 8192, 8192 and 3616. A stream that ends early throws EOFException.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] buf = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0)
				throw new EOFException();
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public static Bitmap ZoomImage(Bitmap bgimage, int newWidth, int newHeight) {
		Bitmap newbmp = null;
		// Returns null for a null image, a non-positive target size, or a zero-sized source.
		// Scaling 200x100 to 100x100 uses factors 0.5 and 1.0, with filtering on.
		if (bgimage == null)
			return newbmp;

		int width = bgimage.getWidth();
		int height = bgimage.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		if (scaleHeight <= 0 || scaleWidth <= 0)
			return newbmp;
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		if (width > 0 && height > 0)
			newbmp = Bitmap.createBitmap(bgimage, 0, 0, width, height, matrix,
					true);

		return newbmp;
	}

	public void CreateTipArray(String strQuiCxgp, Vector<String> allTips) {
		CreateTipArray(strQuiCxgp, allTips, m_nScreenWidth);
	}

	public void CreateTipArray(String strTips, Vector<String> allTips,
			float nScreenWidth) {
		if (strTips != null && strTips.length() != 0) {
			char[] allTipChars = strTips.toCharArray();
			// Characters per line are estimated from a third of the width of a three-character
			// sample: with a width of 322 and 16 px per character, that gives 320/16 = 20.
			int nLineLength = (int) ((nScreenWidth - 2) / ((m_paint
					.measureText("操盘手")) / 3f));
			int nLineStartIndex = -1;
			for (int j = 0, nTipLength = allTipChars.length; j < nTipLength; j++) {
				if ((allTipChars[j] != '\r') && (allTipChars[j] != '\n')) {
					if (nLineStartIndex < 0)
						nLineStartIndex = j;
					// 小于要求换行数时，直接不满一行，进入下一个循环
					if (j - nLineStartIndex >= nLineLength
							|| j == nTipLength - 1) {
						// Once a run reaches that length, every further character re-measures it.
						// If the text is too wide, the run minus its last character becomes a line
						// and the new line starts at that character; the final character always
						// closes the last line.
						String strTemp = new String(allTipChars,
								nLineStartIndex, j - nLineStartIndex + 1);
						if (m_paint.measureText(strTemp) > (nScreenWidth - 2)) {
							allTips.addElement(new String(allTipChars,
									nLineStartIndex, j - nLineStartIndex));
							nLineStartIndex = j;
						}
						if (j == nTipLength - 1)
							allTips.addElement(new String(allTipChars,
									nLineStartIndex, j - nLineStartIndex + 1));
					}
				} else {
					// CR or LF closes the current line; consecutive line breaks add no empty lines
					// because no run is open.
					if ((nLineStartIndex >= 0) && (j > nLineStartIndex)) {
						allTips.addElement(new String(allTipChars,
								nLineStartIndex, j - nLineStartIndex));
						nLineStartIndex = -1;
					}
				}
			}
		}
	}

	public void keyRepeated(int arg0) {

	}

	public void OnDestroy() {
		try {
			// Unregisters the receiver registered at construction; IllegalArgumentException, as
			// for a receiver that is not registered, is ignored.
			getContext().unregisterReceiver(mBroadcastReceiver);
		} catch (IllegalArgumentException e) {
		}
		Destroy();
		m_bNetDestroy = true;
		if (m_MenuBar != null) {
			m_MenuBar.refresh();
			m_MenuBar = null;
		}
		if (m_progress != null) {
			m_progress = null;
		}

		StopOneSecond();
		StopSocket();
		// Analyst report blocks also release their video.
		if(this instanceof ERBlockAnalystReport){
			ERBlockAnalystReport itemBlock = (ERBlockAnalystReport)this;
			if (itemBlock != null)
				itemBlock.releaseVideo();
		}
	}

	public void OnStopUpdate() {
		// Marks the request finished and closes the progress and network dialogs, dropping both.
		m_bSocketed = true;
		if (m_progress != null) {
			m_progress.dismiss();
			m_progress = null;
		}

		if (m_NetworkDialog != null) {
			m_NetworkDialog.cancel();
			m_NetworkDialog = null;
		}
		if (m_handler != null) {
			m_handler.post(null);
			m_handler.handleMessage(null);
		}
	}

	/**
	 * Bound to the Looper of the thread that constructs the block; InitBlock replaces it only when
	 * it is null.
	 */
	public Handler m_handler = new Handler();

	public ProgressDialog m_progress = null;

	public void DrawPath(Canvas c, float x1, float y1, float x2, float y2,
			int nColor) {
		Paint paint = new Paint(0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		Path path1 = makeFollowPath(x1, y1, x2, y2);
		// 5 px dashes with 5 px gaps and a phase of 1, drawn 1 px wide with a new Paint each call.
		float[] intervals = { 5f, 5f, 5f, 5f };
		DashPathEffect pe = new DashPathEffect(intervals, 1);
		RectF rect = new RectF();
		path1.computeBounds(rect, false);
		paint.setPathEffect(pe);

		paint.setColor(nColor);
		c.drawPath(path1, paint);

		path1.close();
	}

	/**
	 * 画虚线
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	public void DrawPath(Canvas c, float x1, float y1, float x2, float y2) {
		DrawPath(c, x1, y1, x2, y2, AppGlobal.DASHCOLOR);
	}

	private Path makeFollowPath(float x1, float y1, float x2, float y2) {
		Path p = new Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		return p;
	}

	public void ReSetMenuBar(int nIndex) {
		setSelection(nIndex);
	}

	public void ResetFrame() {
		m_frame = (ViewGroup) getViewById(R.id.frame);

		this.setId(R.id.c_block);
	}

	// 验证是否可以买入卖出
	protected boolean tradeVerify() {
		// Requires auto-refresh, a logged-in user and a non-empty stored phone.
		return AppConfig.autoRefresh && AppGlobal.isLoggedIn
				&& (AppGlobal.userPhone != null)
				&& (AppGlobal.userPhone.length() > 0);
	}

	public void OnTrade() {
		// When synced, trading is switched on without checks; otherwise tradeVerify must pass and
		// tradeEnabled must already be true before goods are handed to the activity.
		if (!AppGlobal.isSynced) {
			if (!tradeVerify()) {
				return;
			}
		} else {
			AppGlobal.tradeEnabled = true;
		}
		if (AppGlobal.tradeEnabled) {
			CStock.instance.onGoodsSelected((byte) 0, m_goods);
		}
	}

	/*
	 * 设置页面文字尺寸
	 */
	public void setTextSize(Paint paint, float size) {
		setTextSize(paint, TypedValue.COMPLEX_UNIT_SP, size);
	}

	/*
	 * 设置页面文字尺寸
	 */
	public void setTextSize(Paint paint, int unit, float size) {
		Context c = getContext();
		Resources r;

		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();

		// SP values scale by the display's scaled density: 13sp with a scaled density of 2.0 gives
		// 26 px.
		float rawSize = TypedValue.applyDimension(unit, size,
				r.getDisplayMetrics());
		setRawTextSize(paint, rawSize);
	}

	public void setNoSoftKeyBoard(EditText mEditText) {
		if (mEditText != null)
			mEditText.setInputType(InputType.TYPE_NULL); // 不显示系统键盘
	}

	/**
	 * 依据keyboardType，隐藏软键盘并注册触发监听，弹出自定义键盘
	 * 
	 * @param mEditText
	 * @param keyboardType
	 */
	protected void setKeyBoradTo(EditText mEditText, int keyboardType) {
		// The system keyboard is disabled and a touch listener brings up the custom keyboard of
		// the given type instead.
		setNoSoftKeyBoard(mEditText);

		setTouchListenerAboutKeyBoardTo(mEditText, keyboardType);
	}

	private void setTouchListenerAboutKeyBoardTo(EditText mEditText,
			final int keyboardType) {
		mEditText.setOnTouchListener(new EditTextTouchListener(this,mEditText, keyboardType));
	}

	/**
	 * 弹出自定义软键盘窗口，并绑定EditText
	 * 
	 * @param mEditText
	 * @param nMethod
	 */
	protected void showKeyBoard(EditText mEditText, final int nMethod) {
		mEditText.requestFocus();
		// m_keyBoardContent must be set by the subclass. Any previous keyboard is removed and
		// forgotten, then a type-1 keyboard bound to the field is added into it.
		if (m_keyBoardContent.getChildCount() > 0) {

			m_keyBoardContent.removeAllViewsInLayout();
			m_ymEditBox = null;

		}
		CreateYmEditInputMethod(mEditText, 1, nMethod);
		if (m_ymEditBox != null)// 自定义键盘添加入口
			m_keyBoardContent.addView(m_ymEditBox);
	}

	protected LinearLayout m_keyBoardContent;

	private void CreateYmEditInputMethod(EditText mEditText, int aInputType,
			int nMethod) {
		// Same setup as OnYmEditInputMethod but with FrameLayout parameters and no animation, and
		// the keyboard is not added to any parent here.
		HideYmEditInput();
		if (m_ymEditBox == null) {
			// aInputType:键盘类型 nMethod：输入类型
			m_ymEditBox = ymEditBox.create(getContext(), aInputType, "", false);

			FrameLayout.LayoutParams lp_ymEditBox = new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			m_ymEditBox.setLayoutParams(lp_ymEditBox);

			m_ymEditBox.setOnKeyListener(new YmEditKeyEventListener(this));

			m_ymEditBox.setOkListener(new KeyBoardClearListener(this));

		}
		if (m_ymEditBox != null) {
			// 绑定EditText控件和按键的触发
			m_ymEditBox.bindEditText(mEditText, nMethod);
		}
	}

	private void setRawTextSize(Paint paint, float size) {
		// Skips the call when the size is already set.
		if (size != paint.getTextSize()) {
			paint.setTextSize(size);
		}
	}

	/**
	 * @param Source
	 * @param KSource
	 * @param nSumSpace
	 *            count:span num
	 */
	protected Object[] addSpace(String[] Source, short KSource[], int nSumSpace) {
		if (Source.length == KSource.length) {
			// Pads both arrays to the next multiple of nSumSpace, adding "" strings and 0 shorts:
			// 7 items with a span of 3 need 2 more, giving 9. Returns null when the lengths differ
			// or are already a multiple; a span of 0 throws ArithmeticException.
			if ((Source.length % nSumSpace) != 0) {
				int nSpaceNum = nSumSpace - (Source.length % nSumSpace);
				final String[] KDestination = new String[Source.length
						+ nSpaceNum];
				final short KDestinationNew[] = new short[KSource.length
						+ nSpaceNum];
				System.arraycopy(Source, 0, KDestination, 0, Source.length);
				System.arraycopy(KSource, 0, KDestinationNew, 0, KSource.length);
				for (int i = Source.length; i < KDestination.length; i++) {
					KDestination[i] = "";
				}
				return new Object[] { KDestination, KDestinationNew };
			}
		}
		return null;
	}

	protected void registerBySMS(String registerPhone) {
		try {
			Intent i;
			PendingIntent pi;
			SmsManager sm;
			TelephonyManager telManager = (TelephonyManager) getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Only a ready or unknown SIM state sends the text "HG" to the given number. The
			// message is also written into the sent-messages provider, and a toast reports it
			// except when appVersionCode is 486.
			if (telManager != null
					&& (telManager.getSimState() == TelephonyManager.SIM_STATE_READY || telManager
							.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN)) {

				i = new Intent("content://sms/sent");
				pi = PendingIntent.getBroadcast(getContext(), 0, i, 0);
				i = new Intent("content://sms/inbox");
				PendingIntent deliverPI = PendingIntent.getBroadcast(
						getContext(), 0, i, 0);
				sm = SmsManager.getDefault();

				sm.sendTextMessage(registerPhone, null, "HG", pi, deliverPI);

				ContentValues values = new ContentValues();
				values.put("address", registerPhone);
				values.put("body", "HG");
				getContext().getContentResolver().insert(
						Uri.parse("content://sms/sent"), values);

				if (AppGlobal.appVersionCode != 486) {
					Toast.makeText(getContext(),
							"已发送短信：HG至" + registerPhone, Toast.LENGTH_LONG)
							.show();
				}
				Logger.print("yc=sms --- 已发送短信：HG 至 " + registerPhone);
			} else {
				Toast.makeText(getContext(), "没有可用的sim/uim卡，请插入sim/uim卡",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(getContext(), "短信发送失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 显示进度对话框
	 */
	protected void showInfoProgressDialog(CBlock back) {

		// Uses the back block's dialog and timer, creating the dialog there if needed.
		if (back.m_progress == null)
			back.InitProgressDialog();
		back.m_progress.setMessage(m_strRequestInfo);
		back.m_progress.show();

		back.delayedClose(m_progress);

	}

	/**
	 * 显示进度对话框
	 */
	protected void showInfoProgressDialog(CBlock back, String strInfo) {
		if (back.m_progress == null)
			back.InitProgressDialog();
		back.m_progress.setMessage(strInfo);
		back.m_progress.show();

		// 关闭进度视图
		back.delayedClose(m_progress);

	}
	
	public void showInfoProgressDialogWithoutDelay(CBlock back, String strInfo) {
		// No timer is posted, so the dialog stays until dismissed.
		if (back.m_progress == null)
			back.InitProgressDialog();
		back.m_progress.setMessage(strInfo);
		back.m_progress.show();
	}

	public void dialogDismiss() {
		if (m_progress != null) {
			m_progress.dismiss();
		}
	}

	/**
	 * 返回3g或wifi联网的状态
	 * 
	 * @return
	 */
	public boolean getNetStatue() {
		ConnectivityManager manager = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean ret = false;
		NetworkInfo netb = null;
		// True when either the mobile or the Wi-Fi network reports CONNECTED.
		if (manager != null) {
			netb = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netb != null && netb.getState() == NetworkInfo.State.CONNECTED) {
				ret = true;
			}
			netb = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (netb.getState() == NetworkInfo.State.CONNECTED) {
				ret = true;
			}
		}
		return ret;
	}

	protected void gotoAddZXG() {
		// The new screen links back to this block, starts with m_bSocketed set, and highlights its
		// optional item.
		CBlockAddZXG addzxg = (CBlockAddZXG) SwitchBlock(R.layout.ystock_addzxg,
				R.id.c_block);
		addzxg.m_blockBack = this;
		addzxg.m_bSocketed = true;
		AddBlock(addzxg);
		addzxg.setSelection(addzxg.m_rlOptional);
	}

	public void gotoYAddZXG() {
		C_YStockAddZXG addzxg = (C_YStockAddZXG) SwitchBlock(R.layout.ystock_addzxg,
				R.id.c_block);
		addzxg.m_blockBack = this;
		addzxg.m_bSocketed = true;
		AddBlock(addzxg);
		addzxg.setSelection(addzxg.m_rlOptional);
	}

	protected Vector<CInfoTitle> updateVector(Vector<CInfoTitle> mp1, Vector<CInfoTitle> mp2) {
		// Appends each item of mp2 whose id is not yet in mp1. mp1 is changed in place and
		// returned, and because it grows as items are added, a second mp2 item with the same id is
		// skipped.
		for (int i = 0; i < mp2.size(); i++) {
			CInfoTitle mp = mp2.get(i);
			boolean b = false;
			for (CInfoTitle infoTitle : mp1) {
				if(infoTitle.getId().equals(mp.getId())){
					b=true;
					break;
				}
			}
				if(!b) mp1.add(mp);

		}
		return mp1;

	}

	public CMenuBar getM_MenuBar() {
		return m_MenuBar;
	}

	public void setM_MenuBar(CMenuBar m_MenuBar) {
		this.m_MenuBar = m_MenuBar;
	}

	public void orientationStateResetToPort() {
		((CStock) getContext()).setRequestedOrientation(1);
	}

	public boolean isNetworkAvailable() {
		boolean result = false;
		ConnectivityManager manager = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager != null) {
			// True as soon as any network reports CONNECTED.
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					}
				}
			}

		}
		return result;
	}

	/*
	 * 重置推送的登录状态
	 */
	protected void resetPushLoginState() {
		// Passes the current login state, phone and code to the push service; ReadLogin calls this
		// after a successful login.
		PushService2.checkLoginChanged( AppGlobal.loginState,
				AppGlobal.userPhone, AppGlobal.userCode, getContext()
						.getApplicationContext()); 
	}

	protected void toSharePage() {

	}

	/*
	 * 请求推送服务刷新自选股
	 */
	protected void requestPushZXGRefresh() {
		// The upload flag is set before the reconnect so the push service sees it when it
		// reconnects.
		PushService2.waringNeedUploadZXG = true;
		PushService2.startReconnect(getActivity().getApplicationContext());
	}

	/**
	 * 通过股票的goodsId生成股票代码字符
	 */

	public static String goodsId2StockCode(int goodsid) {
		// Formats the id through a temporary QuoteCell of type -2 and returns its text.
		QuoteCell stock = new QuoteCell(new Paint());
		stock.type = -2;
		stock.value = goodsid;
		return stock.getText();
	}

	public static void hideSoftInputKey(EditText mEditText) {
		// Uses the main activity's input method service; CStock.instance must exist.
		InputMethodManager imm = (InputMethodManager) CStock.instance
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	protected void OnFlingRight() {

	}

	protected void OnFlingLeft() {

	}

	/*
	 * 分享相关的代码
	 */
	public PopupWindow popWindowShare = null;

	public Bitmap mShareImage; // 用于存储分享的小图片

	public void showShareDialog(String mGoodsNamecode,
			final String shareContent, String shareTitle, Bitmap ShareImage) {
		mShareImage = ShareImage;

		// The popup and its listeners are built only on the first call, with that call's
		// arguments; later calls reuse them and replace only mShareImage. It covers this block's
		// size with a transparent background.
		if (popWindowShare == null) {
			View v = LayoutInflater.from(getContext()).inflate(
					R.layout.cstock_zx_share_menu, null, false);
			TextView tv_sina = (TextView) v.findViewById(R.id.tv_share_sina);
			tv_sina.setOnClickListener(new SinaShareListener(this, mGoodsNamecode, shareContent, shareTitle, ShareImage));

			TextView tv_wx = (TextView) v.findViewById(R.id.tv_share_wx);
			tv_wx.setOnClickListener(new WeixinShareListener(this, mGoodsNamecode, shareContent, shareTitle, ShareImage));

			TextView tv_pyq = (TextView) v.findViewById(R.id.tv_share_pyq);
			tv_pyq.setOnClickListener(new WeixinCircleShareListener(this, mGoodsNamecode, shareContent, shareTitle, ShareImage));

			v.findViewById(R.id.ll_root).setOnClickListener(
					new PopWindowDismissListener(this));

			popWindowShare = new PopupWindow(v, getWidth(), getHeight());

			popWindowShare.setTouchable(true);
			popWindowShare.setFocusable(true);
			popWindowShare.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
		}
		// Each call toggles the popup: a showing one is dismissed, otherwise it opens at the
		// bottom of the parent.
		if (popWindowShare.isShowing()) {
			popWindowShare.dismiss();

		} else {
			popWindowShare.showAtLocation((View) getParent(), Gravity.BOTTOM,
					0, 0);

		}
	}

	protected SearchDbHelper mDBHelper = null;

	public ArrayList<CGoodsName> startSearch(String ggCodeOrNameToSearch) {

		if (mDBHelper == null) {
			// The helper is created once and closed after every search; the results are copied
			// into a new list.
			mDBHelper = new SearchDbHelper(this.getContext());
		}
		ArrayList<CGoodsName> searchCursor = null;
		ArrayList<CGoodsName> mTempGoodsNames = null;
		// An all-digit query searches by code, letters by pinyin and any other query by name, each
		// capped at 100 rows. The result is never null.
		if (AppGlobal.isAllDigits(ggCodeOrNameToSearch)) {
			searchCursor = mDBHelper.searchByCode(ggCodeOrNameToSearch, 100);
		} else if (AppGlobal.isAllLetters(ggCodeOrNameToSearch)) {
			searchCursor = mDBHelper.searchByPinyin(ggCodeOrNameToSearch, 100);
		} else {
			searchCursor = mDBHelper.searchByName(ggCodeOrNameToSearch, 100);
		}
		mTempGoodsNames = new ArrayList<CGoodsName>();
		if (searchCursor != null) {
			for (CGoodsName name : searchCursor) {

				mTempGoodsNames.add(name);

			}
		}
		mDBHelper.close();
		return mTempGoodsNames;

	}
	
	/**
	 * 个股查询标题
	 */
	public void initMarketTitle(){
		// The market button starts selected, and both buttons get grid-switch listeners when
		// present in the title bar.
		if(m_titBar!=null){
			TextView optional = (TextView)m_titBar.findViewById(R.id.title_btn_optional);
			TextView market = (TextView)m_titBar.findViewById(R.id.title_btn_market);
			if(optional!=null){
				optional.setOnClickListener(new OptionalGridClickListener(this));
			}
			if(market!=null){
				market.setSelected(true);
				market.setOnClickListener(new MarketGridClickListener(this));
			}
		}
	}

	/**
	 * A dialog click listener that does nothing.
	 */
	class EmptyDialogClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}

}
