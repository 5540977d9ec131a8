package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.ViewGroup;
import cn.galvizo.CGlobal;
import cn.galvizo.data.CDay;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockHisChart extends CBlockPic {
public static final int DEFAULT_COLUMNS = 6;
	   public static final int DEFAULT_GRID_COUNT = 8;
	   protected final float period;
	   private int blockIndex;
	   protected static float BAR_WIDTH = 28;
	   protected final boolean isFillEnabled;
	   public void setBlockIndex(int blockIndex) {
		   this.blockIndex = blockIndex;
			}

     protected byte displayMode;
	
	protected Vector<CDay> dayList;
	public byte chartType2;
	protected Canvas canvas;

	class BollIndicator extends IndicatorBase {
	BollIndicator() {
				this.seriesCount = 3;
				this.paramIndex = 20;
				this.title = "BOLL ";
				this.labels[0] = "MID";
				this.labels[1] = "UPPER";
				this.labels[2] = "LOWER";
			}

			@Override
			void writeParams(DataOutputStream dataOutputStream) {
				// Any exception from the stream is caught and dropped, so the caller cannot tell
				// whether the parameters were written.
				try {
					this.writeShorts(dataOutputStream, this.getParams());
				} catch (Exception ex) {
				}
			}

			@Override
			void drawLines(Canvas canvas, final int n, final int n2) {
				// Entry i colours series i. This table has to stay as long as seriesCount, and
				// drawValue uses the same colours so the legend matches the lines.
				final int[] array = new int[3];
				array[0] = -1;
				array[1] = -256;
				array[2] = -40705;
				for (int i = 0; i < this.seriesCount; ++i) {
					drawLine(canvas, i, n, n2, array[i]);
				}
			}

			@Override
			void drawValue(final Canvas canvas, final float n, final float n2,
					final int n3, final short n4) {
				final int[] array = new int[3];
				array[0] = -1;
				array[1] = -256;
				array[2] = -40705;
				drawLabels(canvas, n, n2, n3, n4, array);
			}
		}

	class AsiIndicator extends LineIndicator {
		AsiIndicator() {
			hasRange = true;
			seriesCount = 1;
			title = "ASI ";
			labels[0] = "ASI=";
		}
	}


	class EmvIndicator extends DmaIndicator {
		EmvIndicator() {
			this.hasRange = true;
			this.seriesCount = 2;
			this.paramIndex = 14;
			// The title contains the current parameters, and resetLabels rebuilds it the same way
			// so it follows parameter changes.
			this.title = "EMV(" + this.joinParams(this.getParams()) + ")";
			this.labels[0] = "EMV=";
			this.labels[1] = "EMVA=";
		}

		@Override
		void resetLabels() {
			this.title = "EMV(" + this.joinParams(this.getParams()) + ")";
		}

		@Override
		void writeParams(DataOutputStream dataOutputStream) {
			try {
				this.writeShorts(dataOutputStream, this.getParams());
			} catch (Exception ex) {
			}
		}
	}


	/** 绘制行情信息面板 */
	protected void drawInfoPanel(Canvas canvas) {
		m_nWidthLogo = 0;
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);// 抗锯齿标志位
		setTextSize(m_paint, 13);
		// The panel is laid out in thirds of the view width. With width 300 and no padding this is
		// 100, so the columns below start at 135 and 235.
		int nAmountWidth = getPaddingLeft() + getWidth() / 3;
		// The space left in minVolume after the top margin and three text lines is shared out as
		// the gap between rows. The other mode has only two rows, so it splits that space in two.
		float dY = (minVolume - (-m_paint.ascent()) * 3 - CGlobal.topMargin)
				/ 3;
		if (displayMode != 0)
		dY = (minVolume - (-m_paint.ascent()) * 2 - CGlobal.topMargin) / 2;
		float fBaseY = getPaddingTop() + CGlobal.topMargin;
		int dwIndex = 0;
		CDay day = null;
		int max = 0;
		StockCell xCell = new StockCell(m_paint);
		if (displayMode == 0) {
			max = dayList.size();
			// An empty list draws nothing. selectedIndex equal to max is not rejected; it falls
			// through to the last bar.
			if (max <= 0 || selectedIndex > max) {
				return;
			}
			dwIndex = selectedIndex;
			// In mode 0 both branches pick the last bar, so this panel always shows the latest
			// bar, whatever the selection.
			if (selectedIndex >= scrollOffset && selectedIndex < max) {
				day = dayList.elementAt(max - 1);
			} else if (max > 0) {
				day = dayList.elementAt(max - 1);
			}

	
			xCell.signed = 13;
			setTextSize(m_paint, xCell.signed);
			xCell.market = m_goods.m_nGoodsID;
			xCell.type = 0;
			if (dwIndex > 0)
				xCell.base = dayList.elementAt(max - 1 - 1).m_nClose;
			else if (max > 1)
				xCell.base = dayList.elementAt(max - 2).m_nClose;
			else
				xCell.base = day.m_nOpen;

			// The change in this mode is measured against the goods' own close, and this is the
			// value that reaches the cells below.
			xCell.base = m_goods.m_nClose;
			// With zero volume the base is cleared and an empty CDay is used, so every field and
			// the change ratio show zero instead of the last bar.
			if (m_goods.m_xVolume.getValue() <= 0L) {
				xCell.base = 0;
				day = new CDay();
			}

			xCell.type = 2;
			xCell.value = day.m_nClose;
			xCell.signed = CGlobal.fontHeight * 2 - 3;
			setTextSize(m_paint, xCell.signed);
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 设置粗体
			// ascent() follows the current text size, so this line height is taken while the large
			// bold price size is still set.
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
			// The change ratio is kept as a whole number scaled by 10000, so 120 means 1.20%. A
			// base of zero or less skips the division and shows 0.
			if (xCell.base > 0) {
				// The ratio is worked out ten times finer, then 5 is added (or subtracted when
				// falling) before dividing by 10, which rounds half away from zero. For example,
				// with base 1500 and close 1501: 100000/1500 = 66, +5 = 71, /10 = 7. With close
				// 1499 the result is -7.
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



			int nLeft = nAmountWidth * 5 / 4 + 10;
			int nRight = nAmountWidth * 2 + nAmountWidth / 4 + 10;
			float fRaw = fBaseY - m_paint.ascent();

			// 额
			xCell.type = 5;
			xCell.type = 6;
			xCell.value = m_goods.m_xAmount.getValue();
			CGlobal.drawText(canvas, "额: ", nLeft, fRaw, Align.LEFT,
					CGlobal.textColor, xCell.signed, m_paint);
			xCell.draw(canvas, nAmountWidth * 2 + 10, fRaw, Align.RIGHT); 

			// 高
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 3;
			CGlobal.drawText(canvas, "高: ", nLeft, fRaw, Align.LEFT,
					CGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nHigh;
			xCell.draw(canvas, nAmountWidth * 2 + 10, fRaw, Align.RIGHT); // 最高

			// 低
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 4;
			CGlobal.drawText(canvas, "低: ", nLeft, fRaw, Align.LEFT,
					CGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nLow;
			xCell.draw(canvas, nAmountWidth * 2 + 10, fRaw, Align.RIGHT); 

			// 开
			fRaw = fBaseY - m_paint.ascent();
			xCell.type = 1;
			CGlobal.drawText(canvas, "开: ", nRight, fRaw, Align.LEFT,
					CGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nOpen;
			xCell.draw(canvas, nAmountWidth * 3, fRaw, Align.RIGHT); 

			// 收
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 0;
			CGlobal.drawText(canvas, "收: ", nRight, fRaw, Align.LEFT,
					CGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nClose;
			xCell.draw(canvas, getRight(), fRaw, Align.RIGHT); 

			// 日期
			fRaw -= m_paint.ascent();
			fRaw += dY;
			
			// Values of chartType2 of 100 or more label this row as a time instead of a date.
			if (chartType2 < 100) {
				CGlobal.drawText(canvas, "日: ", nRight, fRaw, Align.LEFT,
						CGlobal.textColor, 13, m_paint);
			} else {
				CGlobal.drawText(canvas, "时: ", nRight, fRaw, Align.LEFT,
						CGlobal.textColor, 13, m_paint);
			}
			// Only the low four decimal digits of the time are passed on; for example, 1234567
			// gives 4567.
			CGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), getRight(), fRaw,
					Align.RIGHT, CGlobal.textColor, 13, m_paint);
		} else if (displayMode != 0) {
			
			max = dayList.size();
			if (max <= 0 || selectedIndex > max) {
				return;
			}
			dwIndex = selectedIndex;
			// Outside mode 0, the selected bar is shown only while it lies in [scrollOffset, max).
			// Otherwise the last bar is used.
			if (selectedIndex >= scrollOffset && selectedIndex < max) {
				day = dayList.elementAt(dwIndex);
			} else if (max > 0) {
				day = dayList.elementAt(max - 1);
			}

			xCell.type = 2;
			xCell.value = day.m_nClose;
			xCell.signed = CGlobal.fontHeight * 2;
			setTextSize(m_paint, xCell.signed);
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 设置粗体
			xCell.draw(canvas, nAmountWidth / 2, fBaseY - m_paint.ascent(),
					Paint.Align.CENTER); 
			StockCell mCell = new StockCell(m_paint);
			mCell.signed = 13;
			setTextSize(m_paint, mCell.signed);
			mCell.market = m_goods.m_nGoodsID;
			mCell.type = 0;
			// The first bar has no previous close, so its own open is used as the base.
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
			// Uses the same ×10000 rounding as the first panel, but the base here is the previous
			// bar's close.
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
			// The volume is read from m_plInd[0] only once the chart is initialized and tickCount
			// is 5. Otherwise it shows 0.
			if (initialized && tickCount == 5) {
				mCell.value = day.m_plInd[0];
			} else {
				mCell.value = 0L;
			}
			CGlobal.drawText(canvas, "量: ", nLeft, fRaw, Align.LEFT,
					CGlobal.textColor, mCell.signed, m_paint);
			mCell.draw(canvas, getRight(), fRaw, Align.RIGHT); 

			// 日期
			fRaw -= m_paint.ascent();
			fRaw += dY;
			if (chartType2 < 100)
				CGlobal.drawText(canvas, "日期: ", nLeft, fRaw, Align.LEFT,
						CGlobal.textColor, 13, m_paint);
			else
				CGlobal.drawText(canvas, "时间: ", nLeft, fRaw, Align.LEFT,
						CGlobal.textColor, 13, m_paint);
			CGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), getRight(), fRaw,
					Align.RIGHT, CGlobal.textColor, 13, m_paint);
		}
	}

	/** 绘制详细参数面板 */
	protected void drawDetailPanel(Canvas canvas) {
		m_nWidthLogo = 0;
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		int dwIndex = 0;
		CDay day = null;
		int max = 0;
		StockCell xCell = new StockCell(m_paint);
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
			if (dwIndex > 0)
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

			float fBaseY = bounds.top + CGlobal.topMargin;
			float fLeft = bounds.left + bounds.width() / 2;
			float fPriceY = fBaseY - m_paint.ascent();
			xCell.draw(canvas, fLeft, fPriceY,
					Paint.Align.CENTER); 

			// The size must go back to 13 before dY is worked out, or the row gaps would use the
			// price font's height.
			setTextSize(m_paint, 13);
			// The height left after the price line, seven text lines and the top margin is split
			// into eight equal gaps.
			float dY = (bounds.height() - fMarginY
					- (-m_paint.ascent()) * 7 - CGlobal.topMargin) / 8;
			if (displayMode != 0)
			dY = (minVolume - (-m_paint.ascent()) * 5 - CGlobal.topMargin) / 2;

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
			
			CGlobal.drawText(canvas, "金额: ", fLeft - 5, fRaw, Align.RIGHT,
					CGlobal.textColor, xCell.signed, m_paint);
			xCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			// 最高
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 3;
			
			CGlobal.drawText(canvas, "最高: ", fLeft - 5, fRaw, Align.RIGHT,
					CGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nHigh;
			xCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			// 最低
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 4;
			
			CGlobal.drawText(canvas, "最低: ", fLeft - 5, fRaw, Align.RIGHT,
					CGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nLow;
			xCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			// 开
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 1;
			
			CGlobal.drawText(canvas, "开盘: ", fLeft - 5, fRaw, Align.RIGHT,
					CGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nOpen;
			xCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			// 收
			fRaw -= m_paint.ascent();
			fRaw += dY;
			xCell.type = 0;
			
			CGlobal.drawText(canvas, "昨收: ", fLeft - 5, fRaw, Align.RIGHT,
					CGlobal.textColor, 13, m_paint);
			xCell.value = day.m_nClose;
			xCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			// 日期
			fRaw -= m_paint.ascent();
			fRaw += dY;
			
			if (chartType2 < 100)
				CGlobal.drawText(canvas, "日期: ", fLeft - 5, fRaw,
						Align.RIGHT, CGlobal.textColor, 13, m_paint);
			else
				CGlobal.drawText(canvas, "时间: ", fLeft - 5, fRaw,
						Align.RIGHT, CGlobal.textColor, 13, m_paint);
			CGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), fLeft, fRaw,
					Align.LEFT, CGlobal.textColor, 13, m_paint);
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
			xCell.signed = CGlobal.fontHeight * 2;
			setTextSize(m_paint, xCell.signed);
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			float fBaseY = bounds.top + CGlobal.topMargin;
			float fLeft = bounds.left + bounds.width() / 2;
			xCell.draw(canvas, fLeft, fBaseY - m_paint.ascent(),
					Paint.Align.CENTER); 
			float dY = 0;
			if (displayMode != 0)
			dY = (minVolume - (-m_paint.ascent()) * 4 - CGlobal.topMargin) / 5;

			StockCell mCell = new StockCell(m_paint);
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

			fRaw = fBaseY - m_paint.ascent() + dY;
			mCell.market = m_goods.m_nGoodsID;
			mCell.type = 6;
			mCell.value = m_goods.m_xAmount.getValue();
			if (initialized && tickCount == 5) {
				mCell.value = day.m_plInd[0];
			} else {
				mCell.value = 0L;
			}
			CGlobal.drawText(canvas, "金额: ", fLeft - 5, fRaw, Align.RIGHT,
					CGlobal.textColor, mCell.signed, m_paint);
			mCell.draw(canvas, fLeft, fRaw, Align.LEFT); 

			fRaw -= m_paint.ascent();
			fRaw += dY;
			if (chartType2 < 100)
				CGlobal.drawText(canvas, "日期: ", fLeft - 5, fRaw,
						Align.RIGHT, CGlobal.textColor, 13, m_paint);
			else
				CGlobal.drawText(canvas, "时间: ", fLeft - 5, fRaw,
						Align.RIGHT, CGlobal.textColor, 13, m_paint);
			CGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), fLeft, fRaw,
					Align.LEFT, CGlobal.textColor, 13, m_paint);
		}
	}
	
	@Override
	protected void OnDraw(Canvas canvas) {
		
		
		// Ranges are refreshed and the canvas is stored before the base class draws, and the
		// indicators are drawn last so they sit on top.
		prepareCanvas(canvas);
		super.OnDraw(canvas);
		drawIndicators(canvas);
	}
	
	protected void prepareCanvas(Canvas mcanvas) {
		ViewGroup vPrice = (ViewGroup) this.getViewById(cn.galvizo.eresearch.app.android.R.id.testpricearea_his);
		// The canvas is kept in a field so later drawing steps can use it outside this call.
		canvas = mcanvas;
		refreshRanges(true);
	}

}
