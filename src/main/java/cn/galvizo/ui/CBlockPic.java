package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.AppContext;
import cn.galvizo.data.CGoods;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;

// 图形block基类，负责坐标换算与十字光标的选择移动
public class CBlockPic extends CBlockGoods {
	protected static int borderWidth = 111;
	private TextView titleView;
	protected boolean initialized = false;
	/**
	 * Five price ticks from low to high in quarter steps, filled by setPriceTicks; index 0 holds
	 * the minimum and index 4 the maximum.
	 */
	protected int[] priceTicks = new int[5];
	/**
	 * Three volume ticks (minimum, midpoint, maximum) from setVolumeTicks; volumeToY reads entries
	 * 0 and 2.
	 */
	protected long[] volumeTicks = new long[3];
	protected long[] volumeRange = new long[3];
	protected int grayDeepColor = getResources().getColor(
			R.color.ystock_textcolor_gray_deep);
	protected int grayDarkDeepColor = getResources().getColor(
			R.color.ystock_textcolor_gray_darkdeep);
	protected int grayLimitColor = getResources().getColor(
			R.color.ystock_textcolor_gray_limit);
	/**
	 * The set* methods assign each backup field the same array object as its live field, not a
	 * copy, so the two share contents until one of them is reassigned.
	 */
	protected int[] priceTicksBackup = new int[5];
	protected long[] volumeTicksBackup = new long[3];
	protected long[] volumeRangeBackup = new long[3];
	public boolean ready = false;
	protected long volumeCache[] = new long[3];
	protected long volumeCacheBackup[] = new long[3];
	protected int lastIndex = 0;
	protected boolean showGrid = true;
	protected short tickCount = 5;
	protected boolean showLabels = true;
	protected float minPrice = 0;
	protected float maxPrice = 0;
	protected float minVolume = 0;
	protected float maxVolume = 0;
	protected float minAmount = 0;
	protected float maxAmount = 0;
	protected float minPriceBound = 0;
	protected float maxPriceBound = 0;
	protected float minVolumeBound = 0;
	protected float maxVolumeBound = 0;
	protected float minAmountBound = 0;
	protected float maxAmountBound = 0;
	/**
	 * Number of point positions across the chart. InitData sets it by market: 240 by default, 270,
	 * or CGoods.GetHKNum().
	 */
	protected int pointCount = 240;
	protected int scrollOffset = 0;
	/**
	 * -1 means no crosshair. Otherwise it is an index into the subclass's items, kept in [0,
	 * getItemCount()) by the touch and key paths.
	 */
	protected int selectedIndex = -1;
	protected byte periodType = 1;
	protected byte subPeriodType = 0;
	protected Rect bounds = new Rect();
	protected Rect textBounds = new Rect();
	protected boolean showCrosshair = true;
	protected FrameLayout chartFrame = null;

