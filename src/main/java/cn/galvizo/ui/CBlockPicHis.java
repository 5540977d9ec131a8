package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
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
import cn.galvizo.network.cache.MemoryCache;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Vector;

public class CBlockPicHis extends CBlockPic {

	class BollIndicator extends IndicatorBase {
		BollIndicator() {
			super();
			this.lineCount = 3;
			this.indicatorId = 20;
			name = "BOLL ";
			this.lineNames[0] = "MID";
			this.lineNames[1] = "UPPER";
			this.lineNames[2] = "LOWER";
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
			// The colour array is indexed by line number and needs at least lineCount entries.
			int[] color = { -1, -256, -40705 };
			for (int n = 0; n < this.lineCount; n++)
				this.drawCurve(cs, n, startNo, endNo, color[n]);
		}

		@Override
		void drawLabel(Canvas canvas, float xPerBar, float startX, int start,
				short size) {
			int[] color = { -1, -256, -40705 };
			drawLabelColors(canvas, xPerBar, startX, start, size, color);
		}
	}

	/**
	 * Inherits DMA's two-colour drawing and labels, so lineCount must stay at 2 or fewer.
	 */
	class BrarIndicator extends DmaIndicator {
		BrarIndicator() {
			super();
			this.showParams = true;
			this.lineCount = 2;
			this.indicatorId = 12;
			name = "BRAR(" + paramsToString(this.getParams()) + ")";
			this.lineNames[0] = "AR=";
			this.lineNames[1] = "BR=";
		}

		/**
		 * Rebuilds the title so it shows the current parameters.
		 */
		@Override
		void reset() {
			name = "BRAR(" + paramsToString(this.getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream dos) {
			try {
				writeParams(dos, this.getParams());
			} catch (Exception e) {
			}
		}
	}

	// 筹码聚散
	class ChipDistributionIndicator extends MultiLineIndicator {
		ChipDistributionIndicator() {
			super();
			this.showParams = true;
			this.lineCount = 2;
			reset();
		}

		/**
		 * Kind 2, unlike the other indicators.
		 */
		@Override
		public int getKind() {
			return 2;
		}

		@Override
		void reset() {
			name = "筹码聚散";
			lineNames[0] = "\u3000聚散程度";
			lineNames[1] = "聚散方向";
		}

		@Override
		void drawLines(Canvas canvas, int start, int count) {
			drawHistogram(canvas, 0, start, count);
			drawCurve(canvas, 1, start, count, AppGlobal.chipColors[1]);
			if (CBlockPicHis.this.hintVisible) {
				drawHint(canvas, start, count);
			}
		}
	}

	/**
	 * Inherits DMI's four-line drawing. reset also restores the line names the parent leaves
	 * alone.
	 */
	class CrIndicator extends DmiPic {
		CrIndicator() {
			super();
			this.showParams = true;
			this.lineCount = 4;
			this.indicatorId = 13;
			name = "CR(" + paramsToString(this.getParams()) + ")";
			this.lineNames[0] = "CR";
			this.lineNames[1] = "MA1";
			this.lineNames[2] = "MA2";
			this.lineNames[3] = "MA3";
		}

		@Override
		void reset() {
			name = "CR(" + paramsToString(this.getParams()) + ")";
			this.lineNames[0] = "CR";
			this.lineNames[1] = "MA1";
			this.lineNames[2] = "MA2";
			this.lineNames[3] = "MA3";
		}

		@Override
		void writeData(DataOutputStream dos) {
			try {
				writeParams(dos, this.getParams());
			} catch (Exception e) {
			}
		}
	}

	class DmaIndicator extends IndicatorBase {
		DmaIndicator() {
			super();
			this.showParams = true;
			this.lineCount = 2;
			this.indicatorId = 10;
			name = "DMA(" + paramsToString(this.getParams()) + ")";
			this.lineNames[0] = "DDD=";
			this.lineNames[1] = "AMA=";
		}

		@Override
		void reset() {
			name = "DMA(" + paramsToString(this.getParams()) + ")";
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
			int[] color = { -1, -256 };
			for (int n = 0; n < this.lineCount; n++)
				this.drawCurve(cs, n, startNo, endNo, color[n]);
		}

		@Override
		void drawLabel(Canvas canvas, float xPerBar, float startX, int start,
				short size) {
			int[] color = { -1, -256 };
			drawLabelColors(canvas, xPerBar, startX, start, size, color);
		}
	}

	class DmiPic extends IndicatorBase {
		DmiPic() {
			super();
			this.showParams = true;
			this.lineCount = 4;
			this.indicatorId = 9;
			name = "DMI(" + paramsToString(this.getParams()) + ")";
			this.lineNames[0] = "PDI";
			this.lineNames[1] = "MDI";
			this.lineNames[2] = "ADX";
			this.lineNames[3] = "ADXR";
		}

