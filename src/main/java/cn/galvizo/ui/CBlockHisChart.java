/*
 * Draws a scrollable bar chart of one goods' history, with a moving-average overlay on the price
 * pane, a lower indicator pane, an optional second pane and two strips of indicator tabs, and
 * exchanges its data with a server as request and reply. RequestData first restores a cached reply
 * through loadFromCache and may then start a request, whose body WriteData writes and
 * GetDataLength sizes. ReadData decodes the reply into the time-sorted dayList through insertDay
 * and then posts a cache runnable. Each frame runs OnDraw, which rebuilds ranges in refreshRanges
 * and lets the superclass draw; drawKLine then draws the time axis, indicator lines, bars and
 * tips, and last the cursor panel through drawBackground. setChartType picks the lower-pane
 * indicator object, and every inner indicator class reads the shared dayList, the firstMaIndex,
 * firstVolumeIndex and firstIndIndex start offsets, cutoffTime and the pane bounds that
 * prepareDraw lays out.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint.Align;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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
import cn.galvizo.network.cache.FileCache;
import cn.galvizo.network.codec.ObjectSerializer;
import cn.galvizo.network.http.response.HttpResponse2;
import cn.galvizo.network.response.YMPicHisResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * History chart block. ReadData parses a bit-packed reply into dayList, and WriteData builds the
 * matching request. Both depend on the same displayMode, chartType2 and isAfterCutoffCode checks,
 * so those checks must change together.
 */
// chart block: indicator selection, candlestick drawing, and indicator classes.
public class CBlockHisChart extends CBlockPic {
	/**
	 * Size of TITLE_OFFSETS. ReadData uses slot 0 for the volume indicator and slot
	 * currentChartType - 7 for types 8 to 12, so type 12 lands on slot 5, the last one.
	 */
	public static final int DEFAULT_COLUMNS = 6;

	/**
	 * Values of displayMode. updateFundFlag picks MODE_SECONDARY for open funds; that mode draws a
	 * close line instead of bars, stretches the price pane over the whole area and sends no
	 * indicator parameters in WriteData.
	 */
	public static final int MODE_PRIMARY = 0;
	public static final int MODE_SECONDARY = 1;
	/**
	 * Starting value of barSpacing and barWidth; 8 is one of the five widths (4 to 12 in steps of
	 * 2) that zoom steps through.
	 */
	public static final int DEFAULT_GRID_COUNT = 8;

	protected static final int MAX_ROWS = 10;

    /**
     * Band height used by the touch tests. prepareDraw resets it on every layout to three times
     * the ascent of 13-size text, and because it is static every instance sees the value of
     * whichever one was laid out last.
     */
    protected static float BAR_WIDTH = 28;

    /**
     * periodNames and PERIOD_TYPES are parallel arrays, so position 3 pairs 5分钟 with code 100.
     * Codes of 100 and above are intraday periods, which is why chartType2 < 100 picks dates over
     * times in formatTick, the time axis and ReadData.
     */
    protected static String[] periodNames = new String[] { "日线", "周线", "月线", "5分钟", "15分钟", "30分钟", "60分钟" };// 显示的K线周期
    protected static byte[] PERIOD_TYPES = new byte[] { 0, 1, 2, 100, 101, 102, 103 };
	/**
	 * Per-slot counters that ReadData raises while they stay below the matching TAB_VISIBLE limit;
	 * being static, they keep counting across instances.
	 */
	protected static int[] TITLE_OFFSETS = new int[DEFAULT_COLUMNS];
    /**
     * Upper limits for TITLE_OFFSETS; with every limit at 1, each counter can be raised once.
     */
    protected static int[] TAB_VISIBLE = new int[] { 1, 1, 1, 1, 1, 1 };

	protected LinearLayout indicatorBar;

	/**
	 * Holds the 常用 tabs (group1_KLineParam); initViews casts its parent to CHorizontalScrollView,
	 * so the layout must provide one.
	 */
	protected LinearLayout group1Layout;

	/**
	 * Holds the 主力 tabs (group2_KLineParam), with the same requirement on its parent.
	 */
	protected LinearLayout group2Layout;

	protected TextView mainForceTab;
	protected TextView commonTab;

	/**
	 * Layout switch, separate from the indicator type. prepareDraw, drawContent and drawKLine
	 * treat 8 as a single pane filling the chart area, with no pane borders, indicators or cursor
	 * panel. It changes only through setChartTypeValue.
	 */
	private int chartType = 6;
	/**
	 * While true, drawKLine draws the zoom buttons and OnMouseDown handles taps on them.
	 */
	private boolean isFirstDraw = true;
	/**
	 * Gates both the info marks drawn over bars and the handleInfoTap call on a tap; both
	 * constructors set it false.
	 */
	private boolean infoOnTap = false;
	protected final float period = 1.15f;

	protected final boolean isFillEnabled = true;

	protected final float TEXT_PADDING = 4.0F;
	protected String title = null;
	protected int currentIndex = 0;
	/**
	 * Bars in ascending m_nTime order: insertDay keeps that order and indexOfDay binary-searches
	 * it. The indicator inner classes read this same vector by position.
	 */
	protected Vector<CDay> dayList = new Vector<CDay>();// K线数据
	/**
	 * Pixel width of one bar slot, stepped by zoom; indexToPrice, priceToX and the visible window
	 * counts all multiply or divide by it.
	 */
	protected int barSpacing = DEFAULT_GRID_COUNT;
	/**
	 * Narrowest slot width used since the last clearValues. WriteData requests screen width /
	 * barWidth bars, so a width of 6 on a 720 px screen asks for 120.
	 */
	protected int barWidth = DEFAULT_GRID_COUNT;
	/**
	 * Period code from PERIOD_TYPES; ReadData applies a reply only when its period byte equals
	 * this value.
	 */
	public byte chartType2 = 0;
	/**
	 * When 0, drawCandle uses signal colouring and drawKLine may draw the expiry tip; when 1,
	 * GetMenuItem adds 4 to its code.
	 */
	public int selectedIndex2 = 1;
	/**
	 * Moving-average overlay on the price pane. Its values live in each CDay's m_pnMA and its
	 * start offsets in firstMaIndex.
	 */
	protected IndicatorGroup indicatorParams = new IndicatorGroup();
	/**
	 * Indicator type shown in the lower pane. setChartType keeps it in step with mainIndicator,
	 * and WriteData sends it.
	 */
	protected byte currentChartType = 0;
    /* 主要技术指标 */
	protected IndicatorBase mainIndicator = null;
    /* 次要技术指标 */
	protected IndicatorBase subIndicator = null;
	/**
	 * Bar time read from the reply when the out-of-test or limited flag is set; 0 means no cutoff.
	 * Bars later than it start the expiry tip, and zero indicator values after it are not drawn.
	 */
	protected int cutoffTime = 0;
	/**
	 * MODE_PRIMARY or MODE_SECONDARY. ReadData, WriteData and GetDataLength all branch on it, so
	 * the body of a reply is read the way its request was written only while the mode stays
	 * unchanged.
	 */
	protected byte displayMode = MODE_PRIMARY;
	/**
	 * For each moving-average series, the first dayList position that holds a value; ReadData
	 * rewrites these from each reply, and IndicatorGroup skips earlier bars.
	 */
	protected int[] firstMaIndex = new int[7];// K线主图中均线的偏移
	/**
	 * Start offsets for the second-pane volume series, read by VolumeScaleIndicator.
	 */
	protected int[] firstVolumeIndex = new int[7];// K线主图中VOL的偏移
	/**
	 * Start offsets for the lower-pane indicator series. An offset of -1 (set by resetValues)
	 * keeps a series out of lines and ranges, while its label is still drawn.
	 */
	protected int[] firstIndIndex = new int[7];// K线主图中指标的偏移

    /**
     * Earliest and latest bar times that carried indicator data. ReadData widens the span and
     * WriteData sends it back with the next request.
     */
    protected int dateFirstInd = 0;
    protected int dateLastInd = 0;

	protected CSubTitleBar subTitleBar = null;

	/**
	 * Two columns on screens narrower than 540 px, three otherwise.
	 */
	protected int columnCount = AppGlobal.getScreenWidth() < 540 ? 2 : 3;
	/** 常用指标里包含的指标类型的集合 */
    protected byte[] commonIndTypes = new byte[] { 2, 3, 4, 5, 6, 7, 13, 14, 15, 16, 17, 18, 19, 20, 22, 23, 24, 26,
            21, 25, 27 };
	/** 主力指标里包含的指标类型的集合 */
    protected byte[] mainForceIndTypes = new byte[] { 9, 10, 8, 11, 12 };

	// 是否要在点击时候自动滚动选中
	public boolean scrollOnSelect = true;
	/**
	 * Canvas of the current frame, stored by prepareCanvas.
	 */
	protected Canvas canvas = null;
	/**
	 * 被选中的TAB索引
	 */
	protected int selectedTabIndex = 0;
	/**
	 * 滚动的位置
	 */
	protected int scrollPosition = 0;
	/**
	 * Set by OnReSume so that the next onDraw restores the tab strip's scroll once the tabs have
	 * been laid out.
	 */
	protected boolean pendingScroll = false;
	/**
	 * drawTip draws only while this is false.
	 */
	private boolean hasTip = false;
	/**
	 * 1 switches the bars to a close line and hides the moving-average overlay and its labels; set
	 * through setBlockIndex.
	 */
	private int blockIndex = 0;

	/** Set from reply flag 0x40 (limited, level-2 data); the indicators then draw the expiry tip. */
	protected boolean limitedMode = false;
	/**
	 * Top and bottom of the drawing area, set in prepareDraw; every pane bound is derived from
	 * them.
	 */
	protected float areaTop = 0;
	protected float areaBottom = 0;
	/**
	 * Height of 13-size text, used as the gap between panes and their label rows.
	 */
	protected float smallTextHeight = 0;
	/**
	 * Chooses the layout with a second sub-pane between the price pane and the lower pane;
	 * subIndicator's labels are drawn only in that layout.
	 */
	protected boolean hasSecondSub = false;
	/**
	 * Set by drawBackground when the cursor lies inside the visible window.
	 */
	protected boolean cursorVisible = false;
	protected String chartTitle;

	/**
	 * Both constructors mark the block initialized, disable info taps and attach a file cache
	 * named his, which loadFromCache reads by getKey.
	 */
	public CBlockHisChart(Context context) {
		super(context);
		infoOnTap = false;
		initialized = true;
		AbstractCache cache = new FileCache(getContext(), "his");
		this.setCache(cache);
	}

