package cn.galvizo.ui;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.YmIndParams;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 *         历史分时类
 */
public class CBlockPicHis extends CBlockPic {
	protected static final int DEFAULT_BAR_COUNT = 12;
	protected static float defaultSpacing = 28.0F;
	protected static String[] periodNames = { "日线", "周线", "月线", "5分钟", "15分钟", "30分钟", "60分钟" };
	protected static byte[] dataBuffer;
	protected final boolean compactMode;
	protected String caption;
	protected int selectedIndex;
	protected Vector<CDay> days;
	protected int barWidth;
	protected int displayStart;
	public byte dataType;
	public int barCount;
	protected MaIndicator dataCache;
	protected byte alertState;
	protected IndicatorBase extraIndicator;
	protected IndicatorBase secondaryIndicator;
	protected int cutoffTime;
	protected byte chartMode;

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

		long getIndValue(int idx, int subIdx) {
			return days.elementAt(idx).m_plInd[subIdx];
		}

		public int getKind() {
			return KIND_MAIN;
		}

		/**
		 * First index at which line subIdx has data. A negative value means the line has none, and
		 * every drawing method checks this.
		 */
		int getStartIndex(int subIdx) {
			return bottomIndexes[subIdx];
		}

		/**
		 * Two per parameter plus one. Three parameters give 7, which is the size of labels.
		 */
		int getLineCount() {
			return getParams().length * 2 + 1;
		}

		void reset() {
		}

		void writeData(DataOutputStream dataOutputStream) {
		}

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