		@Override
		void reset() {
			name = "DMI(" + paramsToString(this.getParams()) + ")";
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

	class EmvIndicator extends DmaIndicator {
		EmvIndicator() {
			super();
			this.showParams = true;
			this.lineCount = 2;
			this.indicatorId = 14;
			name = "EMV(" + paramsToString(this.getParams()) + ")";
			this.lineNames[0] = "EMV=";
			this.lineNames[1] = "EMVA=";
		}

		@Override
		void reset() {
			name = "EMV(" + paramsToString(this.getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream dos) {
			try {
				writeParams(dos, this.getParams());
			} catch (Exception e) {
			}
		}
	}

	protected class LongPressListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			// Long press acts as key 0 with no event. Returning true consumes it, so no click
			// follows.
			CBlockPicHis.this.onKeyDown(0, null);
			return true;
		}

	};

	protected static final int DEFAULT_BAR_COUNT = 12;
	protected static float rowHeight = 28.0F;
	protected static String[] periodNames = { "日线", "周线", "月线", "5分钟", "15分钟",
			"30分钟", "60分钟" };
	protected static byte[] dataBuffer = { 0, 1, 2, 100, 101, 102, 103 };
	protected static int[] alertCounts = new int[6];
	protected static int[] alertLimits = new int[] { 1, 1, 1, 1, 1, 1 };
	protected final float heightRatio = 1.15f;
	protected final boolean enabled2 = true;
	protected final float barSpacing = 4.0f;
	protected String title;
	protected int indicatorType;
	protected Vector<CDay> days;
	protected int barWidth;
	protected int barCount;
	public byte dataType;
	public int selectedIndex3;
	protected NetworkCancelListener dataCache;
	protected byte alertState;
	protected IndicatorBase extraIndicator;
	protected IndicatorBase secondaryIndicator;
	protected int cutoffTime;
	protected byte chartMode;
	protected int[] firstIndexes;
	protected int[] firstVolumeIndexes;
	protected int[] bottomIndexes;
	protected int dateFirstInd;
	protected int bottomIndex;
	protected CSubTitleBar subTitleBar;

	protected int screenDensityLevel;
	protected byte[] mainIndicatorIds;
	protected byte[] subIndicatorIds;
	protected TextView labelView1;
	protected TextView commonTab;
	protected LinearLayout bottomBarLayout1;
	protected LinearLayout bottomBarLayout2;

	public boolean autoRefresh;
	protected Canvas drawCanvas;
	protected int scrollOffset2;
	protected int scrollPosition;
	protected boolean pendingScroll;