	/**
	 * Constructor used when the view is inflated from a layout; it does the same setup.
	 */
	public CBlockHisChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		infoOnTap = false;
		initialized = true;
		AbstractCache cache = new FileCache(getContext(), "his");
		this.setCache(cache);
	}

	/**
	 * Opens over block with indicator type 2, the volume indicator.
	 */
	public void openWithBlock(CBlock block) {
		this.setBlockAndType(block, (byte) 2);
	}

	/**
	 * setChartType runs before InitData so that the cleared data and the legend match the new
	 * indicator. chartType2 is taken from the global period before the reset.
	 */
	public void setBlockAndType(CBlock block, byte chartType) {
		m_blockBack = block;
		initialized = true;
		setChartType(chartType);
		chartType2 = AppGlobal.dataType;
		InitData();
	}

	/**
	 * 周期索引与指标类型是否都与当前一致
	 */
	@Override
	protected boolean isPendingAction(int index, byte chartType) {
		return selectedIndex2 == index && currentChartType == chartType;
	}

	/**
	 * Takes over the previous chart's state when that block is also a history chart and the
	 * superclass accepts it; for any other block it returns false and changes nothing here.
	 */
	@Override
	public boolean OnReSume(CBlock block) {
		if (block instanceof CBlockHisChart) {
			if (super.OnReSume(block)) {
				// scrollPosition is copied and pendingScroll set, so the next onDraw scrolls the
				// tab strip back to where it was.
				scrollPosition = ((CBlockHisChart) block).scrollPosition;
				pendingScroll = true;
				// setBlockAndType runs InitData, which empties this block's own dayList, so the
				// previous block's bars are assigned only after it.
				this.setBlockAndType(block.m_blockBack, ((CBlockHisChart) block).currentChartType);
				selectedIndex2 = ((CBlockHisChart) block).selectedIndex2;
				// Keeps barWidth no wider than the current slot width, so the next request asks
				// for at least as many bars as fit on screen.
				if (barWidth > barSpacing) {
					barWidth = barSpacing;
				}
				dayList = ((CBlockHisChart) block).dayList;
				// The next request starts with sub-period type 0, the same value ReadData sets
				// after a finished reply or a full reload.
				this.subPeriodType = 0;
				Size();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		return super.onTouchEvent(evt);
	}

	/**
	 * When the current block is a CBlockGoods, pushes goods into it together with this chart's
	 * group, then clears its socket flag and makes it request data again.
	 */
	@Override
	protected void openGoods(CGoods goods) {

		CBlock block = AppContext.instance.currentBlock;
		if (block != null) {
			if (goods != null) {
				if (block instanceof CBlockGoods) {
					block.SetGoods(new CGoods(goods.m_nGoodsID, goods.m_strName));
					// Board goods always carry the group. Other goods carry it only for a positive
					// group, or for group -14, which is renamed 创业板.
					if (goods.IsBK()) {
						((CBlockGoods) block).goodsGroup = goodsGroup;
						((CBlockGoods) block).groupName = groupName;
					} else {
						if (goodsGroup > 0) {
							((CBlockGoods) block).goodsGroup = goodsGroup;
							((CBlockGoods) block).groupName = groupName;
						}
						// 接收到点击的是创业板，板块组为创业板
						else if (goodsGroup == -14) {
							((CBlockGoods) block).goodsGroup = goodsGroup;
							((CBlockGoods) block).groupName = "创业板";
						}
					}

					// For groups 20, 19, 12 and 13, futures or HK goods switch this chart to
					// indicator type 2 unless it already shows it.
					if ((goodsGroup == 20
							|| goodsGroup == 19
							|| goodsGroup == 12
							|| goodsGroup == 13)
							&& (CGoods.IsGZQH(goods.m_nGoodsID) || CGoods
							.IsHK(goods.m_nGoodsID)))
					{
						if (currentChartType != 2) {
							setChartType((byte) 2);
						}
					}

					// Clearing m_bSocketed lets the block's refresh show progress until its reply
					// arrives.
					block.m_bSocketed = false;
					block.SetMenuBar();

					block.RequestData();

				}

			}

		}

	}

	@Override
	public void OnDestroy() {
		// Empties dayList in place. OnReSume hands this same vector to the next chart, so that
		// chart sees it emptied as well.
		super.OnDestroy();
		if (dayList != null) {
			dayList.removeAllElements();
		}

	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		// A long click sends key code 0 with a null event to onKeyDown, which passes it on to the
		// superclass.
		setOnLongClickListener(new LongClickHandler());
		initViews();
		onInitialized();
	}

	/**
	 * Linear search over the five main-force types held in the field, not over the local array in
	 * buildIndicatorGroups.
	 */
	protected boolean isMainForceChartType() {
		for (byte type : mainForceIndTypes) {
			if (currentChartType == type) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 查找当前指标所属的TAB
	 */
	protected TextView findCurrentTab() {
		// Finds the tab for AppGlobal.tabIndex: a common type is searched among group1's tabs and
		// a main-force type among group2's, each by its Byte tag, and the last match wins. With no
		// positive tabIndex it falls back to position selectedTabIndex of group2, or to its first
		// tab, and to group1's tab at that position when AppGlobal.hasFlagA() is true. It then
		// shows the matching strip through onTabClicked and selects the tab unless scrollOnSelect
		// is false; the return value is null in every case.
		TextView tabToClick = null;
		LinearLayout paramBar = null;

		TextView groupName = (TextView) getViewById(R.id.group_name_id_1);
		if (AppGlobal.tabIndex > 0) {
			if (indexOfType(commonIndTypes, AppGlobal.tabIndex) > -1) {
				paramBar = (LinearLayout) getViewById(R.id.group1_KLineParam);
				if (paramBar != null && paramBar.getChildCount() > 0) {
					for (int i = 0; i < paramBar.getChildCount(); i++) {
						TextView tab = (TextView) paramBar.getChildAt(i);
						if (tab != null) {
							// The tags are the Byte indicator types that addIndicatorTabs sets.
							if (((Byte) tab.getTag()).byteValue() == AppGlobal.tabIndex) {
								tabToClick = tab;
							}
						}
					}
				}

			} else if (indexOfType(mainForceIndTypes, AppGlobal.tabIndex) > -1) {
				// Main-force types use the second group name view, so onTabClicked switches to
				// that strip.
				groupName = (TextView) getViewById(R.id.group_name_id_2);
				paramBar = (LinearLayout) getViewById(R.id.group2_KLineParam);
				if (paramBar != null && paramBar.getChildCount() > 0) {
					for (int i = 0; i < paramBar.getChildCount(); i++) {
						TextView tab = (TextView) paramBar.getChildAt(i);
						if (tab != null) {
							if (((Byte) tab.getTag()).byteValue() == AppGlobal.tabIndex) {
								tabToClick = tab;
							}
						}
					}
				}
			}
		} else {
			if (group2Layout != null && group2Layout.getChildCount() > selectedTabIndex) {
				tabToClick = (TextView) group2Layout.getChildAt(selectedTabIndex);
			} else if (group2Layout != null && group2Layout.getChildCount() > 0) {
				tabToClick = (TextView) group2Layout.getChildAt(0);
			}

			if (AppGlobal.hasFlagA() && group1Layout != null
					&& group1Layout.getChildCount() > selectedTabIndex) {
				tabToClick = (TextView) group1Layout.getChildAt(selectedTabIndex);
			}

		}

		// groupName is the first group name view unless a main-force type was found.
		if (groupName != null) {
			onTabClicked(groupName);
		}
		if (tabToClick != null && scrollOnSelect) {
			selectTabView(tabToClick);
		}

		return null;
	}

	/**
	 * Returns the last position of type in types, or -1; for example, 13 in commonIndTypes gives
	 * 6.
	 */
	protected int indexOfType(byte[] types, byte type) {
		int sel = -1;
		for (int i = 0; i < types.length; i++) {
			if (types[i] == type) {
				sel = i;
			}
		}
		return sel;
	}

	/**
	 * Marks v as selected in orange and every other tab in both strips as unselected in white. It
	 * records v's tag as the global tab index when the tag is positive, and scrolls the strip so
	 * that v starts at its left edge.
	 */
	protected void selectTabView(View v) {
		int sel = -1;
		Paint paint = new Paint();
		paint.setTextSize(
				this.getResources().getDimensionPixelSize(R.dimen.hisbottombar_textsize));
		v.setSelected(true);
		ViewGroup vg = (ViewGroup) v.getParent();
		CHorizontalScrollView hsv = null;
		int toScroll = 0;
		if (vg != null) {
			if (vg.getParent() != null && vg.getParent() instanceof HorizontalScrollView) {
				// The strip's parent is cast to CHorizontalScrollView once it is known to be a
				// HorizontalScrollView.
				hsv = (CHorizontalScrollView) vg.getParent();
			}
			boolean before = true;
			for (int i = 0; i < vg.getChildCount(); i++) {
				TextView tmp = (TextView) vg.getChildAt(i);
				tmp.setSelected(false);
				tmp.setTextColor(Color.WHITE);
				if (v == vg.getChildAt(i) || v.equals(vg.getChildAt(i))) {
					before = false;
					sel = i;
				}
				// Adds up only the widths of tabs before v, because before turns false at v; tabs
				// 60, 80 and 70 px wide with the third selected give 140.
				toScroll += before ? tmp.getWidth() : 0;
			}
			// Switches to the other strip so its tabs are cleared too; a strip that is neither of
			// the two leaves vg unchanged and is cleared twice.
			if (vg.equals(group1Layout)) {
				vg = group2Layout;
			} else if (vg.equals(group2Layout)) {
				vg = group1Layout;
			}
			for (int i = 0; i < vg.getChildCount(); i++) {
				TextView tmp = (TextView) vg.getChildAt(i);
				tmp.setSelected(false);
				tmp.setTextColor(Color.WHITE);
			}
		}
		TextView tab = (TextView) v;
		tab.setSelected(true);
		tab.setTextColor(this.getResources().getColor(R.color.orange));

		byte itemid = (Byte) v.getTag();
		// A tag of 0 or below leaves AppGlobal.tabIndex as it was.
		if (itemid > 0) {
			AppGlobal.tabIndex = itemid;
		}

		// Scrolls only when v was found among its siblings. An offset of 0 still scrolls but keeps
		// the previous scrollPosition.
		if (hsv != null && sel != -1) {
			hsv.scrollTo(toScroll, 0);
			if (toScroll > 0) {
				scrollPosition = toScroll;
			}
		}
	}

	/**
	 * Scrolls the strip of whichever group name is selected: a selected mainForceTab scrolls
	 * group2's parent, a selected commonTab scrolls group1's.
	 */
	protected void scrollTitleTo(int x, int y) {
		if (group2Layout != null && group1Layout != null) {
			if (mainForceTab != null && mainForceTab.isSelected()) {
				View vg = (View) group2Layout.getParent();
				vg.scrollTo(x, y);
			} else if (commonTab != null && commonTab.isSelected()) {
				View vg = (View) group1Layout.getParent();
				vg.scrollTo(x, y);
			}

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Done in onDraw because the tab widths that add up to scrollPosition exist only after
		// layout.
		if (pendingScroll) {
			scrollTitleTo(scrollPosition, 0);
			pendingScroll = false;
		}
	}

	/**
	 * When AppGlobal.tabIndex differs from the current indicator, switches to it and reinitialises
	 * the data so that the new indicator's values are requested from scratch. It then shows a
	 * progress dialog, which delayedClose dismisses, and starts the request.
	 */
	protected void loadDataWithProgress() {
		byte tabIdx = AppGlobal.tabIndex;
		if (currentChartType != tabIdx) {
			setChartType(tabIdx);
			InitData();
		}
		if (m_progress == null)
			InitProgressDialog();
		m_progress.setMessage("正在加载数据...");
		m_progress.show();
		delayedClose(m_progress);
		StartSocket();
	}

	/**
	 * Picks the strip from the button text: 主力 shows group2 and hides group1, 常用 does the reverse,
	 * and any other text only marks the view selected.
	 */
	protected void onTabClicked(View v) {
		TextView btn = (TextView) v;
		v.setSelected(true);
		if (btn.getText().equals("主力")) {
			mainForceTab.setSelected(false);
			View view = this.findViewById(R.id.group1);
			if (view != null) {
				setVisibilityRecursive(view, View.GONE);
			}
			view = this.findViewById(R.id.group2);
			if (view != null) {
				setVisibilityRecursive(view, View.VISIBLE);
			}
		} else if (btn.getText().equals("常用")) {
			commonTab.setSelected(false);
			View view = this.findViewById(R.id.group1);
			if (view != null) {
				setVisibilityRecursive(view, View.VISIBLE);
			}
			view = this.findViewById(R.id.group2);
			if (view != null) {
				setVisibilityRecursive(view, View.GONE);
			}
		}
	}

	/**
	 * Applies the visibility to a group and to every descendant, so nested tabs follow their
	 * strip.
	 */
	protected void setVisibilityRecursive(View v, int visibility) {
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			vg.setVisibility(visibility);
			for (int i = 0; i < vg.getChildCount(); i++) {
				this.setVisibilityRecursive(vg.getChildAt(i), visibility);
			}
		} else {
			v.setVisibility(visibility);
		}
	}

	protected void onLayoutDone() {
	}

	/**
	 * Builds the tab lists keyed by strip name: 常用 always, and 主力 only for goods that are neither
	 * futures nor HK. Names and types are paired by position, so a change to one array means a
	 * change to the other at the same position.
	 */
	protected HashMap<String, Vector<YmGroupScrollParams>> buildIndicatorGroups() {
		Vector<YmGroupScrollParams> vctCommon = new Vector<YmGroupScrollParams>();
		Vector<YmGroupScrollParams> vctMainForce = new Vector<YmGroupScrollParams>();

		// 根据品种不同来显示不同的指标项
		String[] commonIndNames;
		String[] mainForceIndNames;
		byte[] mainForceIndTypes;
		boolean isHour = m_goods.IsGZQH() || m_goods.IsHK();
		// isHour is true for futures or HK goods, the same test that showIndicatorPicker uses.
		int curInd = isHour ? 1 : 0;
		// 常用指标
		commonIndNames = new String[]{"VOL", "MACD", "KDJ", "RSI", "WR", "VR", "DMI", "DMA",
				"TRIX", "BRAR", "CR", "OBV", "ASI", "EMV", "CCI", "ROC", "MTM", "PSY", "SAR",
				"BOLL", "FSL"};
		// Same types in the same order as the commonIndTypes field, so the tags that
		// findCurrentTab searches for match these tabs.
		byte[] commonIndTypes = new byte[]{2, 3, 4, 5, 6, 7, 13, 14, 15, 16, 17, 18, 19, 20, 22,
				23, 24, 26, 21, 25, 27};
		for (int i = 0; i < commonIndNames.length; i++) {
			vctCommon.add(new YmGroupScrollParams(commonIndTypes[i], commonIndNames[i]));
		}

		HashMap<String, Vector<YmGroupScrollParams>> result = new HashMap<String, Vector<YmGroupScrollParams>>();
		result.put("常用", vctCommon);
		if (curInd == 0) {
			// 主力指标
			mainForceIndNames = new String[]{"资金博弈", "大单比率", "资金流变", "筹码聚散", "超级资金"};
			mainForceIndTypes = new byte[]{9, 10, 8, 11, 12, 13};
			// The loop runs over the five names, so only the first five types become tabs.
			for (int i = 0; i < mainForceIndNames.length; i++) {
				vctMainForce.add(new YmGroupScrollParams(mainForceIndTypes[i], mainForceIndNames[i]));
			}
			// When this key is absent, initViews passes null for 主力 and addIndicatorTabs leaves
			// group2 empty.
			result.put("主力", vctMainForce);
		}

		return result;
	}

	@Override
	public void InitBlock(boolean bRefresh) {
		if (bRefresh) {
			InitBlock();
		} else {
			setOnLongClickListener(new LongClickHandler());
			this.showCrosshair = false;
			initViews();
			this.requestLayout();
			onInitialized();
		}
	}

	protected void onInitialized() {
	}

	/**
	 * Fills the indicator strips (常用 into group1_KLineParam, 主力 into group2_KLineParam) with one
	 * tab per indicator, tagged with its type as a Byte, and selects the current indicator's tab.
	 */
	protected void initViews() {
		group1Layout = (LinearLayout) getViewById(R.id.group1_KLineParam);
		group2Layout = (LinearLayout) getViewById(R.id.group2_KLineParam);
		mainForceTab = (TextView) getViewById(R.id.group_name_id_1);
		commonTab = (TextView) getViewById(R.id.group_name_id_2);
		// With either strip missing from the layout, no tabs are built and no click listeners are
		// set.
		if (group1Layout == null || group2Layout == null) {
			return;
		}
		((CHorizontalScrollView) group1Layout.getParent()).setArrowViews(
				(TextView) getViewById(R.id.group1_leftArrow), (TextView) getViewById(R.id.group1_rightArrow));
		((CHorizontalScrollView) group2Layout.getParent()).setArrowViews(
				(TextView) getViewById(R.id.group2_leftArrow), (TextView) getViewById(R.id.group2_rightArrow));
		// Tabs are rebuilt from scratch on each call. findCurrentTab must come last because it
		// looks the tabs up by their tags.
		HashMap<String, Vector<YmGroupScrollParams>> groups = buildIndicatorGroups();
		addIndicatorTabs(group1Layout, groups.get("常用"));
		addIndicatorTabs(group2Layout, groups.get("主力"));
		if (mainForceTab != null) {
			mainForceTab.setOnClickListener(new ClickHandler());
		}
		if (commonTab != null) {
			commonTab.setOnClickListener(new ClickHandler());
		}
		findCurrentTab();
	}

	/**
	 * Clears bar first so that repeated initViews calls do not duplicate tabs; a null list leaves
	 * the strip empty.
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
			// Clicking a tab selects it and reloads the data with its indicator.
			tab.setOnClickListener(new RefreshClickListener());
			bar.addView(tab);
		}
	}

	@Override
	public boolean SetMenuBar() {
		return false;
	}

	/**
	 * Cache key built from the superclass key followed by the period index, period, indicator
	 * type, slot width, the numbers of main and overlay parameters and the orientation flag,
	 * joined as text. Any change in these misses the cache, so a zoom or an indicator switch never
	 * restores data cached under other settings.
	 */
	@Override
	public String getKey() {
		int mainLen = 0;
		int paramLen = 0;
		if (mainIndicator != null && mainIndicator.getParams() != null)
			mainLen = mainIndicator.getParams().length;

		if (indicatorParams != null && indicatorParams.getParams() != null)
			paramLen = indicatorParams.getParams().length;
		return super.getKey() + selectedIndex2 + chartType2 + currentChartType + barSpacing
				+ mainLen + paramLen + isPortLayout;
	}

	/**
	 * Restores a cached reply stored under getKey. The bars and the decode state (start offsets,
	 * indicator date span, request flags) are taken only when the cached goods id equals the
	 * current one, so that the next WriteData continues from them. It returns true whenever a
	 * cached YMPicHisResponse exists, even when the goods differ and nothing was restored.
	 */
	protected boolean loadFromCache() {
		AbstractCache cache = this.getCache();
		if (cache != null) {
			Object obj = cache.get(this.getKey(), ObjectSerializer.getInstance());
			YMPicHisResponse data = null;
			if (obj != null && obj instanceof YMPicHisResponse) {
				data = (YMPicHisResponse) obj;
			}
			if (data != null) {
				CGoods goods = data.getGoods();
				if (goods != null && goods.m_nGoodsID == m_goods.m_nGoodsID) {
					dayList = data.getDayData();
					selectedIndex2 = data.getKlineType();
					chartType2 = data.getDataType();
					currentChartType = data.getIndType();
					firstIndIndex = data.getpnFirstInd();
					firstMaIndex = data.getpnFirstMA();
					firstVolumeIndex = data.getpnFirstVolumeInd();
					dateFirstInd = data.getDateFirstInd();
					dateLastInd = data.getDateLastInd();
					// The cached values go into periodType and subPeriodType, the two bytes that
					// WriteData sends right after the goods id.
					periodType = data.getWantClose();
					subPeriodType = data.getFresh();

					m_goods.m_xAmount = goods.m_xAmount;
					m_goods.m_xVolume = goods.m_xVolume;
					m_goods.m_nClose = goods.m_nClose;
					m_goods.m_rInfo = goods.m_rInfo;
					m_nCacheRefreshTime = data.getRefreshTime();
					// Ranges are rebuilt at once so the restored bars draw on the next pass.
					refreshRanges(true);
				}

				this.requestLayout();
				this.invalidate();
				return true;
			}
		}
		return false;
	}

	@Override
	public void RequestData() {
		// The cache is read first so that its bars show while a request is in flight.
		boolean bHasCache = loadFromCache();

		ReSetTitle();

		// && binds tighter than ||, so a request starts when the market is open, when it is closed
		// and no cache was found, or when the cached data was refreshed during open hours.
		if (isOpenMarket(s_MarketTime) || isCloseMarket(s_MarketTime) && (bHasCache == false)) {
			StartSocket();

		} else if (isOpenMarket(m_nCacheRefreshTime))
			StartSocket();
		refreshView();
	}

	/** Shows the request progress while no reply has arrived yet. */
	protected void refreshView() {
		onSocketStarted();
		if (!m_bSocketed) {
			if (m_progress == null)
				InitProgressDialog();
			m_progress.setMessage("正在请求数据...");
			m_progress.show();
			delayedClose(m_progress);
		}
	}

	/** Hook run after each request is started. */
	protected void onSocketStarted() {
	}

	/**
	 * Sets the indicator type directly rather than through setChartType, so mainIndicator is not
	 * rebuilt here. It then starts a request and shows progress unless bSocketData marks the data
	 * as already received.
	 */
	public void requestSocketData(boolean bSocketData, byte chartType) {
		m_bSocketed = bSocketData;
		currentChartType = chartType;
		ReSetTitle();
		StartSocket();
		onSocketStarted();
		if (!m_bSocketed) {
			if (m_progress == null) {
				InitProgressDialog();
			}
			m_progress.setMessage("正在请求数据...");
			m_progress.show();
			delayedClose(m_progress);
		}
	}

	@Override
	public void Size() {
		super.Size();
	}

	/*
	 * 未指定精确高度时，用屏幕高度减去标题栏和菜单栏的高度
	 */
	@Override
	protected int measureHeight(int measureSpec) {
		int mode = View.MeasureSpec.getMode(measureSpec);
		int size = View.MeasureSpec.getSize(measureSpec);
		int height;
		if (mode == View.MeasureSpec.EXACTLY) {
			height = size;
		} else {
			height = CStock.instance.getWindowManager().getDefaultDisplay()
					.getHeight();
			LinearLayout titleLayout = (LinearLayout) getViewById(R.id.cstock_title);
			if (titleLayout != null)
				height -= titleLayout.getMeasuredHeight();
			if (m_MenuBar != null)
				height -= m_MenuBar.getMeasuredHeight();
			if (mode == View.MeasureSpec.AT_MOST)
				height = Math.min(height, size);
		}
		// Every mode takes 26 px off; for example, an 800 px screen with a 60 px title and an 80
		// px menu bar under AT_MOST 700 gives min(660, 700) - 26 = 634.
		return height - 26;
	}

	@Override
	protected boolean OnMouseUp(float x, float y) {
		// Taps from two band heights above areaTop to one band height below it are consumed; with
		// areaTop 100 and BAR_WIDTH 30 that is y between 40 and 130.
		if (y > areaTop - BAR_WIDTH * 2 && y < areaTop + BAR_WIDTH) {
			return true;
		}
		return super.OnMouseUp(x, y);
	}

	@Override
	protected boolean OnMouseDown(float x, float y) {
		// 点击缩放按钮时
		if (y > maxPriceBound && y < maxPriceBound + BAR_WIDTH) {
			// Distance of the tap from the right edge, matching the zoom buttons that
			// drawZoomButtons places 1.5 and 3.5 bitmap widths from that edge.
			float distanceFromRight = getRight() - getLeft() - getPaddingLeft()
					- x;
			Bitmap zoomin = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.zoomins)).getBitmap();
			if (isFirstDraw && distanceFromRight < zoomin.getWidth() * 4) {
				// Taps at least two bitmap widths from the edge send DPAD_DOWN and nearer ones
				// DPAD_UP; with a 20 px bitmap, 50 px away gives 50 / 40 >= 1 and 30 px away gives
				// 0.75.
				if (distanceFromRight / (zoomin.getWidth() * 2) >= 1) {
					onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
				} else {
					onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
				}

				return true;
			}
		}

		// Taps within 50 px of the right end, around the top of the lower pane, are consumed
		// without any action.
		if (y > minVolumeBound - m_nLineHeight - 20 && y < minVolumeBound + 20
				&& x > m_nScreenWidth - 50 && x < m_nScreenWidth) {
			return true;
		}

		// Taps above minPriceBound, or below 90% of the first quarter line plus 30, are consumed without
		// picking an item. For example, with minPriceBound 40 and maxPriceBound 440 the cut-off is (120 +
		// 440) / 4 * 0.9 + 30 = 156.
		if (y > (minPriceBound * 3f + maxPriceBound) / 4f * 0.9 + 30 || y < minPriceBound) {
			return true;
		}
		// priceToX counts from the visible window, so scrollOffset is added to get a position in
		// dayList.
		int offset = (int) priceToX(x) + scrollOffset;
		CInfo chooseInfo = null;
		// A tap past the last bar leaves chooseInfo null.
		if (dayList != null && offset < dayList.size()) {
			chooseInfo = getInfoAt(offset, 3);
		}
		if (infoOnTap) {
			handleInfoTap(chooseInfo);
		}
		return false;
	}

	/**
	 * Searches outward from x for a bar with an info record, trying x + r before x - r; with
	 * radius 3 and x 10 the order is 10, 10, 11, 9, 12, 8. Positions outside dayList are skipped,
	 * and null means no record within radius - 1 bars.
	 */
	protected CInfo getInfoAt(int x, int radius) {
		for (int r = 0; r < radius && dayList != null; r++) {
			if (x + r < dayList.size() && x + r >= 0) {
				CDay day0 = dayList.elementAt(x + r);
				if (day0.m_info != null) {
					return day0.m_info;
				}
			}
			if (x - r >= 0 && x - r < dayList.size()) {
				CDay day1 = dayList.elementAt(x - r);
				if (day1.m_info != null) {
					return day1.m_info;
				}
			}
		}
		return null;
	}

	/**
	 * Hook for info taps; this class takes no action and returns false.
	 */
	public boolean handleInfoTap(CInfo info) {
		return false;
	}

	/**
	 * This also sets the global AppGlobal.dataType. InitData runs before RequestData.
	 */
	public boolean setPeriod(byte type) {
		chartType2 = type;
		AppGlobal.dataType = type;
		InitData();
		RequestData();
		return true;
	}

	/**
	 * Lays out the panes: the text sizes, the title height, the chart rectangle and the vertical
	 * bounds of the price pane, second pane and lower pane. Every draw method and the touch tests
	 * read these bounds.
	 */
	@Override
	protected void prepareDraw() {
		setTextSize(m_paint, 13.0F);
		smallTextHeight = m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top;

		// BAR_WIDTH is taken from 13-size text before the paint switches to the title size.
		BAR_WIDTH = -m_paint.ascent() * 3;
		if (displayMode == 0)
			setTextSize(m_paint, AppGlobal.fontHeight * 2);
		else
			setTextSize(m_paint, AppGlobal.fontHeight * 3 / 2);

		int h2 = (int) (m_paint.getFontMetrics().bottom
				- m_paint.getFontMetrics().top + smallTextHeight);

		// titleHeight is three small text lines plus padding and offset, raised to at least one
		// menu line and to one title-plus-small-text height.
		titleHeight = getPaddingTop() + 3 * smallTextHeight + AppGlobal.titleOffset;
		if (titleHeight < m_nLineHeight)
			titleHeight = m_nLineHeight;
		if (titleHeight < h2)
			titleHeight = h2;

		// 绘图区的门框
		int chartLeft = getPaddingLeft();
		int chartRight = getRight() - getLeft() - 1;
		int chartTop = getPaddingTop() + 1;
		int chartBottom = getBottom() - getPaddingBottom() - getTop() + 0
				- (int) smallTextHeight;

		setChartRect(chartLeft, chartRight, 1, chartBottom);

		if (m_SubTitleBar != null) {
			m_SubTitleBar.setPadding(0, (int) titleHeight, 0, 0);
			// With a subtitle bar the area starts at its height less the bottom padding; without
			// one it starts at the top of textBounds.
			areaTop = m_SubTitleBar.getHeight() - getPaddingBottom();
		} else {
			areaTop = textBounds.top;
		}

		areaBottom = textBounds.bottom - 1;

		// 计算各块起始位置
		if (displayMode == 0) {
			if (hasSecondSub) {// 两条附图
				// With two sub-panes, areaTop 0, areaBottom 600 and small text 20 give h 280: the
				// price pane runs from 22 to 357, the second pane from 377 to 478.5 and the lower
				// pane from 500.5 to 599.
				float h = (areaBottom - areaTop - 2 * smallTextHeight) / 2;
				minPriceBound = areaTop + smallTextHeight + 2;
				maxPriceBound = (float) (minPriceBound + h * 1.2 - 1);
				minAmountBound = maxPriceBound + smallTextHeight;
				maxAmountBound = minAmountBound + (areaBottom - minAmountBound - smallTextHeight) / 2;
				minVolumeBound = maxAmountBound + smallTextHeight + 2;
				maxVolumeBound = areaBottom - 1;
			} else {
				// One sub-chart: the split sits two thirds down, at 400 for an area of 0 to 600.
				// The second sub-chart collapses onto maxPriceBound.
				float h = (areaTop + 2 * areaBottom) / 3;
				minPriceBound = areaTop + smallTextHeight + 2;
				maxPriceBound = h - 1;
				minVolumeBound = h + smallTextHeight + 2;
				minAmountBound = maxAmountBound = maxPriceBound;
				maxVolumeBound = areaBottom - 1;
			}
		} else {
			// Secondary mode: the price pane takes the whole area and the lower pane collapses
			// onto its bottom, so drawContent skips the lower pane's border.
			minPriceBound = areaTop + 1;
			maxPriceBound = areaBottom - 1;
			minVolumeBound = maxPriceBound;
			maxVolumeBound = maxPriceBound;
		}
		// These four superclass fields are reused as layout values: minVolume is the title height
		// that drawInfoPanel fills, maxVolume the small text height used as label spacing,
		// minAmount the chart bottom under which time labels go, and maxAmount the bottom of the
		// lower pane.
		minVolume = titleHeight;
		maxVolume = smallTextHeight;
		minAmount = textBounds.bottom;
		maxAmount = maxVolumeBound;
		// 此类型下各区域都占满整个绘图区
		if (chartType == 8) {
			minPriceBound = textBounds.top;
			maxPriceBound = textBounds.bottom;
			minAmountBound = textBounds.bottom;
			maxAmountBound = textBounds.bottom;
			minVolumeBound = textBounds.bottom;
			maxVolumeBound = textBounds.bottom;
		}
	}

	protected void setChartRect(int chartLeft, int chartRight, int chartTop,
			int chartBottom) {
		textBounds.set(chartLeft, chartTop, chartRight, chartBottom);
	}

	/**
	 * Splits v into its hundreds and its last two digits: for daily periods 1231 gives 12/31, for
	 * intraday periods 930 gives 9:30. Callers pass m_nTime % 10000, which for intraday bars is
	 * the minute part that ReadData adds.
	 */
	@Override
	protected String formatTick(int v) {
		String s;

		if (chartType2 < 100) {
			s = String.valueOf(v / 100) + '/'
					+ AppGlobal.padLeftZero(v % 100, 2);
		} else {
			s = String.valueOf(v / 100) + ':'
					+ AppGlobal.padLeftZero(v % 100, 2);
		}

		return s;
	}

	/**
	 * Draws the indicator value rows for the cursor bar, or for the last bar when the cursor is
	 * outside the visible window, then the cursor line through every pane and the cursor panel.
	 */
	@Override
	protected void drawBackground(Canvas canvas) {
		int num = dayList.size();
		int offset = num - 1;
		// If the cursor is outside scrollOffset to the end, values for the last item are shown.
		// dayList must not be null here.
		if (selectedIndex >= scrollOffset && selectedIndex < num) {
			offset = selectedIndex;
		}

		// 画指标
		if (displayMode == 0) {
			setTextSize(m_paint, 10.0F);
			// ascent is negative, so this centres the text baseline between areaTop and minPriceBound.
			float drawY = (minPriceBound + areaTop - m_paint.ascent()) / 2 + m_paint.ascent()
					/ 8;
			// Overlay values are hidden in close-line mode, as in drawKLine.
			if (blockIndex != 1)
				indicatorParams.drawValue(canvas, 2 + minPrice, drawY, offset,
						(short) 2);
			float sub1Y = 0;
			// 如果存在二号图
			if (hasSecondSub) {
				// Second pane: a border at its top and subIndicator's values between it and the
				// price pane; the main indicator's row then moves below the second pane.
				m_paint.setColor(AppGlobal.gridColor);
				canvas.drawLine(0, minAmountBound, getRight() - 1, minAmountBound, m_paint);
				sub1Y = (maxPriceBound + minAmountBound - m_paint.ascent()) / 2 + m_paint.ascent() / 8;
				subIndicator.drawValue(canvas, textBounds.left + 2, sub1Y, offset,
						(short) 5);
				sub1Y = (maxAmountBound + minVolumeBound - m_paint.ascent()) / 2 + m_paint.ascent() / 8;
			} else {
				sub1Y = (maxPriceBound + minVolumeBound - m_paint.ascent()) / 2 + m_paint.ascent() / 8;

			}
			if (mainIndicator != null) {
				// tickCount, set by setChartType, is the value format used for the lower-pane
				// labels.
				mainIndicator.drawValue(canvas, 2 + minPrice, sub1Y, offset, tickCount);

			}
		}

		// The second line starts one pixel below minAmountBound so it does not cover that pane's
		// border.
		if (selectedIndex >= scrollOffset && selectedIndex < num) {
			float xLine = indexToPrice(selectedIndex - scrollOffset);
			m_paint.setColor(AppGlobal.textColor);
			m_paint.setAntiAlias(false);
			cursorVisible = true;

			canvas.drawLine(xLine, minPriceBound, xLine, maxPriceBound, m_paint);
			canvas.drawLine(xLine, minAmountBound + 1, xLine, maxAmountBound, m_paint);
			canvas.drawLine(xLine, minVolumeBound, xLine, maxVolumeBound, m_paint);

			drawInfoPanel(canvas, num);
		} else {
			cursorVisible = false;
		}

	}

	public float measureTextWidth(String text, Paint paint) {
		// Null text measures as 0.
		if (text == null) {
			return 0;
		}
		return paint.measureText(text);
	}

	/**
	 * 信息面板
	 * 
	 * @param canvas
	 */
	protected void drawInfoPanel(Canvas canvas, int num) {
		// 信息面板,cursor信息
		setTextSize(m_paint, 13);
		CDay day = dayList.elementAt(selectedIndex);
		QuoteCell qcCursor = new QuoteCell(m_paint);
		qcCursor.signed = 13;
		qcCursor.market = m_goods.m_nGoodsID;
		// The change base is the previous bar's close, or the bar's own open for the first bar.
		if (selectedIndex > 0) {
			qcCursor.base = dayList.elementAt(selectedIndex - 1).m_nClose;
		} else {
			qcCursor.base = day.m_nOpen;
		}
		// 最高
		qcCursor.type = 0;
		qcCursor.value = day.m_nHigh;
		String highString = qcCursor.getText();
		// 涨幅
		qcCursor.type = 42;
		// Change in hundredths of a percent, rounded half away from zero: base 3000 and close 3002
		// give 6.67 + 0.5, truncated to 7, and close 2998 gives -7.
		if (qcCursor.base > 0) {
			float p = (10000f * (day.m_nClose - qcCursor.base)) / qcCursor.base;
			if (p < 0) {
				p -= 0.5f;
			} else if (p > 0) {
				p += 0.5f;
			}
			qcCursor.value = (int) p;
		} else {
			qcCursor.value = 0;
		}
		String percentString = qcCursor.getText();
		qcCursor.type = 0;
		// Panel width: the price label margin plus 24, widened to fit the high price or the change
		// text plus one wide glyph.
		float iw = minPrice - textBounds.left + 24;// 信息面板预期宽度
		if (iw < measureTextWidth(highString + "测", m_paint)) {
			iw = measureTextWidth(highString + "测", m_paint);
		}
		if (iw < measureTextWidth(percentString + "测", m_paint)) {
			iw = measureTextWidth(percentString + "测", m_paint);
		}
		float x = minPrice;
		float middleX = minPrice + (maxPrice - minPrice) / 2;
		float xMouse = indexToPrice(selectedIndex - scrollOffset);
		// The panel sits on the side away from the cursor; a cursor left of centre puts it against
		// the right edge.
		if (xMouse < middleX) {
			x = maxPrice - iw - 1;
		}
		float y = minPriceBound + 1;
		int infoPanelLines = 3;
		// Six label-and-value pairs in primary mode (date, open, high, low, close, change), three
		// otherwise (date, close, change).
		if (displayMode == 0) {
			infoPanelLines = 6;
		} else {
			infoPanelLines = 3;
		}
		// XOR with 0x3a000000 changes only the alpha byte of each colour and leaves its RGB
		// untouched.
		m_paint.setAntiAlias(false);
		// 圆角矩形
		m_paint.setColor(AppGlobal.panelColor ^ 0x3a000000);
		m_paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y - 1, x + iw,
				y + (-m_paint.ascent() - 0.8f) * infoPanelLines * 2), 6, 6,
				m_paint);
		// 边框
		m_paint.setColor(AppGlobal.textColor ^ 0x3a000000);
		m_paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(new RectF(x, y - 1, x + iw - 1, y
				+ (-m_paint.ascent() - 0.8f) * infoPanelLines * 2), 6, 6,
				m_paint);
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setAntiAlias(true);

		// 日期
		y -= m_paint.ascent() - 3;
		if (chartType2 < 100) {
			AppGlobal.drawText(canvas, "日期", x + 2, y,
					android.graphics.Paint.Align.LEFT, AppGlobal.textColor, 13,
					m_paint);
		} else {
			AppGlobal.drawText(canvas, "时间", x + 2, y,
					android.graphics.Paint.Align.LEFT, AppGlobal.textColor, 13,
					m_paint);
		}

		// ascent is negative, so each step moves y down by the ascent height less 1.5; the first
		// move also added 3. Labels and their right-aligned values therefore fall on alternate
		// rows.
		y -= m_paint.ascent() + 1.5f;
		// 日期值
		AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), x + iw - 1, y,
				android.graphics.Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
		y -= m_paint.ascent() + 1.5f;
		if (displayMode == 0) {
			// 开盘
			AppGlobal.drawText(canvas, "开盘", x + 2, y,
					android.graphics.Paint.Align.LEFT, AppGlobal.textColor, 13, m_paint);
			y -= m_paint.ascent() + 1.5f;
			qcCursor.value = day.m_nOpen;
			qcCursor.draw(canvas, x + iw - 1, y,
					android.graphics.Paint.Align.RIGHT);
			y -= m_paint.ascent() + 1.5f;
			// 最高
			AppGlobal.drawText(canvas, "最高", x + 2, y,
					android.graphics.Paint.Align.LEFT, AppGlobal.textColor, 13, m_paint);
			y -= m_paint.ascent() + 1.5f;
			qcCursor.value = day.m_nHigh;
			qcCursor.draw(canvas, x + iw - 1, y,
					android.graphics.Paint.Align.RIGHT);
			y -= m_paint.ascent() + 1.5f;
			// 最低
			AppGlobal.drawText(canvas, "最低", x + 2, y,
					android.graphics.Paint.Align.LEFT, AppGlobal.textColor, 13, m_paint);
			y -= m_paint.ascent() + 1.5f;
			qcCursor.value = day.m_nLow;
			qcCursor.draw(canvas, x + iw - 1, y,
					android.graphics.Paint.Align.RIGHT);
			y -= m_paint.ascent() + 1.5f;
		}
		// 收盘
		AppGlobal.drawText(canvas, "收盘", x + 2, y,
				android.graphics.Paint.Align.LEFT, AppGlobal.textColor, 13, m_paint);
		y -= m_paint.ascent() + 1.5f;
		qcCursor.value = day.m_nClose;
		qcCursor.draw(canvas, x + iw - 1, y,
				android.graphics.Paint.Align.RIGHT);
		y -= m_paint.ascent() + 1.5f;
		// 涨幅
		AppGlobal.drawText(canvas, "涨跌幅", x + 2, y,
				android.graphics.Paint.Align.LEFT, AppGlobal.textColor, 13, m_paint);
		y -= m_paint.ascent() + 1.5f;
		// Same rounding as in the width estimate, so the drawn change matches the text that sized
		// the panel.
		qcCursor.type = 42;
		if (qcCursor.base > 0) {
			float p = (10000f * (day.m_nClose - qcCursor.base))
					/ qcCursor.base;
			if (p < 0) {
				p -= 0.5f;
			} else if (p > 0) {
				p += 0.5f;
			}
			qcCursor.value = (int) p;
		} else {
			qcCursor.value = 0;
		}
		qcCursor.draw(canvas, x + iw - 1, y,
				android.graphics.Paint.Align.RIGHT);

	}

	// 画内容
	@Override
	protected void drawContent(Canvas canvas) {
		// Draws the frame, the pane borders and five price labels (top, quarter, middle,
		// three-quarter and bottom, from priceTicks 0 to 4) right-aligned just left of minPrice,
		// then the quote panel for the current orientation.
		QuoteCell q = new QuoteCell(m_paint);
		q.signed = 10;
		q.market = m_goods.m_nGoodsID;
		q.base = m_goods.m_nClose;

		float price = minPrice - 1;
		float price2 = minPrice;

		// K线区边框
		m_paint.setColor(AppGlobal.gridColor);
		m_paint.setFlags(0);
		m_paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(new Rect((int) minPrice, textBounds.top, textBounds.right, textBounds.bottom),
				m_paint);

		// The price pane borders are skipped when chartType is 8, which has no separate panes.
		m_paint.setColor(AppGlobal.gridColor);

		// 画K线区的网格
		if (initialized && chartType != 8) {
			canvas.drawLine(price2, minPriceBound - 1, getRight() - getLeft() - 1, minPriceBound - 1,
					m_paint);
			m_paint.setColor(AppGlobal.gridColor);
			canvas.drawLine(price2, maxPriceBound + 1, getRight() - getLeft() - 1,
					maxPriceBound + 1, m_paint);

		}

		m_paint.setColor(AppGlobal.gridColor);
		// The lower pane's top line is drawn only when that pane has height.
		if (maxVolumeBound > minVolumeBound) {
			if (chartType != 8)
				canvas.drawLine(price2, minVolumeBound - 1, getRight() - getLeft() - 1,
						minVolumeBound - 1, m_paint);
		}

		// 画价格刻度
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		setTextSize(m_paint, 10.0F);

		// 0: high
		q.type = 2;
		q.value = priceTicks[0];
		q.draw(canvas, price, minPriceBound - m_paint.ascent(),
				android.graphics.Paint.Align.RIGHT);

		// 4: low
		q.value = priceTicks[4];
		q.draw(canvas, price, maxPriceBound, android.graphics.Paint.Align.RIGHT);
		// 2: middle
		if (initialized) {
			m_paint.setStyle(Paint.Style.STROKE);
		}
		// Middle line and label; with bounds 40 and 440 it sits at 240.
		float bold = (minPriceBound + maxPriceBound) / 2;
		q.value = priceTicks[2];
		q.draw(canvas, price, bold - m_paint.ascent() / 2,
				android.graphics.Paint.Align.RIGHT);
		m_paint.setFlags(0);
		m_paint.setColor(AppGlobal.gridColor);
		canvas.drawLine(minPrice, bold, getRight(), bold, m_paint);

		// 画短线
		if (!initialized) {
			// Vertical guides at half, one quarter and three quarters of the width, drawn only
			// while initialized is false.
			float xLine = (minPrice + maxPrice) / 2;
			canvas.drawLine(xLine, minPriceBound, xLine, maxPriceBound, m_paint);
			canvas.drawLine(xLine, minVolumeBound, xLine, maxVolumeBound, m_paint);
			xLine = (3 * minPrice + maxPrice) / 4;
			canvas.drawLine(xLine, minPriceBound, xLine, maxPriceBound, m_paint);
			canvas.drawLine(xLine, minVolumeBound, xLine, maxVolumeBound, m_paint);
			xLine = (minPrice + 3 * maxPrice) / 4;
			canvas.drawLine(xLine, minPriceBound, xLine, maxPriceBound, m_paint);
			canvas.drawLine(xLine, minVolumeBound, xLine, maxVolumeBound, m_paint);
		}

		// 画中间线
		float y = (minPriceBound * 3 + maxPriceBound) / 4;
		// The quarter line is (3 × minPriceBound + maxPriceBound) / 4; bounds 40 and 440 give 140,
		// and the three-quarter line sits at 340.
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// 1
		q.value = priceTicks[1];

		q.draw(canvas, price, y - m_paint.ascent() / 2,
				android.graphics.Paint.Align.RIGHT);
		m_paint.setFlags(0);
		m_paint.setColor(AppGlobal.gridColor);
		canvas.drawLine(minPrice, y, getRight(), y, m_paint);

		y = (minPriceBound + maxPriceBound * 3) / 4;
		// 3
		q.value = priceTicks[3];
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		q.draw(canvas, price, y - m_paint.ascent() / 2,
				android.graphics.Paint.Align.RIGHT);
		m_paint.setFlags(0);
		m_paint.setColor(AppGlobal.gridColor);
		canvas.drawLine(minPrice, y, getRight(), y, m_paint);

		// With an empty bounds no detail panel is drawn in either orientation.
		if (bounds.width() == 0 || bounds.height() == 0) {
			return;
		}

		// Portrait orientation gets the header panel over the title area, landscape the detail
		// panel inside bounds.
		if (CStock.instance.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			drawInfoPanel(canvas);
		} else {
			drawDetailPanel(canvas);
		}
	}

	/**
	 * volumeTicksBackup 0 labels minVolumeBound and 2 labels maxVolumeBound. 1 and the middle line are drawn only
	 * when showGrid is set.
	 */
	protected void drawIndicatorValues(Canvas canvas, QuoteCell q, float price1) {
		// 指标数字
		q.type = tickCount;
		// The goods id is set as market only for the volume indicator, which has tickCount 5.
		if (initialized) {
			if (tickCount == 5)
				q.market = m_goods.m_nGoodsID;
		}
		q.value = volumeTicksBackup[0];
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		q.draw(canvas, price1, minVolumeBound - m_paint.ascent(),
				android.graphics.Paint.Align.RIGHT);

		q.value = volumeTicksBackup[2];
		float y = maxVolumeBound;
		q.draw(canvas, price1, y, android.graphics.Paint.Align.RIGHT);

		if (showGrid) {

			y = (minVolumeBound + maxVolumeBound) / 2;
			m_paint.setFlags(0);
			m_paint.setColor(AppGlobal.gridColor);
			canvas.drawLine(minPrice, y, getRight() - 1, y, m_paint);

			q.value = volumeTicksBackup[1];
			m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);

			q.draw(canvas, price1, y - m_paint.ascent() / 2,
					android.graphics.Paint.Align.RIGHT);
		}
	}
	   /**
	    * Set to 1 for close-line mode without the overlay.
	    */
	   public void setBlockIndex(int blockIndex) {
		   this.blockIndex = blockIndex;
			}


	/** 绘制行情信息面板 */
	protected void drawInfoPanel(Canvas canvas) {
		m_nWidthLogo = 0;
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);// 抗锯齿标志位
		setTextSize(m_paint, 13);
		// The panel is split into thirds of the width: the big price centred in the first third,
		// then two columns of labels.
		int nAmountWidth = getPaddingLeft() + getWidth() / 3;
		// Row spacing that lets three text rows fill minVolume (the title height set in
		// prepareDraw) less the top margin; secondary mode fits two rows.
		float dY = (minVolume - (-m_paint.ascent()) * 3 - AppGlobal.topMargin)
				/ 3;
		if (displayMode != 0)
		dY = (minVolume - (-m_paint.ascent()) * 2 - AppGlobal.topMargin) / 2;
		float fBaseY = getPaddingTop() + AppGlobal.topMargin;
		int dwIndex = 0;
		CDay day = null;
		int max = 0;
		QuoteCell xCell = new QuoteCell(m_paint);
		if (displayMode == 0) {
			max = dayList.size();
			// Nothing is drawn without bars, or with the cursor past the end.
			if (max <= 0 || selectedIndex > max) {
				return;
			}
			dwIndex = selectedIndex;
			// Primary mode takes the last bar in either branch, so the panel shows the latest
			// figures.
			if (selectedIndex >= scrollOffset && selectedIndex < max) {
				day = dayList.elementAt(max - 1);
			} else if (max > 0) {
				day = dayList.elementAt(max - 1);
			}

	
			xCell.signed = 13;
			setTextSize(m_paint, xCell.signed);
			xCell.market = m_goods.m_nGoodsID;
			xCell.type = 0;
			if (dwIndex > 0 && max > 1)
				xCell.base = dayList.elementAt(max - 1 - 1).m_nClose;
			else if (max > 1)
				xCell.base = dayList.elementAt(max - 2).m_nClose;
			else
				xCell.base = day.m_nOpen;

			// The change base is the goods' close. A goods with no volume shows an empty day with
			// base 0, so both change values come out as 0.
			xCell.base = m_goods.m_nClose;
			if (m_goods.m_xVolume.getValue() <= 0L) {
				xCell.base = 0;
				day = new CDay();
			}

			// Price in bold, at twice the font height less 3.
			xCell.type = 2;
			xCell.value = day.m_nClose;
			xCell.signed = AppGlobal.fontHeight * 2 - 3;
			setTextSize(m_paint, xCell.signed);
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 设置粗体
			float fMarginY = -m_paint.ascent();
			xCell.draw(canvas, nAmountWidth / 2 + 10,
					fBaseY - m_paint.ascent(), Paint.Align.CENTER); // 现价

			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));// 设置非粗体
			xCell.type = 41;
			xCell.value = day.m_nClose - xCell.base;
			xCell.signed = 13;
			xCell.draw(canvas, nAmountWidth / 2 - 5, fMarginY + fBaseY
					+ maxVolume + 5, Paint.Align.RIGHT); // 涨跌

			xCell.type = 42;
			if (xCell.base > 0) {
				// Hundredths of a percent with rounding: 100000 × diff / base gives thousandths,
				// and adding or subtracting 5 before dividing by 10 rounds half away from zero;
				// base 3000 and close 3002 give (66 + 5) / 10 = 7.
				if (day.m_nClose - xCell.base > 0)
					xCell.value = (int) (100000L * (day.m_nClose - xCell.base)
							/ xCell.base + 5L) / 10;
				else if (day.m_nClose - xCell.base < 0)
					xCell.value = (int) (100000L * (day.m_nClose - xCell.base)
							/ xCell.base - 5L) / 10;
				else
					xCell.value = (int) (10000L * (day.m_nClose - xCell.base)
							/ xCell.base);
			} else {
				xCell.value = 0L;
			}
			xCell.draw(canvas, nAmountWidth / 2 + 5, fMarginY + fBaseY
					+ maxVolume + 5, Paint.Align.LEFT); // 涨跌幅



			// Left-column labels start at 1.25 thirds plus 10 and right-column labels at 2.25
			// thirds plus 10; with a third of 240 px that is 310 and 550.
			int nLeft = nAmountWidth * 5 / 4 + 10;
			int nRight = nAmountWidth * 2 + nAmountWidth / 4 + 10;
			float fRaw = fBaseY - m_paint.ascent();

			// 额
			xCell.type = 5;
			xCell.type = 6;
			// The amount comes from the goods, not from the bar.
			xCell.value = m_goods.m_xAmount.getValue();
			AppGlobal.drawText(canvas, "额: ", nLeft, fRaw, Align.LEFT,
					AppGlobal.textColor, xCell.signed, m_paint);
			xCell.draw(canvas, nAmountWidth * 2 + 10, fRaw, Align.RIGHT); 

			// 高
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 3;
			AppGlobal.drawText(canvas, "高: ", nLeft, fRaw, Align.LEFT,
					AppGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nHigh;
			xCell.draw(canvas, nAmountWidth * 2 + 10, fRaw, Align.RIGHT); // 最高

			// 低
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 4;
			AppGlobal.drawText(canvas, "低: ", nLeft, fRaw, Align.LEFT,
					AppGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nLow;
			xCell.draw(canvas, nAmountWidth * 2 + 10, fRaw, Align.RIGHT); 

			// 开
			fRaw = fBaseY - m_paint.ascent();
			// The second column starts again at the first row.
			xCell.type = 1;
			AppGlobal.drawText(canvas, "开: ", nRight, fRaw, Align.LEFT,
					AppGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nOpen;
			xCell.draw(canvas, nAmountWidth * 3, fRaw, Align.RIGHT); 

			// 收
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 0;
			AppGlobal.drawText(canvas, "收: ", nRight, fRaw, Align.LEFT,
					AppGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nClose;
			xCell.draw(canvas, getRight(), fRaw, Align.RIGHT); 

			// 日期
			fRaw -= m_paint.ascent();
			fRaw += dY;
			
			if (chartType2 < 100) {
				AppGlobal.drawText(canvas, "日: ", nRight, fRaw, Align.LEFT,
						AppGlobal.textColor, 13, m_paint);
			} else {
				AppGlobal.drawText(canvas, "时: ", nRight, fRaw, Align.LEFT,
						AppGlobal.textColor, 13, m_paint);
			}
			AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), getRight(), fRaw,
					Align.RIGHT, AppGlobal.textColor, 13, m_paint);
		} else if (displayMode != 0) {
			
			max = dayList.size();
			if (max <= 0 || selectedIndex > max) {
				return;
			}
			dwIndex = selectedIndex;
			// Secondary mode uses the cursor bar when it lies in the visible window, otherwise the
			// last bar, with the previous bar's close as base.
			if (selectedIndex >= scrollOffset && selectedIndex < max) {
				day = dayList.elementAt(dwIndex);
			} else if (max > 0) {
				day = dayList.elementAt(max - 1);
			}

			xCell.type = 2;
			xCell.value = day.m_nClose;
			xCell.signed = AppGlobal.fontHeight * 2;
			setTextSize(m_paint, xCell.signed);
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 设置粗体
			xCell.draw(canvas, nAmountWidth / 2, fBaseY - m_paint.ascent(),
					Paint.Align.CENTER); 
			QuoteCell mCell = new QuoteCell(m_paint);
			mCell.signed = 13;
			setTextSize(m_paint, mCell.signed);
			mCell.market = m_goods.m_nGoodsID;
			mCell.type = 0;
			if (dwIndex > 0)
				mCell.base = dayList.elementAt(dwIndex - 1).m_nClose;
			else
				mCell.base = day.m_nOpen;
			

			int nLeft = nAmountWidth * 5 / 4;
			float fRaw = fBaseY - m_paint.ascent();
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));// 设置非粗体
			mCell.type = 41;
			mCell.value = day.m_nClose - mCell.base;
			mCell.signed = 13;
			mCell.draw(canvas, nLeft, fRaw, Align.CENTER); 

			// 涨跌幅
			fRaw -= m_paint.ascent();
			fRaw += dY;
			mCell.type = 42;
			if (mCell.base > 0) {
				if (day.m_nClose - mCell.base > 0)
					mCell.value = (int) (100000L * (day.m_nClose - mCell.base)
							/ mCell.base + 5L) / 10;
				else if (day.m_nClose - mCell.base < 0)
					mCell.value = (int) (100000L * (day.m_nClose - mCell.base)
							/ mCell.base - 5L) / 10;
				else
					mCell.value = (int) (10000L * (day.m_nClose - mCell.base)
							/ mCell.base);
			} else {
				mCell.value = 0L;
			}
			mCell.draw(canvas, nLeft, fRaw, Align.CENTER); 

			// 量
			
			fRaw = fBaseY - m_paint.ascent();
			nLeft = nAmountWidth * 2 + 5;

			mCell.type = 5;
			mCell.market = m_goods.m_nGoodsID;
			// Volume is shown only while the volume indicator (tickCount 5) is active, otherwise
			// 0.
			if (initialized && tickCount == 5) {
				mCell.value = day.m_plInd[0];
			} else {
				mCell.value = 0L;
			}
			AppGlobal.drawText(canvas, "量: ", nLeft, fRaw, Align.LEFT,
					AppGlobal.textColor, mCell.signed, m_paint);
			mCell.draw(canvas, getRight(), fRaw, Align.RIGHT); 

			// 日期
			fRaw -= m_paint.ascent();
			fRaw += dY;
			if (chartType2 < 100)
				AppGlobal.drawText(canvas, "日期: ", nLeft, fRaw, Align.LEFT,
						AppGlobal.textColor, 13, m_paint);
			else
				AppGlobal.drawText(canvas, "时间: ", nLeft, fRaw, Align.LEFT,
						AppGlobal.textColor, 13, m_paint);
			AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), getRight(), fRaw,
					Align.RIGHT, AppGlobal.textColor, 13, m_paint);
		}
	}

	/** 绘制详细参数面板 */
	protected void drawDetailPanel(Canvas canvas) {
		m_nWidthLogo = 0;
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		int dwIndex = 0;
		CDay day = null;
		int max = 0;
		QuoteCell xCell = new QuoteCell(m_paint);
		if (displayMode == 0) {
			max = dayList.size();
			if (max <= 0 || selectedIndex > max) {
				return;
			}
			dwIndex = selectedIndex;
			if (selectedIndex >= scrollOffset && selectedIndex < max) {
			day = dayList.elementAt(max - 1);
			} else if (max > 0) {
				day = dayList.elementAt(max - 1);
			}

			xCell.signed = 13;
			setTextSize(m_paint, xCell.signed);
			xCell.market = m_goods.m_nGoodsID;
			xCell.type = 0;
			if (dwIndex > 0 && max > 1)
				xCell.base = dayList.elementAt(max - 1 - 1).m_nClose;
			else if (max > 1)
				xCell.base = dayList.elementAt(max - 2).m_nClose;
			else
				xCell.base = day.m_nOpen;

			xCell.base = m_goods.m_nClose;
			if (m_goods.m_xVolume.getValue() <= 0L) {
				xCell.base = 0;
				day = new CDay();
			}

			xCell.type = 2;
			xCell.value = day.m_nClose;
			xCell.signed = 23;
			setTextSize(m_paint, xCell.signed);
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			float fMarginY = -m_paint.ascent(); 

			// A centred column inside bounds: labels end 5 px left of the centre and values start
			// at it.
			float fBaseY = bounds.top + AppGlobal.topMargin;
			float fLeft = bounds.left + bounds.width() / 2;
			float fPriceY = fBaseY - m_paint.ascent();
			xCell.draw(canvas, fLeft, fPriceY,
					Paint.Align.CENTER); 

			setTextSize(m_paint, 13);
			// Row spacing so that seven rows under the price fill bounds in eight gaps; bounds 400
			// high with a 22 px price ascent, 12 px rows and a margin of 10 give (400 - 22 - 84 -
			// 10) / 8 = 35.5.
			float dY = (bounds.height() - fMarginY
					- (-m_paint.ascent()) * 7 - AppGlobal.topMargin) / 8;
			if (displayMode != 0)
			dY = (minVolume - (-m_paint.ascent()) * 5 - AppGlobal.topMargin) / 2;

			float fRaw = 0;
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			xCell.type = 41;
			xCell.value = day.m_nClose - xCell.base;
			xCell.signed = 13;
			fRaw = fPriceY - m_paint.ascent();
			fRaw += dY;
			xCell.draw(canvas, fLeft - 5, fRaw, Align.RIGHT); 

			xCell.type = 42;
			if (xCell.base > 0) {
				if (day.m_nClose - xCell.base > 0)
					xCell.value = (int) (100000L * (day.m_nClose - xCell.base)
							/ xCell.base + 5L) / 10;
				else if (day.m_nClose - xCell.base < 0)
					xCell.value = (int) (100000L * (day.m_nClose - xCell.base)
							/ xCell.base - 5L) / 10;
				else
					xCell.value = (int) (10000L * (day.m_nClose - xCell.base)
							/ xCell.base);
			} else {
				xCell.value = 0L;
			}
			xCell.draw(canvas, fLeft + 5, fRaw, Align.LEFT); 

			// 金额
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 6;
			xCell.value = m_goods.m_xAmount.getValue();
			
			AppGlobal.drawText(canvas, "金额: ", fLeft - 5, fRaw, Align.RIGHT,
					AppGlobal.textColor, xCell.signed, m_paint);
			xCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			// 最高
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 3;
			
			AppGlobal.drawText(canvas, "最高: ", fLeft - 5, fRaw, Align.RIGHT,
					AppGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nHigh;
			xCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			// 最低
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 4;
			
			AppGlobal.drawText(canvas, "最低: ", fLeft - 5, fRaw, Align.RIGHT,
					AppGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nLow;
			xCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			// 开
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 1;
			
			AppGlobal.drawText(canvas, "开盘: ", fLeft - 5, fRaw, Align.RIGHT,
					AppGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nOpen;
			xCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			// 收
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 0;
			
			AppGlobal.drawText(canvas, "昨收: ", fLeft - 5, fRaw, Align.RIGHT,
					AppGlobal.textColor, 13, m_paint);
			// 昨收 shows the change base, which is the goods' close.
			xCell.value = xCell.base;
			xCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			// 日期
			fRaw -= m_paint.ascent();
			fRaw += dY;
			
			if (chartType2 < 100)
				AppGlobal.drawText(canvas, "日期: ", fLeft - 5, fRaw,
						Align.RIGHT, AppGlobal.textColor, 13, m_paint);
			else
				AppGlobal.drawText(canvas, "时间: ", fLeft - 5, fRaw,
						Align.RIGHT, AppGlobal.textColor, 13, m_paint);
			AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), fLeft, fRaw,
					Align.LEFT, AppGlobal.textColor, 13, m_paint);
		} else if (displayMode != 0) {
			max = dayList.size();
			if (max <= 0 || selectedIndex > max) {
				return;
			}
			dwIndex = selectedIndex;
			if (selectedIndex >= scrollOffset && selectedIndex < max) {
				day = dayList.elementAt(dwIndex);
			} else if (max > 0) {
				day = dayList.elementAt(max - 1);
			}
			xCell.type = 2;
			xCell.value = day.m_nClose;
			xCell.signed = AppGlobal.fontHeight * 2;
			setTextSize(m_paint, xCell.signed);
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			float fBaseY = bounds.top + AppGlobal.topMargin;
			float fLeft = bounds.left + bounds.width() / 2;
			xCell.draw(canvas, fLeft, fBaseY - m_paint.ascent(),
					Paint.Align.CENTER); 
			// Five gaps for the four text rows of this mode, again using minVolume as the height.
			float dY = 0;
			if (displayMode != 0)
			dY = (minVolume - (-m_paint.ascent()) * 4 - AppGlobal.topMargin) / 5;

			QuoteCell mCell = new QuoteCell(m_paint);
			mCell.signed = 13;
			setTextSize(m_paint, mCell.signed);
			mCell.market = m_goods.m_nGoodsID;
			mCell.type = 0;
			if (dwIndex > 0)
				mCell.base = dayList.elementAt(dwIndex - 1).m_nClose;
			else
				mCell.base = day.m_nOpen;
			float fRaw = fBaseY - m_paint.ascent() + dY;
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			mCell.type = 41;
			mCell.value = day.m_nClose - mCell.base;
			mCell.signed = 13;
			mCell.draw(canvas, fLeft - 5, fRaw, Align.RIGHT); 

			fRaw -= m_paint.ascent();
			fRaw += dY;
			mCell.type = 42;
			if (mCell.base > 0) {
				if (day.m_nClose - mCell.base > 0)
					mCell.value = (int) (100000L * (day.m_nClose - mCell.base)
							/ mCell.base + 5L) / 10;
				else if (day.m_nClose - mCell.base < 0)
					mCell.value = (int) (100000L * (day.m_nClose - mCell.base)
							/ mCell.base - 5L) / 10;
				else
					mCell.value = (int) (10000L * (day.m_nClose - mCell.base)
							/ mCell.base);
			} else {
				mCell.value = 0L;
			}
			mCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			// The right-hand rows start again at the first row.
			fRaw = fBaseY - m_paint.ascent() + dY;
			mCell.market = m_goods.m_nGoodsID;
			mCell.type = 6;
			mCell.value = m_goods.m_xAmount.getValue();
			if (initialized && tickCount == 5) {
				mCell.value = day.m_plInd[0];
			} else {
				mCell.value = 0L;
			}
			AppGlobal.drawText(canvas, "金额: ", fLeft - 5, fRaw, Align.RIGHT,
					AppGlobal.textColor, mCell.signed, m_paint);
			mCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			fRaw -= m_paint.ascent();
			fRaw += dY;
			if (chartType2 < 100)
				AppGlobal.drawText(canvas, "日期: ", fLeft - 5, fRaw,
						Align.RIGHT, AppGlobal.textColor, 13, m_paint);
			else
				AppGlobal.drawText(canvas, "时间: ", fLeft - 5, fRaw,
						Align.RIGHT, AppGlobal.textColor, 13, m_paint);
			AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), fLeft, fRaw,
					Align.LEFT, AppGlobal.textColor, 13, m_paint);
		}
	}
	
	/**
	 * Ranges are rebuilt before the superclass draws, so its frame and labels use them, and the
	 * bars go on top last.
	 */
	@Override
	protected void OnDraw(Canvas canvas) {
		
		
		prepareCanvas(canvas);
		super.OnDraw(canvas);
		drawKLine(canvas);
	}
	
	/**
	 * Keeps the canvas and rebuilds the ranges for this frame.
	 */
	protected void prepareCanvas(Canvas mcanvas) {
		ViewGroup vPrice = (ViewGroup) this.getViewById(cn.galvizo.eresearch.app.android.R.id.testpricearea_his);
		canvas = mcanvas;
		refreshRanges(true);
	}

    protected void drawKLine(Canvas canvas) {
        // Candle half-width; barSpacing 8 gives 3.
        int halfWidth = barSpacing / 2 - 1;
        int size = dayList.size();
        // The slot count subtracts a 2 px margin. For example, a 302 px wide chart with barSpacing 6
        // gives 300 / 6 = 50 slots; with 120 bars, scrollOffset is 70.
        pointCount = (int) (maxPrice - 2.0F - minPrice) / barSpacing;
        this.scrollOffset = size - pointCount;
        if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        }
        m_paint.setColor(-16776961);
        m_paint.setStyle(Paint.Style.FILL);
        float lastX = -1.0F;
        float lastY = -1.0F;
        // Close of the bar just left of the window, so the secondary-mode line enters from off
        // screen.
        int lastClose = 0;
        if (this.scrollOffset > 0 && this.scrollOffset < size) {
            lastClose = dayList.elementAt(this.scrollOffset - 1).m_nClose;
        }
        // The time axis is drawn under the bars.
        drawTimeAxis(canvas, size);
        setTextSize(m_paint, AppGlobal.fontHeight);
        if (displayMode == 0) {
            // Overlay lines are skipped in close-line mode (blockIndex 1). Upper and lower
            // indicators are hidden when chartType is 8, and the lower one also needs a pane of
            // positive height.
            if (indicatorParams != null && blockIndex != 1) {
                indicatorParams.resetLabels();
                indicatorParams.drawLines(canvas, this.scrollOffset, size);
            }
            if (chartType != 8) {
                if (mainIndicator != null) {
                    mainIndicator.resetLabels();
                    mainIndicator.drawLines(canvas, this.scrollOffset, size);
                }
                if (subIndicator != null && minAmountBound < maxAmountBound) {
                    subIndicator.resetLabels();
                    subIndicator.drawLines(canvas, this.scrollOffset, size);
                }
            }
        }
        m_paint.setColor(AppGlobal.lineColor);
        setTextSize(m_paint, 13.0F);
        // first bar whose time lies past the trial end
        int testEndIndex = 0;
        for (int index = this.scrollOffset; index < size && m_goods != null; index++) {
            CDay day = dayList.elementAt(index);
            float x = indexToPrice(index - this.scrollOffset);
            // Records the first bar after a positive cutoffTime; from then on drawCandle drops
            // signal colouring.
            if (testEndIndex == 0 && dayList.elementAt(index).m_nTime > cutoffTime && cutoffTime > 0) {
                testEndIndex = index;
            }
            if (displayMode == 0) {
                if (blockIndex == 1) {
                    if (index > this.scrollOffset) {
                        drawCloseLine(canvas, dayList.elementAt(index - 1), day, indexToPrice(index - 1 - this.scrollOffset), x,
                                halfWidth, testEndIndex);
                    }
                } else {
                    // Shifts the bar 1 px right and shrinks its half-width by 1. For example,
                    // barSpacing 8 gives halfWidth 3, so the body spans 2 px on either side of x +
                    // 1.
                    drawCandle(canvas, day, x + 1.0F, halfWidth - 1, testEndIndex);
                }
            } else {
                // Secondary mode draws a close line. Its first segment starts at the previous
                // bar's close when the window is scrolled, otherwise at the point itself.
                m_paint.setAntiAlias(false);
                float y = indexToScaledPrice(day.m_nClose);
                if (lastX < 0.0F || lastY < 0.0F) {
                    if (index > this.scrollOffset) {
                        lastX = indexToPrice(index - this.scrollOffset - 1);
                        lastY = indexToScaledPrice(lastClose);
                    } else {
                        lastY = y;
                        lastX = x;
                    }
                }
                AppGlobal.drawLine(canvas, lastX, lastY, x, y, AppGlobal.lineColor, m_paint);
                lastClose = day.m_nClose;
                lastY = y;
                lastX = x;
            }
            // Info marks are drawn only while infoOnTap is enabled.
            if (day.m_info != null && infoOnTap) {
                BitmapDrawable drawable = (BitmapDrawable) getResources()
                        .getDrawable(cn.galvizo.eresearch.app.android.R.drawable.asterisk_orange);
                // The mark's y is 0.9 of the point a quarter down the main pane. For example,
                // minPriceBound 0 and maxPriceBound 200 give 50 * 0.9 = 45.
                canvas.drawBitmap(drawable.getBitmap(), x - drawable.getBitmap().getWidth() / 2,
                        (int) ((minPriceBound * 3.0F + maxPriceBound) / 4.0F * 0.9), m_paint);
            }
        }
        // The tip box starts at the bar before the first post-trial bar and runs to maxPrice,
        // covering every later bar. Message text exists only for currentChartType 2; otherwise three
        // empty strings are passed.
        if (testEndIndex > 0 && m_bOutofTest) {
            float x = indexToPrice(testEndIndex - this.scrollOffset - 1);
            String[] tips = {"", "", ""};
            if (currentChartType == 2 && selectedIndex2 == 0) {
                tips = new String[]{"特色功能已过期，请拨400-555-0100付费开通",
                        "特色功能已过期，咨询400-555-0100", "过期"};
            }
            if (selectedIndex2 == 0) {
                drawTip(canvas, tips, x, minPriceBound, maxPrice, maxPriceBound);
            }
        }
        // Paint state is reset so the zoom buttons and the cursor drawing start from known
        // settings.
        m_paint.setAntiAlias(true);
        setTextSize(m_paint, 13.0F);
        m_paint.setColor(AppGlobal.gridColor);
        m_paint.setStyle(Paint.Style.FILL);
        if (isFirstDraw) {
            drawZoomButtons(canvas);
        }
        // drawBackground, which holds the cursor panel, comes last so that it covers the bars.
        if (chartType != 8) {
            drawBackground(canvas);
        }
    }

    /**
     * Draws one bar. With selectedIndex2 0 and no trial-end bar reached, bars with a positive
     * signal use the rise colour and all others the fall colour, and signals of 1 and -1 also get
     * a B arrow under the low or an S arrow over the high. Otherwise rising bars are hollow
     * rise-colour boxes and falling bars filled fall-colour boxes. Screen y grows downward, so a
     * rising bar's closeY lies above its openY, and equal ends draw a flat line.
     */
    private void drawCandle(Canvas canvas, CDay day, float x, int halfWidth, int testEndIndex) {
        float openY = indexToScaledPrice(day.m_nOpen);
        float highY = indexToScaledPrice(day.m_nHigh);
        float lowY = indexToScaledPrice(day.m_nLow);
        float closeY = indexToScaledPrice(day.m_nClose);
        // buy/sell signal colouring with B/S marks
        if (selectedIndex2 == 0 && testEndIndex == 0) {
            if (day.m_bBS > 0) {
                if (day.m_nClose >= day.m_nOpen) {
                    if (closeY == openY) {
                        AppGlobal.drawLine(canvas, x - halfWidth, closeY, x + halfWidth, closeY, AppGlobal.riseColor, m_paint);
                    } else {
                        AppGlobal.drawRect(canvas, x - halfWidth - 1.0F, closeY, x + halfWidth, openY, AppGlobal.riseColor, m_paint);
                    }
                    AppGlobal.drawLine(canvas, x, highY, x, closeY, AppGlobal.riseColor, m_paint);
                    AppGlobal.drawLine(canvas, x, lowY, x, openY, AppGlobal.riseColor, m_paint);
                } else {
                    if (closeY > openY) {
                        AppGlobal.fillRect(canvas, x - halfWidth - 1.0F, openY, x + halfWidth, closeY, AppGlobal.fallColor, m_paint);
                    }
                    if (closeY == openY) {
                        AppGlobal.drawLine(canvas, x - halfWidth, closeY, x + halfWidth, closeY, AppGlobal.riseColor, m_paint);
                    } else {
                        AppGlobal.fillRect(canvas, x - halfWidth - 1.0F, openY, x + halfWidth, closeY, AppGlobal.riseColor, m_paint);
                    }
                    AppGlobal.drawLine(canvas, x, highY, x, openY, AppGlobal.riseColor, m_paint);
                    AppGlobal.drawLine(canvas, x, lowY, x, closeY, AppGlobal.riseColor, m_paint);
                }
            } else if (day.m_nClose >= day.m_nOpen) {
                if (closeY == openY) {
                    AppGlobal.drawLine(canvas, x - halfWidth, closeY, x + halfWidth, closeY, AppGlobal.fallColor, m_paint);
                } else {
                    AppGlobal.drawRect(canvas, x - halfWidth - 1.0F, closeY, x + halfWidth, openY, AppGlobal.fallColor, m_paint);
                }
                AppGlobal.drawLine(canvas, x, highY, x, closeY, AppGlobal.fallColor, m_paint);
                AppGlobal.drawLine(canvas, x, lowY, x, openY, AppGlobal.fallColor, m_paint);
            } else {
                if (closeY == openY) {
                    AppGlobal.drawLine(canvas, x - halfWidth, closeY, x + halfWidth, closeY, AppGlobal.fallColor, m_paint);
                } else {
                    AppGlobal.fillRect(canvas, x - halfWidth - 1.0F, openY, x + halfWidth, closeY, AppGlobal.fallColor, m_paint);
                }
                AppGlobal.drawLine(canvas, x, highY, x, openY, AppGlobal.fallColor, m_paint);
                AppGlobal.drawLine(canvas, x, lowY, x, closeY, AppGlobal.fallColor, m_paint);
            }
            m_paint.setAntiAlias(true);
            // Signals of magnitude 2 only change the colour; only 1 and -1 get the letter and
            // arrow.
            if (day.m_bBS == 1) {
                setTextSize(m_paint, AppGlobal.fontHeight);
                m_paint.setColor(AppGlobal.highlightColor);
                AppGlobal.drawSignalArrow(canvas, day.m_bBS, x, 2.0F + lowY, m_paint);
                m_paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("B", x - m_paint.measureText("B") / 2.0F, lowY - m_paint.ascent() + 5.0F, m_paint);
            } else if (day.m_bBS == -1) {
                setTextSize(m_paint, AppGlobal.fontHeight);
                m_paint.setColor(AppGlobal.fallColor);
                AppGlobal.drawSignalArrow(canvas, day.m_bBS, x, highY - 2.0F, m_paint);
                m_paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("S", x - m_paint.measureText("S") / 2.0F, m_paint.ascent() + highY + 5.0F, m_paint);
            }
            m_paint.setAntiAlias(false);
        } else {
            m_paint.setAntiAlias(false);
            if (day.m_nClose >= day.m_nOpen) {
                if (closeY == openY) {
                    AppGlobal.drawLine(canvas, x - halfWidth, closeY, x + halfWidth, closeY, AppGlobal.riseColor, m_paint);
                } else {
                    // The background fill clears the grid behind a hollow box before its outline
                    // is drawn.
                    AppGlobal.fillRect(canvas, x - halfWidth - 1.0F, closeY, x + halfWidth, openY, AppGlobal.backgroundColor, m_paint);
                    AppGlobal.drawRect(canvas, x - halfWidth - 1.0F, closeY, x + halfWidth, openY, AppGlobal.riseColor, m_paint);
                }
                AppGlobal.drawLine(canvas, x, highY, x, closeY, AppGlobal.riseColor, m_paint);
                AppGlobal.drawLine(canvas, x, lowY, x, openY, AppGlobal.riseColor, m_paint);
            } else {
                if (closeY == openY) {
                    AppGlobal.drawLine(canvas, x - halfWidth, closeY, x + halfWidth, closeY, AppGlobal.fallColor, m_paint);
                } else {
                    AppGlobal.fillRect(canvas, x - halfWidth - 1.0F, openY, halfWidth + x + 1.0F, closeY + 1.0F, AppGlobal.fallColor, m_paint);
                }
                AppGlobal.drawLine(canvas, x, highY, x, openY, AppGlobal.fallColor, m_paint);
                AppGlobal.drawLine(canvas, x, lowY, x, closeY, AppGlobal.fallColor, m_paint);
            }
        }
    }

    /**
     * Joins the previous close and the current close in the close-line colour.
     */
    private void drawCloseLine(Canvas canvas, CDay prevDay, CDay day, float prevX, float x, int halfWidth, int testEndIndex) {
        float prevY = indexToScaledPrice(prevDay.m_nClose);
        float y = indexToScaledPrice(day.m_nClose);
        m_paint.setAntiAlias(false);
        AppGlobal.drawLine(canvas, prevX, prevY, x, y, AppGlobal.closeLineColor, m_paint);
    }

    /**
     * Both buttons sit with their top at maxPriceBound, the band that OnMouseDown tests: zoom out
     * 1.5 widths and zoom in 3.5 widths from the right edge.
     */
    protected void drawZoomButtons(Canvas canvas) {
        Bitmap zoomOut = getZoomDrawable("out").getBitmap();
        canvas.drawBitmap(zoomOut, getRight() - getLeft() - zoomOut.getWidth() * 3 / 2, maxPriceBound, m_paint);
        Bitmap zoomIn = getZoomDrawable("in").getBitmap();
        canvas.drawBitmap(zoomIn, getRight() - getLeft() - zoomIn.getWidth() * 7 / 2, maxPriceBound, m_paint);
    }

    // the disabled variant is shown once the bar width hits its limit
    protected BitmapDrawable getZoomDrawable(String name) {
        // The out art switches to its disabled variant at barSpacing 12 and the in art at 4, the
        // two ends of zoom's range; null or any other name gives the normal zoomins art.
        return name == null
                ? (BitmapDrawable) getResources().getDrawable(cn.galvizo.eresearch.app.android.R.drawable.zoomins)
                : name.trim().equals("out")
                ? barSpacing == 12
                ? (BitmapDrawable) getResources().getDrawable(cn.galvizo.eresearch.app.android.R.drawable.zoomouts_un)
                : (BitmapDrawable) getResources().getDrawable(cn.galvizo.eresearch.app.android.R.drawable.zoomouts)
                : name.trim().equals("in")
                ? barSpacing == 4
                ? (BitmapDrawable) getResources().getDrawable(cn.galvizo.eresearch.app.android.R.drawable.zoomins_un)
                : (BitmapDrawable) getResources().getDrawable(cn.galvizo.eresearch.app.android.R.drawable.zoomins)
                : (BitmapDrawable) getResources().getDrawable(cn.galvizo.eresearch.app.android.R.drawable.zoomins);
    }

    /**
     * Draws an asterisk in the highlight colour centred on x, with the baseline two thirds of an
     * ascent below y, then resets the text size to 13.
     */
    protected void drawStar(Canvas canvas, float x, float y) {
        m_paint.setColor(AppGlobal.highlightColor);
        m_paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("*", x, y - m_paint.ascent() * 2.0F / 3.0F, m_paint);
        setTextSize(m_paint, 13.0F);
    }

    // draws the first of the given messages that fits into the box
    protected void drawTip(Canvas canvas, String[] tips, float left, float top, float right, float bottom) {
        // Tries the messages in order and keeps the first whose wrapped lines fit the box height.
        // If none fit, the last attempt is cleared and only the box is drawn.
        if (!hasTip && tips != null && tips.length != 0) {
            m_paint.setColor(AppGlobal.tipColor);
            setTextSize(m_paint, 13.0F);
            m_paint.setAntiAlias(true);
            m_paint.setStyle(Paint.Style.FILL);
            float lineHeight = -m_paint.ascent() + 1.0F;
            Vector<String> lines = new Vector<>();
            for (int i = 0; i < tips.length; i++) {
                // Wrapping uses maxPrice - left as the width, while the box itself spans to
                // right.
                CreateTipArray(tips[i], lines, maxPrice - left);
                // (bottom - top) / lineHeight lines fit; a 200 px box with 15 px lines holds 13.
                if (lines.size() <= (int) ((bottom - top) / lineHeight)) {
                    break;
                }
                lines.removeAllElements();
            }
            int size = lines.size();
            canvas.drawRect(left, top, right, bottom, m_paint);
            m_paint.setColor(AppGlobal.highlightColor);
            m_paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < size; i++) {
                // Lines are centred vertically: a box from 100 to 300 with two 15 px lines and
                // ascent -14 puts the baselines at 200 and 215. Each line is centred between left
                // and maxPrice.
                float y = i * lineHeight + ((top + bottom) / 2.0F - size * lineHeight / 2.0F - m_paint.ascent() + 1.0F);
                String line = lines.elementAt(i);
                if (line != null) {
                    float measureText = m_paint.measureText(line);
                    canvas.drawText(lines.elementAt(i), (maxPrice + left - measureText) / 2.0F, y, m_paint);
                }
            }
            return;
        }
    }

    /**
     * Marks each change of the date key along the bars; daily bars use m_nTime / 100 and intraday
     * bars m_nTime / 10000. A change gets a tick below the chart, grid lines through every pane
     * except at the first visible bar, and a label: group/key digits when key / 100 changes,
     * otherwise just the last two digits. So key 1230 after 1129 is labelled 12/30, and 1231 right
     * after it just 31.
     */
    protected void drawTimeAxis(Canvas canvas, int end) {
        int lastKey = 0;
        int lastGroup = 0;
        float minX = this.minPrice;
        float labelY = 0.0F;
        m_paint.setAntiAlias(true);
        int index = this.scrollOffset;
        while (index < end) {
            CDay day = dayList.elementAt(index);
            float x = indexToPrice(index - this.scrollOffset);
            int key;
            if (chartType2 < 100) {
                key = day.m_nTime / 100;
            } else {
                key = day.m_nTime / 10000;
            }
            // minX is where the last label ended. A change under that label is not marked, and
            // because lastKey then stays unchanged, it is marked at the first later bar clear of
            // the label.
            if (lastKey != key && x >= minX) {
                m_paint.setColor(AppGlobal.gridColor);
                canvas.drawLine(x, 1.0F + minAmount, x, minAmount - m_paint.ascent(), m_paint);
                if (index != this.scrollOffset) {
                    canvas.drawLine(x, minPriceBound, x, maxPriceBound, m_paint);
                    canvas.drawLine(x, minAmountBound, x, maxAmountBound, m_paint);
                    canvas.drawLine(x, minVolumeBound, x, maxVolumeBound, m_paint);
                }
                float labelX = x + 1.0F;
                int group = key / 100;
                String label;
                if (lastGroup != group) {
                    String groupText = String.valueOf(group);
                    label = new StringBuilder(String.valueOf(groupText)).append('/').append(AppGlobal.padLeftZero(key % 100, 2))
                            .toString();
                } else {
                    label = AppGlobal.padLeftZero(key % 100, 2);
                    group = lastGroup;
                }
                int labelWidth = (int) m_paint.measureText(label) + 1;
                // Labels that would spill past the right edge are pulled left to end at
                // textBounds.right.
                if (labelWidth + labelX >= textBounds.right) {
                    labelX = textBounds.right - labelWidth;
                }
                // The label row is fixed once, 3 px plus the ascent below the chart bottom.
                if (labelY == 0.0F) {
                    labelY = 3.0F + (minAmount - m_paint.ascent());
                }
                // minX becomes labelX plus the value that drawText returns, which holds back later
                // changes that would fall under this label.
                minX = AppGlobal.drawText(canvas, label, labelX, labelY, Paint.Align.LEFT, AppGlobal.labelTextColor, 10.0F, m_paint) + labelX;
                lastGroup = group;
            } else {
                key = lastKey;
            }
            index++;
            lastKey = key;
        }
    }

    /**
     * Fills a rounded rectangle with the vertical gradient from createGradient; radii follows
     * RoundRectShape's eight-value corner layout.
     */
    protected void drawRoundRect(Canvas canvas, float left, float top, float right, float bottom, float[] radii, int[] colors) {
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
        drawable.getPaint().setShader(createGradient(colors));
        drawable.draw(canvas);
    }

    /**
     * Repeating 2×2 pattern built from the four ARGB pixels in colors and tiled in both
     * directions.
     */
    protected Shader createBitmapShader() {
        int[] colors = new int[4];
        colors[0] = -65536;
        colors[1] = -16711936;
        colors[2] = -16776961;
        Bitmap bitmap = Bitmap.createBitmap(colors, 2, 2, Bitmap.Config.ARGB_8888);
        return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    /**
     * Sweep gradient centred at (150, 25) through the listed colours and back to the first one.
     */
    protected Shader createSweepShader() {
        return new SweepGradient(150.0F, 25.0F, new int[]{-65536, -16711936, -16776961, -65536}, null);
    }

    protected Shader createDefaultGradient() {
        return createGradient(new int[]{-11184811, -16777216});
    }

    /**
     * Vertical gradient over the first 25 px, held at its end colours beyond that.
     */
    protected Shader createGradient(int[] colors) {
        return new LinearGradient(0.0F, 0.0F, 0.0F, 25.0F, colors, null, Shader.TileMode.CLAMP);
    }

    @Override
    protected float indexToPrice(int index) {
        // Returns the centre of slot index. For example, minPrice 10, barSpacing 6, index 3 gives
        // 10 + 18 + 3 = 31. barSpacing / 2 is integer division.
        return minPrice + barSpacing * index + barSpacing / 2;
    }

    @Override
    protected float priceToX(float x) {
        // Inverse of indexToPrice: (31 - 3 - 10) / 6 = 3. The result is fractional between slot
        // centres.
        return (x - barSpacing / 2 - minPrice) / barSpacing;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Zoom keys zoom only while no cursor is shown (selectedIndex < 0). Every other case,
        // including the long-click call with keyCode 0 and a null event, goes to the superclass.
        return keyCode != AppGlobal.keyZoomIn && keyCode != AppGlobal.keyZoomOut || selectedIndex >= 0
                ? super.onKeyDown(keyCode, event) : zoom(keyCode);
    }

    // steps the bar width between 4 and 12; narrower bars than before need more data
    protected boolean zoom(int keyCode) {
        // Zoom keys move one step along 4, 6, 8, 10 and 12. Other keys, or widths that are not on
        // that ladder, leave the width unchanged, and the method still returns true.
        int oldWidth = barSpacing;
        if (keyCode == AppGlobal.keyZoomIn) {
            if (barSpacing == 4) {
                barSpacing = 6;
            } else if (barSpacing == 6) {
                barSpacing = 8;
            } else if (barSpacing == 8) {
                barSpacing = 10;
            } else if (barSpacing == 10) {
                barSpacing = 12;
            }
        } else if (keyCode == AppGlobal.keyZoomOut) {
            if (barSpacing == 12) {
                barSpacing = 10;
            } else if (barSpacing == 10) {
                barSpacing = 8;
            } else if (barSpacing == 8) {
                barSpacing = 6;
            } else if (barSpacing == 6) {
                barSpacing = 4;
            }
        }
        if (barSpacing != oldWidth) {
            // barWidth tracks the narrowest width used so far. Narrower bars show more of them,
            // so the received count and socket flag are reset and data is requested again.
            // Widening only relayouts.
            if (barWidth > barSpacing) {
                barWidth = barSpacing;
                subPeriodType = 0;
                m_bSocketed = false;
                RequestData();
            }
            // Ranges are rebuilt for the new window size whether or not data was requested.
            refreshRanges(false);
            invalidate();
        }
        return true;
    }

    /**
     * Empty, so a left fling does nothing in this view.
     */
    @Override
    protected void OnFlingLeft() {}

    @Override
    public boolean sendEnterKey(float x, float y) {
        // Taps from the top down to one band height plus 20 px above the chart bottom are
        // consumed; with the bottom at 600 and BAR_WIDTH 36 that is y up to 544.
        return y > 0.0F && y < minAmount - BAR_WIDTH - 20.0F ? true : super.sendEnterKey(x, y);
    }

    @Override
    public void OnInput(String text) {
        super.OnInput(text);
    }

    @Override
    public void InitData() {
        // clearValues must run before the superclass init and updateLegendVisibility after it.
        clearValues();
        super.InitData();
        updateLegendVisibility();
    }

  /**
   * Runs resetValues first. For ordinary goods it then shows the 常用 name tab and its strip; for
   * futures or HK goods it hides them, switches strips through onTabClicked on the group_name_id_1
   * view, and may change the indicator.
   */
  protected void updateLegendVisibility() {
    resetValues();
    if (!m_goods.IsGZQH() && !m_goods.IsHK()) {
      if (commonTab != null) commonTab.setVisibility(View.VISIBLE);
      if (group1Layout != null) {
        ViewParent parent = group1Layout.getParent();
        if (parent != null && parent instanceof View) ((View) parent).setVisibility(View.VISIBLE);
      }
    } else {
      if (commonTab == null) commonTab = (TextView) findViewById(R.id.group_name_id_2);
      if (commonTab != null) {
        commonTab.setVisibility(View.GONE);
        if (group1Layout != null) {
          ViewParent parent = group1Layout.getParent();
          if (parent != null && parent instanceof View) ((View) parent).setVisibility(View.GONE);
          if (mainForceTab == null) mainForceTab = (TextView) findViewById(R.id.group_name_id_1);
          onTabClicked(mainForceTab);
          // Chart type 3 is applied only when the current chart type is a main-force one.
          if (isMainForceChartType()) setChartType((byte) 3);
        }
      }
    }
  }

  /**
   * Sets barWidth to the current width, so a 720 px screen at width 8 requests 90 bars. It also
   * zeroes the first five moving-average offsets and empties dayList.
   */
  protected void clearValues() {
    int defaultWidth = barSpacing;
    barWidth = defaultWidth;
    firstMaIndex[4] = 0;
    firstMaIndex[3] = 0;
    firstMaIndex[2] = 0;
    firstMaIndex[1] = 0;
    firstMaIndex[0] = 0;
    if (dayList != null) dayList.removeAllElements();
  }

  /**
   * Unlike clearValues, this needs dayList to be non-null. The next request asks for the full
   * range; indicator start indexes go to -1 and each day's four indicator values to 0 before
   * ranges are rebuilt.
   */
  protected void resetValues() {
    subPeriodType = 0;
    firstIndIndex[3] = -1;
    firstIndIndex[2] = -1;
    firstIndIndex[1] = -1;
    firstIndIndex[0] = -1;
    dateFirstInd = 0;
    dateLastInd = 0;
    int dayCount = dayList.size();
    for (int i = 0; i < dayCount; i++) {
      CDay day = dayList.elementAt(i);
      day.m_plInd[3] = 0L; day.m_plInd[2] = 0L; day.m_plInd[1] = 0L; day.m_plInd[0] = 0L;
    }
    // Ranges are rebuilt from the zeroed values.
    refreshRanges(true);
  }

  /**
   * Width of the top price label at text size 10, which becomes minPrice, the chart's left margin;
   * before any ticks or goods exist, the superclass width is used.
   */
  @Override
  protected float measureDefaultTextWidth() {
    Paint paint = new Paint(1);
    setTextSize(paint, 10.0f);
    float defaultWidth;
    if (priceTicksBackup == null || m_goods == null) {
      defaultWidth = super.measureDefaultTextWidth();
    } else {
      QuoteCell cell = new QuoteCell(paint);
      cell.signed = 10; cell.type = 2; cell.market = m_goods.m_nGoodsID;
      cell.value = priceTicksBackup[0];
      defaultWidth = paint.measureText(cell.getText());
    }
    return defaultWidth;
  }

  /**
   * Recomputes the horizontal margins and the value ranges of the visible window, which holds the
   * last pointCount bars: with 400 px between the margins and width 8 that is 50, so of 120 bars
   * it covers 70 to 119. The price range comes from the highs and lows, and each indicator range
   * defaults to 0 to 100 when the indicator is missing or has no values.
   */
  protected void refreshRanges(boolean loadAll) {
    long volumeMax = 100L;
    long volumeMin = 0L;
    minPrice = measureDefaultTextWidth();
    maxPrice = textBounds.right;
    int dayCount = dayList.size();
    pointCount = (int) (maxPrice - minPrice + 1.0F) / barSpacing;
    int startIdx = dayCount - pointCount;
    if (startIdx < 0) startIdx = 0;
    int maxPriceVal = 0;
    int minPriceVal = 0;
    for (int i = startIdx; i < dayCount; i++) {
      CDay day = dayList.elementAt(i);
      if (i == startIdx || maxPriceVal < day.m_nHigh) maxPriceVal = day.m_nHigh;
      if (i == startIdx || minPriceVal > day.m_nLow) minPriceVal = day.m_nLow;
    }
    if (displayMode == 0) {
      indicatorParams.updateRange(startIdx, dayCount);
      // In primary mode the price range also covers the overlay, so the moving averages stay
      // inside the price pane.
      if ((indicatorParams.hasRange) &&
          (maxPriceVal < (int) indicatorParams.maxValue)) maxPriceVal = (int) indicatorParams.maxValue;
      if ((indicatorParams.hasRange) &&
          (minPriceVal > (int) indicatorParams.minValue)) minPriceVal = (int) indicatorParams.minValue;
    }
    long subMax = 100L; long subMin = 0L;
    if (subIndicator != null) {
      subIndicator.updateRange(startIdx, dayCount);
      if (subIndicator.hasRange) { subMax = subIndicator.maxValue; subMin = subIndicator.minValue; }
    }
    if (mainIndicator != null) {
      mainIndicator.updateRange(startIdx, dayCount);
      if (mainIndicator.hasRange) { volumeMax = mainIndicator.maxValue; volumeMin = mainIndicator.minValue; }
    }
    // widen a very narrow price range so the chart does not look flat
    int maxVal = maxPriceVal;
    // A range under 30 is widened only when minPriceVal × 3 / 1000 exceeds 30, that is from 10334
    // up; min 20000 with max 20010 then draws up to 20030.
    int priceRange = maxPriceVal - minPriceVal;
    if (priceRange < 30 && minPriceVal * 3 / 1000 > 30) maxVal = minPriceVal + 30;
    setPriceTicks(maxVal, minPriceVal);
    setVolumeTicks(volumeMax, volumeMin);
    setVolumeRange(subMax, subMin);
    // Measured again after the tick setters, since measureDefaultTextWidth reads priceTicksBackup.
    minPrice = measureDefaultTextWidth();
    maxPrice = textBounds.right;
  }

  /**
   * Second-pane range chosen by subIndicator's kind: 0 uses the superclass, 1 keeps a scaled range
   * with separately built ticks, and 2 uses one scaled array for both. VolumeScaleIndicator
   * inherits kind 2.
   */
  @Override
  protected void setVolumeRange(long max, long min) {
    if (subIndicator == null) {
      super.setVolumeRange(max, min);
    } else {
      switch (subIndicator.getKind()) {
        case 0: super.setVolumeRange(max, min); break;
        case 1:
          volumeRange = scaleRange(max, min);
          volumeRangeBackup = buildLongTicks(max, min);
          break;
        case 2:
          volumeRange = scaleRange(max, min);
          volumeRangeBackup = volumeRange;
      }
    }
  }

  /**
   * Lower-pane range chosen by mainIndicator's kind, with the same three cases but using
   * computeRange; kind 2 covers the volume, fund-flow, big-order, super-fund and chip indicators.
   */
  @Override
  protected void setVolumeTicks(long max, long min) {
    if (mainIndicator == null) {
      super.setVolumeTicks(max, min);
    } else {
      switch (mainIndicator.getKind()) {
        case 0: super.setVolumeTicks(max, min); break;
        case 1:
          volumeTicks = computeRange(max, min);
          volumeTicksBackup = buildLongTicks(max, min);
          break;
        case 2:
          volumeTicks = computeRange(max, min);
          volumeTicksBackup = volumeTicks;
      }
    }
  }

  /**
   * Packs indicator, period and index into one code: indicator 5, period 100 and index 1 give
   * 5100004.
   */
  @Override
  public int GetMenuItem() {
    if (selectedIndex2 == 1) {
      return currentChartType * 1000000 + chartType2 * 1000 + 4;
    }
    return currentChartType * 1000000 + chartType2 * 1000;
  }

   @Override
   public boolean ReadData(DataInputStream in, HttpResponse2 resp) {
      // Delay handed to the cache runnable posted at the end: 190500 when the reply flags more
      // data, 100000 otherwise.
      int nextInterval = 100000;

      try {
         // Header of goods id and period byte. A reply for other goods or another period is
         // ignored apart from the runnable, and m_bSocketed is left as it was.
         int goodsId = in.readInt();
         byte period = in.readByte();
         // Starts as the limited state of the previous reply. If that state changes while bars are
         // loaded, the reply counts as a full reload and the next request keeps sub-period type 0.
         boolean fullReload = limitedMode;
         if(goodsId == m_goods.m_nGoodsID && period == chartType2) {
            // Default minute step between intraday bars for each period code; daily periods do not
            // use it.
            int minutes = 1;
            switch(chartType2) {
            case 100:
               minutes = 5;
               break;
            case 101:
               minutes = 15;
               break;
            case 102:
               minutes = 30;
               break;
            case 103:
               minutes = 60;
               break;
            default:
               break;
            }

            // Flag 4 means a data body follows, 8 a header with close and name, 128 the
            // out-of-test state, 64 the limited state, 32 prices only, 16 a finished reply and 2
            // more data; 0 means there is nothing to read.
            byte flags = in.readByte();
            if(flags != 0) {
               if((flags & 4) != 0) {
                  if((flags & 8) != 0) {
                     periodType = 0;
                     // The new close and name update the goods, which also becomes the current
                     // block's goods, and the title refresh is posted to the handler.
                     m_goods.m_nClose = in.readInt();
                     m_goods.m_strName = AppGlobal.readShortLengthString(in);
                     AppContext.instance.currentBlock.m_goods = this.m_goods;
                     m_handler.post(new ChartTitleRefreshRunnable(this));
                     AppGlobal.pushRecentZjGoods(this.m_goods.m_nGoodsID, this.m_goods.m_strName);
                  }

                  if((flags & 128) != 0) {
                     m_bOutofTest = true;
                  } else {
                     m_bOutofTest = false;
                  }

                  if((flags & 64) != 0) {
                     limitedMode = true;
                  } else {
                     limitedMode = false;
                  }

                  if(this.dayList.size() > 0 && fullReload != limitedMode) {
                     fullReload = true;
                  }

                  // A cutoff time follows only when either state is set; otherwise the previous
                  // cutoffTime stays.
                  if(m_bOutofTest || limitedMode) {
                     this.cutoffTime = in.readInt();
                  }

                  // Info records of a time and a key each, kept as CInfo with empty text and
                  // copied over the goods' m_rInfo.
                  int infoCount = in.readInt();
                  Vector<CInfo> infos = new Vector<CInfo>();

                  for(int j = 0; j < infoCount; ++j) {
                     int infoTime = in.readInt();
                     long infoKey = in.readLong();
                     infos.addElement(new CInfo((short)500, this.m_goods.m_nGoodsID, infoKey, 0, infoTime, "", ""));
                  }

                  if(this.m_goods != null) {
                     this.m_goods.m_rInfo = null;
                     this.m_goods.m_rInfo = new CInfo[infoCount];
                     infos.copyInto(this.m_goods.m_rInfo);
                  }

                  int priceOnly;
                  if((flags & 32) != 0) {
                     priceOnly = 1;
                  } else {
                     priceOnly = 0;
                  }

                  // Everything from here on is bit-packed and read through the decoder.
                  BitStreamDecoder decoder = new BitStreamDecoder(in);
                  // A 1 bit means the goods' volume and amount follow, each decoded against its
                  // previous value.
                  byte hasTotals = (byte)decoder.readBits(1, true);
                  if(hasTotals == 1) {
                     this.m_goods.m_xVolume = decoder.decodeVolume(BitStreamDecoder.lookupTable05, this.m_goods.m_xVolume, false);
                     this.m_goods.m_xAmount = decoder.decodeVolume(BitStreamDecoder.lookupTable07, this.m_goods.m_xAmount, false);
                  }

                  // All start offsets are zeroed before reading, so a series whose flag bit is 0
                  // starts at bar 0.
                  int[] values = this.firstMaIndex;
                  this.firstMaIndex[4] = 0;
                  values[3] = 0;
                  values[2] = 0;
                  values[1] = 0;
                  values[0] = 0;
                  values = this.firstVolumeIndex;
                  this.firstVolumeIndex[4] = 0;
                  values[3] = 0;
                  values[2] = 0;
                  values[1] = 0;
                  values[0] = 0;
                  values = this.firstIndIndex;
                  this.firstIndIndex[3] = 0;
                  values[2] = 0;
                  values[1] = 0;
                  values[0] = 0;
                  byte indType = 0;
                  int indCount = 0;
                  // These counts must match what WriteData sent: one offset flag per overlay
                  // parameter, and one for the volume series plus one per second-pane parameter.
                  int maCount = this.indicatorParams.getParams().length;
                  // subIndicator must exist here; setChartType creates it on its first call.
                  int volumeIndCount = this.subIndicator.getParams().length + 1;
                  if(priceOnly == 0) {
                     for(int k = 0; k < maCount; ++k) {
                        if((byte)decoder.readBits(1, true) != 0) {
                           this.firstMaIndex[k] = decoder.decodeInt(BitStreamDecoder.lookupTable21, (Integer)null, false);
                        }
                     }

                     // Volume series offsets are present only when this data type check passes,
                     // the same check that adds subIndicator's parameters in WriteData and
                     // GetDataLength.
                     if(AppGlobal.isAfterCutoffCode(this.GetDataType())) {
                        for(int k = 0; k < volumeIndCount; ++k) {
                           if((byte)decoder.readBits(1, true) != 0) {
                              this.firstVolumeIndex[k] = decoder.decodeInt(BitStreamDecoder.lookupTable21, (Integer)null, false);
                           }
                        }
                     }

                     // Five bits of indicator type. A non-zero type is followed by three bits of
                     // series count less one, so 1 to 8 series.
                     indType = (byte)decoder.readBits(5, true);
                     if(indType != 0) {
                        indCount = decoder.readBits(3, true) + 1;

                        for(int k = 0; k < indCount; ++k) {
                           if((byte)decoder.readBits(1, true) != 0) {
                              this.firstIndIndex[k] = decoder.decodeInt(BitStreamDecoder.lookupTable21, (Integer)null, false);
                           }
                        }
                     }
                  }

                  // Bar count, then one bit for the price scale, 1 or 10.
                  int dayCount = decoder.decodeInt(BitStreamDecoder.lookupTable21, (Integer)null, false);
                  if(dayCount > 0) {
                     int priceScale;
                     if((byte)decoder.readBits(1, true) == 0) {
                        priceScale = 1;
                     } else {
                        priceScale = 10;
                     }

                     int[] lastMa = new int[5];
                     LongValue[] lastInd = new LongValue[5];
                     LongValue[] lastVolumeInd = new LongValue[5];
                     short minuteTime = 0;
                     int close = 0;
                     int lastDate = 0;

                     for(int i = 0; i < dayCount; ++i) {
                        CDay day = new CDay();
                        // Daily bars carry a date delta from the previous bar, converted by
                        // addDaysToDate.
                        if(this.chartType2 < 100) {
                           lastDate = decoder.decodeInt(BitStreamDecoder.lookupTable22, new Integer(lastDate), false);
                           day.m_nTime = AppGlobal.addDaysToDate(lastDate);
                        } else {
                           // Intraday bars: a new date resets the minute counter, and each bar
                           // adds either an explicit minute count (flag bit 1) or the period's
                           // step, so 5-minute bars without the flag advance 5 minutes each. The
                           // stored time is the full date less 20000000, times 10000, plus the
                           // minutes.
                           int date = decoder.decodeInt(BitStreamDecoder.lookupTable23, new Integer(lastDate), false);
                           int fullDate = AppGlobal.addDaysToDate(date);
                           if(date != lastDate) {
                              minuteTime = 0;
                           } else {
                              date = lastDate;
                           }

                           minuteTime = AppGlobal.addMinutesToTime(minuteTime,
                                 (byte)decoder.readBits(1, true) != 0
                                 ? (short)decoder.decodeInt(BitStreamDecoder.lookupTable24, (Integer)null, false) : (short)minutes);
                           day.m_nTime = (fullDate - 20000000) * 10000 + minuteTime;
                           lastDate = date;
                        }

                        // 0 marks a bar that carries prices; 1 marks a bar already held, for which
                        // only indicator values follow.
                        byte existing = (byte)decoder.readBits(1, true);
                        if(existing == 0) {
                           if(i == 0) {
                              // The first close is absolute and later ones are deltas from the
                              // previous close, all before scaling.
                              close = decoder.decodeInt(BitStreamDecoder.lookupTable15, (Integer)null, false);
                           } else {
                              close = decoder.decodeInt(BitStreamDecoder.lookupTable16, new Integer(close), false);
                           }

                           day.m_nClose = close * priceScale;
                           // Secondary mode stores closes only, so open, high and low copy the
                           // close.
                           if(this.displayMode != 0) {
                              day.m_nLow = close * priceScale;
                              day.m_nHigh = close * priceScale;
                              day.m_nOpen = close * priceScale;
                           }

                           // A sign bit, then a size bit: size 1 gives 1, size 0 gives 2, and sign
                           // 0 negates. So 1 is B, -1 is S, and ±2 only colour the bar.
                           byte bsSign = (byte)decoder.readBits(1, true);
                           byte bs = (byte)decoder.readBits(1, true);
                           if(bs == 0) {
                              day.m_bBS = 2;
                           } else {
                              day.m_bBS = 1;
                           }

                           if(bsSign == 0) {
                              day.m_bBS = (byte)(-day.m_bBS);
                           }

                           if(priceOnly == 0) {
                              // With the range bit set, high and low are decoded against the
                              // unscaled close and open against the low; without it, all four
                              // equal the close.
                              byte hasRange = (byte)decoder.readBits(1, true);
                              if(hasRange != 0) {
                                 day.m_nHigh = decoder.decodeInt(BitStreamDecoder.lookupTable17, new Integer(close), false) * priceScale;
                                 int low = decoder.decodeInt(BitStreamDecoder.lookupTable17, new Integer(close), true);
                                 day.m_nLow = low * priceScale;
                                 day.m_nOpen = decoder.decodeInt(BitStreamDecoder.lookupTable17, new Integer(low), false) * priceScale;
                              } else {
                                 int dayClose = day.m_nClose;
                                 day.m_nLow = dayClose;
                                 day.m_nHigh = dayClose;
                                 day.m_nOpen = dayClose;
                              }

                              // Overlay values: the first bar is decoded against its close, later
                              // bars against the same series' previous value.
                              for(int k = 0; k < maCount; ++k) {
                                 int ma;
                                 if(i == 0) {
                                    ma = decoder.decodeInt(BitStreamDecoder.lookupTable17, new Integer(close), false);
                                 } else {
                                    ma = decoder.decodeInt(BitStreamDecoder.lookupTable16, new Integer(lastMa[k]), false);
                                 }

                                 lastMa[k] = ma;
                                 day.m_pnMA[k] = ma * priceScale;
                              }

                              // Second-pane values for every bar: absolute on the first bar, then
                              // deltas per series.
                              if(AppGlobal.isAfterCutoffCode(this.GetDataType())) {
                                 for(int k = 0; k < volumeIndCount; ++k) {
                                    new LongValue();
                                    LongValue value;
                                    if(i == 0) {
                                       value = decoder.decodeVolume(BitStreamDecoder.lookupTable25, (LongValue)null, false);
                                       lastVolumeInd[k] = new LongValue();
                                    } else {
                                       value = decoder.decodeVolume(BitStreamDecoder.lookupTable25, lastVolumeInd[k], false);
                                    }

                                    lastVolumeInd[k] = value;
                                    day.m_plVolumeInd[k] = value.toLong();
                                 }
                              }
                           }
                        }

                        if(priceOnly == 0) {
                           // Widens the span of times that carried indicator data, which WriteData
                           // echoes back.
                           if(this.dateFirstInd == 0 || this.dateFirstInd > day.m_nTime) {
                              this.dateFirstInd = day.m_nTime;
                           }

                           if(this.dateLastInd < day.m_nTime) {
                              this.dateLastInd = day.m_nTime;
                           }

                           // Each indicator series uses the decode table chosen by indType,
                           // absolute on the first bar and a delta from the series' previous value
                           // after that.
                           for(int k = 0; k < indCount; ++k) {
                              new LongValue();
                              LongValue value;
                              if(i == 0) {
                                 if(indType == 2) {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable25, (LongValue)null, false);
                                 } else if(indType == 3) {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable28, (LongValue)null, false);
                                 } else if(indType == 7) {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable31, (LongValue)null, false);
                                 } else if(indType == 8) {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable42, (LongValue)null, false);
                                 } else if(indType == 9) {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable42, (LongValue)null, false);
                                 } else if(indType == 10 || indType == 11 || indType == 12) {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable42, (LongValue)null, false);
                                 } else {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable29, (LongValue)null, false);
                                 }

                                 lastInd[k] = new LongValue();
                              } else if(indType == 2) {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable25, lastInd[k], false);
                              } else if(indType == 3) {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable28, lastInd[k], false);
                              } else if(indType == 7) {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable32, lastInd[k], false);
                              } else if(indType == 8) {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable43, lastInd[k], false);
                              } else if(indType == 9) {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable43, lastInd[k], false);
                              } else if(indType == 10 || indType == 11 || indType == 12) {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable43, lastInd[k], false);
                              } else {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable30, lastInd[k], false);
                              }

                              day.m_plInd[k] = value.toLong();
                              lastInd[k] = value;

                              // Some series are derived here rather than sent. For type 3
                              // (MacdIndicator), series 2 is twice DIF less DEA, so 120 and 100
                              // give 40; for type 4 (KdjBlock), J is 3K - 2D, so 60 and 50 give
                              // 80. Type 22 (CciIndicator) gets fixed levels of ±100000, and types
                              // 30 and 31 get fixed guide levels when the data type check passes.
                              if(indType == 3) {
                                 day.m_plInd[2] = (day.m_plInd[0] - day.m_plInd[1]) * 2L;
                              } else if(indType == 4) {
                                 day.m_plInd[2] = 3L * day.m_plInd[0] - 2L * day.m_plInd[1];
                              } else if(indType == 22) {
                                 day.m_plInd[1] = 100000L;
                                 day.m_plInd[2] = -100000L;
                              } else if(indType == 30) {
                                 if(AppGlobal.isAfterCutoffCode(this.GetDataType())) {
                                    day.m_plInd[1] = 20000L;
                                    day.m_plInd[2] = 50000L;
                                    day.m_plInd[3] = 80000L;
                                 }
                              } else if(indType == 31 && AppGlobal.isAfterCutoffCode(this.GetDataType())) {
                                 day.m_plInd[6] = 90000L;
                                 day.m_plInd[5] = 80000L;
                                 day.m_plInd[4] = 20000L;
                                 day.m_plInd[3] = 10000L;
                              }
                           }
                        }

                        // New bars go in by time, replacing any bar with the same time.
                        if(existing == 0) {
                           this.insertDay(day);
                           continue;
                        }

                        // an already loaded day only takes the new indicator values
                        int index = this.indexOfDay(day);
                        if(index < 0) {
                           continue;
                        }

                        CDay stored = this.dayList.elementAt(index);
                        int indLength = 0;
                        if(stored.m_plInd != null) {
                           indLength = stored.m_plInd.length;
                        }

                        // Copies every indicator slot of the stored bar, overwriting its earlier
                        // values.
                        for(int k = 0; k < indLength; ++k) {
                           stored.m_plInd[k] = day.m_plInd[k];
                        }
                     }

                     int size = this.dayList.size();

                     // Attaches info records: each bar takes the first record with exactly its
                     // time, the first bar also takes the first record earlier than it, and the
                     // last bar the first record later than it.
                     for(int n = 0; n < size; ++n) {
                        CDay listDay = this.dayList.elementAt(n);
                        if(listDay != null) {
                           for(int j = 0; j < infoCount; ++j) {
                              if(this.m_goods.m_rInfo[j].m_nTime == listDay.m_nTime) {
                                 listDay.m_info = this.m_goods.m_rInfo[j];
                                 break;
                              }

                              if(n == 0 && listDay.m_nTime > this.m_goods.m_rInfo[j].m_nTime) {
                                 listDay.m_info = this.m_goods.m_rInfo[j];
                                 break;
                              }

                              if(n == size - 1 && listDay.m_nTime < this.m_goods.m_rInfo[j].m_nTime) {
                                 listDay.m_info = this.m_goods.m_rInfo[j];
                                 break;
                              }
                           }
                        }
                     }

                     // The newest close becomes the goods price.
                     CDay lastDay = this.dayList.lastElement();
                     if(lastDay != null) {
                        this.m_goods.m_nPrice = lastDay.m_nClose;
                     }
                  }
               }

               // Flag 16 ends the exchange with sub-period type 0. Otherwise the next request uses
               // type 1, or 0 after a full reload, and flag 2 asks for more data after a longer
               // delay.
               if((flags & 16) != 0) {
                  this.subPeriodType = 0;
                  resp.finished = true;
                  nextInterval = 100000;
               } else {
                  this.subPeriodType = 1;
                  if(fullReload) {
                     this.subPeriodType = 0;
                  }

                  if((flags & 2) != 0) {
                     resp.hasMore = true;
                     nextInterval = 190500;
                  } else {
                     nextInterval = 100000;
                  }
               }
            } else {
               nextInterval = 100000;
            }

            // Set only for a reply whose goods and period match.
            this.m_bSocketed = true;
         } else {
            nextInterval = 100000;
         }

         // Counts one expiry tip for slot 0 under these conditions, up to TAB_VISIBLE[0].
         if(this.m_bOutofTest && this.selectedIndex2 == 0 && this.displayMode == 0 && this.m_goods.m_isNeedShowTip && TITLE_OFFSETS[0] < TAB_VISIBLE[0] && this.currentChartType == 2) {
            ++TITLE_OFFSETS[0];
         }

         if(limitedMode && this.currentChartType >= 8 && this.m_goods.m_isNeedShowTip) {
            // Limited-mode tips count in slot currentChartType - 7, so type 9 uses slot 2.
            int tipIndex = this.currentChartType - 7;
            if(tipIndex < TITLE_OFFSETS.length && tipIndex < TAB_VISIBLE.length && TITLE_OFFSETS[tipIndex] < TAB_VISIBLE[tipIndex]) {
               ++TITLE_OFFSETS[tipIndex];
               if(this.currentChartType != 9 && this.currentChartType != 10 && this.currentChartType != 8 && this.currentChartType != 12) {
                  byte tipChartType = this.currentChartType;
               }
            }
         }
      } catch (Exception e) {
         // A decode failure returns false without posting the cache runnable.
         e.printStackTrace();
         return false;
      }

      // Posted once the reply is read, with the interval chosen above.
      m_handler.post(new HisChartCacheRunnable(this, nextInterval));
      return true;
   }

   /**
    * Request body: goods id, the two period bytes, goods volume and amount, mode, period, the
    * number of bars the screen holds at barWidth, the first and last held bar times and a zero
    * byte, 27 bytes in all. Primary mode then appends the overlay parameters, the second-pane
    * parameters when the data type check passes, the indicator type, its parameters and the
    * indicator date span. Write errors are caught and ignored.
    */
   @Override
   public void WriteData(DataOutputStream out) {
      try {
         int firstTime = 0;
         out.writeInt(this.m_goods.m_nGoodsID);
         out.writeByte(this.periodType);
         out.writeByte(this.subPeriodType);
         out.writeInt(this.m_goods.m_xVolume.toInt());
         out.writeInt(this.m_goods.m_xAmount.toInt());
         out.writeByte(this.displayMode);
         out.writeByte(this.chartType2);
         // A 720 px screen with barWidth 6 asks for 120 bars.
         out.writeShort((short)(this.getActivity().getScreenWidth() / this.barWidth));
         int lastTime;
         // An empty list sends 0 for both times.
         if(this.dayList.size() > 0) {
            firstTime = this.dayList.firstElement().m_nTime;
            lastTime = this.dayList.lastElement().m_nTime;
         } else {
            lastTime = 0;
         }

         out.writeInt(firstTime);
         out.writeInt(lastTime);
         out.writeByte(0);
         if(this.displayMode == 0) {
            this.indicatorParams.writeParams(out);
            if(AppGlobal.isAfterCutoffCode(this.GetDataType())) {
               this.subIndicator.writeParams(out);
            }

            out.writeByte(this.currentChartType);
            if(this.mainIndicator != null) {
               this.mainIndicator.writeParams(out);
            }

            out.writeInt(this.dateFirstInd);
            out.writeInt(this.dateLastInd);
         }

      } catch (Exception ignored) {
         ;
      }
   }

   /**
    * Mirrors WriteData: 27 header bytes, then in primary mode each indicator's buffer size, one
    * type byte and 8 bytes of dates. A buffer size counts a length byte plus 2 bytes per
    * parameter, so five overlay parameters add 11.
    */
   @Override
   public int GetDataLength() {
      int length = 27;
      if(this.displayMode == 0) {
         length = 27 + this.indicatorParams.getBufferSize();

         if(AppGlobal.isAfterCutoffCode(this.GetDataType())) {
            length += this.subIndicator.getBufferSize();
         }

         ++length;
         if(this.mainIndicator != null) {
            length += this.mainIndicator.getBufferSize();
         }

         length += 8;
      }

      return length;
   }

   /**
    * Fixed data type code, passed to AppGlobal.isAfterCutoffCode in ReadData, WriteData and
    * GetDataLength.
    */
   @Override
   public short GetDataType() {
      return (short)21209;
   }

    /**
     * Maps an indicator type to a new lower-pane indicator, its grid setting and tickCount, the
     * value format its labels use. Types outside 2 to 31 change nothing but still invalidate, and
     * the current type returns at once without invalidating. On a change, the global tab index
     * follows and findCurrentTab reselects the matching tab.
     */
    protected void setChartType(byte type) {
    	boolean bUpdate=true;
        // The second-pane indicator is created once and kept across type changes.
        if (subIndicator == null)
            subIndicator = new VolumeScaleIndicator();
        if (currentChartType == type)
            return;
        switch (type) {
            case 2:
                showGrid = true;
                tickCount = 5;
                mainIndicator = new VolumeIndicator();
                break;
	        case 3:
	        	showGrid = false;
	        	tickCount=-100;
	        	mainIndicator= new MacdIndicator();
	        	break;
	        case 4:
	        	showGrid = true;
	        	tickCount=-100;
	        	mainIndicator = new KdjBlock();
	        	break;
	        case 5:
	        	showGrid = true;
	        	tickCount=-100;
	        	mainIndicator =  new RsiIndicator();
	        	break;            
            case 6:
	        	showGrid = true;
	        	tickCount=-100;
	        	mainIndicator = new WrIndicator();
	            break;
            case 7:
	        	showGrid = false;
	        	tickCount=-100;
	        	mainIndicator = new VrIndicator();
	            break;
            case 8:
                showGrid = false;
                tickCount = -101;
                mainIndicator = new FundFlowIndicator();
                break;
            case 9:
                showGrid = false;
                tickCount = -102;
                mainIndicator = new FundGameIndicator();
                break;
            case 10:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new BigOrderRatioIndicator();
                break;
            case 11:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new ChipDispersionBlock();
                break;
            case 12:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new SuperFundIndicator();
                break;
            case 13:
            	showGrid = true;
            	tickCount = -103;
            	mainIndicator =  new DmiIndicator();
            	break;
            case 14:
            	showGrid = true;
            	tickCount = -103;
            	mainIndicator =  new DmaIndicator();
            	break;
            case 15:
                showGrid = true;
                tickCount = -103;
                mainIndicator = new TrixIndicator();
                break;
            case 16:
                showGrid = true;
                tickCount = -103;
                mainIndicator = new BrarIndicator();
                break;
            case 17:
                showGrid = true;
                tickCount = -103;
                mainIndicator = new CrIndicator();
                break;
            case 18:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new LineIndicator();
                break;
            case 19:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new AsiIndicator();
                break;
            case 20:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new EmvIndicator();
                break;
            case 21:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new SarIndicator();
                break;
            case 22:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new CciIndicator();
                break;
            case 23:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new RocIndicator();
                break;
            case 24:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new MtmIndicator();
                break;
            case 25:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new BollIndicator();
                break;
            case 26:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new PsyIndicator();
                break;
            case 27:
                showGrid = false;
                tickCount = -103;
            	mainIndicator = new FslBlock();
                break;                
            case 28:
                showGrid = false;
                tickCount = -103;
            	mainIndicator = new McstIndicator();
                break;  
            case 29:
                showGrid = false;
                tickCount = -100;
                mainIndicator = new AbjbIndicator();
                break;
            case 30:
                showGrid = true;
                tickCount = -103;
                mainIndicator = new DragonBlock();
                break;
            case 31:
                showGrid = true;
                tickCount = -103;
                mainIndicator = new BottomTopIndicator();
                break;
            default:
            	bUpdate=false;
        } 
        if(bUpdate){
        	currentChartType = type;
        	AppGlobal.tabIndex = currentChartType;                
        	findCurrentTab();
        }

    	postInvalidate();
	}
	    
	@Override
	protected int getItemCount() {
        return dayList.size();
	}

	@Override
	public void SetGoods(int index) {
		super.SetGoods(index);
		updateFundFlag();
	}

	@Override
	public void SetGoods(CGoods goods) {
		super.SetGoods(goods);
		updateFundFlag();
	}
	
	/**
	 * Open funds use mode 1; onFundFlagChanged runs only when the mode actually changes.
	 */
	protected void updateFundFlag() {
		byte flag=displayMode;
		displayMode = m_goods.IsOpenFund() ?  (byte)1 : (byte)0;
		if (displayMode!=flag) {
			onFundFlagChanged();
		}
	}
		
	protected void onFundFlagChanged() {

	}
	protected void onDataReset() { ; }
	
    public void clearData() {
		if (dayList != null)
			dayList.removeAllElements();
    }
    
	/**
	 * Binary search by m_nTime over the sorted list; for times 10, 20, 30, 40 and target 30 it
	 * checks position 1, then finds the target at 2. Returns -1 when the time is absent.
	 */
	public int indexOfDay(CDay day) {
		int low = 0, high = dayList.size() - 1;
		while (low <= high) {
			int mid = (low + high) / 2;
			int value = dayList.elementAt(mid).m_nTime;
			if (day.m_nTime == value)
				return mid;
			else if (day.m_nTime > value)
				low = mid + 1;
			else
				high = mid - 1;
		}
		return -1;
	}

	// replaces a day with the same time or inserts it in time order
	public int insertDay(CDay day) {
        // Checks both ends before each halving, so a time before the first bar or after the last
        // is placed at once. Inserting 30 into 10, 20, 40 fails both end checks, moves low past
        // 20, then inserts before 40 at position 2. An empty list appends and returns 0.
        int low = 0, high = dayList.size() - 1;
        if (high >= 0) {
            while (low <= high) {
                int value = dayList.elementAt(low).m_nTime;
                if (day.m_nTime == value) {
                	dayList.setElementAt(day, low);
                    return low;
                } else if (day.m_nTime < value) {
                	dayList.insertElementAt(day, low);
                    return low;
                }
                value = dayList.elementAt(high).m_nTime;
                if (day.m_nTime == value) {
                	dayList.setElementAt(day, high);
                    return high;
                } else if (day.m_nTime > value) {
                	dayList.insertElementAt(day, high + 1);
                    return high + 1;
                }
                int mid = (low + high) / 2;
                value = dayList.elementAt(mid).m_nTime;
                if (day.m_nTime == value) {
                	dayList.setElementAt(day, mid);
                    return mid;
                } else if (day.m_nTime > value) {
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
            return -1;
        }
    	dayList.addElement(day);
        return low;
    }
    /**
     * Shows a dialog of indicator names. The listener gets the parallel type array, where 资金流变 at
     * position 6 of the stock list maps to type 8. Futures and HK goods get a list without the
     * five main-force indicators.
     */
    public void showIndicatorPicker() {
    	
        CharSequence[] stockIS=new CharSequence[]{ "成交量均线", "MACD", "KDJ", "RSI", "WR", "VR",
				"资金流变", "资金博弈", "大单比率", "筹码聚散", "超级资金", "DMI",
				"DMA", "TRIX", "BRAR", "CR", "OBV", "ASI", "EMV", "CCI", "ROC",
				"MTM", "PSY", "SAR", 
				"BOLL", "FSL", "ABJB", "LTSH", "QSDD"
				};
        
        byte[] stockValue = new byte[] {2,
				3, 4, 5, 6, 7,
				8, 9, 10, 11, 12, 13,
				14, 15, 16, 17, 18,
				19, 20, 22, 23, 24,
	  		 	26, 21, 25, 27,
	  		 	29 
				,30 
				,31
                };

        CharSequence[] futureIS=new CharSequence[]{ "成交量均线", "MACD", "KDJ", "RSI", "WR", "VR",
			    "DMI","DMA","TRIX","BRAR","CR","OBV",
			    "ASI","EMV","CCI","ROC","MTM",
				"PSY","SAR", "BOLL", "FSL" ,
				"ABJB" 
				,"LTSH" 
				,"QSDD"};

        byte[] futureV = new byte[] {2,
                3, 4, 5, 6, 7,
   				13, 14, 15, 16, 17, 18,
   				19, 20, 22, 23, 24,
	  		 	26, 21, 25, 27,
	  		 	29 
				,30 
				,31
                };

        int flag = ( m_goods.IsGZQH() || m_goods.IsHK())? 1 : 0;
    	CharSequence[] items= flag!=0 ? futureIS : stockIS;
    	byte[] values = flag!=0 ? futureV : stockValue;
    	
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        builder.setTitle("切换指标");
        builder.setItems(items,  new ChartPeriodDialogListener(this, values) );
        builder.create().show();
    }

    /**
     * A new group re-reads the overlay parameters and their labels.
     */
    public void resetIndicatorParams() { 
    	indicatorParams= new IndicatorGroup();
    	if ( currentChartType==2 )
    		setChartType((byte) 2);
    }

	/**
	 * Raises max by 15% of the span; long += float truncates, so 0 to 1000 becomes 0 to 1149.
	 */
	protected long[] scaleRange(long max, long min) {
		float d = (max - min) * 0.14999998f; 
		max += d;
		return buildLongTicks(max, min);
	}
	/**
	 * A range starting at 0 grows upward only; other ranges grow by 7.5% at each end, truncated
	 * toward zero, so -200 to 800 becomes -274 to 874.
	 */
	protected long[] computeRange(long max, long min) {
		float d = (max - min) * 0.14999998f;
		if (min==0 || ( (int)(min-0f) == 0 && (int)(max - 0f) != 0)){
			max +=d;
		}else{
			max += (d/2);
			min -= (d/2);
		}
		return buildLongTicks(max, min);
	}
	

	@Override
	public float getTitleWidth() {
		return -1;
	}
	@Override
	public float getBarHeight() {
		return -1;
	}

	public int getChartType() {
		return chartType;
	}
	/**
	 * Sets the layout switch chartType, not the indicator type.
	 */
	public void setChartTypeValue(int bw) {
		this.chartType = bw;

	}

    /**
     * Base for every indicator, one object per pane. It draws seriesCount series of long values
     * from each CDay's m_plInd, starting at the offsets in firstIndIndex, through the superclass's
     * lower-pane scale. Subclasses change the data source, offsets, scale, colours, labels and the
     * parameters they send.
     */
    class IndicatorBase 
    {
    	/**
    	 * Values that getKind returns; setVolumeTicks and setVolumeRange pick how to build ticks
    	 * from them.
    	 */
    	public static final int KIND_MAIN=0;
    	public static final int KIND_SUB=1;
    	public static final int KIND_THIRD=2;

    	/**
    	 * Number of series drawn and labelled; labels holds at most 7.
    	 */
    	int seriesCount = 0;
    	/**
    	 * Position of this indicator's parameters in AppGlobal.indexParamList; for a position
    	 * outside the list, getParams builds an item instead.
    	 */
    	int paramIndex=-1;
    	
        /**
         * Range of the visible window, set by updateRange; hasRange stays false when no series had
         * a value.
         */
        long maxValue = 0, minValue = 0;
    	boolean hasRange = false;
    	
        String title = "";
        String[] labels = new String[7];

        boolean warningDrawn=false;

        public int  getKind(){
        	return KIND_MAIN;
        }
    	
        long valueAt(int index, int series) {
            return dayList.elementAt(index).m_plInd[series];
        }

        int getStartIndex(int series) {
            return firstIndIndex[series];
        }

        /**
         * One length byte plus 2 per parameter, the bytes that writeShorts writes; 3 parameters
         * give 7.
         */
        int getBufferSize() {
            return getParams().length * 2 + 1;
        }

        void resetLabels() {
        }

        /**
         * Writes nothing here; subclasses send their parameters.
         */
        void writeParams(DataOutputStream d) {
        }

        /**
         * Lower-pane scale from the superclass; the overlay, second-pane and clamped indicators
         * override it.
         */
        float toY(long value) {
            return volumeToY(value);
        }

        /**
         * Draws each series in the global line colour at its position.
         */
        void drawLines(Canvas canvas, int start, int end) {
            for (int series = 0; series < seriesCount; ++series)
            	drawLine(canvas, series, start, end, AppGlobal.lineColors[series]);
        }

        // marks the first bar after the cutoff time with an expiry tip
        void drawWarning(Canvas canvas, int start, int end) {
        	// The first bar past a positive cutoff gets a tip box over the lower pane, starting
        	// one slot before it. Only indicator types above 7 show it, and a match at position 0
        	// counts as none.
        	warningDrawn=false;
            int index = 0;
            for (int i = start; i < end; i++) {
                index = index == 0 && dayList.elementAt(i).m_nTime > cutoffTime && cutoffTime>0 ? i:index;
            }
            
            if (index > 0 && !warningDrawn){
            	warningDrawn=true;
            	float x=indexToPrice(index - start - 1 );
            	if(currentChartType>7 )
            		drawTip(canvas, new String[]{"特色功能已过期，咨询400-555-0100","过期"}, x, minVolumeBound, maxPrice, 1.0f + maxVolumeBound);
            }
        }

        void drawValue(Canvas canvas, float x, float y, int pos, short type) {
        	drawLabels(canvas, x, y, pos, type, AppGlobal.lineColors);
        }

        /**
         * Draws the title, then for each series whose start offset is at most pos, its label
         * followed by the value at pos formatted (0 when pos is outside the list). A series with
         * offset -1 still shows its label without a value. Entries are spaced by maxVolume / 5, a
         * fifth of the small text height.
         */
        void drawLabels(Canvas canvas, float x, float y, int pos, short type, int[] colors) {

        	AppGlobal.drawText(canvas,title, x, y, Paint.Align.LEFT,AppGlobal.titleColor, 10.0f, m_paint );
        	x += m_paint.measureText(title);

        	QuoteCell sc=new QuoteCell(m_paint);
        	sc.signed=10;
        	sc.market=m_goods.m_nGoodsID;
        	sc.base=m_goods.m_nClose;
        	sc.type=type;
        	
            int size = dayList.size();
            
            for (int series = 0; series < seriesCount; ++series){
            	int index=getStartIndex(series);
            	if (pos >= index){
	            	String text = labels[series];
	            	if (index >= 0){
	                    long value=0;
	                    if(pos>=0 && pos<size) value=valueAt(pos, series);
	                    sc.value=value;
	            		text+=sc.getText();
	            	}
	            	if (text == null)
	            		continue;
	            	
            		int color = Color.WHITE;
            		if(series<colors.length) color=colors[series];
	                AppGlobal.drawText(canvas,text, x, y, Paint.Align.LEFT,color,10.0f,m_paint);
	                x += m_paint.measureText(text) + maxVolume / 5.0f;
            	}	            
            }
        }

        /**
         * Joins the points of one series across the window from its start offset. When the window
         * opens after that offset, the first segment begins at the previous, off-window bar; zero
         * values after the cutoff are skipped, and the next point joins back to the last one
         * drawn.
         */
        void drawLine(Canvas canvas, int series, int start, int end, int color) {
            int index = getStartIndex(series);
            if (index < 0)
                return;
            float x0=-1f, y0=-1f;
            m_paint.setAntiAlias(false);
            m_paint.setColor(color);
            for (int i = start; i < end; i++) {
                if (i < index) continue;
                float x = 0, y = 0;
                 x = indexToPrice(i - start);
                 long value = valueAt(i, series);
                 y= toY(value);
                 // skip empty values after the cutoff time
                 if (value == 0 && dayList.elementAt(i).m_nTime > cutoffTime && cutoffTime>0)
                     continue;
                 if (x0 < 0 || y0< 0){
                	 if(i-start>0 && i>index){
	                     x0 = indexToPrice(i - start - 1);
	                     y0 = toY(valueAt(i - 1, series));
                	 }else{
                		 x0=x;y0=y;
                	 }
                 }
                
                canvas.drawLine(x0, y0, x, y, m_paint);
                x0 = x;
                y0 = y;
            }
        }

        
        /**
         * Draws series 0 as volume bars coloured by their price bar: rising bars hollow in the
         * rise colour, falling bars filled in the fall colour, and a bar under 1 px high as a flat
         * rectangle on the zero line.
         */
        void drawCandles(Canvas canvas, int series, int start, int end) {

            int index = getStartIndex(series);
            if (index < 0)
                return;            
            // Half the candle width on each side of the centre. For example, a barSpacing of 10
            // gives 4 px each side.
            int dataIndex = CBlockHisChart.this.barSpacing / 2 - 1;
            float y2 = toY(0) + 1;
            for (int i = start; i < end; i++) {
                CDay day = dayList.elementAt(i);
                float x = indexToPrice(i - start);
                float y = toY(valueAt(i, series));                               
                if(day.m_nClose>=day.m_nOpen){
	                if(Math.abs(y-y2)<1){
	                	AppGlobal.drawRect(canvas , x - dataIndex, y2, x + dataIndex,y2,AppGlobal.riseColor,m_paint);
	                }else	                
	                	AppGlobal.strokeRect(canvas, x - dataIndex-.5f, y, x + dataIndex, y2, AppGlobal.riseColor , m_paint);
                }else{
 	                if(Math.abs(y-y2)<1)
	                	AppGlobal.drawRect(canvas , x - dataIndex, y2, x + dataIndex+1,y2+1,AppGlobal.fallColor,m_paint);
 	                else
	                	AppGlobal.fillRect(canvas, x-dataIndex-1 , y, x + dataIndex, y2+1, AppGlobal.fallColor , m_paint);
                }
 	                
            }
        }
        
        /**
         * Draws each value as a vertical line from zero, in the rise colour for 0 and above and in
         * the fall colour below.
         */
        void drawBars(Canvas canvas, int series, int start, int end) {
            int index = getStartIndex(series);
            if (index < 0)
                return;
            float y2 = toY(0);
            for (int i = start; i < end; i++) {
                long value = valueAt(i, series);
                float x = indexToPrice(i - start);
                float y = toY(value);
                if (value >= 0) {
                    m_paint.setColor(AppGlobal.riseColor);
                } else {
                    m_paint.setColor(AppGlobal.fallColor);
                }
                canvas.drawLine(x, y2, x, y, m_paint);                
            }
        }

        /**
         * Collects min and max over every series that has a start offset, then makes a range that
         * crosses zero symmetric: max 500 and min -200 give -501 to 500, and max 100 and min -300
         * give -300 to 301.
         */
        void updateRange(int start, int end) {
            hasRange = false;
            for (int series = 0; series < seriesCount; ++series){
            	if(getStartIndex(series)>=0)
            		updateMinMax(series, start, end);
            }
            // make the range symmetric around zero when it spans negative values
            long abs1 = Math.abs(maxValue);
            long abs2 = Math.abs(minValue);
            long max = abs1 > abs2 ? abs1 : abs2;
            if (max == abs1) {
                if (minValue < 0) {
                    minValue = -max - 1;
                }
            } else {
                if (maxValue > 0) {
                    maxValue = abs2 + 1;
                }
            }
        }

        /**
         * Skips bars before the start offset; the first value counted seeds both ends.
         */
        void updateMinMax(int series, int start, int end) {
            for (; start < end; ++start) {
                if (start < getStartIndex(series)){

                    continue;
                }
                long pl = valueAt(start, series);
                if (!hasRange) {
                    minValue = maxValue = pl;
                    hasRange = true;
                } else {
                    if (maxValue < pl)
                        maxValue = pl;
                    if (minValue > pl)
                        minValue = pl;
                }
            }
        }

        /**
         * Writes the count as one byte, then each value as 2 big-endian bytes, so {12, 26, 9}
         * takes 7 bytes; a null array writes only the 0 count.
         */
        void writeShorts(DataOutputStream os, short[] value) {
            try {
                int len = value == null ? 0 : value.length;
                os.writeByte((byte) len);
                for (int i = 0; i < len; ++i){
                    os.writeShort(value[i]);
                }
            } catch (IOException e) {
            }
        }

        // support short values only
        short[] getParams() {
        	
        	// The array length is the item's declared count, filled from its values up to the
        	// shorter of the two lengths and cast to short; missing values stay 0, and a null item
        	// gives an empty array.
        	YmIndParams i;
        	short[] nIndValues=new short[]{};

        	if(paramIndex>=0 && paramIndex<AppGlobal.indexParamList.size()){
            	i=AppGlobal.indexParamList.elementAt(paramIndex);
        	}else{
        		i=AppGlobal.buildIndexParamItem(AppGlobal.indexParamList, paramIndex);
        	}
        	
        	if(i!=null){
                nIndValues=new short[i.getM_nIndNum()];
                int[] m_npIndValues = i.getM_npIndValues();
                for(int k=0;k<nIndValues.length && k<m_npIndValues.length;k++){
                	nIndValues[k]=(short)m_npIndValues[k];
                }        		
        	}

            return nIndValues;
        }

        /**
         * Joins with commas, so {12, 26, 9} gives 12,26,9.
         */
        String joinParams(short[] p) {
            String ret = "";
            for (int i = 0; i < p.length; ++i){
                ret += p[i];
                if (i != p.length-1)
                    ret += ",";
            }               
            return ret;
        }
    }

    /**
     * One OBV line with no parameters: the request carries a single 0 byte, matching the buffer
     * size of 1.
     */
    class LineIndicator extends IndicatorBase {
        {
            hasRange = true;
            seriesCount = 1;
            title = "OBV ";
            labels[0] = "OBV=";
        }

        @Override
        int getBufferSize() {
            return 1;
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                dos.writeByte(0);
            } catch (Exception ignored) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            // Draws with colour -1.
            drawLine(canvas, 0, startBar, endBar, -1);
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int i, short type) {
            drawLabels(canvas, x, y, i, type, new int[]{-1});
        }
    }

	/**
	 * Moving-average overlay. The series count and labels come from the overlay parameters when
	 * the group is built, so a parameter change needs a new group. Values come from m_pnMA,
	 * offsets from firstMaIndex, and y from the price scale.
	 */
	class IndicatorGroup extends IndicatorBase {
		{
			paramIndex = 0;
			seriesCount = getParams().length;
			resetLabels();
		}
		@Override
		void resetLabels() {
			title = "MA ";
			short[] ps = getParams();
			for(int i=0; i<ps.length; i++)
			{
				if ( i < labels.length )
					labels[i] = ps[i] + "=";
			}
		}
		@Override
		long valueAt(int volume, int i) {
			// volume is the bar position here and i the series.
			return dayList.elementAt(volume).m_pnMA[i];
		}
		@Override
		int getStartIndex(int series) {
			// Series beyond the offset array start at bar 0.
			if ( series < firstMaIndex.length && series >= 0 )
				return firstMaIndex[series]; 
			else 
				return 0;
		}
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, getParams());
			} catch (Exception ex) {
			}
		}
		@Override
		int getBufferSize() { 
			return getParams().length * 2 + 1; 
		}
		@Override
		float toY(long v) {
			return indexToScaledPrice((int)v);
		}
		/**
		 * Shows the title and the parameter list in brackets, with labels stripped of their = and
		 * no values, e.g. MA ( 5 , 10 , 20 ), with gaps of maxVolume / 10.
		 */
		@Override
		void drawLabels(Canvas canvas, float x, float y, int cur, short type, int[] colors) {
			// draw title
			float fx = x;
			AppGlobal.drawText(canvas, title, x, y, Align.LEFT, grayDeepColor, 10, m_paint);
			fx += m_paint.measureText(title);
			QuoteCell sc = new QuoteCell(m_paint);
			sc.signed = 10;
			sc.market = m_goods.m_nGoodsID;
			sc.base = m_goods.m_nClose;
			sc.type = type;
			dayList.size();
			float gap = maxVolume / 10.0F;
			for(int i=0; i<seriesCount; i++)
			{
				if ( cur < getStartIndex(i) ) continue;
				String label = labels[i];
				if ( label == null ) continue;
				int color = -1;
				if ( label.contains("=") )
					label = label.substring(0, label.indexOf("="));
				
				if ( i < colors.length )
					color = colors[i];
				if ( i == 0 ) {
					// "("
					AppGlobal.drawText(canvas, "(", fx, y, Align.LEFT, grayDeepColor, 10, m_paint);
					fx += m_paint.measureText("(") + gap;
					AppGlobal.drawText(canvas, label, fx, y, Align.LEFT, color, 10, m_paint);
					fx += m_paint.measureText(label) + gap;
					// comma
					AppGlobal.drawText(canvas, ",", fx, y, Align.LEFT, grayDeepColor, 10, m_paint);
					fx += m_paint.measureText(",") + gap;
						
				} else if ( i == seriesCount - 1 ) {
					AppGlobal.drawText(canvas, label, fx, y, Align.LEFT, color, 10, m_paint);
					fx += m_paint.measureText(label) + gap;
					// ")"
					AppGlobal.drawText(canvas, ")", fx, y, Align.LEFT, grayDeepColor, 10, m_paint);
				} else {
					AppGlobal.drawText(canvas, label, fx, y, Align.LEFT, color, 10, m_paint);
					fx += m_paint.measureText(label) + gap;
					// comma
					AppGlobal.drawText(canvas, ",", fx, y, Align.LEFT, grayDeepColor, 10, m_paint);
					fx += m_paint.measureText(",") + gap;
				}
			}
		}
	}
	
	/**
	 * Three lines in fixed colours for MID, UPPER and LOWER.
	 */
	class BollIndicator extends IndicatorBase {
        BollIndicator() {
            seriesCount = 3;
            paramIndex=20;
            title = "BOLL ";
            labels[0]="MID";
            labels[1]="UPPER";
            labels[2]="LOWER";
        }

        @Override
        void writeParams(DataOutputStream d) {
            try {
            	writeShorts(d,getParams());
            } catch (Exception ex) {}
        }

        @Override
        void drawLines(Canvas canvas, int start, int end) {
            int[] ary = { Color.WHITE, Color.YELLOW, 0xFFFF60FF };

            for (int series = 0; series< (seriesCount) ; series++){
            	drawLine(canvas, series, start, end, ary[series]);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int pos, short type) {
            int[] ary = { Color.WHITE, Color.YELLOW, 0xFFFF60FF };
            drawLabels(canvas, x, y, pos, type, ary);
        }
    }
	
	/**
	 * Four series drawn with DmiIndicator's colours.
	 */
	class CrIndicator extends DmiIndicator {
        CrIndicator() {
            hasRange = true;
            seriesCount = 4;
            paramIndex = 13;
            title = "CR("+joinParams(getParams())+")";
            labels[0] = "CR";
            labels[1] = "MA1";
            labels[2] = "MA2";
            labels[3] = "MA3";
        }

        @Override
        void resetLabels() {
            title = "CR("+joinParams(getParams())+")";
            labels[0] = "CR";
            labels[1] = "MA1";
            labels[2] = "MA2";
            labels[3] = "MA3";
        }
        @Override
        void writeParams(DataOutputStream d) {
            try {
                writeShorts(d, getParams());
            } catch (Exception ex) {}
        }
    }
	
	/**
	 * Two series drawn with DmaIndicator's two colours.
	 */
	class EmvIndicator extends DmaIndicator {
        EmvIndicator() {
            hasRange = true;
            seriesCount = 2;
            paramIndex = 14;
            title = "EMV("+joinParams(getParams())+")";
            labels[0]="EMV=";
            labels[1]="EMVA=";
        }

        @Override
        void resetLabels() {
            title = "EMV("+joinParams(getParams())+")";
        }
        @Override
        void writeParams(DataOutputStream d) {
            try {
                writeShorts(d, getParams());
            } catch (Exception ex) {}
        }
    }
	
	/**
	 * Two series drawn with DmaIndicator's two colours.
	 */
	class BrarIndicator extends DmaIndicator {
        BrarIndicator() {
            hasRange = true;
            seriesCount = 2;
            paramIndex = 12;
            title = "BRAR("+joinParams(getParams())+")";
            labels[0]="AR=";
            labels[1]="BR=";
        }

        @Override
        void resetLabels() {
            title = "BRAR("+joinParams(getParams())+")";
        }

        @Override
        void writeParams(DataOutputStream d) {
            try {
                writeShorts(d, getParams());
            } catch (Exception ex) {}
        }
    }
	
	/**
	 * Two series in fixed colours; subclasses with seriesCount 2 reuse these arrays, which hold
	 * only two entries.
	 */
	class DmaIndicator extends IndicatorBase {
        DmaIndicator() {
            hasRange = true;
            seriesCount = 2;
            paramIndex=10;
            title = "DMA("+joinParams(getParams())+")";
            labels[0] = "DDD=";
            labels[1] = "AMA=";
        }

        @Override
        void resetLabels() {
            title = "DMA("+joinParams(getParams())+")";
        }

        @Override
        void writeParams(DataOutputStream d) {
        	try {
        		writeShorts(d, getParams());
        	} catch (Exception ex) {}
        }

        @Override
        void drawLines(Canvas canvas, int start, int end) {
            int[] advColors = new int[2];
            advColors[0]=Color.WHITE;
            advColors[1]=Color.YELLOW;
            
            for (int series = 0; series< (seriesCount) ; series++){
            	drawLine(canvas, series, start, end, advColors[series]);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int pos, short type) {
            int[] advColors = new int[2];
            advColors[0]=Color.WHITE;
            advColors[1]=Color.YELLOW;
            
            drawLabels(canvas, x, y, pos, type, advColors);
        }
    }

	/**
	 * Four series in AppGlobal.dmiColors, with a fixed four-colour array for the labels.
	 */
	class DmiIndicator extends IndicatorBase {

		DmiIndicator() {
			this.hasRange = true;
			this.seriesCount = 4;
			this.paramIndex = 9;
			this.title = "DMI(" + joinParams(getParams()) + ")";
			this.labels[0] = "PDI";
			this.labels[1] = "MDI";
			this.labels[2] = "ADX";
			this.labels[3] = "ADXR";
		}

		@Override
		void resetLabels() {
			this.title = "DMI(" + joinParams(getParams()) + ")";
		}

		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void drawLines(Canvas c, int count, int showPoints) {
			for (int i = 0; i < this.seriesCount; ++i) {
				this.drawLine(c, i, count, showPoints, AppGlobal.dmiColors[i]);
			}

		}

		@Override
		void drawValue(Canvas c, float x, float y, int next, short data) {
			int[] colors = new int[] { -1, -256, -40705, -40864 };
			this.drawLabels(c, x, y, next, data, colors);
		}

	}

    /**
     * A single line that sends LineIndicator's one zero byte.
     */
    class AsiIndicator extends LineIndicator {
        AsiIndicator() {
            hasRange = true;
            seriesCount = 1;
            title = "ASI ";
            labels[0] = "ASI=";
        }
    }

	/**
	 * Series 0 as bars and series 1 as a line; drawValue is inherited from SuperFundIndicator.
	 */
	class ChipDispersionBlock extends SuperFundIndicator {
		ChipDispersionBlock() {
			super();
			this.hasRange = true;
			this.seriesCount = 2;
			resetLabels();
		}

		@Override
		public int getKind() {
			return 2;
		}

		@Override
		void resetLabels() {
			this.title = "筹码聚散";
			this.labels[0] = "　聚散程度";
			this.labels[1] = "聚散方向";
		}

		@Override
		void drawLines(Canvas canvas, int startIndex, int endIndex) {
			drawBars(canvas, 0, startIndex, endIndex);
			drawLine(canvas, 1, startIndex, endIndex, AppGlobal.lineColors[1]);
			
			// The tip is drawn only in limited mode.
			if(limitedMode){
				drawWarning(canvas, startIndex, endIndex);
			}
		}
	}

	protected class LongClickHandler implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
			CBlockHisChart.this.onKeyDown(0, null);
			return true;
		}
	}

	class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onTabClicked(view);
		}
	}

	/**
	 * One series labelled by its first parameter. The range is fixed whatever the data, with
	 * maxValue 0 and minValue 100000.
	 */
	class WrIndicator extends IndicatorBase {
		WrIndicator() {
			this.seriesCount = 1;
			this.paramIndex = 5;
			this.title = "WR ";
			this.labels[0] = new StringBuilder(String.valueOf(String.valueOf(getParams()[0]))).append('=').toString();
		}

		@Override
		void resetLabels() {
			this.labels[0] = new StringBuilder(String.valueOf(String.valueOf(getParams()[0]))).append('=').toString();
		}

		@Override
		void writeParams(DataOutputStream outputStream) {
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void updateRange(int startIndex, int endIndex) {
			this.hasRange = true;
			this.maxValue = 0;
			this.minValue = 100000;
		}
	}

	/**
	 * scrollOnSelect is off during the load, so the findCurrentTab run by setChartType does not
	 * select and scroll the tab a second time.
	 */
	public class RefreshClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			CBlockHisChart.this.selectTabView(view);
			CBlockHisChart.this.scrollOnSelect = false;
			CBlockHisChart.this.loadDataWithProgress();
			CBlockHisChart.this.scrollOnSelect = true;
		}
	}

    /**
     * Two series with a fixed title.
     */
    class MtmIndicator extends DmaIndicator {
        {
            hasRange = true;
            seriesCount = 2;
            paramIndex = 17;
            title = "MTM ";
            labels[0] = "MTM=";
            labels[1] = "MTMMA=";
        }

        @Override
        void resetLabels() {
            title = "MTM ";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }
    }

	/**
	 * One series labelled by its first parameter, so at least one parameter is needed.
	 */
	class VrIndicator extends IndicatorBase {
		VrIndicator() {
			this.seriesCount = 1;
			this.paramIndex = 6;
			this.title = "VR ";
			this.labels[0] = new StringBuilder(String.valueOf(String.valueOf(getParams()[0]))).append('=').toString();
		}

		@Override
		void resetLabels() {
			this.labels[0] = new StringBuilder(String.valueOf(String.valueOf(getParams()[0]))).append('=').toString();
		}

		@Override
		void writeParams(DataOutputStream outputStream) {
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}
	}

    /**
     * One MCST line that sends the same single zero byte as LineIndicator.
     */
    class McstIndicator extends LineIndicator{
    	McstIndicator(){
    		hasRange=true;
    		seriesCount=1;
    		title="MCST ";
    		labels[0]="MCST=";
    	}

        @Override
        int getBufferSize() {
            return 1;
        }

        @Override
        void writeParams(DataOutputStream d) {
            try {
                d.writeByte(0);
            } catch (Exception ex) {}
        }
    }

    /**
     * Five labelled series with parameters; series beyond the offset array count as starting at 0.
     */
    class AbjbIndicator extends IndicatorBase {
        {
            paramIndex = 21;
            seriesCount = 5;
            resetLabels();
        }

        @Override
        void resetLabels() {
            title = "ABJB";
            String[] names = {"现", "顶", "卖", "买", "底"};
            for (int i = 0; i < names.length; i++) {
                if (i < labels.length) {
                    labels[i] = names[i] + '=';
                }
            }
        }

        @Override
        long valueAt(int index, int series) {
            return CBlockHisChart.this.dayList.elementAt(index).m_plInd[series];
        }

        @Override
        int getStartIndex(int series) {
            return series < CBlockHisChart.this.firstIndIndex.length && series >= 0
                    ? CBlockHisChart.this.firstIndIndex[series] : 0;
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        @Override
        int getBufferSize() {
            return getParams().length * 2 + 1;
        }
    }

    /**
     * Four fund lines with no parameters, so one zero byte is sent. Labels use fundGameColors
     * spaced by maxVolume / 2, and series with offset -1 show the label only.
     */
    class FundGameIndicator extends IndicatorBase {
        {
            hasRange = true;
            seriesCount = 4;
            paramIndex = -1;
            title = "资金博弈";
            labels[0] = "超=";
            labels[1] = "大=";
            labels[2] = "中=";
            labels[3] = "散=";
        }

        @Override
        int getBufferSize() {
            return 1;
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                dos.writeByte(0);
            } catch (Exception ignored) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            for (int i = 0; i < seriesCount; i++) {
                drawLine(canvas, i, startBar, endBar, AppGlobal.fundGameColors[i]);
            }
            if (CBlockHisChart.this.limitedMode) {
                drawWarning(canvas, startBar, endBar);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int index, short type) {
            AppGlobal.drawText(canvas, title, x, y, Paint.Align.LEFT, AppGlobal.textColor, 10.0f,
                    CBlockHisChart.this.m_paint);
            float labelX = x + CBlockHisChart.this.m_paint.measureText(title);
            QuoteCell formatter = new QuoteCell(CBlockHisChart.this.m_paint);
            formatter.signed = 10;
            formatter.market = CBlockHisChart.this.m_goods.m_nGoodsID;
            formatter.type = type;
            int size = CBlockHisChart.this.dayList.size();
            for (int i = 0; i < seriesCount; i++) {
                String label = labels[i];
                if (getStartIndex(i) >= 0) {
                    if (index >= 0 && index < size) {
                        formatter.value = valueAt(index, i);
                    } else {
                        formatter.value = 0L;
                    }
                    label = label + formatter.getText();
                }
                AppGlobal.drawText(canvas, label, labelX, y, Paint.Align.LEFT, AppGlobal.fundGameColors[i], 10.0f,
                        CBlockHisChart.this.m_paint);
                labelX += CBlockHisChart.this.m_paint.measureText(label) + CBlockHisChart.this.maxVolume / 2.0f;
            }
        }
    }

    /**
     * Net flow drawn as bars and the running total as a line.
     */
    class FundFlowIndicator extends IndicatorBase {
        {
            hasRange = true;
            seriesCount = 2;
            paramIndex = 7;
            title = "资金流变(" + joinParams(getParams()) + ")";
            labels[0] = "净流=";
            labels[1] = "累计=";
        }

        @Override
        public int getKind() {
            return 2;
        }

        @Override
        void resetLabels() {
            title = "资金流变(" + joinParams(getParams()) + ")";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            // seriesCount follows the first parameter each time the request is written, so lines
            // and labels match what was asked for.
            try {
                writeShorts(dos, getParams());
                // 首个参数为0时只画净流
                if (getParams()[0] == 0) {
                    seriesCount = 1;
                } else {
                    seriesCount = 2;
                }
            } catch (Exception ignored) {
            }
        }

        // 正值画涨色柱，负值画跌色柱，零值画平线；切片时刻之后的零值不画
        void drawBars(Canvas canvas, int index, int startBar, int endBar) {
            if (getStartIndex(index) >= 0) {
                // Bars reach dx = barSpacing / 2 - 1 on each side plus 1 px; width 8 gives a bar
                // from x - 3 to x + 4.
                int dx = CBlockHisChart.this.barSpacing / 2 - 1;
                float y0 = toY(0L);
                for (int i = startBar; i < endBar; i++) {
                    long value = valueAt(i, index);
                    if (value != 0L || CBlockHisChart.this.dayList.elementAt(i).m_nTime <= CBlockHisChart.this.cutoffTime
                            || CBlockHisChart.this.cutoffTime <= 0) {
                        float x = CBlockHisChart.this.indexToPrice(i - startBar);
                        float y1 = toY(value);
                        if (value > 0L) {
                            AppGlobal.fillRect(canvas, x - dx, y1, 1.0f + (x + dx), y0 + 1.0f, AppGlobal.riseColor,
                                    CBlockHisChart.this.m_paint);
                        } else if (value < 0L) {
                            AppGlobal.fillRect(canvas, x - dx, y0, 1.0f + (x + dx), y1 + 1.0f, AppGlobal.fallColor,
                                    CBlockHisChart.this.m_paint);
                        } else {
                            CBlockHisChart.this.m_paint.setColor(AppGlobal.COLOR_FLAT);
                            CBlockHisChart.this.m_paint.setAntiAlias(false);
                            canvas.drawLine(x - dx, y0, x + dx, y0, CBlockHisChart.this.m_paint);
                            CBlockHisChart.this.m_paint.setAntiAlias(true);
                        }
                    }
                }
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            drawBars(canvas, 0, startBar, endBar);
            if (seriesCount == 2) {
                drawLine(canvas, 1, startBar, endBar, AppGlobal.flowColors[1]);
            }
            if (CBlockHisChart.this.limitedMode) {
                drawWarning(canvas, startBar, endBar);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int index, short type) {
            AppGlobal.drawText(canvas, title, x, y, Paint.Align.LEFT, AppGlobal.textColor, 13.0f,
                    CBlockHisChart.this.m_paint);
            float labelX = x + (CBlockHisChart.this.m_paint.measureText(title) + CBlockHisChart.this.maxVolume / 2.0f);
            QuoteCell formatter = new QuoteCell(CBlockHisChart.this.m_paint);
            formatter.signed = 1;
            formatter.market = CBlockHisChart.this.m_goods.m_nGoodsID;
            formatter.type = type;
            int size = CBlockHisChart.this.dayList.size();
            for (int i = 0; i < seriesCount; i++) {
                String label = labels[i];
                if (getStartIndex(i) >= 0) {
                    if (index >= 0 && index < size) {
                        formatter.value = valueAt(index, i);
                    } else {
                        formatter.value = 0L;
                    }
                    label = label + formatter.getText();
                }
                AppGlobal.drawText(canvas, label, labelX, y, Paint.Align.LEFT, AppGlobal.flowColors[i], 13.0f,
                        CBlockHisChart.this.m_paint);
                labelX += CBlockHisChart.this.m_paint.measureText(label) + CBlockHisChart.this.maxVolume / 2.0f;
            }
        }
    }

    /**
     * Three lines; series 1 and 2 are the fixed ±100000 levels that ReadData fills for type 22.
     */
    class CciIndicator extends LineIndicator {
        {
            hasRange = true;
            seriesCount = 3;
            paramIndex = 15;
            title = "CCI(" + joinParams(getParams()) + ")";
            labels[0] = "CCI=";
            labels[1] = "A=";
            labels[2] = "B=";
        }

        @Override
        void resetLabels() {
            title = "CCI(" + joinParams(getParams()) + ")";
            labels[0] = "CCI=";
            labels[1] = "A=";
            labels[2] = "B=";
        }

        @Override
        int getBufferSize() {
            return getParams().length * 2 + 1;
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            int[] colors = {-1, -65536, -16711936};
            for (int i = 0; i < seriesCount; i++) {
                drawLine(canvas, i, startBar, endBar, colors[i]);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int i, short type) {
            drawLabels(canvas, x, y, i, type, new int[]{-1, -65536, -16711936});
        }
    }

    /**
     * Series 0 as big-order bars and series 1 and 2 as lines; it sends BigOrderRatioIndicator's
     * parameters.
     */
    class SuperFundIndicator extends BigOrderRatioIndicator {
        {
            title = "超级资金";
            labels[0] = "";
            labels[1] = "累";
            labels[2] = "均";
        }

        @Override
        public int getKind() {
            return 2;
        }

        @Override
        void resetLabels() {
            title = "超级资金";
            labels[0] = "";
            labels[1] = "累";
            labels[2] = "均";
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            drawBars(canvas, 0, startBar, endBar);
            drawLine(canvas, 1, startBar, endBar, AppGlobal.superFundColors[1]);
            drawLine(canvas, 2, startBar, endBar, AppGlobal.superFundColors[2]);
            if (CBlockHisChart.this.limitedMode) {
                drawWarning(canvas, startBar, endBar);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int index, short type) {
            CBlockHisChart.this.m_paint.setAntiAlias(true);
            AppGlobal.drawText(canvas, title, x, y, Paint.Align.LEFT, AppGlobal.textColor, 10.0f,
                    CBlockHisChart.this.m_paint);
            float labelX = x + CBlockHisChart.this.m_paint.measureText(title);
            QuoteCell formatter = new QuoteCell(CBlockHisChart.this.m_paint);
            formatter.signed = 1;
            formatter.market = CBlockHisChart.this.m_goods.m_nGoodsID;
            formatter.type = type;
            int size = CBlockHisChart.this.dayList.size();
            for (int i = 0; i < seriesCount; i++) {
                String label = labels[i];
                if (getStartIndex(i) >= 0) {
                    if (index >= 0 && index < size) {
                        formatter.value = valueAt(index, i);
                    } else {
                        formatter.value = 0L;
                    }
                    // Every label gets = before its value.
                    label = label + "=" + formatter.getText();
                }
                // ChipDispersionBlock inherits this method, so the instanceof picks its colour table.
                // chipColors and superFundColors must each hold at least seriesCount entries.
                if (this instanceof ChipDispersionBlock) {
                    AppGlobal.drawText(canvas, label, labelX, y, Paint.Align.LEFT, AppGlobal.chipColors[i], 10.0f,
                            CBlockHisChart.this.m_paint);
                } else {
                    AppGlobal.drawText(canvas, label, labelX, y, Paint.Align.LEFT, AppGlobal.superFundColors[i], 10.0f,
                            CBlockHisChart.this.m_paint);
                }
                labelX += CBlockHisChart.this.m_paint.measureText(label) + CBlockHisChart.this.maxVolume / 2.0f;
            }
        }
    }

    /**
     * Ratio bars plus two moving averages, sent with this indicator's parameters.
     */
    class BigOrderRatioIndicator extends IndicatorBase {
        {
            hasRange = true;
            seriesCount = 3;
            paramIndex = 8;
            title = "大单比率(" + joinParams(getParams()) + ")";
            labels[0] = "";
            labels[1] = "MA1=";
            labels[2] = "MA2=";
        }

        @Override
        public int getKind() {
            return 2;
        }

        @Override
        void resetLabels() {
            title = "大单比率(" + joinParams(getParams()) + ")";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        // 正值画大单涨色柱，负值画大单跌色柱，零值画平线；切片时刻之后的零值不画
        void drawBars(Canvas canvas, int index, int startBar, int endBar) {
            if (getStartIndex(index) >= 0) {
                int dx = CBlockHisChart.this.barSpacing / 2 - 1;
                float y0 = toY(0L);
                for (int i = startBar; i < endBar; i++) {
                    long value = valueAt(i, index);
                    if (value != 0L || CBlockHisChart.this.dayList.elementAt(i).m_nTime <= CBlockHisChart.this.cutoffTime
                            || CBlockHisChart.this.cutoffTime <= 0) {
                        float x = CBlockHisChart.this.indexToPrice(i - startBar);
                        float y1 = toY(value);
                        if (value > 0L) {
                            AppGlobal.fillRect(canvas, x - dx, y1, 1.0f + (x + dx), y0 + 1.0f, AppGlobal.bigRiseColor,
                                    CBlockHisChart.this.m_paint);
                        } else if (value < 0L) {
                            AppGlobal.fillRect(canvas, x - dx, y0, 1.0f + (x + dx), y1 + 1.0f, AppGlobal.bigFallColor,
                                    CBlockHisChart.this.m_paint);
                        } else {
                            CBlockHisChart.this.m_paint.setColor(AppGlobal.COLOR_FLAT);
                            CBlockHisChart.this.m_paint.setAntiAlias(false);
                            canvas.drawLine(x - dx, y0, x + dx, y0, CBlockHisChart.this.m_paint);
                            CBlockHisChart.this.m_paint.setAntiAlias(true);
                        }
                    }
                }
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            drawBars(canvas, 0, startBar, endBar);
            drawLine(canvas, 1, startBar, endBar, AppGlobal.flowColors[1]);
            drawLine(canvas, 2, startBar, endBar, AppGlobal.flowColors[2]);
            if (CBlockHisChart.this.limitedMode) {
                drawWarning(canvas, startBar, endBar);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int index, short type) {
            AppGlobal.drawText(canvas, title, x, y, Paint.Align.LEFT, AppGlobal.textColor, 10.0f,
                    CBlockHisChart.this.m_paint);
            float labelX = x + (CBlockHisChart.this.m_paint.measureText(title) + CBlockHisChart.this.maxVolume / 2.0f);
            QuoteCell formatter = new QuoteCell(CBlockHisChart.this.m_paint);
            formatter.signed = 1;
            formatter.market = CBlockHisChart.this.m_goods.m_nGoodsID;
            formatter.type = type;
            int size = CBlockHisChart.this.dayList.size();
            for (int i = 0; i < seriesCount; i++) {
                String label = labels[i];
                if (getStartIndex(i) >= 0) {
                    if (index >= 0 && index < size) {
                        formatter.value = valueAt(index, i);
                    } else {
                        formatter.value = 0L;
                    }
                    label = label + formatter.getText();
                }
                AppGlobal.drawText(canvas, label, labelX, y, Paint.Align.LEFT, AppGlobal.flowColors[i], 10.0f,
                        CBlockHisChart.this.m_paint);
                labelX += CBlockHisChart.this.m_paint.measureText(label) + CBlockHisChart.this.maxVolume / 2.0f;
            }
        }
    }

    /**
     * Two lines with no parameters, so one zero byte is sent.
     */
    class FslBlock extends DmaIndicator {
        {
            hasRange = true;
            seriesCount = 2;
            title = "FSL ";
            labels[0] = "SWL=";
            labels[1] = "SWS=";
        }

        @Override
        int getBufferSize() {
            return 1;
        }

        @Override
        void resetLabels() {
            title = "FSL ";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                dos.writeByte(0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Three series on a fixed range of 0 to 100000.
     */
    class KdjBlock extends IndicatorBase {

        {
            seriesCount = 3;
            paramIndex = 3;
            title = "KDJ ";
            labels[0] = "K=";
            labels[1] = "D=";
            labels[2] = "J=";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        @Override
        void updateRange(int base, int size) {
            hasRange = true;
            maxValue = 100 * 1000;
            minValue = 0;
        }
    }

    // 龙腾四海
    class DragonBlock extends LineIndicator {
        {
            // Four lines; for type 30, ReadData fills series 1 to 3 with the levels 20000, 50000
            // and 80000.
            hasRange = true;
            seriesCount = 4;
            paramIndex = 22;
            resetLabels();
        }

        @Override
        void resetLabels() {
            title = "";
            labels[0] = "龙腾四海=";
            labels[1] = "海=";
            labels[2] = "海天=";
            labels[3] = "天=";
        }

        @Override
        int getBufferSize() {
            return getParams().length * 2 + 1;
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            int colors[] = {-1, -16711936, -256, -65536};
            for (int i = 0; i < seriesCount; i++)
                drawLine(canvas, i, startBar, endBar, colors[i]);
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int i, short type) {
            drawLabels(canvas, x, y, i, type, new int[]{-1, -16711936, -256, -65536});
        }
    }
	
	/**
	 * DIF and DEA as lines, and series 2, which ReadData computes, as bars.
	 */
	class MacdIndicator extends IndicatorBase {
		{
			seriesCount = 3;
			paramIndex = 2;
			title = "MACD ";
			labels[0] = "DIF=";
			labels[1] = "DEA=";
			labels[2] = "MACD=";
		}
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, getParams());
			} catch (Exception ex) {
			}
		}
		@Override
		void drawLines(Canvas canvas, int cur_begin, int cur_end) {
			drawLine(canvas, 0, cur_begin, cur_end, AppGlobal.lineColors[0]);
			drawLine(canvas, 1, cur_begin, cur_end, AppGlobal.lineColors[1]);
			drawBars(canvas, 2, cur_begin, cur_end);
		}
	}

	/**
	 * Two series labelled by the first two parameters, which must exist; the range is fixed at 0
	 * to 100000.
	 */
	class RsiIndicator extends IndicatorBase {
		{
			seriesCount = 2;
			paramIndex = 4;
			title = "RSI ";
			for(int i=0; i<2; i++)
				labels[i] = getParams()[i] + "=";
		}
		@Override
		void resetLabels() {
			for(int i=0; i<2; i++)
				labels[i] = getParams()[i] + "=";
		}
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, getParams());
			} catch (Exception ex) {
			}
		}
		@Override
		void updateRange(int cur_begin, int cur_end) {
			hasRange = true;
			this.maxValue = 100 * 1000;
			this.minValue = 0;
		}
	}

	/**
	 * One line with its parameters in the title.
	 */
	class PsyIndicator extends LineIndicator {
		{
			hasRange = true;
			seriesCount = 1;
			paramIndex = 18;
			title = "PSY(" + joinParams(getParams()) + ")";
			labels[0] = "PSY=";
		}
		@Override
		void resetLabels() {
			title = "PSY(" + joinParams(getParams()) + ")";
		}
		@Override
		int getBufferSize() { return getParams().length * 2 + 1; }
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, getParams());
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Seven series: 0 to 2 are the short, middle and long terms, and 3 to 6 the levels 10000,
	 * 20000, 80000 and 90000 that ReadData fills for type 31. drawLines adds shaded signal ranges,
	 * and y goes through toYClamped.
	 */
	class BottomTopIndicator extends LineIndicator {
		protected final static int SHORT_TERM = 0;
		protected final static int MID_TERM = 1;
		protected final static int LONG_TERM = 2;
		{
			hasRange = true;
			seriesCount = 7;
			paramIndex = 22;
			resetLabels();
		}
		@Override
		void resetLabels() {
			title = "";
			labels[0] = "短";
			labels[1] = "中";
			labels[2] = "长";
			labels[3] = "1=";
			labels[4] = "2=";
			labels[5] = "3=";
			labels[6] = "4=";
		}
		@Override
		int getBufferSize() { return 1; }
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				dos.writeByte((byte)0);
			} catch (Exception ex) {
			}
		}
		@Override
		void drawLines(Canvas canvas, int cur_begin, int cur_end) {
			final int[] cs = new int[] {
						0xFF8C8A8C, 0xFFFFFF00, 0xFFFF009C, 0xFF3165CE, 0xFF00FF00, 0xFF9C659C, 0xFFFF659C
					};
			for(int i=0; i<seriesCount; i++)
			{
				drawLine(canvas, i, cur_begin, cur_end, cs[i]);
			}
			drawSignals(canvas, cur_begin, cur_end);
		}
		/**
		 * Scans the window for runs of bars that meet each rule. A run stays open across a one-bar
		 * gap and is drawn once two bars pass without a hit or the last bar is reached: with hits
		 * at 10 and 11, a miss at 12 keeps it open and a miss at 13 draws 10 to 11. Bars after the
		 * cutoff are skipped, and i - 1 > 0 means the checks start at the third bar.
		 */
		void drawSignals(Canvas canvas, int cur_begin, int cur_end) {
			// 绘制买卖信号
			int buyingBegin = -1, buyingEnd = -1, sellingBegin = -1, sellingEnd = -1;
			int startBucho = -1, endBucho = -1, startChaku = -1, endChaku = -1;
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			for(int i=cur_begin; i<cur_end; i++)
			{
				if ( dayList.elementAt(i).m_nTime > cutoffTime && cutoffTime > 0 )
					continue;
				CDay cd = dayList.elementAt(i);
				
				if ( i - 1 > 0 && i - 1 < dayList.size()) {
					final CDay d1 = dayList.elementAt(i-1);
					// 能量积累时买点
					if ((cd.m_plInd[LONG_TERM] < 12000 && cd.m_plInd[MID_TERM] < 8000 && (cd.m_plInd[SHORT_TERM] < 7200 || d1.m_plInd[SHORT_TERM] < 5000)
								&& ((cd.m_plInd[MID_TERM] > d1.m_plInd[MID_TERM]) || (cd.m_plInd[SHORT_TERM] > d1.m_plInd[SHORT_TERM]))) ||
							(cd.m_plInd[LONG_TERM] < 8000 && cd.m_plInd[MID_TERM] < 7000 && cd.m_plInd[SHORT_TERM] < 15000 && cd.m_plInd[SHORT_TERM] > d1.m_plInd[SHORT_TERM]) ||
							(cd.m_plInd[LONG_TERM] < 10000 && cd.m_plInd[MID_TERM] < 7000 && cd.m_plInd[SHORT_TERM] < 1000)) 
					{
						if ( buyingBegin < 0 ) buyingBegin = i;
						buyingEnd = i;
					} else if ( buyingBegin >= 0 && ((i - buyingEnd) >= 2 ||i == dayList.size()-1) ) {
						// The first rule's run is shaded from one slot before its first bar to one
						// slot after its last, between the zero line and the bottom of the lower
						// pane.
						AppGlobal.drawRect(canvas, indexToPrice(buyingBegin - cur_begin - 1), 1 + toY(0), indexToPrice(buyingEnd - cur_begin + 1), maxAmount, AppGlobal.fillColor, p);
						buyingBegin = -1; buyingEnd = -1;
					}
					
					// 显示粗买点
					if ( d1.m_plInd[MID_TERM] > 85000 && d1.m_plInd[SHORT_TERM] > 85000 && 
							d1.m_plInd[LONG_TERM] > 65000 && isCrossing(d1, cd, LONG_TERM, SHORT_TERM) ) {
						if ( startBucho < 0 ) startBucho = i;
						endBucho = i;
					}
					if ( i - 2 > 0 && i - 2 < dayList.size()) {
						CDay d_prev_2 = dayList.elementAt(i-2);
						CDay d0 = cd;
						
						if ( d_prev_2 != null && d1 != null && d0 != null ) {
							// 买点信号
							if ( d0.m_plInd[LONG_TERM] < 15 * 1000 && d1.m_plInd[LONG_TERM] < 15 * 1000 && // 长期值低于阈值
									d0.m_plInd[MID_TERM] < 18 * 1000 && //中期值低于阈值
									d0.m_plInd[SHORT_TERM] > d1.m_plInd[SHORT_TERM] && isCrossing(d0, d1, SHORT_TERM, LONG_TERM) && //短期值上穿长期
									d0.m_plInd[SHORT_TERM] > d0.m_plInd[MID_TERM] && //短期大于中期
									(d1.m_plInd[SHORT_TERM] < 5 * 1000 || d_prev_2.m_plInd[SHORT_TERM] < 5 * 1000) && // 两天内有过低点
									(d0.m_plInd[MID_TERM] >= d0.m_plInd[LONG_TERM] || d1.m_plInd[SHORT_TERM] < 1 * 1000)) {
								sellingEnd = i;
								if ( sellingBegin < 0 ) sellingBegin = i;
							} else {
								int hw = barSpacing / 2;
								if ( sellingBegin >= 0 && ((i - sellingEnd) >= 2 || i == dayList.size()-1)) {
									// The second rule's run is shaded between the levels 8000 and
									// 0, half a slot beyond each end.
									AppGlobal.drawRect(canvas, indexToPrice(sellingBegin - cur_begin) - hw, toY(8000), indexToPrice(sellingEnd - cur_begin) + hw, 1 + toY(0), AppGlobal.highlightColor, p);
									sellingBegin = -1;
									sellingEnd = -1;
								}
							}
						}
					
						// 十字星信号
						if (cd.m_plInd[MID_TERM] < d1.m_plInd[MID_TERM] && d1.m_plInd[MID_TERM] > 80 * 1000 &&
								// 两天内短期值超过95
								(d1.m_plInd[SHORT_TERM] > 95 * 1000 || d_prev_2.m_plInd[SHORT_TERM] > 95 * 1000) && cd.m_plInd[LONG_TERM] > 60 * 1000 &&
									cd.m_plInd[SHORT_TERM] < 835 * 100 && cd.m_plInd[SHORT_TERM] < cd.m_plInd[MID_TERM] && 
									cd.m_plInd[SHORT_TERM] < cd.m_plInd[LONG_TERM] + 4000) {
							endChaku = i;
							if ( startChaku < 0 ) startChaku = i;
						} else if ( startChaku >= 0 && ((i - endChaku) >= 2 || i == dayList.size()-1)) {
							// A closed third-rule run draws a 2 px diagonal across it, from the
							// pane top to the 100000 level.
							float x1 = indexToPrice(startChaku - cur_begin - 1);
							float y1 = minVolumeBound;
							float x2 = indexToPrice(endChaku - cur_begin + 1);
							float y2 = toY(100*1000)-1;
							p.setStrokeWidth(2);
							AppGlobal.drawLine(canvas, x1, y1, x2, y2, AppGlobal.highlightColor, p);
							p.setStrokeWidth(1);
						}
					
						// 出现冲顶信号时
						if ( startBucho >= 0 && ((i - endBucho) >= 2 || i == dayList.size()-1) ) {
							// 如果十字星信号在冲顶信号之前或者进入冲顶后消失，则显示粗买点
							if ( startChaku <= endBucho || endChaku > startBucho ) {
								int halfLen = barSpacing / 2;
								AppGlobal.drawRect(canvas, indexToPrice(startBucho - cur_begin) - halfLen, minVolumeBound, indexToPrice(endBucho -cur_begin) + halfLen, toY(100*1000), Color.BLUE, p);
							}
							startBucho = -1;
							endBucho = -1;
						}
						// 出现超卖信号时
						if ( startChaku >= 0 && ((i - endChaku) >= 2 || i == dayList.size()-1) ) {
							startChaku = -1;
							endChaku = -1;
						}
					}
				}
			}
		}
		
		/**
		 * True when the order of the two series flips between the days; equal values on either day
		 * never count. Short 3000 under long 4000, then 5000 over 4500, is a crossing.
		 */
		protected boolean isCrossing(CDay d1, CDay d2, int index1, int index2) {
			if ( d1 == null || d2 == null ) return false;
			return (d1.m_plInd[index1] > d1.m_plInd[index2] && d2.m_plInd[index1] < d2.m_plInd[index2])
				|| (d1.m_plInd[index1] < d1.m_plInd[index2] && d2.m_plInd[index1] > d2.m_plInd[index2]);
		}
		
		/**
		 * Same joining rule as the base drawLine, but through this class's clamped scale.
		 */
		@Override
		void drawLine(Canvas canvas, int volume, int cur_begin, int cur_end, int c) {
			int si = getStartIndex(volume);
			if ( si < 0 ) return;
			m_paint.setAntiAlias(false);
			
			m_paint.setColor(c);
			float startX = -1, startY = -1;
			for(int i=cur_begin; i<cur_end; i++)
			{
				if ( i < si ) continue;
				float x = indexToPrice(i - cur_begin);
				long v = valueAt(i, volume);
				if ( v == 0 && dayList.elementAt(i).m_nTime > cutoffTime && cutoffTime > 0 )
					continue;
				float y = toY(v);
				if ( startX < 0 || startY < 0 ) {
					if ( i - cur_begin > 0 && i > si ) {
						startX = indexToPrice(i-cur_begin-1);
						startY = toY(valueAt(i-1, volume));
					} else {
						startX = x;
						startY = y;
					}
				}
				canvas.drawLine(startX, startY, x, y, m_paint);
				startX = x; startY = y;
			}
		}
		
		@Override
		float toY(long v) {
			return toYClamped(v);
		}
		// Keeps a margin of 8000 units at both ends of the range and clamps to 10 px beyond it.
		protected float toYClamped(long v) {
			// With a 100 px pane and top tick 100000, the margin is 8000 × 100 / 100000 = 8 px, so
			// the top tick maps to minVolumeBound + 8 and the bottom tick to maxVolumeBound - 8.
			float hw = (maxVolumeBound - minVolumeBound);
			float m = minVolumeBound + (volumeTicks[0] > 0 ? 80*100f * hw : 0) / volumeTicks[0];
			float M = maxVolumeBound - (volumeTicks[0] > 0 ? 80*100f * hw : 0) / volumeTicks[0];
			float y;
			if ( volumeTicks[0] - volumeTicks[2] == 0 )
				y = m;
			else
				y = (m * (v-volumeTicks[2]) + M * (volumeTicks[0]-v)) / (volumeTicks[0] - volumeTicks[2]);
			if ( y < m-10 )
				y = m-10f;
			else if ( y > M + 10 )
				y = M + 10f;
			return y;
		}
		@Override
		void drawValue(Canvas canvas, float x, float y, int cur, short type) {
			int[] cs = new int[] {
						0xFF8C8A8C, 0xFFFFFF00, 0xFFFF009C, 0xFF3165CE, 0xFF00FF00, 0xFF9C659C, 0xFFFF659C
					};
			drawLabels(canvas, x, y, cur, type, cs);
		}
		/**
		 * The absMin expression yields 0 in both branches, so maxValue stays as found and minValue
		 * becomes 0, or -max(|maxValue|, 100) - 1 when any value was negative; max 50 and min -20
		 * give min -101.
		 */
		@Override
		void updateRange(int cur_begin, int cur_end) {
			hasRange = false;
			for(int i=0; i<seriesCount; i++)
			{
				if ( getStartIndex(i) < 0 ) continue;
				updateMinMax(i, cur_begin, cur_end);
			}
			long absMax = Math.abs(this.maxValue) > 100 ? Math.abs(this.maxValue) : 100;
			long absMin = 0 + (Math.abs(this.minValue) != 0 ? 0 : Math.abs(this.minValue));
			long maxLen = absMax > absMin ? absMax : absMin;
			if ( maxLen == absMax ) {
				this.minValue = this.minValue < 0 ? -absMax-1 : absMin;
			} else {
				this.maxValue = this.maxValue > 0 ? absMin+1 : ( absMin > 100 ? absMin : 100 );
			}
		}
	}

	class RocIndicator extends DmaIndicator {
		{
			hasRange = true;
			seriesCount = 2;
			paramIndex = 16;
			title = "ROC(" + joinParams(getParams()) + ")";
			labels[0] = "ROC=";
			labels[1] = "ROCMA=";
		}
		@Override
		void resetLabels() {
			title = "ROC(" + joinParams(getParams()) + ")";
		}
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, getParams());
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * One series drawn as dots, coloured by the sign of the next series: rise colour for positive,
	 * fall colour for negative, flat colour for zero.
	 */
	class SarIndicator extends IndicatorBase {
		SarIndicator() {
			this.seriesCount = 1;
			this.paramIndex = 19;
			this.title = new StringBuilder("SAR(").append(joinParams(getParams())).append(')').toString();
			this.labels[0] = "BB=";
		}

		@Override
		void resetLabels() {
			this.title = new StringBuilder("SAR(").append(joinParams(getParams())).append(')').toString();
		}

		@Override
		void writeParams(DataOutputStream outputStream) {
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int startIndex, int endIndex) {
			drawDots(canvas, 0, startIndex, endIndex);
		}

		void drawDots(Canvas canvas, int wndId, int startIndex, int endIndex) {
			int usual_index = getStartIndex(wndId);
			if(usual_index < 0) {
				return;
			}

			float startX;
			float startY;
			float stopX = -1.0F;
			float stopY = -1.0F;
			long val;
			m_paint.setAntiAlias(false);
			m_paint.setStyle(Paint.Style.STROKE);
			for(int i = startIndex; i < endIndex; i++) {
				if(i >= usual_index) {
					startX = indexToPrice(i - startIndex);
					val = valueAt(i, wndId);
					long val_bi = valueAt(i, wndId + 1);

					int dotColor = val_bi > 0 ? AppGlobal.riseColor : val_bi < 0 ? AppGlobal.fallColor : AppGlobal.COLOR_FLAT;

					// zero values after the cutoff time are not drawn
					if(val != 0 || dayList.elementAt(i).m_nTime <= cutoffTime || cutoffTime <= 0) {
						startY = toY(val);

						if((stopX < 0 || stopY < 0) && i - startIndex > 0 && i > usual_index) {
							indexToPrice(i - startIndex - 1);
							long lastVal = dayList.elementAt(i - 1).m_plInd[wndId];
							toY(lastVal);

						}

						// Dot radius is barSpacing / 2 - 1, at least 1; width 8 gives 3.
						int r = (barSpacing / 2) - 1;
						if (r < 1) {
							r = 1;
						}
						// Dots are kept inside the lower pane; maxAmount equals maxVolumeBound
						// after prepareDraw.
						if(startY - r < minVolumeBound) {
							startY = minVolumeBound + r;
						} else if(startY + r > maxAmount) {
							startY = maxVolumeBound - r;
						}

						m_paint.setColor(dotColor);
						// The centre sits r above the value, so the dot rests on it.
						canvas.drawCircle(startX, startY - r, r, m_paint);
						stopX = startX;
						stopY = startY;
					}
				}
			}
			m_paint.setStyle(Paint.Style.FILL);
		}

	}

	/**
	 * Two series with their parameters in the title.
	 */
	class TrixIndicator extends DmaIndicator {
		TrixIndicator() {
			this.hasRange = true;
			this.seriesCount = 2;
			this.paramIndex = 11;
			this.title = new StringBuilder("TRIX(").append(joinParams(getParams())).append(')').toString();
			this.labels[0] = "TRIX=";
			this.labels[1] = "TRMA=";
		}

		@Override
		void resetLabels() {
			this.title = new StringBuilder("TRIX(").append(joinParams(getParams())).append(')').toString();
		}

		@Override
		void writeParams(DataOutputStream outputStream) {
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Volume with its averages: seriesCount is the parameter count plus one, with series 0 the
	 * volume. Only series 0 is drawn, as candles coloured by price direction, and only its value
	 * is labelled. The range always starts at 0.
	 */
	class VolumeIndicator extends IndicatorBase {
		VolumeIndicator() {
			this.paramIndex = 1;
			resetLabels();
		}

		@Override
		public int getKind() {
			return 2;
		}

		@Override
		void resetLabels() {
			this.title = "";
			short[] getParams = getParams();
			this.seriesCount = getParams.length + 1;
			this.labels[0] = "VOL=";
			for(int i = 0; i < getParams.length; i++) {
				this.labels[i + 1] = new StringBuilder(String.valueOf(String.valueOf(getParams()[i]))).append('=').toString();
			}
		}

		@Override
		void writeParams(DataOutputStream outputStream) {
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void updateRange(int index, int count) {
			super.updateRange(index, count);
			this.minValue = 0;
		}

		@Override
		void drawLines(Canvas canvas, int startIndex, int endIndex) {
			drawCandles(canvas, 0, startIndex, endIndex);
		}

		@Override
		void drawLabels(Canvas canvas, float left, float y, int pos, short type, int[] colors) {
			AppGlobal.drawText(canvas, this.title, left, y, Paint.Align.LEFT, AppGlobal.textColor, 10.0F, CBlockHisChart.this.m_paint);
			float startX = left + CBlockHisChart.this.m_paint.measureText(this.title);
			QuoteCell s = new QuoteCell(CBlockHisChart.this.m_paint);
			s.signed = 10;
			s.market = CBlockHisChart.this.m_goods.m_nGoodsID;
			s.base = CBlockHisChart.this.m_goods.m_nClose;
			s.type = type;
			int size = CBlockHisChart.this.dayList.size();
			if(this.seriesCount > 0) {
				int startIndex = getStartIndex(0);
				if(pos >= startIndex) {
					String info = this.labels[0];
					if(startIndex >= 0) {
						if((pos >= 0) && (pos < size)) {
							s.value = valueAt(pos, 0);
						} else {
							s.value = 0;
						}
						info = new StringBuilder(String.valueOf(info)).append(s.getText()).toString();
					}
					if(info != null) {
						AppGlobal.drawText(canvas, info, startX, y, Paint.Align.LEFT, CBlockHisChart.this.grayDeepColor, 10.0F, CBlockHisChart.this.m_paint);
					}
				}
			}
		}
	}

	/**
	 * Second-pane volume: values from m_plVolumeInd and offsets from firstVolumeIndex, mapped
	 * between minAmountBound and maxAmountBound through volumeRange.
	 */
	class VolumeScaleIndicator extends VolumeIndicator {
		VolumeScaleIndicator() {
		}

		@Override
		long valueAt(int index, int seriesIndex) {
			return CBlockHisChart.this.dayList.elementAt(index).m_plVolumeInd[seriesIndex];
		}

		@Override
		int getStartIndex(int wndId) {
			return CBlockHisChart.this.firstVolumeIndex[wndId];
		}

		@Override
		float toY(long value) {
			return scaleValue(value);
		}

		/**
		 * Linear map in which volumeRange[0] lands on minAmountBound and volumeRange[2] on
		 * maxAmountBound; bounds 380 and 480 with range 1000 to 0 put 250 at (380 × 250 + 480 ×
		 * 750) / 1000 = 455. A flat range puts non-zero values at the top and zero at the bottom,
		 * and every result is clamped to the pane.
		 */
		protected float scaleValue(long value) {
			float r = CBlockHisChart.this.minAmountBound * (value - CBlockHisChart.this.volumeRange[2]) + CBlockHisChart.this.maxAmountBound * (CBlockHisChart.this.volumeRange[0] - value);
			if(CBlockHisChart.this.volumeRange[0] - CBlockHisChart.this.volumeRange[2] == 0) {
				if(value != 0) {
					r = CBlockHisChart.this.minAmountBound;
				} else {
					r = CBlockHisChart.this.maxAmountBound;
				}
			} else {
				r /= (CBlockHisChart.this.volumeRange[0] - CBlockHisChart.this.volumeRange[2]);
			}
			if(r < CBlockHisChart.this.minAmountBound) {
				return CBlockHisChart.this.minAmountBound;
			} else if(r > CBlockHisChart.this.maxAmountBound) {
				return CBlockHisChart.this.maxAmountBound;
			} else {
				return r;
			}
		}
	}
}
