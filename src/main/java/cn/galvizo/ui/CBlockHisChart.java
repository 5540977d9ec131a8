package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.CHorizontalScrollView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.CDay;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.YmGroupScrollParams;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.cache.AbstractCache;
import cn.galvizo.network.cache.FileCache;
import cn.galvizo.network.codec.ObjectSerializer;
import cn.galvizo.network.response.YMPicHisResponse;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Vector;

public class CBlockHisChart extends CBlockPic {
	public static final int DEFAULT_COLUMNS = 6;

	public static final int MODE_PRIMARY = 0;
	public static final int MODE_SECONDARY = 1;
	public static final int DEFAULT_GRID_COUNT = 8;

	protected static final int MAX_ROWS = 10;

    protected static float BAR_WIDTH = 28;

    /**
     * Paired with PERIOD_TYPES by index; both must keep seven entries in the same order.
     */
    protected static String[] periodNames = new String[] { "日线", "周线", "月线", "5分钟", "15分钟", "30分钟", "60分钟" };// 显示的K线周期
    protected static byte[] PERIOD_TYPES = new byte[] { 0, 1, 2, 100, 101, 102, 103 };
	protected static int[] TITLE_OFFSETS = new int[DEFAULT_COLUMNS];
    protected static int[] TAB_VISIBLE = new int[] { 1, 1, 1, 1, 1, 1 };

	protected LinearLayout indicatorBar;

	protected LinearLayout group1Layout;

	protected LinearLayout group2Layout;

	protected TextView mainForceTab;
	protected TextView commonTab;

	private int chartType = 6;
	private boolean isFirstDraw = true;
	private boolean infoOnTap = false;
	protected final float period = 1.15f;

	protected final boolean isFillEnabled = true;

	protected final float TEXT_PADDING = 4.0F;
	protected String title = null;
	protected int currentIndex = 0;
	protected Vector<CDay> dayList = new Vector<CDay>();// K线数据
	protected int barSpacing = DEFAULT_GRID_COUNT;
	protected int barWidth = DEFAULT_GRID_COUNT;
	public byte chartType2 = 0;
	public int selectedIndex2 = 1;
	protected IndicatorGroup indicatorParams = new IndicatorGroup();
	protected byte currentChartType = 0;
	protected IndicatorBase mainIndicator = null;
	protected IndicatorBase subIndicator = null;
	protected int cutoffTime = 0;
	protected byte displayMode = MODE_PRIMARY;
	protected int[] firstMaIndex = new int[7];// K线主图中均线的偏移
	protected int[] firstVolumeIndex = new int[7];// K线主图中VOL的偏移
	protected int[] firstIndIndex = new int[7];// K线主图中指标的偏移

    protected int dateFirstInd = 0;
    protected int dateLastInd = 0;

	protected CSubTitleBar subTitleBar = null;

	/**
	 * Screens narrower than 540 px get two columns; others get three.
	 */
	protected int columnCount = AppGlobal.getScreenWidth() < 540 ? 2 : 3;
	/** 常用指标里包含的指标类型的集合 */
    protected byte[] commonIndTypes = new byte[] { 2, 3, 4, 5, 6, 7, 13, 14, 15, 16, 17, 18, 19, 20, 22, 23, 24, 26,
            21, 25, 27 };
	/** 主力指标里包含的指标类型的集合 */
    protected byte[] mainForceIndTypes = new byte[] { 9, 10, 8, 11, 12 };

	// 是否要在点击时候自动滚动选中
	public boolean scrollOnSelect = true;
	protected Canvas canvas = null;
	/**
	 * 被选中的TAB索引
	 */
	protected int selectedTabIndex = 0;
	/**
	 * 滚动的位置
	 */
	protected int scrollPosition = 0;
	protected boolean pendingScroll = false;
	private boolean hasTip = false;
	private int blockIndex = 0;

	class BollIndicator extends IndicatorBase {

		BollIndicator() {
			super();
			this.seriesCount = 3;
			this.paramIndex = 20;
			this.title = "BOLL ";
			this.labels[0] = "MID";
			this.labels[1] = "UPPER";
			this.labels[2] = "LOWER";
		}

		/**
		 * Exceptions while writing are swallowed, so the caller gets no signal that the parameters
		 * were not written.
		 */
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void drawLines(Canvas c, int count, int showPoints) {
			// One color per series, so the array needs at least seriesCount entries.
			int[] fill = new int[] { -1, -256, -40705 };

			for (int i = 0; i < this.seriesCount; ++i) {
				this.drawLine(c, i, count, showPoints, fill[i]);
			}

		}

		@Override
		void drawValue(Canvas c, float x, float y, int index, short data) {
			int[] colors = new int[] { -1, -256, -40705 };
			this.drawLabels(c, x, y, index, data, colors);
		}
	}

