/*
 * Shows a paged table of quote rows for one market group, the watch list, recent browsing or a
 * custom list, in either the plain quote mode or the main-funds (TYPE_ZLT) mode. The openGrid
 * variants set the back block and mode and then call setupGrid, which resets paging when the group
 * changes, builds the row array, chooses the columns and sort menu and then calls InitData.
 * RequestData first tries the file cache through loadFromCache and then starts a socket request.
 * WriteData and GetDataLength describe that request, and ReadData decodes the bit-stream reply
 * into mGoods, posts a redraw, stores the reply in the cache and saves the goods. Paging state
 * (mOffset, mPages, mTotal with m_nLinesPerPage) and horizontal column scrolling (mHScrollOffset
 * against mVisibleColumns) are shared by the paging, sort and gesture code, and column layouts and
 * sort choices persist in the local "ystock.db" store.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.bitstream.BitStreamDecoder;
import cn.galvizo.bitstream.LongValue;
import cn.galvizo.ctrl.CScrollItemPage;
import cn.galvizo.ctrl.DataItem;
import cn.galvizo.ctrl.ymScrollPageBar;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.data.CZDPMTitlePair;
import cn.galvizo.data.DataReader;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.LocalData;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.network.cache.AbstractCache;
import cn.galvizo.network.cache.FileCache;
import cn.galvizo.network.cache.GoodsCache;
import cn.galvizo.network.cache.MemoryCache;
import cn.galvizo.network.codec.ObjectSerializer;
import cn.galvizo.network.http.response.HttpResponse2;
import cn.galvizo.network.response.YMGridResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 行情
 */
public class CBlockGrid extends CBlock
{
	// 模块的类型标识
	public static final int TYPE_MODULE_103 = 103;
	public static final int TYPE_MODULE_104 = 104;
	public static final int TYPE_MODULE_105 = 105;

	// 行情模式
	public static int TYPE_MARKET = 0;
	/**
	 * Both values are stored in mMarketType. TYPE_ZLT makes GetDataType return 22009, makes
	 * ReadData read a 2-bit form header and decode the big-order fields, and uses the "...L2"
	 * storage keys. TYPE_MARKET uses 21415, a 4-bit form header and the quote fields.
	 */
	public static int TYPE_ZLT = 1;

	public static boolean sLoading = false;

	/**
	 * These are sort menus per column layout. showSortDialog labels entry 0 as 默认排序 and names the
	 * rest with CGoods.ID2String. A negative id is the ascending form of the same field, as the
	 * mSortId comment says.
	 */
	public static short[] sBkSortIds = new short[] { 93, 93, -93, 92, 42, -42, 91 };

	public static short[] sStockSortIds = new short[] { 42, 42, -42, 5, 6, 40, 91, 46, 10111, 93, -93, 92 };

	public static short[] sFundSortIds;

	public static short[] sFuturesSortIds;

	public static short[] sIndexSortIds = new short[] { 20, 20, 26, 22, 21, 24, 25, 42, 93, 92 };

	protected static boolean sInited;

	static
	{
		// showSortDialog tests mSortIds against this array by reference to choose its fixed five
		// fund labels, so setupGrid must assign this same object for group 17.
		sFundSortIds = new short[] { 0, 2, -2, 42, -42 };
		sFuturesSortIds = new short[] { 0, 42, -42, 18, 19, 12, 13, 14, 17, 16, 5, 6 };
		sInited = false;
	}

	private ViewGroup mRootLayout;
	protected TextView mTitleCenter;

	public boolean mFirstLayout = true;

	// 行情总貌种类
	public short mGroupType = 0;
	/**
	 * This code is sent in every request and is used as an index into mSortRow. setupGrid sets 0
	 * for stock-style columns, 1 for the mDefaultColumnIds layout, 2 for the fund ids, 3 for the
	 * futures ids and 4 for the sample ids.
	 */
	protected byte mColumnSet = 0;

	// 行情市场
	protected int mMarketType = TYPE_MARKET;

	// 模块相应市场组名
	public String mStrGroup = "";

	/**
	 * These ids are written into the request by WriteData, and their count adds 4 bytes each in
	 * GetDataLength. They are filled by loadGoodsPage, buildGoodsArray (group 23), the cache or
	 * OnReSume.
	 */
	protected int[] mGoodsIds = null;

	/**
	 * This is the divisor term in calcColumnWidth. The overview tab of the main-funds mode lowers
	 * it to 2, which gives a wider column.
	 */
	protected int mColumnWeight = 3;

	/**
	 * This caps the number of rows decoded in ReadData and sets the size of the placeholder row
	 * array built for ordinary groups.
	 */
	protected int mMaxLines = 100;

	public int mLineCount = 0;
	/**
	 * This is the row cursor for nextGoods and prevGoods, which wrap it inside mLineCount.
	 * ReadData puts it back to 0 when it falls outside the new row count.
	 */
	public int mCurrentIndex = 0;

	public CGoods mGoods[] = null;

	// 当前排列方式：0默认；非0 按某项从大到小；负值按某项从小到大
	protected short mSortId = 0;
	/**
	 * This menu is shown by showSortDialog. Groups that setupGrid does not assign keep whatever
	 * menu was set before.
	 */
	protected short[] mSortIds = null;

	// 请求第一条数据的时间
	public int mValueTime = 0;

	// 水平滚动的偏移量
	private int mHScrollOffset = 0;
	/**
	 * This is the index of the last column on screen, recomputed as mHScrollOffset +
	 * mVisibleColumns - 1 before each rightward step.
	 */
	private int mLastVisible = 0;

	// 当前板块的总数
	public int mTotal = 0;

	// 请求第一条数据的“全部”数组下标
	public int mOffset = 0;

	/**
	 * setupGrid sets this flag, and onDataLoaded clears it the first time cached data is shown.
	 */
	protected boolean mNeedRefresh = true;

	/**
	 * Entry 0 is rendered as the third line of the first cell (column0_three). Entries 1..n-1
	 * become cgrid_column0..n-2 in fillRowMaps.
	 */
	public short[] mColumnIds = null;
	protected String[] mColumnNames = null;

	// 栏目参数（行情设置），needReload：市场设置改变后需重新加载
	protected short[] mParamIds = null;
	protected String[] mParamNames = null;
	public boolean needReload = false;

	/**
	 * -1 means no sub-tab. In main-funds mode, values 2 to 5 replace the columns with short fixed
	 * lists in setupGrid, and switchMarket carries the value over to the next group.
	 */
	public short mSubSelect = -1;

	/**
	 * This holds the page and position of the sub-scroll title bar. setScrollPage refreshes it,
	 * and OnReSume copies it from the grid being restored.
	 */
	protected cn.galvizo.ctrl.ymScrollPageBar.PageInfo mScrollState = cn.galvizo.ctrl.ymScrollPageBar.PageInfo.createEmpty();

	protected boolean mNeedRequest = false;

	/**
	 * mPages times m_nLinesPerPage is the row window requested (WriteData) and the paging step
	 * (prevPageLoad/nextPageLoad).
	 */
	public int mPages = 1;
	protected int mPageCount = 0; // 总页数

	/**
	 * This holds one remembered sort id per column set code, and mColumnSet indexes into it.
	 * loadSortIds overwrites it from storage, and BeforeDelete saves it when the current sort
	 * differs. Main-funds mode uses a 3-entry row, the quote mode a 5-entry row.
	 */
	private short[] mSortRow = new short[] { 42, 93, 2, -2, 0 };

	/**
	 * The names and ids are parallel arrays, so findColumnName finds a name by the position of its
	 * id, and both arrays must keep the same order and length.
	 */
	private String[] mSampleColumnNames = new String[] { "样本量", "样本均价", "成交", "平均股本", "总市值", "占比%", "静态市盈率", "代码" };

	private short[] mSampleColumnIds = new short[] { 990, 991, 2, 992, 993, 994, 995, -2 };

	/**
	 * This is the stock layout. Id 42 pairs with "涨幅" and -2 with "代码" by position in
	 * mStockColumnNames. It is also the fallback when no "STOCKCol" layout is stored.
	 */
	protected short[] mStockColumnIds = new short[] { 2, 42, 41, 5, 6, 91, 40, 46, 10111, 93, 92, -2 };

	protected String[] mStockColumnNames = new String[] { "最新", "涨幅", "涨跌", "总手", "总额", "换手", "量比", "震幅", "涨速", "5日涨", "5日换", "代码" };

	/**
	 * This layout is used for the board groups 14, 15, 16, 18, 25 and 26 in quote mode, with
	 * column set 1 and the sBkSortIds menu.
	 */
	private short[] mDefaultColumnIds = new short[] { 42, 93, 92, 91, 29 };

	private String[] mDefaultColumnNames = new String[] { "涨跌幅", "5日涨", "5日换", "换手", "流通市值" };

	private short[] mFundColumnIds = new short[] { 2, 42, 41, -2 };

	private String[] mFundColumnNames = new String[] { "净值", "涨跌幅", "涨跌额", "代码" };

	private short[] mFuturesColumnIds = new short[] { 2, 42, 41, 12, 13, 14, 18, 19, 17, 16, 5, 6, -2 };

	private String[] mFuturesColumnNames = new String[] { "最新价", "涨跌幅", "涨跌额", "现增仓", "日增仓", "持仓量", "基差", "基差%", "前结算", "结算价", "总手", "总额", "代码" };

	/**
	 * This is the number of data columns shown at once. It bounds the horizontal scrolling in
	 * scrollNext, setSortId and the fling handler.
	 */
	private int mVisibleColumns = 4;

	protected short[] mIndexColumnIds = new short[] { 2, 42, 41 };

	protected String[] mIndexColumnNames = new String[] { "最新价", "涨跌幅", "涨跌额" };

	protected short[] mBoardColumnIds = new short[] { 2, 42, 41 };

	protected String[] mBoardColumnNames = new String[] { "最新价", "涨跌幅", "涨跌额" };

	protected short[] mSectorColumnIds = new short[] { 2, 42, 41 };

	protected String[] mSectorColumnNames = new String[] { "最新价", "涨跌幅", "涨跌额" };

	protected short[] mHkColumnIds = new short[] { 2, 42, 41 };

	protected String[] mHkColumnNames = new String[] { "最新价", "涨跌幅", "涨跌额" };

	private short[] mL2ColumnIds = new short[] { 20, 26, 21, 22, 24, 25, 42, 93, 92 };

	private String[] mL2ColumnNames = new String[] { "当日买", "大单比率", "5日买", "连续买", "10日增", "20日增", "涨幅", "5日涨", "5日换" };

	/**
	 * This list is parallel to mMarketSortIds. createPageClickListener passes both with a page
	 * cell's absolute index, so entry i's name opens group mMarketSortIds[i].
	 */
	public String[] mMarketNames = new String[] { "沪深A股", "中小板", "创业板", "香港主板", "AH股", "上证A股", "深证A股", "上证B股", "深证B股", "上证基金", "深证基金", "上证债券", "深证债券", "权证" };

	public String[] mIndexNames = new String[] { "指数全景", "重点指数" };

	public String[] mSelfStockNames = new String[] { "自选行情", "主力统计" };

	public String[] mFuturesNames = new String[] { "股指期货" };

	public String[] mFundNames = new String[] { "开放基金" };

	public String[] mBoardNames = new String[] { "板块全景", "行业板块", "概念板块", "地区板块" };

	public String[] mL2MarketNames = new String[] { "沪深A股", "中小板", "创业板", "板块资金", "概念板块", "行业板块", "地区板块", "上证A股", "深证A股", "上证B股", "深证B股", "上证基金", "深证基金", "上证债券", "深证债券", "权证" };

	public short[] mMarketSortIds = new short[] { 0, 9, -14, 21, 20, 1, 3, 2, 4, 5, 6, 7, 8, 10 };

	protected LinearLayout mTitleLayout = null;
	protected LinearLayout mSubTitleLayout = null;

	/**
	 * Rebuilt by fillRowMaps: it is cleared and then gets one DataItem per non-null row.
	 */
	protected ArrayList<DataItem> mListItems = new ArrayList<DataItem>();
	protected TextView mSpareText1 = null;
	protected TextView mSpareText2 = null;
	protected TextView mSpareText3 = null;
	protected TextView mSpareText4 = null;
	protected TextView mSpareText5 = null;
	protected RelativeLayout mOverlayLayout = null;

	protected ArrayList<HashMap<String, Object>> mRowMaps = new ArrayList<HashMap<String, Object>>();

	protected boolean mDirty = false;

	/**
	 * Feeds every touch to GridGestureListener, whose horizontal flings shift the visible columns.
	 */
	protected GestureDetector mGestureDetector = new GestureDetector(new GridGestureListener());

	protected ViewGroup mSubScrollTitle = null;
	protected LinearLayout mSubContainer = null;

	/**
	 * Selects the tab that SetSubTitleBar highlights in main-funds mode. With value 0 the column
	 * weight becomes 2 and getColumnCount may drop to 2 on narrow screens.
	 */
	int mGridSubType = 0;
	/**
	 * When not -1, this tab index overrides the default selection in the quote-mode tab bar.
	 */
	int mSelectedSubIndex = -1;

	protected TextView mTitleLeft = null;
	protected TextView mTitleRight = null;

	/**
	 * When false, setupTitleBar returns at once and builds no title widgets.
	 */
	protected boolean mShowTitle = true;
	boolean mTitleInited = false;
	public boolean mEditable = false;

	protected int mGroupSub = -1;
	/**
	 * OnReSume copies mGroupSub and this field from the restored grid.
	 */
	protected int mCurrentSub = -1;

	// 是否降序排序
	protected boolean mSortDesc = true;
	protected int mHeaderOffset = 0;
	protected int mFooterOffset = 0;

	/**
	 * This is the number of names per page in the sub-scroll bar. buildPages fills short last
	 * pages with empty cells.
	 */
	protected int mItemsPerPage = 4;