	public CBlockPic(Context context) {

		super(context);
		this.setLongClickable(true);
		this.setFocusable(true);

		// gestureDetector is inherited, and an existing detector is kept rather than replaced.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(new GestureListener());
		}
	}

	public CBlockPic(Context context, AttributeSet xmlAttrs) {
		super(context, xmlAttrs);
		setLongClickable(true);
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(new GestureListener());
		}
		setFocusable(true);
	}

	/**
	 * Gesture callbacks that set, move or clear the crosshair. History-chart blocks only clear it
	 * on a tap.
	 */
	class GestureListener extends GoodsGestureListener {
		final CBlockPic owner = CBlockPic.this;

		@Override
		public boolean onDoubleTap(final MotionEvent e) {
			// Sets the inherited consumed flag and reports the double tap as handled without
			// touching the crosshair.
			consumed = true;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// A drag moves the crosshair only when one is already showing; otherwise the scroll is
			// left unhandled.
			if (selectedIndex >= 0) {
				return OnMouseUp(e2.getX(), e2.getY());
			}
			return false;
		}

		@Override
		public void onLongPress(final MotionEvent e) {
			// A long press places the crosshair at the pressed x position, whatever the block
			// type.
			if (CBlockPic.this instanceof CBlockPicHis) {

				CBlockPic.this.OnMouseUp(e.getX(), e.getY());
			} else {
				CBlockPic.this.OnMouseUp(e.getX(), e.getY());
			}
		}

		@Override
		public boolean onSingleTapUp(final MotionEvent e) {
			// History-chart blocks use a single tap only to dismiss an existing crosshair.
			if ((CBlockPic.this instanceof CBlockPicHis)
					|| (CBlockPic.this instanceof CBlockHisChart)) {

				if (selectedIndex >= 0) {
					selectedIndex = -1;
					invalidate();
				}
			} else {
				// Other blocks first try OnMouseDown. If it declines, a visible crosshair is
				// cleared, and only when there is no crosshair is the tap handed to the delayed
				// runnable.
				if (OnMouseDown(e.getX(), e.getY())) {
					invalidate();
				} else if (selectedIndex >= 0) {
					selectedIndex = -1;
					invalidate();
				} else if (m_handler != null) {
					// 推迟坐标的重绘与退出（单击）操作
					m_handler.postDelayed(new PicTouchRunnable(this, e), 500);
				}
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}
	}

	public boolean getShowCrosshair() {
		return showCrosshair;
	}

	public void setShowCrosshair(boolean show) {
		showCrosshair = show;
	}

	/**
	 * Forwards a centre-key press to the app's current block only when no crosshair is selected;
	 * with a crosshair showing, it returns false and the caller keeps the press.
	 */
	public boolean sendEnterKey(float x, float y) {
		if (null != AppContext.instance.currentBlock) {
			if (selectedIndex < 0) {
				AppContext.instance.currentBlock.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
						null);
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean OnReSume(CBlock b) {
		// Takes the resumed chart's tick and volume-cache arrays by reference, so both blocks
		// share the same arrays. Returns false when the super call fails or b is not a chart
		// block.
		if (super.OnReSume(b)) {
			if (b instanceof CBlockPic) {
				this.priceTicks = ((CBlockPic) b).priceTicks;
				this.volumeTicks = ((CBlockPic) b).volumeTicks;
				this.volumeCache = ((CBlockPic) b).volumeCache;
				this.volumeCacheBackup = ((CBlockPic) b).volumeCacheBackup;
				return true;
			} else {
				return false;
			}

		}
		return false;
	}

	public void InitBlock() {
		super.InitBlock();
	}

	// 设置返回的block，并将确定键文字设为菜单
	public void initMenuBlock(CBlock cb) {
		this.m_blockBack = cb;
		m_bCanSetGoods = true;
		m_bTitle = false;
		m_strOK = "菜单";
	}

	// 设置是否显示Label
	protected void setShowLabels(boolean show) {
		showLabels = show;
	}

	protected void prepareDraw() {
	}

	protected String formatTick(int index) {
		return "";
	}

	protected void drawBackground(Canvas canvas) {
	}

	protected void drawContent(Canvas canvas) {
	}

	/**
	 * prepareDraw always runs before drawContent. Both are empty here and are filled in by
	 * subclasses.
	 */
	protected void OnDraw(Canvas canvas) {
		prepareDraw();
		drawContent(canvas);
	}

	/**
	 * Linear interpolation from minPrice at index 0 to maxPrice at pointCount. For example, min
	 * 10, max 20, pointCount 240 and index 60 give (10*180+20*60)/240 = 12.5.
	 */
	protected float indexToPrice(int index) {
		return (minPrice * (pointCount - index) + maxPrice * index)
				/ pointCount;
	}

	/**
	 * Inverse of indexToPrice, with pointCount/2 (integer division) when the range is empty.
	 * OnMouseUp passes a touch x here, so that result is a point index only when minPrice and
	 * maxPrice hold the horizontal extent. For example, 0..480 with pointCount 240 maps x 120 to
	 * 60.
	 */
	protected float priceToX(float price) {
		return maxPrice > minPrice ? (price - minPrice) * pointCount
				/ (maxPrice - minPrice) : pointCount / 2;
	}

	/**
	 * Maps a value from priceTicks[0]..priceTicks[4] linearly onto minPriceBound..maxPriceBound.
	 * With ticks 100..200 and bounds 0..400, an argument of 150 gives -20000 / -100 = 200. The
	 * bounds are truncated to long before multiplying, and equal end ticks return minPriceBound.
	 */
	protected float indexToScaledPrice(int index) {
		float price = minPriceBound;
		long temp = (long) minPriceBound * (index - priceTicks[4])
				+ (long) maxPriceBound * (priceTicks[0] - index);
		if (priceTicks[0] - priceTicks[4] != 0) {
			// The quotient is truncated to an int before the result is clamped into the bounds.
			price = (int) (temp / (priceTicks[0] - priceTicks[4]));
		}
		if (price < minPriceBound) {
			price = minPriceBound;
		} else if (price > maxPriceBound) {
			price = maxPriceBound;
		}
		return price;
	}

	// 成交量转换到Y轴上
	protected float volumeToY(long volume) {
		float volumeY = minVolumeBound * (volume - volumeTicks[2])
				+ maxVolumeBound * (volumeTicks[0] - volume);
		// With a flat tick range, any non-zero volume goes to minVolumeBound and zero goes to
		// maxVolumeBound. Otherwise volumeTicks[0] maps to minVolumeBound and volumeTicks[2] to
		// maxVolumeBound; for example, ticks 0..1000 and bounds 50..250 put 500 at 150.
		if (volumeTicks[0] - volumeTicks[2] == 0) {
			if (volume != 0) {
				volumeY = minVolumeBound;
			} else {
				volumeY = maxVolumeBound;
			}
		} else {
			volumeY = volumeY / (volumeTicks[0] - volumeTicks[2]);
		}
		// 防止出界
		if (volumeY < minVolumeBound) {
			volumeY = minVolumeBound;
		} else if (volumeY > maxVolumeBound) {
			volumeY = maxVolumeBound;
		}
		return volumeY;
	}

	/**
	 * Subclasses return their point count. The 0 returned here disables crosshair movement in
	 * OnMouseUp and onKeyDown.
	 */
	protected int getItemCount() {
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean ret = false;

		// A move drags an existing crosshair, while down and up clear it.
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			if (selectedIndex >= 0) {
				ret = OnMouseUp(e.getX(), e.getY());
			}
		} else if (e.getAction() == MotionEvent.ACTION_DOWN) {
			if (selectedIndex >= 0) {
				selectedIndex = -1;
				invalidate();
			}
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			if (selectedIndex >= 0) {
				selectedIndex = -1;
				invalidate();
			}
		}
		// Events that did not move the crosshair, including every down and up, fall through to
		// super.onTouchEvent and its gesture handling.
		if (!ret) {
			ret = super.onTouchEvent(e);
		}
		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only these navigation, page and cancel keys and key code 35 are handled here; every
		// other key goes straight to super.
		if (keyCode == AppGlobal.KEY_PREV
				|| keyCode == AppGlobal.KEY_NEXT
				|| keyCode == AppGlobal.KEY_PAGE_UP
				|| keyCode == AppGlobal.KEY_PAGE_DOWN
				|| keyCode == AppGlobal.KEY_CANCEL
				|| keyCode == 35) {
			int length = getItemCount();
			if (length > 0) {
				// first is the oldest visible index. With 300 items and pointCount 240 it is 60;
				// shorter lists start at 0.
				int first = length - pointCount;
				if (first < 0) {
					first = 0;
				}

				float oldIndex = selectedIndex;

				if (keyCode == AppGlobal.KEY_CANCEL
						|| keyCode == 35) {
					selectedIndex = -1;

				} else if (keyCode == AppGlobal.KEY_PREV) {
					// Stepping back from first wraps to the last item. Because -1 <= first, PREV
					// with no crosshair also jumps to the last item.
					if (selectedIndex <= first) {
						selectedIndex = length - 1;
					} else {
						selectedIndex--;
					}
				} else {
					// NEXT and the page keys act only on an existing crosshair. Paging moves
					// pointCount/4 (60 for 240) and clamps to [first, length-1], while NEXT wraps
					// from the last item back to first.
					if (selectedIndex >= first) {
						if (keyCode == AppGlobal.KEY_PAGE_UP) {
							selectedIndex -= pointCount / 4;
							if (selectedIndex < first) {
								selectedIndex = first;
							}
						} else if (keyCode == AppGlobal.KEY_PAGE_DOWN) {
							selectedIndex += pointCount / 4;
							if (selectedIndex >= length) {
								selectedIndex = length - 1;
							}
						} else if (selectedIndex == length - 1) {
							selectedIndex = first;
						} else {
							selectedIndex++;
						}
					}
				}

				// The key is consumed only if the index changed. An unchanged index, such as
				// cancel with no crosshair, passes the key to super.
				if (oldIndex != selectedIndex) {
					invalidate();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	protected float measureDefaultTextWidth() {
		return measureTextWidth("8899");
	}

	/**
	 * Estimates label width as the widest of: the given text, the fixed title string, and the
	 * formatted text of each price and volume tick. A tick's width is its character count times
	 * the average character width of the measured text at size 13. Null or empty text is measured
	 * as "8899".
	 */
	protected float measureTextWidth(String text) {
		float result = 0;
		if (null == text || text.length() == 0) {
			text = "8899";
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setTextSize(paint, 13);
		float defWidth = paint.measureText(text);
		result = defWidth;
		float everyText = defWidth / text.length();
		float titleWidth = paint.measureText("资金博弈");
		result = result > titleWidth ? result : titleWidth;

		QuoteCell cell = new QuoteCell(paint);
		cell.market = m_goods.m_nGoodsID;
		cell.type = 2;

		// Price ticks are formatted with cell type 2 and volume ticks with type tickCount. Each
		// loop keeps the running maximum in result.
		for (int i = 0; i < 5; i++) {
			cell.value = priceTicks[i];
			float tmpWidth = cell.getText().length() * everyText;
			if (!(result < tmpWidth)) {
				tmpWidth = result;
			}
			result = tmpWidth;
		}
		cell.type = tickCount;

		for (int i = 0; i < 3; i++) {
			cell.value = volumeTicks[i];
			float tmpWidth = cell.getText().length() * everyText;
			if (!(result < tmpWidth)) {
				tmpWidth = result;
			}
			result = tmpWidth;
		}

		return result;
	}

	@Override
	protected boolean OnMouseUp(float x, float y) {
		if (super.OnMouseUp(x, y)) {
			return true;
		}
		int length = getItemCount();
		if (length > 0) {
			// For example, priceToX giving 60 with scrollOffset 60 selects item 120.
			int newIndex = ((int) priceToX(x) + scrollOffset);
			if (newIndex >= 0 && newIndex < length) {
				if (selectedIndex != newIndex) {
					selectedIndex = newIndex;
					invalidate();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void SetGoods(int goodsid) {
		super.SetGoods(goodsid);
	}

	@Override
	public void SetGoods(CGoods goods) {
		super.SetGoods(goods);
	}

	@Override
	public void InitData() {
		m_bSocketed = false;
		periodType = 1;
		subPeriodType = 0;

		boolean isHKMarket = CGoods.IsHK(m_goods.m_nGoodsID);
		boolean isGZAidClass = CGoods.IsGZQH(m_goods.m_nGoodsID);

		if (isHKMarket) {
			pointCount = CGoods.GetHKNum();
		} else if (isGZAidClass) {
			pointCount = 270;
		} else {
			pointCount = 240;
		}
	}

	/**
	 * EXACTLY uses the given size. Otherwise it uses the wallpaper's desired minimum width, capped
	 * by the spec size under AT_MOST.
	 */
	protected int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {

			result = specSize;
		} else {
			result = getContext().getWallpaperDesiredMinimumWidth();
			if (specMode == MeasureSpec.AT_MOST) {

				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * Without an exact size, this starts from the display height and subtracts the measured title,
	 * sub-title and menu bars that are present. 26 is subtracted from every result, exact sizes
	 * included.
	 */
	protected int measureHeight(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {

			result = specSize;
		} else {

			result = CStock.instance.getWindowManager().getDefaultDisplay()
					.getHeight();
			LinearLayout ll = (LinearLayout) getViewById(R.id.cstock_title);
			if (ll != null) {
				result -= ll.getMeasuredHeight();
			}
			if (m_SubTitleBar != null) {
				result -= m_SubTitleBar.getMeasuredHeight();
			}
			if (m_MenuBar != null) {
				result -= m_MenuBar.getMeasuredHeight();
			}
			if (specMode == MeasureSpec.AT_MOST) {

				result = Math.min(result, specSize);
			}
		}
		return result - 26;
	}

	@Override
	public boolean SetMenuBar() {
		return super.SetMenuBar();
	}

	protected void setVolumeRange(long min, long max) {
		volumeRange = buildLongTicks(min, max);
		volumeRangeBackup = volumeRange;
	}

	protected void setVolumeTicks(long min, long max) {
		volumeTicks = buildLongTicks(min, max);
		volumeTicksBackup = volumeTicks;
	}

	protected void setPriceTicks(int min, int max) {
		priceTicks = buildPriceTicks(min, max);
		priceTicksBackup = priceTicks;
	}

	/**
	 * Three ticks: minimum, integer midpoint, maximum. For example, 100 and 301 give 100, 200,
	 * 301.
	 */
	protected long[] buildLongTicks(long min, long max) {
		long[] ticks = new long[3];
		ticks[0] = min;
		ticks[2] = max;
		ticks[1] = (ticks[0] + ticks[2]) / 2;
		return ticks;
	}

	protected int[] buildIntRange(int min, int max) {
		int[] data = new int[3];
		data[0] = min;
		data[2] = max;
		data[1] = (data[0] + data[2]) / 2;
		return data;
	}

	/**
	 * Quarter points computed with integer division; 100 and 200 give 100, 125, 150, 175, 200.
	 */
	protected int[] buildPriceTicks(int min, int max) {
		int[] ticks = new int[5];

		ticks[0] = min;
		ticks[1] = (ticks[0] * 3 + max) / 4;
		ticks[2] = (ticks[0] + max) / 2;
		ticks[3] = (max * 3 + ticks[0]) / 4;
		ticks[4] = max;

		return ticks;
	}

	/**
	 * Same five quarter points as buildPriceTicks, but in long arithmetic, unlike the three-entry
	 * buildLongTicks.
	 */
	protected long[] buildVolumeTicks(long min, long max) {
		long[] ticks = new long[5];

		ticks[0] = min;
		ticks[1] = (ticks[0] * 3 + max) / 4;
		ticks[2] = (ticks[0] + max) / 2;
		ticks[3] = (max * 3 + ticks[0]) / 4;
		ticks[4] = max;

		return ticks;
	}

	/**
	 * Does not invalidate, so callers must trigger the redraw themselves.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}
