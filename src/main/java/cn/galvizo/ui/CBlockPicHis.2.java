package cn.galvizo.ui;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.CDay;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.CInfo;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.network.cache.AbstractCache;
import cn.galvizo.network.codec.ObjectSerializer;
import cn.galvizo.network.response.YMPicHisResponse;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockPicHis extends CBlockPic {
	protected static final int DEFAULT_BAR_COUNT = 12;
	protected static float rowHeight = 28.0F;
	protected final boolean fixedMode;
	protected Vector<CDay> days;
	protected CSubTitleBar subTitleBar;
	protected MaIndicator dataCache;
	protected IndicatorBase extraIndicator;
	protected IndicatorBase secondaryIndicator;
	protected byte chartMode;// 0: K线, 其他: 净值曲线
	protected byte alertState;// 8~12: 资金类指标
	protected int[] firstIndexes;
	protected int[] firstVolumeIndexes;
	protected int[] bottomIndexes;
	protected String title;
	public byte dataType;// 0 日线, 1 周线, 2 月线, 100~103 分钟线
	protected int barWidth;
	public int selectedIndex3;// K线类型, 0 时标题按指标类型显示
	protected int dateFirstInd, bottomIndex;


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
		// The cache key folds in the period, indicator kind, bar width and both indicator
		// parameter counts, so changing any of them reads and writes a separate cache entry.
		return super.getKey() + selectedIndex3 + dataType + alertState + barWidth + num + num2;
	}

	/**
	 * Returns true whenever a cached YMPicHisResponse exists, even one for another goods; its
	 * fields are applied only when the goods IDs match, but the title and layout are refreshed
	 * either way.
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
				// A cached reply for another goods must not overwrite this view's days, indexes or
				// quote fields.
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
					// Must run after days and the index fields are restored, because the visible
					// range is worked out from them.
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

	@Override
	public void RequestData() {
		// Cached data is drawn at once; the network reply then replaces it.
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

	@Override
	public void Size() {
		super.Size();
	}

	@Override
	protected int measureHeight(int measureSpec) {

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result = specSize;
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Without an exact size, the view takes the screen height minus the title bar and menu
			// bar, capped at specSize under AT_MOST.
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

		// Applied in every mode, including EXACTLY.
		result = result - 26;
		return result;
	}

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
		// The check for more than six children makes sure all seven tabs exist. Day, week and
		// month map to tabs 0 to 2, and 100 to 103 map to tabs 3 to 6; for example 102 selects tab
		// 5. These values fit in a byte.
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

	public class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			CBlockPicHis.this.selectTab(view);
			// Notifications stay off while updateViews runs and are switched back on afterwards.
			CBlockPicHis.this.notifyEnabled = false;
			CBlockPicHis.this.updateViews();
			CBlockPicHis.this.notifyEnabled = true;
		}
	}

	@Override
	protected boolean OnMouseUp(float x, float y) {
		// The band from two rows above indicatorTop to one row below it is consumed here and never
		// reaches the base class.
		if (y > indicatorTop - 2.0f * rowHeight && y < indicatorTop + rowHeight) {
			return true;
		}
		return super.OnMouseUp(x, y);
	}

	@Override
	protected boolean OnMouseDown(float x, float y) {
		// Tap on the zoom buttons at the right end of the bottom row of the main chart. d is the
		// distance from the right edge; with a 20 px bitmap, d = 50 gives i = 2.5 (DPAD_UP) and d
		// = 15 gives i = 0.75 (DPAD_DOWN).
		if (y > mainBottom - rowHeight && y < mainBottom) {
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

		if (y > lowerTop - this.m_nLineHeight - 20 && y < lowerTop + 20 && x > m_nScreenWidth - 50
				&& x < m_nScreenWidth) {
			return true;
		}

		// Taps below this line or above mainTop are consumed without selecting a day. With mainTop
		// = 100 and mainBottom = 500 the line is (300 + 500) / 4 * 0.9 + 30 = 210.
		if ((y > (((mainTop * 3.0f) + mainBottom) / 4) * 0.9 + 30)
				|| (y < mainTop)) {
			return true;
		}

		int ii = (int) priceToX(x) + firstVisible;
		// Only the upper bound is checked here; a negative ii is handled inside findInfoNear.
		onInfoSelected(days != null && ii < days.size() ? findInfoNear(ii, 3) : null);
		return false;
	}

	class AsiIndicator extends ObvIndicator {
		AsiIndicator() {
			super();
			visible = true;
			lineCount = 1;
			this.label = "ASI ";
			lineNames[0] = "ASI=";
		}
	}

	class Vr extends IndicatorBase {

		@Override
		void reset() {
			lineNames[0] = getParams()[0] + "=";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, getParams());
			} catch (Exception ex) {

			}
		}

		Vr() {
			super();
			lineCount = 1;
			kind = 6;
			this.label = "VR ";
			lineNames[0] = getParams()[0] + "=";
		}
	}

	class WrIndicator extends IndicatorBase {

		@Override
		void reset() {
			lineNames[0] = getParams()[0] + "=";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, getParams());
			} catch (Exception ex) {

			}
		}

		WrIndicator() {
			super();
			lineCount = 1;
			kind = 5;
			this.label = "WR ";
			lineNames[0] = getParams()[0] + "=";
		}

		/**
		 * The WR range is fixed at 0..100000 whatever the data, and the indicator is always made
		 * visible.
		 */
		@Override
		void updateRange(int first, int last) {
			this.visible = true;
			minValue = 0L;
			maxValue = 100000L;
		}

	}

	class DmiPic extends IndicatorBase {

		@Override
		void reset() {
			this.label = "DMI(" + this.paramsToString(this.getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, getParams());
			} catch (Exception ex) {

			}
		}

		DmiPic() {
			super();
			visible = true;
			lineCount = 4;
			kind = 9;
			this.label = "DMI(" + this.paramsToString(this.getParams()) + ")";
			lineNames[0] = "PDI";
			lineNames[1] = "MDI";
			lineNames[2] = "ADX";
			lineNames[3] = "ADXR";
		}

		@Override
		void drawLines(Canvas canvas, int start, int centreEnd) {
			for (int i = 0; i < lineCount; i++) {

				drawLine(canvas, i, start, centreEnd, AppGlobal.dmiColors[i]);
			}
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int ii, short groundColor) {
			int[] colors = {-1, -0x100, -40705, -40864};
			drawLabelColors(canvas, x, y, ii, groundColor, colors);
		}
	}

	/**
	 * Inherits DmaIndicator's two-colour line and label drawing.
	 */
	class EmvIndicator extends DmaIndicator {
		@Override
		void reset() {
			this.label = "EMV(" + this.paramsToString(this.getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, getParams());
			} catch (Exception ex) {

			}
		}

		EmvIndicator() {
			super();
			visible = true;
			lineCount = 2;
			kind = 14;
			this.label = "EMV(" + this.paramsToString(this.getParams()) + ")";
			lineNames[0] = "EMV=";
			lineNames[1] = "EMVA=";
		}
	}

	/**
	 * Inherits DmiPic's four-colour line and label drawing. reset rebuilds both the label and the
	 * line names.
	 */
	class CrIndicator extends DmiPic {
		CrIndicator() {
			super();
			visible = true;
			lineCount = 4;
			kind = 13;
			this.label = "CR(" + this.paramsToString(this.getParams()) + ")";
			lineNames[0] = "CR";
			lineNames[1] = "MA1";
			lineNames[2] = "MA2";
			lineNames[3] = "MA3";
		}

		@Override
		void reset() {
			this.label = "CR(" + this.paramsToString(this.getParams()) + ")";
			lineNames[0] = "CR";
			lineNames[1] = "MA1";
			lineNames[2] = "MA2";
			lineNames[3] = "MA3";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, getParams());
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Searches outward from ii for the nearest day that has info, up to w - 1 steps each way,
	 * checking the later day before the earlier one so a later day wins a tie. Step 0 checks ii
	 * twice. The loop ends once ii + index reaches the end of days, so near the end fewer earlier
	 * days are tried. Returns null when nothing is found.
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

	public boolean onInfoSelected(CInfo info) {
		return false;
	}

	class DmaIndicator extends IndicatorBase {
		DmaIndicator() {
			super();
			visible = true;
			lineCount = 2;
			kind = 10;
			label = "DMA(" + this.paramsToString(this.getParams()) + ")";
			lineNames[0] = "DDD=";
			lineNames[1] = "AMA=";
		}

		@Override
		void reset() {
			label = "DMA(" + this.paramsToString(this.getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, getParams());
			} catch (Exception ex) {

			}
		}

		@Override
		void drawLines(Canvas canvas, int start, int centreEnd) {
			int[] colors = {-1, 0xffffff00};
			for (int i = 0; i < lineCount; i++) {
				drawLine(canvas, i, start, centreEnd, colors[i]);
			}
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int ii, short groundColor) {
			int[] colors = {0xffffffff, 0xffffff00};

			drawLabelColors(canvas, x, y, ii, groundColor, colors);
		}

	}

	/**
	 * Data is reloaded only when the type actually changes; the method returns true in every case.
	 */
	protected boolean setDataType(byte type) {
		if (type != dataType) {
			dataType = type;
			AppGlobal.currentDataType = type;
			InitData();
			RequestData();
		}
		return true;
	}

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
		// The title height is at least one line of the title font plus one line of the 13-point
		// font.
		int minTitleHeight = (int) (m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top + fontLineHeight);
		titleHeight = getPaddingTop() + fontLineHeight * 3.0F + AppGlobal.extraTopPadding;
		if (titleHeight < m_nLineHeight)
			titleHeight = m_nLineHeight;
		if (titleHeight < minTitleHeight)
			titleHeight = minTitleHeight;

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
				b = 0;
				t = 0;
				r = 0;
				l = 0;
			}
			chartRect.set(l, t, r, b);

			int tl = getPaddingLeft();
			int tempHeight = 0;
			if (subTitleBar != null) {
				tempHeight = subTitleBar.getHeight();
				ViewGroup area = (ViewGroup) findViewById(R.id.testpricearea_his);
				if (area != null) {
					// A GONE area adds no height.
					tempHeight += area.getVisibility() == View.GONE ? 0 : area.getHeight();
				}
				area = (ViewGroup) findViewById(R.id.e_upanddown_area);
				if (area != null) {
					tempHeight += area.getHeight();
				}
			}
			int tt = chartRect.bottom + tempHeight + 1;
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
			chartRect.set(l, t, r, b);

			int tl = chartRect.right;
			int tt = getPaddingTop() + (int) rowHeight + 1;
			int tr = getRight() - getLeft() - 1;
			int tb = getBottom() - getPaddingBottom() - (int) fontLineHeight + 0;
			setTextRect(tl, tr, tt, tb);
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			textRect.top = textRect.top - 16;
		}
		else {
			textRect.top = textRect.top + 2;
		}

		if (m_SubTitleBar != null) {
			m_SubTitleBar.setPadding(0, (int) titleHeight, 0, 0);

			indicatorTop = m_SubTitleBar.getHeight() - getPaddingBottom();
		}
		else
			indicatorTop = textRect.top;
		indicatorBottom = textRect.bottom - 1;

		if (chartMode == 0) {
			if (showMiddleChart) {
				float bottom = 0;
				// With a middle chart, and indicatorTop = 0, indicatorBottom = 420 and
				// fontLineHeight = 10: bottom = 200, main = 12..251, middle = 261..335.5, lower =
				// 347.5..419. The main chart gets 1.2 times its half share.
				bottom = (indicatorBottom - indicatorTop - fontLineHeight * 2) / 2;
				mainTop = indicatorTop + fontLineHeight + 2;

				mainBottom = ((float) (mainTop + bottom * 1.2 - 1));
				middleTop = mainBottom + fontLineHeight;
				middleBottom = middleTop + (indicatorBottom - middleTop - fontLineHeight) / 2;
				lowerTop = middleBottom + fontLineHeight + 2;
				lowerBottom = indicatorBottom - 1;
			}
			else {
				// Without a middle chart, the main chart takes the upper two thirds; for 0..300 it
				// ends at 199, and the middle chart has zero height.
				float upperBottom = (indicatorTop + 2 * indicatorBottom) / 3;
				mainTop = indicatorTop + fontLineHeight + 2;
				mainBottom = upperBottom - 1;
				middleTop = middleBottom = mainBottom;
				lowerTop = upperBottom + fontLineHeight + 2;
				lowerBottom = indicatorBottom - 1;
			}
		}
		else {
			// A non-K chart uses the whole area for the main chart; the lower chart has zero
			// height.
			mainTop = indicatorTop + 1;
			mainBottom = indicatorBottom - 1;
			lowerTop = mainBottom;
			lowerBottom = mainBottom;
		}

	}

	protected void setTextRect(int left, int right, int top, int bottom) {
		textRect.set(left, top, right, bottom);
	}

	@Override
	protected String formatTick(int i) {
		// i holds two two-digit parts. For example, 1205 is shown as "12/05" for day, week and
		// month data and as "12:05" for minute data (types 100 to 103).
		return dataType < 100 ? (i / 100 + "/" + AppGlobal.padLeftZero(i % 100, 2)) : (i / 100 + ":"
				+ AppGlobal.padLeftZero(i % 100, 2));
	}

	@Override
	protected void drawBackground(Canvas canvas) {
		// days must be non-null here. The cursor defaults to the last day, which is -1 when days
		// is empty.
		int ii = days.size();
		int index = ii - 1;

		if ((cursorIndex >= firstVisible) && cursorIndex < ii) {
			index = cursorIndex;
		}
		if (chartMode == 0) {
			this.setTextSize(m_paint, 12);
			// Places the label baseline roughly midway between indicatorTop and mainTop.
			float y = (mainTop + indicatorTop - m_paint.ascent()) / 2 + m_paint.ascent() / 8;
			dataCache.drawLabel(canvas, textRect.left + 2, y, index, (short) 2);
			if (showMiddleChart) {
				m_paint.setColor(AppGlobal.gridLineColor);
				canvas.drawLine(0, middleTop, getRight() - 1, middleTop, m_paint);
				y = (mainBottom + middleTop - m_paint.ascent()) / 2 + m_paint.ascent() / 8;
				// secondaryIndicator is used only when the middle chart is shown, so it must be
				// set whenever showMiddleChart is true. dataCache must be set whenever chartMode
				// is 0.
				secondaryIndicator.drawLabel(canvas, textRect.left + 2, y, index, (short) 5);
				y = (middleBottom + lowerTop - m_paint.ascent()) / 2 + m_paint.ascent() / 8;
			}
			else {
				y = (mainBottom + lowerTop - m_paint.ascent()) / 2 + m_paint.ascent() / 8;
			}
			if (extraIndicator != null)
				extraIndicator.drawLabel(canvas, textRect.left + 2, y, index, indicatorLabelColor);

		}

		if (cursorIndex >= firstVisible && cursorIndex < ii) {
			// Takes the offset from firstVisible, not the absolute index.
			indexToPrice(cursorIndex - firstVisible);

			m_paint.setColor(AppGlobal.highlightColor);
			m_paint.setAntiAlias(false);
			cursorShown = true;

			drawInfoBox(canvas, ii);
		}
		else {
			cursorShown = false;
		}
	}

}