	/**
	 * Set only while OnReSume copies state from another grid, and cleared when it ends.
	 */
	private boolean mRestoring = false;
	/**
	 * Taken from a cached reply, where ReadData stores 100000 or 190500, and passed to
	 * isOpenMarket/isCloseMarket in RequestData and loadFromCache.
	 */
	private int mRefreshInterval = 100000;
	/**
	 * Also needs getActivity().isLargeScreen() in isTitleEnabled. When both hold, openGridTitled
	 * replaces the title with a string resource.
	 */
	private boolean mTitleEnabled = true;

	/**
	 * When set, its names and ids replace the market lists in getTitleNames and
	 * createPageClickListener. The main-funds tab bar clears it.
	 */
	CZDPMTitlePair mZdpmTitle = null;

	protected String mSortTitle = "涨跌排名";
	protected boolean mShowProgress = true;
	/**
	 * This is the source list for group 23. buildGoodsArray copies its ids into mGoods and
	 * mGoodsIds.
	 */
	protected ArrayList<CGoods> mCustomGoods = null;

	/**
	 * Each grid caches replies in a file cache named "grid", which loadFromCache reads and
	 * ReadData writes under getKey().
	 */
	public CBlockGrid(Context context)
	{
		super(context);
		setCache(new FileCache(getContext(), "grid"));
	}

	public CBlockGrid(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setCache(new FileCache(getContext(), "grid"));
	}

	public int getCurrentSub()
	{
		return mCurrentSub;
	}

	/**
	 * orientationStateResetToPort runs first, then AppGlobal.isLaunched is cleared, and
	 * nextPageLoad then moves to the next page or wraps to offset 0 and requests it.
	 */
	public void resetToPortrait()
	{
		orientationStateResetToPort();

		AppGlobal.isLaunched = false;

		nextPageLoad();
	}

	/**
	 * At a non-zero offset, prevPageLoad steps back a page and calls RequestData. At offset 0 the
	 * data is reset and the socket is started directly through startRequestProgress.
	 */
	public void refreshPage()
	{
		if (mOffset != 0)
		{
			setContentReady(false);
			InitData();
			prevPageLoad();
		}
		else
		{
			setContentReady(false);
			InitData();
			startRequestProgress();
		}
	}

	@Override
	public void OnDestroy()
	{
		super.OnDestroy();

		if (mOverlayLayout != null)
		{
			// The overlay's children are dropped and the overlay is detached, so a destroyed block
			// holds no views.
			mOverlayLayout.removeAllViewsInLayout();
			removeView(mOverlayLayout);
			mOverlayLayout = null;
		}
		// A null row array makes the next setupGrid take the full reset path.
		mGoods = null;
	}

	public void clearColumnParams()
	{
		// Clears the 行情设置 column parameters by setting both arrays to null.
		mParamIds = null;
		mParamNames = null;
	}

	public short getSortId()
	{
		return mSortId;
	}

	/**
	 * Mode 0 is TYPE_MARKET.
	 */
	public final void openGrid(CBlock blockBack, short tGrouptype, String tGroupName, short tSortID)
	{
		openGridMode(blockBack, tGrouptype, tGroupName, tSortID, 0);
	}

	public final void openGridMode(CBlock blockBack, short tGrouptype, String tGroupName, short tSortID, int mode)
	{
		m_blockBack = blockBack;
		// The mode must be set before setupGrid, which branches on mMarketType to choose columns
		// and sort rows.
		mMarketType = mode;

		// For the watch-list or recent groups with an empty watch list, default goods are written
		// into AppGlobal.recentGoodsList. The size check is on that list for group 13 as well.
		if ((tGrouptype == 12 || tGrouptype == 13) && AppGlobal.recentGoodsList != null && AppGlobal.recentGoodsList.size() == 0)
		{
			initGoodsNames();
		}

		setupGrid("", tGrouptype, tGroupName, tSortID);
	}

	protected void initGoodsNames()
	{
		AppGlobal.fillDefaultGoods(AppGlobal.recentGoodsList);
	}

	/**
	 * On large screens with the title enabled, the passed title is replaced by the mode's string
	 * resource, except for groups 12 and 13. The remaining steps match openGridMode.
	 */
	public final void openGridTitled(CBlock blockBack, String titleStr, short tGrouptype, String tGroupName, short tSortID, int mode)
	{
		if (isTitleEnabled() && tGrouptype != 12 && tGrouptype != 13)
		{
			if (mode == TYPE_ZLT)
			{
				titleStr = getResources().getString(R.string.menuBarZLtName);
			}
			else if (mode == TYPE_MARKET)
			{
				titleStr = getResources().getString(R.string.menuBarMarketName);
			}
		}

		m_blockBack = blockBack;
		mMarketType = mode;

		if ((tGrouptype == 12 || tGrouptype == 13) && AppGlobal.recentGoodsList != null && AppGlobal.recentGoodsList.size() == 0)
		{
			initGoodsNames();
		}

		setupGrid(titleStr, tGrouptype, tGroupName, tSortID);
	}

	public void reloadGrid()
	{
		// Reruns the whole setup with the current title, group, name and sort, which also reloads
		// the column layout and saved sort row.
		setupGrid(m_strBlockTitle, mGroupType, mStrGroup, mSortId);
		requestLayout();
	}

	public void onPrepareData()
	{
	}

	/**
	 * 相关参数设置
	 */
	protected void setupGrid(String title, short group, String groupName, short sortId)
	{
		mNeedRefresh = true;

		// Changing the group, or having no rows, resets the counts, ids and paging. Reopening the
		// same group keeps mOffset, so a grid paged to offset 40 stays there.
		if (mGroupType != group || mGoods == null)
		{
			onPrepareData();
			mLineCount = 0;
			mCurrentIndex = 0;
			mGoodsIds = null;
			mValueTime = 0;
			mTotal = 0;
			mPages = 1;
			mOffset = 0;
		}
		// The row array is rebuilt even when the group is unchanged.
		buildGoodsArray(group);

		mSortRow = new short[] { 42, 93, 2, -2, 0 };

		mGroupType = group;
		mStrGroup = groupName;

		// A non-negative group with no name takes its name from AppGlobal.marketNames[group]. A
		// negative group must arrive with a name, since it has no entry there.
		if (mStrGroup.length() == 0 && mGroupType >= 0)
		{
			mStrGroup = AppGlobal.marketNames[mGroupType];
		}
		// Group 18 gets a fixed name that depends on the mode.
		if (mGroupType == 18)
		{
			if (mMarketType == TYPE_MARKET)
			{
				mStrGroup = "板块全景";
			}
			else if (mMarketType == TYPE_ZLT)
			{
				mStrGroup = "板块资金";
			}
		}

		m_bTitle = false;

		// "好股" is the fallback title. A non-empty title argument replaces it.
		if (m_strBlockTitle == null || m_strBlockTitle.length() == 0)
		{
			m_strBlockTitle = "好股";
		}
		if (title != null && !title.equals(""))
		{
			m_strBlockTitle = title;
		}

		m_strOK = "选项";
		m_strCancel = "返回";

		// This can be replaced at the loadSortIds step below by the remembered sort for the column
		// set.
		mSortId = sortId;

		if (mMarketType == TYPE_MARKET)
		{
			mSortRow = new short[] { 42, 93, 2, -2, 0 };
			// Groups 14, 15, 16, 18, 25 and 26 go to the default board layout in the else branch.
			if (group != 14 && group != 15 && group != 16 && group != 18 && group != 25 && group != 26)
			{
				if (group == 17)
				{
					// The arrays are sized like the defaults so loadColumnIds can fill them. If
					// reading fails, the shared default arrays are used instead. If it succeeds,
					// names are found by id, and an id missing from the defaults gets "".
					mColumnIds = new short[mFundColumnIds.length];
					mColumnNames = new String[mFundColumnNames.length];
					if (!loadColumnIds("FUNDCol", mColumnIds))
					{
						mColumnIds = mFundColumnIds;
						mColumnNames = mFundColumnNames;
					}
					else
					{
						for (int i = 0; i < mColumnIds.length; i++)
						{
							mColumnNames[i] = findColumnName(mColumnIds[i], mFundColumnIds, mFundColumnNames);
						}
					}
					mColumnSet = 2;
					mSortIds = sFundSortIds;
				}
				else if (group == 19)
				{
					mColumnIds = new short[mFuturesColumnIds.length];
					mColumnNames = new String[mFuturesColumnNames.length];
					if (!loadColumnIds("GZQHCol", mColumnIds))
					{
						mColumnIds = mFuturesColumnIds;
						mColumnNames = mFuturesColumnNames;
					}
					else
					{
						for (int i = 0; i < mColumnIds.length; i++)
						{
							mColumnNames[i] = findColumnName(mColumnIds[i], mFuturesColumnIds, mFuturesColumnNames);
						}
					}
					mColumnSet = 3;
					mSortIds = sFuturesSortIds;
				}
				else if (group == 22)
				{
					// Groups 22, -41, -42, 20 and 11 use fixed layouts without reading a stored
					// one.
					mColumnIds = mSampleColumnIds;
					mColumnNames = mSampleColumnNames;
					mColumnSet = 4;
				}
				else if (group == -41)
				{
					mColumnIds = mIndexColumnIds;
					mColumnNames = mIndexColumnNames;
					mColumnSet = 0;
				}
				else if (group == -12)
				{
					mColumnIds = new short[mStockColumnIds.length];
					mColumnNames = new String[mStockColumnNames.length];
					// Group -12 uses the full stock layout without reading a stored one, and the
					// stock sort menu.
					mColumnIds = mStockColumnIds;
					mColumnNames = mStockColumnNames;
					mColumnSet = 0;
					mSortIds = sStockSortIds;
				}
				else if (group == -42)
				{
					mColumnIds = mBoardColumnIds;
					mColumnNames = mBoardColumnNames;
					mColumnSet = 0;
				}
				else if (group == 20)
				{
					mColumnIds = mHkColumnIds;
					mColumnNames = mHkColumnNames;
					mColumnSet = 0;
				}
				else if (group == 11)
				{
					mColumnIds = mSectorColumnIds;
					mColumnNames = mSectorColumnNames;
					mColumnSet = 0;
				}
				else
				{
					mColumnIds = new short[mStockColumnIds.length];
					mColumnNames = new String[mStockColumnNames.length];
					// Stock-style groups read their layout under "STOCKCol".
					if (!loadColumnIds("STOCKCol", mColumnIds))
					{
						mColumnIds = mStockColumnIds;
						mColumnNames = mStockColumnNames;
					}
					else
					{
						for (int i = 0; i < mColumnIds.length; i++)
						{
							mColumnNames[i] = findColumnName(mColumnIds[i], mStockColumnIds, mStockColumnNames);
						}
					}
					mColumnSet = 0;
					mSortIds = sStockSortIds;
				}
			}
			else
			{
				// The board groups share this layout whether or not a "BKCol" layout has been
				// saved.
				mColumnIds = mDefaultColumnIds;
				mColumnNames = mDefaultColumnNames;
				mColumnSet = 1;
				mSortIds = sBkSortIds;
			}
		}
		else if (mMarketType == TYPE_ZLT)
		{
			// 主力资金
			mSortRow = new short[] { 20, 21, 0 };
			// In main-funds mode the sort row shrinks to 3 entries and the index-style sort menu
			// is used. The layout key depends on the group.
			mColumnIds = new short[mL2ColumnIds.length];
			mColumnNames = new String[mL2ColumnNames.length];
			mSortIds = sIndexSortIds;

			String l2CfgName;
			if (group != 14 && group != 15 && group != 16 && group != 18)
			{
				if (group == 17)
				{
					l2CfgName = "FUNDColL2";
					mColumnSet = 2;
				}
				else
				{
					l2CfgName = "STOCKColL2";
					mColumnSet = 0;
				}
			}
			else
			{
				l2CfgName = "BKColL2";
				mColumnSet = 0;
			}

			// loadColumnIds succeeds only when every slot of mColumnIds was read. Otherwise the
			// full L2 defaults are used.
			if (l2CfgName != null && !loadColumnIds(l2CfgName, mColumnIds))
			{
				mColumnIds = mL2ColumnIds;
				mColumnNames = mL2ColumnNames;
			}
			else
			{
				for (int i = 0; i < mColumnIds.length; i++)
				{
					mColumnNames[i] = findColumnName(mColumnIds[i], mL2ColumnIds, mL2ColumnNames);
				}
			}

			// 针对不同子栏目的字段处理
			if (mSubSelect == 2)
			{
				// Sub-tabs 2 to 5 replace the layout with a short fixed list and take the names
				// from the L2 defaults. For example, 2 gives {20, 42, 93, 92}, which become 当日买,
				// 涨幅, 5日涨, 5日换.
				mColumnIds = new short[] { 20, 42, 93, 92 };
				mColumnNames = new String[mColumnIds.length];
				for (int i = 0; i < mColumnIds.length; i++)
				{
					mColumnNames[i] = findColumnName(mColumnIds[i], mL2ColumnIds, mL2ColumnNames);
				}
			}
			else if (mSubSelect == 3)
			{
				mColumnIds = new short[] { 21, 42, 93, 92 };
				mColumnNames = new String[mColumnIds.length];
				for (int i = 0; i < mColumnIds.length; i++)
				{
					mColumnNames[i] = findColumnName(mColumnIds[i], mL2ColumnIds, mL2ColumnNames);
				}
			}
			else if (mSubSelect == 4)
			{
				mColumnIds = new short[] { 22, 42, 93, 92 };
				mColumnNames = new String[mColumnIds.length];
				for (int i = 0; i < mColumnIds.length; i++)
				{
					mColumnNames[i] = findColumnName(mColumnIds[i], mL2ColumnIds, mL2ColumnNames);
				}
			}
			else if (mSubSelect == 5)
			{
				mColumnIds = new short[] { 24, 25, 42, 93, 92 };
				mColumnNames = new String[mColumnIds.length];
				for (int i = 0; i < mColumnIds.length; i++)
				{
					mColumnNames[i] = findColumnName(mColumnIds[i], mL2ColumnIds, mL2ColumnNames);
				}
			}
		}

		// Except for groups 11, 12, 13 and 19, the saved sort row is loaded, and its entry for the
		// column set replaces the sortId argument. With the default row {42, 93, 2, -2, 0} and
		// column set 1, the sort becomes 93.
		if (mColumnSet > -1 && mGroupType != 12 && mGroupType != 11 && mGroupType != 13 && mGroupType != 19)
		{
			loadSortIds();
			if (mColumnSet < mSortRow.length)
				mSortId = mSortRow[mColumnSet];
		}

		// Horizontal scrolling starts over. With 4 visible columns, mLastVisible becomes 0 + 4 - 1
		// = 3.
		mHScrollOffset = 0;
		mLastVisible = mHScrollOffset + mVisibleColumns - 1;

		onSortConfigChanged();

		// The sub-scroll title bar is built only on this block's first setup. Later setups keep
		// it.
		if (mFirstLayout)
		{
			setupSubScroll();
			mFirstLayout = false;
		}
		// InitData clears the line count and time and rebuilds the watch-list or recent page.
		InitData();
	}