	/**
	 * Both constructors set identical defaults, so any change must be made in both.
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
		dataCache = new NetworkCancelListener();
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
		// Screens narrower than 540 px use level 2, and wider ones use level 3.
		screenDensityLevel = AppGlobal.getScreenWidth() < 540 ? 2 : 3;
		// These lists must match the tab ids built in buildIndicatorGroups. selectActiveTab and
		// isSubIndicator decide a tab's group by looking its id up here.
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
		dataCache = new NetworkCancelListener();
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

	public void openBlock(CBlock currentView) {
		enterBlock(currentView, (byte) 2);
	}

	public void enterBlock(CBlock currentView, byte indicatorId) {
		m_blockBack = currentView;
		initialized = true;
		setIndicatorType(indicatorId);
		// The data type is a snapshot of the global value taken on entry.
		dataType = (byte) AppGlobal.dataType;
		InitData();
	}

	@Override
	protected boolean isPendingAction(int nChar, byte chType) {
		// An action is pending only when both the character and the indicator state match.
		return selectedIndex3 == nChar && alertState == chType;
	}

	@Override
	public boolean OnReSume(CBlock block) {
		boolean isResume = false;
		if (block instanceof CBlockPicHis) {
			if (super.OnReSume(block)) {
				scrollPosition = ((CBlockPicHis) block).scrollPosition;
				// The saved offset is applied in onDraw, after the tab bars have been laid out,
				// and only once.
				pendingScroll = true;
				enterBlock(block.m_blockBack, ((CBlockPicHis) block).alertState);
				selectedIndex3 = ((CBlockPicHis) block).selectedIndex3;
				// Restoring from another CBlockPicHis: enterBlock runs first, then selectedIndex3
				// and days are taken from the old block, so these values replace whatever
				// enterBlock set. barCount is first clamped to barWidth, e.g. 10 bars with width 6
				// become 6.
				if (barCount > barWidth) {
					barCount = barWidth;
				}
				// The days Vector is shared with the old block, not copied, so OnDestroy on either
				// block empties it for both.
				days = ((CBlockPicHis) block).days;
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

	@Override
	protected void openGoods(CGoods openGoods) {
		CBlock block = AppContext.KeyHolder.currentBlock;
		if (block == null || openGoods == null || !(block instanceof CBlockGoods)) {
			return;
		}

		// 替换当前块的goods
		block.SetGoods(new CGoods(openGoods.m_nGoodsID, openGoods.m_strName));
		// A board, a positive group or group -14 is copied to the target block. Any other group
		// leaves the block's previous group in place.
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
		// For goods groups 20, 19, 12 and 13, futures or HK goods are switched to indicator 2
		// unless it is already active.
		if ((goodsGroup == 20
				|| goodsGroup == 19
				|| goodsGroup == 12
				|| goodsGroup == 13)
				&& (CGoods.IsGZQH(openGoods.m_nGoodsID) || CGoods.IsHK(openGoods.m_nGoodsID))
				&& alertState != 2) {
            setIndicatorType((byte) 2);
		}
		// The socket flag is cleared before the menu is rebuilt and the new request is sent.
		block.m_bSocketed = false;
		block.SetMenuBar();
		block.RequestData();
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		if (days != null) {
			days.removeAllElements();
		}
	}

	@Override
	public void InitBlock() {
		// prepareLayout runs before the base initialisation so subclasses can set up the layout
		// first. Listeners are bound after initContent, and views that are not found are skipped.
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
	protected void applyPendingName() {
		int realPriceVisibility;
		ViewGroup priceArea = (ViewGroup) findViewById(R.id.testpricearea_his);
		if (priceArea != null) {
			// Toggles the real-time price area. The arrow icon shows the new state, then the chart
			// is redrawn.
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
		applyPendingName();
	}

	// 子类覆盖
	protected void prepareLayout() {

	}

	protected boolean isSubIndicator() {
		for (byte b : subIndicatorIds) {
			if (alertState == b) {
				return true;
			}
		}
		return false;
	}

	/**
	 * With a positive global tab index, the matching tab is searched for in the main or the sub
	 * bar. Otherwise the child at scrollOffset2 is used, falling back to child 0. The second bar
	 * wins when flag A is set and it has that many children.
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
					// If several tabs share a tag, the last one wins.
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
		// When autoRefresh is off, only the group switch happens and no tab is selected.
		if (targetChild != null && autoRefresh) {
			selectTab(targetChild);
		}
		return null;
	}

	/**
	 * Returns the last index holding value, or -1 when it is absent or the array is empty.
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
	 * Selects targetView and deselects every tab in its own bar and in the other bar. It then
	 * scrolls the bar's scroll view so the target sits at the left edge.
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
				// Only tabs before the target are summed. With widths 80, 60 and 90 and the target
				// at index 2, the offset is 140.
				if (shouldCompute) {
					totalOffset += textChildView.getWidth();
				}
			}

			// When the target is in one of the two known bars, the other bar is cleared as well,
			// so only one tab is highlighted across both groups.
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
		// Every tab must carry a Byte tag. Only a positive tag becomes the global tab index.
		byte val = (Byte) targetView.getTag();
		if (val > 0) {
			AppGlobal.tabIndex = val;
		}

		if (barScrollView1 != null && targetChildIndex != -1) {
			barScrollView1.scrollTo(totalOffset, 0);
			// An offset of 0, the first tab, leaves the stored scrollPosition unchanged.
			if (totalOffset > 0) {
				scrollPosition = totalOffset;
			}
		}
	}

	/**
	 * Scrolls the bar whose group label is selected. Nothing happens unless both bars exist.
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
		// The flag is cleared after one use, so later draws never undo a scroll made by the user.
		if (pendingScroll) {
			scrollActiveTab(scrollPosition, 0);
			pendingScroll = false;
		}
	}

	protected void reloadData() {
		byte tabIndex = AppGlobal.tabIndex;
		// The indicator and data are reset only when the tab changed. The progress dialog and the
		// socket request always follow.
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
	
	protected void switchGroup(View btnGroup1) {
		TextView labelView = (TextView) btnGroup1;
		btnGroup1.setSelected(true);
		// The group is chosen by the label's visible text, which must equal the map keys used in
		// buildIndicatorGroups. Any other text changes nothing.
		if (labelView.getText().equals("主力")) {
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
	
	protected void setVisibilityRecursive(View view, int visibility) {
		// A group and all of its descendants get the same visibility.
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

	protected HashMap<String, Vector<YmGroupScrollParams>> buildIndicatorGroups() {
		boolean isFutures = false;
		if (m_goods.IsGZQH() || m_goods.IsHK()) {
			isFutures = true;
		}
		// tabNames and groupTypes are parallel arrays and must keep the same length and order.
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
		
		// Futures and HK goods get only the "常用" group.
		if (isFutures) {
			return userDefinedTab;
		}
        // 主力 图例
        String[] mainTabNames = new String[] { "资金博弈", "大单比率", "资金流变", "筹码聚散", "超级资金" };
        byte[] mainGroupTypes = new byte[] { 9, 10, 8, 11, 12, 13 };
        Vector<YmGroupScrollParams> mainVect = new Vector<YmGroupScrollParams>();
        for (int n = 0; n < mainTabNames.length; n++) {
            mainVect.add(new YmGroupScrollParams(mainGroupTypes[n], mainTabNames[n]));
        }
        userDefinedTab.put("主力", mainVect);
		return userDefinedTab;
	}

	@Override
	public void InitBlock(boolean block) {
		// The non-full path skips the base InitBlock and listener binding, hides the crosshair and
		// asks for a new layout.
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

	@Override
	public boolean SetMenuBar() {
		// Every branch calls the base SetMenuBar, and the method always returns true.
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
}
