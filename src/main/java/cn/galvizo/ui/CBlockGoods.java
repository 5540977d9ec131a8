/*
 * Shows and navigates one security inside a block: title bar, price area and a 2x2 grid of quote
 * fields. Swipes, D-pad keys and title arrows stop the current block's socket, take the previous
 * or next security from the back grid block or from AppGlobal.defaultGoodsList, and reload it
 * through SetGoods, SetMenuBar and RequestData. goodsGroup and groupName travel with the security
 * from block to block. GoodsAdapter builds toolbar cells from menuItems maps. A static
 * pendingGoods hands a display name to whichever instance runs RequestData next, which uses it
 * once and clears it.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.CTrlPriceArea;
import cn.galvizo.ctrl.CTrlPriceDiffArea;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;

import java.util.ArrayList;
import java.util.HashMap;

public class CBlockGoods extends CBlock {
	/**
	 * Horizontal fling threshold in pixels; vertical flings in onFling use half of it (60).
	 */
	protected final static float FLING_MIN_DISTANCE = 120;
	/**
	 * Horizontal fling velocity threshold; vertical flings use half of it (40).
	 */
	protected final static float FLING_MIN_VELOCITY = 80;
	/**
	 * Static, so it is shared by every instance; applyPendingName copies its name into the goods
	 * and clears it, so it is used only once.
	 */
	protected static CGoods pendingGoods = null;
	protected boolean useGoodsNameList = false;
	protected boolean busy = false;
	protected CBlock resumedFrom;
	/**
	 * Group code carried along when switching securities; SetGoods resets it from the goods' own
	 * group, and openGoods and copyGroupTo copy it to another block.
	 */
	public short goodsGroup = 0;

	public String groupName = "";
	protected boolean hasTitleArea = false;
	/**
	 * Set from screen width when the object is built, e.g. width 1080 gives 90.
	 */
	protected float titleHeight = AppGlobal.getScreenWidth() / 12;
	/**
	 * Chosen by orientation when the object is built, e.g. width 1080 gives 900 when orientation
	 * is 1, else about 771.4.
	 */
	protected float priceAreaHeight = CStock.instance.getScreenOrientation() == 1 ? (float) (AppGlobal.getScreenWidth() / 1.2) : (float) (AppGlobal.getScreenWidth() / 1.4);
	protected GestureDetector gestureDetector = null;
	protected GoodsGestureListener gestureListener = null;
	protected boolean listLoaded = false;
	protected boolean isRefreshing = false;
	protected ArrayList<HashMap<String, Object>> pageItems = new ArrayList<HashMap<String, Object>>();

	protected ArrayList<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();

	protected ArrayList<CGoodsName> goodsNames = new ArrayList<CGoodsName>();
	protected RelativeLayout rlPriceBar = null;
	protected RelativeLayout rlBuyBar = null;
	protected RelativeLayout rlSellBar = null;
	protected RelativeLayout rlMenuBarLeft = null;
	protected RelativeLayout rlMenuBarRight = null;
	protected RelativeLayout rlDetail = null;
	protected RelativeLayout rlExtra = null;
	protected RelativeLayout rlMore = null;
	protected RelativeLayout rlFooter = null;
	protected RelativeLayout rlHeader = null;
	protected RelativeLayout rlChart = null;
	protected RelativeLayout rlOverlay = null;

	protected RelativeLayout rlBottom = null;
	protected RelativeLayout rlToolBar = null;
	protected TextView titleLeftView = null;
	protected TextView titleRightView = null;
	protected View.OnClickListener leftClickListener = null;
	protected View.OnClickListener rightClickListener = null;
	protected CTrlPriceArea priceArea = null;

	protected CTrlPriceDiffArea priceDiffArea = null;
	protected CTrlPriceDiffArea priceDiffAreaBelow;
	/**
	 * OnReSume copies the previous block's list reference, so both blocks then share the same list
	 * object.
	 */
	private ArrayList<Integer> itemIds = new ArrayList<Integer>();
	protected boolean showProgress = false;

	/**
	 * Read through isTitleEnabled; when false, canMoveLeft and canMoveRight are both false and no
	 * switch arrows are set up.
	 */
	private boolean enabled = true;

	public CBlockGoods(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Long clicks are enabled so touches reach the view as gestures as well as clicks.
		setLongClickable(true);
	}

	public CBlockGoods(Context context) {
		super(context);
		
		setLongClickable(true);
	}

	@Override
	public boolean OnReSume(CBlock oldBlock) {
		if (oldBlock instanceof CBlockGoods) {
			if (super.OnReSume(oldBlock)) {
				goodsGroup = ((CBlockGoods) oldBlock).goodsGroup;
				groupName = ((CBlockGoods) oldBlock).groupName;
				m_strBlockTitle = ((CBlockGoods) oldBlock).m_strBlockTitle;
				itemIds = ((CBlockGoods) oldBlock).itemIds;
				resumedFrom = oldBlock;

				return true;
			} else {
				resumedFrom = null;
			}
		} else {
			resumedFrom = null;
		}

		return false;
	}

	@Override
	protected void OnFlingLeft() {
		// Stops the socket of the block now on screen, which may not be this one, before loading
		// another security.
		if (AppContext.instance != null && AppContext.instance.currentBlock != null) {
			AppContext.instance.currentBlock.StopSocket();
		}
		switchToPrevGoods();
	}

	@Override
	protected void OnFlingRight() {
		if (AppContext.instance != null && AppContext.instance.currentBlock != null) {
			AppContext.instance.currentBlock.StopSocket();
		}

		switchToNextGoods();
	}


	@Override
	public void InitBlock() {
		// The base setup runs first so the title views that initTitleViews and findPriceViews look
		// up already exist; focus is taken so D-pad keys reach onKeyDown.
		super.InitBlock();

		setFocusable(true);
		requestFocus();

		initTitleViews();
		findPriceViews();
	}

	@Override
	public void InitBlock(boolean isChangeOri) {
		// After an orientation change only the price views are looked up; titles are left as they
		// are.
		super.InitBlock(isChangeOri);

		findPriceViews();
	}

	/**
	 * Each view is looked up only while its field is still null, so an earlier reference survives
	 * repeated InitBlock calls; the lower diff area is flagged to highlight.
	 */
	protected void findPriceViews() {
		if (priceArea == null)
			priceArea = (CTrlPriceArea) this.findViewById(R.id.goods_pricearea);
		if (priceDiffArea == null)
			priceDiffArea = (CTrlPriceDiffArea) this.findViewById(R.id.goods_pricediffarea);
		if (priceDiffAreaBelow == null) {
			priceDiffAreaBelow = (CTrlPriceDiffArea) this.findViewById(R.id.goods_pricediffarea_below);
			if (priceDiffAreaBelow != null) {
				priceDiffAreaBelow.highlight = true;
			}
		}
	}

	protected void initTitleViews() {
		// The side arrows are built only when both directions are allowed, which holds when the
		// back block is a grid or the name list is in use, and titles are enabled.
		if (canMoveRight() && canMoveLeft()) {
			titleLeftView = (TextView) getViewById(R.id.title_left);
			if (titleLeftView == null) {
				LinearLayout ll = (LinearLayout) CStock.instance.getLayoutInflater()
						.inflate(R.layout.title_left, null);
				LinearLayout parent = (LinearLayout) getViewById(R.id.title_content);

				// The left title goes first in the content row, at index 0, 40 px high; the right
				// one below is appended at the end.
				parent.addView(ll, 0);
				ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40));
				titleLeftView = (TextView) ll.findViewById(R.id.title_left);
				titleLeftView.setPadding(0, 0, 20, 0);
				titleLeftView.setTextSize(19);
			}

			titleRightView = (TextView) getViewById(R.id.title_right);
			if (titleRightView == null) {
				LinearLayout ll = (LinearLayout) CStock.instance.getLayoutInflater()
						.inflate(R.layout.title_right, null);
				LinearLayout parent = (LinearLayout) getViewById(R.id.title_content);
				parent.addView(ll);
				ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40));
				titleRightView = (TextView) ll.findViewById(R.id.title_right);
				titleRightView.setPadding(20, 0, 0, 0);
				titleRightView.setTextSize(15);
			}
			if (titleLeftView != null && canMoveLeft()) {
				titleLeftView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.left_move), null);
				titleLeftView.setOnClickListener(new GoodsStopAndReloadClickListener(this));
			}

			if (titleRightView != null && canMoveRight()) {
				titleRightView.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.right_move), null, null, null);
				titleRightView.setOnClickListener(new GoodsStopAndSwitchClickListener(this));
			}
		}

		// The second title line is detached from any old parent, created once if missing, then
		// removed and re-added so it is always the last child of the text row.
		LinearLayout relLayout = (LinearLayout) getViewById(R.id.title_textcontent);
		m_tvTitleText1 = (TextView) relLayout.findViewById(R.id.title_text);

		if (m_tvTitleText1 != null) {
			m_tvTitleText1.setTextSize(19);
			m_tvTitleText1.setGravity(Gravity.CENTER);
		}
		if (m_tvTitleText2 != null && m_tvTitleText2.getParent() != null) {
			ViewGroup vg = (ViewGroup) m_tvTitleText2.getParent();
			vg.removeView(m_tvTitleText2);
		}
		if (m_tvTitleText2 == null) {
			m_tvTitleText2 = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			m_tvTitleText2.setLayoutParams(params);
			m_tvTitleText2.setTextSize(15);
			m_tvTitleText2.setTextColor(getResources()
					.getColor(R.color.ystock_textcolor_gray_deep));
		}

		m_tvTitleText2.setGravity(Gravity.CENTER);
		// With orientation 1 the two title lines stack vertically; otherwise they share one row.
		if (CStock.instance.getScreenOrientation() == 1) {
			relLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			relLayout.setOrientation(LinearLayout.HORIZONTAL);

		}
		relLayout.removeView(m_tvTitleText2);
		relLayout.addView(m_tvTitleText2);
		relLayout.requestLayout();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A detector, when set, gets each event first; if it consumes the event the base touch
		// handling is skipped.
		if (gestureDetector != null) {
			if (gestureDetector.onTouchEvent(event))
				return true;
		}

		return super.onTouchEvent(event);
	}

	class GoodsGestureListener extends GestureDetector.SimpleOnGestureListener {
		protected volatile boolean consumed = false;

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		/**
		 * Does nothing; kept as a hook.
		 */
		public void resetGesture() {

		}

		// 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
		public void onShowPress(MotionEvent e) {
		}

		// 用户（轻触触摸屏后）松开，由一个1个MotionEvent ACTION_UP触发
		public boolean onSingleTapUp(MotionEvent e) {
			// The tap is handled half a second later through GoodsKeyEnterTask on the block's
			// handler; returning false leaves the tap unconsumed here.
			if (m_handler != null) {
				m_handler.postDelayed(new GoodsKeyEnterTask(this), 500);
			}
			return false;
		}

		// 用户长按触摸屏
		public void onLongPress(MotionEvent e) {
		}

		// only vertical flings are turned into key presses; horizontal ones return false
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Every fling stops the current block's socket, even one that then does nothing.
			boolean status = false;
			if (AppContext.instance != null && AppContext.instance.currentBlock != null) {
				AppContext.instance.currentBlock.StopSocket();
			}
			// Runs only if the fling is not a horizontal one (more than 120 px along x at over 80
			// px/s either way); e.g. y from 500 to 400 at 300 px/s is an upward fling and sends
			// DPAD_UP to this block.
			if (!((e1.getX() - e2.getX() > FLING_MIN_DISTANCE) && (Math.abs(velocityX) > FLING_MIN_VELOCITY))
					&& !((e2.getX() - e1.getX() > FLING_MIN_DISTANCE) && (Math.abs(velocityX) > FLING_MIN_VELOCITY))) {
				if ((e1.getY() - e2.getY() > FLING_MIN_DISTANCE * 0.5)
						&& (Math.abs(velocityY) > FLING_MIN_VELOCITY * 0.5)) {
					CBlockGoods.this.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
				} else {
					if ((e2.getY() - e1.getY() > FLING_MIN_DISTANCE * 0.5)
							&& (Math.abs(velocityY) > FLING_MIN_VELOCITY * 0.5)) {
						CBlockGoods.this.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
					}
					// Set in the branch that is not an upward fling, so a downward or too-short
					// vertical fling is reported as consumed; an upward one and horizontal flings
					// return false.
					status = true;
				}
			}
			return status;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Confirmed single taps are reported as handled; the work is done in onSingleTapUp.
			return true;
		}
	}

	@Override
	public void RequestData() {
		// 访问Socket数据
		StartSocket();

		// The progress dialog appears only when the socket is not yet connected, the block has a
		// non-zero data type and showProgress is on; it is created lazily and closed later by
		// delayedClose.
		if (m_bSocketed == false && GetDataType() != 0 && showProgress) {
			if (m_progress == null)
				InitProgressDialog();
			m_progress.setMessage("正在请求数据...");
			m_progress.show();
			delayedClose(m_progress);
		}

		// The pending name is applied before the title is rebuilt so the new title already shows
		// it.
		applyPendingName();
		ReSetTitle();
	}


	@Override
	public void ReSetTitle(CGoods goods) {
		if (goods == null) {
			return;
		}
		// Only a name update for the security being shown is copied; the title is rebuilt either
		// way.
		if (goods.m_nGoodsID == m_goods.m_nGoodsID) {
			m_goods.m_strName = goods.m_strName;
		}
		ReSetTitle();
	}

	@Override
	public void ReSetTitle() {
		if (m_goods != null) {
			String strCode = "";
			// The code part comes from m_strNameCode for goods that pass IsHQOrZG; for others it
			// is formatted from the goods id by a QuoteCell of type -2.
			if (CGoods.IsHQOrZG(m_goods)) {
				strCode = m_goods.m_strNameCode;
			} else {
				QuoteCell c1 = new QuoteCell(m_paint);
				c1.type = -2;
				c1.value = m_goods.m_nGoodsID;
				strCode = c1.getText();
			}
			// With no name, groupName is taken from the recent list entry for this id if one
			// exists.
			if (m_goods.m_strName == null || m_goods.m_strName.equals("")) {
				int index = AppGlobal.indexOfGoodsId(AppGlobal.recentZjGoodsList, m_goods.m_nGoodsID);
				if (index >= 0) {
					groupName = AppGlobal.recentZjGoodsList.elementAt(index).m_strName;
				}
			}

			// Spaces and ideographic spaces (U+3000) are removed from the name; with no name or an
			// id of 0 or less the title is "code-code".
			if (m_goods.m_strName != null && m_goods.m_nGoodsID > 0 && m_goods.m_strName.length() > 0) {
				SetTitleView(m_goods.m_strName.replaceAll(" ", "").replaceAll("\u3000", "") + "-" + strCode);
			} else {
				SetTitleView(strCode + "-" + strCode);
			}
		}
	}

	@Override
	public void SetTitleView(String str) {
		if (str == null) {
			return;
		}
		// This path runs when the arrows are not both active and there is no second title line; a
		// "code-code" title whose code equals this goods' id takes the current block's goods name
		// instead, if that name is longer than one character.
		if (!(canMoveLeft() && canMoveRight()) && m_tvTitleText2 == null) {
			if (str.contains("-")) {
				String[] strTitles = str.split("-");
				if (strTitles.length > 1 && strTitles[0].equals(strTitles[1]) && AppContext.instance != null
						&& AppContext.instance.currentBlock != null && AppContext.instance.currentBlock.m_goods != null
						&& AppContext.instance.currentBlock.m_goods.m_strName != null && strTitles[1] != null
						&& AppContext.instance.currentBlock.m_goods.m_strName.length() > 1 && strTitles[1].equals(m_goods.m_nGoodsID + "")) {
					str = AppContext.instance.currentBlock.m_goods.m_strName + "-" + strTitles[1];
				}
			}
			super.SetTitleView(str);
		} else {
			// Splits at the first dash: "Name-600000" puts "Name" in the main title and "600000"
			// in the second line; with no dash, or a dash at index 0, the whole text goes in the
			// main title.
			int resetIndex = str.indexOf("-");
			// The arrow of a direction that is not allowed is removed and its click handler
			// replaced.
			if (titleLeftView != null && !canMoveLeft()) {
				titleLeftView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				titleLeftView.setOnClickListener(new GoodsNoOpClickListener(this));
			}
			if (titleRightView != null && !canMoveRight()) {
				titleRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				titleRightView.setOnClickListener(new GoodsNoOpClickListener2(this));
			}
			if (m_TitleView != null) {
				if (resetIndex > 0) {
					m_TitleView.setText(str.substring(0, resetIndex));
					m_TitleView.setTextSize(15);
					m_TitleView.setTextColor(0xffd7d7d7);
					if (m_tvTitleText2 != null && resetIndex < str.length()) {
						m_tvTitleText2.setTextSize(15);
						m_tvTitleText2.setTextColor(0xff656565);
						m_tvTitleText2.setText(str.substring(resetIndex + 1, str.length()));
					}
				} else {
					m_TitleView.setText(str);
				}
			}
		}
	}

	/**
	 * The price, change and percentage share one QuoteCell whose type and value are reset before
	 * each getText call.
	 */
	protected void updatePriceArea(CGoods goods) {
		if (goods == null || priceArea == null)
			return;

		QuoteCell c1 = new QuoteCell(m_paint);

		c1.market = goods.m_nGoodsID;
		c1.type = 0;
		c1.base = goods.m_nClose;

		c1.type = 2;
		c1.value = goods.m_nPrice;
		String strPrice = c1.getText();

		c1.type = 41;
		// Change is 0 when either the price or the close is 0, and a positive change gets a "+"
		// prefix.
		c1.value = (goods.m_nPrice != 0 && goods.m_nClose != 0) ? (goods.m_nPrice - goods.m_nClose) : 0;
		String strUp = c1.getText();
		strUp = c1.value > 0 ? "+" + strUp : strUp;

		c1.type = 42;
		// Percentage is kept to two decimals, rounded half away from zero; e.g. price 1050, close
		// 1000 gives (5000 + 5) / 10 = 500, and price 950 gives (-5000 - 5) / 10 = -500.
		if (c1.base > 0 && goods.m_nPrice != 0) {
			if (goods.m_nPrice - c1.base > 0)
				c1.value = (int) (100000L * (goods.m_nPrice - goods.m_nClose) / goods.m_nClose + 5L) / 10;
			else if (goods.m_nPrice - c1.base < 0)
				c1.value = (int) (100000L * (goods.m_nPrice - goods.m_nClose) / goods.m_nClose - 5L) / 10;
			else
				c1.value = (int) (10000L * (goods.m_nPrice - goods.m_nClose) / goods.m_nClose);
		} else
			c1.value = 0;

		String strUpperPrice = c1.getText();

		// The price area colour comes from the cell as set for the percentage, and nothing is
		// drawn when the price text is empty.
		if (priceArea != null && strPrice.length() > 0) {
			priceArea.setTextColor(c1.getColor());
			priceArea.setTexts(strPrice, strUp, strUpperPrice);
		}

		CharSequence[][] cellTexts = new CharSequence[2][2];
		int[][] cellColors = new int[2][2];

		// The diff area's current arrays are reused when they are non-empty; with no diff area, or
		// null arrays, a fresh 2x2 grid of empty strings is used.
		if (priceDiffArea != null && priceDiffArea.getCellTexts() != null && priceDiffArea.getCellColors() != null) {
			priceDiffArea.setTypeface(Typeface.DEFAULT_BOLD);
			if (priceDiffArea.getCellTexts().length > 0 && priceDiffArea.getCellColors().length > 0) {
				cellTexts = priceDiffArea.getCellTexts();
				cellColors = priceDiffArea.getCellColors();
			}
		} else {
			for (int i = 0; i < cellTexts.length; i++) {
				for (int j = 0; j < cellTexts[i].length; j++) {
					cellTexts[i][j] = "";
				}
			}
		}

		// Each of the four cells pairs a short label with the text for one field type; the
		// top-left cell always uses the turnover colour.
		c1.type = 91;
		c1.value = goods.GetValue(c1.type);

		cellTexts[0][0] = "换:" + trimDecimal(c1.getText());
		cellColors[0][0] = AppGlobal.colorTurnoverRate;

		c1.type = 3;
		c1.value = goods.GetValue(c1.type);

		cellTexts[0][1] = "高:" + trimDecimal(c1.getText());
		cellColors[0][1] = c1.getColor();

		// The lower-left cell shows type 6 in normal colour for goods that pass IsBK or are in
		// group 11, and type 1 with its own colour for all others.
		if (m_goods.IsBK() || m_goods.getGroup() == 11) {
			c1.type = 6;
			c1.value = goods.GetValue(c1.type);

			cellTexts[1][0] = "额:" + trimDecimal(c1.getText());
			cellColors[1][0] = AppGlobal.colorNormalText;

		} else {
			c1.type = 1;
			c1.value = goods.GetValue(c1.type);

			cellTexts[1][0] = "开:" + trimDecimal(c1.getText());
			cellColors[1][0] = c1.getColor();
		}

		c1.type = 4;
		c1.value = goods.GetValue(c1.type);

		cellTexts[1][1] = "低:" + trimDecimal(c1.getText());
		cellColors[1][1] = c1.getColor();

		if (priceDiffArea != null) {
			priceDiffArea.setCellTexts(cellTexts);
			priceDiffArea.setCellColors(cellColors);
			priceDiffArea.setTextSize(15);
		}

	}


	/**
	 * Only on screens 540 px wide or less, and only when the integer part has over four
	 * characters, is the fraction dropped: "12345.67" becomes "12345", "1234.5" stays.
	 */
	protected String trimDecimal(String str) {
		if (AppGlobal.getScreenWidth() <= 540 && str != null && str.contains(".")
				&& str.substring(0, str.indexOf(".")).length() > 4) {
			str = str.substring(0, str.indexOf("."));
		}

		return str;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event may be null because onFling calls this method directly.
		boolean hasExecuted = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT: {
			if (AppContext.instance != null && AppContext.instance.currentBlock != null) {
				AppContext.instance.currentBlock.StopSocket();
			}
			switchToPrevGoods();

			break;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT: {
			if (AppContext.instance != null && AppContext.instance.currentBlock != null) {
				AppContext.instance.currentBlock.StopSocket();
			}
			switchToNextGoods();

			break;
		}
		// Back is always consumed here; left and right still go on to the base handler after
		// switching.
		case KeyEvent.KEYCODE_BACK:
			AppContext.instance.goBack();
			hasExecuted = true;
			break;
		default:
			break;
		}

		return hasExecuted == false ? super.onKeyDown(keyCode, event) : true;
	}

	protected void clearSubTitleBar() {
		// For a CBlockPicHis the sub-title bar also loses its tabs, not just its child views.
		if (!(this instanceof CBlockPicHis)) {
			if (m_SubTitleBar != null) {
				m_SubTitleBar.removeAllViews();
			}
		} else {
			if (m_SubTitleBar != null) {
				m_SubTitleBar.removeAllViews();
				m_SubTitleBar.removeAllTabs();
			}
		}
	}

	/**
	 * The flag is not read; every call empties the page items.
	 */
	protected void clearItems(int validFlag) {
		pageItems.clear();
	}

	protected boolean canMoveLeft() {
		// Left and right use the same rule, so both arrows are either offered together or not at
		// all.
		return (m_blockBack instanceof CBlockGrid || useGoodsNameList) && isTitleEnabled();
	}

	protected boolean canMoveRight() {
		return (m_blockBack instanceof CBlockGrid || useGoodsNameList) && isTitleEnabled();
	}

	protected CGoods switchToPrevGoods() {
		CGoods prevGoods = findPrevGoods();

		openGoods(prevGoods);

		return prevGoods;
	}

	/**
	 * Acts on the block now on screen, not on this one: group data is copied in three cases, the
	 * socket flag is cleared, and a new CGoods built from id, name and rank string goes through
	 * SetGoods, SetMenuBar and RequestData in that order.
	 */
	protected void openGoods(CGoods goods) {
		CBlock b = AppContext.instance.currentBlock;
		if (b != null && goods != null && b instanceof CBlockGoods) {
			if (goods.IsBK()) {
				((CBlockGoods) b).goodsGroup = goodsGroup;
				((CBlockGoods) b).groupName = groupName;
			} else if (goodsGroup > 0) {
				((CBlockGoods) b).goodsGroup = goodsGroup;
				((CBlockGoods) b).groupName = groupName;
			} else if (goodsGroup == -14) {
				((CBlockGoods) b).goodsGroup = goodsGroup;
				((CBlockGoods) b).groupName = "创业板";
			}
			// Cleared so RequestData treats the block as unconnected.
			b.m_bSocketed = false;

			CGoods g1 = new CGoods(goods.m_nGoodsID, goods.m_strName, goods.rankString);

			b.SetGoods(g1);
			b.SetMenuBar();
			b.RequestData();
		}
	}

	protected CGoods findPrevGoods() {
		int i;
		CGoods goods = null;

		// From a grid, the grid picks the neighbour; goods passing IsBK take a negated group from
		// the goods (grid type 18) or from the grid, and the other two branches apply only when
		// this block already had a positive group or -14.
		if (m_blockBack instanceof CBlockGrid) {
			CBlockGrid grid = (CBlockGrid) m_blockBack;

			goods = grid.prevGoods();
			if (goods.IsBK()) {
				goodsGroup = (short) (grid.mGroupType == 18 ? (-goods.m_sGroup)
						: (-grid.mGroupType));
				groupName = goods.m_strName;
			} else if (goodsGroup > 0) {
				goodsGroup = grid.mGroupType;
				groupName = grid.mStrGroup;
			} else if (goodsGroup == -14) {
				goodsGroup = grid.mGroupType;
				groupName = "创业板";
			}
		} else if (useGoodsNameList) {
			// From the name list, stepping back wraps around: in a list of three, index 0 leads to
			// index 2.
			i = AppGlobal.indexOfGoodsId(AppGlobal.defaultGoodsList, m_goods.m_nGoodsID);
			if (i >= 0) {
				if (i == 0) {
					CGoodsName name = AppGlobal.defaultGoodsList.get(AppGlobal.defaultGoodsList.size() - 1);
					goods = new CGoods(name.m_nGoodsID, name.m_strName);
				} else {
					CGoodsName name = AppGlobal.defaultGoodsList.get(i - 1);
					goods = new CGoods(name.m_nGoodsID, name.m_strName);
				}
			}
		}

		return goods;
	}

	protected CGoods findNextGoods() {
		int i;
		CGoods goods = null;

		if (m_blockBack instanceof CBlockGrid) {
			CBlockGrid grid = (CBlockGrid) m_blockBack;

			goods = grid.nextGoods();
			if (goods.IsBK()) {
				goodsGroup = (short) (grid.mGroupType == 18 ? (-goods.m_sGroup)
						: (-grid.mGroupType));
				groupName = goods.m_strName;
			} else if (goodsGroup > 0) {
				goodsGroup = grid.mGroupType;
				groupName = grid.mStrGroup;
			} else if (goodsGroup == -14) {
				goodsGroup = grid.mGroupType;
				groupName = "创业板";
			}
		} else if (useGoodsNameList) {
			// An empty or missing list gives null, and openGoods then does nothing.
			if (AppGlobal.defaultGoodsList == null || AppGlobal.defaultGoodsList.size() == 0) {
				return null;
			}
			i = AppGlobal.indexOfGoodsId(AppGlobal.defaultGoodsList, m_goods.m_nGoodsID);
			if (i >= 0) {
				// Stepping forward wraps around: in a list of three, index 2 leads to index 0.
				if (i == AppGlobal.defaultGoodsList.size() - 1) {
					CGoodsName name = AppGlobal.defaultGoodsList.get(0);
					goods = new CGoods(name.m_nGoodsID, name.m_strName);
				} else {
					CGoodsName name = AppGlobal.defaultGoodsList.get(i + 1);
					goods = new CGoods(name.m_nGoodsID, name.m_strName);
				}
			}
		}
		return goods;
	}

	protected CGoods switchToNextGoods() {
		CGoods nextGoods = findNextGoods();

		openGoods(nextGoods);

		return nextGoods;
	}

	public boolean canHandleKey(int keyCode) {
		return true;
	}

	@Override
	public void OnInput(String strLetter) {
		super.OnInput(strLetter);
	}


	@Override
	protected void OnKeyDown(int keyCode) {
		super.OnKeyDown(keyCode);
	}

	@Override
	public void SetGoods(int nID) {
		super.SetGoods(nID);

		// The group is reset from the new goods after the base call has stored them, and stale
		// page items are dropped before the hook runs.
		goodsGroup = m_goods.getGroup();
		clearItems(0);

		// The hook runs for any id above -1, including 0.
		if (nID > -1) {
			onGoodsChanged(nID);
		}
	}

	@Override
	public void SetGoods(CGoods goods) {
		super.SetGoods(goods);

		goodsGroup = m_goods.getGroup();
		clearItems(0);

		if (goods.m_nGoodsID > -1) {
			onGoodsChanged(goods.m_nGoodsID);
		}
	}

	protected void onGoodsChanged(int nID) {

	}

	protected boolean supportsSwipe() {
		return false;
	}

	protected boolean shouldIgnoreKey(int keyCode) {
		return false;
	}

	protected boolean isSwitchAllowed(boolean forward) {
		return false;
	}

	protected boolean isPendingAction(int actionType, byte cookie) {
		return false;
	}

	public void releaseViews() {
		// References are dropped only when a menu bar exists, whose items are cleared first.
		if (m_MenuBar != null) {
			m_MenuBar.clearItems();
			m_rlHome = null;
			rlBuyBar = null;
			rlMenuBarLeft = null;
			rlSellBar = null;
			rlMenuBarRight = null;
			rlOverlay = null;
			rlDetail = null;
			rlPriceBar = null;
			rlHeader = null;
			m_rlInfo = null;
			rlExtra = null;
			rlMore = null;
			rlFooter = null;
			rlChart = null;
			rlBottom = null;
		}
	}

	protected void copyGroupTo(CBlockGoods block) {
		if (block != null && block.m_goods != null) {
			if (block.m_goods.IsBK()) {
				block.goodsGroup = goodsGroup;
				block.groupName = groupName;
			} else if (goodsGroup > 0) {
				block.goodsGroup = goodsGroup;
				block.groupName = groupName;
			} else if (goodsGroup == -14) {
				block.goodsGroup = goodsGroup;
				block.groupName = "创业板";
			}
			block.clearItems(0);
		}
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();

		// Each bar is emptied, detached from this view and nulled; a bar that is already null is
		// skipped.
		if (m_rlMarket != null) {
			m_rlMarket.removeAllViewsInLayout();
			removeView(m_rlMarket);
			m_rlMarket = null;
		}

		if (rlPriceBar != null) {
			rlPriceBar.removeAllViewsInLayout();
			removeView(rlPriceBar);
			rlPriceBar = null;
		}

		if (rlBuyBar != null) {
			rlBuyBar.removeAllViewsInLayout();
			removeView(rlBuyBar);
			rlBuyBar = null;
		}

		if (rlSellBar != null) {
			rlSellBar.removeAllViewsInLayout();
			removeView(rlSellBar);
			rlSellBar = null;
		}

		if (rlMenuBarLeft != null) {
			rlMenuBarLeft.removeAllViewsInLayout();
			removeView(rlMenuBarLeft);
			rlMenuBarLeft = null;
		}
		if (rlMenuBarRight != null) {
			rlMenuBarRight.removeAllViewsInLayout();
			removeView(rlMenuBarRight);
			rlMenuBarRight = null;
		}
	}

	@Override
	public String getKey() {
		// Appends the goods id so each security gets its own key.
		return super.getKey() + m_goods.m_nGoodsID;
	}

	public void onDataReady() {

	}

	/**
	 * Each entry in menuItems is a map with "item_id" (an Integer drawable resource id),
	 * "item_name" and an optional "item_listener".
	 */
	public class GoodsAdapter extends BaseAdapter {
		Context context = null;

		public GoodsAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return menuItems.size();
		}

		public Object getItem(int position) {
			// Returns the item's drawable resource id, not the map itself.
			return ((Integer) menuItems.get(position).get("item_id")).intValue();
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new TextView is built on every call and convertView is not reused; a position past the
		 * end gives null.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;

			if (position >= menuItems.size()) {
				return v;
			}

			HashMap<String, Object> item = menuItems.get(position);
			v = new TextView(getContext());

			// The drawable sits above the text as its top compound drawable.
			Drawable d = context.getResources().getDrawable((Integer) item.get("item_id"));
			if (v != null) {
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
			}
			((TextView) v).setTextColor(AppGlobal.colorNormalText);
			((TextView) v).setGravity(Gravity.CENTER);
			((TextView) v).setTextSize(13);
			((TextView) v).setText((String) item.get("item_name"));

			// The click listener is attached only when the map provides one.
			Object listener = item.get("item_listener");
			if (listener != null) {
				v.setOnClickListener((View.OnClickListener) listener);
			}
			return v;
		}

	}

	private void applyPendingName() {
		// Runs once per pending name: the static field is cleared so no later block picks it up
		// again.
		if (pendingGoods != null) {
			m_goods.m_strName = pendingGoods.m_strName;
			pendingGoods = null;
		}
	}

	/**
	 * Returns -1 here; subclasses may override it.
	 */
	public float getTitleWidth() {
		return -1;
	}

	public float getBarHeight() {
		return -1;
	}

	public boolean isTitleEnabled() {
		return enabled;
	}

	public void setTitleEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