	public ArrayList<CGoods> getCustomGoods()
	{
		return mCustomGoods;
	}

	public void setCustomGoods(ArrayList<CGoods> customGoods)
	{
		mCustomGoods = customGoods;
	}

	/**
	 * Groups 12 and 13 get one row per entry of the watch list or the recent list, carrying only
	 * the id. Group 23 copies the custom list into both mGoods and mGoodsIds. Other groups get
	 * mMaxLines empty rows for ReadData to replace.
	 */
	protected void buildGoodsArray(short tGrouptype)
	{
		int num = mMaxLines;

		if (tGrouptype == 12)
		{
			// A missing global list yields an empty array rather than null.
			int nVsize = (AppGlobal.recentGoodsList == null) ? 0 : AppGlobal.recentGoodsList.size();

			mGoods = new CGoods[nVsize];
			for (int i = 0; i < nVsize; i++)
			{
				mGoods[i] = new CGoods();
				mGoods[i].m_nGoodsID = AppGlobal.recentGoodsList.elementAt(i).m_nGoodsID;
			}
		}
		else if (tGrouptype == 13)
		{
			int nVsize = (AppGlobal.recentZjGoodsList == null) ? 0 : AppGlobal.recentZjGoodsList.size();

			mGoods = new CGoods[nVsize];
			for (int i = 0; i < nVsize; i++)
			{
				mGoods[i] = new CGoods();
				mGoods[i].m_nGoodsID = AppGlobal.recentZjGoodsList.elementAt(i).m_nGoodsID;
			}
		}
		else if (tGrouptype == 23) // 自定义分组
		{
			if (mCustomGoods != null)
			{
				final int nVsize = mCustomGoods.size();
				mGoods = new CGoods[nVsize];

				mGoodsIds = new int[nVsize];
				for (int i = 0; i < nVsize; i++)
				{
					mGoodsIds[i] = mCustomGoods.get(i).m_nGoodsID;
					mGoods[i] = new CGoods();
					mGoods[i].m_nGoodsID = mGoodsIds[i];
				}
			}
			else
			{
				// With no custom list, both arrays become null, and setupGrid then resets paging
				// on the next open.
				mGoods = null;
				mGoodsIds = null;
			}
		}
		else
		{
			mGoods = new CGoods[num];

			for (int i = 0; i < num; i++)
			{
				mGoods[i] = new CGoods();
			}
		}
	}

	public void setCurrentSub(final int currentSub)
	{
		mCurrentSub = currentSub;
	}

	@Override
	public boolean OnReSume(CBlock cblock)
	{
		// Restores state only from another CBlockGrid whose base class restore succeeds. Otherwise
		// it returns false.
		boolean re = false;

		if (cblock instanceof CBlockGrid)
		{
			if (super.OnReSume(cblock))
			{
				final CBlockGrid grid = (CBlockGrid) cblock;

				// The order matters here. openGridMode reruns setupGrid, which rebuilds rows,
				// columns and sort, and the copies after it then put back the restored grid's
				// rows, paging, columns and sort.
				mRestoring = true;
				mScrollState = grid.mScrollState;
				mGridSubType = grid.mGridSubType;
				mSelectedSubIndex = grid.mSelectedSubIndex;
				mSubSelect = grid.mSubSelect;
				// The saved ZDPM title is set before the reopen so that getTitleNames sees it when
				// setupSubScroll runs.
				setZdpmTitle(grid.mZdpmTitle);

				openGridMode(grid.m_blockBack, grid.mGroupType, grid.mStrGroup, grid.mSortId, grid.mMarketType);

				mGoods = grid.mGoods;
				mMarketType = grid.mMarketType;
				mOffset = grid.mOffset;
				mPages = grid.mPages;
				mHScrollOffset = grid.mHScrollOffset;
				m_strBlockTitle = grid.m_strBlockTitle;
				mColumnNames = grid.mColumnNames;
				mColumnIds = grid.mColumnIds;
				mSortId = grid.mSortId;
				mGoodsIds = grid.mGoodsIds;
				mGroupSub = grid.mGroupSub;
				mCurrentSub = grid.mCurrentSub;

				// The tab bar is rebuilt so it highlights the restored group and sub-tab.
				SetSubTitleBar();
				mRestoring = false;
				re = true;
			}
		}
		return re;
	}

	@Override
	public void InitBlock(boolean refresh)
	{
		// With refresh true, the no-argument InitBlock runs first and sets up the same views, and
		// they are set up again below.
		if (refresh)
			InitBlock();

		SetContentView();
		SetSubTitleBar();
		setupTitleBar();

		onInitExtra();
	}

	@Override
	public void InitBlock()
	{
		// Sets up the content, then the sub-title tabs, then the top title, in that order.
		super.InitBlock();
		SetContentView();
		SetSubTitleBar();
		setupTitleBar();

		onInitExtra();
	}

