package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockHisChart extends CBlockPic {

	protected Vector<CDay>	dayList;
	protected int[]	firstMaIndex;

	protected int barSpacing;			// 柱宽度
	protected static float	BAR_WIDTH = 28;

	protected final float	period;
	protected static String[] periodNames = {"日线", "周线", "月线", "5分钟", "15分钟", "30分钟", "60分钟"};
	protected static byte[] PERIOD_TYPES;

	public static final int DEFAULT_GRID_COUNT = 8;
	public static final int DEFAULT_COLUMNS = 6;

	protected final float TEXT_PADDING;
	protected String titleText;
	protected int currentIndex;
	protected int cutoffTime;
	protected final boolean isFillEnabled;

	class IndicatorGroup extends IndicatorBase {
		{
			paramIndex = 0;
			seriesCount = params().length;
			resetLabels();
		}
		@Override
		void resetLabels() {
			title = "MA ";
			short[] ps = params();
			for(int i=0; i<ps.length; i++)
			{
				// Parameters beyond labels.length get no label.
				if ( i < labels.length )
					labels[i] = ps[i] + "=";
			}
		}
		@Override
		long valueAt(int volume, int i) {
			return dayList.elementAt(volume).m_pnMA[i];
		}
		@Override
		int getStartIndex(int series) {
			if ( series < firstMaIndex.length && series >= 0 )
				return firstMaIndex[series]; 
			else 
				return 0;
		}
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, params());
			} catch (Exception ex) {
			}
		}
		@Override
		int getBufferSize() { 
			// Two bytes per short parameter plus one byte, so four parameters need 9 bytes.
			return params().length * 2 + 1; 
		}
		@Override
		float toY(long v) {
			// The value is cut to int before scaling, so it must fit in an int.
			return indexToScaledPrice((int)v);
		}
		@Override
		void drawLabels(Canvas canvas, float x, float y, int cur, short type, int[] colors) {
			// draw title
			float fx = x;
			AppGlobal.drawText(canvas, title, x, y, Align.LEFT, grayDeepColor, 10, m_paint);
			fx += m_paint.measureText(title);
			StockCell sc = new StockCell(m_paint);
			sc.signed = 10;
			sc.market = m_goods.m_nGoodsID;
			sc.base = m_goods.m_nClose;
			sc.type = type;
			dayList.size();
			// The pieces of the label are spaced by a tenth of maxVolume.
			float gap = maxVolume / 10.0F;
			for(int i=0; i<seriesCount; i++)
			{
				// A series whose data has not started at cur gets no label.
				if ( cur < getStartIndex(i) ) continue;
				String label = labels[i];
				if ( label == null ) continue;
				int color = -1;
				// Only the text before "=" is shown, so "5=" is drawn as "5".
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
	};
	
	class BollIndicator extends IndicatorBase {
		{
			seriesCount = 3;
			paramIndex = 20;
			title = "BOLL ";
			labels[0] = "MID";
			labels[1] = "UPPER";
			labels[2] = "LOWER";
		}
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, params());
			} catch (Exception ex) {
			}
		}
		@Override
		void drawLines(Canvas canvas, int cur_begin, int cur_end) {
			int[] cs = new int[] { Color.WHITE, Color.YELLOW, 0xFFFF60FF };
			for(int i=0; i<seriesCount; i++)
			{
				drawLine(canvas, i, cur_begin, cur_end, cs[i]);
			}
		}
		@Override
		void drawValue(Canvas canvas, float x, float y, int cur, short type) {
			int[] cs = new int[] { Color.WHITE, Color.YELLOW, 0xFFFF60FF };
			drawLabels(canvas, x, y, cur, type, cs);
		}
	};
	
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
				writeShorts(dos, params());
			} catch (Exception ex) {
			}
		}
		@Override
		void drawLines(Canvas canvas, int cur_begin, int cur_end) {
			drawLine(canvas, 0, cur_begin, cur_end, AppGlobal.lineColors[0]);
			drawLine(canvas, 1, cur_begin, cur_end, AppGlobal.lineColors[1]);
			drawBars(canvas, 2, cur_begin, cur_end);
		}
	};

	class RsiIndicator extends IndicatorBase {
		{
			seriesCount = 2;
			paramIndex = 4;
			title = "RSI ";
			for(int i=0; i<2; i++)
				labels[i] = params()[i] + "=";
		}
		@Override
		void resetLabels() {
			for(int i=0; i<2; i++)
				labels[i] = params()[i] + "=";
		}
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, params());
			} catch (Exception ex) {
			}
		}
		@Override
		void updateRange(int cur_begin, int cur_end) {
			hasRange = true;
			// The range is fixed to 0..100000 whatever the data, so the scale does not follow the
			// visible bars.
			this.maxValue = 100 * 1000;
			this.minValue = 0;
		}
	};
	
	class AsiIndicator extends LineIndicator {
		{
			hasRange = true;
			seriesCount = 1;
			title = "ASI ";
			labels[0] = "ASI=";
		}
	};
	
	class McstIndicator extends LineIndicator {
		{
			hasRange = true;
			seriesCount = 1;
			title = "MCST ";
			labels[0] = "MCST=";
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
	};

	class PsyIndicator extends LineIndicator {
		{
			hasRange = true;
			seriesCount = 1;
			paramIndex = 18;
			title = "PSY(" + joinParams(params()) + ")";
			labels[0] = "PSY=";
		}
		@Override
		void resetLabels() {
			title = "PSY(" + joinParams(params()) + ")";
		}
		@Override
		int getBufferSize() { return params().length * 2 + 1; }
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, params());
			} catch (Exception ex) {
			}
		}
	};

	class BottomTopIndicator extends LineIndicator {
		/**
		 * These index CDay.m_plInd and are the series labelled 短, 中, 长 in resetLabels.
		 */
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
		void drawSignals(Canvas canvas, int cur_begin, int cur_end) {
			// 绘制买卖信号
			int buyingBegin = -1, buyingEnd = -1, sellingBegin = -1, sellingEnd = -1;
			int startBucho = -1, endBucho = -1, startChaku = -1, endChaku = -1;
			// One anti-aliased paint serves all signal shapes of this pass.
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			for(int i=cur_begin; i<cur_end; i++)
			{
				// A cutoffTime of zero or less disables the cut. Otherwise bars later than it get
				// no signals.
				if ( dayList.elementAt(i).m_nTime > cutoffTime && cutoffTime > 0 )
					continue;
				CDay cd = dayList.elementAt(i);
				
				// d1 is read only from i = 2 on, and d_prev_2 only from i = 3 on, so the first
				// bars never start a signal.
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
						// The band spans from the bar before the run to the bar after it.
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
								// This run is kept in the selling* variables and drawn below as
								// the highlight box from toY(8000) down to just under toY(0).
								sellingEnd = i;
								if ( sellingBegin < 0 ) sellingBegin = i;
							} else {
								// Half a bar on each side makes the box cover whole bars centred
								// on their x.
								int hw = barSpacing / 2;
								if ( sellingBegin >= 0 && ((i - sellingEnd) >= 2 || i == dayList.size()-1)) {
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
							float x1 = indexToPrice(startChaku - cur_begin - 1);
							float y1 = minVolumeBound;
							float x2 = indexToPrice(endChaku - cur_begin + 1);
							float y2 = toY(100*1000)-1;
							// p is shared with the rectangles drawn later, so the stroke width
							// goes back to 1.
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
							// The 冲顶 run is cleared whether or not its box was drawn.
							startBucho = -1;
							endBucho = -1;
						}
						// 出现超卖信号时
						if ( startChaku >= 0 && ((i - endChaku) >= 2 || i == dayList.size()-1) ) {
							// These are cleared only after the 冲顶 check, which still compares them
							// on the same bar. Resetting them earlier changes which blue boxes
							// appear.
							startChaku = -1;
							endChaku = -1;
						}
					}
				}
			}
		}
		
		/**
		 * The test gives the same answer whichever day comes first. It is false when either day
		 * has the two values equal, so callers check the direction separately, as the short-term
		 * rise test does.
		 */
		protected boolean isCrossing(CDay d1, CDay d2, int index1, int index2) {
			if ( d1 == null || d2 == null ) return false;
			return (d1.m_plInd[index1] > d1.m_plInd[index2] && d2.m_plInd[index1] < d2.m_plInd[index2])
				|| (d1.m_plInd[index1] < d1.m_plInd[index2] && d2.m_plInd[index1] > d2.m_plInd[index2]);
		}
		
		@Override
		void drawLine(Canvas canvas, int volume, int cur_begin, int cur_end, int c) {
			// A negative start index means the series has no data, and nothing is drawn.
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
				// Past the cutoff a zero value counts as no data and is skipped instead of being
				// drawn as a drop to zero.
				if ( v == 0 && dayList.elementAt(i).m_nTime > cutoffTime && cutoffTime > 0 )
					continue;
				float y = toY(v);
				if ( startX < 0 || startY < 0 ) {
					// When earlier bars in view were skipped, the line starts from the previous
					// bar so it is not cut short, but never from a bar before the start index.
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
			float hw = (maxVolumeBound - minVolumeBound);
			// volumeTicks[0] converts the 8000-unit margin into pixels. A 200 px band with
			// volumeTicks[0] = 100000 gives 8000*200/100000 = 16 px inside each edge.
			float m = minVolumeBound + (volumeTicks[0] > 0 ? 80*100f * hw : 0) / volumeTicks[0];
			float M = maxVolumeBound - (volumeTicks[0] > 0 ? 80*100f * hw : 0) / volumeTicks[0];
			float y;
			// A zero tick range puts every value on m instead of dividing by zero. Otherwise
			// volumeTicks[0] lands on m and volumeTicks[2] on M, and values beyond the ticks run
			// into the margin before the 10 px clamp.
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
		@Override
		void updateRange(int cur_begin, int cur_end) {
			hasRange = false;
			for(int i=0; i<seriesCount; i++)
			{
				// Series with a negative start index do not feed the range.
				if ( getStartIndex(i) < 0 ) continue;
				updateMinMax(i, cur_begin, cur_end);
			}
			long absMax = Math.abs(this.maxValue) > 100 ? Math.abs(this.maxValue) : 100;
			long absMin = 0 + (Math.abs(this.minValue) != 0 ? 0 : Math.abs(this.minValue));
			long maxLen = absMax > absMin ? absMax : absMin;
			if ( maxLen == absMax ) {
				// A negative minimum is mirrored from the maximum, with absMax at least 100. For
				// example, max 50 and min -20 give min -101. Otherwise the floor becomes 0.
				this.minValue = this.minValue < 0 ? -absMax-1 : absMin;
			} else {
				this.maxValue = this.maxValue > 0 ? absMin+1 : ( absMin > 100 ? absMin : 100 );
			}
		}
	};

	class LineIndicator extends IndicatorBase {
		{
			hasRange = true;
			seriesCount = 1;
			title = "OBV ";
			labels[0] = "OBV=";
		}
		/**
		 * The one-byte size matches the single zero byte that writeParams sends.
		 */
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
			drawLine(canvas, 0, cur_begin, cur_end, Color.WHITE);
		}
		@Override
		void drawValue(Canvas canvas, float x, float y, int cur, short type) {
			int[] cs = new int[] { Color.WHITE };
			drawLabels(canvas, x, y, cur, type, cs);
		}
	};

	class ChipDispersionBlock extends MultiLineIndicator {		
		{
			hasRange = true;
			seriesCount = 2;
			resetLabels();
		}
		@Override
		void resetLabels() {
			title = "筹码聚散";
			labels[0] = "　聚散程度";
			labels[1] = "聚散方向";
		}
		@Override
		public int getKind() {
			return 2;
		}
		@Override
		void drawLines(Canvas canvas, int cur_begin, int cur_end) {
			drawColumns(canvas, 0, cur_begin, cur_end);
			drawLine(canvas, 1, cur_begin, cur_end, AppGlobal.lineColors[1]);
			if ( showWarning )
				drawWarning(canvas, cur_begin, cur_end);
		}
	}
	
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
				writeShorts(dos, params());
			} catch (Exception ex) {
			}
		}
	};

	class RocIndicator extends DmaIndicator {
		{
			hasRange = true;
			seriesCount = 2;
			paramIndex = 16;
			title = "ROC(" + joinParams(params()) + ")";
			labels[0] = "ROC=";
			labels[1] = "ROCMA=";
		}
		@Override
		void resetLabels() {
			title = "ROC(" + joinParams(params()) + ")";
		}
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, params());
			} catch (Exception ex) {
			}
		}
	};

	class DmaIndicator extends IndicatorBase {
		{
			hasRange = true;
			seriesCount = 2;
			paramIndex = 10;
			title = "DMA(" + joinParams(params()) + ")";
			labels[0] = "DDD=";
			labels[1] = "AMA=";
		}
		@Override
		void resetLabels() {
			title = "DMA(" + joinParams(params()) + ")";
		}
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, params());
			} catch (Exception ex) {
			}
		}
		@Override
		void drawLines(Canvas canvas, int cur_begin, int cur_end) {
			int[] cs = new int[] { Color.WHITE, Color.YELLOW };
			for(int i=0; i<seriesCount; i++)
			{
				drawLine(canvas, i, cur_begin, cur_end, cs[i]);
			}
		}
		@Override
		void drawValue(Canvas canvas, float x, float y, int cur, short type) {
			int[] cs = new int[] { Color.WHITE, Color.YELLOW };
			drawLabels(canvas, x, y, cur, type, cs);
		}
	};
	
	class CrIndicator extends DmiIndicator {
		{
			hasRange = true;
			seriesCount = 4;
			paramIndex = 13;
			title = "CR(" + joinParams(params()) + ")";
			labels[0] = "CR";
			labels[1] = "MA1";
			labels[2] = "MA2";
			labels[3] = "MA3";
		}
		@Override
		void resetLabels() {
			title = "CR(" + joinParams(params()) + ")";
			labels[0] = "CR";
			labels[1] = "MA1";
			labels[2] = "MA2";
			labels[3] = "MA3";
		}
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, params());
			} catch (Exception ex) {
			}
		}
	};
	
	class BrarIndicator extends DmaIndicator {
		{
			hasRange = true;
			seriesCount = 2;
			paramIndex = 12;
			title = "BRAR(" + joinParams(params()) + ")";
			labels[0] = "AR=";
			labels[1] = "BR=";
		}
		@Override
		void resetLabels() {
			title = "BRAR(" + joinParams(params()) + ")";
		}
		@Override
		void writeParams(DataOutputStream dos) {
			try {
				writeShorts(dos, params());
			} catch (Exception ex) {
			}
		}
	};
	
}
