package cn.galvizo.ui;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import cn.galvizo.data.CInfo;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockHisChart extends CBlockPic {

	public static final int DEFAULT_COLUMNS = 6;
	public static final int DEFAULT_GRID_COUNT = 8;

	protected static float BAR_WIDTH = 28f;

	protected static String[] periodNames = { "日线", "周线", "月线", "5分钟",
			"15分钟", "30分钟", "60分钟" };

	protected Vector<CDay> dayList;

	protected byte currentChartType;
	protected IndicatorBase mainIndicator;
	protected IndicatorBase subIndicator;
	protected String chartTitle;

	protected IndicatorGroup indicatorParams;

	public byte chartType2;

	protected byte displayMode;

	private int blockIndex;
	private int chartType;
	private boolean infoOnTap;
	private boolean isFirstDraw;

	protected class LongClickHandler implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
			// A long press is passed on as a key press with key code 0 and a null event.
			CBlockHisChart.this.onKeyDown(0, null);
			return true;
		}
	}

	class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			CBlockHisChart.this.onItemClick(view);
		}
	}

	public class SelectHandler implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			CBlockHisChart.this.onItemSelect(view);
			// Scrolling is turned off only for this refresh so a selection redraws without moving
			// the view, then turned back on.
			CBlockHisChart.this.scrollOnSelect = false;
			CBlockHisChart.this.refreshView();
			CBlockHisChart.this.scrollOnSelect = true;
		}
	}

	class AsiIndicator extends LineIndicator {
		AsiIndicator() {
			super();
			hasRange = true;
			seriesCount = 1;
			title = "ASI ";
			labels[0] = "ASI=";
		}
	}

	class EmvIndicator extends DmaIndicator {
		EmvIndicator() {
			super();
			hasRange = true;
			seriesCount = 2;
			paramIndex = 14;
			// The title is built from the current params. resetLabels rebuilds it after they
			// change.
			title = "EMV(" + joinParams(getParams()) + ")";
			labels[0] = "EMV=";
			labels[1] = "EMVA=";
		}

		@Override
		void resetLabels() {
			title = "EMV(" + joinParams(getParams()) + ")";
		}

		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, getParams());
			} catch (Exception e) {
			}
		}

	}

	class ChipDispersionBlock extends MultiLineIndicator {
		ChipDispersionBlock() {
			super();
			hasRange = true;
			seriesCount = 2;
			// The labels are set through resetLabels so the constructor and later resets give the
			// same text.
			resetLabels();
		}

		@Override
		public int getKind() {
			return 2;
		}

		@Override
		void resetLabels() {
			title = "筹码聚散";
			labels[0] = "　聚散程度";
			labels[1] = "聚散方向";
		}

		@Override
		void drawLines(Canvas canvas, int start, int end) {
			drawBars(canvas, 0, start, end);
			drawLine(canvas, 1, start, end, AppGlobal.lineColors[1]);
			if (CBlockHisChart.this.showMarks)
				drawWarning(canvas, start, end);
		}
	}

	class WrIndicator extends IndicatorBase {
		WrIndicator() {
			super();
			seriesCount = 1;
			paramIndex = 5;
			title = "WR ";
			labels[0] = getParams()[0] + "=";
		}

		@Override
		void resetLabels() {
			labels[0] = getParams()[0] + "=";
		}

		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void updateRange(int start, int end) {
			// The range is fixed at 0 to 100000 whatever the visible start and end.
			hasRange = true;
			minValue = 0;
			maxValue = 100000;
		}

	}

	public void requestSocketData(boolean bSocketData, byte chartType) {
		m_bSocketed = bSocketData;
		currentChartType = chartType;
		ReSetTitle();
		StartSocket();
		onSocketStarted();
		if (!m_bSocketed) {
			// The dialog is created on first use and shown only when socket data was not
			// requested.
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
			// When the height is not exact, the display height minus the title and menu bars is
			// used, and AT_MOST caps it at the spec size. The final subtraction applies in every
			// mode.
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
		return height - 26;
	}

	@Override
	protected boolean OnMouseUp(float x, float y) {
		// Touches are swallowed in a band from two bar widths above areaTop to one bar width below
		// it.
		if (y > areaTop - BAR_WIDTH * 2 && y < areaTop + BAR_WIDTH) {
			return true;
		}
		return super.OnMouseUp(x, y);
	}

	@Override
	protected boolean OnMouseDown(float x, float y) {
		// 点击缩放按钮时
		if (y > mainBottom && y < mainBottom + BAR_WIDTH) {
			// Distance is measured from the right edge. Within four zoom-icon widths, the outer
			// half (two or more widths away) sends DPAD_DOWN and the inner half sends DPAD_UP.
			float distanceFromRight = getRight() - getLeft() - getPaddingLeft()
					- x;
			Bitmap zoomin = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.zoomins)).getBitmap();
			if (isFirstDraw && distanceFromRight < zoomin.getWidth() * 4) {
				if (distanceFromRight / (zoomin.getWidth() * 2) >= 1) {
					onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
				} else {
					onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
				}

				return true;
			}
		}

		if (y > subTop - m_nLineHeight - 20 && y < subTop + 20
				&& x > m_nScreenWidth - 50 && x < m_nScreenWidth) {
			return true;
		}

		// Taps above mainTop, or below 90% of the first quarter line plus 30, are consumed without
		// picking an item. For example, with mainTop 40 and mainBottom 440 the cut-off is (120 +
		// 440) / 4 * 0.9 + 30 = 156.
		if (y > (mainTop * 3f + mainBottom) / 4f * 0.9 + 30 || y < mainTop) {
			return true;
		}
		// xToIndex counts from the visible window, so startIndex is added to get a position in
		// dayList.
		int offset = (int) xToIndex(x) + startIndex;
		CInfo chooseInfo = null;
		if (dayList != null && offset < dayList.size()) {
			chooseInfo = getInfoAt(offset, 3);
		}
		if (infoOnTap) {
			handleInfoTap(chooseInfo);
		}
		return false;
	}

	protected CInfo getInfoAt(int x, int radius) {
		// Searches outward from x and checks x + r before x - r at each distance, so the right
		// side wins ties. Radius 3 covers x-2 to x+2. Returns null if dayList is null or nothing
		// carries info.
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

	public boolean handleInfoTap(CInfo info) {
		return false;
	}

	/**
	 * This also sets the global AppGlobal.period. InitData runs before RequestData.
	 */
	public boolean setPeriod(byte type) {
		chartType2 = type;
		AppGlobal.period = type;
		InitData();
		RequestData();
		return true;
	}

	@Override
	protected void prepareDraw() {
		setTextSize(m_paint, 13.0F);
		smallTextHeight = m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top;

		// BAR_WIDTH is static, so every chart shares it and each prepareDraw overwrites it. It is
		// taken from the 13-size text and must be set before the font size changes below.
		BAR_WIDTH = -m_paint.ascent() * 3;
		if (displayMode == 0)
			setTextSize(m_paint, AppGlobal.fontUnit * 2);
		else
			setTextSize(m_paint, AppGlobal.fontUnit * 3 / 2);

		int h2 = (int) (m_paint.getFontMetrics().bottom
				- m_paint.getFontMetrics().top + smallTextHeight);

		// The title is at least one line high, and at least one large plus one small text line.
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
			areaTop = m_SubTitleBar.getHeight() - getPaddingBottom();
		} else {
			areaTop = chartRect.top;
		}

		areaBottom = chartRect.bottom - 1;

		// 计算各块起始位置
		if (displayMode == 0) {
			if (hasSecondSub) {// 两条附图
				// Two sub-charts. For example, areaTop 0, areaBottom 600 and small text 20 give h
				// 280, main 22 to 357, sub2 377 to 478.5, and sub 500.5 to 599.
				float h = (areaBottom - areaTop - 2 * smallTextHeight) / 2;
				mainTop = areaTop + smallTextHeight + 2;
				mainBottom = (float) (mainTop + h * 1.2 - 1);
				sub2Top = mainBottom + smallTextHeight;
				sub2Bottom = sub2Top + (areaBottom - sub2Top - smallTextHeight) / 2;
				subTop = sub2Bottom + smallTextHeight + 2;
				subBottom = areaBottom - 1;
			} else {
				// One sub-chart: the split sits two thirds down, at 400 for an area of 0 to 600.
				// The second sub-chart collapses onto mainBottom.
				float h = (areaTop + 2 * areaBottom) / 3;
				mainTop = areaTop + smallTextHeight + 2;
				mainBottom = h - 1;
				subTop = h + smallTextHeight + 2;
				sub2Top = sub2Bottom = mainBottom;
				subBottom = areaBottom - 1;
			}
		} else {
			// In other modes the main chart fills the area and the sub-chart has zero height.
			mainTop = areaTop + 1;
			mainBottom = areaBottom - 1;
			subTop = mainBottom;
			subBottom = mainBottom;
		}
		// 此类型下各区域都占满整个绘图区
		if (chartType == 8) {
			mainTop = chartRect.top;
			mainBottom = chartRect.bottom;
			sub2Top = chartRect.bottom;
			sub2Bottom = chartRect.bottom;
			subTop = chartRect.bottom;
			subBottom = chartRect.bottom;
		}
	}

	protected void setChartRect(int chartLeft, int chartRight, int chartTop,
			int chartBottom) {
		chartRect.set(chartLeft, chartTop, chartRight, chartBottom);
	}

	@Override
	protected String formatTick(int v) {
		String s;

		// The value is split into hundreds and a two-digit remainder, so 1205 gives "12/05", or
		// "12:05" when chartType2 is 100 or more.
		if (chartType2 < 100) {
			s = String.valueOf(v / 100) + '/'
					+ AppGlobal.padLeftZero(v % 100, 2);
		} else {
			s = String.valueOf(v / 100) + ':'
					+ AppGlobal.padLeftZero(v % 100, 2);
		}

		return s;
	}

	@Override
	protected void drawBackground(Canvas canvas) {
		int num = dayList.size();
		int offset = num - 1;
		// If the cursor is outside startIndex to the end, values for the last item are shown.
		// dayList must not be null here.
		if (cursorIndex >= startIndex && cursorIndex < num) {
			offset = cursorIndex;
		}

		// 画指标
		if (displayMode == 0) {
			setTextSize(m_paint, 10.0F);
			// ascent is negative, so this centres the text baseline between areaTop and mainTop.
			float drawY = (mainTop + areaTop - m_paint.ascent()) / 2 + m_paint.ascent()
					/ 8;
			if (blockIndex != 1)
				indicatorParams.drawValue(canvas, 2 + plotLeft, drawY, offset,
						(short) 2);
			float sub1Y = 0;
			// 如果存在二号图
			if (hasSecondSub) {
				m_paint.setColor(gridColor);
				canvas.drawLine(0, sub2Top, getRight() - 1, sub2Top, m_paint);
				sub1Y = (mainBottom + sub2Top - m_paint.ascent()) / 2 + m_paint.ascent() / 8;
				subIndicator.drawValue(canvas, chartRect.left + 2, sub1Y, offset,
						(short) 5);
				sub1Y = (sub2Bottom + subTop - m_paint.ascent()) / 2 + m_paint.ascent() / 8;
			} else {
				sub1Y = (mainBottom + subTop - m_paint.ascent()) / 2 + m_paint.ascent() / 8;

			}
			if (mainIndicator != null) {
				mainIndicator.drawValue(canvas, 2 + plotLeft, sub1Y, offset, indicatorValueType);

			}
		}

		// The cursor lines and the info panel are drawn only while the cursor lies in the visible
		// part of the list.
		if (cursorIndex >= startIndex && cursorIndex < num) {
			float xLine = indexToX(cursorIndex - startIndex);
			m_paint.setColor(AppGlobal.textColor);
			m_paint.setAntiAlias(false);
			cursorVisible = true;

			canvas.drawLine(xLine, mainTop, xLine, mainBottom, m_paint);
			canvas.drawLine(xLine, sub2Top + 1, xLine, sub2Bottom, m_paint);
			canvas.drawLine(xLine, subTop, xLine, subBottom, m_paint);

			drawInfoPanel(canvas, num);
		} else {
			cursorVisible = false;
		}

	}

	/**
	 * A null text measures 0.
	 */
	public float measureTextWidth(String text, Paint paint) {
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
		CDay day = dayList.elementAt(cursorIndex);
		QuoteCell qcCursor = new QuoteCell(m_paint);
		qcCursor.fontSize = 13;
		qcCursor.market = m_goods.m_nGoodsID;
		// The change is measured against the previous close. The first item falls back to its own
		// open.
		if (cursorIndex > 0) {
			qcCursor.base = dayList.elementAt(cursorIndex - 1).m_nClose;
		} else {
			qcCursor.base = day.m_nOpen;
		}
		// 最高
		qcCursor.type = 0;
		qcCursor.value = day.m_nHigh;
		String highString = qcCursor.getText();
		// 涨幅
		qcCursor.type = 42;
		// A zero or negative base would divide by zero or flip the sign, so the change shows 0
		// instead.
		if (qcCursor.base > 0) {
			// The scale is hundredths of a percent, rounded half away from zero after truncation.
			// A base of 300 with a close of 302 gives 66.67, then 67.17, then 67. A close of 299
			// gives -33.83, then -33.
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
		// The panel is at least this wide and wide enough for the high and change texts plus one
		// wide character.
		float iw = plotLeft - chartRect.left + 24;// 信息面板预期宽度
		if (iw < measureTextWidth(highString + "测", m_paint)) {
			iw = measureTextWidth(highString + "测", m_paint);
		}
		if (iw < measureTextWidth(percentString + "测", m_paint)) {
			iw = measureTextWidth(percentString + "测", m_paint);
		}
		float x = plotLeft;
		float middleX = plotLeft + (plotRight - plotLeft) / 2;
		float xMouse = indexToX(cursorIndex - startIndex);
		// The panel goes on the half of the plot away from the cursor so it does not cover it.
		if (xMouse < middleX) {
			x = plotRight - iw - 1;
		}
		float y = mainTop + 1;
		int infoPanelLines = 3;
		// The row count matches the pairs drawn below: six (date, open, high, low, close, change)
		// in mode 0, otherwise three. The height uses two text steps per pair.
		if (displayMode == 0) {
			infoPanelLines = 6;
		} else {
			infoPanelLines = 3;
		}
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
		qcCursor.type = 42;
		// qcCursor.base is unchanged since it was set above, so this gives the same value as
		// percentString.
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
		QuoteCell q = new QuoteCell(m_paint);
		q.fontSize = 10;
		q.market = m_goods.m_nGoodsID;
		q.base = m_goods.m_nClose;

		// Price labels are right-aligned one pixel left of the plot.
		float price = plotLeft - 1;
		float price2 = plotLeft;

		// K线区边框
		m_paint.setColor(frameColor);
		m_paint.setFlags(0);
		m_paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(new Rect((int) plotLeft, chartRect.top, chartRect.right, chartRect.bottom),
				m_paint);

		m_paint.setColor(gridColor);

		// 画K线区的网格
		if (horizontalGridOnly && chartType != 8) {
			canvas.drawLine(price2, mainTop - 1, getRight() - getLeft() - 1, mainTop - 1,
					m_paint);
			m_paint.setColor(frameColor);
			canvas.drawLine(price2, mainBottom + 1, getRight() - getLeft() - 1,
					mainBottom + 1, m_paint);

		}

		m_paint.setColor(gridColor);
		if (subBottom > subTop) {
			if (chartType != 8)
				canvas.drawLine(price2, subTop - 1, getRight() - getLeft() - 1,
						subTop - 1, m_paint);
		}

		// 画价格刻度
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		setTextSize(m_paint, 10.0F);

		// 0: high
		q.type = 2;
		q.value = priceScale[0];
		q.draw(canvas, price, mainTop - m_paint.ascent(),
				android.graphics.Paint.Align.RIGHT);

		// 4: low
		q.value = priceScale[4];
		q.draw(canvas, price, mainBottom, android.graphics.Paint.Align.RIGHT);
		// 2: middle
		if (horizontalGridOnly) {
			m_paint.setStyle(Paint.Style.STROKE);
		}
		float bold = (mainTop + mainBottom) / 2;
		q.value = priceScale[2];
		q.draw(canvas, price, bold - m_paint.ascent() / 2,
				android.graphics.Paint.Align.RIGHT);
		m_paint.setFlags(0);
		m_paint.setColor(gridColor);
		canvas.drawLine(plotLeft, bold, getRight(), bold, m_paint);

		// 画短线
		if (!horizontalGridOnly) {
			float xLine = (plotLeft + plotRight) / 2;
			canvas.drawLine(xLine, mainTop, xLine, mainBottom, m_paint);
			canvas.drawLine(xLine, subTop, xLine, subBottom, m_paint);
			xLine = (3 * plotLeft + plotRight) / 4;
			canvas.drawLine(xLine, mainTop, xLine, mainBottom, m_paint);
			canvas.drawLine(xLine, subTop, xLine, subBottom, m_paint);
			xLine = (plotLeft + 3 * plotRight) / 4;
			canvas.drawLine(xLine, mainTop, xLine, mainBottom, m_paint);
			canvas.drawLine(xLine, subTop, xLine, subBottom, m_paint);
		}

		// 画中间线
		float y = (mainTop * 3 + mainBottom) / 4;
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// 1
		q.value = priceScale[1];

		q.draw(canvas, price, y - m_paint.ascent() / 2,
				android.graphics.Paint.Align.RIGHT);
		m_paint.setFlags(0);
		m_paint.setColor(gridColor);
		canvas.drawLine(plotLeft, y, getRight(), y, m_paint);

		y = (mainTop + mainBottom * 3) / 4;
		// 3
		q.value = priceScale[3];
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		q.draw(canvas, price, y - m_paint.ascent() / 2,
				android.graphics.Paint.Align.RIGHT);
		m_paint.setFlags(0);
		m_paint.setColor(gridColor);
		canvas.drawLine(plotLeft, y, getRight(), y, m_paint);

		// With an empty detailRect no detail panel is drawn in either orientation.
		if (detailRect.width() == 0 || detailRect.height() == 0) {
			return;
		}

		if (CStock.instance.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			drawPortraitPanel(canvas);
		} else {
			drawLandscapePanel(canvas);
		}
	}

	/**
	 * indicatorScale 0 labels subTop and 2 labels subBottom. 1 and the middle line are drawn only
	 * when showIndicatorMiddle is set.
	 */
	protected void drawIndicatorValues(Canvas canvas, QuoteCell q, float price1) {
		// 指标数字
		q.type = indicatorValueType;
		if (horizontalGridOnly) {
			if (indicatorValueType == 5)
				q.market = m_goods.m_nGoodsID;
		}
		q.value = indicatorScale[0];
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		q.draw(canvas, price1, subTop - m_paint.ascent(),
				android.graphics.Paint.Align.RIGHT);

		q.value = indicatorScale[2];
		float y = subBottom;
		q.draw(canvas, price1, y, android.graphics.Paint.Align.RIGHT);

		if (showIndicatorMiddle) {

			y = (subTop + subBottom) / 2;
			m_paint.setFlags(0);
			m_paint.setColor(gridColor);
			canvas.drawLine(plotLeft, y, getRight() - 1, y, m_paint);

			q.value = indicatorScale[1];
			m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);

			q.draw(canvas, price1, y - m_paint.ascent() / 2,
					android.graphics.Paint.Align.RIGHT);
		}
	}

}