	/**
	 * 初始化顶部标题栏
	 */
	protected void setupTitleBar()
	{
		// Nothing is built when the title is turned off.
		if (!mShowTitle)
			return;

		int fontHeight = AppGlobal.fontHeight;
		int textHeight = AppGlobal.fontHeight;

		int align;
		int titleSize;
		// Portrait uses a centered 17sp title and landscape a left-aligned 15sp title. The same
		// test later stacks the title texts vertically or side by side.
		if (getActivity().getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{
			align = Gravity.CENTER;
			titleSize = 17;
		}
		else
		{
			align = Gravity.LEFT;
			titleSize = 15;
		}

		LinearLayout le = (LinearLayout) getViewById(R.id.title_textcontent);

		m_tvTitleText1 = (TextView) le.findViewById(R.id.title_text);

		if (m_tvTitleText1 != null)
			m_tvTitleText1.setTextSize(titleSize);

		// The secondary title view is created once and reused on later calls.
		if (m_tvTitleText2 == null)
		{
			m_tvTitleText2 = new TextView(getContext());
			m_tvTitleText2.setTextSize(15);
			m_tvTitleText2.setTextColor(AppGlobal.textColor);
		}
		LinearLayout.LayoutParams param2;
		if (m_tvTitleText2 != null)
		{
			param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param2.weight = 1f;
			m_tvTitleText2.setLayoutParams(param2);
			m_tvTitleText2.setGravity(align);
		}
		else
		{
			param2 = null;
		}

		float weight;
		//竖屏
		if (getActivity().getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{
			weight = 1f;
			le.setOrientation(LinearLayout.VERTICAL);
		}
		else
		{
			//横屏
			weight = 1.2f;
			le.setOrientation(LinearLayout.HORIZONTAL);
		}

		// The view is removed from both the layout and any earlier parent before it can be added
		// again, because Android refuses to add a view that already has a parent.
		le.removeView(m_tvTitleText2);
		if (m_tvTitleText2 != null && m_tvTitleText2.getParent() != null)
			((ViewGroup) m_tvTitleText2.getParent()).removeView(m_tvTitleText2);
		// For the groups named 自选股 and 最近浏览 the secondary title is left out of the layout.
		if (!mStrGroup.equals("自选股") && !mStrGroup.equals("最近浏览"))
		{
			if (le != null)
				le.addView(m_tvTitleText2);
			if (m_tvTitleText1 != null)
				m_tvTitleText1.setText("好股");
		}
		if (m_tvTitleText1 != null)
			m_tvTitleText1.setText(m_strBlockTitle);

		// The secondary title gets the group name but is set to GONE, so it takes no space.
		if (m_tvTitleText2 != null)
		{
			m_tvTitleText2.setText(mStrGroup);
			m_tvTitleText2.setVisibility(View.GONE);
		}

		le.requestLayout();

		mTitleRight = (TextView) getViewById(R.id.title_right);
		if (m_tvTitleText1 != null)
			m_tvTitleText1.setGravity(Gravity.CENTER);
		// The right title is inflated once and appended to title_content with the shared param2
		// weight 1.
		if (mTitleRight == null)
		{
			le = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.title_right, null);
			mTitleRight = (TextView) le.findViewById(R.id.title_right);
			mTitleRight.setTextSize(15);
			mTitleRight.setPadding(0, 0, 0, 0);
			mTitleRight.setGravity(Gravity.LEFT);
			if (le != null)
			{
				le.setLayoutParams(param2);
				LinearLayout vg = (LinearLayout) getViewById(R.id.title_content);
				vg.addView(le);
				vg.requestLayout();
			}
		}
		else
		{
			final ViewGroup vg = (ViewGroup) mTitleRight.getParent();
		}
		// When the large-screen title is off, the right title shows a descending or ascending
		// arrow from mSortDesc and refreshes the grid on click.
		if (!isTitleEnabled() && mTitleRight != null)
		{
			if (mSortDesc)
				mTitleRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.down_up), null, null, null);
			else
				mTitleRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.down_move), null, null, null);
			mTitleRight.setOnClickListener(new GridRefreshClickListener(this));
		}
		mTitleLeft = (TextView) getViewById(R.id.title_left);
		// The left title is inflated once and inserted at position 0, weighted 1 in portrait or
		// 1.2 in landscape. It is then made invisible, so it only reserves space.
		if (mTitleLeft == null)
		{
			le = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.title_left, null);

			mTitleLeft = (TextView) le.findViewById(R.id.title_left);
			mTitleLeft.setTextSize(titleSize);
			mTitleLeft.setPadding(0, 0, 20, 0);
			if (le != null)
			{
				LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				param1.weight = weight;
				le.setLayoutParams(param1);
				LinearLayout vg = (LinearLayout) getViewById(R.id.title_content);
				vg.addView(le, 0);
				vg.requestLayout();
			}
		}
		else
		{
			final ViewGroup vg = (ViewGroup) mTitleLeft.getParent();
		}

		mTitleLeft.setVisibility(View.INVISIBLE);

		// For groups that are not ranked (11, 12, 13, 17, 19) the title texts are set again, and
		// groups named 自选股 or 最近浏览 show 好股.
		if (!isSortableBlock() || !isRankable())
		{
			if (m_tvTitleText1 != null)
				m_tvTitleText1.setText(m_strBlockTitle);

			if (mStrGroup.equals("自选股") || mStrGroup.equals("最近浏览"))
				m_tvTitleText1.setText("好股");

			if (m_tvTitleText2 != null)
			{
				m_tvTitleText2.setText(mStrGroup);
			}
		}
		// Tapping the main title closes the grid through GridCloseClickListener.
		if (m_tvTitleText1 != null)
			m_tvTitleText1.setOnClickListener(new GridCloseClickListener(this));
	}

	protected void postDelayedRefresh()
	{
		// On screens without the large title, the sub-title toggle runs 50 ms later on the block's
		// handler.
		if (!isTitleEnabled())
		{
			m_handler.postDelayed(new SubTitleToggleRunnable(this), 50L);
		}
	}

	private boolean isTitleEnabled()
	{
		// The large-screen title needs both the flag and a large screen.
		return mTitleEnabled && getActivity().isLargeScreen();
	}

	private boolean isRankable()
	{
		// Groups 11, 12, 13, 17 and 19 are treated as not rankable.
		return mGroupType != 11 && mGroupType != 13 && mGroupType != 12 && mGroupType != 19 && mGroupType != 17;
	}

	private boolean isSortableBlock()
	{
		return mGroupType != 11 && mGroupType != 13 && mGroupType != 12 && mGroupType != 19 && mGroupType != 17;
	}

	// 重新设置数据
	@Override
	public void ReSetData()
	{
		InitData();
	}

	/**
	 * 重写getKey()实现缓存
	 */
	@Override
	public String getKey()
	{
		// Each value that can be negative is written as its absolute value followed by a sign
		// digit. Group -14 adds "14" then "1", and group 14 adds "14" then "0". Group 0 also gets
		// "1". Paging and the group name are part of the key, so each page is cached separately.
		final StringBuffer sb = new StringBuffer();
		return sb.append(super.getKey()).append(Math.abs(mMarketType)).append(Math.abs(mGroupType)).append(mGroupType > 0 ? 0 : 1)
				.append(Math.abs(mSortId)).append(mSortId > 0 ? 0 : 1)
				.append(mOffset).append(mPages).append(mPageCount).append(mStrGroup).toString();
	}

	public boolean loadFromCache()
	{
		// Returns true only when a cached reply for this key has the same group and sort and still
		// matches the watch or recent list. Each rejection rebuilds the grid and removes the
		// entry.
		boolean b = false;

		final AbstractCache cache = getCache();
		if (cache != null)
		{
			YMGridResponse resp = null;

			final Object o = cache.get(getKey(), ObjectSerializer.getInstance());
			if (o != null && o instanceof YMGridResponse)
			{
				resp = (YMGridResponse) o;
			}
			if (resp != null)
			{
				final short group = resp.getGroup();
				final short sortId = resp.getSortID();
				// A reply for another group or sort leaves the current state as it is and returns
				// false.
				if (group == mGroupType && sortId == mSortId)
				{
					mPages = resp.getPages();
					mGoodsIds = resp.getGoodsID();
					mGoods = resp.getpLineFromPool();
					mStrGroup = resp.getStrGroup();
					mValueTime = resp.getValueTime();
					mColumnSet = resp.getType();
					mLineCount = resp.getLine();
					mTotal = resp.getTotal();
					mOffset = resp.getOffset();
					mRefreshInterval = resp.getRefreshTime();

					// 自选股变动后缓存失效，需要重新请求
					final int cnt = mGoods == null ? 0 : mGoods.length;
					final int mylen = (AppGlobal.recentGoodsList == null) ? 0 : AppGlobal.recentGoodsList.size();

					if (mGroupType == 12 && cnt != mylen)
					{
						setupGrid(m_strBlockTitle, mGroupType, mStrGroup, mSortId);
						ReSetData();
						cache.remove(getKey());
					}
					else
					{
						// An empty cached list counts as a miss. The grid is rebuilt and the entry
						// removed.
						if (cnt == 0)
						{
							setupGrid(m_strBlockTitle, mGroupType, mStrGroup, mSortId);
							ReSetData();
							cache.remove(getKey());
							return b;
						}

						CGoodsName gn = null;
						int nIndex;

						// With a non-zero watchListSortId, a row only has to exist somewhere in
						// the watch list. Otherwise it must sit at the same index. Example: cached
						// row 2 now found at index 3 is accepted only in the first case.
						final boolean replaced = AppGlobal.watchListSortId != 0;

						for (int i = 0; i < cnt; i++)
						{
							if (mGroupType == 12)
							{
								nIndex = AppGlobal.indexOfGoodsId(AppGlobal.recentGoodsList, mGoods[i].m_nGoodsID);
								if (replaced && nIndex >= 0 || !replaced && nIndex >= 0 && nIndex == i)
								{
									gn = AppGlobal.recentGoodsList.elementAt(nIndex);
									// Local watch-list entries with no name take the name from the
									// cached row.
									if (gn.m_strName.length() < 1)
										gn.m_strName = mGoods[i].m_strName;
								}
								else
								{
									setupGrid(m_strBlockTitle, mGroupType, mStrGroup, mSortId);
									ReSetData();
									cache.remove(getKey());
									return b;
								}
							}

							// Recent-browse rows only need to still be in the list, at any
							// position.
							if (mGroupType == 13)
							{
								nIndex = AppGlobal.indexOfGoodsId(AppGlobal.recentZjGoodsList, mGoods[i].m_nGoodsID);
								if (nIndex >= 0)
								{
									gn = AppGlobal.recentZjGoodsList.elementAt(nIndex);
									if (gn.m_strName.length() < 1)
										gn.m_strName = mGoods[i].m_strName;
								}
								else
								{
									setupGrid(m_strBlockTitle, mGroupType, mStrGroup, mSortId);
									ReSetData();
									cache.remove(getKey());
									return b;
								}
							}
						}

						// A valid cache hit is handed on as if a reply had arrived.
						onDataLoaded(isCloseMarket(mRefreshInterval));
						return true;
					}
				}
			}
		}

		return b;
	}

	protected void onDataLoaded(boolean showMessage)
	{
		// Inside a CStock activity the content is redrawn, and the first call after setupGrid also
		// clears mNeedRefresh.
		if (getContext() instanceof CStock)
		{
			if (mNeedRefresh)
			{
				setContentReady(false);
				mNeedRefresh = false;
			}
			else
			{
				setContentReady(false);
			}
		}

		// onGoodsLoaded receives the rows, and the page counts are computed afterwards.
		onGoodsLoaded(mGoods);

		updatePageCounts();
	}

	/**
	 * 启动socket请求
	 */
	protected void startRequestProgress()
	{
		// The socket starts first. The progress dialog appears only when m_bSocketed is still
		// false afterwards and progress display is on.
		StartSocket();

		if (!m_bSocketed && mShowProgress)
		{
			if (m_progress == null)
			{
				InitProgressDialog();
			}
			else
			{
				// An existing dialog is dismissed and shown again with the request message, and
				// delayedClose then handles closing it.
				m_progress.dismiss();
			}
			m_progress.setMessage(m_strRequestInfo);
			if (m_progress != null)
			{
				m_progress.show();
				delayedClose(m_progress);
			}
		}
	}

	public void setSelectedIndex(int selection)
	{
		mCurrentIndex = selection;
	}

	@Override
	public void RequestData()
	{
		// The cache is tried first, so the table can show data before any reply arrives.
		boolean ok = loadFromCache();

		// A request starts when there is no client, the client has finished, this is the first
		// trip to the home page, s_MarketTime says the market is open, it is closed with no cache
		// hit, or the cached refresh interval reads as open. With the market closed and a cache
		// hit, no request is sent.
		if (m_httpClient == null || m_httpClient.finished || IsFirstToHomePage || (isOpenMarket(s_MarketTime) || (isCloseMarket(s_MarketTime) && !ok)) || isOpenMarket(mRefreshInterval))
		{
			IsFirstToHomePage = false;
			m_bSocketed = false;
			StartSocket();
		}

		// The progress dialog appears only when nothing came from the cache.
		if (!m_bSocketed && !ok && mShowProgress)
		{
			if (m_progress == null)
				InitProgressDialog();
			else
				m_progress.dismiss();
			m_progress.setMessage(m_strRequestInfo);
			if (m_progress != null)
			{
				m_progress.show();
				delayedClose(m_progress);
			}
		}
	}

	@Override
	protected boolean SetSubTitleBar()
	{
		boolean result = false;

		// Without a tab bar this returns false and changes nothing.
		if (m_SubTitleBar == null)
			return result;

		m_SubTitleBar.clearTabViews();
		m_SubTitleBar.setColumnCount(5);

		TextView current = null;
		TextView preset = null;

		int res = 0;
		TextView textView = null;

		// The watch-list and recent groups get three tabs, and the tab for the current group is
		// selected.
		if (mGroupType == 12 || mGroupType == 13)
		{
			res = R.attr.subtitle_style_oneZDPM_field;
			textView = createOneSubTitle("我的自选", res);
			textView.setOnClickListener(new ZxgTabClickListener(this));
			if (mGroupType == 12)
				preset = textView;

			m_SubTitleBar.addTab(textView);

			textView = createOneSubTitle("最近浏览", res);
			textView.setOnClickListener(new RecentBrowseClickListener(this));

			if (mGroupType == 13)
				preset = textView;

			m_SubTitleBar.addTab(textView);

			textView = createOneSubTitle("自选管理", res);
			textView.setOnClickListener(new AddZxgClickListener2(this));
			m_SubTitleBar.addTab(textView);

			m_SubTitleBar.refresh();

			m_SubTitleBar.selectTab(preset);
		}
		else
		{
			if (mMarketType == TYPE_MARKET)
			{
				res = R.attr.subtitle_style_oneZDPM_field;

				m_SubTitleBar.setColumnCount(6);

				textView = createOneSubTitle("大盘", res);
				textView.setOnClickListener(new MarketAnalysisClickListener(this));
				// 大盘 is selected for groups 11 and 22. 排名 is the fallback when nothing earlier
				// matched, and the 板块, 基金 and 股指 tabs override it for their groups.
				if (mGroupType == 11 || mGroupType == 22)
					current = textView;

				m_SubTitleBar.addTab(textView);

				textView = createOneSubTitle("排名", res);
				textView.setOnClickListener(new GridTabClickListener(this));

				if (current == null)
					current = textView;

				m_SubTitleBar.addTab(textView);

				textView = createOneSubTitle("板块", res);
				textView.setOnClickListener(new BlockMonitorClickListener(this));
				if (mMarketType == TYPE_MARKET && (mGroupType == 18 || mGroupType == 16 || mGroupType == 14 || mGroupType == 15))
					current = textView;

				m_SubTitleBar.addTab(textView);

				textView = createOneSubTitle("基金", res);
				textView.setOnClickListener(new NetValueTabClickListener(this));
				if (mGroupType == 17)
					current = textView;

				m_SubTitleBar.addTab(textView);

				textView = createOneSubTitle("股指", res);
				textView.setOnClickListener(new FuturesTabClickListener(this));
				if (mGroupType == 19)
					current = textView;

				m_SubTitleBar.addTab(textView);

				m_SubTitleBar.refresh();

				m_SubTitleBar.selectTab(current);

				// A remembered tab index overrides the selection made above.
				if (mSelectedSubIndex != -1)
					m_SubTitleBar.selectTabAt(mSelectedSubIndex);
			}
			else
			{
				//主力统计
				mZdpmTitle = null;
				m_SubTitleBar.setColumnCount(6);

				res = R.attr.subtitle_style_oneZDPM_field;
				// mSubSelect is set to 1 each time these tabs are built, so the test below depends
				// only on the group.
				mSubSelect = 1;

				textView = createOneSubTitle("综览", res);
				textView.setOnClickListener(new ZxgTabClickListener(this));
				if (mMarketType == TYPE_ZLT && (mGroupType == 18 || mGroupType == 0 && mSubSelect >= 0))
					current = textView;

				m_SubTitleBar.addTab(textView);

				textView = createOneSubTitle("当日净买", res);
				textView.setOnClickListener(new MainCapitalFirstTabClickListener(this));
				m_SubTitleBar.addTab(textView);

				textView = createOneSubTitle("5日净买", res);
				textView.setOnClickListener(new MainCapitalSecondTabClickListener(this));
				m_SubTitleBar.addTab(textView);

				textView = createOneSubTitle("连买榜", res);
				textView.setOnClickListener(new MainFundsTabClickListener(this));
				m_SubTitleBar.addTab(textView);

				textView = createOneSubTitle("增仓榜", res);
				textView.setOnClickListener(new MainFundsSortClickListener(this));
				m_SubTitleBar.addTab(textView);

				m_SubTitleBar.refresh();

				m_SubTitleBar.selectTab(current);

				// The remembered main-funds tab is selected after the first selection and wins
				// over it.
				m_SubTitleBar.selectTabAt(mGridSubType);

				// On the overview tab the weight 2 widens columns. For a 600 px width,
				// calcColumnWidth gives 600*2/4 = 300 instead of 240 with weight 3.
				if (mGridSubType == 0)
					mColumnWeight = 2;
			}
		}

		result = true;

		return result;
	}

	protected String[] getTitleNames()
	{
		// Priority order: the ZDPM title, then the fixed quote-mode groups, then the watch list in
		// main-funds mode, then the board groups, then the L2 market list. mMarketNames is the
		// fallback.
		String[] names = mMarketNames;

		if (mZdpmTitle != null)
		{
			names = mZdpmTitle.getName();
		}
		else if (mMarketType == TYPE_MARKET && (mGroupType == 22 || mGroupType == 13 || mGroupType == 12 || mGroupType == 11 || mGroupType == 19 || mGroupType == 17))
		{
			switch (mGroupType)
			{
			case 11:
				names = mIndexNames;
				break;
			case 12:
				names = mSelfStockNames;
				break;
			case 17:
				names = mFundNames;
				break;
			case 19:
				names = mFuturesNames;
				break;
			case 22:
				names = mIndexNames;
				break;
			// Group 13 gets a single empty name, which makes setupSubScroll hide the bar because
			// it needs more than one name.
			default:
				names = new String[] { "" };
				break;
			}
		}
		else if (mMarketType == TYPE_ZLT && mGroupType == 12)
		{
			names = mSelfStockNames;
		}
		else if (mMarketType == TYPE_MARKET && (mGroupType == 18 || mGroupType == 26 || mGroupType == 16 || mGroupType == 14 || mGroupType == 15 || mGroupType == 25))
		{
			names = mBoardNames;
		}
		else if (mMarketType == TYPE_ZLT && (mGroupType == 18 || ((mGroupType >= 0 && mGroupType < 18) || mGroupType == -14) && mSubSelect >= 0))
		{
			names = mL2MarketNames;
		}
		return names;
	}

	protected void setupSubScroll()
	{
		if (mSubScrollTitle != null)
		{
			mSubScrollTitle.removeAllViews();
		}
		// The names must be computed before the bar is looked up, because they decide whether the
		// bar is hidden or filled with a new ymScrollPageBar.
		String[] names = getTitleNames();

		mSubScrollTitle = (ViewGroup) getViewById(R.id.cstock_subScrollTitle);

		if (mSubScrollTitle != null && (names == null || names.length <= 1))
		{
			mSubScrollTitle.setVisibility(View.GONE);
		}
		else if (mSubScrollTitle != null)
		{
			mSubScrollTitle.setVisibility(View.VISIBLE);

			ymScrollPageBar bar = (ymScrollPageBar) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.title_scrollbar, null);
			bar.setPages(buildPages(names, mItemsPerPage));
			mSubScrollTitle.addView(bar);
			int position = mScrollState.getPosition();
			// The position defaults to the remembered scroll state. A name equal to the group name
			// replaces it, and the last match wins.
			if (names != null && names.length > 1)
			{
				for (int i = 0; i < names.length; i++)
				{
					if (mStrGroup != null && mStrGroup.equals(names[i]))
					{
						position = i;
					}
				}
			}

			// setScrollPage refreshes mScrollState, so the page number passed to the bar reflects
			// the new position.
			setScrollPage(position);
			bar.setCurrentPage(mScrollState.getPageNumber());
		}
	}

	private View.OnClickListener createPageClickListener(final int index)
	{
		// index is the cell's absolute position across pages. By default it selects from
		// mMarketNames and mMarketSortIds. A ZDPM title supplies its own ids and names, uses the
		// name at index as the sort title or "市场" when out of range, and passes an all-zero sub
		// array.
		String[] names = mMarketNames;
		short[] groups = mMarketSortIds;
		short[] noSubs = null;
		int marketType = TYPE_MARKET;
		String sortTitle = mSortTitle;
		short[] subs;
		if (mZdpmTitle != null)
		{
			groups = mZdpmTitle.getId();
			names = mZdpmTitle.getName();
			sortTitle = index < groups.length ? names[index] : "市场";
			subs = names != null ? new short[names.length] : noSubs;
			marketType = TYPE_MARKET;
		}
		else
		{
			subs = null;
		}
		return new BlockItemClickListener(this, groups, index, names, subs, sortTitle, marketType);
	}

	public boolean isPagingEnabled()
	{
		return false;
	}

	protected void onPageChanged(int index)
	{
	}

	boolean isMarketGroup()
	{
		return mGroupType != 12 && mGroupType != 13;
	}

	protected List<View> buildPages(String[] names, final int size)
	{
		// Splits the names into pages of size entries, and a short last page keeps null slots that
		// become empty cells. 14 names with size 4 give pages of 4, 4, 4 and 2 names with area ids
		// 0, 4, 8 and 12.
		final List<View> list = new ArrayList<View>();
		final int n = names == null ? 0 : names.length;
		int i = 0;
		int areaId = 0;
		while (i < n)
		{
			final String[] buffer = new String[size];
			for (int count = 0; count < size; count++)
			{
				buffer[count] = names[i];
				// i advances with every name copied, and the inner loop stops as soon as all names
				// are used.
				if (++i >= n)
				{
					break;
				}
			}
			final CScrollItemPage page = buildPage(buffer, areaId);
			if (page != null)
			{
				list.add(page);
			}
			areaId += size;
		}
		return list;
	}

	protected int measureTextWidth(final String str)
	{
		// Measures str with the sub-scroll title text size.
		Paint paint = new Paint();
		paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.subScrollTitlebar_textsize));
		return (int) paint.measureText(str);
	}

	private CScrollItemPage buildPage(String[] names, int areaId)
	{
		final CScrollItemPage pageview = new CScrollItemPage(getContext());
		//page布局属性
		pageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		//居中
		pageview.setGravity(Gravity.CENTER);
		final Activity activity = (Activity) getContext();
		final int n = names == null ? 0 : names.length;
		for (int i = 0; i < n; i++)
		{
			// Null slots from a short last page become blank cells, so all pages keep the same
			// number of cells.
			if (names[i] != null)
			{
				String title = names[i];
				final LinearLayout linearLayout = new LinearLayout(getContext());
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				param.weight = 1.0f;
				param.gravity = Gravity.CENTER;
				linearLayout.setLayoutParams(param);
				linearLayout.setGravity(Gravity.CENTER);
				linearLayout.addView(createCell(title, areaId + i));
				pageview.addView(linearLayout);
			}
			else
			{
				pageview.addView(createEmptyCell(activity));
			}
		}
		return pageview;
	}

	private TextView createCell(final String title, final int areaId)
	{
		final TextView button = new TextView(getContext(), null, R.attr.subtitle_style_four);
		final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		button.setText(title);
		button.getPaint().setFakeBoldText(true);
		// Screens 320 px wide get equal d4 padding. Others get d5 left and right.
		if (AppGlobal.getScreenWidth() == 320)
		{
			int padding = getResources().getDimensionPixelSize(R.dimen.d4);
			button.setPadding(padding, padding, padding, padding);
		}
		else
		{
			int paddingLR = getResources().getDimensionPixelSize(R.dimen.d5);
			int paddingTB = getResources().getDimensionPixelSize(R.dimen.d4);
			button.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
		}
		button.setLayoutParams(layoutParam);
		// areaId + i is the absolute index that the click listener uses to look up the group.
		button.setOnClickListener(createPageClickListener(areaId));
		return button;
	}

	private TextView createEmptyCell(final Activity activity)
	{
		final TextView button = (TextView) activity.getLayoutInflater().inflate(R.layout.ystock_relativebar_text, null);

		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParam.weight = 1.0f;
		button.setGravity(Gravity.CENTER);
		button.setTag("");
		button.setText("");
		button.setLayoutParams(layoutParam);
		return button;
	}

	protected void setScrollPage(int position)
	{
		// Only the bar at child 0 is used. The selected page also updates mScrollState.
		if (mSubScrollTitle != null && mSubScrollTitle.getChildCount() >= 0)
		{
			View view = mSubScrollTitle.getChildAt(0);
			if (view != null && view instanceof ymScrollPageBar)
			{
				((ymScrollPageBar) view).selectPage(position);
				mScrollState = ((ymScrollPageBar) view).currentPageInfo();
			}
		}
	}

	private void onInitExtra()
	{
	}

	/**
	 * 设置下方菜单的显示
	 */
	@Override
	public boolean SetMenuBar()
	{
		super.SetMenuBar();
		return true;
	}

	/**
	 * 切换市场并且重新加载数据
	 */
	private void switchMarketAndReload()
	{
		// Toggles between the two modes and reopens the watch list (group 12) titled 我的自选 with
		// sort 0, then redraws and requests.
		int mode = mMarketType;
		if (mode == TYPE_MARKET)
			mode = TYPE_ZLT;
		else if (mode == TYPE_ZLT)
			mode = TYPE_MARKET;

		openGridTitled(null, "我的自选", (short) 12, "", (short) 0, mode);

		SetContentView();
		RequestData();
	}

	/**
	 * 弹出主菜单框
	 */
	public void showMarketDialog()
	{
		final short[] sortIds = new short[5];
		final short[] groups = new short[4];
		// groups[1] stays 0, so 涨跌排行 opens group 0, and every sort id passed is 0.
		groups[0] = 11;
		groups[2] = 18;
		groups[3] = 13;
		if (sortIds != null)
		{
			final String[] names = { "市场指数", "涨跌排行", "领涨板块", "最近浏览" };

			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("切换市场");
			builder.setItems(names, new BlockPickDialogListener(this, groups, sortIds, names));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * 向前切换市场
	 */
	protected void onPrevMarket()
	{
		// Steps to the previous group in the current list, then rebuilds the title bar for the new
		// group name.
		switchMarket(-1);

		setupTitleBar();
	}

	/**
	 * 向后切换市场
	 */
	protected void onNextMarket()
	{
		switchMarket(1);

		setupTitleBar();
	}

	/**
	 * 切换市场
	 */
	protected void switchMarket(int step)
	{
		// The parenthesised suffixes are cut off before use, so "沪深A股(60)" becomes the title
		// "沪深A股".
		String[] names = { "沪深A股(60)", "中小板(69)", "创业板(30)", "香港主板", "AH股", "上证A股(61)", "深证A股(63)", "上证B股(62)", "深证B股(64)", "上证基金(65)", "深证基金(66)", "上证债券(67)", "深证债券(68)", "权证(610)" };

		short[] groups = { 0, 9, -14, 21, 20, 1, 3, 2, 4, 5, 6, 7, 8, 10 };

		short subs[];

		int marketType = mMarketType;
		String mTitle = mSortTitle;

		// Groups 11, 17 and 19 get a one-entry list, so stepping in either direction stays on the
		// same group.
		if (mMarketType == TYPE_MARKET && (mGroupType == 11 || mGroupType == 19 || mGroupType == 17))
		{
			switch (mGroupType)
			{
			case 11:
				groups = new short[] { 11 };
				names = new String[] { "指数" };
				mTitle = "大盘";
				break;
			case 17:
				groups = new short[] { 17 };
				names = new String[] { "开放基金" };
				mTitle = "基金";
				break;
			case 19:
				groups = new short[] { 19 };
				names = new String[] { "股指期货" };
				mTitle = "期货";
				break;
			default:
				break;
			}
			marketType = TYPE_MARKET;
			subs = null;
		}
		else if (mMarketType == TYPE_MARKET && (mGroupType == 18 || mGroupType == 16 || mGroupType == 14 || mGroupType == 15))
		{
			names = new String[] { "板块全景", "概念板块", "行业板块", "地区板块" };
			groups = new short[] { 18, 14, 15, 16 };

			marketType = TYPE_MARKET;
			subs = null;
			mTitle = "板块监测";
		}
		else if (mMarketType == TYPE_ZLT && (mGroupType == 18 || ((mGroupType >= 0 && mGroupType < 18) || mGroupType == -14) && mSubSelect > 0))
		{
			names = new String[] { "沪深A股", "中小板", "创业板", "板块资金", "概念板块", "行业板块", "地区板块", "上证A股", "深证A股", "上证B股", "深证B股", "上证基金", "深证基金", "上证债券", "深证债券", "权证" };

			groups = new short[] { 0, 9, -14, 18, 14, 15, 16, 1, 3, 2, 4, 5, 6, 7, 8, 10 };
			if (mSubSelect > 0)
				subs = new short[] { mSubSelect, mSubSelect, mSubSelect, mSubSelect, mSubSelect, mSubSelect, mSubSelect, mSubSelect, mSubSelect, mSubSelect, mSubSelect, mSubSelect, mSubSelect, mSubSelect,
						mSubSelect, mSubSelect };
			else
				subs = new short[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

			marketType = TYPE_ZLT;
			mTitle = "主力资金";
		}
		else
		{
			subs = null;
		}

		int idx;
		// The current group is looked up in the list. When it is not found, index 0 is used.
		for (idx = 0; idx < groups.length; idx++)
		{
			if (groups[idx] == mGroupType)
				break;
		}
		if (idx >= groups.length)
			idx = 0;

		// Stepping wraps at both ends. From the last of 14 entries, a step of 1 goes to index 0,
		// and from index 0 a step of -1 goes to 13.
		if (step == 1)
		{
			idx = idx + 1;
			if (idx >= groups.length)
				idx = 0;
		}
		else if (step == -1)
		{
			idx = idx - 1;
			if (idx < 0)
				idx = groups.length - 1;
		}
		// 去掉名称后的括号部分
		String title = names[idx];
		int j = title.indexOf("(");
		// j > 0 keeps a name that starts with a bracket unchanged.
		if (j > 0)
			title = title.substring(0, j);

		if (subs != null)
			mSubSelect = subs[idx];
		else
			mSubSelect = -1;

		if (groups[idx] > 0)
		{
			// openGridTitled may replace the sort with the remembered one, so the previous sort is
			// put back before the request is sent.
			short temp = mSortId;
			openGridTitled(null, mTitle, groups[idx], title, (short) 0, marketType);
			mSortId = temp;
		}
		else
		{
			short temp = mSortId;
			openGridTitled(null, mTitle, groups[idx], title, (short) 0, marketType);
			mSortId = temp;
		}

		RequestData();
	}

	/**
	 * 重设标题
	 */
	@Override
	public void ReSetTitle()
	{
		SetTitleView(m_strBlockTitle);
	}

	/**
	 * 显示排序菜单
	 */
	public void showSortDialog()
	{
		short sids[] = mSortIds;

		if (sids != null)
		{
			// Entry 0 is the default order, and each other entry is a sort id whose label comes
			// from CGoods.ID2String.
			int n = sids.length;

			CharSequence[] sortNames;

			if (sids == sFundSortIds)
			{
				sortNames = new String[] { "默认排序", "净值-降序", "净值-升序", "涨幅", "跌幅" };
			}
			else
			{
				sortNames = new CharSequence[n];

				sortNames[0] = "默认排序";

				if (mGroupType == 12 || mGroupType == 11)
				{
					// Groups 12 and 11 use a copy so the shared static menu keeps its first entry.
					sids = sids.clone();
					sids[0] = 0;
				}

				for (int i = 1; i < n; i++)
				{
					sortNames[i] = CGoods.ID2String(sids[i]);
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

			builder.setTitle("排列顺序");
			// The listener gets the same id array the labels were built from, so a picked position
			// maps to its sort id.
			builder.setItems(sortNames, new BlockDeleteDialogListener(this, sids));

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * 设置内容区域
	 */
	@Override
	public void SetContentView()
	{
		// Each content refresh goes through setContentReady, which is empty in this class.
		setContentReady(true);
	}

	public synchronized void setContentReady(boolean reset)
	{
	}

	/**
	 * 计算每列的宽度
	 */
	protected int calcColumnWidth(Paint paint, int contentWidth)
	{
		// Column width is contentWidth*2/(weight+2), but never narrower than a sample name plus a
		// sample price. For 480 px and weight 3 that is 192 px, unless the text is wider.
		int cw = contentWidth * 2 / (mColumnWeight + 2);
		int ww = (int) (paint.measureText("长虹CWB1") + paint.measureText("12345.89"));

		if (cw <= ww)
			cw = ww;

		return cw;
	}

	protected int getColumnCount()
	{
		// This gives 2 columns only on screens at most 480 px wide when the group is 22 or the
		// main-funds overview tab is showing. Otherwise it gives 3.
		return mGroupType != 22 && (mMarketType != TYPE_ZLT || mGridSubType != 0) || AppGlobal.getScreenWidth() > 480 ? 3 : 2;
	}

	protected void onAfterRender(boolean rendered)
	{
	}

	protected void fillRows(CGoods[] goods)
	{
		fillRowMaps(mLineCount, goods, mListItems);
	}

	protected void fillRowMaps(final int nLines, final CGoods[] goods, ArrayList<DataItem> items)
	{
		// Each row becomes a map: column0_one and column0_two hold the name and code,
		// column0_three holds the first column id's value, and cgrid_column0.. hold the others,
		// each with a color entry.
		if (items == null)
			return;
		items.clear();

		QuoteCell c = new QuoteCell(m_paint);

		for (int i = 0; i < nLines; i++)
		{
			// 跳过无效数据
			if (goods[i] == null)
				continue;

			if (goods != null && i >= goods.length)
				return;

			CGoods tGoods = goods[i];

			HashMap<String, Object> map = new HashMap<String, Object>();

			// 第一栏：名称
			c.market = tGoods.m_nGoodsID;
			c.base = tGoods.m_nClose;

			// A row with no name shows its goods id, formatted as type -2, the id the layouts
			// label 代码.
			if (tGoods.m_strName != null && tGoods.m_strName.length() != 0)
				map.put("column0_one", tGoods.m_strName);
			else
			{
				c.type = -2;
				c.value = tGoods.m_nGoodsID;
				map.put("column0_one", c.getText());
			}

			map.put("column0_onecolor", -2631721);
			// 第二栏：代码
			if (CGoods.IsHQOrZG(tGoods))
				map.put("column0_two", tGoods.m_strNameCode);
			else
			{
				c.type = -2;
				c.value = tGoods.GetValue(c.type);
				map.put("column0_two", c.getText());
			}
			map.put("column0_twocolor", -10132123);

			// column 0
			c.type = mColumnIds[0];
			// The first column id is rendered into the first cell, which is why the loop below
			// starts at j + 1.
			c.value = tGoods.GetValue(c.type);
			map.put("column0_three", c.getText());
			map.put("column0_threecolor", c.getColor());
			map.put("column0_infoid", new Long(tGoods.m_lLastInfoId));

			int column_count = mColumnIds == null ? 0 : mColumnIds.length;

			// column 1->nn
			for (int j = 0; j < column_count - 1; j++)
			{
				c.type = mColumnIds[j + 1];
				c.value = tGoods.GetValue(c.type);

				map.put("cgrid_column" + j, c.getText());
				map.put("cgrid_column" + j + "color", c.getColor());
			}

			map.put("goodsId", tGoods.m_nGoodsID);

			// The DataItem is told the number of extra columns, one less than the column count.
			items.add(new DataItem(map, column_count - 1));
		}
	}

	private void ensureMeasured()
	{
		if (getWidth() == 0)
			setMeasuredDimension(-1, -1);
	}

	/**
	 * 更新页数
	 */
	void updatePageCounts()
	{
		int pages = 0;
		pages = mOffset / m_nLinesPerPage;
		if (mOffset % m_nLinesPerPage != 0)
			pages++;

		int total = 0;
		total = mTotal / m_nLinesPerPage;
		if (mTotal % m_nLinesPerPage != 0)
			total++;
	}

	@Override
	public void InitData()
	{
		// mValueTime and mLineCount are reset so the next request sends time 0 and, for ordinary
		// groups, no row ids.
		m_bOutofTest = false;

		mValueTime = 0;
		mLineCount = 0;

		loadGoodsPage();
	}

	/**
	 * 自选股与最近浏览的请求股票列表
	 */
	protected void loadGoodsPage()
	{
		// Only the watch-list and recent groups build a local page. Other groups wait for the
		// reply.
		if (mGroupType == 12 || mGroupType == 13)
		{
			int left;
			Vector<CGoodsName> vector;

			if (mGroupType == 12)
			{
				// 自选股
				if (AppGlobal.loginState != 0)
				{
					// When logged in, the watch list also marks that a request is needed.
					mNeedRequest = true;
				}

				vector = getSelfStockVector();
				left = mMaxLines;
			}
			else
			{
				// 最近浏览
				vector = AppGlobal.recentZjGoodsList;

				// The recent view drops its rows and memory-cache entry each time, so the code
				// below rebuilds them.
				mGoods = null;
				MemoryCache.getInstance().remove(getKey());

				left = m_nLinesPerPage;
			}

			// This is the number of pages before the offset, rounded up: offset 45 with 20 lines
			// per page gives 3.
			mPageCount = mOffset / m_nLinesPerPage;
			if (mOffset % m_nLinesPerPage != 0)
				mPageCount++;

			final int total = vector == null ? 0 : vector.size();

			int start;
			// When the list is longer than the row limit, the window starts that many entries
			// before the end, plus the offset. 120 watch entries, a limit of 100 and offset 0 give
			// start 20.
			if (left != 0 && total > left)
				start = total - left + mOffset;
			else
				start = mOffset;

			final int len = mGoods == null ? 0 : mGoods.length;

			int size = Math.max(0, countOf(vector) - start);

			mLineCount = size;
			mTotal = total - start;

			int count;
			// At the first page with the default sort and an unnamed last watch entry, the count
			// is the existing row array's length instead of the list size.
			if (start == 0)
			{
				CGoodsName last = AppGlobal.recentGoodsList != null && AppGlobal.recentGoodsList.size() > 0 ? AppGlobal.recentGoodsList.lastElement() : null;
				if (mSortId == 0 && last != null
						&& (AppGlobal.recentGoodsList.lastElement().m_strName == null || AppGlobal.recentGoodsList.lastElement().m_strName.equals("")))
					count = len;
				else
					count = size;
			}
			else
			{
				count = size;
			}

			final int[] ids = new int[count];

			// The row array is rebuilt when its length differs from the window or its first id
			// differs from the window's first entry. It is never made shorter than before.
			if (size != len || vector != null && size == len && size > 0 && vector.elementAt(start).m_nGoodsID != mGoods[0].m_nGoodsID)
			{
				if (size <= len)
					size = len;
				if (size > 0)
				{
					mGoods = new CGoods[size];
					for (int i = 0; i < size; i++)
						mGoods[i] = new CGoods();
				}
			}

			// Only rows missing an id or name take the list entry's id and name. Rows that already
			// have both keep 0 in ids.
			for (int j = start; j < start + count; j++)
			{
				final int i = j - start;
				if (mGoods == null)
					return;
				if (i > mGoods.length - 1)
					break;

				CGoods goods = mGoods[i];
				if (goods != null && (goods.m_nGoodsID == 0 || goods.m_strName == null || goods.m_strName.equals("")))
				{
					CGoodsName gn = vector.elementAt(j);
					goods.m_nGoodsID = ids[i] = gn.m_nGoodsID;
					if (gn.m_strName != null && !gn.m_strName.equalsIgnoreCase(""))
						goods.m_strName = gn.m_strName;
				}
			}

			// The ids are adopted only when the first one is non-zero. If the list's first entry
			// still differs, the memory-cache entry for this key is dropped.
			if (ids != null && ids.length > 0 && ids[0] != 0)
			{
				mGoodsIds = ids;
				mLineCount = mGoodsIds.length;

				if (vector.elementAt(start).m_nGoodsID != mGoodsIds[0])
				{
					MemoryCache.getInstance().remove(getKey());
					return;
				}
			}
		}
	}

	private int countOf(Vector<CGoodsName> vector)
	{
		return vector == null ? 0 : vector.size();
	}

	protected Vector<CGoodsName> getSelfStockVector()
	{
		Vector<CGoodsName> vector = new Vector<CGoodsName>();

		// With no current block, or while CBlockAddZXG is current, this returns a copy of the
		// watch list. Otherwise it returns default goods in a new vector when the list is empty,
		// or else the global vector itself.
		if (AppContext.instance == null || AppContext.instance.currentBlock == null || AppContext.instance.currentBlock instanceof CBlockAddZXG)
		{
			int m = (AppGlobal.recentGoodsList == null) ? 0 : AppGlobal.recentGoodsList.size();

			for (int i = 0; i < m; i++)
			{
				vector.add(AppGlobal.recentGoodsList.elementAt(i));
			}

			return vector;
		}

		if (AppGlobal.recentGoodsList != null && AppGlobal.recentGoodsList.size() == 0)
			AppGlobal.fillDefaultGoods(vector);
		else
			vector = AppGlobal.recentGoodsList;

		return vector;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;

		if (event != null)
		{
			// Back shows the frame manager's current block, Menu is consumed without action, and
			// other keys go to the base class. A null event returns true.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				getActivity();
				CStock.frameManager.showCurrentBlock();
			}
			else if (keyCode != KeyEvent.KEYCODE_MENU)
			{
				result = super.onKeyDown(keyCode, event);
			}
		}

		return result;
	}

	/**
	 * 使表格水平向右滚动一列的显示
	 */
	protected boolean scrollNext()
	{
		final int old = mHScrollOffset;
		// The offset moves right only while the last visible column is before the last id. With 12
		// columns and 4 visible, the largest offset is 8.
		mLastVisible = mHScrollOffset + mVisibleColumns - 1;
		if (mLastVisible < mColumnIds.length - 1)
			mHScrollOffset++;

		// A redraw happens only when the offset actually changed.
		if (mHScrollOffset != old)
			setContentReady(false);
		return true;
	}

	/**
	 * 使表格水平向左滚动一列的显示
	 */
	protected boolean scrollPrev()
	{
		final int old = mHScrollOffset;

		if (mHScrollOffset > 0)
			mHScrollOffset--;

		if (mHScrollOffset != old)
			setContentReady(false);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (mGestureDetector.onTouchEvent(ev))
		{
			return true;
		}
		return super.onTouchEvent(ev);
	}

	protected void openSubBlock(int index)
	{
		// The sub-grid's sort depends on the current one: -93 or -42 gives -42, 92 or 91 gives 91,
		// and anything else gives 42.
		final int subType = mSortId != -93 && mSortId != -42 ? (mSortId != 92 && mSortId != 91 ? 42 : 91) : -42;

		mCurrentIndex = index;

		final CBlockGrid grid = (CBlockGrid) SwitchBlock(R.layout.cstock_grid, R.id.c_block);
		// The sub-grid opens with a negative group: for group 18 it is the row's own group id
		// negated, otherwise the current group negated. The row name is stripped of ASCII and
		// full-width spaces.
		grid.openGrid(this, (short) (mGroupType == 18 ? -mGoods[index].m_sGroup : -mGroupType),
				mGoods[index].m_strName.replaceAll(" ", "").replaceAll("\u3000", "").trim(), (short) subType);
		AddBlock(grid);

		grid.SetSubTitleBar();
	}

	@Override
	public void WriteData(DataOutputStream out)
	{
		// The request is written as: int time, byte group, group name if negative, byte column
		// set, byte sort, lines (short when GetDataType()/100 is 255, otherwise byte pages*lines),
		// short offset, short id count and ids, byte line count and one int per line.
		// GetDataLength must count the same bytes.
		byte gt = 12;
		try
		{
			m_bOutofTest = false;

			short tType = (short) (GetDataType() / 100);

			out.writeInt(mValueTime);

			// Group 23 goes out as 12, and group -12 goes out as 12, or as 100 when the type check
			// gives 255.
			byte tGrouptype = (byte) (mGroupType == 23 ? (short) 12 : mGroupType);

			if (mGroupType == -12)
			{
				if (tType == 255)
					gt = 100;
			}
			else
				gt = tGrouptype;

			out.writeByte(gt);
			if (gt < 0)
				AppGlobal.writeShortLengthString(out, mStrGroup);

			out.writeByte(mColumnSet);
			out.writeByte((byte) mSortId);

			if (tType == 255)
				out.writeShort((short) m_nLinesPerPage);
			else
				out.writeByte((byte) (mPages * m_nLinesPerPage));

			out.writeShort((short) mOffset);

			short n = mGoodsIds != null ? (short) mGoodsIds.length : 0;

			out.writeShort(n);

			for (int i = 0; i < n; i++)
			{
				out.writeInt(mGoodsIds[i]);
			}

			if (mGroupType == -12)
				Logger.print("yc=hq-myhg --- m_sGroup: " + (int) mGroupType + " m_sSortID: " + (int) mSortId + " m_nOffset: " + mOffset + " m_pnGoodsID: " + (int) n + " m_nLine: " + mLineCount);

			out.writeByte((byte) mLineCount);

			for (int i = 0; i < mLineCount; i++)
			{
				// A row's id is sent only when it has a positive close and a value time is known.
				// Otherwise 0 is sent in its place.
				if (mGoods.length > 0 && mGoods[i] != null && mGoods[i].m_nClose > 0 && mValueTime > 0)
					out.writeInt(mGoods[i].m_nGoodsID);
				else
					out.writeInt(0);
			}
		}
		catch (Exception ex)
		{
		}
	}

	public int getValueTime()
	{
		return mValueTime;
	}

	@Override
	public synchronized boolean ReadData(DataInputStream in, HttpResponse2 res)
	{
		System.out.println("------>" + toString() + " is socketing...");

		int refreshTime = 100000;
		try
		{
			// Bit 0x02 marks the response finished and raises the refresh time to 190500. Bit 0x01
			// means rows follow. A flag of 3 does both.
			byte bFlag = in.readByte();
			if ((bFlag & 0x02) != 0)
			{
				res.finished = true;
				onSocketFlag();
				refreshTime = 190500;
			}
			// 新数据
			if ((bFlag & 0x01) != 0)
			{
				BitStreamDecoder bitStreamDecoder = new BitStreamDecoder(in);

				// The form, read as 2 bits in main-funds mode or 4 bits otherwise, chooses which
				// fields follow each row.
				byte form = (byte) bitStreamDecoder.readBits(mMarketType == TYPE_ZLT ? 2 : 4, true);

				mValueTime = bitStreamDecoder.readBits(18, true);

				mTotal = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_COUNT, (Integer) null, false);

				// 偏移超出总数时退回最后一页重新请求
				if (mTotal > 0 && mOffset >= mTotal)
				{
					// The offset moves back to the start of the last page. With 45 rows and 20 per
					// page it becomes (44/20)*20 = 40.
					mOffset = (mTotal - 1) / m_nLinesPerPage * m_nLinesPerPage;

					mValueTime = 0;
					res.retry = true;
					return false;
				}

				// 更新前先备份一份行情数据
				int n = mLineCount;
				// The backup holds the old rows so that rows sent without close and name can take
				// them back below. Copying stops at the first null row.
				if (n == 0 && mGoods != null)
					n = mGoods.length;

				final CGoods goods[] = new CGoods[n];
				for (int i = 0; i < n && mGoods[i] != null; i++)
				{
					goods[i] = new CGoods();
					goods[i].m_nGoodsID = mGoods[i].m_nGoodsID;
					goods[i].m_nClose = mGoods[i].m_nClose;
					goods[i].m_nClose5 = mGoods[i].m_nClose5;
					goods[i].m_strName = mGoods[i].m_strName.replaceAll(" ", "").replaceAll("\u3000", "").trim();
					goods[i].m_strNameCode = mGoods[i].m_strNameCode;
				}

				mLineCount = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_COUNT, (Integer) null, false);

				// The row count is capped at mMaxLines, so extra rows in the stream are not read.
				if (mLineCount > mMaxLines)
					mLineCount = mMaxLines;

				mGoods = new CGoods[mLineCount];

				for (int i = 0; i < mLineCount; i++)
				{
					mGoods[i] = new CGoods();
				}

				for (int i = 0; i < mLineCount; i++)
				{
					mGoods[i].m_nGoodsID = bitStreamDecoder.readBits(32, true);

					// 是否为龙头
					if (15 == Math.abs(mGroupType) || 14 == Math.abs(mGroupType) || 16 == Math.abs(mGroupType))
					{
						// The extra bit is present only for groups ±14, ±15 and ±16, so the bit
						// positions of everything after it depend on the group.
						byte b = (byte) bitStreamDecoder.readBits(1, true);
						mGoods[i].mIsLongTou = b != 0;
					}

					LongValue infoId = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_LONG, (LongValue) null, false);
					mGoods[i].m_lLastInfoId = infoId.getValue();

					mGoods[i].m_nTime = mValueTime;

					if (mGroupType == 18)
					{
						// This group id is what openSubBlock negates to open a board's member
						// list.
						mGoods[i].m_sGroup = (short) bitStreamDecoder.readBits(16, true);
					}

					// Prices are sent divided by m_nPriceDivide (1 or 10) and multiplied back
					// after decoding. A close of 1234 with divide 10 gives the base 123.
					if ((byte) bitStreamDecoder.readBits(1, true) == 0)
					{
						mGoods[i].m_nPriceDivide = 1;
					}
					else
					{
						mGoods[i].m_nPriceDivide = 10;
					}

					// 是否带有昨收和名称
					if ((byte) bitStreamDecoder.readBits(1, true) != 0)
					{
						mGoods[i].m_nClose = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_CLOSE, (Integer) null, false); // 昨收
						if (CGoods.IsGZQH(mGoods[i].m_nGoodsID))
							mGoods[i].m_dwPreSettlement = mGoods[i].m_nClose;

						int basePrice = mGoods[i].m_nClose / mGoods[i].m_nPriceDivide;

						// Forms 0 and 1 also carry the 5-day close at this point.
						if (form == 1 || form == 0)
						{
							int dPrice5 = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE, new Integer(basePrice), false);
							mGoods[i].m_nClose5 = dPrice5 * mGoods[i].m_nPriceDivide;
						}

						int len = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_LENGTH, (Integer) null, false);
						mGoods[i].m_strName = readChars(bitStreamDecoder, len);

						int codeLen = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_LENGTH, (Integer) null, false);
						mGoods[i].m_strNameCode = readChars(bitStreamDecoder, codeLen);

						// 自选股同步本地数据
						if (mGroupType == 12)
						{
							int nIndex = AppGlobal.indexOfGoodsId(AppGlobal.recentGoodsList, mGoods[i].m_nGoodsID);
							if (nIndex >= 0)
							{
								CGoodsName gn = AppGlobal.recentGoodsList.elementAt(nIndex);
								if (gn.m_strName.length() < 1)
									gn.m_strName = mGoods[i].m_strName;
							}
						}

						// 最近浏览同步本地数据
						if (mGroupType == 13)
						{
							int nIndex = AppGlobal.indexOfGoodsId(AppGlobal.recentZjGoodsList, mGoods[i].m_nGoodsID);
							if (nIndex >= 0)
							{
								CGoodsName gn = AppGlobal.recentZjGoodsList.elementAt(nIndex);
								if (gn.m_strName.length() < 1)
									gn.m_strName = mGoods[i].m_strName;
							}
						}
					}
					else
					{
						// 从备份中取回
						for (int j = 0; j < n; j++)
						{
							// The old values are matched by goods id. A row with no match keeps
							// the defaults of a new CGoods.
							if (mGoods[i].m_nGoodsID == goods[j].m_nGoodsID)
							{
								mGoods[i].m_nClose = goods[j].m_nClose;
								mGoods[i].m_strName = goods[j].m_strName;

								mGoods[i].m_nClose = goods[j].m_nClose;
								mGoods[i].m_nClose5 = goods[j].m_nClose5;

								mGoods[i].m_strNameCode = goods[j].m_strNameCode;

								break;
							}
						}
					}

					int basePrice = mGoods[i].m_nClose / mGoods[i].m_nPriceDivide; // 增量压缩价格基准
					if (mMarketType == TYPE_MARKET)
					{
						// Form 1 carries a short row: price, two turnover rates and the
						// circulating value.
						if (form == 1)
						{
							int dPrice = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE, new Integer(basePrice), false);
							mGoods[i].m_nPrice = dPrice * mGoods[i].m_nPriceDivide;

							mGoods[i].m_nHSL = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_HSL, (Integer) null, false);
							mGoods[i].m_nHSL5 = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_HSL, (Integer) null, false);
							LongValue amount = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_AMOUNT, (LongValue) null, false);
							mGoods[i].m_nLTSZ = amount;
						}
						else if (form == 3)
						{
							int dPrice = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE, new Integer(basePrice), false);
							// The futures price is decoded relative to dPrice, which becomes
							// m_nPrice5.
							int dPrice3 = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE2, new Integer(dPrice), false);
							mGoods[i].m_nPrice = dPrice3 * mGoods[i].m_nPriceDivide;
							mGoods[i].m_nPrice5 = dPrice * mGoods[i].m_nPriceDivide;
							mGoods[i].m_xVolume = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_VOLUME, (LongValue) null, false);
							mGoods[i].m_xAmount = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_AMOUNT, (LongValue) null, false);

							mGoods[i].m_lCurOI = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_INTEREST, (Integer) null, false);
							mGoods[i].m_lTodayOI = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_INTEREST, (Integer) null, false);
							mGoods[i].m_lOpenInterest = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_INTEREST, (Integer) null, false);
							mGoods[i].m_lJiChaPer = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_INTEREST, (Integer) null, false);
							mGoods[i].m_lJiCha = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_INTEREST, (Integer) null, false);
							mGoods[i].m_dwPreSettlement = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_VOLUME, (Integer) null, false);
							mGoods[i].m_dwSettlement = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_VOLUME, (Integer) null, false);
						}
						else if (form != 4)
						{
							int dPrice = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE, new Integer(basePrice), false);
							int dPrice1 = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE2, new Integer(dPrice), false);

							mGoods[i].m_nPrice = dPrice1 * mGoods[i].m_nPriceDivide;
							mGoods[i].m_nPrice5 = dPrice * mGoods[i].m_nPriceDivide;

							mGoods[i].m_xVolume = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_VOLUME, (LongValue) null, false); // 成交量
							mGoods[i].m_xAmount = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_AMOUNT, (LongValue) null, false); // 成交额
							mGoods[i].m_nLiangBi = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_LIANGBI, (Integer) null, false); // 量比

							mGoods[i].m_nHSL = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_HSL, (Integer) null, false); // 换手率
							mGoods[i].m_nZhenFu = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_ZHENFU, (Integer) null, false); // 振幅
							if (form == 0)
							{
								mGoods[i].m_nHSL5 = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_HSL, (Integer) null, false);
							}

							int eps = bitStreamDecoder.readBits(32, true); // 每股收益
							mGoods[i].m_nEachSY = eps;

							int dPriceH = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE, new Integer(basePrice), false);
							mGoods[i].m_nHigh = mGoods[i].m_nPriceDivide * dPriceH; // 最高

							// Several values are deltas from the previous one: the low from the
							// high, the buy price from the sell price, the buy volume from the
							// sell volume, and the inner volume from the buy volume.
							int dPriceL = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE, new Integer(dPriceH), false);
							mGoods[i].m_nLow = dPriceL * mGoods[i].m_nPriceDivide; // 最低

							int dPriceO = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE, new Integer(basePrice), false);
							mGoods[i].m_nOpen = dPriceO * mGoods[i].m_nPriceDivide; // 开盘

							LongValue amount = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_AMOUNT, (LongValue) null, false);
							mGoods[i].m_nLTSZ = amount; // 流通市值

							LongValue bi = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_VOLUME, (LongValue) null, false);
							mGoods[i].m_nWeiBi = bi; // 委比

							LongValue pe = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_VOLUME, (LongValue) null, false);
							mGoods[i].m_nSYL = pe; // 市盈率

							int sellPrice = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE, (Integer) null, false);
							mGoods[i].m_nESPrice = sellPrice;

							LongValue sellVol = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_VOLUME, (LongValue) null, false);
							mGoods[i].m_nESVolumn = sellVol;

							int buyPrice = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE, new Integer(sellPrice), false);
							mGoods[i].m_nEBPrice = buyPrice;
							LongValue buyVol = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_VOLUME, sellVol, false);
							mGoods[i].m_nEBVolumn = buyVol;

							LongValue innerVol = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_LONG, buyVol, false);
							mGoods[i].m_xNeiPan = innerVol; // 内盘

							int rankLen = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_LENGTH, (Integer) null, false);
							String rankString = readChars(bitStreamDecoder, rankLen);
							mGoods[i].rankString = rankString;

							LongValue m5MinZS = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_PRICE2, (LongValue) null, false);
							mGoods[i].m5MinZS = m5MinZS;

							LongValue m5MinYX = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_AMOUNT, (LongValue) null, false);
							mGoods[i].m5MinYX = m5MinYX;

							mGoods[i].mIsTingPai = bitStreamDecoder.readBits(1, true) != 0; // 是否停牌
						}
						else
						{
							// Form 4 carries the sample statistics as raw 32-bit values.
							int dPrice = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE, new Integer(basePrice), false);
							mGoods[i].m_nPrice = dPrice * mGoods[i].m_nPriceDivide;
							mGoods[i].m_caseNUM = bitStreamDecoder.readBits(32, true);
							mGoods[i].m_caseAveragePrice = bitStreamDecoder.readBits(32, true);
							mGoods[i].m_caseAverageStocks = bitStreamDecoder.readBits(32, true);
							mGoods[i].m_caseAmout = bitStreamDecoder.readBits(32, true);
							mGoods[i].m_caseRatio = bitStreamDecoder.readBits(32, true);
							mGoods[i].m_casePE = bitStreamDecoder.readBits(32, true);
						}
					}
					else if (mMarketType == TYPE_ZLT)
					{
						// In main-funds mode the two big-order amounts are divided by the row's
						// price divisor.
						int dPrice = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE, new Integer(basePrice), false);
						int dPrice5 = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_PRICE2, new Integer(dPrice), false);

						mGoods[i].m_nPrice = dPrice5 * mGoods[i].m_nPriceDivide;
						mGoods[i].m_nPrice5 = dPrice * mGoods[i].m_nPriceDivide;

						mGoods[i].m_nHSL5 = bitStreamDecoder.decodeInt(BitStreamDecoder.TABLE_HSL, (Integer) null, false); // 换手率

						LongValue amount = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_AMOUNT, (LongValue) null, false);
						mGoods[i].m_lBigAmt = amount.getValue() / mGoods[i].m_nPriceDivide; // 大单金额
						LongValue amount5 = bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_AMOUNT, (LongValue) null, false);
						mGoods[i].m_lBigAmt5 = amount5.getValue() / mGoods[i].m_nPriceDivide; // 5日大单金额

						mGoods[i].m_nBigVol = (int) bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_BIG_VOLUME, (LongValue) null, false).getValue();
						mGoods[i].m_nBigVol10 = (int) bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_BIG_VOLUME, (LongValue) null, false).getValue(); // 10日增仓
						mGoods[i].m_nBigVol20 = (int) bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_BIG_VOLUME, (LongValue) null, false).getValue(); // 20日增仓
						mGoods[i].m_nBigDDBL = (int) bitStreamDecoder.decodeVolume(BitStreamDecoder.TABLE_RATIO, (LongValue) null, false).getValue();
					}

					// The cursor is put back to 0 whenever it falls outside the decoded row count.
					if (mCurrentIndex < 0 || mCurrentIndex >= mLineCount)
						mCurrentIndex = 0;
				}
			}
		}
		catch (Exception ex)
		{
			// A decoding error is printed and the reply is rejected; nothing is redrawn, cached or
			// saved.
			ex.printStackTrace();
			return false;
		}

		// The redraw is posted to the block's handler. The reply is then cached under getKey with
		// its refresh time, and the rows are saved to GoodsCache.
		m_handler.post(new GridRefreshRunnable(this));

		AbstractCache c = getCache();
		if (c != null)
		{
			final YMGridResponse resp = new YMGridResponse(mGoods, mLineCount, mGroupType, mStrGroup, mGoodsIds, mOffset, mValueTime, mSortId, mColumnSet, mPages, mTotal);
			resp.setRefreshTime(refreshTime);
			c.put(getKey(), resp, ObjectSerializer.getInstance());
		}

		GoodsCache.getInstance().saveGoods(mGoods);

		return true;
	}

	protected void onSocketFlag()
	{
	}

	private static String readChars(BitStreamDecoder decoder, int len) throws Exception
	{
		// A negative length throws, and ReadData's catch then rejects the whole reply.
		if (len < 0)
			throw new IOException("invalid length: " + len);
		final StringBuilder sb = new StringBuilder();
		for (int j = 0; j < len; j++)
			sb.append((char) decoder.readBits(16, true));
		return sb.toString();
	}

	@Override
	public int GetDataLength()
	{
		// 12 bytes are int time, group, column set, sort and lines bytes, short offset and short
		// count (4+1+1+1+1+2+2). A short lines field makes 13. For example, 3 ids and 20 lines
		// give 12 + 12 + 81 = 105.
		int nDataLen = 12;

		if (mGroupType == -12)
		{
			if (GetDataType() / 100 == 255)
				nDataLen = 13;
		}
		else if (mGroupType < 0)
		{
			// Negative groups other than -12 add the encoded group name that WriteData writes.
			nDataLen = 12 + AppGlobal.byteLengthOf(mStrGroup);
		}

		return (mGoodsIds != null ? nDataLen + mGoodsIds.length * 4 : nDataLen) + (mLineCount * 4 + 1);
	}

	@Override
	public short GetDataType()
	{
		int cmd = 21415;

		// Main-funds mode uses request type 22009, and the quote mode 21415.
		if (mMarketType == TYPE_ZLT)
		{
			cmd = 22009;
		}

		return (short) cmd;
	}

	public void loadColumnDefaults(short[] columnIds, String[] columnNames)
	{
		short[] ids;
		String[] names;

		// Copies the first columnIds.length defaults for the current group into the caller's
		// arrays, so they must be no longer than the chosen defaults.
		if (mGroupType != 14 && mGroupType != 15 && mGroupType != 16 && mGroupType != 25 && mGroupType != 26)
		{
			if (mGroupType == 17)
			{
				ids = mFundColumnIds;
				names = mFundColumnNames;
			}
			else
			{
				ids = mStockColumnIds;
				names = mStockColumnNames;
			}
		}
		else
		{
			ids = mDefaultColumnIds;
			names = mDefaultColumnNames;
		}

		for (int i = 0; i < columnIds.length; i++)
		{
			columnIds[i] = ids[i];
			columnNames[i] = names[i];
		}
	}

	public CGoods nextGoods()
	{
		// Wraps forward: with 5 lines and index 4, the next index is 0.
		mCurrentIndex++;

		if (mCurrentIndex >= mLineCount)
			mCurrentIndex = 0;

		return mGoods[mCurrentIndex];
	}

	public CGoods prevGoods()
	{
		// Wraps back: index 0 goes to mLineCount - 1.
		mCurrentIndex--;

		if (mCurrentIndex < 0)
			mCurrentIndex = mLineCount - 1;

		return mGoods[mCurrentIndex];
	}

	public String findColumnName(short id, short[] columnIds, String[] columnNames)
	{
		// Returns a new copy of the matching name, or "" when the id is not in the list.
		for (int i = 0; i < columnIds.length; i++)
		{
			if (id == columnIds[i])
				return new String(columnNames[i]);
		}

		return "";
	}

	/**
	 * 设置排序
	 */
	public boolean setSortByIndex(int index)
	{
		final short sort = mSortId;

		// An index outside the column list selects sort 0.
		if (index >= 0 && index < mColumnIds.length)
		{
			mSortId = mColumnIds[index];
		}
		else
		{
			mSortId = 0;
		}

		if (mColumnSet != 2)
		{
			// Choosing the same column again flips the sign, so 42 becomes -42. Either way the
			// offset returns to 0 and the data is reset.
			if (sort != mSortId)
			{
				mOffset = 0;
				onSortConfigChanged();
				InitData();
			}
			else
			{
				mSortId = (short) -sort;
				mOffset = 0;
				onSortConfigChanged();
				InitData();
			}
		}
		else
		{
			if (sort != mSortId)
			{
				mOffset = 0;
				onSortConfigChanged();
				InitData();
			}
			else
			{
				mSortId = (short) -sort;
				mOffset = 0;
				onSortConfigChanged();
				InitData();
			}
		}

		return true;
	}

	public void setSortId(short id)
	{
		final short sort = mSortId;
		mSortId = id;
		int i, n;

		// The data is reset only when the sort actually changes.
		if (sort != mSortId)
		{
			mOffset = 0;
			onSortConfigChanged();
			InitData();
		}

		n = mColumnIds != null ? mColumnIds.length : 0;

		for (i = 0; i < n; i++)
		{
			if (mSortId == mColumnIds[i] || mSortId == -mColumnIds[i])
			{
				break;
			}
		}

		if (i < n)
		{
			// 让排序列显示在可见区域内
			mHScrollOffset = i - 1;
			if (mHScrollOffset < 0)
				mHScrollOffset = 0;
			if (mHScrollOffset + mVisibleColumns > mColumnIds.length - 1)
				mHScrollOffset = mColumnIds.length - mVisibleColumns;
			if (mHScrollOffset < 0)
				mHScrollOffset = 0;
		}

		// Sort 0 also returns paging and scrolling to the start.
		if (id == 0)
		{
			mOffset = 0;
			mHScrollOffset = 0;
		}
	}

	protected void onSortConfigChanged()
	{
	}

	/**
	 * 保存列配置到本地数据库
	 */
	public boolean saveColumnIds(String sIndex, short[] columnIds)
	{
		boolean result = false;

		// The record is key string, int length, marker "x", then one short per column. The old
		// record is deleted before the new one is written. An empty array writes nothing and
		// returns false.
		LocalData data = LocalData.createLocalData(getActivity(), "ystock.db", "ystock");

		if (data == null)
			return result;

		try
		{
			//先删后写
			data.DeleteData(sIndex);
			DataWriter out = new DataWriter();
			out.writeString(sIndex);
			// The stored length is the bytes written so far plus the 4 bytes of the int itself.
			int nMi = out.getBytes().length + 4;
			out.writeInt(nMi);

			int n = columnIds.length;
			if (n > 0)
			{
				// "x" 标记新格式
				out.writeString("x");
				for (int i = 0; i < n; i++)
				{
					out.writeShort(columnIds[i]);
				}

				out.m_bytOutStream.close();

				data.updateData(sIndex, out.m_bytOutStream.toByteArray());
				out.Close();
				result = true;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			data.CloseData(); // 关闭数据库
		}

		return result;
	}

	/**
	 * 从本地数据库读取列配置
	 */
	public boolean loadColumnIds(String sIndex, short[] columnIds)
	{
		boolean result = false;

		// Returns false without touching the store when the database does not exist.
		if (!LocalData.isInDataBase(getActivity(), "ystock.db"))
			return result;

		LocalData data = LocalData.createLocalData(getActivity(), "ystock.db", "ystock");
		byte[] tData = data.ReadData(sIndex);

		try
		{
			if (tData != null && tData.length > 0)
			{
				DataReader in = new DataReader(sIndex, tData);
				in.readString(); // 忽略首个键值
				in.readInt(); // 忽略长度

				String s = in.readString();
				// "x" marks the current format, whose ids follow in order, and success needs every
				// slot filled. Any other string is the older format, in which that string is the
				// last id as text and the remaining shorts fill the array backwards.
				boolean newer = s.equals("x");

				int i, n;

				if (newer)
				{
					for (i = 0; in.available() > 0 && i < columnIds.length; i++)
					{
						columnIds[i] = in.readShort();
					}
					result = i == columnIds.length;
				}
				else
				{
					// For example, with 4 slots and s = "42", slot 3 gets 42, and slots 2, 1 and 0
					// come from the stream.
					n = columnIds.length - 1;
					columnIds[n] = Short.parseShort(s);
					for (i = n - 1; in.available() > 0 && i >= 0; i--)
					{
						columnIds[i] = in.readShort();
					}

					result = i == -1;
				}
				in.Close();
			}
		}
		catch (Exception ex)
		{
			// On any parse error the result is false, though slots may already be partly
			// overwritten, which is why callers fall back to the defaults.
			result = false;
		}
		finally
		{
			data.CloseData(); // 关闭数据库
		}

		return result;
	}

	public void saveColumns(short[] columnIds, String[] columnNames)
	{
		// The new layout is copied into the current arrays, then saved under the key for the mode
		// and group type, which is the same key setupGrid reads for stock and fund groups.
		for (int i = 0; i < columnIds.length; i++)
		{
			mColumnIds[i] = columnIds[i];
			mColumnNames[i] = columnNames[i];
		}

		if (mMarketType == TYPE_MARKET)
		{
			if (mGroupType != 14 && mGroupType != 15 && mGroupType != 16)
			{
				if (mGroupType == 17)
					saveColumnIds("FUNDCol", mColumnIds);
				else
					saveColumnIds("STOCKCol", mColumnIds);
			}
			else
			{
				saveColumnIds("BKCol", mColumnIds);
			}
		}
		else if (mMarketType == TYPE_ZLT)
		{
			if (mGroupType != 14 && mGroupType != 15 && mGroupType != 16)
			{
				if (mGroupType == 17)
					saveColumnIds("FUNDColL2", mColumnIds);
				else
					saveColumnIds("STOCKColL2", mColumnIds);
			}
			else
			{
				saveColumnIds("BKColL2", mColumnIds);
			}
		}
	}

	/**
	 * 保存排序到本地数据库
	 */
	private boolean saveSortIds()
	{
		// The saved row is mSortRow with the current sort put in at the mColumnSet position, under
		// "sortid" or "sortidL2" by mode.
		boolean result = false;

		LocalData data = LocalData.createLocalData(getActivity(), "ystock.db", "ystock");

		String dbKey;
		if (mMarketType == TYPE_MARKET)
			dbKey = "sortid";
		else
			dbKey = "sortidL2";

		int n = mSortRow.length;
		if (n <= 0)
			return result;

		try
		{
			data.DeleteData(dbKey);
			DataWriter out = new DataWriter();
			out.writeString(dbKey);
			int mcLen = out.getBytes().length + 4;
			out.writeInt(mcLen);

			out.writeString("x");

			for (int i = 0; i < n; i++)
			{
				short sid = mSortRow[i];
				if (i == mColumnSet)
					sid = mSortId;

				out.writeShort(sid);
			}

			out.m_bytOutStream.close();

			data.updateData(dbKey, out.m_bytOutStream.toByteArray());
			out.Close();
			result = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			data.CloseData(); // 关闭数据库
		}

		return result;
	}

	protected boolean loadSortIds()
	{
		boolean result = false;

		if (!LocalData.isInDataBase(getActivity(), "ystock.db"))
			return result;

		LocalData data = null;
		try
		{
			data = LocalData.createLocalData(getActivity(), "ystock.db", "ystock");

			String dbKey;

			if (mMarketType == TYPE_MARKET)
				dbKey = "sortid";
			else
				dbKey = "sortidL2";

			byte[] tData = data.ReadData(dbKey);

			if (tData == null)
				return result;

			DataReader in = new DataReader(dbKey, tData);
			in.readString(); // 忽略首个键值
			in.readInt(); // 忽略长度

			String s = in.readString();
			boolean newer = s.equals("x");

			int i, n;

			// In the current format one short is read per sort-row entry. In the older format the
			// marker string is the last entry, and the rest are read backwards.
			if (newer)
			{
				for (i = 0; i < mSortRow.length; i++)
				{
					mSortRow[i] = in.readShort();
				}
			}
			else
			{
				n = mSortRow.length - 1;
				mSortRow[n] = Short.parseShort(s);
				for (i = n - 1; i >= 0; i--)
				{
					mSortRow[i] = in.readShort();
				}
			}
			in.Close();

			result = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			data.CloseData(); // 关闭数据库
		}

		return result;
	}

	@Override
	public void BeforeDelete()
	{
		super.BeforeDelete();

		// The sort is saved on close only when it differs from the remembered entry for the column
		// set, and never for groups 11, 12 and 13.
		if (mColumnSet > -1 && mGroupType != 12 && mGroupType != 11 && mGroupType != 13 && mSortId != mSortRow[mColumnSet])
		{
			saveSortIds();
		}
	}

	public void onGoodsLoaded(final CGoods goods[])
	{
	}

	public int getSafeIndex()
	{
		// A negative cursor is reported as 0.
		return mCurrentIndex > -1 ? mCurrentIndex : 0;
	}

	protected void prevPageLoad()
	{
		// An offset not on a page boundary is moved back to the boundary, otherwise it moves back
		// one page block. With 20 lines and 1 page, 45 becomes 40 and 40 becomes 20. It never goes
		// below 0.
		if (mOffset != 0)
		{
			if ((mOffset % m_nLinesPerPage) != 0)
				mOffset -= (mOffset % m_nLinesPerPage);
			else
				mOffset -= (mPages * m_nLinesPerPage);
		}

		if (mOffset < 0)
			mOffset = 0;

		setContentReady(true);
		InitData();
		RequestData();
	}

	/**
	 * 下一页，到末尾后回到第一页
	 */
	public void nextPageLoad()
	{
		// The offset moves forward one block, but never past the point where the last page would
		// be short, and it wraps to 0 at the end. With 45 rows and 20 lines: 0 goes to 20, 20 goes
		// to 25, and 25 goes to 0.
		if (mOffset + (mPages * m_nLinesPerPage) < mTotal)
		{
			mOffset += (mPages * m_nLinesPerPage);

			if (mOffset + (mPages * m_nLinesPerPage) > mTotal)
				mOffset = mTotal - (mPages * m_nLinesPerPage);
		}
		else
		{
			mOffset = 0;
		}

		Logger.print("yc=dbg --- m_nOffset: " + mOffset + "  m_nPages: " + mPages + "  m_nTotal: " + mTotal);

		setContentReady(true);
		InitData();
		RequestData();
	}

	public void onRefreshFlag(boolean flag)
	{
	}

	public void setZdpmTitle(CZDPMTitlePair title)
	{
		mZdpmTitle = title;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * A horizontal fling longer than 160 px and faster than 100 px/s shifts the visible columns by
	 * one. A right-to-left fling lowers the offset, and a left-to-right fling raises it. The event
	 * is consumed only when the offset changes.
	 */
	class GridGestureListener implements GestureDetector.OnGestureListener
	{
		private static final float SWIPE_DISTANCE = 160.0F;
		private static final float SWIPE_VELOCITY = 100.0F;

		@Override
		public boolean onDown(MotionEvent e)
		{
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			if (e1 == null || e2 == null)
				return false;

			// 左右滑动列表，列偏移变化时才消费事件
			if ((e1.getX() - e2.getX()) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY)
			{
				final int old = mHScrollOffset;
				if (mHScrollOffset > 0)
					mHScrollOffset--;

				if (mHScrollOffset != old)
				{
					setContentReady(false);
					return true;
				}
			}
			else if ((e2.getX() - e1.getX()) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY)
			{
				final int old = mHScrollOffset;
				final int len = mColumnIds.length;
				// The same bound as scrollNext applies: the offset rises only while the last
				// visible column is before the last id.
				mLastVisible = mHScrollOffset + mVisibleColumns - 1;

				if (mLastVisible < len - 1)
					mHScrollOffset++;

				if (mHScrollOffset != old)
				{
					setContentReady(false);
					return true;
				}
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e)
		{
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			return false;
		}
	}
}
