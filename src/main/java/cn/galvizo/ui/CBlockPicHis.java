/*
 * Draws a scrollable history chart for one goods item: candles or a close line in the price band,
 * moving averages, an optional middle volume band and a lower band holding one of many
 * IndicatorBase subclasses, plus date labels, zoom icons, an expiry tip box and a price summary.
 * WriteData builds the request from the period, bar width, indicator parameters and the time span
 * already held, and ReadData decodes the bit-packed reply into the time-sorted days vector before
 * posting a result code; loadFromCache can restore the same state from the memory cache. OnDraw
 * first runs drawTestPriceArea, which recomputes the visible window and axis ticks in
 * updateDisplayRange, then the base drawing, then drawChart, which lays bars and curves onto the
 * bands prepareDraw measured. setIndicatorType swaps the lower indicator and re-selects the
 * matching tab through AppGlobal.tabIndex, and InitData has to be followed by a request because it
 * clears days and the start indexes the reply refills.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.bitstream.BitStreamDecoder;
import cn.galvizo.bitstream.LongValue;
import cn.galvizo.ctrl.CHorizontalScrollView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.CDay;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.CInfo;
import cn.galvizo.data.YmGroupScrollParams;
import cn.galvizo.data.YmIndParams;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.network.cache.AbstractCache;
import cn.galvizo.network.cache.MemoryCache;
import cn.galvizo.network.codec.ObjectSerializer;
import cn.galvizo.network.http.response.HttpResponse2;
import cn.galvizo.network.response.YMPicHisResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * This is the history chart: candles or a close-price line over days, with date labels, period
 * buttons, zoom icons and indicator overlays.
 *
 *         历史分时类
 */
public class CBlockPicHis extends CBlockPic {
	protected static final int DEFAULT_BAR_COUNT = 12;
	/**
	 * Static, so every chart instance shares it. prepareDraw overwrites it with three times the
	 * ascent of a 13-size font, and the touch bands in OnMouseUp, OnMouseDown and sendEnterKey, as
	 * well as the period-button row in drawChart, are measured in it.
	 */
	protected static float rowHeight = 28.0F;
	/**
	 * Labels drawn by drawPeriodButtons, one per equal-width column; the column count is this
	 * array's length, so it has to stay the same length as dataBuffer, which is indexed by the
	 * same column number.
	 */
	protected static String[] periodNames = { "日线", "周线", "月线", "5分钟", "15分钟",
			"30分钟", "60分钟" };
	/**
	 * Period code for each period-button column, in the same order as periodNames;
	 * drawPeriodButtons gives a column the highlighted gradient when its entry equals dataType.
	 * The codes are the ones ReadData and initSubTitleBar use, where 100 to 103 are the 5, 15, 30
	 * and 60 minute periods.
	 */
	protected static byte[] dataBuffer = { 0, 1, 2, 100, 101, 102, 103 };
	/**
	 * Static counters shared by all instances, raised by ReadData up to alertLimits. Slot 0 counts
	 * the expired case for indicator 2, and slots 1 to 5 count indicators 8 to 12 through
	 * alertState - 7.
	 */
	protected static int[] alertCounts = new int[6];
	/**
	 * Cap for each alertCounts slot; with 1 everywhere each count goes from 0 to 1 and then stays
	 * there for the life of the process.
	 */
	protected static int[] alertLimits = new int[] { 1, 1, 1, 1, 1, 1 };
	protected final float heightRatio = 1.15f;
	protected final boolean enabled2 = true;
	protected final float barSpacing = 4.0f;
	protected String title;
	protected int indicatorType;
    /** K线数据 */
	protected Vector<CDay> days;
	/**
	 * Horizontal pixels per bar. changePeriod steps it, indexToPrice and priceToX convert with it,
	 * getZoomIcon greys an icon at either end of its range, and it is part of the cache key, so
	 * each width caches separately.
	 */
	protected int barWidth;
	/**
	 * Kept at or below barWidth by resetIndexes, OnReSume and changePeriod; WriteData divides the
	 * screen width by it to send a per-bar pixel size.
	 */
	protected int barCount;
	/**
	 * Period code: 0, 1 and 2 for the 日线, 周线 and 月线 tabs and 100 to 103 for the minute tabs.
	 * Values under 100 make formatTick and the info panels show dates, and 100 or more show times;
	 * ReadData ignores a reply whose table byte differs from it.
	 */
	public byte dataType;
	/**
	 * When 0, the candles use the newer style with B and S marks and the title is picked by
	 * alertState; when 1, GetMenuItem adds 4. It is also restored from the cache and included in
	 * getKey.
	 */
	public int selectedIndex3;
	/**
	 * Moving-average overlay on the price band; the number of its parameters sets how many MA
	 * start indexes and per-bar MA values ReadData decodes.
	 */
	protected MaIndicator dataCache;
	/**
	 * Id of the active lower indicator, the same byte the tabs carry as their tag.
	 * setIndicatorType changes it only for ids it has a case for, WriteData sends it, and ReadData
	 * uses it for the expiry counters.
	 */
	protected byte alertState;
	/**
	 * Lower-band indicator built by setIndicatorType; unless a subclass overrides them, its values
	 * come from each bar's m_plInd and its start indexes from bottomIndexes.
	 */
	protected IndicatorBase extraIndicator;
	/**
	 * Middle-band volume indicator, created on the first setIndicatorType call and kept
	 * afterwards. drawChart draws it only when the middle band has height (minAmountBound <
	 * maxAmountBound), which prepareDraw gives only with showMiddleChart.
	 */
	protected IndicatorBase secondaryIndicator;
	/**
	 * Read from the reply when the expired or limited flag is set; 0 means no cutoff. Drawing code
	 * skips zero-valued points on bars later than this time, and drawChart finds the first such
	 * bar to place the tip box.
	 */
	protected int cutoffTime;
	/**
	 * 0 draws candles with indicators; any other value draws a close-price line with a shorter
	 * info box and no indicator curves. updateFundFlag sets it to 1 for open funds, and ReadData
	 * then copies each close into open, high and low.
	 */
	protected byte chartMode;
	/**
	 * Start bar of each MA line as sent in the reply; MaIndicator.getStartIndex reads it, so a
	 * line begins drawing at that bar.
	 */
	protected int[] firstIndexes;
	/**
	 * Start bars of the middle-band volume lines, read by VolumeScaledIndicator.getStartIndex.
	 */
	protected int[] firstVolumeIndexes;
	/**
	 * Start bars of the lower-indicator lines. A negative value hides that line's curve and leaves
	 * its label without a value; resetDayCounters sets the first four to -1 until a reply fills
	 * them.
	 */
	protected int[] bottomIndexes;
	// 已接收K线的最早时间
	protected int dateFirstInd;
	// 已接收K线的最晚时间
	protected int bottomIndex;
	/**
	 * Period tab bar, looked up and filled once by initSubTitleBar and re-selected on each later
	 * call.
	 */
	protected CSubTitleBar subTitleBar;

	protected int screenDensityLevel;
	/**
	 * Indicator ids on the 常用 strip; selectActiveTab searches it to decide which strip holds
	 * AppGlobal.tabIndex.
	 */
	protected byte[] mainIndicatorIds;
	/**
	 * Indicator ids on the 主力 strip, in the order buildIndicatorGroups lists them; isSubIndicator
	 * tests alertState against it.
	 */
	protected byte[] subIndicatorIds;
	/**
	 * Label of group 1. switchGroup deselects it when the 主力 label is picked, and scrollActiveTab
	 * scrolls strip 1 while it is selected.
	 */
	protected TextView labelView1;
	/**
	 * Label of group 2, deselected when 常用 is picked and hidden by refreshLabels for goods where
	 * IsGZQH or IsHK holds.
	 */
	protected TextView commonTab;
	/**
	 * Tab strip for group 1; each strip sits inside a CHorizontalScrollView, which initContent
	 * casts its parent to.
	 */
	protected LinearLayout bottomBarLayout1;
	protected LinearLayout bottomBarLayout2;

	/**
	 * Cleared by RefreshClickListener around reloadData so that the selectActiveTab call inside
	 * setIndicatorType does not select a tab again on top of the one just tapped.
	 */
	public boolean autoRefresh;
	/**
	 * Last canvas passed to OnDraw; toggleRealPriceArea draws into it again right after showing or
	 * hiding the price area.
	 */
	protected Canvas drawCanvas;
	/**
	 * Child index selectActiveTab picks when AppGlobal.tabIndex is not positive.
	 */
	protected int scrollOffset2;
	/**
	 * Pixel offset of the selected tab inside its strip, saved by selectTab and copied by
	 * OnReSume; onDraw applies it once while pendingScroll is set.
	 */
	protected int scrollPosition;
	protected boolean pendingScroll;

	/** Set from reply flag 0x40 (limited, level-2 data); the indicators then draw the expiry tip. */
	protected boolean showSignal = false;
	/**
	 * Height of one 13-size text line, measured in prepareDraw; it spaces the bands and is copied
	 * into maxVolume for label gaps.
	 */
	protected float fontLineHeight = 0;
	/**
	 * Top and bottom of the drawn chart area, set in prepareDraw; the price, middle and lower
	 * bands are cut from this span.
	 */
	protected float indicatorTop = 0;
	protected float indicatorBottom = 0;
	/**
	 * Adds the middle volume band between the price and lower bands in prepareDraw's layout.
	 */
	protected boolean showMiddleChart = false;
	/**
	 * When false, prepareDraw leaves bounds empty, so drawContent returns before drawing the price
	 * summary.
	 */
	protected boolean chartVisible = false;
	/**
	 * Right edge of the landscape summary panel; the chart text area starts there.
	 */
	protected int chartWidth = 0;
	/**
	 * Set by drawBackground while a visible bar is selected and its info box is drawn.
	 */
	protected boolean cursorShown = false;
	/**
	 * Bottom of the period-button row that drawChart draws when showCrosshair is on.
	 */
	protected float periodBarBottom = 0;
	protected int displayStart;

	/**
	 * Both constructors set the same defaults, so a new field default has to be added to each. The
	 * memory cache set at the end is the one loadFromCache reads.
	 */
	public CBlockPicHis(Context context) {
		super(context);
		title = null;
		indicatorType = 0;
		days = new Vector<>();
		barWidth = 6;
		barCount = 6;
		dataType = 0;
		selectedIndex3 = 0;
		dataCache = new MaIndicator();
		alertState = 0;
		extraIndicator = null;
		secondaryIndicator = null;
		cutoffTime = 0;
		chartMode = 0;
		firstIndexes = new int[7];
		firstVolumeIndexes = new int[7];
		bottomIndexes = new int[7];
		dateFirstInd = 0;
		bottomIndex = 0;
		subTitleBar = null;
		// Screens narrower than 540 pixels get level 2, wider ones level 3.
		screenDensityLevel = AppGlobal.getScreenWidth() < 540 ? 2 : 3;
		mainIndicatorIds = new byte[] { 2, 3, 4, 5, 6, 7, 13, 14, 15, 16, 17,
				18, 19, 20, 22, 23, 24, 26, 21, 25, 27 };
		subIndicatorIds = new byte[] { 9, 10, 8, 11, 12 };
		autoRefresh = true;
		drawCanvas = null;
		scrollOffset2 = 0;
		scrollPosition = 0;
		pendingScroll = false;
		initialized = true;

		setCache(MemoryCache.getInstance());
	}

	public CBlockPicHis(Context context, AttributeSet attrs) {
		super(context, attrs);
		title = null;
		indicatorType = 0;
		days = new Vector<>();
		barWidth = 6;
		barCount = 6;
		dataType = 0;
		selectedIndex3 = 0;
		dataCache = new MaIndicator();
		alertState = 0;
		extraIndicator = null;
		secondaryIndicator = null;
		cutoffTime = 0;
		chartMode = 0;
		firstIndexes = new int[7];
		firstVolumeIndexes = new int[7];
		bottomIndexes = new int[7];
		dateFirstInd = 0;
		bottomIndex = 0;
		subTitleBar = null;
		screenDensityLevel = AppGlobal.getScreenWidth() < 540 ? 2 : 3;
		mainIndicatorIds = new byte[] { 2, 3, 4, 5, 6, 7, 13, 14, 15, 16, 17,
				18, 19, 20, 22, 23, 24, 26, 21, 25, 27 };
		subIndicatorIds = new byte[] { 9, 10, 8, 11, 12 };
		autoRefresh = true;
		drawCanvas = null;
		scrollOffset2 = 0;
		scrollPosition = 0;
		pendingScroll = false;
		initialized = true;

		setCache(MemoryCache.getInstance());
	}

	/**
	 * Opens with indicator 2, which setIndicatorType maps to the volume indicator.
	 */
	public void openBlock(CBlock currentView) {
		enterBlock(currentView, (byte) 2);
	}

	/**
	 * The indicator is chosen before InitData so that refreshLabels, which runs inside it, sees
	 * the new alertState; InitData then empties days and resets the start indexes, so a request
	 * has to follow.
	 */
	public void enterBlock(CBlock currentView, byte indicatorId) {
		m_blockBack = currentView;
		initialized = true;
		setIndicatorType(indicatorId);
		dataType = AppGlobal.dataType;
		InitData();
	}

	/**
	 * Lets the base class match a pending request to this block: the kline type and the indicator
	 * must both equal the given ones.
	 */
	@Override
	protected boolean isPendingAction(int nChar, byte chType) {
		return selectedIndex3 == nChar && alertState == chType;
	}

	/**
	 * Takes over another history block's view: if the base resume succeeds it copies the tab
	 * scroll, re-enters with that block's indicator and then reuses its days vector, which must
	 * come after enterBlock because InitData clears days. Both blocks then hold the same vector
	 * object. Returns false for any other block type.
	 */
	@Override
	public boolean OnReSume(CBlock block) {
		boolean isResume = false;
		if (block instanceof CBlockPicHis) {
			if (super.OnReSume(block)) {
				scrollPosition = ((CBlockPicHis) block).scrollPosition;
				// The scroll is applied on the next onDraw, once the tab strips have been laid
				// out.
				pendingScroll = true;
				enterBlock(block.m_blockBack, ((CBlockPicHis) block).alertState);
				selectedIndex3 = ((CBlockPicHis) block).selectedIndex3;
				if (barCount > barWidth) {
					barCount = barWidth;
				}
				days = ((CBlockPicHis) block).days;
				// 0 is the value ReadData leaves after a final reply, while 1 marks a reply that
				// asks for continuation.
				subPeriodType = 0;
				Size();
				isResume = true;
			}
		}
		return isResume;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Moves the current goods block to another item: copies the id and name, carries over the
	 * group (naming group -14 创业板), and for groups 20, 19, 12 and 13 with IsGZQH or IsHK goods
	 * forces indicator 2 unless it is active. Does nothing unless the current block is a
	 * CBlockGoods and the item is not null.
	 */
	@Override
	protected void openGoods(CGoods openGoods) {
		CBlock block = AppContext.instance.currentBlock;
		if (block == null || openGoods == null || !(block instanceof CBlockGoods)) {
			return;
		}

		// 替换当前块的goods
		block.SetGoods(new CGoods(openGoods.m_nGoodsID, openGoods.m_strName));
		if (openGoods.IsBK()) {
			((CBlockGoods) block).goodsGroup = goodsGroup;
			((CBlockGoods) block).groupName = groupName;
		} else if (goodsGroup > 0) {
			((CBlockGoods) block).goodsGroup = goodsGroup;
			((CBlockGoods) block).groupName = groupName;
		} else if (goodsGroup == -14) {
			((CBlockGoods) block).goodsGroup = goodsGroup;
			((CBlockGoods) block).groupName = "创业板";
		}
		if ((goodsGroup == 20
				|| goodsGroup == 19
				|| goodsGroup == 12
				|| goodsGroup == 13)
				&& (CGoods.IsGZQH(openGoods.m_nGoodsID) || CGoods.IsHK(openGoods.m_nGoodsID))
				&& alertState != 2) {
            setIndicatorType((byte) 2);
		}
		block.m_bSocketed = false;
		block.SetMenuBar();
		block.RequestData();
	}

	/**
	 * Empties days; if OnReSume shared this vector with another block, that block's bars go with
	 * it.
	 */
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		if (days != null) {
			days.removeAllElements();
		}
	}

	/**
	 * prepareLayout runs before the base InitBlock so a subclass can set up views first; the
	 * subtitle bar, tab strips and click listeners can be wired only once the views exist, and
	 * onLayoutDone runs last.
	 */
	@Override
	public void InitBlock() {
		prepareLayout();
		super.InitBlock();
		// 设置长按监听
		setOnLongClickListener(new LongPressListener());
		initSubTitleBar();

		initContent();

		bindClickListeners();
		onLayoutDone();
	}