	/**
	 * Inherits DmiIndicator's four-series drawing with AppGlobal.dmiColors.
	 */
	class CrIndicator extends DmiIndicator {

		CrIndicator() {
			this.hasRange = true;
			this.seriesCount = 4;
			this.paramIndex = 13;
			this.title = "CR(" + joinParams(getParams()) + ")";
			this.labels[0] = "CR";
			this.labels[1] = "MA1";
			this.labels[2] = "MA2";
			this.labels[3] = "MA3";
		}

		/**
		 * Unlike the parent, this also resets the series labels.
		 */
		@Override
		void resetLabels() {
			this.title = "CR(" + joinParams(getParams()) + ")";
			this.labels[0] = "CR";
			this.labels[1] = "MA1";
			this.labels[2] = "MA2";
			this.labels[3] = "MA3";
		}

		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, getParams());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Inherits DmaIndicator's two-series line and value drawing.
	 */
	class EmvIndicator extends DmaIndicator {

		EmvIndicator() {
			this.hasRange = true;
			this.seriesCount = 2;
			this.paramIndex = 14;
			this.title = "EMV(" + joinParams(getParams()) + ")";
			this.labels[0] = "EMV=";
			this.labels[1] = "EMVA=";
		}

		@Override
		void resetLabels() {
			this.title = "EMV(" + joinParams(getParams()) + ")";
		}

		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, getParams());
			} catch (Exception e) {
			}
		}
	}

	class BrarIndicator extends DmaIndicator {

		BrarIndicator() {
			this.hasRange = true;
			this.seriesCount = 2;
			this.paramIndex = 12;
			this.title = "BRAR(" + joinParams(getParams()) + ")";
			this.labels[0] = "AR=";
			this.labels[1] = "BR=";
		}

		@Override
		void resetLabels() {
			this.title = "BRAR(" + joinParams(getParams()) + ")";
		}

		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, getParams());
			} catch (Exception e) {
			}
		}
	}

	class DmaIndicator extends IndicatorBase {

		DmaIndicator() {
			this.hasRange = true;
			this.seriesCount = 2;
			this.paramIndex = 10;
			this.title = "DMA(" + joinParams(getParams()) + ")";
			this.labels[0] = "DDD=";
			this.labels[1] = "AMA=";
		}

		@Override
		void resetLabels() {
			this.title = "DMA(" + joinParams(getParams()) + ")";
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
			int[] fill = new int[] { -1, -256 };

			for (int i = 0; i < this.seriesCount; ++i) {
				this.drawLine(c, i, count, showPoints, fill[i]);
			}

		}

		@Override
		void drawValue(Canvas c, float x, float y, int v, short index) {
			int[] colors = new int[] { -1, -256 };
			this.drawLabels(c, x, y, v, index, colors);
		}
	}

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

	class AsiIndicator extends LineIndicator {
		AsiIndicator() {
			super();
			this.hasRange = true;
			this.seriesCount = 1;
			this.title = "ASI ";
			this.labels[0] = "ASI=";
		}
	}

	/**
	 * 筹码聚散
	 */
	class ChipDispersionBlock extends MultiLineIndicator {

		ChipDispersionBlock() {
			this.hasRange = true;
			this.seriesCount = 2;
			resetLabels();

		}

		@Override
		void resetLabels() {
			this.title = "筹码聚散";
			this.labels[0] = "　聚散程度";
			this.labels[1] = "聚散方向";
		}

		@Override
		public int getKind() {
			return 2;
		}

		/**
		 * Series 0 is drawn as bars and series 1 as a line; the base line is drawn only when
		 * showBaseLine is set.
		 */
		@Override
		void drawLines(Canvas c, int count, int showPoints) {

			drawBars3(c, 0, count, showPoints);
			drawLine(c, 1, count, showPoints, AppGlobal.dispersionColors[1]);
			if (CBlockHisChart.this.showBaseLine) {
				drawBaseLine(c, count, showPoints);
			}
		}

	}

	public CBlockHisChart(Context context) {
		super(context);
		infoVisible = false;
		initialized = true;
		// Both constructors back the block with a file cache named "his".
		AbstractCache cache = new FileCache(getContext(), "his");
		this.setCache(cache);
	}

	public CBlockHisChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		infoVisible = false;
		initialized = true;
		AbstractCache cache = new FileCache(getContext(), "his");
		this.setCache(cache);
	}

	public void openWithBlock(CBlock block) {
		this.setBlockAndType(block, (byte) 2);
	}

	public void setBlockAndType(CBlock block, byte chartType) {
		m_blockBack = block;
		initialized = true;
		setChartType(chartType);
		chartType2 = (byte) AppGlobal.defaultDataType;
		InitData();
	}

	/**
	 * 周期索引与指标类型是否都与当前一致
	 */
	@Override
	protected boolean isPendingAction(int index, byte chartType) {
		// A pending action applies only if both the period index and the indicator type still
		// match.
		return selectedIndex2 == index && currentChartType == chartType;
	}

	@Override
	public boolean OnReSume(CBlock block) {
		if (block instanceof CBlockHisChart) {
			if (super.OnReSume(block)) {
				scrollPosition = ((CBlockHisChart) block).scrollPosition;
				pendingScroll = true;
				this.setBlockAndType(block.m_blockBack, ((CBlockHisChart) block).currentChartType);
				// Copied after setBlockAndType, so the previous block's period index overrides
				// anything set during that call.
				selectedIndex2 = ((CBlockHisChart) block).selectedIndex2;
				// Bar width never exceeds the spacing between bars.
				if (barWidth > barSpacing) {
					barWidth = barSpacing;
				}
				// Shares the previous block's Vector rather than copying it.
				dayList = ((CBlockHisChart) block).dayList;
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

	@Override
	protected void openGoods(CGoods goods) {

		CBlock block = AppContext.keyHolder.currentBlock;
		if (block != null) {
			if (goods != null) {
				if (block instanceof CBlockGoods) {
					block.SetGoods(new CGoods(goods.m_nGoodsID, goods.m_strName));
					// Board goods always carry the group over. Other goods carry it only for a
					// positive group, or for -14, which is labelled 创业板.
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

					// For these groups, goods matching IsGZQH or IsHK are switched to chart type 2
					// unless already on it.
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

					block.m_bSocketed = false;
					block.SetMenuBar();

					block.RequestData();

				}

			}

		}

	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		if (dayList != null) {
			dayList.removeAllElements();
		}

	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		setOnLongClickListener(new LongClickHandler());
		initViews();
		onInitialized();
	}

	/**
	 * True only when the current chart type is one of the main-force indicator types.
	 */
	protected boolean applyPendingName() {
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
							// Tags on parameter tabs must be Byte. When several tabs carry the
							// same tag, the last one wins.
							if (((Byte) tab.getTag()).byteValue() == AppGlobal.tabIndex) {
								tabToClick = tab;
							}
						}
					}
				}

			} else if (indexOfType(mainForceIndTypes, AppGlobal.tabIndex) > -1) {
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
			// With no remembered indicator, this falls back to selectedTabIndex in the main-force
			// group, or to its first tab if the index is out of range.
			if (group2Layout != null && group2Layout.getChildCount() > selectedTabIndex) {
				tabToClick = (TextView) group2Layout.getChildAt(selectedTabIndex);
			} else if (group2Layout != null && group2Layout.getChildCount() > 0) {
				tabToClick = (TextView) group2Layout.getChildAt(0);
			}

			// When AppGlobal.hasFlagA() holds, the common group's tab at the same index takes
			// precedence.
			if (AppGlobal.hasFlagA() && group1Layout != null
					&& group1Layout.getChildCount() > selectedTabIndex) {
				tabToClick = (TextView) group1Layout.getChildAt(selectedTabIndex);
			}

		}

		if (groupName != null) {
			onTabClicked(groupName);
		}
		if (tabToClick != null && scrollOnSelect) {
			selectTabView(tabToClick);
		}

		// Always returns null; the found tab is applied through onTabClicked and selectTabView.
		return null;
	}

	/**
	 * Returns the last index holding type, or -1 when it is absent or types is empty.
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
				// Sums the widths of the tabs before the selected one. Tabs 80 and 90 px wide
				// before it give a scroll of 170 px, which puts the selected tab at the left edge.
				toScroll += before ? tmp.getWidth() : 0;
			}
			// Selection is cleared in the other group as well, so only one tab across both groups
			// stays highlighted.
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

		// The tag must be a Byte; only positive ids are remembered as AppGlobal.tabIndex.
		byte itemid = (Byte) v.getTag();
		if (itemid > 0) {
			AppGlobal.tabIndex = itemid;
		}

		if (hsv != null && sel != -1) {
			hsv.scrollTo(toScroll, 0);
			// A zero offset leaves the saved scrollPosition unchanged.
			if (toScroll > 0) {
				scrollPosition = toScroll;
			}
		}
	}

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
		// The title scroll is deferred to the next draw after OnReSume sets pendingScroll, and
		// runs only once.
		if (pendingScroll) {
			scrollTitleTo(scrollPosition, 0);
			pendingScroll = false;
		}
	}

	protected void loadDataWithProgress() {
		byte tabIdx = AppGlobal.tabIndex;
		// The chart type follows AppGlobal.tabIndex, and the data is reinitialised only when it
		// changed.
		if (currentChartType != tabIdx) {
			setChartType(tabIdx);
			InitData();
		}
		// The progress dialog is created on first use and reused afterwards.
		if (m_progress == null)
			InitProgressDialog();
		m_progress.setMessage("正在加载数据...");
		m_progress.show();
		delayedClose(m_progress);
		StartSocket();
	}

	protected void onTabClicked(View v) {
		TextView btn = (TextView) v;
		v.setSelected(true);
		// The tab text decides which group is shown; any other text only marks the view selected.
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
	 * Visibility is set on the group and on every descendant, not only the top view.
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

	protected HashMap<String, Vector<YmGroupScrollParams>> buildIndicatorGroups() {
		Vector<YmGroupScrollParams> vctCommon = new Vector<YmGroupScrollParams>();
		Vector<YmGroupScrollParams> vctMainForce = new Vector<YmGroupScrollParams>();

		// 根据品种不同来显示不同的指标项
		String[] commonIndNames;
		String[] mainForceIndNames;
		byte[] mainForceIndTypes;
		// Requires m_goods to be set.
		boolean isHour = m_goods.IsGZQH() || m_goods.IsHK();
		int curInd = isHour ? 1 : 0;
		// 常用指标
		commonIndNames = new String[]{"VOL", "MACD", "KDJ", "RSI", "WR", "VR", "DMI", "DMA",
				"TRIX", "BRAR", "CR", "OBV", "ASI", "EMV", "CCI", "ROC", "MTM", "PSY", "SAR",
				"BOLL", "FSL"};
		// Paired with commonIndNames by index; both arrays must keep the same length and order.
		byte[] commonIndTypes = new byte[]{2, 3, 4, 5, 6, 7, 13, 14, 15, 16, 17, 18, 19, 20, 22,
				23, 24, 26, 21, 25, 27};
		for (int i = 0; i < commonIndNames.length; i++) {
			vctCommon.add(new YmGroupScrollParams(commonIndTypes[i], commonIndNames[i]));
		}

		HashMap<String, Vector<YmGroupScrollParams>> result = new HashMap<String, Vector<YmGroupScrollParams>>();
		// The map keys match the tab texts compared in onTabClicked.
		result.put("常用", vctCommon);
		// Goods for which IsGZQH or IsHK holds get no "主力" group.
		if (curInd == 0) {
			// 主力指标
			mainForceIndNames = new String[]{"资金博弈", "大单比率", "资金流变", "筹码聚散", "超级资金"};
			// Holds one more type than there are names. The loop is bounded by the names, so the
			// last type is never used.
			mainForceIndTypes = new byte[]{9, 10, 8, 11, 12, 13};
			for (int i = 0; i < mainForceIndNames.length; i++) {
				vctMainForce.add(new YmGroupScrollParams(mainForceIndTypes[i], mainForceIndNames[i]));
			}
			result.put("主力", vctMainForce);
		}

		return result;
	}

	/**
	 * A refresh runs the full InitBlock; otherwise the crosshair is hidden and a layout is
	 * requested.
	 */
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

	@Override
	public boolean SetMenuBar() {
		return false;
	}

	@Override
	public String getKey() {
		int mainLen = 0;
		int paramLen = 0;
		if (mainIndicator != null && mainIndicator.getParams() != null)
			mainLen = mainIndicator.getParams().length;

		if (indicatorParams != null && indicatorParams.getParams() != null)
			paramLen = indicatorParams.getParams().length;
		// Every setting that changes the returned data is part of the key, so switching period,
		// data type, indicator, bar spacing, parameter count or orientation misses the cache
		// rather than reusing another view's data.
		return super.getKey() + selectedIndex2 + chartType2 + currentChartType + barSpacing
				+ mainLen + paramLen + isPortLayout;
	}

	/**
	 * Returns true whenever a cached response is found, even one for other goods. Fields are
	 * copied into this block only when the goods ID matches m_goods.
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
					periodType = data.getWantClose();
					subPeriodType = data.getFresh();

					m_goods.m_xAmount = goods.m_xAmount;
					m_goods.m_xVolume = goods.m_xVolume;
					m_goods.m_nClose = goods.m_nClose;
					m_goods.m_rInfo = goods.m_rInfo;
					m_nCacheRefreshTime = data.getRefreshTime();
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
		boolean bHasCache = loadFromCache();

		ReSetTitle();

		// Reads as open || (closed && no cache). During trading hours a request always goes out;
		// after close, only when nothing was cached; otherwise only if the cached data was
		// refreshed during trading hours.
		if (isOpenMarket(s_MarketTime) || isCloseMarket(s_MarketTime) && (bHasCache == false)) {
			StartSocket();

		} else if (isOpenMarket(m_nCacheRefreshTime))
			StartSocket();
		refreshView();
	}

}