		void drawHint(Canvas canvas, int startIndex, int endIndex) {
			warned = false;
			int indexToCompare = 0;
			// Finds the first visible bar whose time is past cutoffTime. The tip box goes one bar
			// to its left.
			for (int i = startIndex; i < endIndex; i++) {
				if (indexToCompare == 0 && days.elementAt(i).m_nTime > cutoffTime && cutoffTime > 0) {
					indexToCompare = i;
				}
			}
			if (indexToCompare > 0 && !warned) {
				warned = true;
				float locX = indexToPrice(indexToCompare - startIndex - 1);
				// The tip box is drawn only for indicator types above 7.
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
		 * A line whose start index is past goodsIndex is left out. A negative start index shows
		 * the bare label with no value. A goodsIndex outside days shows the value 0.
		 */
		void drawLabelColors(Canvas canvas, float left, float top, int goodsIndex, short orderNum, int[] colors) {
			AppGlobal.drawText(canvas, label, left, top, Paint.Align.LEFT, AppGlobal.titleColor, 12.0f, m_paint);
			left += m_paint.measureText(label);
			StockCell c = new StockCell(m_paint);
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
						// Lines beyond the colors array fall back to -1.
						if (subIdx < colors.length) {
							color = colors[subIdx];
						}
						AppGlobal.drawText(canvas, text, left, top, Paint.Align.LEFT, color, 12.0f, m_paint);
						left += m_paint.measureText(text) + charWidth / 5.0f;
					}
				}
			}
		}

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
						// When cutoffTime is positive, zero values after the cutoff are skipped
						// and leave no point. The next drawn point joins from the last one drawn.
						if (indValue != 0 || days.elementAt(i).m_nTime <= cutoffTime || cutoffTime <= 0) {
							float locY = toY(indValue);
							// For the first drawn point, the segment starts from the previous bar
							// if that bar is on screen and has a value. Otherwise a zero-length
							// segment marks the single point.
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
		 * Colour comes from the day's close against its open, not from the indicator's sign.
		 * Bodies shorter than 1 pixel are drawn as a flat line. With barWidth 7, extend is 2.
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
		 * Bars grow from the zero baseline. Negative values use negativeColor.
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
		 * Recomputes the value range over the visible bars. If the range spans zero, the smaller
		 * side is widened to mirror the larger one so that zero sits in the middle. For example,
		 * max 50 and min -20 become max 50 and min -51, and max 10 and min -40 become max 41 and
		 * min -40. A range entirely on one side of zero is left as it is. Ties go to the max side.
		 */
		void updateRange(int startIndex, int endIndex) {
			// Cleared so the first value found seeds both min and max. If no line has a start
			// index, the previous min and max stay in place.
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
		 * The count is written as one byte, so only its low 8 bits reach the stream, followed by
		 * one 16-bit short per value. An IOException can leave a partial record.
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
		 * In-range paramId values read the shared list. Any other value goes to
		 * buildIndexParamItem. Slots past the stored values stay 0, and ints are narrowed to
		 * short.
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
		 * For {26,10} this gives "26,10". An empty array gives "".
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

	class AsiIndicator extends ObvIndicator {

		AsiIndicator() {
			hasRange = true;
			lineCount = 1;
			label = "ASI ";
			labels[0] = "ASI=";
		}
	}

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
			// ARGB colour ints in MID, UPPER, LOWER order. There must be at least lineCount
			// entries, because drawLines indexes them directly.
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
			// reset sets the labels, so it must run after the field initialisers.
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
			drawColumns(canvas, 0, startIndex, endIndex);
			drawCurve(canvas, 1, startIndex, endIndex, AppGlobal.lineColors[1]);
			if (hintEnabled) {
				drawHint(canvas, startIndex, endIndex);
			}
		}
	}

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
			// One colour per line, in DDD, AMA order.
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

		/**
		 * Writes only a zero count byte, with no parameters.
		 */
		@Override
		void writeData(DataOutputStream dataOutputStream) {
			try {
				dataOutputStream.writeByte(0);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Does nothing when nType equals the current alertState. An unknown type leaves alertState and
	 * extraIndicator unchanged but still repaints.
	 */
	protected void setIndicatorType(byte nType) {
		int i = 1;
		// The secondary indicator is created once and kept across type changes.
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
				i = 0;
				break;
			}
			// Only a recognised type updates the stored type, the global tab index and the active
			// tab.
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
	 * chartMode is 1 for open funds and 0 otherwise. The hook runs only when the mode actually
	 * changes.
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

	@Override
	public boolean handleKey(int keyCode) {
		return super.handleKey(keyCode);
	}

	/**
	 * Allows days to be null.
	 */
	public void clearDays() {
		if (days != null) {
			days.removeAllElements();
		}
	}

	/**
	 * Binary search by m_nTime, so it relies on the ascending order that insertDay keeps. Returns
	 * -1 when the time is absent or days is empty.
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
	 * Keeps days sorted ascending by m_nTime and returns the index where day now sits. An entry
	 * with an equal time is replaced, never duplicated. Each pass checks the low and high ends
	 * before bisecting, so appending in time order takes one step. For times [10,20,30], inserting
	 * 25 bisects to i=2, then goes in before 30 at index 2.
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
		// On an empty vector the day becomes element 0, and i is still 0.
		days.addElement(day);
		return i;
	}

	public void showIndicatorDialog() {
		boolean bIsFuture = m_goods.IsGZQH() || m_goods.IsHK();
		CharSequence[] indicatorNames;
		byte[] values;
		// names and values are parallel arrays. Each label must sit at the same position as its
		// type code, and both arrays must have the same length. For GZQH or HK goods, types 8 to
		// 12 are not offered.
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
		// The MA cache is rebuilt each time this is called.
		dataCache = new MaIndicator();
		if (alertState == 2) {
			setIndicatorType((byte) 2);
		}
	}

	/**
	 * Pads the top by about 15% of the span. For value 1000 and high 800, the ticks run from 1030
	 * down to 800.
	 */
	protected long[] scaleHigh(long value, long high) {
		return buildLongTicks((long) ((value - high) * 0.14999998F + value), high);
	}

	/**
	 * When low is nonzero, the 15% padding is split between top and bottom: 1000 and 800 give 1015
	 * and 785. With low 0, the bottom stays at 0 and the whole pad goes on top: 1000 gives 1150.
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
}