	// 隐藏或显示实时价
	protected void toggleRealPriceArea() {
		// Flips the price area between visible and gone, swaps the arrow on the expand button to
		// match and redraws at once. prepareDraw adds the area's height only while it is visible,
		// so the chart bands move with it.
		int realPriceVisibility;
		ViewGroup priceArea = (ViewGroup) findViewById(R.id.testpricearea_his);
		if (priceArea != null) {
			realPriceVisibility = priceArea.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE;
			priceArea.setVisibility(realPriceVisibility);
			ViewGroup parent = (ViewGroup) priceArea.getParent();
			if (parent != null) {
				TextView expandButton = (TextView) parent
						.findViewById(R.id.e_upanddown_area_btn);
				if (expandButton != null) {
					expandButton
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									realPriceVisibility == View.VISIBLE ? R.drawable.expandup
											: R.drawable.expanddown,
									0, 0);
				}
			}
			OnDraw(drawCanvas);
			invalidate();
		}
	}

	/**
	 * Puts one PicHisRefreshClickListener on the caption, the price area and the expand button,
	 * skipping any view not found. refreshLabels calls it again, and a repeat call just replaces
	 * the listener.
	 */
	protected void bindClickListeners() {
		PicHisRefreshClickListener listener = new PicHisRefreshClickListener(
				this);
		ViewGroup caption = (ViewGroup) findViewById(R.id.ystock_his_top);
		if (caption != null) {
			caption.setOnClickListener(listener);
		}
		ViewGroup priceArea = (ViewGroup) findViewById(R.id.testpricearea_his);
		if (priceArea != null) {
			priceArea.setOnClickListener(listener);
		}
		TextView expandButton = (TextView) findViewById(R.id.e_upanddown_area_btn);
		if (expandButton != null) {
			expandButton.setOnClickListener(listener);
		}
	}

	@Override
	public void onDataReady() {
		toggleRealPriceArea();
	}

	// 子类覆盖
	protected void prepareLayout() {

	}

	/**
	 * True when alertState is one of the 主力 strip ids.
	 */
	protected boolean isSubIndicator() {
		for (byte b : subIndicatorIds) {
			if (alertState == b) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Marks the tab for the current indicator. With a positive AppGlobal.tabIndex it finds the
	 * strip whose id list holds that index, takes the last child whose tag equals it, and passes
	 * that group's label to switchGroup; otherwise it takes child scrollOffset2 of strip 1 (or its
	 * first child), or of strip 2 when AppGlobal.hasFlagA holds. The tab is selected only while
	 * autoRefresh is true.
	 */
	protected TextView selectActiveTab() {
		TextView targetChild;
		ViewGroup bottomBar;
		TextView groupText = (TextView) getViewById(R.id.group_name_id_1);
		if (AppGlobal.tabIndex > 0) {
			if (indexOfByte(mainIndicatorIds, AppGlobal.tabIndex) > -1) {
				bottomBar = (LinearLayout) getViewById(R.id.group1_KLineParam);
			} else if (indexOfByte(subIndicatorIds, AppGlobal.tabIndex) > -1) {
				groupText = (TextView) getViewById(R.id.group_name_id_2);
				bottomBar = (LinearLayout) getViewById(R.id.group2_KLineParam);
			} else {
				bottomBar = null;
			}
			targetChild = null;
			if (bottomBar != null && bottomBar.getChildCount() > 0) {
				for (int i = 0; i < bottomBar.getChildCount(); i++) {
					TextView textView = (TextView) bottomBar.getChildAt(i);
					if (textView == null) {
						continue;
					}
					// Tags are the Byte objects addIndicatorTabs sets.
					if (((Byte) textView.getTag()).byteValue() == AppGlobal.tabIndex) {
						targetChild = textView;
					}
				}
			}
		} else {
			if (bottomBarLayout1 != null
					&& bottomBarLayout1.getChildCount() > scrollOffset2) {
				targetChild = (TextView) bottomBarLayout1
						.getChildAt(scrollOffset2);
			} else if (bottomBarLayout1 != null
					&& bottomBarLayout1.getChildCount() > 0) {
				targetChild = (TextView) bottomBarLayout1.getChildAt(0);
			} else {
				targetChild = null;
			}

			if (AppGlobal.hasFlagA() == true && bottomBarLayout2 != null
					&& bottomBarLayout2.getChildCount() > scrollOffset2) {
				targetChild = (TextView) bottomBarLayout2
						.getChildAt(scrollOffset2);
			}
		}
		if (groupText != null) {
			switchGroup(groupText);
		}
		if (targetChild != null && autoRefresh) {
			selectTab(targetChild);
		}
		return null;
	}

	/**
	 * Linear scan that keeps the last match, so with duplicate values the highest index wins; -1
	 * when absent.
	 */
	protected int indexOfByte(byte[] array, byte value) {
		int index = -1;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Highlights one tab and scrolls its strip to it. Summing the widths of the children before
	 * the target gives the scroll offset: widths 80 and 90 before the third tab give 170. Both
	 * strips are reset to white first, so only one tab across them stays orange, and a positive
	 * tag becomes AppGlobal.tabIndex.
	 */
	protected void selectTab(View targetView) {
		CHorizontalScrollView barScrollView1;
		int totalOffset;
		int targetChildIndex;
		int i;
		ViewGroup barParent;
		ViewGroup targetBar;
		Paint textPaint = new Paint();
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.hisbottombar_textsize));
		
		targetView.setSelected(true);
		barParent = (ViewGroup) targetView.getParent();

		if (barParent != null) {
			// Only a HorizontalScrollView parent is scrolled, and it is cast to
			// CHorizontalScrollView.
			barScrollView1 = barParent.getParent() != null && barParent.getParent() instanceof HorizontalScrollView ? (CHorizontalScrollView) barParent
					.getParent() : null;
			boolean shouldCompute = true;
			totalOffset = 0;
			targetChildIndex = -1;
			for (i = 0; i < barParent.getChildCount(); i++) {
				TextView textChildView = (TextView) barParent.getChildAt(i);
				textChildView.setSelected(false);
				textChildView.setTextColor(-1);
				if (targetView != null
						&& (targetView == barParent.getChildAt(i) || targetView
								.equals(barParent.getChildAt(i)))) {
					shouldCompute = false;
					targetChildIndex = i;
				}
				// Stops adding widths once the target is reached, so the offset covers only the
				// tabs before it.
				if (shouldCompute) {
					totalOffset += textChildView.getWidth();
				}
			}

			// The other strip is reset as well; a parent that is neither strip is reset twice.
			if (barParent.equals(bottomBarLayout2)) {
				targetBar = bottomBarLayout1;
			} else if (barParent.equals(bottomBarLayout1)) {
				targetBar = bottomBarLayout2;
			} else {
				targetBar = barParent;
			}
			for (i = 0; i < targetBar.getChildCount(); i++) {
				TextView textChildView = (TextView) targetBar.getChildAt(i);
				textChildView.setSelected(false);
				textChildView.setTextColor(-1);
			}
		} else {
			targetChildIndex = -1;
			barScrollView1 = null;
			totalOffset = 0;
		}
		TextView targetTV = (TextView) targetView;
		targetTV.setSelected(true);
		targetTV.setTextColor(getResources().getColor(R.color.orange));
		byte val = (Byte) targetView.getTag();
		if (val > 0) {
			AppGlobal.tabIndex = val;
		}

		if (barScrollView1 != null && targetChildIndex != -1) {
			barScrollView1.scrollTo(totalOffset, 0);
			// A zero offset leaves scrollPosition as it was.
			if (totalOffset > 0) {
				scrollPosition = totalOffset;
			}
		}
	}

	/**
	 * Re-applies a saved scroll to whichever strip's group label is selected; does nothing until
	 * both strips exist.
	 */
	protected void scrollActiveTab(int tx, int ty) {
		if (bottomBarLayout1 == null || bottomBarLayout2 == null) {
			return;
		}
		if (labelView1 != null && labelView1.isSelected()) {
			((View) bottomBarLayout1.getParent()).scrollTo(tx, ty);
		} else if (commonTab != null && commonTab.isSelected()) {
			((View) bottomBarLayout2.getParent()).scrollTo(tx, ty);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Applied once, on the first draw after OnReSume set it.
		if (pendingScroll) {
			scrollActiveTab(scrollPosition, 0);
			pendingScroll = false;
		}
	}

	/**
	 * Reloads after a tab tap: a changed AppGlobal.tabIndex swaps the indicator and clears the
	 * data first, then a progress dialog is shown with a delayed close and the request is sent.
	 */
	protected void reloadData() {
		byte tabIndex = AppGlobal.tabIndex;
		if (alertState != tabIndex) {
			setIndicatorType(tabIndex);
			InitData();
		}
		if (m_progress == null) {
			InitProgressDialog();
		}
		m_progress.setMessage("正在加载数据...");
		m_progress.show();
		delayedClose(m_progress);
		StartSocket();
	}
	
	/**
	 * Shows one tab group and hides the other, keyed on the label's text: 主力 shows group2 and
	 * hides group1, 常用 does the reverse; any other text only marks the label selected.
	 */
	protected void switchGroup(View btnGroup1) {
		TextView labelView = (TextView) btnGroup1;
		btnGroup1.setSelected(true);
		if (labelView.getText().equals("主力")) {
			// Before initContent (the pager enters the block before its InitBlock) the labels are not found yet.
			if (labelView1 != null)
				labelView1.setSelected(false);
			View groupView = findViewById(R.id.group1);
			if (groupView != null) {
				setVisibilityRecursive(groupView, View.GONE);
			}
			groupView = findViewById(R.id.group2);
			if (groupView != null) {
				setVisibilityRecursive(groupView, View.VISIBLE);
			}
		} else if (labelView.getText().equals("常用")) {
			if (commonTab != null)
				commonTab.setSelected(false);
			View groupView = findViewById(R.id.group1);
			if (groupView != null) {
				setVisibilityRecursive(groupView, View.VISIBLE);
			}
			groupView = findViewById(R.id.group2);
			if (groupView != null) {
				setVisibilityRecursive(groupView, View.GONE);
			}
		}
	}
	
	/**
	 * Sets the visibility on every view in the subtree, groups as well as leaves.
	 */
	protected void setVisibilityRecursive(View view, int visibility) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			group.setVisibility(visibility);
			for (int n = 0; n < group.getChildCount(); n++) {
                setVisibilityRecursive(group.getChildAt(n), visibility);
			}
		} else {
			view.setVisibility(visibility);
		}
	}

	protected void onDataReady2() {

	}

	/**
	 * Builds the tab lists: 常用 pairs its 21 names with the ids by position, and 主力 pairs its names
	 * with the ids of its own list. Goods where IsGZQH or IsHK holds get only 常用.
	 */
	protected HashMap<String, Vector<YmGroupScrollParams>> buildIndicatorGroups() {
		boolean isFutures = false;
		if (m_goods.IsGZQH() || m_goods.IsHK()) {
			isFutures = true;
		}
		String[] tabNames = new String[] { "VOL", "MACD", "KDJ", "RSI", "WR", "VR", "DMI", "DMA", "TRIX",
				"BRAR", "CR", "OBV", "ASI", "EMV", "CCI",
				"ROC", "MTM", "PSY", "SAR", "BOLL", "FSL" };
		byte[] groupTypes = new byte[] { 2, 3, 4, 5, 6, 7, 13, 14, 15, 16, 17,
				18, 19, 20, 22, 23, 24, 26, 21, 25, 27 };

        HashMap<String, Vector<YmGroupScrollParams>> userDefinedTab = new HashMap<String, Vector<YmGroupScrollParams>>();
        Vector<YmGroupScrollParams> vect = new Vector<YmGroupScrollParams>();
        for (int n = 0; n < tabNames.length; n++) {
            vect.add(new YmGroupScrollParams(groupTypes[n], tabNames[n]));
        }
        userDefinedTab.put("常用", vect);
		
		if (isFutures) {
			return userDefinedTab;
		}
        // 主力 图例
        String[] mainTabNames = new String[] { "资金博弈", "大单比率", "资金流变", "筹码聚散", "超级资金" };
        byte[] mainGroupTypes = new byte[] { 9, 10, 8, 11, 12, 13 };
        Vector<YmGroupScrollParams> mainVect = new Vector<YmGroupScrollParams>();
        // The loop runs over the names, so only as many ids as there are names are used.
        for (int n = 0; n < mainTabNames.length; n++) {
            mainVect.add(new YmGroupScrollParams(mainGroupTypes[n], mainTabNames[n]));
        }
        userDefinedTab.put("主力", mainVect);
		return userDefinedTab;
	}

	/**
	 * With false, a lighter setup: the base InitBlock and the click listeners are skipped,
	 * showCrosshair is turned off and a layout pass is requested.
	 */
	@Override
	public void InitBlock(boolean block) {
		if (block) {
			InitBlock();
		} else {
			prepareLayout();
			// 设置长按监听
			setOnLongClickListener(new LongPressListener());
			showCrosshair = false;
			initSubTitleBar();

			initContent();

			requestLayout();

			onLayoutDone();
		}
	}

	protected void onLayoutDone() {

	}

	/**
	 * Fills the indicator strips (常用 into group1_KLineParam, 主力 into group2_KLineParam) with one
	 * tab per indicator, tagged with its type as a Byte, and selects the current indicator's tab.
	 */
	protected void initContent() {
		bottomBarLayout1 = (LinearLayout) getViewById(R.id.group1_KLineParam);
		bottomBarLayout2 = (LinearLayout) getViewById(R.id.group2_KLineParam);
		labelView1 = (TextView) getViewById(R.id.group_name_id_1);
		commonTab = (TextView) getViewById(R.id.group_name_id_2);
		// Without both strips there is nothing to fill, and the parent casts below need them.
		if (bottomBarLayout1 == null || bottomBarLayout2 == null) {
			return;
		}
		((CHorizontalScrollView) bottomBarLayout1.getParent()).setArrowViews(
				(TextView) getViewById(R.id.group1_leftArrow), (TextView) getViewById(R.id.group1_rightArrow));
		((CHorizontalScrollView) bottomBarLayout2.getParent()).setArrowViews(
				(TextView) getViewById(R.id.group2_leftArrow), (TextView) getViewById(R.id.group2_rightArrow));
		HashMap<String, Vector<YmGroupScrollParams>> groups = buildIndicatorGroups();
		addIndicatorTabs(bottomBarLayout1, groups.get("常用"));
		addIndicatorTabs(bottomBarLayout2, groups.get("主力"));
		if (labelView1 != null) {
			labelView1.setOnClickListener(new ClickHandler());
		}
		if (commonTab != null) {
			commonTab.setOnClickListener(new ClickHandler());
		}
		// Runs after the tabs exist so the current indicator's tab can be found by its tag.
		selectActiveTab();
	}

	/**
	 * Rebuilds a strip with one white TextView per item, tagged with the id as a Byte, which
	 * selectActiveTab and selectTab read back; a null list leaves the strip empty.
	 */
	protected void addIndicatorTabs(LinearLayout bar, Vector<YmGroupScrollParams> items) {
		bar.removeAllViews();
		if (items == null) {
			return;
		}
		for (YmGroupScrollParams item : items) {
			TextView tab = new TextView(getContext());
			tab.setText(item.getParamName());
			tab.setTag(Byte.valueOf((byte) item.getParamId()));
			tab.setTextColor(Color.WHITE);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.hisbottombar_textsize));
			tab.setPadding(12, 4, 12, 4);
			tab.setOnClickListener(new RefreshClickListener());
			bar.addView(tab);
		}
	}

	/** Hook for subclasses that keep drawing state of their own. */
	protected void resetDrawState() {
	}

	/**
	 * Each branch calls the base SetMenuBar, and the method returns true in every case.
	 */
	@Override
	public boolean SetMenuBar() {
		if (m_goods.IsOpenFund() || CGoods.IsGZQH(m_goods.m_nGoodsID)) {
			super.SetMenuBar();
		} else if ((alertState == 8
				|| alertState == 9 || alertState == 10)
				&& AppGlobal.hasFlagB()) {
			super.SetMenuBar();
			return true;
		} else {
			super.SetMenuBar();
		}
		return true;
	}


	/**
	 * Sets the title to 净值曲线 when chartMode is not 0, to K线 when selectedIndex3 is not 0, and
	 * otherwise to a name picked by alertState (8 to 12) or 操盘线, followed by the goods name. When
	 * the name is empty, the K线 and 净值曲线 titles use the text of a QuoteCell built from the goods
	 * id.
	 */
	@Override
	public void ReSetTitle() {
		String strSeperator = "-";
		if (m_goods == null || m_goods.m_strName.length() == 0) {
			QuoteCell t = new QuoteCell(m_paint);
			t.signed = 0;
			t.market = m_goods.m_nGoodsID;
			t.base = m_goods.m_nClose;
			t.type = -2;
			t.value = (m_goods.m_nGoodsID);

			if (this.chartMode == 0) {
				if (this.selectedIndex3 == 0) {
					if (this.alertState == 9) {
						this.SetTitleView("资金博弈" + strSeperator + m_goods.m_strName);
					}
					else if (this.alertState == 10) {
						this.SetTitleView("大单比率" + strSeperator + m_goods.m_strName);
					}
					else if (this.alertState == 8) {
						this.SetTitleView("资金流变" + strSeperator + m_goods.m_strName);
					}
					else if (this.alertState == 12) {
						this.SetTitleView("超级资金" + strSeperator + m_goods.m_strName);
					}
					else if (this.alertState == 11) {
						this.SetTitleView("筹码聚散" + strSeperator + m_goods.m_strName);
					}
					else {
						this.SetTitleView("操盘线" + strSeperator + m_goods.m_strName);
					}
				}
				else {
					this.SetTitleView("K线" + strSeperator + t.getText());
				}
			}
			else {
				this.SetTitleView("净值曲线" + strSeperator + t.getText());
			}
		}
		else {
			if (this.chartMode == 0) {
				if (this.selectedIndex3 == 0) {
					if (this.alertState == 9) {
						this.SetTitleView("资金博弈" + strSeperator + m_goods.m_strName);
					}
					else if (this.alertState == 10) {
						this.SetTitleView("大单比率" + strSeperator + m_goods.m_strName);
					}
					else if (this.alertState == 8) {
						this.SetTitleView("资金流变" + strSeperator + m_goods.m_strName);
					}
					else if (this.alertState == 12) {
						this.SetTitleView("超级资金" + strSeperator + m_goods.m_strName);
					}
					else if (this.alertState == 11) {
						this.SetTitleView("筹码聚散" + strSeperator + m_goods.m_strName);
					}
					else {
						this.SetTitleView("操盘线" + strSeperator + m_goods.m_strName);
					}
				}
				else {
					this.SetTitleView("K线" + strSeperator + m_goods.m_strName);
				}
			}
			else {
				this.SetTitleView("净值曲线" + strSeperator + m_goods.m_strName);
			}
		}
	}

	/**
	 * Cache key: the base key followed by kline type, period, indicator, bar width and the
	 * parameter counts of the lower and MA indicators, joined as text. A base key K with 0, 1, 2,
	 * 6, 2 and 5 gives K012625.
	 */
	@Override
	public String getKey() {
		int num = 0;
		int num2 = 0;
		if (extraIndicator != null) {
			if (extraIndicator.getParams() != null) num = extraIndicator.getParams().length;
		}
		if (dataCache != null) {
			if (dataCache.getParams() != null) num2 = dataCache.getParams().length;
		}
		return super.getKey() + selectedIndex3 + dataType + alertState + barWidth + num + num2;
	}

	/**
	 * Restores a cached reply for the same goods id: bars, period, indicator, start indexes, time
	 * span, request codes and the goods totals, then recomputes the display range. It returns true
	 * whenever a cached reply exists, even when the goods id differs and nothing is copied; then
	 * only the title and layout are refreshed.
	 */
	protected boolean loadFromCache() {
		AbstractCache cache = getCache();
		if (cache != null) {
			Object result = cache.get(this.getKey(), ObjectSerializer.getInstance());
			YMPicHisResponse res = null;
			if ((result != null) && (result instanceof YMPicHisResponse))
				res = (YMPicHisResponse) result;
			if (res != null) {
				CGoods msgdata = res.getGoods();
				if (msgdata != null && msgdata.m_nGoodsID == m_goods.m_nGoodsID) {
					days = res.getDayData();
					selectedIndex3 = res.getKlineType();
					dataType = res.getDataType();
					alertState = res.getIndType();
					bottomIndexes = res.getpnFirstInd();
					firstIndexes = res.getpnFirstMA();
					firstVolumeIndexes = res.getpnFirstVolumeInd();
					dateFirstInd = res.getDateFirstInd();
					bottomIndex = res.getDateLastInd();
					periodType = res.getWantClose();
					subPeriodType = res.getFresh();
					m_goods.m_xAmount = msgdata.m_xAmount;
					m_goods.m_xVolume = msgdata.m_xVolume;
					m_goods.m_nClose = msgdata.m_nClose;
					m_goods.m_rInfo = msgdata.m_rInfo;
					m_nCacheRefreshTime = res.getRefreshTime();
					updateDisplayRange(true);
				}
				this.ReSetTitle();
				this.requestLayout();
				this.invalidate();
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows cached bars first, then starts the live request; the progress dialog appears only
	 * while no matching reply has been read, since ReadData sets m_bSocketed.
	 */
	@Override
	public void RequestData() {
		loadFromCache(); // 缓存中有数据就先显示
		this.ReSetTitle();

		if (isOpenMarket(s_MarketTime) || isCloseMarket(s_MarketTime) || isOpenMarket(m_nCacheRefreshTime)) {
			StartSocket();
		}
		StartSocket();
		startRequest();
		if (!m_bSocketed) {
			if (m_progress == null)
				InitProgressDialog();
			m_progress.setMessage("正在请求数据...");
			m_progress.show();
			delayedClose(m_progress);
		}
	}

	/**
	 * Like RequestData without the cache, after setting the answered flag and the indicator id
	 * directly; alertState changes without setIndicatorType, so the lower indicator object stays
	 * as it was.
	 */
	public void refreshData(boolean bSocketed, byte indType) {
		this.m_bSocketed = bSocketed;
		this.alertState = indType;
		this.ReSetTitle();
		StartSocket();
		startRequest();
		if (!this.m_bSocketed) {
			if (m_progress == null)
				InitProgressDialog();
			m_progress.setMessage("正在请求数据...");
			m_progress.show();
			delayedClose(m_progress);
		}
	}

	/** Hook run after each request is started. */
	protected void startRequest() {
	}

	@Override
	public void Size() {
		super.Size();
	}

	/**
	 * In EXACTLY mode the given size is used; otherwise the display height minus the title bar and
	 * menu bar, capped by the spec in AT_MOST mode. 26 pixels then come off in every case: a 1280
	 * display with a 96 title and an 80 menu gives 1104, AT_MOST 1000 caps it to 1000, and the
	 * result is 974.
	 */
	@Override
	protected int measureHeight(int measureSpec) {

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result = specSize;
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = CStock.instance.getWindowManager().getDefaultDisplay().getHeight();

			LinearLayout tb = (LinearLayout) getViewById(R.id.cstock_title);
			if (tb != null)
				result -= tb.getMeasuredHeight();

			if (m_MenuBar != null)
				result -= m_MenuBar.getMeasuredHeight();

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		result = result - 26;
		return result;
	}

	/**
	 * Builds the seven period tabs once, each with its own click listener, then selects the tab
	 * for dataType: 0 to 2 map to tabs 0 to 2 and 100 to 103 to tabs 3 to 6, so 102 selects tab 5.
	 */
	protected void initSubTitleBar() {
		if (subTitleBar == null) {
			subTitleBar = (CSubTitleBar) getViewById(R.id.e_hisbtnsubtitle);
			if (subTitleBar == null)
				return;
			this.subTitleBar.setColumnCount(7);

			TextView o = createOneSubTitle("日线", 15, 3, 3,
					R.attr.subtitle_style_oneCBlockPager_field);
			o.setOnClickListener(new PicHisType0ClickListener(this));

			subTitleBar.addTab(o);

			o = createOneSubTitle("周线", 15, 3, 3,
					R.attr.subtitle_style_oneCBlockPager_field);
			o.setOnClickListener(new PicHisType1ClickListener(this));

			subTitleBar.addTab(o);

			o = createOneSubTitle("月线", 15, 3, 3,
					R.attr.subtitle_style_oneCBlockPager_field);
			o.setOnClickListener(new PicHisType2ClickListener(this));

			subTitleBar.addTab(o);

			o = createOneSubTitle("5分", 15, 3, 3,
					R.attr.subtitle_style_oneCBlockPager_field);
			o.setOnClickListener(new PicHisType100ClickListener(this));

			subTitleBar.addTab(o);

			o = createOneSubTitle("15分", 15, 3, 3,
					R.attr.subtitle_style_oneCBlockPager_field);
			o.setOnClickListener(new PicHisType101ClickListener(this));

			subTitleBar.addTab(o);

			o = createOneSubTitle("30分", 15, 3, 3,
					R.attr.subtitle_style_oneCBlockPager_field);
			o.setOnClickListener(new PicHisType102ClickListener(this));

			subTitleBar.addTab(o);

			o = createOneSubTitle("60分", 15, 3, 3,
					R.attr.subtitle_style_oneCBlockPager_field);
			o.setOnClickListener(new PicHisType103ClickListener(this));

			subTitleBar.addTab(o);

			subTitleBar.refresh();
		}
		// Selection needs all seven tabs to be present.
		if (subTitleBar.getChildCount() > 6) {
			if (dataType == 0)
				subTitleBar.selectTabAt(0);
			else if (dataType == 1)
				subTitleBar.selectTabAt(1);
			else if (dataType == 2)
				subTitleBar.selectTabAt(2);
			else if (dataType >= 100 && dataType <= 103) {
				subTitleBar.selectTabAt(dataType - 100 + 3);
			}
		}
	}

	/**
	 * Consumes releases in a band from two rows above indicatorTop to one row below it.
	 */
	@Override
	protected boolean OnMouseUp(float x, float y) {
		if (y > indicatorTop - 2.0f * rowHeight && y < indicatorTop + rowHeight) {
			return true;
		}
		return super.OnMouseUp(x, y);
	}

	/**
	 * Tapping near the zoom icons: d is the distance from the right edge, and within four icon
	 * widths d / (2w) picks the key. Ignoring padding, the in icon spans d from 0.5w to 1.5w and
	 * sends KEYCODE_DPAD_DOWN, the out icon spans 2.5w to 3.5w and sends KEYCODE_DPAD_UP. With a
	 * 30-pixel icon, d = 40 gives 0.67 and d = 70 gives 1.17.
	 */
	@Override
	protected boolean OnMouseDown(float x, float y) {
		if (y > maxPriceBound - rowHeight && y < maxPriceBound) {
			float d = getRight() - getLeft() - getPaddingLeft() - x;
			Drawable dr = getResources().getDrawable(R.drawable.zoomins);
			Bitmap bm = ((BitmapDrawable) dr).getBitmap();
			if (d < bm.getWidth() * 4) {
				float i = d / (bm.getWidth() * 2);

				if (i >= 1)
					onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
				else
					onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
				return true;
			}
		}

		// Taps in a 50-pixel strip at the right edge, around the top of the lower band, are
		// consumed.
		if (y > minVolumeBound - this.m_nLineHeight - 20 && y < minVolumeBound + 20 && x > m_nScreenWidth - 50
				&& x < m_nScreenWidth) {
			return true;
		}

		// Taps below this line or above minPriceBound are consumed without selecting a day. With minPriceBound
		// = 100 and maxPriceBound = 500 the line is (300 + 500) / 4 * 0.9 + 30 = 210.
		if ((y > (((minPriceBound * 3.0f) + maxPriceBound) / 4) * 0.9 + 30)
				|| (y < minPriceBound)) {
			return true;
		}

		// Converts x to a visible bar index and adds scrollOffset for the absolute index; a hit
		// reports the nearest CInfo within 3 bars, a miss reports null.
		int ii = (int) priceToX(x) + scrollOffset;
		onInfoSelected(days != null && ii < days.size() ? findInfoNear(ii, 3) : null);
		return false;
	}

	/**
	 * Searches outward from ii, checking ii+k and then ii-k for k from 0 to w-1, and returns the
	 * first CInfo found: ii = 10 with w = 3 tries 10, 10, 11, 9, 12, 8. The loop ends once ii+k
	 * reaches the size, so near the last bar the backward side is cut short as well.
	 */
	protected CInfo findInfoNear(int ii, int w) {
		int index = 0;

		while (index < w && days != null && ii + index < days.size()) {
			if (ii + index < days.size() && ii + index >= 0) {
				CDay day = days.elementAt(ii + index);

				if (day.m_info != null)
					return day.m_info;
			}
			if (ii - index >= 0 && ii - index < days.size()) {
				CDay day = days.elementAt(ii - index);

				if (day.m_info != null)
					return day.m_info;
			}
			index++;
		}
		return null;
	}

	/**
	 * Hook for subclasses; returns false here.
	 */
	public boolean onInfoSelected(CInfo info) {
		return false;
	}

	/**
	 * A new period is stored globally, the bars are cleared by InitData and new ones requested;
	 * the same period does nothing. Returns true either way.
	 */
	protected boolean setDataType(byte type) {
		if (type != dataType) {
			dataType = type;
			AppGlobal.dataType = type;
			InitData();
			RequestData();
		}
		return true;
	}

	/**
	 * Lays out the chart: rowHeight and fontLineHeight from a 13-size font, titleHeight of at
	 * least one line and the title font's height, then bounds (the price summary) and textBounds
	 * (the chart) by orientation, then the price, middle and lower bands inside textBounds. All
	 * drawing reads these values, so layout changes belong here.
	 */
	@Override
	protected void prepareDraw() {
		setTextSize(m_paint, 13.0F);
		fontLineHeight = m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top;
		// 行高取字体上升高度的三倍
		rowHeight = -m_paint.ascent() * 3.0F;

		if (chartMode == 0)
			setTextSize(m_paint, AppGlobal.fontHeight * 2);
		else
			setTextSize(m_paint, AppGlobal.fontHeight * 3 / 2);
		// The title font's line height plus one 13-size line is the floor for titleHeight.
		int minTitleHeight = (int) (m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top + fontLineHeight);
		titleHeight = getPaddingTop() + fontLineHeight * 3.0F + AppGlobal.titleOffset;
		if (titleHeight < m_nLineHeight)
			titleHeight = m_nLineHeight;
		if (titleHeight < minTitleHeight)
			titleHeight = minTitleHeight;

		// In portrait, bounds is a strip across the top and textBounds starts below it plus, when
		// the period tab bar exists, the tab bar, the price area while visible and the up/down
		// area. In landscape, bounds is a left panel chartWidth wide and textBounds fills the rest
		// to the right.
		if (getActivity().getScreenOrientation() == 1) {
			// 竖屏
			int l;
			int t;
			int r;
			int b;
			if (this.chartVisible) {
				l = getPaddingLeft();
				r = getRight() - getLeft() - 1;
				t = getPaddingTop() + 1;
				b = (int) titleHeight + t + (int) rowHeight + 1;
			}
			else {
				// With chartVisible false the summary box is empty, which drawContent checks.
				b = 0;
				t = 0;
				r = 0;
				l = 0;
			}
			bounds.set(l, t, r, b);

			int tl = getPaddingLeft();
			int tempHeight = 0;
			if (subTitleBar != null) {
				tempHeight = subTitleBar.getHeight();
				ViewGroup area = (ViewGroup) findViewById(R.id.testpricearea_his);
				if (area != null) {
					tempHeight += area.getVisibility() == View.GONE ? 0 : area.getHeight();
				}
				area = (ViewGroup) findViewById(R.id.e_upanddown_area);
				if (area != null) {
					tempHeight += area.getHeight();
				}
			}
			int tt = bounds.bottom + tempHeight + 1;
			int tr = getRight() - getLeft() - 1;
			int tb = getBottom() - getPaddingBottom() - getTop() + 0 - (int) fontLineHeight;
			setTextRect(tl, tr, tt, tb);
		}
		else {
			// 横屏
			int l;
			int t;
			int r;
			int b;
			if (this.chartVisible) {
				l = getPaddingLeft();
				r = chartWidth - 1;
				t = getPaddingTop() + 1;
				b = getBottom() - getPaddingBottom() - (int) fontLineHeight - 1;
			}
			else {
				b = 0;
				t = 0;
				r = 0;
				l = 0;
			}
			bounds.set(l, t, r, b);

			int tl = bounds.right;
			int tt = getPaddingTop() + (int) rowHeight + 1;
			int tr = getRight() - getLeft() - 1;
			int tb = getBottom() - getPaddingBottom() - (int) fontLineHeight + 0;
			setTextRect(tl, tr, tt, tb);
		}

		// Landscape pulls the chart top up 16 pixels and portrait pushes it down 2.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			textBounds.top = textBounds.top - 16;
		}
		else {
			textBounds.top = textBounds.top + 2;
		}

		if (m_SubTitleBar != null) {
			m_SubTitleBar.setPadding(0, (int) titleHeight, 0, 0);

			// With a subtitle bar the chart begins below it instead of at textBounds.top.
			indicatorTop = m_SubTitleBar.getHeight() - getPaddingBottom();
		}
		else
			indicatorTop = textBounds.top;
		indicatorBottom = textBounds.bottom - 1;

		if (chartMode == 0) {
			// With the middle band, the chart height minus two text lines is halved and the price
			// band gets 1.2 halves; the rest is split evenly into the middle and lower bands. With
			// indicatorTop 100, indicatorBottom 700 and 20-pixel lines the half is 280, price runs
			// 122 to 457, middle 477 to 578 and lower 600 to 699.
			if (showMiddleChart) {
				float bottom = 0;
				bottom = (indicatorBottom - indicatorTop - fontLineHeight * 2) / 2;
				minPriceBound = indicatorTop + fontLineHeight + 2;

				maxPriceBound = ((float) (minPriceBound + bottom * 1.2 - 1));
				minAmountBound = maxPriceBound + fontLineHeight;
				maxAmountBound = minAmountBound + (indicatorBottom - minAmountBound - fontLineHeight) / 2;
				minVolumeBound = maxAmountBound + fontLineHeight + 2;
				maxVolumeBound = indicatorBottom - 1;
			}
			else {
				// Without it, the price band takes the top two thirds and the lower band the rest,
				// and the middle band collapses to one y. With 100 and 700, upperBottom is 500,
				// price ends at 499 and the lower band runs 522 to 699 with 20-pixel lines.
				float upperBottom = (indicatorTop + 2 * indicatorBottom) / 3;
				minPriceBound = indicatorTop + fontLineHeight + 2;
				maxPriceBound = upperBottom - 1;
				minAmountBound = maxAmountBound = maxPriceBound;
				minVolumeBound = upperBottom + fontLineHeight + 2;
				maxVolumeBound = indicatorBottom - 1;
			}
		}
		else {
			// The fund line uses the whole area for price; the lower band collapses to no height,
			// so its scale is not drawn.
			minPriceBound = indicatorTop + 1;
			maxPriceBound = indicatorBottom - 1;
			minVolumeBound = maxPriceBound;
			maxVolumeBound = maxPriceBound;
		}
		// These four fields hold layout values here: minVolume is the title height drawHeaderInfo
		// splits into rows, maxVolume one text line used for label gaps, minAmount the chart
		// bottom where date labels sit, and maxAmount the lower band's bottom, used by
		// DayRangeIndicator and SarIndicator.
		minVolume = titleHeight;
		maxVolume = fontLineHeight;
		minAmount = textBounds.bottom;
		maxAmount = maxVolumeBound;
	}

	protected void setTextRect(int left, int right, int top, int bottom) {
		textBounds.set(left, top, right, bottom);
	}

	/**
	 * Splits the value at the hundreds and pads the low part to two digits: 1215 gives 12/15 for
	 * periods under 100 and 12:15 for minute periods. Callers pass m_nTime % 10000.
	 */
	@Override
	protected String formatTick(int i) {
		return dataType < 100 ? (i / 100 + "/" + AppGlobal.padLeftZero(i % 100, 2)) : (i / 100 + ":"
				+ AppGlobal.padLeftZero(i % 100, 2));
	}

	/**
	 * Draws the overlay: indicator labels for the selected bar or the latest one, the middle
	 * band's divider, and, while a visible bar is selected, the info box.
	 */
	@Override
	protected void drawBackground(Canvas canvas) {
		int ii = days.size();
		int index = ii - 1;

		// selectedIndex counts across all bars; only a selection inside the window moves the
		// labels off the latest bar.
		if ((selectedIndex >= scrollOffset) && selectedIndex < ii) {
			index = selectedIndex;
		}
		if (chartMode == 0) {
			this.setTextSize(m_paint, 12);
			// Places the label baseline roughly midway between indicatorTop and minPriceBound.
			float y = (minPriceBound + indicatorTop - m_paint.ascent()) / 2 + m_paint.ascent() / 8;
			dataCache.drawLabel(canvas, textBounds.left + 2, y, index, (short) 2);
			if (showMiddleChart) {
				m_paint.setColor(AppGlobal.gridLineColor);
				canvas.drawLine(0, minAmountBound, getRight() - 1, minAmountBound, m_paint);
				y = (maxPriceBound + minAmountBound - m_paint.ascent()) / 2 + m_paint.ascent() / 8;
				secondaryIndicator.drawLabel(canvas, textBounds.left + 2, y, index, (short) 5);
				y = (maxAmountBound + minVolumeBound - m_paint.ascent()) / 2 + m_paint.ascent() / 8;
			}
			else {
				y = (maxPriceBound + minVolumeBound - m_paint.ascent()) / 2 + m_paint.ascent() / 8;
			}
			// The lower indicator's label takes tickCount as its value format, matching the
			// lower-band scale drawContent draws.
			if (extraIndicator != null)
				extraIndicator.drawLabel(canvas, textBounds.left + 2, y, index, tickCount);

		}

		if (selectedIndex >= scrollOffset && selectedIndex < ii) {
			// Takes the offset from scrollOffset, not the absolute index.
			indexToPrice(selectedIndex - scrollOffset);

			m_paint.setColor(AppGlobal.highlightColor);
			m_paint.setAntiAlias(false);
			cursorShown = true;

			drawInfoBox(canvas, ii);
		}
		else {
			cursorShown = false;
		}
	}

    /** 绘制信息框 */
    protected void drawInfoBox(Canvas canvas, int endIndex) {
        // Draws the selected bar's details in a rounded box on the side away from it: a bar left
        // of the window's middle puts the box at the right edge, otherwise at minPrice. Funds get
        // 3 rows (time, close, change) instead of 6.
        setTextSize(m_paint, 13);
        float wdt = minPrice - textBounds.left + 24;
        float startX = minPrice;
        if (selectedIndex < (scrollOffset + endIndex) / 2) {
            startX = maxPrice - wdt - 1;
        }
        float y = minPriceBound + 1;
        int lines = 6;
        if (chartMode != 0) {
            lines = 3;
        }
        m_paint.setAntiAlias(false);
        m_paint.setColor(AppGlobal.panelColor ^ 0x3a000000);
        m_paint.setStyle(Style.FILL);
        // Box height is two ascent-sized steps per row, one for the label and one for the value.
        canvas.drawRoundRect(new RectF(startX, y - 1, startX + wdt, y + (-m_paint.ascent() - 0.8f) * 2 * lines), 6, 6, m_paint);
        m_paint.setColor(AppGlobal.textColor ^ 0x3a000000);
        m_paint.setStyle(Style.STROKE);
        canvas.drawRoundRect(new RectF(startX, y - 1, startX + wdt - 1, y + (-m_paint.ascent() - 0.8f) * 2 * lines), 6, 6, m_paint);
        m_paint.setStyle(Style.FILL);
        m_paint.setAntiAlias(true);
        y -= m_paint.ascent() - 3;
        if (dataType < 100) {
            AppGlobal.drawText(canvas, "日期", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
        } else {
            AppGlobal.drawText(canvas, "时间", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
        }
        y -= m_paint.ascent() + 1.5f;
        // selectedIndex is an absolute bar index here, not an offset in the window.
        CDay day = days.elementAt(selectedIndex);
        AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), startX + wdt - 1, y, Align.RIGHT, AppGlobal.textColor, 13, m_paint);

        y -= m_paint.ascent() + 1.5f;
        QuoteCell cell = new QuoteCell(m_paint);
        cell.signed = 13;
        cell.market = m_goods.m_nGoodsID;
        // Change is measured against the previous bar's close, or against this bar's own open for
        // the first bar.
        if (selectedIndex > 0)
            cell.base = (days.elementAt(selectedIndex - 1)).m_nClose;
        else
            cell.base = day.m_nOpen;
        cell.type = 0;
        if (chartMode == 0) {
            AppGlobal.drawText(canvas, "开盘", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
            y -= m_paint.ascent() + 1.5f;
            cell.value = day.m_nOpen;
            cell.draw(canvas, startX + wdt - 1, y, Align.RIGHT);
            y -= m_paint.ascent() + 1.5f;
            AppGlobal.drawText(canvas, "最高", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
            y -= m_paint.ascent() + 1.5f;
            cell.value = day.m_nHigh;
            cell.draw(canvas, startX + wdt - 1, y, Align.RIGHT);
            y -= m_paint.ascent() + 1.5f;
            AppGlobal.drawText(canvas, "最低", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
            y -= m_paint.ascent() + 1.5f;
            cell.value = day.m_nLow;
            cell.draw(canvas, startX + wdt - 1, y, Align.RIGHT);
            y -= m_paint.ascent() + 1.5f;
        }

        AppGlobal.drawText(canvas, "收盘", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
        y -= m_paint.ascent() + 1.5f;
        cell.value = day.m_nClose;
        cell.draw(canvas, startX + wdt - 1, y, Align.RIGHT);
        y -= m_paint.ascent() + 1.5f;
        AppGlobal.drawText(canvas, "涨跌", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
        y -= m_paint.ascent() + 1.5f;
        cell.type = 42;
        // Change in 1/10000 units: base 1000 and close 1050 give 10000 * 50 / 1000 = 500; a zero
        // base shows 0.
        if (cell.base > 0)
            cell.value = (int) (10000L * (day.m_nClose - cell.base) / cell.base);
        else
            cell.value = 0;
        cell.draw(canvas, startX + wdt - 1, y, Align.RIGHT);
    }

    /**
     * Draws the frame, the price scale and the lower-band scale at the left of the chart, then the
     * price summary, in the top strip in portrait (orientation 1) or in the side panel otherwise.
     */
    @Override
    protected void drawContent(Canvas canvas) {
        QuoteCell cell = new QuoteCell(m_paint);
        float y, x1;

        cell.signed = 13;
        cell.market = m_goods.m_nGoodsID;
        cell.base = m_goods.m_nClose;
        // 绘制外框
        x1 = minPrice - 1;
        y = textBounds.left;
        m_paint.setColor(AppGlobal.gridColor);
        m_paint.setFlags(0);
        m_paint.setStyle(Style.STROKE);
        canvas.drawRect(textBounds, m_paint);
        m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // 绘制价格刻度
        setTextSize(m_paint, 13.f);
        // Five price ticks from top to bottom: tick 0 at minPriceBound, 1 a quarter down, 2 at the
        // middle, 3 three quarters down and 4 at maxPriceBound.
        cell.type = 2;
        cell.value = priceTicks[0];
        cell.draw(canvas, x1, minPriceBound - m_paint.ascent(), Align.RIGHT);
        cell.value = priceTicks[4];
        cell.draw(canvas, x1, maxPriceBound, Align.RIGHT);
        if (initialized) {
            m_paint.setStyle(Style.STROKE);
        }
        y = (minPriceBound + maxPriceBound) / 2;
        cell.value = priceTicks[2];
        cell.draw(canvas, x1, y - m_paint.ascent() / 2, Align.RIGHT);
        m_paint.setFlags(0);

        m_paint.setColor(AppGlobal.gridColor);
        if (!initialized) {
            float midX = (minPrice + maxPrice) / 2;
            float quarterX = (minPrice * 3 + maxPrice) / 4;
            float threeQuarterX = (minPrice + maxPrice * 3) / 4;
        }
        y = (3 * minPriceBound + maxPriceBound) / 4;
        m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        cell.value = priceTicks[1];
        cell.draw(canvas, x1, y - m_paint.ascent() / 2, Align.RIGHT);
        m_paint.setFlags(0);
        m_paint.setColor(AppGlobal.gridColor);
        y = (minPriceBound + 3 * maxPriceBound) / 4;
        cell.value = priceTicks[3];
        m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        cell.draw(canvas, x1, y - m_paint.ascent() / 2, Align.RIGHT);
        m_paint.setFlags(0);
        m_paint.setColor(AppGlobal.gridColor);
        // 绘制量刻度
        if ((maxVolumeBound > minVolumeBound)) {
            // The lower-band scale uses tickCount as the QuoteCell type, so each indicator's
            // setIndicatorType case decides how its numbers are formatted; the middle-band labels
            // use type 5.
            cell.type = tickCount;
            if (initialized && tickCount == 5) {
                cell.market = m_goods.m_nGoodsID;
            }

            cell.value = volumeTicksBackup[0];
            m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            cell.draw(canvas, x1, minVolumeBound - m_paint.ascent(), Align.RIGHT);
            cell.value = volumeTicksBackup[2];
            cell.draw(canvas, x1, maxVolumeBound, Align.RIGHT);
            if (showGrid) {
                y = (minVolumeBound + maxVolumeBound) / 2;
                m_paint.setFlags(0);
                m_paint.setColor(AppGlobal.gridColor);
                cell.value = volumeTicksBackup[1];
                m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                cell.draw(canvas, x1, y - m_paint.ascent() / 2, Align.RIGHT);
            }
            if (showLabels) {
                cell.type = 5;
                cell.value = volumeRangeBackup[0];
                cell.draw(canvas, x1, minAmountBound - m_paint.ascent(), Align.RIGHT);
                cell.value = volumeRangeBackup[1];
                cell.draw(canvas, x1, (minAmountBound - m_paint.ascent() + maxAmountBound) / 2, Align.RIGHT);
                cell.value = volumeRangeBackup[2];
                cell.draw(canvas, x1, maxAmountBound, Align.RIGHT);
            }
        }
        // 绘制日线信息
        if ((bounds.width() == 0) || (bounds.height() == 0)) {
            // An empty bounds (chartVisible off) ends drawing before the summary.
            return;
        }
        if (CStock.instance.getScreenOrientation() == 1) {
            drawHeaderInfo(canvas);
        } else {
            drawInfoPanel(canvas);
        }
    }

    /**
     * Portrait summary in three columns of about a third of the width each: the large current
     * price with change and percent under it, then amount, high and low, then open, close and
     * time. Candles show the latest bar and funds the selected one.
     */
    protected void drawHeaderInfo(Canvas canvas) {
        m_nWidthLogo = 0;
        float x, y, y1, y2;
        int wdt;
        CDay day;

        wdt = (getWidth() / 3) + getPaddingLeft();

        m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        setTextSize(m_paint, 13.f);
        // y1 is the gap that spreads three text rows over the title height, or two rows for funds.
        y1 = (minVolume - (-m_paint.ascent() * 3) - AppGlobal.topMargin) / 3;
        if (chartMode != 0)
            y1 = (minVolume - (-m_paint.ascent() * 2) - AppGlobal.topMargin) / 2;

        y2 = getPaddingTop() + AppGlobal.topMargin;

        QuoteCell cell = new QuoteCell(m_paint);
        if (chartMode == 0) {
            int size = days.size();
            if (size > 0 && selectedIndex <= size) {
                if (selectedIndex < scrollOffset || selectedIndex >= size) {
                    if (size > 0) {
                        day = days.elementAt(size - 1);
                    } else {
                        day = null;
                    }
                } else {
                    day = days.elementAt(size - 1);
                }

                cell.signed = 13;
                setTextSize(m_paint, cell.signed);
                cell.market = m_goods.m_nGoodsID;
                cell.type = 0;
                if (selectedIndex > 0 && size > 1) {
                    cell.base = (days.elementAt(size - 1 - 1)).m_nClose;
                } else {
                    if (size > 1) {
                        cell.base = (days.elementAt(size - 2)).m_nClose;
                    } else {
                        cell.base = day.m_nOpen;
                    }
                }
                // The goods' previous close is the base the change uses; it replaces the values
                // picked just above. Zero volume shows a blank bar with a zero base.
                cell.base = m_goods.m_nClose;
                if (m_goods.m_xVolume.getValue() <= 0) {
                    cell.base = 0;
                    day = new CDay();
                }

                // 现价/涨跌/涨幅
                cell.type = 2;
                cell.value = day.m_nClose;
                cell.signed = 2 * AppGlobal.fontHeight - 3;
                setTextSize(m_paint, cell.signed);
                m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                float priceHeight = -m_paint.ascent();

                cell.draw(canvas, wdt / 2 + 10, y2 - m_paint.ascent(), Align.CENTER);
                m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                // 涨跌
                cell.type = 41;
                cell.value = (day.m_nClose - cell.base);
                cell.signed = 13;

                cell.draw(canvas, wdt / 2 - 5, priceHeight + y2 + maxVolume + 5, Align.RIGHT);
                // 涨幅
                cell.type = 42;
                if (cell.base > 0)
                    if (day.m_nClose - cell.base > 0) {
                        // Percent change in 1/10000 units, rounded half away from zero: base 600
                        // and close 601 give 100000 / 600 = 166, plus 5 is 171, divided by 10 is
                        // 17; a fall subtracts 5 instead.
                        cell.value = (int) (100000L * (day.m_nClose - cell.base) / cell.base + 5L) / 10;
                    } else if (day.m_nClose - cell.base < 0) {
                        cell.value = (int) (100000L * (day.m_nClose - cell.base) / cell.base - 5L) / 10;
                    } else {
                        cell.value = (int) (10000L * (day.m_nClose - cell.base) / cell.base);
                    }
                else
                    cell.value = 0;
                cell.draw(canvas, wdt / 2 + 5, priceHeight + y2 + maxVolume + 5, Align.LEFT);

                // Start of the second column's labels; values are right-aligned at twice the
                // column width.
                x =  wdt * 5 / 4 + 10;
                y = y2 - m_paint.ascent();

                // 金额
                cell.type = 5;
                cell.type = 6;
                cell.value = (m_goods.m_xAmount.getValue());
                AppGlobal.drawText(canvas, "额: ", x, y, Align.LEFT, AppGlobal.textColor, cell.signed, m_paint);
                cell.draw(canvas, wdt * 2 + 10, y, Align.RIGHT);
                y += -m_paint.ascent() + y1;

                // 最高
                cell.type = 3;
                AppGlobal.drawText(canvas, "高: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                cell.value = (day.m_nHigh);
                cell.draw(canvas, wdt * 2 + 10, y, Align.RIGHT);
                y += -m_paint.ascent() + y1;

                // 最低
                cell.type = 4;
                AppGlobal.drawText(canvas, "低: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                cell.value = (day.m_nLow);
                cell.draw(canvas, wdt * 2 + 10, y, Align.RIGHT);

                y = y2 - m_paint.ascent();
                x = wdt * 2 + wdt / 4 + 10;
                // 开
                cell.type = 1;

                AppGlobal.drawText(canvas, "开: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                cell.value = (day.m_nOpen);
                cell.draw(canvas, wdt * 3, y, Align.RIGHT);

                y += -m_paint.ascent() + y1;
                // 收盘
                cell.type = 0;
                AppGlobal.drawText(canvas, "收: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                cell.value = (day.m_nClose);
                cell.draw(canvas, getRight(), y, Align.RIGHT);
                y += -m_paint.ascent() + y1;
                // 时间
                if (dataType < 100) {
                    AppGlobal.drawText(canvas, "日: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                } else {
                    AppGlobal.drawText(canvas, "时: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                }

                AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), getRight(), y, Align.RIGHT, AppGlobal.textColor, 13.f, m_paint);
            }
        } else if (chartMode != 0)
        {
            // Funds show the selected bar when it is in the window, else the latest one.
            int size = days.size();
            if (size > 0 && selectedIndex <= size) {

                if (selectedIndex < scrollOffset || selectedIndex >= size) {
                    if (size > 0)
                        day = days.elementAt(size - 1);
                    else
                        day = null;
                } else
                    day = days.elementAt(selectedIndex);

                // 现价
                cell.type = 2;
                cell.value = day.m_nClose;

                cell.signed = 2 * AppGlobal.fontHeight;
                setTextSize(m_paint, cell.signed);
                m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                cell.draw(canvas, wdt / 2, y2 - m_paint.ascent(), Align.CENTER);

                // 涨跌/涨幅
                QuoteCell cell2 = new QuoteCell(m_paint);
                cell2.signed = 13;
                setTextSize(m_paint, cell2.signed);
                cell2.market = m_goods.m_nGoodsID;
                cell2.type = 0;
                // Fund change is against the previous bar's close, or the bar's own open for the
                // first bar.
                if (selectedIndex > 0)
                    cell2.base = (days.elementAt(selectedIndex - 1)).m_nClose;
                else
                    cell2.base = day.m_nOpen;
                x =  wdt * 5 / 4;
                y = y2 - m_paint.ascent();
                m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // 涨跌
                cell2.type = 41;
                cell2.value = (day.m_nClose - cell2.base);
                cell2.signed = 13;
                cell2.draw(canvas, x, y, Align.CENTER);
                // 涨幅
               y += -m_paint.ascent() + y1;
                cell2.type = 42;
                // 涨幅(四舍五入)
                if (cell2.base > 0)
                    if (day.m_nClose - cell2.base > 0) {
                        cell2.value = (int) (100000L * (day.m_nClose - cell2.base) / cell2.base + 5L) / 10;
                    } else if (day.m_nClose - cell2.base < 0) {
                        cell2.value = (int) (100000L * (day.m_nClose - cell2.base) / cell2.base - 5L) / 10;
                    } else {
                        cell2.value = (int) (10000L * (day.m_nClose - cell2.base) / cell2.base);
                    }
                else
                    cell2.value = 0;
                cell2.draw(canvas, x, y, Align.CENTER);

                // 量
                x =  wdt * 2 + 5;
                y = y2 - m_paint.ascent();

                cell2.type = 5;
               cell2.market = m_goods.m_nGoodsID;
                if (initialized && tickCount == 5)
                    cell2.value = day.m_plInd[0];
                else
                    cell2.value = 0;

                AppGlobal.drawText(canvas, "量: ", x, y, Align.LEFT, AppGlobal.textColor, cell2.signed, m_paint);
                cell2.draw(canvas, getRight(), y, Align.RIGHT);
                // 时间
                 y += -m_paint.ascent() + y1;
                if (dataType < 100) {
                    AppGlobal.drawText(canvas, "日期: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                } else {
                    AppGlobal.drawText(canvas, "时间: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                }
                AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), getRight(), y, Align.RIGHT, AppGlobal.textColor, 13.f, m_paint);
            }
        }
    }

    // Draws the price summary of the latest or selected bar
    protected void drawInfoPanel(Canvas canvas) {
        // Landscape form of drawHeaderInfo in one column inside bounds: the large price, change
        // and percent, then labelled rows right-aligned at centerX - 5 with values just to the
        // right.
        m_nWidthLogo = 0;
        m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        QuoteCell c = new QuoteCell(m_paint);
        if (chartMode == 0) {
            int nDays = days.size();
            // Nothing is drawn without bars or with a selection past the end.
            if (nDays <= 0 || selectedIndex > nDays)
                return;
            CDay day;
            if (selectedIndex >= scrollOffset && selectedIndex < nDays) {
                day = days.elementAt(nDays - 1);
            } else {
                day = nDays > 0 ? days.elementAt(nDays - 1) : null;
            }
            c.signed = 13;
            setTextSize(m_paint, c.signed);
            c.market = m_goods.m_nGoodsID;
            c.type = 0;

            if (selectedIndex > 0 && nDays > 1) {
                c.base = days.elementAt(nDays - 1 - 1).m_nClose;
            } else if (nDays > 1) {
                c.base = days.elementAt(nDays - 2).m_nClose;
            } else {
                c.base = day.m_nOpen;
            }
            // As in the header, the goods' previous close is the base, and the 昨收 row shows it.
            c.base = m_goods.m_nClose;
            // Zero volume blanks the panel: a fresh CDay shows zeros.
            if (m_goods.m_xVolume.toLong() <= 0) {
                c.base = 0;
                day = new CDay();
            }
            c.type = 2;
            c.value = day.m_nClose;
            c.signed = 23;
            setTextSize(m_paint, c.signed);
            m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            float lineHeight = -m_paint.ascent();
            float y = bounds.top + AppGlobal.topMargin;
            float centerX = bounds.left + bounds.width() / 2;
            y = y - m_paint.ascent();
            c.draw(canvas, centerX, y, Paint.Align.CENTER);

            setTextSize(m_paint, 13.0f);
            final int nLines = 7;
            // Spreads the seven rows evenly over the panel: a 400-pixel panel with a 30-pixel
            // price, 15-pixel rows and a 10-pixel margin gives (400 - 30 - 105 - 10) / 8 = 31.875.
            float yGap = (bounds.height() - lineHeight
                    - -m_paint.ascent() * nLines - AppGlobal.topMargin) / (nLines + 1);
            if (chartMode != 0) {
                yGap = (minVolume - -m_paint.ascent() * (nLines - 2) - AppGlobal.topMargin) / 2;
            }

            m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            c.type = 41;
            c.value = day.m_nClose - c.base;
            c.signed = 13;
            y = y - m_paint.ascent() + yGap;
            c.draw(canvas, centerX - 5, y, Paint.Align.RIGHT);
            c.type = 42;

            if (c.base > 0) {
                if (day.m_nClose - c.base > 0) {
                    c.value = (int) (100000L * (day.m_nClose - c.base) / c.base + 5L) / 10;
                } else if (day.m_nClose - c.base < 0) {
                    c.value = (int) (100000L * (day.m_nClose - c.base) / c.base - 5L) / 10;
                } else {
                    c.value = (int) (10000L * (day.m_nClose - c.base) / c.base);
                }
            } else {
                c.value = 0;
            }
            c.draw(canvas, centerX + 5, y, Paint.Align.LEFT);
            float labelX = centerX - 5;
            y = y - m_paint.ascent() + yGap;
            c.type = 6;
            c.value = m_goods.m_xAmount.toLong();
            AppGlobal.drawText(canvas, "金额: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, c.signed, m_paint);
            c.draw(canvas, labelX + 5, y, Paint.Align.LEFT);
            y = y - m_paint.ascent() + yGap;
            c.type = 3;
            AppGlobal.drawText(canvas, "最高: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            c.value = day.m_nHigh;
            c.draw(canvas, labelX + 5, y, Paint.Align.LEFT);
            y = y - m_paint.ascent() + yGap;
            c.type = 4;
            AppGlobal.drawText(canvas, "最低: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            c.value = day.m_nLow;
            c.draw(canvas, labelX + 5, y, Paint.Align.LEFT);
            y = y - m_paint.ascent() + yGap;
            c.type = 1;
            AppGlobal.drawText(canvas, "开盘: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            c.value = day.m_nOpen;
            c.draw(canvas, labelX + 5, y, Paint.Align.LEFT);
            y = y - m_paint.ascent() + yGap;
            c.type = 0;
            AppGlobal.drawText(canvas, "昨收: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            c.value = c.base;
            c.draw(canvas, labelX + 5, y, Paint.Align.LEFT);
            y = y - m_paint.ascent() + yGap;
            if (dataType < 100)
                AppGlobal.drawText(canvas, "日期: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            else
                AppGlobal.drawText(canvas, "时间: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), labelX + 5, y, Paint.Align.LEFT, AppGlobal.textColor, 13, m_paint);
        } else if (chartMode != 0) {
            int nDays = days.size();
            if (nDays <= 0 || selectedIndex > nDays)
                return;
            CDay day;
            if (selectedIndex >= scrollOffset && selectedIndex < nDays) {
                day = days.elementAt(selectedIndex);
            } else {
                day = nDays > 0 ? days.elementAt(nDays - 1) : null;
            }
            c.type = 2;
            c.value = day.m_nClose;
            c.signed = 2 * AppGlobal.fontHeight;
            setTextSize(m_paint, c.signed);
            m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            float y = bounds.top + AppGlobal.topMargin;
            float centerX = bounds.left + bounds.width() / 2;
            c.draw(canvas, centerX, y - m_paint.ascent(), Paint.Align.CENTER);

            float yGap = 0;
            if (chartMode != 0) {
                final int nLines = 4;
                yGap = (minVolume - -m_paint.ascent() * nLines - AppGlobal.topMargin) / (nLines + 1);
            }
            QuoteCell c2 = new QuoteCell(m_paint);
            c2.signed = 13;
            setTextSize(m_paint, c2.signed);
            c2.market = m_goods.m_nGoodsID;
            c2.type = 0;

            if (selectedIndex > 0) {
                c2.base = days.elementAt(selectedIndex - 1).m_nClose;
            } else {
                c2.base = day.m_nOpen;
            }
            float labelX = centerX - 5;
            y = y - m_paint.ascent() + yGap;
            m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            c2.type = 41;
            c2.value = day.m_nClose - c2.base;
            c2.signed = 13;
            c2.draw(canvas, labelX, y, Paint.Align.RIGHT);
            c2.type = 42;
            y = y - m_paint.ascent() + yGap;
            if (c2.base > 0) {
                if (day.m_nClose - c2.base > 0) {
                    c2.value = (int) (100000L * (day.m_nClose - c2.base) / c2.base + 5L) / 10;
                } else if (day.m_nClose - c2.base < 0) {
                    c2.value = (int) (100000L * (day.m_nClose - c2.base) / c2.base - 5L) / 10;
                } else {
                    c2.value = (int) (10000L * (day.m_nClose - c2.base) / c2.base);
                }
            } else {
                c2.value = 0;
            }
            c2.draw(canvas, labelX + 5, y, Paint.Align.LEFT);

            y = y - m_paint.ascent() + yGap;
            c2.market = m_goods.m_nGoodsID;
            c2.type = 6;
            c2.value = m_goods.m_xAmount.toLong();
            if (!initialized || tickCount != 5)
                c2.value = 0;
            else
                c2.value = day.m_plInd[0];
            AppGlobal.drawText(canvas, "金额: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, c2.signed, m_paint);
            c2.draw(canvas, labelX + 5, y, Paint.Align.LEFT);

            y = y - m_paint.ascent() + yGap;
            if (dataType < 100)
                AppGlobal.drawText(canvas, "日期: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            else
                AppGlobal.drawText(canvas, "时间: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), labelX + 5, y, Paint.Align.LEFT, AppGlobal.textColor, 13, m_paint);
        }
    }

    /**
     * The window and ticks are recomputed first so the base drawing and drawChart use the same
     * ones.
     */
    @Override
    protected void OnDraw(Canvas canvas) {
        drawTestPriceArea(canvas);
        super.OnDraw(canvas);
        drawChart(canvas);
    }

    /**
     * Shows the middle-band labels in test-price mode and otherwise only while the price area is
     * hidden, then keeps the canvas and recomputes the display range.
     */
    protected void drawTestPriceArea(Canvas canvas) {
        ViewGroup tp = (ViewGroup) getViewById(R.id.testpricearea_his);
        if (tp != null) {
            if (!getActivity().isTestPriceMode())
                if (tp.getVisibility() != View.GONE)
                    setShowLabels(false);
                else
                    setShowLabels(true);
            else
                showLabels = true;
        }

        drawCanvas = canvas;
        updateDisplayRange(true);
    }


	/**
	 * Draws the chart body: works out how many bars fit and starts at the newest ones, then draws
	 * zoom icons, period buttons, date labels, the indicator curves, the candles or close line
	 * with B and S marks and CInfo stars, the expiry tip box, and last the overlay from
	 * drawBackground.
	 */
	protected void drawChart(Canvas canvas) {
		
		int x1 = barWidth / 2 - 1;
		float lastPrice = -1, lastAmount = -1;
		int lastPriceInt = 0;
		int lens = days.size();

		// Bars that fit: minPrice 60, maxPrice 700 and barWidth 6 give (700 - 2 - 60) / 6 = 106;
		// with 250 bars scrollOffset is 144, so bars 144 to 249 show. With fewer bars than fit the
		// window starts at 0.
		pointCount = (int) (maxPrice - 2 - minPrice) / barWidth;
		scrollOffset = lens - pointCount;

		if(scrollOffset<0)
			scrollOffset = 0;
		m_paint.setColor(Color.BLUE);
		m_paint.setStyle(Paint.Style.FILL);
		
		drawZoomButtons(canvas);
		
		if (showCrosshair)
			drawPeriodButtons(canvas, textBounds.left, periodBarBottom - rowHeight - 1, getRight() - getLeft(), periodBarBottom - 1);
		
		// The close of the bar before the window lets the fund line start from it.
		if (scrollOffset > 0 && scrollOffset < lens)
			lastPriceInt = days.elementAt(scrollOffset - 1).m_nClose;
		drawDateLabels(canvas, lens);
		setTextSize(m_paint, AppGlobal.fontHeight);
		if(chartMode == 0){	
			if (dataCache != null) {
				dataCache.reset();
				dataCache.drawLines(canvas, scrollOffset,lens);
			}
			
			if (extraIndicator != null) {
					extraIndicator.reset();
					extraIndicator.drawLines(canvas, scrollOffset, lens);
			}
			if(secondaryIndicator != null && minAmountBound < maxAmountBound){
					secondaryIndicator.reset();
					secondaryIndicator.drawLines(canvas, scrollOffset, lens);
			}	
		}	
		m_paint.setColor(AppGlobal.closeLineColor);
		setTextSize(m_paint, 13);
		// Index of the first bar after cutoffTime, or 0 until one is reached; once set, the
		// remaining bars use the older candle style.
		int cutoffIdx = 0;
		for (int x = scrollOffset; x < lens && m_goods != null; x++) {
			CDay view = days.elementAt(x);
			float itemX = indexToPrice(x - scrollOffset);
			if (cutoffIdx == 0 && (days.elementAt(x)).m_nTime > cutoffTime
					&& cutoffTime > 0) {
				cutoffIdx = x;
			}
			if (chartMode == 0) {
				// Screen y of open, high, low and close in that order; y grows downward, so a
				// rising bar has bottomValue above top.
				float top = indexToScaledPrice(view.m_nOpen);
				float bottom = indexToScaledPrice(view.m_nHigh);
				float topValue = indexToScaledPrice(view.m_nLow);
				float bottomValue = indexToScaledPrice(view.m_nClose);
				// Newer style: bars with a positive m_bBS use the rise colour and others the fall
				// colour; a bar whose open and close share a y gets a single horizontal line
				// instead of a body.
				if (selectedIndex3 == 0 && cutoffIdx == 0) {//新的K线样式
					if (view.m_bBS > 0) {
						if (view.m_nClose >= view.m_nOpen) {
							if (bottomValue == top) {
								AppGlobal.drawLine(canvas, itemX - x1, bottomValue, itemX + x1, bottomValue,
										AppGlobal.riseColor, m_paint);
							}
							AppGlobal.drawLine(canvas, itemX, bottom, itemX, bottomValue, AppGlobal.riseColor,
									m_paint);
							AppGlobal.drawLine(canvas, itemX, topValue, itemX, top, AppGlobal.riseColor, m_paint);
						} else {
							if (bottomValue > top) {
								AppGlobal.fillRect(canvas, itemX - x1 - 1, top, itemX + x1, bottomValue,
										AppGlobal.fallColor, m_paint);
							}
							if (bottomValue == top) {
								AppGlobal.drawLine(canvas, itemX - x1, bottomValue, itemX + x1, bottomValue,
										AppGlobal.riseColor, m_paint);
							} else {
								AppGlobal.fillRect(canvas, itemX - x1 - 1, top, itemX + x1, bottomValue,
										AppGlobal.riseColor, m_paint);
							}
							AppGlobal.drawLine(canvas, itemX, bottom, itemX, top, AppGlobal.riseColor, m_paint);
							AppGlobal.drawLine(canvas, itemX, topValue, itemX, bottomValue, AppGlobal.riseColor,
									m_paint);
						}
					} else if (view.m_nClose >= view.m_nOpen) {
						if (bottomValue == top) {
							AppGlobal.drawLine(canvas, itemX - x1, bottomValue, itemX + x1, bottomValue,
									AppGlobal.fallColor, m_paint);
						} else {
							AppGlobal.drawRect(canvas, itemX - x1 - 1, bottomValue, itemX + x1, top,
									AppGlobal.fallColor, m_paint);
						}
						AppGlobal.drawLine(canvas, itemX, bottom, itemX, bottomValue, AppGlobal.fallColor,
								m_paint);
						AppGlobal.drawLine(canvas, itemX, topValue, itemX, top, AppGlobal.fallColor, m_paint);
					} else {
						if (bottomValue == top) {
							AppGlobal.drawLine(canvas, itemX - x1, bottomValue, itemX + x1, bottomValue,
									AppGlobal.fallColor, m_paint);
						} else {
							AppGlobal.fillRect(canvas, itemX - x1 - 1, top, itemX + x1, bottomValue,
									AppGlobal.fallColor, m_paint);
						}
						AppGlobal.drawLine(canvas, itemX, bottom, itemX, top, AppGlobal.fallColor, m_paint);
						AppGlobal.drawLine(canvas, itemX, topValue, itemX, bottomValue, AppGlobal.fallColor,
								m_paint);
					}
					
					m_paint.setAntiAlias(true);
					// Only m_bBS of exactly 1 or -1 gets a B below the low or an S above the high;
					// ReadData also produces 2 and -2, which get the candle only.
					if (view.m_bBS == 1) {
						setTextSize(m_paint, AppGlobal.fontHeight);
						m_paint.setColor(AppGlobal.markColor);
						AppGlobal.drawSignalArrow(canvas, view.m_bBS, itemX,
								2 + topValue, m_paint);
						m_paint.setTextAlign(Align.LEFT);
						canvas.drawText("B", itemX - m_paint.measureText("B") / 2,
								topValue - m_paint.ascent() + 5, m_paint);
					} else if (view.m_bBS == -1) {
						setTextSize(m_paint, AppGlobal.fontHeight);
						m_paint.setColor(AppGlobal.sellMarkColor);
						AppGlobal.drawSignalArrow(canvas, view.m_bBS, itemX,
								bottom - 2, m_paint);
						m_paint.setTextAlign(Align.LEFT);
						canvas.drawText("S", itemX - m_paint.measureText("S") / 2,
								bottom + m_paint.ascent() + 5, m_paint);
					}
					m_paint.setAntiAlias(false);
				} else {//旧的K线样式
					m_paint.setAntiAlias(false);
					if (view.m_nClose >= view.m_nOpen) {
						if (bottomValue == top) {
							AppGlobal.drawLine(canvas, itemX - x1, bottomValue, itemX + x1, bottomValue,
									AppGlobal.riseColor, m_paint);
						} else {
							AppGlobal.drawRect(canvas, itemX - x1 - 1, bottomValue, itemX + x1, top,
									AppGlobal.riseColor, m_paint);
						}
						AppGlobal.drawLine(canvas, itemX, bottom, itemX, bottomValue, AppGlobal.riseColor,
								m_paint);
						AppGlobal.drawLine(canvas, itemX, topValue, itemX, top, AppGlobal.riseColor, m_paint);
					} else {
						if (bottomValue == top) {
							AppGlobal.drawLine(canvas, itemX - x1, bottomValue, itemX + x1, bottomValue,
									AppGlobal.fallColor, m_paint);
						} 
						else {
							AppGlobal.fillRect(canvas, itemX - x1 - 1, top, x1 + itemX + 1, bottomValue + 1,
									AppGlobal.fallColor, m_paint);
						}
						AppGlobal.drawLine(canvas, itemX, bottom, itemX, top, AppGlobal.fallColor, m_paint);
						AppGlobal.drawLine(canvas, itemX, topValue, itemX, bottomValue, AppGlobal.fallColor,
								m_paint);
					}
				}
			}
			else {
				m_paint.setAntiAlias(false);
				float closeY = indexToScaledPrice(view.m_nClose);
				// First visible fund point: joins from the bar before the window when there is
				// one, otherwise starts with a zero-length segment at itself.
				if (lastAmount < 0 || lastPrice < 0) {
					if (x > scrollOffset) {
						lastAmount = indexToPrice(x - scrollOffset - 1);
						lastPrice = indexToScaledPrice(lastPriceInt);
					} else {
						lastPrice = closeY;
						lastAmount = itemX;
					}
				}
				AppGlobal.drawLine(canvas, lastAmount, lastPrice, itemX, closeY, AppGlobal.closeLineColor, m_paint);
				lastPriceInt = view.m_nClose;
				lastPrice = closeY;
				lastAmount = itemX;
			}
			// Bars with a CInfo get a star at 0.9 times the first-quarter line of the price band,
			// the same line OnMouseDown measures its tap cutoff from.
			if (view.m_info != null) {
				Resources res = getResources(); // Resource object to get Drawables
				BitmapDrawable discount;
				discount = (BitmapDrawable) res
						.getDrawable(R.drawable.asterisk_orange);

				canvas.drawBitmap(discount.getBitmap(),
						itemX - discount.getBitmap().getWidth() / 2,
						(int) ((minPriceBound * 3.0f + maxPriceBound) / 4.0f * 0.9),
						m_paint);
			}
		}
		// When data is expired and a cutoff bar falls in the window, the tip box spans from the
		// bar before it to the right edge of the price band; it is drawn only for kline type 0 and
		// its text is blank unless indicator 2 is active.
		if(cutoffIdx > 0 && m_bOutofTest){
			float indexX = indexToPrice(cutoffIdx - scrollOffset - 1); 
			String[] tip = new String[]{"", "", ""};
			if(alertState == 2 && selectedIndex3 == 0){
				tip = new String[]{"特色功能已过期，请拨400-555-0199付费开通", "特色功能已过期，咨询400-555-0199","过期"};
			}

			if(selectedIndex3 == 0){
				drawTipBox(canvas, tip, 
						indexX, minPriceBound, maxPrice, maxPriceBound);
			}
		}

		m_paint.setAntiAlias(true);
		setTextSize(m_paint, 13);
		m_paint.setColor(AppGlobal.gridColor);
		m_paint.setStyle(Paint.Style.FILL);
		
		drawBackground(canvas);
	}
	

	/**
	 * Icons sit just above the bottom of the price band, the in icon 1.5 icon widths from the
	 * right edge and the out icon 3.5.
	 */
	protected void drawZoomButtons(Canvas canvas){

		BitmapDrawable drawable = getZoomIcon("in");
		canvas.drawBitmap(drawable.getBitmap(), this.getRight() - this.getLeft() - drawable.getBitmap().getWidth()*3/2, this.maxPriceBound - drawable.getBitmap().getHeight() - 2, m_paint);
		drawable = getZoomIcon("out");
		canvas.drawBitmap(drawable.getBitmap(), this.getRight() - this.getLeft() - drawable.getBitmap().getWidth()*7/2, this.maxPriceBound - drawable.getBitmap().getHeight() - 2, m_paint);
	}
	
	/**
	 * Returns the greyed out icon at the widest bars (10) and the greyed in icon at the narrowest
	 * (2), the limits changePeriod stops at.
	 */
	protected BitmapDrawable getZoomIcon(String tag){
		if(tag == null){
			return (BitmapDrawable) getResources().getDrawable(R.drawable.zoomins);
		}
		else if (tag.trim().equals("out")) {
			if(barWidth == 10){
				return (BitmapDrawable) getResources().getDrawable(R.drawable.zoomouts_un);
			}
			else {
				return (BitmapDrawable) getResources().getDrawable(R.drawable.zoomouts);
			}
		}
		else if (tag.trim().equals("in")) {
			if(barWidth == 2){
				return (BitmapDrawable) getResources().getDrawable(R.drawable.zoomins_un);
			}
			else {
				return (BitmapDrawable) getResources().getDrawable(R.drawable.zoomins);
			}
		}
		return (BitmapDrawable) getResources().getDrawable(R.drawable.zoomins);
	}
	
	protected void drawStar(Canvas canvas, float x, float y){

		m_paint.setColor(AppGlobal.markColor);
		m_paint.setTextAlign(Align.CENTER);
		canvas.drawText("*", x, y- m_paint.ascent() * 2/3 , m_paint);
		setTextSize(m_paint, 13);
	}
	/**
	 * Fills a box and writes the first tip that fits: each text is wrapped by CreateTipArray to
	 * the width from left to maxPrice and kept if its line count fits the height. A 60-pixel box
	 * with 15-pixel lines holds up to 4 lines. If no text fits, only the empty box is drawn.
	 */
	protected void drawTipBox(Canvas canvas, String[] tips, float left, float top, float right, float bottom){
		if(tips == null || tips.length == 0 ){
			return;
		}
		
		m_paint.setColor(AppGlobal.tipBackColor);
		setTextSize(m_paint, 13);
		m_paint.setAntiAlias(true);
		m_paint.setStyle(Paint.Style.FILL);
		float textHeight = -m_paint.ascent() + 1;
		int lineCount;
		
		Vector<String> lines = new Vector<String>();
		for (int i = 0; i < tips.length; i++) {
			
			CreateTipArray(tips[i],lines, maxPrice - left);
			
			// Here lineCount is how many text lines fit the box height.
			lineCount = (int) ((bottom - top) / textHeight);
			
			if(lines.size()<= lineCount){
				break;
			}else{
				lines.removeAllElements();
			}
		}
		
		lineCount = lines.size();
		
		canvas.drawRect(left, top, right,bottom, m_paint);
		m_paint.setColor(AppGlobal.markColor);
		
		m_paint.setTextAlign(Align.LEFT);
		
		for(int i = 0; i < lineCount; i++ ){
			
			// Centres the block of lines vertically; each line is also centred between left and
			// maxPrice.
			float y = i * textHeight + ((top + bottom)/2 - lineCount * textHeight/2 - m_paint.ascent() + 1);
			
			String text = lines.elementAt(i);
			
			if(text != null){
				float len = m_paint.measureText(text);
				canvas.drawText(lines.elementAt(i), (maxPrice + left - len )/2, y, m_paint);
			}
		}
	}
	
	
	// 绘日期标注
	protected void drawDateLabels(Canvas canvas, int cur) {
		// Marks each new month (periods under 100, m_nTime / 100) or each new day (minute periods,
		// m_nTime / 10000) with a tick under the chart, dashed lines through the bands and a
		// label. The year part shows only when it changes: 2403 gives 24/03, and a following 2404
		// gives 04.
		final float margin = 1;
		int lastDate = 0, lastYear = 0;
		float endX = minPrice;
		float y = 0;
		m_paint.setAntiAlias(true); 
		for (int i = scrollOffset; i < cur; i++) {
			CDay view = days.elementAt(i);
			float itemX = indexToPrice(i - scrollOffset);
			int currentMonth;
			// 日线以上按年月分段，分钟线按日期分段
			if (dataType < 100)
				currentMonth = view.m_nTime / 100;
			else
				currentMonth = view.m_nTime / 10000;
			// A boundary is labelled only at or past the end of the previous label, so a crowded
			// boundary is skipped instead of overlapping.
			if (lastDate != currentMonth && itemX >= endX) {
				m_paint.setColor(AppGlobal.gridColor);
				canvas.drawLine(itemX, minAmount + margin,
						itemX, minAmount-m_paint.ascent(),m_paint);
				// No dashed lines at the first visible bar.
				if(i != scrollOffset){
					DrawPath(canvas, itemX, minPriceBound, itemX, maxPriceBound,
							AppGlobal.gridColor);
					DrawPath(canvas, itemX, minAmountBound, itemX, maxAmountBound,
							AppGlobal.gridColor);
					DrawPath(canvas, itemX, minVolumeBound, itemX, maxVolumeBound,
							AppGlobal.gridColor);
				}
				
				float x0 = itemX + margin;
				String carrent_month;
				int label_year = currentMonth / 100;
				boolean showYearLabel = lastYear != label_year;//是否显示年份
				if(showYearLabel){
					carrent_month = label_year + "/" + AppGlobal.padLeftZero((currentMonth % 100), 2);
					lastYear = label_year;
				}
				else {
					carrent_month = AppGlobal.padLeftZero((currentMonth % 100), 2);
				}
				int w = (int) m_paint.measureText(carrent_month) + 1;
				// A label that would run past the right edge is moved left to end there.
				if (w + x0 >= textBounds.right)
					x0 = textBounds.right - w;
				if (y == 0) y = minAmount-m_paint.ascent() + margin;
				// 下一个标注不能与本标注重叠
				endX = AppGlobal.drawText(canvas, carrent_month, x0, y,
						Align.LEFT, AppGlobal.labelTextColor, 10f, m_paint) + x0;
				lastDate = currentMonth;
			}
		}
	}
	/**
	 * Splits the row into one equal column per periodName: a 700-pixel row gives 100-pixel columns
	 * with labels centred at 50, 150 and so on. The column whose dataBuffer entry equals dataType
	 * gets the highlighted gradient.
	 */
	protected void drawPeriodButtons(Canvas canvas, float left, float top, float right, float bottom){

		float margin = 1;
		int count = periodNames.length;
		float width = right - left, x_1 = width/count;
		m_paint.setTextAlign(Align.CENTER);
		setTextSize(m_paint, 13);

		int[] colors = {0xEE555555,0xEE000000};
		float radius = 3;
		float[] radius_day = {radius ,radius ,radius ,radius ,radius ,radius ,radius ,radius};
		int[] colors_day = {0xEEFF7500,0xEEAA2200};
		// dataBuffer[0] is checked on its own because the first column is drawn before the loop.
		if(dataBuffer.length > 0 && dataType == dataBuffer[0])
		drawRoundRect(canvas, left + margin, top,
				left + x_1 - margin, bottom, radius_day, colors_day);
		else {
			drawRoundRect(canvas, left + margin, top,
					left + x_1 - margin, bottom, radius_day, colors);
		}
		
		int i;
		for(i = 1;i < count; i++ ){
			drawRoundRect(canvas, i * x_1 + left + margin, top,
					(i + 1) * x_1 + left - margin, bottom, radius_day, dataType == dataBuffer[i] ?colors_day: colors);
			m_paint.setAntiAlias(true); 
			m_paint.setColor(AppGlobal.labelTextColor);
			if(periodNames.length > 0 && periodNames.length > i-1){
			// Inside the loop the label for column i-1 is drawn, so the last label is drawn after
			// the loop.
			canvas.drawText(periodNames[i-1], (i-0.5f)*x_1 + left, (top + bottom)/ 2
					- m_paint.ascent() / 2 - 1, m_paint);
			}
		}
		
		if(periodNames.length > 0 && periodNames.length > count-1){
			canvas.drawText(periodNames[count-1], (i-0.5f)*x_1 + left, (top + bottom)/ 2
					- m_paint.ascent() / 2 - 1, m_paint);
		}
	}
	
	
	
	
	/**
	 * Draws a rounded box whose paint uses the vertical gradient from createLinearShader.
	 */
	protected void drawRoundRect(Canvas canvas, float left,
			float top, float right, float bottom, float[] radius , int[] colors){
		ShapeDrawable buttonObj = new ShapeDrawable(new RoundRectShape(radius, null, null));
		buttonObj.setBounds((int)left, (int)top, (int)right, (int)bottom);
		Shader shader = createLinearShader(colors);
		buttonObj.getPaint().setShader(shader);
		buttonObj.draw(canvas);	 
	}

	protected Shader createBitmapShader(){
		Bitmap bitmap = Bitmap.createBitmap(new int[]{0xffff0000,0xff00ff00,0xff0000ff,0x00000000}, 2, 2, Bitmap.Config.ARGB_8888); 
		return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	}

	protected Shader createSweepShader(){
		return new SweepGradient(150,25, new int[]{0xffff0000,0xff00ff00,0xff0000ff,0xffff0000}, null);
	}
	protected Shader createGreyShader(){
		int[] colors = {0xff555555,0xff000000};
		return createLinearShader(colors);
	}
	/**
	 * The gradient runs from y 0 to 25 in canvas coordinates and is clamped beyond, so how a box
	 * looks depends on where it sits.
	 */
	protected Shader createLinearShader(int[] colors){
		return new LinearGradient(0,0,0,25,colors, null, Shader.TileMode.CLAMP);
	}

	/**
	 * Centre x of visible bar x: minPrice 60, barWidth 6 and x 3 give 60 + 18 + 3 = 81.
	 */
	@Override
	protected float indexToPrice(int x) 
    {
		return minPrice + barWidth * x + barWidth / 2;
    }

	/**
	 * Inverse of indexToPrice: (81 - 3 - 60) / 6 = 3; the caller truncates to an int.
	 */
	@Override
    protected float priceToX(float x0) {
		return (x0 - barWidth / 2 - minPrice) / barWidth;
    }
	
	/**
	 * The period keys go to the base class while a bar is selected (selectedIndex >= 0) and to
	 * changePeriod otherwise.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		if (keyCode == AppGlobal.keyPrevPeriod || keyCode == AppGlobal.keyNextPeriod) {
			if (selectedIndex >= 0)
				return super.onKeyDown(keyCode, msg);
			else {
				return changePeriod(keyCode);
			}
		}
		return super.onKeyDown(keyCode, msg);
	}

    @Override
    protected void OnFlingLeft() {
    }

    // \u67F1\u5BBD\u5728 2\u30014\u30016\u300110 \u4E4B\u95F4\u5207\u6362
    protected boolean changePeriod(int keycode) {
        // Only keyZoomIn and keyZoomOut change the width; other codes leave it. A new width below
        // barCount lowers barCount and requests data again, then the range is recomputed and
        // redrawn: 6 to 4 with barCount 6 sets barCount to 4 and re-requests. Returns true in
        // every case.
        boolean rt = true;
        int period = barWidth;
        if (keycode == AppGlobal.keyZoomIn) {
            if (barWidth == 2) {
                barWidth = 4;
            } else if (barWidth == 4) {
                barWidth = 6;
            } else if (barWidth == 6) {
                barWidth = 10;
            }
        } else if (keycode == AppGlobal.keyZoomOut) {
            if (barWidth == 10) {
                barWidth = 6;
            } else if (barWidth == 6) {
                barWidth = 4;
            } else if (barWidth == 4) {
                barWidth = 2;
            }
        }
        if (barWidth != period) {
            if (barCount > barWidth) {
                barCount = barWidth;
                subPeriodType = 0;
                m_bSocketed = false;
                RequestData();
            }
            updateDisplayRange(false);
            invalidate();
        }

        return rt;
    }

    /**
     * Enter presses above minAmount - rowHeight - 20 are consumed.
     */
    @Override
    public boolean sendEnterKey(float x, float y) {
        if (y > 0F && y < minAmount - rowHeight - 20.0F) {
            return true;
        } else {
            return super.sendEnterKey(x, y);
        }
    }

    @Override
    public void OnInput(String s) {
        super.OnInput(s);
    }

    /**
     * Bars and MA start indexes are cleared before the base reset, and the labels and strips are
     * rebuilt after it for the current goods.
     */
    @Override
    public void InitData() {
        resetIndexes();
        super.InitData();
        refreshLabels();
    }

    /**
     * Resets the day counters and rebinds the click listeners, then shows or hides the 主力 group.
     * For goods where IsGZQH or IsHK holds it hides that label and strip when the views exist,
     * switches to 常用 and, if a 主力 indicator was active, changes to indicator 3.
     */
    protected void refreshLabels() {
        resetDayCounters();
        bindClickListeners();

        // \u80A1\u6307\u671F\u8D27\u548C\u6E2F\u80A1\u9690\u85CF\u7B2C\u4E8C\u7EC4\u6309\u94AE
        if (m_goods.IsGZQH() || m_goods.IsHK()) {
            if (commonTab == null) {
                commonTab = (TextView) this.findViewById(cn.galvizo.eresearch.app.android.R.id.group_name_id_2);
            }
            if (commonTab != null) {
                commonTab.setVisibility(View.GONE);
                if (bottomBarLayout2 != null) {
                    ViewParent parent = bottomBarLayout2.getParent();
                    if (parent != null && parent instanceof android.view.View) {
                        ((View) parent).setVisibility(View.GONE);
                    }
                    if (labelView1 == null) {
                        labelView1 = (TextView) this.findViewById(cn.galvizo.eresearch.app.android.R.id.group_name_id_1);
                    }
                    switchGroup(labelView1);
                    if (isSubIndicator()) {
                        setIndicatorType((byte) 3);
                    }
                }
            }
        } else {
            if (commonTab != null) {
                commonTab.setVisibility(View.VISIBLE);
            }
            if (bottomBarLayout2 != null) {
                ViewParent parent = bottomBarLayout2.getParent();
                if (parent != null && parent instanceof android.view.View) {
                    ((View) parent).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * barCount goes back to barWidth and all bars are dropped.
     */
    protected void resetIndexes() {
        barCount = barWidth;
        firstIndexes[0] = 0;
        firstIndexes[1] = 0;
        firstIndexes[2] = 0;
        firstIndexes[3] = 0;
        firstIndexes[4] = 0;
        if (days != null) {
            days.removeAllElements();
        }
    }

    /**
     * Sets the first four lower-line start indexes to -1 so nothing is drawn until a reply sets
     * them, clears the time span, zeroes the first four indicator values of any remaining bars and
     * recomputes the range.
     */
    protected void resetDayCounters() {
        subPeriodType = 0;
        bottomIndexes[0] = -1;
        bottomIndexes[1] = -1;
        bottomIndexes[2] = -1;
        bottomIndexes[3] = -1;
        dateFirstInd = 0;
        bottomIndex = 0;
        int dayCount = days.size();
        for (int i = 0; i < dayCount; i++) {
            CDay day = days.elementAt(i);
            day.m_plInd[0] = 0;
            day.m_plInd[1] = 0;
            day.m_plInd[2] = 0;
            day.m_plInd[3] = 0;
        }
        updateDisplayRange(true);
    }

    /**
     * Finds the visible window (the last pointCount bars), the price high and low over it widened
     * by the MA overlay, and the ranges of the middle and lower indicators, then turns them into
     * tick arrays. An indicator without a range falls back to 100 down to 0.
     */
    protected void updateDisplayRange(boolean flag) {
        int high = 0;
        int low = 0;
        if (CStock.instance.getScreenOrientation() == 1) {
            minPrice = measureDefaultTextWidth();
            maxPrice = textBounds.right;
        } else {
            minPrice = showCrosshair ? borderWidth : (0.0F + measureDefaultTextWidth());
            maxPrice = textBounds.right;
        }

        int nDay = days.size();
        // minPrice 60, maxPrice 700 and barWidth 6 give (700 - 60 + 1) / 6 = 106 bars.
        pointCount = (int) (maxPrice - minPrice + 1) / barWidth;
        int startIndex = nDay - pointCount;
        if (startIndex < 0) startIndex = 0;
        int endIndex = nDay;

        for (int i = startIndex; i < endIndex; i++) {
            CDay day = days.elementAt(i);
            if (i == startIndex || high < day.m_nHigh)
                high = day.m_nHigh;
            low = i == startIndex || low > day.m_nLow ? day.m_nLow : low;
        }

        if (chartMode == 0) {
            dataCache.updateRange(startIndex, endIndex);
            if (dataCache.hasRange) {
                if (high < (int) dataCache.maxValue)
                    high = (int) dataCache.maxValue;
                if (low > (int) dataCache.minValue)
                    low = (int) dataCache.minValue;
            }
        }

        long vol1 = 100;
        long mid1 = 0;
        if (secondaryIndicator != null) {
            secondaryIndicator.updateRange(startIndex, endIndex);
            if (secondaryIndicator.hasRange) {
                vol1 = secondaryIndicator.maxValue;
                mid1 = secondaryIndicator.minValue;
            }
        }

        long vol3 = 100;
        long mid3 = 0;
        if (extraIndicator != null) {
            extraIndicator.updateRange(startIndex, endIndex);
            if (extraIndicator.hasRange) {
                vol3 = extraIndicator.maxValue;
                mid3 = extraIndicator.minValue;
            }
        }

        // \u4EF7\u683C\u533A\u95F4\u8FC7\u5C0F\u65F6\u653E\u5927\u5230 30
        setPriceTicks(high - low < 30 && low * 3 / 1000 > 30 ? low + 30 : high, low);
        setVolumeTicks(vol3, mid3);
        setVolumeRange(vol1, mid1);

        if (getActivity().getScreenOrientation() == 1) {
            minPrice = measureDefaultTextWidth();
            maxPrice = textBounds.right;
        } else {
            minPrice = showCrosshair ? borderWidth : (0.0F + measureDefaultTextWidth());
            maxPrice = textBounds.right;
        }

    }

    /**
     * Middle-band ticks by the indicator's kind: kind 0 uses the base scale, kind 1 stretches the
     * top with scaleHigh and labels with plain ticks, and kind 2 uses the stretched ticks for
     * both.
     */
    @Override
    protected void setVolumeRange(long vol1, long mid1) {
        if (secondaryIndicator == null) {
            super.setVolumeRange(vol1, mid1);
            return;
        }
        switch (secondaryIndicator.getKind()) {
            case 0:
                super.setVolumeRange(vol1, mid1);
                break;

            case 1:
                volumeRange = scaleHigh(vol1, mid1);
                volumeRangeBackup = buildLongTicks(vol1, mid1);
                break;

            case 2:
                volumeRange = scaleHigh(vol1, mid1);
                volumeRangeBackup = volumeRange;
                break;

            default:
                break;
        }
    }

    /**
     * Lower-band ticks by the same rule, stretched with scaleLow.
     */
    @Override
    protected void setVolumeTicks(long vol1, long mid1) {
        if (extraIndicator == null) {
            super.setVolumeTicks(vol1, mid1);
            return;
        }
        switch (extraIndicator.getKind()) {
            case 0:
                super.setVolumeTicks(vol1, mid1);
                break;

            case 1:
                volumeTicks = scaleLow(vol1, mid1);
                volumeTicksBackup = buildLongTicks(vol1, mid1);
                break;

            case 2:
                volumeTicks = scaleLow(vol1, mid1);
                volumeTicksBackup = volumeTicks;
                break;

            default:
                break;
        }
    }

    /**
     * Packs the state into one number, alertState * 1000000 + dataType * 1000, plus 4 for kline
     * type 1: alertState 3, dataType 100 and kline type 1 give 3100004.
     */
    @Override
    public int GetMenuItem() {
        if (selectedIndex3 == 1)
            return alertState * 1000000 + dataType * 1000 + 4;
        else
            return alertState * 1000000 + dataType * 1000;
    }

	/**
	 * Decodes one reply: goods id and table byte, a flag byte, then for body replies an optional
	 * goods header, the cutoff, CInfo records and a bit stream of totals, start indexes and one
	 * record per bar, inserted by time. It then attaches CInfo to bars, updates the price and sets
	 * subPeriodType and the result code. Replies for another goods or period are read no further;
	 * any exception returns false without posting.
	 */
	@Override
	public boolean ReadData(DataInputStream stream, HttpResponse2 rai) {
		int result = 100000;
		try {
			// Starts as the previous limited state and also becomes true when the reply changes
			// that state while bars exist; a true value stops continuation by leaving
			// subPeriodType at 0.
			boolean bTip = this.showSignal;
			int goodsID = stream.readInt();
			byte dataTable = stream.readByte();

			if (goodsID == m_goods.m_nGoodsID && dataTable == this.dataType) {
				// 周期(分钟)，默认为1
				int period = 1;
				// Minute step for intraday bars when the stream gives none: 5, 15, 30 or 60 for
				// codes 100 to 103, otherwise 1.
				switch (dataType) {
				case 100: {
					period = 5;
				}
					break;

				case 101: {
					period = 15;
				}
					break;

				case 102: {
					period = 30;
				}
					break;

				case 103: {
					period = 60;
				}
					break;
				}
				// Flag bits: 4 marks a body, 8 a goods header, 0x80 expired data, 0x40 limited
				// data, 0x20 a reply without full bar data, 0x10 the last part and 0x02 more parts
				// to fetch.
				byte flag11 = stream.readByte();
				if (flag11 != 0) {
					if ((flag11 & 4) != 0) {
						if ((flag11 & 8) != 0) {
							this.periodType = 0;
							// The header carries the previous close and the name; they also update
							// the current block's goods and the recent list, and the title is
							// refreshed through m_handler.
							int nPriPrice = stream.readInt();
							m_goods.m_nClose = nPriPrice;
							m_goods.m_strName = AppGlobal
									.readShortLengthString(stream);
							AppContext.instance.currentBlock.m_goods = m_goods;
							m_handler.post(new PicHisTitleRefreshRunnable(this));
							AppGlobal
									.pushRecentZjGoods(
											m_goods.m_nGoodsID,
											m_goods.m_strName);
						}
						if ((flag11 & 0x80) != 0) {
							this.m_bOutofTest = true;
						} else {
							this.m_bOutofTest = false;
						}
						if ((flag11 & 0x40) != 0) {
							this.showSignal = true;
						} else {
							this.showSignal = false;
						}
						if (days.size() > 0 && bTip != this.showSignal) {
							bTip = true;
						}
						// 获得截止时间
						if (this.m_bOutofTest || this.showSignal) {
							// The cutoff is present only when either flag is set, so this read has
							// to keep the same test.
							cutoffTime = stream.readInt();
						}

						// Each CInfo record is a date int and a content long; together they
						// replace the goods' list.
						int cntInfo = stream.readInt();
						if (m_goods != null) {
							m_goods.m_rInfo = null;
						}
						Vector<CInfo> infos = new Vector<CInfo>();
						for (int i = 0; i < cntInfo; i++) {
							int date = stream.readInt();
							long content = 0;
							content = stream.readLong();
							infos.addElement(new CInfo((short) 500,
									m_goods.m_nGoodsID, content, 0, date, "",
									""));
						}
						cntInfo = infos.size();
						if (m_goods != null) {
							m_goods.m_rInfo = new CInfo[cntInfo];
							infos.copyInto(m_goods.m_rInfo);
						}

						byte flags = 0;
						if ((flag11 & 0x20) != 0) {
							flags |= 1;
						}
						// From here the body is bit-packed and each value's width comes from its
						// lookup table, so the reads must stay in exactly this order.
						BitStreamDecoder bsd = new BitStreamDecoder(stream);

						// 成交量、成交额
						if (((byte) bsd.readBits(1, true)) == 1) {
							// One bit says whether volume and amount totals follow.
							m_goods.m_xVolume = bsd.decodeVolume(
									BitStreamDecoder.lookupTable05,
									m_goods.m_xVolume, false);
							m_goods.m_xAmount = bsd.decodeVolume(
									BitStreamDecoder.lookupTable07,
									m_goods.m_xAmount, false);
						}

						// 重置均线时间索引值参数
						firstIndexes[0] = firstIndexes[1] = firstIndexes[2] = firstIndexes[3] = firstIndexes[4] = 0;
						// 重置量指均线索引
						firstVolumeIndexes[0] = firstVolumeIndexes[1] = firstVolumeIndexes[2] = firstVolumeIndexes[3] = firstVolumeIndexes[4] = 0;
						// 重置附图均线索引
						bottomIndexes[0] = bottomIndexes[1] = bottomIndexes[2] = bottomIndexes[3] = 0;
						// With flag 0x20 unset the reply carries start indexes, price ranges, MAs
						// and indicator values; with it set the bar loop reads only times, closes
						// and marks.
						boolean bCopyData = (flags & 1) == 0;
						// 附图指标类型及线数
						byte indicatorType = 0;
						int cnt = 0;
						// The MA count comes from dataCache's parameters and the middle-band line
						// count from secondaryIndicator's parameters plus one.
						int cntMAs = this.dataCache.getParams().length;
						int cntVolumeMAs = this.secondaryIndicator
								.getParams().length + 1;
						if (bCopyData) {
							// 均线
							for (int i = 0; i < cntMAs; i++) {
								// Each line has a presence bit; an absent line keeps start index
								// 0.
								byte b = (byte) bsd.readBits(1, true);
								if (b != 0) {
									firstIndexes[i] = bsd.decodeInt(
											BitStreamDecoder.lookupTable21,
											null, false);
								}
							}
							// 量指均线
							if (AppGlobal.isAfterCutoffCode(GetDataType())) {
								for (int i = 0; i < cntVolumeMAs; i++) {
									byte b = (byte) bsd.readBits(1, true);
									if (b != 0) {
										firstVolumeIndexes[i] = bsd
												.decodeInt(
														BitStreamDecoder.lookupTable21,
														null, false);
									}
								}
							}

							// A 5-bit indicator type, then a 3-bit line count plus one (1 to 8),
							// then a presence bit and start index per line.
							indicatorType = (byte) bsd.readBits(5, true);
							if (indicatorType != 0) {
								cnt = bsd.readBits(3, true) + 1;
								for (int i = 0; i < cnt; i++) {
									byte b = (byte) bsd.readBits(1, true);
									if (b != 0) {
										bottomIndexes[i] = bsd
												.decodeInt(
														BitStreamDecoder.lookupTable21,
														null, false);
									}
								}
							}
						}

						// K线数目
						int firstIndex = bsd.decodeInt(
								BitStreamDecoder.lookupTable21, null, false);
						// Number of bar records; 0 skips the bar loop and the CInfo matching.
						if (firstIndex > 0) {
							// 价格倍数
							int prfactor = 1;
							// One bit selects a multiplier of 10 applied to every price and MA
							// decoded below.
							if (((byte) bsd.readBits(1, true)) != 0) {
								prfactor = 10;
							}
							int lastclose = 0;
							// 新建一个存放每个CDay的MA均值对象
							int MAs[] = new int[5];
							// 量指MAs
							LongValue volumeMAs[] = new LongValue[5];
							// 附图指标值
							LongValue valueMAs[] = new LongValue[5];

							int lastDate = 0;
							short lastTime = 0;
							for (int i = 0; i < firstIndex; i++) {
								CDay newDay = new CDay();
								// Daily bars carry a date delta from the previous bar. Minute bars
								// carry a date, restart the time when the date changes and add
								// either an explicit step or the period: addDaysToDate returning
								// 20000105 with time 935 gives 105 * 10000 + 935 = 1050935, and
								// formatTick(935) shows 9:35.
								if (dataType < 100) {
									lastDate = bsd
											.decodeInt(
													BitStreamDecoder.lookupTable22,
													new Integer(lastDate),
													false);
									newDay.m_nTime = AppGlobal
											.addDaysToDate(lastDate);
								} else {
									int date = bsd.decodeInt(
											BitStreamDecoder.lookupTable23,
											new Integer(lastDate), false);
									int time = AppGlobal.addDaysToDate(date);
									if (date != lastDate) {
										lastTime = 0;
									}
									lastDate = date;

									byte b = (byte) bsd.readBits(1, true);
									lastTime = AppGlobal
											.addMinutesToTime(
													lastTime,
													b != 0 ? (short) bsd
															.decodeInt(
																	BitStreamDecoder.lookupTable24,
																	null, false)
															: (short) period);

									newDay.m_nTime = (time - 20000000) * 10000
											+ lastTime;
								}

								byte bBS = 0;
								boolean bExist = false;
								byte b0 = (byte) bsd.readBits(1, true);
								// A 0 bit starts a new bar record with a close and marks; a 1 bit
								// marks an update to an existing bar, of which only indicator
								// values are used.
								if (b0 == 0) {
									// 收
									if (i == 0) {
										// The first close is absolute and each later one a delta
										// from the previous close.
										lastclose = bsd
												.decodeInt(
														BitStreamDecoder.lookupTable15,
														null, false);
									} else {
										lastclose = bsd
												.decodeInt(
														BitStreamDecoder.lookupTable16,
														new Integer(lastclose),
														false);
									}

									newDay.m_nClose = lastclose * prfactor;
									if (chartMode != 0) {
										newDay.m_nLow = newDay.m_nClose;
										newDay.m_nHigh = newDay.m_nClose;
										newDay.m_nOpen = newDay.m_nClose;
									}

									// m_bBS is a sign bit, then a bit choosing 2 (for 0) or 1 (for
									// 1), negated when the sign bit is 0: bits 1, 0 give 2 and
									// bits 0, 1 give -1.
									bBS = (byte) bsd.readBits(1, true);

									if (((byte) bsd.readBits(1, true)) == 0) {
										newDay.m_bBS = 2;
									} else {
										newDay.m_bBS = 1;
									}
									if (bBS == 0) {
										newDay.m_bBS = (byte) (-newDay.m_bBS);
									}

									if (bCopyData) {
										byte hasRange = (byte) bsd.readBits(1, true);
										// High and low are coded against the close, and open
										// against the low; without the bit all four equal the
										// close.
										if (hasRange != 0) {
											// 解码出最高价
											int highprice = bsd
													.decodeInt(
															BitStreamDecoder.lookupTable17,
															new Integer(
																	lastclose),
															false);
											newDay.m_nHigh = highprice
													* prfactor;
											int lowprice = bsd
													.decodeInt(
															BitStreamDecoder.lookupTable17,
															new Integer(
																	lastclose),
															true);
											newDay.m_nLow = lowprice * prfactor;
											newDay.m_nOpen = bsd
													.decodeInt(
															BitStreamDecoder.lookupTable17,
															new Integer(
																	lowprice),
															false)
													* prfactor;
										} else {
											newDay.m_nHigh = newDay.m_nClose;
											newDay.m_nLow = newDay.m_nClose;
											newDay.m_nOpen = newDay.m_nClose;
										}
									}
									if (bCopyData) {
										// 解码均线
										for (int nMA = 0; nMA < cntMAs; nMA++) {
											// MAs start from the close on the first bar and
											// continue as deltas from the same line's previous
											// value.
											if (i == 0) {
												MAs[nMA] = bsd
														.decodeInt(
																BitStreamDecoder.lookupTable17,
																new Integer(
																		lastclose),
																false);
											} else {
												MAs[nMA] = bsd
														.decodeInt(
																BitStreamDecoder.lookupTable16,
																new Integer(
																		MAs[nMA]),
																false);
											}
											newDay.m_pnMA[nMA] = MAs[nMA]
													* prfactor;
										}
										// 是否解码量指均线
										if (AppGlobal
												.isAfterCutoffCode(GetDataType())) {
											// Middle-band lines, chained the same way through
											// volumeMAs.
											for (int h = 0; h < cntVolumeMAs; h++) {
												LongValue lv = new LongValue();
												if (i == 0) {
													lv = bsd
															.decodeVolume(
																	BitStreamDecoder.lookupTable25,
																	null, false);
													volumeMAs[h] = new LongValue();
												} else {
													lv = bsd
															.decodeVolume(
																	BitStreamDecoder.lookupTable25,
																	volumeMAs[h],
																	false);
												}
												volumeMAs[h] = lv;
												newDay.m_plVolumeInd[h] = lv
														.getValue();
											}
										}
									}
								} else {
									bExist = true;
								}

								if (bCopyData) {
									// Widens the known time span, with 0 meaning unset for the
									// earliest time.
									if (this.dateFirstInd == 0
											|| this.dateFirstInd > newDay.m_nTime) {
										this.dateFirstInd = newDay.m_nTime;
									}
									if (this.bottomIndex < newDay.m_nTime) {
										this.bottomIndex = newDay.m_nTime;
									}

									for (int indind = 0; indind < cnt; indind++) {
										LongValue lv = new LongValue();
										// First-bar values are coded without a base and later ones
										// against the same line's previous value; the lookup table
										// depends on indicatorType.
										if (i == 0) {
											if (indicatorType == 2) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable25,
																null, false);
											} else if (indicatorType == 3) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable28,
																null, false);
											} else if (indicatorType == 7) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable31,
																null, false);
											} else if (indicatorType == 8) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable42,
																null, false);
											} else if (indicatorType == 9) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable42,
																null, false);
											} else if (indicatorType == 10) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable42,
																null, false);
											} else if (indicatorType == 11) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable42,
																null, false);
											} else if (indicatorType == 12) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable42,
																null, false);
											} else {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable29,
																null, false);
											}
											valueMAs[indind] = new LongValue();
										} else {
											if (indicatorType == 2) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable25,
																valueMAs[indind],
																false);
											} else if (indicatorType == 3) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable28,
																valueMAs[indind],
																false);
											} else if (indicatorType == 7) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable32,
																valueMAs[indind],
																false);
											} else if (indicatorType == 8) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable43,
																valueMAs[indind],
																false);
											} else if (indicatorType == 9) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable43,
																valueMAs[indind],
																false);
											} else if (indicatorType == 10) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable43,
																valueMAs[indind],
																false);
											} else if (indicatorType == 11) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable43,
																valueMAs[indind],
																false);
											} else if (indicatorType == 12) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable43,
																valueMAs[indind],
																false);
											} else {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable30,
																valueMAs[indind],
																false);
											}
										}
										newDay.m_plInd[indind] = lv.getValue();
										valueMAs[indind] = lv;

										if (indicatorType == 3) {
											newDay.m_plInd[2] = (newDay.m_plInd[0] - newDay.m_plInd[1]) * 2;
										} else if (indicatorType == 4) {
											newDay.m_plInd[2] = newDay.m_plInd[0] * 3
													- newDay.m_plInd[1] * 2;
										} else if (indicatorType == 22) {
											newDay.m_plInd[1] = 100000;
											newDay.m_plInd[2] = -100000;
										} else if (indicatorType == 30) {
											if (AppGlobal
													.isAfterCutoffCode(GetDataType())) {
												newDay.m_plInd[1] = 20000;
												newDay.m_plInd[2] = 50000;
												newDay.m_plInd[3] = 80000;
											}
										} else if (indicatorType == 31) {
											if (AppGlobal
													.isAfterCutoffCode(GetDataType())) {
												newDay.m_plInd[6] = 90000;
												newDay.m_plInd[5] = 80000;
												newDay.m_plInd[4] = 20000;
												newDay.m_plInd[3] = 10000;
											}
										}
									}
								}

								// 新增/更新
								if (!bExist) {
									// New records replace a bar with the same time or are inserted
									// in order; update records overwrite only the indicator values
									// of the bar with that time and are dropped when no such bar
									// exists.
									insertDay(newDay);
								} else {
									int iExist = findDayIndex(newDay);
									if (iExist >= 0) {
										CDay day = days
												.elementAt(iExist);
										int len = 0;
										if (day.m_plInd != null) {
											len = day.m_plInd.length;
										}
										for (int k = 0; k < len; k++) {
											day.m_plInd[k] = newDay.m_plInd[k];
										}
									}
								}
							}

							// Attaches CInfo: a bar takes the first record with its own time,
							// while the first bar also takes an earlier record and the last bar a
							// later one.
							int cntDay = days.size();
							for (int i = 0; i < cntDay; i++) {
								CDay day = days.elementAt(i);
								if (day != null) {
									for (int k = 0; k < cntInfo; k++) {
										if (m_goods.m_rInfo[k].m_nTime == day.m_nTime
												|| (i == 0 && day.m_nTime > m_goods.m_rInfo[k].m_nTime)
												|| (i == cntDay - 1 && day.m_nTime < m_goods.m_rInfo[k].m_nTime)) {
											day.m_info = m_goods.m_rInfo[k];
											break;
										}
									}
								}
							}

							// 最新价
							CDay lastDay = days.lastElement();
							if (lastDay != null) {
								// The latest close becomes the goods price.
								m_goods.m_nPrice = lastDay.m_nClose;
							}
						}

					}

					// A final reply marks the request finished with code 100000; otherwise
					// subPeriodType becomes 1 to continue unless bTip is set, and flag 0x02 sets
					// hasMore with code 190500.
					if (((flag11 & 0x10) != 0)) {
						this.subPeriodType = 0;
						rai.finished = true;
						result = 100000;
					} else {
						this.subPeriodType = 1;
						if (bTip) {
							this.subPeriodType = 0;
						}
						if ((flag11 & 0x02) != 0) {
							rai.hasMore = true;
							result = 190500;
						} else {
							result = 100000;
						}
					}

				} else {
					result = 100000;
				}

				// Set once a matching reply is read, which stops RequestData and refreshData from
				// showing the progress dialog.
				m_bSocketed = true;
			} else {
				result = 100000;
			}

			// 提示次数统计
			if (this.m_bOutofTest) {
				// Counts how often the expiry tip was due, only for goods with m_isNeedShowTip and
				// only up to alertLimits.
				if (this.selectedIndex3 == 0 && this.chartMode == 0) {
					if (m_goods.m_isNeedShowTip) {
						if (alertCounts[0] < alertLimits[0] && alertState == 2) {
							alertCounts[0]++;
						}
					}
				}
			}
			if (this.showSignal) {
				// Slot alertState - 7 covers indicators 8 to 12 as slots 1 to 5; larger ids fall
				// outside the arrays and are not counted.
				if (alertState >= 8) {
					if (m_goods.m_isNeedShowTip) {
						int num = alertState - 7;
						if (num < alertCounts.length
								&& num < alertLimits.length) {
							if (alertCounts[num] < alertLimits[num]) {
								alertCounts[num]++;

								if (alertState != 9 && alertState != 10
										&& alertState != 8 && alertState != 12) {
									byte state = alertState;
								}
							}
						}
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		// The result code reaches the handler's thread through PicHisCacheRunnable.
		m_handler.post(new PicHisCacheRunnable(this, result));
		return true;
	}

	/**
	 * Writes the request in a fixed order whose size GetDataLength computes: goods id, periodType,
	 * subPeriodType, volume and amount totals, chartMode, dataType, the screen width divided by
	 * barCount as a short (1080 / 6 = 180), the first and last bar times, a zero byte, then for
	 * candles the parameter blocks, alertState and the time span. Errors are swallowed.
	 */
	@Override
	public void WriteData(DataOutputStream stream) {
		try {
			int firstIndex = 0;
			int endIndex = 0;
			stream.writeInt(m_goods.m_nGoodsID);
			stream.writeByte(periodType);
			stream.writeByte(subPeriodType);
			stream.writeInt(m_goods.m_xVolume.toInt());
			stream.writeInt(m_goods.m_xAmount.toInt());
			stream.writeByte(chartMode);
			stream.writeByte(dataType);
			stream.writeShort((short) (getActivity().getScreenWidth() / barCount));
			if (days.size() > 0) {
				firstIndex = days.firstElement().m_nTime;
				endIndex = days.lastElement().m_nTime;
			}
			stream.writeInt(firstIndex);
			stream.writeInt(endIndex);
			stream.writeByte(0);
			if (chartMode == 0) {
				dataCache.writeData(stream);
				// The middle-band parameters go out only when isAfterCutoffCode holds for
				// GetDataType, the same test ReadData applies before decoding those lines.
				if (AppGlobal.isAfterCutoffCode(GetDataType())) {
					secondaryIndicator.writeData(stream);
				}
				stream.writeByte(alertState);
				if (extraIndicator != null) {
					extraIndicator.writeData(stream);
				}
				stream.writeInt(dateFirstInd);
				stream.writeInt(bottomIndex);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Must match WriteData: 27 bytes for the fixed head (4+1+1+4+4+1+1+2+4+4+1), then each
	 * indicator's getLineCount, which is the size of its parameter block, one byte for alertState
	 * and eight for the two span ints.
	 */
	@Override
	public int GetDataLength() {
		int length = 27;
		if (this.chartMode == 0) {
			length += dataCache.getLineCount();
			if (AppGlobal.isAfterCutoffCode(GetDataType())) {
				length += secondaryIndicator.getLineCount();
			}
			length += 1;
			if (extraIndicator != null) {
				length += extraIndicator.getLineCount();
			}
			length += 8;
		}
		return length;
	}

	@Override
	public short GetDataType() {
		return 21209;
	}

	/**
	 * Switches the lower indicator when nType differs from alertState: each known id sets
	 * showGrid, the scale format in tickCount and a new indicator object, then alertState and
	 * AppGlobal.tabIndex take the id and the strips re-select. The middle-band indicator is
	 * created on the first call and kept.
	 */
	protected void setIndicatorType(byte nType) {
		int i = 1;
		// Created once and reused across indicator switches.
		if (secondaryIndicator == null) {
			secondaryIndicator = new VolumeScaledIndicator();
		}
		if (alertState != nType) {
			switch (nType) {
			case 2:
				showGrid = true;
				tickCount = 5;
				extraIndicator = new VolumeIndicator();
				break;
			case 3:
				showGrid = false;
				tickCount = -100;
				extraIndicator = new MacdIndicator();
				break;
			case 4:
				showGrid = true;
				tickCount = -100;
				extraIndicator = new KdjPic();
				break;
			case 5:
				showGrid = true;
				tickCount = -100;
				extraIndicator = new RsiIndicator();
				break;
			case 6:
				showGrid = true;
				tickCount = -100;
				extraIndicator = new WrIndicator();
				break;
			case 7:
				showGrid = false;
				tickCount = -100;
				extraIndicator = new Vr();
				break;
			case 8:
				showGrid = false;
				tickCount = -101;
				extraIndicator = new FundFlowPic();
				break;
			case 9:
				showGrid = false;
				tickCount = -102;
				extraIndicator = new FundGamePic();
				break;
			case 10:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new LargeOrderRatioPic();
				break;
			case 11:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new ChipDistributionIndicator();
				break;
			case 12:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new MultiLineIndicator();
				break;
			case 13:
				showGrid = true;
				tickCount = -103;
				extraIndicator = new DmiPic();
				break;
			case 14:
				showGrid = true;
				tickCount = -103;
				extraIndicator = new DmaIndicator();
				break;
			case 15:
				showGrid = true;
				tickCount = -103;
				extraIndicator = new TrixIndicator();
				break;
			case 16:
				showGrid = true;
				tickCount = -103;
				extraIndicator = new BrarIndicator();
				break;
			case 17:
				showGrid = true;
				tickCount = -103;
				extraIndicator = new CrIndicator();
				break;
			case 18:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new ObvIndicator();
				break;
			case 19:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new AsiIndicator();
				break;
			case 20:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new EmvIndicator();
				break;
			case 21:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new SarIndicator();
				break;
			case 22:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new CciPic();
				break;
			case 23:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new RocIndicator();
				break;
			case 24:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new Mtm();
				break;
			case 25:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new BollIndicator();
				break;
			case 26:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new PsyIndicator();
				break;
			case 27:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new FslPic();
				break;
			case 28:
				showGrid = false;
				tickCount = -103;
				extraIndicator = new McstIndicator();
				break;
			case 29:
				showGrid = false;
				tickCount = -100;
				extraIndicator = new AbjbPic();
				break;
			case 30:
				showGrid = true;
				tickCount = -103;
				extraIndicator = new MultiMaIndicator();
				break;
			case 31:
				showGrid = true;
				tickCount = -103;
				extraIndicator = new DayRangeIndicator();
				break;
			default:
				// An id without a case leaves alertState and the tabs alone; only the redraw below
				// still happens.
				i = 0;
				break;
			}
			if (i != 0) {
				alertState = nType;
				AppGlobal.tabIndex = alertState;
				this.selectActiveTab();
			}
			this.postInvalidate();
		}
	}

	@Override
	protected int getItemCount() {
		return days.size();
	}

	@Override
	public void SetGoods(int goodsIndex) {
		super.SetGoods(goodsIndex);
		updateFundFlag();
	}

	@Override
	public void SetGoods(CGoods goods) {
		super.SetGoods(goods);
		updateFundFlag();
	}

	/**
	 * Open funds switch to the line chart (chartMode 1), other goods to candles; onFundFlagChanged
	 * runs only on a change.
	 */
	protected void updateFundFlag() {
		byte previousMode = chartMode;
		if (m_goods.IsOpenFund()) {
			chartMode = (byte) 1;
		} else {
			chartMode = (byte) 0;
		}
		if (chartMode != previousMode) {
			onFundFlagChanged();
		}
	}

	protected void onFundFlagChanged() {
	}

	protected void onIndicatorChanged() {
	}

	public void clearDays() {
		if (days != null) {
			days.removeAllElements();
		}
	}

	/**
	 * Binary search by m_nTime over the sorted days; -1 when no bar has that time. Seeking 20 in
	 * times 10, 20, 30 matches at the first middle.
	 */
	public int findDayIndex(CDay day) {
		int low = 0;
		int high = days.size() - 1;
		while (low <= high) {
			int mid = (low + high) / 2;
			int midVal = days.elementAt(mid).m_nTime;
			if (day.m_nTime == midVal) {
				return mid;
			}
			if (day.m_nTime > midVal) {
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		return -1;
	}

	/**
	 * Keeps days sorted by time, replacing a bar with equal time: it checks the first and last
	 * bars, then bisects. Adding 25 to times 10, 20, 30: 25 > 10, 25 < 30, middle 20 moves i to 2,
	 * then 25 < 30 inserts at 2. An empty vector just appends and returns 0.
	 */
	public int insertDay(CDay day) {
		int flag = -1;
		int i = 0;
		int j = days.size() - 1;
		if (j >= 0) {
			while (i <= j) {
				int midVal = days.elementAt(i).m_nTime;
				if (day.m_nTime == midVal) {
					days.setElementAt(day, i);
					flag = i;
					return flag;
				} else if (day.m_nTime < midVal) {
					days.insertElementAt(day, i);
					flag = i;
					return flag;
				} else {
					int midZero = days.elementAt(j).m_nTime;
					if (day.m_nTime == midZero) {
						days.setElementAt(day, j);
						flag = j;
						return flag;
					} else if (day.m_nTime > midZero) {
						days.insertElementAt(day, j + 1);
						flag = j + 1;
						return flag;
					} else {
						int mid = (i + j) / 2;
						midVal = days.elementAt(mid).m_nTime;
						if (day.m_nTime == midVal) {
							days.setElementAt(day, mid);
							flag = mid;
							return flag;
						} else if (day.m_nTime > midVal) {
							i = mid + 1;
						} else {
							j = mid - 1;
						}
					}
				}
			}
			return flag;
		}
		days.addElement(day);
		return i;
	}

	/**
	 * Lists indicators by name and hands the ids, paired by position, to the dialog listener;
	 * goods where IsGZQH or IsHK holds get a list without ids 8 to 12.
	 */
	public void showIndicatorDialog() {
		boolean bIsFuture = m_goods.IsGZQH() || m_goods.IsHK();
		CharSequence[] indicatorNames;
		byte[] values;
		if (bIsFuture) {
			indicatorNames = new CharSequence[] { "成交量均线", "MACD", "KDJ", "RSI", "WR", "VR", "DMI", "DMA", "TRIX",
					"BRAR", "CR", "OBV", "ASI", "EMV", "CCI", "ROC", "MTM", "PSY", "SAR", "BOLL", "FSL", "ABJB", "LTSH",
					"QSDD" };
			values = new byte[] { 2, 3, 4, 5, 6, 7, 13, 14, 15, 16, 17, 18, 19, 20, 22, 23, 24, 26, 21, 25, 27, 29, 30,
					31 };
		} else {
			indicatorNames = new CharSequence[] { "成交量均线", "MACD", "KDJ", "RSI", "WR", "VR", "资金流变", "资金博弈", "大单比率",
					"筹码聚散", "超级资金", "DMI", "DMA", "TRIX", "BRAR", "CR", "OBV", "ASI", "EMV", "CCI", "ROC", "MTM",
					"PSY", "SAR", "BOLL", "FSL", "ABJB", "LTSH", "QSDD" };
			values = new byte[] { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 22, 23, 24, 26,
					21, 25, 27, 29, 30, 31 };
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("切换指标");
		builder.setItems(indicatorNames, new PicHisPeriodDialogListener(this, values));
		builder.create().show();
	}

	public void resetIndicator() {
		// A new MA object re-reads its parameters and labels.
		dataCache = new MaIndicator();
		if (alertState == 2) {
			setIndicatorType((byte) 2);
		}
	}

	/**
	 * Raises the top by about 15% of the span to the second argument, which is the low end: 1000
	 * and 200 give about 1120 before buildLongTicks.
	 */
	protected long[] scaleHigh(long value, long high) {
		return buildLongTicks((long) ((value - high) * 0.14999998F + value), high);
	}

	/**
	 * Adds about 15% of the span: split between both ends when low is nonzero (1000 and 200 give
	 * about 1060 and 140), all on top when low is 0 (about 1150 and 0).
	 */
	protected long[] scaleLow(long value, long low) {
		long v1;
		float v = (value - low) * 0.14999998F;
		if (low != 0.0F && ((int) (low - 0.0F) != 0 || (int) (value - 0.0F) == 0)) {
			v1 = (long) (value + v / 2.0F);
			low = (long) (low - v / 2.0F);
		} else {
			v1 = (long) (value + v);
		}
		return buildLongTicks(v1, low);
	}

	@Override
	public float getTitleWidth() {
		return -1.0f;
	}

	@Override
	public float getBarHeight() {
		return -1.0f;
	}

	/**
	 * Base for all indicators. lineCount is the number of lines drawn and labelled, while
	 * getLineCount returns the byte size of the parameters writeData sends, which GetDataLength
	 * adds up. Parameters come from AppGlobal.indexParamList at paramId, and updateRange fills
	 * maxValue and minValue for the scale, with hasRange false when no line has data.
	 */
	class IndicatorBase {
		public static final int KIND_MAIN = 0;
		public static final int KIND_SUB = 1;
		public static final int KIND_OVERLAY = 2;
		int lineCount = 0;
		int paramId = -1;
		long maxValue = 0L;
		long minValue = 0L;
		boolean hasRange = false;
		String label = "";
		String[] labels = new String[7];
		boolean warned = false;

		/**
		 * Default value source: the bar's m_plInd slot for the line.
		 */
		long getIndValue(int idx, int subIdx) {
			return days.elementAt(idx).m_plInd[subIdx];
		}

		public int getKind() {
			return KIND_MAIN;
		}

		/**
		 * Default start indexes come from the reply's lower-band list.
		 */
		int getStartIndex(int subIdx) {
			return bottomIndexes[subIdx];
		}

		int getLineCount() {
			return getParams().length * 2 + 1;
		}

		void reset() {
		}

		void writeData(DataOutputStream dataOutputStream) {
		}

		/**
		 * Default mapping onto the lower band through the base class's volumeToY.
		 */
		float toY(long y) {
			return volumeToY(y);
		}

		void drawLines(Canvas canvas, int startIndex, int endIndex) {
			int i = 0;
			while (i < lineCount) {
				drawCurve(canvas, i, startIndex, endIndex, AppGlobal.lineColors[i]);
				i++;
			}
		}

		/**
		 * Finds the first bar in the window after cutoffTime and, for indicators above 7, puts the
		 * expiry tip over the lower band from the bar before it to the right edge.
		 */
		void drawHint(Canvas canvas, int startIndex, int endIndex) {
			warned = false;
			int indexToCompare = 0;
			for (int i = startIndex; i < endIndex; i++) {
				if (indexToCompare == 0 && days.elementAt(i).m_nTime > cutoffTime && cutoffTime > 0) {
					indexToCompare = i;
				}
			}
			if (indexToCompare > 0 && !warned) {
				warned = true;
				float locX = indexToPrice(indexToCompare - startIndex - 1);
				if (alertState > 7) {
					String[] str = { "特色功能已过期，咨询400-555-0199", "过期" };
					drawTipBox(canvas, str, locX, minVolumeBound, maxPrice, 1.0F + maxVolumeBound);
				}
			}
		}

		void drawLabel(Canvas canvas, float left, float top, int goodsIndex, short orderNum) {
			drawLabelColors(canvas, left, top, goodsIndex, orderNum, AppGlobal.lineColors);
		}

		/**
		 * Writes the title, then each line's name and value for the given bar in that line's
		 * colour, white when colors is shorter. Lines not started by that bar are skipped, lines
		 * with a negative start show the name only, and an index outside the bars shows 0.
		 */
		void drawLabelColors(Canvas canvas, float left, float top, int goodsIndex, short orderNum, int[] colors) {
			AppGlobal.drawText(canvas, label, left, top, Paint.Align.LEFT, AppGlobal.titleColor, 12.0f, m_paint);
			left += m_paint.measureText(label);
			QuoteCell c = new QuoteCell(m_paint);
			c.signed = 12;
			c.market = m_goods.m_nGoodsID;
			c.base = m_goods.m_nClose;
			c.type = orderNum;
			int count = days.size();
			for (int subIdx = 0; subIdx < lineCount; subIdx++) {
				int idx = getStartIndex(subIdx);
				if (goodsIndex >= idx) {
					String text = labels[subIdx];
					if (idx >= 0) {
						if (goodsIndex >= 0 && goodsIndex < count) {
							c.value = getIndValue(goodsIndex, subIdx);
						} else {
							c.value = 0L;
						}
						text += c.getText();
					}
					if (text != null) {
						int color = -1;
						if (subIdx < colors.length) {
							color = colors[subIdx];
						}
						AppGlobal.drawText(canvas, text, left, top, Paint.Align.LEFT, color, 12.0f, m_paint);
						left += m_paint.measureText(text) + maxVolume / 5.0f;
					}
				}
			}
		}

		/**
		 * Joins the line's points with segments in one colour from its start index on, skipping
		 * zero values past cutoffTime. The first drawn point links back to the previous bar when
		 * that bar is inside both the window and the line's range, so the curve runs in from the
		 * left edge.
		 */
		void drawCurve(Canvas canvas, int subIdx, int startIndex, int endIndex, int color) {
			int stop = getStartIndex(subIdx);
			if (stop >= 0) {
				m_paint.setAntiAlias(false);
				m_paint.setColor(color);
				float prevLocX = -1.0f;
				float prevLocY = -1.0f;
				int i = startIndex;
				while (i < endIndex) {
					if (i >= stop) {
						float locX = indexToPrice(i - startIndex);
						long indValue = getIndValue(i, subIdx);
						if (indValue != 0 || days.elementAt(i).m_nTime <= cutoffTime || cutoffTime <= 0) {
							float locY = toY(indValue);
							if (prevLocX < 0.0f || prevLocY < 0.0f) {
								if (i - startIndex > 0 && i > stop) {
									prevLocX = indexToPrice(i - startIndex - 1);
									prevLocY = toY(getIndValue(i - 1, subIdx));
								} else {
									prevLocX = locX;
									prevLocY = locY;
								}
							}
							canvas.drawLine(prevLocX, prevLocY, locX, locY, m_paint);
							prevLocX = locX;
							prevLocY = locY;
						}
					}
					i++;
				}
			}
		}

		/**
		 * Volume bars from the zero line, coloured by whether the bar closed at or above its open;
		 * a bar under one pixel high becomes a flat line.
		 */
		void drawCandles(Canvas canvas, int subIdx, int startIndex, int endIndex) {
			if (getStartIndex(subIdx) >= 0) {
				int extend = barWidth / 2 - 1;
				float priceY = toY(0) + 1;
				int i = startIndex;
				while (i < endIndex) {
					CDay day = days.elementAt(i);
					float priceX = indexToPrice(i - startIndex);
					float volumeY = toY(getIndValue(i, subIdx));
					if (day.m_nClose >= day.m_nOpen) {
						if (Math.abs(volumeY - priceY) < 1) {
							AppGlobal.drawLine(canvas, priceX - extend, priceY, priceX + extend, priceY,
									AppGlobal.riseColor, m_paint);
						} else {
							AppGlobal.drawRect(canvas, priceX - extend - 0.5f, volumeY, priceX + extend, priceY,
									AppGlobal.riseColor, m_paint);
						}
					} else if (Math.abs(volumeY - priceY) < 1) {
						AppGlobal.drawLine(canvas, priceX - extend, priceY, priceX + extend + 1.0f, priceY,
								AppGlobal.fallColor, m_paint);
					} else {
						AppGlobal.fillRect(canvas, priceX - extend - 1.0f, volumeY, priceX + extend, priceY,
								AppGlobal.fallColor, m_paint);
					}
					i++;
				}
			}
		}

		/**
		 * One vertical line per bar from zero, in the rise colour for non-negative values and the
		 * negative colour otherwise.
		 */
		void drawBars(Canvas canvas, int subIdx, int startIndex, int endIndex) {
			if (getStartIndex(subIdx) >= 0) {
				float priceY = toY(0);
				int i = startIndex;
				while (i < endIndex) {
					long indValue = getIndValue(i, subIdx);
					float priceX = indexToPrice(i - startIndex);
					float volumeY = toY(indValue);
					if (indValue >= 0) {
						m_paint.setColor(AppGlobal.riseColor);
					} else {
						m_paint.setColor(AppGlobal.negativeColor);
					}
					canvas.drawLine(priceX, priceY, priceX, volumeY, m_paint);
					i++;
				}
			}
		}

		/**
		 * Takes min and max over the started lines, then makes the scale symmetric when it crosses
		 * zero: max 500 and min -200 give min -501, and max 100 with min -300 give max 301.
		 */
		void updateRange(int startIndex, int endIndex) {
			hasRange = false;
			int i = 0;
			while (i < lineCount) {
				if (getStartIndex(i) >= 0) {
					updateMinMax(i, startIndex, endIndex);
				}
				i++;
			}
			long leadMax = Math.abs(maxValue);
			long leadMin = Math.abs(minValue);
			long triggerValue = leadMax > leadMin ? leadMax : leadMin;
			if (triggerValue == leadMax) {
				if (minValue < 0) {
					minValue = -1 * leadMax - 1;
				}
			} else if (maxValue > 0) {
				maxValue = leadMin + 1;
			}
		}

		void updateMinMax(int subIdx, int startIndex, int endIndex) {
			for (int i = startIndex; i < endIndex; i++) {
				if (i >= getStartIndex(subIdx)) {
					long indValue = getIndValue(i, subIdx);
					// The first value seen sets both ends.
					if (!hasRange) {
						minValue = indValue;
						maxValue = indValue;
						hasRange = true;
					} else {
						if (maxValue < indValue) {
							maxValue = indValue;
						}
						if (minValue > indValue) {
							minValue = indValue;
						}
					}
				}
			}
		}

		/**
		 * A length byte, then each parameter as a short: {12, 26, 9} writes 7 bytes, the same as
		 * getLineCount's 3 * 2 + 1. Errors are ignored.
		 */
		void writeParams(DataOutputStream dataOutputStream, short[] shortParams) {
			try {
				int length = shortParams == null ? 0 : shortParams.length;
				dataOutputStream.writeByte((byte) length);
				int i = 0;
				while (i < length) {
					dataOutputStream.writeShort(shortParams[i]);
					i++;
				}
			} catch (IOException e) {
			}
		}

		/**
		 * Looks up the parameter set at paramId, or asks AppGlobal to build one for an id outside
		 * the list. The result has getM_nIndNum entries, zero past the values given; without a set
		 * it is empty.
		 */
		short[] getParams() {
			YmIndParams YMIndexParam = null;
			short[] params = new short[0];
			if (paramId >= 0 && paramId < AppGlobal.indexParamList.size()) {
				YMIndexParam = AppGlobal.indexParamList.elementAt(paramId);
			} else {
				YMIndexParam = AppGlobal.buildIndexParamItem(AppGlobal.indexParamList, paramId);
			}
			if (YMIndexParam != null) {
				params = new short[YMIndexParam.getM_nIndNum()];
				int[] temp = YMIndexParam.getM_npIndValues();
				int i = 0;
				while (i < params.length) {
					if (i < temp.length) {
						params[i] = (short) temp[i];
					}
					i++;
				}
			}
			return params;
		}

		/**
		 * Joins with commas: {12, 26, 9} gives 12,26,9.
		 */
		String paramsToString(short[] params) {
			String text = "";
			int i = 0;
			while (i < params.length) {
				text = text + params[i];
				if (i != params.length - 1) {
					text = text + ",";
				}
				i++;
			}
			return text;
		}
	}

	/**
	 * Single white curve without parameters; writeData sends one zero byte, so getLineCount is 1.
	 */
	class ObvIndicator extends IndicatorBase {

		@Override
		void drawLabel(Canvas canvas, float x1, float y1, int no, short rectType) {
			drawLabelColors(canvas, x1, y1, no, rectType, new int[] { -1 });
		}

		@Override
		void drawLines(Canvas canvas, int start, int end) {
			drawCurve(canvas, 0, start, end, -1);
		}

		@Override
		int getLineCount() {
			return 1;
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				out.writeByte(0);
			} catch (Exception exception) {
			}
		}

		ObvIndicator() {
			hasRange = true;
			lineCount = 1;
			label = "OBV ";
			labels[0] = "OBV=";
		}
	}

	/**
	 * Moving averages on the price band: values come from m_pnMA, start indexes from firstIndexes
	 * and y from the price scale. lineCount is the parameter count, while getLineCount is the
	 * parameter block size.
	 */
	class MaIndicator extends IndicatorBase {

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		/**
		 * Labels each line by its period, so a parameter 5 gives 5=.
		 */
		@Override
		void reset() {
			label = "MA ";
			short pwParams[] = getParams();
			for (int i = 0; i < pwParams.length; i++)
				if (i < labels.length) {
					labels[i] = new StringBuilder(String.valueOf(pwParams[i]))
							.append('=').toString();
				}

		}

		@Override
		long getIndValue(int no, int row) {
			CDay day = days.elementAt(no);
			int MAs[] = day.m_pnMA;
			int styleIndex = row;
			return MAs[styleIndex];
		}

		@Override
		int getStartIndex(int no) {
			// Line numbers outside the array start at bar 0.
			if (no < firstIndexes.length && no >= 0)
				return firstIndexes[no];
			else
				return 0;

		}

		@Override
		int getLineCount() {
			return getParams().length * 2 + 1;
		}

		@Override
		float toY(long val) {
			return indexToScaledPrice((int) val);
		}

		MaIndicator() {
			paramId = 0;
			lineCount = getParams().length;
			reset();
		}
	}

	/**
	 * Three curves in fixed colours, with its own parameters sent.
	 */
	class BollIndicator extends IndicatorBase {

		BollIndicator() {
			lineCount = 3;
			paramId = 20;
			label = "BOLL ";
			labels[0] = "MID";
			labels[1] = "UPPER";
			labels[2] = "LOWER";
		}

		@Override
		void writeData(DataOutputStream dataOutputStream) {
			try {
				writeParams(dataOutputStream, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int startIndex, int endIndex) {
			int[] colors = new int[] { -1, -256, -40705 };
			int i = 0;
			while (i < lineCount) {
				drawCurve(canvas, i, startIndex, endIndex, colors[i]);
				i++;
			}
		}

		@Override
		void drawLabel(Canvas canvas, float left, float top, int goodsIndex, short orderNum) {
			int[] colors = new int[] { -1, -256, -40705 };
			drawLabelColors(canvas, left, top, goodsIndex, orderNum, colors);
		}
	}

	/**
	 * Two curves drawn and labelled with DmaIndicator's two colours.
	 */
	class BrarIndicator extends DmaIndicator {

		BrarIndicator() {
			hasRange = true;
			lineCount = 2;
			paramId = 12;
			label = "BRAR(" + paramsToString(getParams()) + ")";
			labels[0] = "AR=";
			labels[1] = "BR=";
		}

		@Override
		void reset() {
			label = "BRAR(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream dataOutputStream) {
			try {
				writeParams(dataOutputStream, getParams());
			} catch (Exception e) {
			}
		}
	}

	class ChipDistributionIndicator extends MultiLineIndicator {

		ChipDistributionIndicator() {
			hasRange = true;
			lineCount = 2;
			reset();
		}

		@Override
		public int getKind() {
			return IndicatorBase.KIND_OVERLAY;
		}

		@Override
		void reset() {
			label = "筹码聚散";
			labels[0] = "　聚散程度";
			labels[1] = "聚散方向";
		}

		@Override
		void drawLines(Canvas canvas, int startIndex, int endIndex) {
			drawHistogram(canvas, 0, startIndex, endIndex);
			drawCurve(canvas, 1, startIndex, endIndex, AppGlobal.lineColors[1]);
			if (showSignal) {
				drawHint(canvas, startIndex, endIndex);
			}
		}
	}

	/**
	 * Four curves in AppGlobal.dmiColors through DmiPic, with its own labels and parameters.
	 */
	class CrIndicator extends DmiPic {

		CrIndicator() {
			hasRange = true;
			lineCount = 4;
			paramId = 13;
			label = "CR(" + paramsToString(getParams()) + ")";
			labels[0] = "CR";
			labels[1] = "MA1";
			labels[2] = "MA2";
			labels[3] = "MA3";
		}

		@Override
		void reset() {
			label = "CR(" + paramsToString(getParams()) + ")";
			labels[0] = "CR";
			labels[1] = "MA1";
			labels[2] = "MA2";
			labels[3] = "MA3";
		}

		@Override
		void writeData(DataOutputStream dataOutputStream) {
			try {
				writeParams(dataOutputStream, getParams());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Two curves in fixed colours; several indicators extend it for this drawing and labelling.
	 */
	class DmaIndicator extends IndicatorBase {

		DmaIndicator() {
			hasRange = true;
			lineCount = 2;
			paramId = 10;
			label = "DMA(" + paramsToString(getParams()) + ")";
			labels[0] = "DDD=";
			labels[1] = "AMA=";
		}

		@Override
		void reset() {
			label = "DMA(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream dataOutputStream) {
			try {
				writeParams(dataOutputStream, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int startIndex, int endIndex) {
			int[] colors = new int[] { -1, -256 };
			int i = 0;
			while (i < lineCount) {
				drawCurve(canvas, i, startIndex, endIndex, colors[i]);
				i++;
			}
		}

		@Override
		void drawLabel(Canvas canvas, float left, float top, int goodsIndex, short orderNum) {
			int[] colors = new int[] { -1, -256 };
			drawLabelColors(canvas, left, top, goodsIndex, orderNum, colors);
		}
	}

	/**
	 * Four curves in AppGlobal.dmiColors, labelled in four fixed colours.
	 */
	class DmiPic extends IndicatorBase {
		DmiPic() {
			super();
			this.hasRange = true;
			this.lineCount = 4;
			this.paramId = 9;
			label = "DMI(" + paramsToString(this.getParams()) + ")";
			this.labels[0] = "PDI";
			this.labels[1] = "MDI";
			this.labels[2] = "ADX";
			this.labels[3] = "ADXR";
		}

		@Override
		void reset() {
			label = "DMI(" + paramsToString(this.getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream dos) {
			try {
				writeParams(dos, this.getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void drawLines(Canvas cs, int startNo, int endNo) {
			for (int n = 0; n < this.lineCount; n++)
				this.drawCurve(cs, n, startNo, endNo, AppGlobal.dmiColors[n]);
		}

		@Override
		void drawLabel(Canvas canvas, float xPerBar, float startX, int start,
				short size) {
			int[] color = { -1, -256, -40705, -40864 };
			drawLabelColors(canvas, xPerBar, startX, start, size, color);
		}
	}

	/**
	 * EMV lines drawn as DmaIndicator.
	 */
	class EmvIndicator extends DmaIndicator {

		EmvIndicator() {
			hasRange = true;
			lineCount = 2;
			paramId = 14;
			label = "EMV(" + paramsToString(getParams()) + ")";
			labels[0] = "EMV=";
			labels[1] = "EMVA=";
		}

		@Override
		void reset() {
			label = "EMV(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream dataOutputStream) {
			try {
				writeParams(dataOutputStream, getParams());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A long press sends key code 0 through onKeyDown.
	 */
	protected class LongPressListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			CBlockPicHis.this.onKeyDown(0, null);
			return true;
		}

	}

	/**
	 * One curve drawn like OBV, with its own labels.
	 */
	class AsiIndicator extends ObvIndicator {

		AsiIndicator() {
			hasRange = true;
			lineCount = 1;
			label = "ASI ";
			labels[0] = "ASI=";
		}
	}

  /**
   * One curve labelled with its first parameter.
   */
  class Vr extends CBlockPicHis.IndicatorBase
  {

    Vr()
    {
      super();
      this.lineCount = 1;
      this.paramId = 6;
      this.label = "VR ";
      this.labels[0] = (getParams()[0] + "=");
    }

    @Override
    void reset()
    {
      this.labels[0] = (getParams()[0] + "=");
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * One curve labelled with its first parameter, on a fixed range.
   */
  class WrIndicator extends CBlockPicHis.IndicatorBase
  {

    WrIndicator()
    {
      super();
      this.lineCount = 1;
      this.paramId = 5;
      this.label = "WR ";
      this.labels[0] = (getParams()[0] + "=");
    }

    @Override
    void reset()
    {
      this.labels[0] = (getParams()[0] + "=");
    }

    // Fixed range, drawn with 0 at the top.
    @Override
    void updateRange(int from, int to)
    {
      this.hasRange = true;
      this.maxValue = 0L;
      this.minValue = 100000L;
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

	/**
	 * Selects the tapped tab, which sets AppGlobal.tabIndex from its tag, and reloads; autoRefresh
	 * is off meanwhile so setIndicatorType does not select a tab again.
	 */
	public class RefreshClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			selectTab(v);
			autoRefresh = false;
			reloadData();
			autoRefresh = true;
		}
	}

	/**
	 * Switches the visible group for a tapped group label.
	 */
	class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switchGroup(v);
		}
	}

	/**
	 * MTM lines drawn as DmaIndicator.
	 */
	class Mtm extends DmaIndicator {

		@Override
		void reset() {
			label = "MTM ";
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		Mtm() {
			hasRange = true;
			lineCount = 2;
			paramId = 17;
			label = "MTM ";
			labels[0] = "MTM=";
			labels[1] = "MTMMA=";
		}
	}

	/**
	 * One curve; writeData sends one zero byte, matching getLineCount 1.
	 */
	class McstIndicator extends ObvIndicator {

		McstIndicator() {
			hasRange = true;
			lineCount = 1;
			label = "MCST ";
			labels[0] = "MCST=";
		}

		@Override
		int getLineCount() {
			return 1;
		}

		@Override
		void writeData(DataOutputStream dataOutputStream) {
			try {
				dataOutputStream.writeByte(0);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Three curves in white, red and green, with its parameters sent.
	 */
	class CciPic extends ObvIndicator {

		CciPic() {
			hasRange = true;
			lineCount = 3;
			paramId = 15;
			label = "CCI(" + paramsToString(this.getParams()) + ")";
			labels[0] = "CCI=";
			labels[1] = "A=";
			labels[2] = "B=";
		}

		@Override
		void reset() {
			label = "CCI(" + paramsToString(this.getParams()) + ")";
			labels[0] = "CCI=";
			labels[1] = "A=";
			labels[2] = "B=";
		}

		@Override
		int getLineCount() {
			return (int) ((this.getParams().length * 2) + 1.0);
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int from, int to) {
			int[] param = {Color.WHITE, Color.RED, Color.GREEN};
			for (int i = 0; i < lineCount; i++) {
				drawCurve(canvas, i, from, to, param[i]);
			}
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int index, short type) {
			drawLabelColors(canvas, x, y, index, type, new int[]{Color.WHITE, Color.RED, Color.GREEN});
		}
	}

	/**
	 * Draws two lines but sends one zero byte, so getLineCount is 1 while lineCount is 2.
	 */
	class FslPic extends DmaIndicator {

		FslPic() {
			hasRange = true;
			lineCount = 2;
			label = "FSL ";
			labels[0] = "SWL=";
			labels[1] = "SWS=";
		}

		@Override
		int getLineCount() {
			return 1;
		}

		@Override
		void reset() {
			label = "FSL ";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				stream.writeByte(0);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Five lines labelled 现, 顶, 卖, 买 and 底; start indexes come from bottomIndexes, with
	 * out-of-range lines starting at 0, and drawing uses the base drawLines.
	 */
	class AbjbPic extends IndicatorBase {

		AbjbPic() {
			paramId = 21;
			lineCount = 5;
			this.reset();
		}

		@Override
		void reset() {
			label = "ABJB";
			String labelTexts[] = {"现", "顶", "卖", "买", "底"};
			for (int i = 0; i < labelTexts.length; i++) {
				if (i < (labels.length)) {
					labels[i] = String.valueOf(labelTexts[i]) + '=';
				}
			}
		}

		@Override
		long getIndValue(int index, int indType) {
			CDay cDay = days.elementAt(index);
			return cDay.m_plInd[indType];
		}

		@Override
		int getStartIndex(int type) {
			if (type < bottomIndexes.length && type >= 0) {
				return bottomIndexes[type];
			} else {
				return 0;
			}
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}

		@Override
		int getLineCount() {
			return this.getParams().length * 2 + 1;
		}
	}

	class LargeOrderRatioPic extends IndicatorBase {
		LargeOrderRatioPic(){
 			hasRange = true;
			lineCount = 3;
			paramId = 8;
			label = "大单比率(" + paramsToString(this.getParams()) + ")";
			labels[0] = "";
			labels[1] = "MA1=";
			labels[2] = "MA2=";
		}
		@Override
		public int getKind(){
			return 2;
		}
		@Override
		void reset() {
			label = "大单比率(" + paramsToString(this.getParams()) + ")";
		}
		@Override
		void writeData(DataOutputStream stream)
		{
			try
			{
			writeParams(stream, this.getParams());
			}
			catch (Exception ex) {
			}
		}

		// Bars from the zero line; zero values later than the cutoff time are not drawn
		void drawHistogram(Canvas canvas, int type, int from, int to) {
			int startIndex = getStartIndex(type);
			if (startIndex >= 0) {
				// Bars are centred on the bar x: barWidth 6 gives an offset of 2, so a bar spans x
				// - 2 to x + 3.
				int centerOffset = (barWidth / 2) - 1;
				float zeroY = toY(0);

				for (int i = from; i < to; i++) {
					long indValue = getIndValue(i, type);
					if (indValue == 0) {
						if ((days.elementAt(i)).m_nTime > cutoffTime && cutoffTime > 0) {
							continue;
						}
					}

					float x = indexToPrice(i - from);
					float y = toY(indValue);
					// Positive values fill from the value down to the zero line, negative ones
					// from the zero line down to the value, and zero draws a short line on zero.
					if (indValue > 0) {
						AppGlobal.fillRect(canvas, x - centerOffset, y, x + centerOffset + 1, zeroY + 1, AppGlobal.ratioUpColor, m_paint);
					} else if (indValue < 0) {
						AppGlobal.fillRect(canvas, x - centerOffset, zeroY, x + centerOffset + 1, y + 1, AppGlobal.ratioDownColor, m_paint);
					} else {
						m_paint.setColor(AppGlobal.zeroLineColor);
						m_paint.setAntiAlias(false);
						canvas.drawLine(x - centerOffset, zeroY, x + centerOffset, zeroY, m_paint);
						m_paint.setAntiAlias(true);
					}
				}
			}
		}
		
		@Override
		 void drawLines(Canvas canvas, int from, int to) {
			 drawHistogram(canvas, 0, from, to);
			 drawCurve(canvas, 1, from, to, AppGlobal.lineColors[1]);
			 drawCurve(canvas, 2, from, to, AppGlobal.lineColors[2]);
			if (showSignal) {
				drawHint(canvas, from, to);
			}
		}

		/**
		 * Title, then each line's name and value in lineColors, spaced by half of maxVolume, which
		 * holds one text line's height.
		 */
		@Override
		void drawLabel(Canvas canvas, float x, float y, int index, short type) {
			int dayCount = days.size();
			AppGlobal.drawText(canvas, label, x, y, Paint.Align.LEFT, AppGlobal.titleColor, 12, m_paint);
			x += (m_paint.measureText(label) + maxVolume / 2.0F);

			QuoteCell sc = new QuoteCell(m_paint);
			sc.signed = 1;
			sc.market = m_goods.m_nGoodsID;
			sc.type = type;

			for (int i = 0; i < lineCount; ++i) {
				String text = labels[i];
				if (getStartIndex(i) >= 0) {
					if (index >= 0 && index < dayCount) {
						sc.value = getIndValue(index, i);
					} else {
						sc.value = 0;
					}
					text += sc.getText();
				}
				AppGlobal.drawText(canvas, text, x, y, Paint.Align.LEFT, AppGlobal.lineColors[i], 12, m_paint);
				x += (m_paint.measureText(text) + maxVolume / 2.0F);
			}
		}
		
	}

	/**
	 * Overlay kind: a net-flow histogram in the flow colours plus an optional cumulative curve,
	 * with the expiry hint while limited.
	 */
	class FundFlowPic extends IndicatorBase {


		FundFlowPic() {
			hasRange = true;
			lineCount = 2;
			paramId = 7;
			label = "资金流变(" + paramsToString(this.getParams())+")";
			labels[0] = "净流=";
			labels[1] = "累计=";
		}
		@Override
		public int getKind(){
			return 2;
		}
		@Override
		void reset() {
			label = "资金流变(" + paramsToString(this.getParams())+")";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
				// Writing has a side effect. A first parameter of 0 leaves only the net-flow
				// histogram, and any other value adds the cumulative curve. drawLines and
				// drawLabel both read lineCount, so they follow this choice. If reading the first
				// parameter throws, the catch hides it and lineCount keeps its previous value.
				if(this.getParams()[0]==0){
					lineCount = 1;
				}else{
					lineCount = 2;
				}
			} catch (Exception ex) {
			}
		}

		// Bars from the zero line; zero values later than the cutoff time are not drawn
		void drawHistogram(Canvas canvas, int type, int from, int to) {
			int startIndex = getStartIndex(type);
			if (startIndex >= 0) {
				int centerOffset = (barWidth / 2) - 1;
				float zeroY = toY(0);

				for (int i = from; i < to; i++) {
					long indValue = getIndValue(i, type);
					if (indValue == 0) {
						if ((days.elementAt(i)).m_nTime > cutoffTime && cutoffTime > 0) {
							continue;
						}
					}

					float x = indexToPrice(i - from);
					float y = toY(indValue);
					if (indValue > 0) {
						AppGlobal.fillRect(canvas, x - centerOffset, y, x + centerOffset + 1, zeroY + 1, AppGlobal.flowUpColor, m_paint);
					} else if (indValue < 0) {
						AppGlobal.fillRect(canvas, x - centerOffset, zeroY, x + centerOffset + 1, y + 1, AppGlobal.flowDownColor, m_paint);
					} else {
						m_paint.setColor(AppGlobal.zeroLineColor);
						m_paint.setAntiAlias(false);
						canvas.drawLine(x - centerOffset, zeroY, x + centerOffset, zeroY, m_paint);
						m_paint.setAntiAlias(true);
					}
				}
			}
		}
		
		@Override
		 void drawLines(Canvas canvas, int from, int to) {
			 drawHistogram(canvas, 0, from, to);
			 if(lineCount==2){
				 drawCurve(canvas, 1, from, to, AppGlobal.lineColors[1]);
			 }
			if (showSignal) {
				drawHint(canvas, from, to);
			}
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int index, short type) {
			int dayCount = days.size();
			AppGlobal.drawText(canvas, label, x, y, Paint.Align.LEFT, AppGlobal.titleColor, 13f, m_paint);
			x += (m_paint.measureText(label)+maxVolume / 2.0F);

			QuoteCell sc = new QuoteCell(m_paint);
			sc.signed = 1;
			sc.market = m_goods.m_nGoodsID;
			sc.type = type;

			for (int i = 0; i < lineCount; ++i) {
				String text = labels[i];
				if (getStartIndex(i) >= 0) {
					if (index >= 0 && index < dayCount) {
						sc.value = getIndValue(index, i);
					} else {
						sc.value = 0;
					}
					text += sc.getText();
				}
				AppGlobal.drawText(canvas, text, x, y, Paint.Align.LEFT, AppGlobal.lineColors[i], 13f, m_paint);
				x += (m_paint.measureText(text) + maxVolume / 2.0F);
			}
		}
		
	}

	/**
	 * Four curves in fundGameColors; paramId -1 makes getParams ask AppGlobal to build a set, and
	 * writeData sends one zero byte.
	 */
	class FundGamePic extends IndicatorBase {

		FundGamePic() {
			hasRange = true;
			lineCount = 4;
			paramId = -1;
			label = "资金博弈";
			labels[0] = "超=";
			labels[1] = "大=";
			labels[2] = "中=";
			labels[3] = "散=";
		}
		@Override
		 void writeData(DataOutputStream stream) 
		    {
		        try{ stream.writeByte( 0 ); } catch( Exception ex ){}
		    }
		    
		@Override
		    int getLineCount() {
		        return 1;
		    }
		    
		@Override
		    void drawLines( Canvas canvas, int from, int to ) {

		    	for( int i = 0; i < lineCount; ++i )
		          {
		            drawCurve( canvas, i, from, to, AppGlobal.fundGameColors[ i ] );
		         }

		        if( showSignal )
		          {
		            drawHint( canvas, from, to );
		          }
		    	
		    }

		    
		@Override
		    void drawLabel( Canvas canvas, float x, float y, int index, short type ) 
		    {
		    	AppGlobal.drawText( canvas, label, x, y, Paint.Align.LEFT, AppGlobal.titleColor, 12, m_paint );
				x += m_paint.measureText(label) ;
		        
		        QuoteCell sc = new QuoteCell( m_paint );
				sc.signed = 12;
				sc.market = m_goods.m_nGoodsID;
				sc.type = type;
				int dayCount = days.size();

				for (int i = 0; i < lineCount; ++i) {
					String text = labels[i];
					if (getStartIndex(i) >= 0) {
						if (index >= 0 && index < dayCount) {
							sc.value = getIndValue(index, i);
						} else {
							sc.value = 0;
						}
						
						text += sc.getText();
					}
					AppGlobal.drawText(canvas, text, x, y, Paint.Align.LEFT, AppGlobal.fundGameColors[i], 12, m_paint);
					x += (m_paint.measureText(text) + maxVolume / 2.0F);
				}
		    }
	}

	/**
	 * Three curves on a fixed range.
	 */
	class KdjPic extends IndicatorBase {

		KdjPic() {
			lineCount = 3;
			paramId = 3;
			label = "KDJ ";
			labels[0] = "K=";
			labels[1] = "D=";
			labels[2] = "J=";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}

		/**
		 * Fixed range, the same as WrIndicator's: maxValue 0 and minValue 100000.
		 */
		@Override
		void updateRange(int from, int to) {
			hasRange = true;
			minValue = 100000;
			maxValue = 0;
		}
	}
	
	/**
	 * Overlay kind: a histogram and two curves in superFundColors, labelled with = between each
	 * name and value.
	 */
	class MultiLineIndicator extends LargeOrderRatioPic{
		MultiLineIndicator(){
			label = "超级资金";
			labels[0] = "";
			labels[1] = "累";
			labels[2] = "均";
		}
		@Override
		public int getKind(){
			return 2;
		}
		@Override
		void reset() {
			label = "超级资金";
			labels[0] = "";
			labels[1] = "累";
			labels[2] = "均";
		}
		@Override
		 void drawLines(Canvas canvas, int from, int to) 
			{
			 drawHistogram(canvas, 0, from, to);
			 drawCurve(canvas, 1, from, to, AppGlobal.superFundColors[1]);
			 drawCurve(canvas, 2, from, to, AppGlobal.superFundColors[2]);
				if (showSignal) {
					drawHint(canvas, from, to);
				}
			}
			
		@Override
			 void drawLabel(Canvas canvas, float x, float y, int index, short type) {
					int dayCount = days.size();
					m_paint.setAntiAlias(true);
					AppGlobal.drawText(canvas, label, x, y, Paint.Align.LEFT, AppGlobal.titleColor, 12, m_paint);
					x += m_paint.measureText(label);

					QuoteCell sc = new QuoteCell(m_paint);
					sc.signed = 1;
					sc.market = m_goods.m_nGoodsID;
					sc.type = type;

					for (int i = 0; i < lineCount; ++i) {
						String text = labels[i];
						if (getStartIndex(i) >= 0) {
							if (index >= 0 && index < dayCount) {
								sc.value = getIndValue(index, i);
							} else {
								sc.value = 0;
							}
							text += ("=" + sc.getText());
						}
						// ChipDistributionIndicator shares this method and gets its own colours.
						if(this instanceof ChipDistributionIndicator){
							AppGlobal.drawText(canvas, text, x, y, Paint.Align.LEFT, AppGlobal.chipColors[i], 12, m_paint);
						}else{
							AppGlobal.drawText(canvas, text, x, y, Paint.Align.LEFT, AppGlobal.superFundColors[i], 12, m_paint);
						}
						x += (m_paint.measureText(text) + maxVolume / 2.0F);
					}
				}

	}

	class DayRangeIndicator extends ObvIndicator {

		@Override
		void drawCurve(Canvas g, int lineNo, int iStart, int iEnd,
				int lineColor) {
			int iStartCurve = getStartIndex(lineNo);
			if (iStartCurve >= 0) {
				float lastX = -1;
				float lastY = -1;
				m_paint.setAntiAlias(false);
				m_paint.setColor(lineColor);

				for (int i = iStart; i < iEnd; i++) {
					if (i < iStartCurve)
						continue;

					float x1 = indexToPrice(i - iStart);
					long val = getIndValue(i, lineNo);
					if (val == 0
							&& days.elementAt(i).m_nTime > cutoffTime
							&& cutoffTime > 0)
						continue;

					float y1 = toY(val);

					if (lastY < 0 || lastX < 0) {

						if ((i - iStart) > 0 && i > iStartCurve) {

							lastX = indexToPrice(i - iStart - 1);
							lastY = toY(getIndValue(i - 1, lineNo));

						} else {
							lastX = x1;
							lastY = y1;
						}

					}

					g.drawLine(lastX, lastY, x1, y1, m_paint);
					lastX = x1;
					lastY = y1;

				}

			}
		}

		@Override
		void drawLines(Canvas canvas, int start, int end) {
			int lineColor[] = { -7566708, -256, -65380, -13539890, -16711936,
					-6527588, -39524 };
			for (int i = 0; i < lineCount; i++) {
				drawCurve(canvas, i, start, end, lineColor[i]); // 绘制线条
			}

			drawMarkers(canvas, start, end);

		}

		/**
		 * Shades zones where the first three lines meet conditions on the current and earlier
		 * bars: a shade from the zero line down to maxAmount, a box up to the 8000 level, a blue
		 * band after a cross at high levels, and a slanted line. Each zone closes after a gap of
		 * two bars or at the last bar, and bars after cutoffTime are skipped.
		 */
		void drawMarkers(Canvas g, int iStart, int iEnd) {
			int signEnd = -1;
			int signStart = -1;
			int signEnd2 = -1;
			int signStart2 = -1;
			int channelEnd = -1;
			int channelStart = -1;
			int channelEnd2 = -1;
			int channelStart2 = -1;

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			for (int i = iStart; i < iEnd; i++) {
				if (days.elementAt(i).m_nTime > cutoffTime && cutoffTime > 0)
					continue;

				CDay curDay = days.elementAt(i); // 当天
				CDay lastDay = null; // 前一天

				if (i - 1 > 0 && i - 1 < days.size()) {
					lastDay = days.elementAt(i - 1);

					if ((curDay.m_plInd[2] < 12000
							&& curDay.m_plInd[1] < 8000
							&& (curDay.m_plInd[0] < 7200 || lastDay.m_plInd[0] < 5000) && (curDay.m_plInd[1] > lastDay.m_plInd[1] || curDay.m_plInd[0] > lastDay.m_plInd[0]))
							|| (curDay.m_plInd[2] < 8000
									&& curDay.m_plInd[1] < 7000
									&& curDay.m_plInd[0] < 15000 && curDay.m_plInd[0] > lastDay.m_plInd[0])
							|| (curDay.m_plInd[2] < 10000
									&& curDay.m_plInd[1] < 7000 && curDay.m_plInd[0] < 1000)) { // 出现区间

						if (signStart < 0)
							signStart = i;

						signEnd = i;
					} else if (signStart >= 0
							&& (i - signEnd >= 2 || i == days.size() - 1)) { // 区间标志线
						AppGlobal.fillRect(
								g,
								indexToPrice(signStart - iStart - 1),
								toY(0) + 1,
								indexToPrice(signEnd - iStart + 1),
								maxAmount, AppGlobal.shadeColor, paint);

						signEnd = -1;
						signStart = -1;

					}

					if ((lastDay.m_plInd[1] > 85000
							&& lastDay.m_plInd[0] > 85000
							&& lastDay.m_plInd[2] > 65000 && crossed(lastDay,
							curDay, 2, 0))) {
						if (channelStart < 0)
							channelStart = i;
						channelEnd = i;
					}

					CDay llastDay = null; // 前两天
					if (i - 2 > 0 && i - 2 < days.size()) {
						llastDay = days.elementAt(i - 2);
						if (llastDay != null && lastDay != null
								&& curDay != null) {

							if (curDay.m_plInd[2] < 15000
									&& lastDay.m_plInd[2] < 15000
									&& curDay.m_plInd[1] < 18000
									&& curDay.m_plInd[0] > lastDay.m_plInd[0]
									&& crossed(curDay, lastDay, 0, 2)
									&& (curDay.m_plInd[0] > curDay.m_plInd[1])
									&& (lastDay.m_plInd[0] < 5000 || llastDay.m_plInd[0] < 5000)
									&& (curDay.m_plInd[1] >= curDay.m_plInd[2] || lastDay.m_plInd[0] < 1000)) {
								channelStart2 = channelStart2 < 0 ? i
										: channelStart2;
								channelEnd2 = i;

							} else {
								int nListWidth = barWidth / 2;
								if (channelStart2 >= 0
										&& (i - channelEnd2 >= 2 || i == days.size() - 1)) { // 底部区域

									AppGlobal.fillRect(
											g,
											indexToPrice(channelStart2 - iStart)
													- nListWidth, toY(8000),
											indexToPrice(channelEnd2 - iStart)
													+ nListWidth, toY(0) + 1,
											AppGlobal.boxColor, paint);

									channelStart2 = -1;
									channelEnd2 = -1;
								}
							}
						}

						if (curDay.m_plInd[1] < lastDay.m_plInd[1]
								&& lastDay.m_plInd[1] > 80000
								&& (lastDay.m_plInd[0] > 95000 || llastDay.m_plInd[0] > 95000)
								&& curDay.m_plInd[2] > 60000
								&& curDay.m_plInd[0] < 83500
								&& curDay.m_plInd[0] < curDay.m_plInd[1]
								&& curDay.m_plInd[0] < curDay.m_plInd[2] + 4000) {
							signEnd2 = signEnd2 < 0 ? i : signEnd2;
							signStart2 = i;

						} else if (signEnd2 >= 0
								&& (i - signStart2 >= 2 || i == days.size() - 1)) { // 标志线

							paint.setStrokeWidth(2.0F);
							AppGlobal.drawLine(g, indexToPrice(signEnd2 - iStart - 1),
									minVolumeBound, indexToPrice(signStart2
											- iStart + 1),
									toY(100000) - 1, AppGlobal.boxColor, paint);
							paint.setStrokeWidth(1.0F);
						}

						if (channelStart >= 0
								&& (i - channelEnd >= 2 || i == days.size() - 1)) { // 出现趋势

							if (signEnd2 <= channelEnd || signStart2 > channelStart) {
								int nListWidth = barWidth / 2;

								AppGlobal.fillRect(
										g,
										indexToPrice(channelStart - iStart)
												- nListWidth, minVolumeBound,
										indexToPrice(channelEnd - iStart)
												+ nListWidth, toY(100000),
										Color.BLUE, paint);

							}

							channelStart = -1;
							channelEnd = -1;

						}

						if (signEnd2 >= 0
								&& (i - signStart2 >= 2 || i == days.size() - 1)) {
							signEnd2 = -1;
							signStart2 = -1;
						}
					}
				}

			}
		}

		/**
		 * True when lines indShort and indLong swap order between the two days: 60 over 50 and
		 * then 40 under 55 counts.
		 */
		protected boolean crossed(CDay lastDay, CDay curDay,
				int indShort, int indLong) {
			if (lastDay == null || curDay == null)
				return false;

			long xShort = lastDay.m_plInd[indShort];
			long yShort = curDay.m_plInd[indShort];
			long xLong = lastDay.m_plInd[indLong];
			long yLong = curDay.m_plInd[indLong];

			return ((xShort > xLong && yShort < yLong) || (xShort < xLong && yShort > yLong));
		}

		/**
		 * Maps volumeTicks[0] to minVolumeBound plus the height of 8000 units and volumeTicks[2]
		 * to maxVolumeBound minus it, interpolates linearly and clamps 10 pixels beyond those. A
		 * band 500 to 700 with ticks 100000 and 0 gives ends 516 and 684, and 50000 lands on 600.
		 */
		protected float priceToY(long volume) {
			float unitDivider = maxVolumeBound - minVolumeBound;
			float unitPerScale = minVolumeBound
					+ (volumeTicks[0] <= 0 ? 0 : 8000.0F * unitDivider / volumeTicks[0]);

			float topPrice = maxVolumeBound
					- (volumeTicks[0] <= 0 ? 0 : 8000.0F * unitDivider / volumeTicks[0]);

			float y1 = (volume - volumeTicks[2]) * unitPerScale
					+ (volumeTicks[0] - volume) * topPrice;

			if (volumeTicks[0] - volumeTicks[2] != 0)
				y1 = y1 / (volumeTicks[0] - volumeTicks[2]);
			else
				y1 = unitPerScale;

			if (y1 < unitPerScale - 10)
				y1 = unitPerScale - 10;
			else if (y1 > topPrice + 10)
				y1 = topPrice + 10;

			return y1;
		}

		@Override
		float toY(long volume) {
			return priceToY(volume);
		}

		@Override
		void drawLabel(Canvas canvas, float x1, float y1, int no, short rectType) {
			drawLabelColors(canvas, x1, y1, no, rectType, new int[]{-7566708,-256,-65380,-13539890,-16711936,-6527588,-39524});
		}

		@Override
		int getLineCount() {
			return 1;
		}

		@Override
		void reset() {
			this.label = "";
			this.labels[0] = "短";
			this.labels[1] = "中";
			this.labels[2] = "长";

			this.labels[3] = "1=";
			this.labels[4] = "2=";
			this.labels[5] = "3=";
			this.labels[6] = "4=";
		}

		static final protected int MIDDLE = 1;
		static final protected int SHORT = 0;
		static final protected int LONG = 2;

		/**
		 * tmpMin is 0 in both branches and tmpMax is at least 100, so the first branch runs:
		 * minValue becomes 0, or -tmpMax - 1 when it was negative, and maxValue is kept.
		 */
		@Override
		void updateRange(int start, int end) {
			hasRange = false;

			for (int i = 0; i < lineCount; i++) {
				if (getStartIndex(i) >= 0) {
					updateMinMax(i, start, end);
				}
			}

			long tmpMax = Math.abs(maxValue) > 100 ? Math.abs(maxValue) : 100;
			long tmpMin = Math.abs(minValue) != 0 ? 0 : Math.abs(minValue);

			long yAxis = tmpMax > tmpMin ? tmpMax : tmpMin;
			if (yAxis == tmpMax) {
				if (minValue < 0)
					minValue = -tmpMax - 1;
				else
					minValue = tmpMin;
			} else {
				if (maxValue > 0)
					maxValue = tmpMin + 1;
				else
					maxValue = tmpMin > 100 ? tmpMin : 100;
			}

		}

		/**
		 * lineCount 7 matches the seven labels and colours; getLineCount stays 1 because writeData
		 * sends one zero byte.
		 */
		DayRangeIndicator() {
			hasRange = true;
			lineCount = 7;
			paramId = 22;
			reset();
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				out.writeByte(0);
			} catch (Exception exception) {
			}
		}

	}

	class MacdIndicator extends IndicatorBase {

		@Override
		void drawLines(Canvas canvas, int start, int end) {
			// 绘制线条

			drawCurve(canvas, 0, start, end, AppGlobal.lineColors[0]);

			drawCurve(canvas, 1, start, end, AppGlobal.lineColors[1]);

			drawBars(canvas, 2, start, end);

		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		MacdIndicator() {
			lineCount = 3;
			paramId = 2;
			label = "MACD ";
			labels[0] = "DIF=";
			labels[1] = "DEA=";
			labels[2] = "MACD=";
		}
	}

	/**
	 * Four curves in fixed colours, sharing paramId 22 with DayRangeIndicator.
	 */
	class MultiMaIndicator extends ObvIndicator {

		MultiMaIndicator() {
			hasRange = true;
			lineCount = 4;
			paramId = 22;

			reset();
		}

		@Override
		void reset() {
			label = "";

			labels[0] = "龙腾四海=";
			labels[1] = "海=";
			labels[2] = "海天=";
			labels[3] = "天=";

		}

		@Override
		int getLineCount() {
			return getParams().length * 2 + 1;
		}

		@Override
		void drawLabel(Canvas canvas, float x1, float y1, int no, short rectType) {
			drawLabelColors(canvas, x1, y1, no, rectType, new int[] { -1,
					-16711936, -256, -65536 });
		}

		@Override
		void drawLines(Canvas canvas, int start, int end) {
			int lineColor[] = { -1, -16711936, -256, -65536 };

			for (int i = 0; i < lineCount; i++)
				drawCurve(canvas, i, start, end, lineColor[i]);
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

	}

	/**
	 * ROC lines drawn as DmaIndicator.
	 */
	class RocIndicator extends DmaIndicator {

		@Override
		void reset() {
			label = "ROC(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		RocIndicator() {
			hasRange = true;
			lineCount = 2;
			paramId = 16;
			label = "ROC(" + paramsToString(getParams()) + ")";
			labels[0] = "ROC=";
			labels[1] = "ROCMA=";
		}
	}

	/**
	 * Two curves on a fixed 0 to 100000 range, labelled by the first two parameters.
	 */
	class RsiIndicator extends IndicatorBase {

		@Override
		void reset() {
			for (int i = 0; i < 2; i++)
				labels[i] = getParams()[i] + "=";
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		@Override
		void updateRange(int start, int end) {
			hasRange = true;
			maxValue = 100000;
			minValue = 0;
		}

		RsiIndicator() {

			lineCount = 2;
			paramId = 4;
			label = "RSI ";
			for (int i = 0; i < 2; i++) {
				labels[i] = getParams()[i] + "=";
			}
		}
	}

	/**
	 * One curve, with its parameters sent.
	 */
	class PsyIndicator extends ObvIndicator {

		@Override
		void reset() {
			label = "PSY(" + paramsToString(getParams()) + ")";
		}

		@Override
		int getLineCount() {
			return getParams().length * 2 + 1;
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		PsyIndicator() {
			hasRange = true;
			lineCount = 1;
			paramId = 18;
			label = "PSY(" + paramsToString(getParams()) + ")";
			labels[0] = "PSY=";
		}

	}

  /**
   * Draws SAR as circles, labelled BB=.
   */
  class SarIndicator extends CBlockPicHis.IndicatorBase
  {

    SarIndicator()
    {
      super();
      this.lineCount = 1;
      this.paramId = 19;
      this.label = ("SAR(" + paramsToString(getParams()) + ")");
      this.labels[0] = "BB=";
    }

    @Override
    void drawLines(Canvas canvas, int from, int to)
    {
      drawSarPoints(canvas, 0, from, to);
    }

    // Draws one circle per bar, coloured by the direction stored in the following line.
    void drawSarPoints(Canvas canvas, int line, int from, int to)
    {
      int start = getStartIndex(line);
      if (start < 0)
        return;
      CBlockPicHis.this.m_paint.setAntiAlias(false);
      float lastX = -1.0F;
      float lastY = -1.0F;
      CBlockPicHis.this.m_paint.setStyle(Paint.Style.STROKE);
      int index = from;
      while (index < to)
      {
        float y;
        if (index >= start)
        {
          float x = CBlockPicHis.this.indexToPrice(index - from);
          long value = getIndValue(index, line);
          long direction = getIndValue(index, line + 1);
          int color;
          if (direction > 0L)
            color = AppGlobal.riseColor;
          else if (direction < 0L)
            color = AppGlobal.fallColor;
          else
            color = AppGlobal.COLOR_FLAT;
          // A zero past cutoffTime draws nothing and keeps the previous y.
          if ((value == 0L) && (CBlockPicHis.this.days.elementAt(index).m_nTime > CBlockPicHis.this.cutoffTime) && (CBlockPicHis.this.cutoffTime > 0))
          {
            y = lastY;
          }
          else
          {
            y = toY(value);
            if (((lastX < 0.0F) || (lastY < 0.0F)) && (index - from > 0) && (index > start))
            {
              CBlockPicHis.this.indexToPrice(index - from - 1);
              toY(CBlockPicHis.this.days.elementAt(index - 1).m_plInd[line]);
            }
            // The radius is half the bar width less one and at least 1, so barWidth 6 gives 2.
            int radius = CBlockPicHis.this.barWidth / 2 - 1;
            if (radius < 1)
              radius = 1;
            // Circles too close to the top of the lower band are moved down, and ones past
            // maxAmount, the band's bottom, are moved up.
            if (y - radius < CBlockPicHis.this.minVolumeBound)
              y = CBlockPicHis.this.minVolumeBound + radius;
            else if (radius + y > CBlockPicHis.this.maxAmount)
              y = CBlockPicHis.this.maxVolumeBound - radius;
            CBlockPicHis.this.m_paint.setColor(color);
            canvas.drawCircle(x, y - radius, radius, CBlockPicHis.this.m_paint);
            lastX = x;
          }
        }
        else
        {
          y = lastY;
        }
        index++;
        lastY = y;
      }
      CBlockPicHis.this.m_paint.setStyle(Paint.Style.FILL);
    }

    @Override
    void reset()
    {
      this.label = ("SAR(" + paramsToString(getParams()) + ")");
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * TRIX lines drawn as DmaIndicator.
   */
  class TrixIndicator extends CBlockPicHis.DmaIndicator
  {

    TrixIndicator()
    {
      super();
      this.hasRange = true;
      this.lineCount = 2;
      this.paramId = 11;
      this.label = ("TRIX(" + paramsToString(getParams()) + ")");
      this.labels[0] = "TRIX=";
      this.labels[1] = "TRMA=";
    }

    @Override
    void reset()
    {
      this.label = ("TRIX(" + paramsToString(getParams()) + ")");
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  class VolumeIndicator extends CBlockPicHis.IndicatorBase
  {

    VolumeIndicator()
    {
      super();
      this.paramId = 1;
      reset();
    }

    @Override
    public int getKind()
    {
      return 2;
    }

    @Override
    void drawLines(Canvas canvas, int from, int to)
    {
      short[] params = getParams();
      for (int line = 1; line < 1 + params.length; line++)
        drawCurve(canvas, line, from, to, AppGlobal.lineColors[line]);
      drawCandles(canvas, 0, from, to);
    }

    @Override
    void reset()
    {
      this.label = "";
      short[] params = getParams();
      // lineCount follows the parameter count: two MA periods give three lines.
      this.lineCount = (1 + params.length);
      this.labels[0] = "VOL=";
      for (int index = 0; index < params.length; index++)
        this.labels[(index + 1)] = (getParams()[index] + "=");
    }

    @Override
    void updateRange(int from, int to)
    {
      // minValue is forced to 0 so the scale starts at zero.
      super.updateRange(from, to);
      this.minValue = 0L;
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Same drawing in the middle band: values come from m_plVolumeInd, start indexes from
   * firstVolumeIndexes, and y from scaleValue.
   */
  class VolumeScaledIndicator extends CBlockPicHis.VolumeIndicator
  {

    VolumeScaledIndicator()
    {
      super();
    }

    @Override
    long getIndValue(int index, int line)
    {
      return CBlockPicHis.this.days.elementAt(index).m_plVolumeInd[line];
    }

    @Override
    int getStartIndex(int line)
    {
      return CBlockPicHis.this.firstVolumeIndexes[line];
    }

    @Override
    float toY(long value)
    {
      return scaleValue(value);
    }

    // Maps a value linearly between the volume range's maximum (top) and minimum (bottom), clamped to the area.
    protected float scaleValue(long value)
    {
      float y;
      // A band 400 to 500 with volumeRange[0] 1000 and volumeRange[2] 0 puts 250 at (400 * 250 +
      // 500 * 750) / 1000 = 475. A zero span puts nonzero values at the top and zero at the
      // bottom.
      float weighted = CBlockPicHis.this.minAmountBound * (value - CBlockPicHis.this.volumeRange[2]) + CBlockPicHis.this.maxAmountBound * (CBlockPicHis.this.volumeRange[0] - value);
      if (CBlockPicHis.this.volumeRange[0] - CBlockPicHis.this.volumeRange[2] == 0L)
      {
        if (value != 0L)
          y = CBlockPicHis.this.minAmountBound;
        else
          y = CBlockPicHis.this.maxAmountBound;
      }
      else
        y = weighted / (CBlockPicHis.this.volumeRange[0] - CBlockPicHis.this.volumeRange[2]);
      if (y < CBlockPicHis.this.minAmountBound)
        y = CBlockPicHis.this.minAmountBound;
      else if (y > CBlockPicHis.this.maxAmountBound)
        y = CBlockPicHis.this.maxAmountBound;
      return y;
    }
  }
}
