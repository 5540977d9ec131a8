package cn.galvizo.ui;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockPicHis extends CBlockPic {
	/**
	 * Overrides only the text. Drawing and the single zero byte written come from ObvIndicator.
	 */
	class AsiIndicator extends ObvIndicator {

		AsiIndicator() {
			fixedRange = true;
			lineCount = 1;
			label = "ASI ";
			labels[0] = "ASI=";
		}
	}

	class BollIndicator extends IndicatorBase {

		@Override
		void drawLabel(Canvas canvas, float x1, float y1, int no, short rectType) {
			drawLabelColors(canvas, x1, y1, no, rectType, new int[] { -1, -256, -40705 });
		}

		@Override
		void drawLines(Canvas canvas, int start, int end) {
			int lineColor[] = { -1, -256, -40705 };
			for (int i = 0; i < lineCount; i++) {
				drawCurve(canvas, i, start, end, lineColor[i]);
			}

		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		BollIndicator() {
			lineCount = 3;
			typeId = 20;
			label = "BOLL ";
			labels[0] = "MID";
			labels[1] = "UPPER";
			labels[2] = "LOWER";
		}
	}

	class BrarIndicator extends DmaIndicator {

		@Override
		void reset() {
			label = "BRAR(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		BrarIndicator() {
			fixedRange = true;
			lineCount = 2;
			typeId = 12;
			label = "BRAR(" + paramsToString(getParams()) + ")";
			labels[0] = "AR=";
			labels[1] = "BR=";
		}
	}

	class ChipDistributionIndicator extends MultiLineIndicator {
		@Override
		void drawLines(Canvas canvas, int start, int end) {
			drawHistogram(canvas, 0, start, end); // 绘制密度
			drawCurve(canvas, 1, start, end, AppGlobal.lineColors[1]);
			if (CBlockPicHis.this.showHint)
				drawHint(canvas, start, end);

		}

		@Override
		void reset() {
			label = "筹码聚散";
			labels[0] = "　聚散程度";
			labels[1] = "聚散方向";
		}

		@Override
		public int getKind() {
			return 2;
		}

		ChipDistributionIndicator() {
			fixedRange = true;
			lineCount = 2;

			reset();
		}
	}

	class CrIndicator extends DmiPic {
		@Override
		void reset() {
			label = "CR(" + paramsToString(getParams()) + ")";
			labels[0] = "CR";
			labels[1] = "MA1";
			labels[2] = "MA2";
			labels[3] = "MA3";
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		CrIndicator() {
			fixedRange = true;
			lineCount = 4;
			typeId = 13;
			label = "CR(" + paramsToString(getParams()) + ")";
			labels[0] = "CR";
			labels[1] = "MA1";
			labels[2] = "MA2";
			labels[3] = "MA3";
		}
	}

	class DmaIndicator extends IndicatorBase {

		@Override
		void drawLabel(Canvas canvas, float x1, float y1, int no, short rectType) {
			drawLabelColors(canvas, x1, y1, no, rectType, new int[] { -1, -256 });
		}

		@Override
		void drawLines(Canvas canvas, int start, int end) {

			// Subclasses keep lineCount at 2 to match these two colors.
			int lineColor[] = { -1, -256 };

			for (int i = 0; i < lineCount; i++)
				drawCurve(canvas, i, start, end, lineColor[i]);

		}

		@Override
		void reset() {
			label = "DMA(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		DmaIndicator() {
			fixedRange = true;
			lineCount = 2;
			typeId = 10;
			label = "DMA(" + paramsToString(getParams()) + ")";
			labels[0] = "DDD=";
			labels[1] = "AMA=";
		}
	}

	class DayRangeIndicator extends ObvIndicator {

		@Override
		void drawCurve(Canvas g, int lineNo, int iStart, int iEnd,
				int lineColor) {
			int iStartCurve = getStartIndex(lineNo);
			if (iStartCurve >= 0) {
				float lastX = -1;
				float lastY = -1;
				// Turned off on the shared paint and left off after return.
				m_paint.setAntiAlias(false);
				m_paint.setColor(lineColor);

				for (int i = iStart; i < iEnd; i++) {
					if (i < iStartCurve)
						continue;

					// x comes from the position inside the visible window, not from the absolute
					// index.
					float x1 = indexToPrice(i - iStart);
					long val = getIndValue(i, lineNo);
					// After cutoffTime a zero value counts as not yet available and is skipped.
					// The line then joins the next drawn point to the last one, bridging the gap.
					if (val == 0
							&& days.elementAt(i).m_nTime > cutoffTime
							&& cutoffTime > 0)
						continue;

					float y1 = toY(val);

					// For the first drawn point, the line starts from the previous bar when that
					// bar is in the window and past the curve start, so it enters from the left.
					// Otherwise it is a single point.
					if (lastY < 0 || lastX < 0) {

						if ((i - iStart) > 0 && i > iStartCurve) {

							lastX = indexToPrice(i - iStart - 1);
							lastY = toY(getIndValue(i - 1, lineNo));

						} else {
							lastX = x1;
							lastY = y1;
						}

					}

					g.drawLine(lastX, lastY, x1, y1, m_paint);
					lastX = x1;
					lastY = y1;

				}

			}
		}

		@Override
		void drawLines(Canvas canvas, int start, int end) {
			// Needs at least lineCount entries, in the same order as the label colors in
			// drawLabel.
			int lineColor[] = { -7566708, -256, -65380, -13539890, -16711936,
					-6527588, -39524 };
			for (int i = 0; i < lineCount; i++) {
				drawCurve(canvas, i, start, end, lineColor[i]); // 绘制线条
			}

			drawMarkers(canvas, start, end);

		}

		/**
		 * Tracks four runs of bars at once, with -1 meaning no run is open. A run closes and is
		 * drawn once its condition fails at least two bars after its last match, or on the last
		 * bar of the whole series. A run still open when the loop ends is not drawn.
		 */
		void drawMarkers(Canvas g, int iStart, int iEnd) {
			int signEnd = -1;
			int signStart = -1;
			int signEnd2 = -1;
			int signStart2 = -1;
			int channelEnd = -1;
			int channelStart = -1;
			int channelEnd2 = -1;
			int channelStart2 = -1;

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			for (int i = iStart; i < iEnd; i++) {
				// Bars after cutoffTime are skipped without touching any open run.
				if (days.elementAt(i).m_nTime > cutoffTime && cutoffTime > 0)
					continue;

				CDay curDay = days.elementAt(i); // 当天
				CDay lastDay = null; // 前一天

				// Needs i of at least 2, so the first two bars never start or close a run. The
				// two-day checks below need i of at least 3.
				if (i - 1 > 0 && i - 1 < days.size()) {
					lastDay = days.elementAt(i - 1);

					if ((curDay.m_plInd[2] < 12000
							&& curDay.m_plInd[1] < 8000
							&& (curDay.m_plInd[0] < 7200 || lastDay.m_plInd[0] < 5000) && (curDay.m_plInd[1] > lastDay.m_plInd[1] || curDay.m_plInd[0] > lastDay.m_plInd[0]))
							|| (curDay.m_plInd[2] < 8000
									&& curDay.m_plInd[1] < 7000
									&& curDay.m_plInd[0] < 15000 && curDay.m_plInd[0] > lastDay.m_plInd[0])
							|| (curDay.m_plInd[2] < 10000
									&& curDay.m_plInd[1] < 7000 && curDay.m_plInd[0] < 1000)) { // 出现区间

						if (signStart < 0)
							signStart = i;

						signEnd = i;
					} else if (signStart >= 0
							&& (i - signEnd >= 2 || i == days.size() - 1)) { // 区间标志线
						// Shades from one bar before the run to one bar after it, from just below
						// the zero line up to maxAmount.
						AppGlobal.fillRect(
								g,
								indexToPrice(signStart - iStart - 1),
								toY(0) + 1,
								indexToPrice(signEnd - iStart + 1),
								maxAmount, AppGlobal.shadeColor, paint);

						signEnd = -1;
						signStart = -1;

					}

					if ((lastDay.m_plInd[1] > 85000
							&& lastDay.m_plInd[0] > 85000
							&& lastDay.m_plInd[2] > 65000 && crossed(lastDay,
							curDay, 2, 0))) {
						if (channelStart < 0)
							channelStart = i;
						channelEnd = i;
					}

					CDay llastDay = null; // 前两天
					if (i - 2 > 0 && i - 2 < days.size()) {
						llastDay = days.elementAt(i - 2);
						if (llastDay != null && lastDay != null
								&& curDay != null) {

							if (curDay.m_plInd[2] < 15000
									&& lastDay.m_plInd[2] < 15000
									&& curDay.m_plInd[1] < 18000
									&& curDay.m_plInd[0] > lastDay.m_plInd[0]
									&& crossed(curDay, lastDay, 0, 2)
									&& (curDay.m_plInd[0] > curDay.m_plInd[1])
									&& (lastDay.m_plInd[0] < 5000 || llastDay.m_plInd[0] < 5000)
									&& (curDay.m_plInd[1] >= curDay.m_plInd[2] || lastDay.m_plInd[0] < 1000)) {
								channelStart2 = channelStart2 < 0 ? i
										: channelStart2;
								channelEnd2 = i;

							} else {
								// Half a bar on each side, so the box covers the full width of its
								// first and last bars. Integer division drops an odd pixel.
								int nListWidth = barWidth / 2;
								if (channelStart2 >= 0
										&& (i - channelEnd2 >= 2 || i == days.size() - 1)) { // 底部区域

									AppGlobal.fillRect(
											g,
											indexToPrice(channelStart2 - iStart)
													- nListWidth, toY(8000),
											indexToPrice(channelEnd2 - iStart)
													+ nListWidth, toY(0) + 1,
											AppGlobal.boxColor, paint);

									channelStart2 = -1;
									channelEnd2 = -1;
								}
							}
						}

						if (curDay.m_plInd[1] < lastDay.m_plInd[1]
								&& lastDay.m_plInd[1] > 80000
								&& (lastDay.m_plInd[0] > 95000 || llastDay.m_plInd[0] > 95000)
								&& curDay.m_plInd[2] > 60000
								&& curDay.m_plInd[0] < 83500
								&& curDay.m_plInd[0] < curDay.m_plInd[1]
								&& curDay.m_plInd[0] < curDay.m_plInd[2] + 4000) {
							// In this run signEnd2 keeps the first matching bar and signStart2 the
							// latest, the reverse of the other runs.
							signEnd2 = signEnd2 < 0 ? i : signEnd2;
							signStart2 = i;

						} else if (signEnd2 >= 0
								&& (i - signStart2 >= 2 || i == days.size() - 1)) { // 标志线

							// Widened only for this line and set back afterwards, because the same
							// Paint also fills the boxes.
							paint.setStrokeWidth(2.0F);
							AppGlobal.drawLine(g, indexToPrice(signEnd2 - iStart - 1),
									minVolumeBound, indexToPrice(signStart2
											- iStart + 1),
									toY(100000) - 1, AppGlobal.boxColor, paint);
							paint.setStrokeWidth(1.0F);
						}

						// Runs before the reset of signEnd2 and signStart2 below, so this test
						// still sees a sign run that closed on this bar.
						if (channelStart >= 0
								&& (i - channelEnd >= 2 || i == days.size() - 1)) { // 出现趋势

							if (signEnd2 <= channelEnd || signStart2 > channelStart) {
								int nListWidth = barWidth / 2;

								AppGlobal.fillRect(
										g,
										indexToPrice(channelStart - iStart)
												- nListWidth, minVolumeBound,
										indexToPrice(channelEnd - iStart)
												+ nListWidth, toY(100000),
										Color.BLUE, paint);

							}

							channelStart = -1;
							channelEnd = -1;

						}

						if (signEnd2 >= 0
								&& (i - signStart2 >= 2 || i == days.size() - 1)) {
							signEnd2 = -1;
							signStart2 = -1;
						}
					}
				}

			}
		}

		/**
		 * True only when the two lines swap order strictly between the two days. Equal values on
		 * either day never count. Swapping the day arguments gives the same result, which the call
		 * with curDay first relies on.
		 */
		protected boolean crossed(CDay lastDay, CDay curDay,
				int indShort, int indLong) {
			if (lastDay == null || curDay == null)
				return false;

			long xShort = lastDay.m_plInd[indShort];
			long yShort = curDay.m_plInd[indShort];
			long xLong = lastDay.m_plInd[indLong];
			long yLong = curDay.m_plInd[indLong];

			return ((xShort > xLong && yShort < yLong) || (xShort < xLong && yShort > yLong));
		}

		/**
		 * Maps a value linearly so volumeTicks[2] lands on unitPerScale and volumeTicks[0] on
		 * topPrice, both pulled inward by 8000/volumeTicks[0] of the band. With bounds 100..300
		 * and ticks 100000..0, the inset is 16, so 50000 maps to (50000*116 + 50000*284)/100000 =
		 * 200.
		 */
		protected float priceToY(long volume) {
			float unitDivider = maxVolumeBound - minVolumeBound;
			float unitPerScale = minVolumeBound
					+ (volumeTicks[0] <= 0 ? 0 : 8000.0F * unitDivider / volumeTicks[0]);

			float topPrice = maxVolumeBound
					- (volumeTicks[0] <= 0 ? 0 : 8000.0F * unitDivider / volumeTicks[0]);

			float y1 = (volume - volumeTicks[2]) * unitPerScale
					+ (volumeTicks[0] - volume) * topPrice;

			// Equal top and bottom ticks would divide by zero, so every value is placed at
			// unitPerScale instead.
			if (volumeTicks[0] - volumeTicks[2] != 0)
				y1 = y1 / (volumeTicks[0] - volumeTicks[2]);
			else
				y1 = unitPerScale;

			// Results are held to at most 10 pixels beyond either inset end.
			if (y1 < unitPerScale - 10)
				y1 = unitPerScale - 10;
			else if (y1 > topPrice + 10)
				y1 = topPrice + 10;

			return y1;
		}

		@Override
		float toY(long volume) {
			return priceToY(volume);
		}

		@Override
		void drawLabel(Canvas canvas, float x1, float y1, int no, short rectType) {
			drawLabelColors(canvas, x1, y1, no, rectType, new int[]{-7566708,-256,-65380,-13539890,-16711936,-6527588,-39524});
		}

		@Override
		int getLineCount() {
			return 1;
		}

		@Override
		void reset() {
			this.label = "";
			this.labels[0] = "短";
			this.labels[1] = "中";
			this.labels[2] = "长";

			this.labels[3] = "1=";
			this.labels[4] = "2=";
			this.labels[5] = "3=";
			this.labels[6] = "4=";
		}

		static final protected int MIDDLE = 1;
		static final protected int SHORT = 0;
		static final protected int LONG = 2;

		@Override
		void updateRange(int start, int end) {
			// Cleared on every call so the range follows the visible bars instead of the fixed
			// range the constructor set.
			fixedRange = false;

			for (int i = 0; i < lineCount; i++) {
				if (getStartIndex(i) >= 0) {
					updateMinMax(i, start, end);
				}
			}

			// tmpMin is 0 on both branches, so yAxis is always tmpMax and only minValue changes.
			// maxValue 80 with minValue -30 gives tmpMax 100 and minValue -101; a non-negative
			// minValue becomes 0.
			long tmpMax = Math.abs(maxValue) > 100 ? Math.abs(maxValue) : 100;
			long tmpMin = Math.abs(minValue) != 0 ? 0 : Math.abs(minValue);

			long yAxis = tmpMax > tmpMin ? tmpMax : tmpMin;
			if (yAxis == tmpMax) {
				if (minValue < 0)
					minValue = -tmpMax - 1;
				else
					minValue = tmpMin;
			} else {
				if (maxValue > 0)
					maxValue = tmpMin + 1;
				else
					maxValue = tmpMin > 100 ? tmpMin : 100;
			}

		}

		DayRangeIndicator() {
			fixedRange = true;
			lineCount = 7;
			typeId = 22;
			reset();
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				out.writeByte(0);
			} catch (Exception exception) {
			}
		}

	}

	class MacdIndicator extends IndicatorBase {

		@Override
		void drawLines(Canvas canvas, int start, int end) {
			// 绘制线条

			drawCurve(canvas, 0, start, end, AppGlobal.lineColors[0]);

			drawCurve(canvas, 1, start, end, AppGlobal.lineColors[1]);

			drawBars(canvas, 2, start, end);

		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		MacdIndicator() {
			lineCount = 3;
			typeId = 2;
			label = "MACD ";
			labels[0] = "DIF=";
			labels[1] = "DEA=";
			labels[2] = "MACD=";
		}
	}

	class McstIndicator extends ObvIndicator {

		McstIndicator() {
			fixedRange = true;
			lineCount = 1;
			label = "MCST ";
			labels[0] = "MCST=";
		}

		@Override
		int getLineCount() {
			return 1;
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				out.writeByte(0);
			} catch (Exception exception) {
			}
		}
	}

	class Mtm extends DmaIndicator {

		@Override
		void reset() {
			label = "MTM ";
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		Mtm() {
			fixedRange = true;
			lineCount = 2;
			typeId = 17;
			label = "MTM ";
			labels[0] = "MTM=";
			labels[1] = "MTMMA=";
		}
	}

	class MultiMaIndicator extends ObvIndicator {

		MultiMaIndicator() {
			fixedRange = true;
			lineCount = 4;
			typeId = 22;

			reset();
		}

		@Override
		void reset() {
			label = "";

			labels[0] = "龙腾四海=";
			labels[1] = "海=";
			labels[2] = "海天=";
			labels[3] = "天=";

		}

		@Override
		int getLineCount() {
			// Derived from the parameter count, independent of the lineCount that drawLines uses.
			return getParams().length * 2 + 1;
		}

		@Override
		void drawLabel(Canvas canvas, float x1, float y1, int no, short rectType) {
			drawLabelColors(canvas, x1, y1, no, rectType, new int[] { -1,
					-16711936, -256, -65536 });
		}

		@Override
		void drawLines(Canvas canvas, int start, int end) {
			// Four colors, one per line, so lineCount must not exceed four.
			int lineColor[] = { -1, -16711936, -256, -65536 };

			for (int i = 0; i < lineCount; i++)
				drawCurve(canvas, i, start, end, lineColor[i]);
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

	}

	/**
	 * Forwards every click to the outer chart's switchGroup.
	 */
	class ClickHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switchGroup(v);
		}
	}

	class RocIndicator extends DmaIndicator {

		@Override
		void reset() {
			label = "ROC(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		RocIndicator() {
			fixedRange = true;
			lineCount = 2;
			typeId = 16;
			label = "ROC(" + paramsToString(getParams()) + ")";
			labels[0] = "ROC=";
			labels[1] = "ROCMA=";
		}
	}

	class RsiIndicator extends IndicatorBase {

		@Override
		void reset() {
			// Needs at least two parameters. Each label shows its period.
			for (int i = 0; i < 2; i++)
				labels[i] = getParams()[i] + "=";
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		@Override
		void updateRange(int start, int end) {
			// RSI always uses the fixed range 0 to 100000, whatever the visible data.
			fixedRange = true;
			maxValue = 100000;
			minValue = 0;
		}

		RsiIndicator() {

			lineCount = 2;
			typeId = 4;
			label = "RSI ";
			for (int i = 0; i < 2; i++) {
				labels[i] = getParams()[i] + "=";
			}
		}
	}

	class ObvIndicator extends IndicatorBase {

		@Override
		void drawLabel(Canvas canvas, float x1, float y1, int no, short rectType) {
			drawLabelColors(canvas, x1, y1, no, rectType, new int[] { -1 });
		}

		@Override
		void drawLines(Canvas canvas, int start, int end) {
			drawCurve(canvas, 0, start, end, -1);
		}

		@Override
		int getLineCount() {
			return 1;
		}

		/**
		 * Writes one zero byte where the parametrised indicators write their parameters. Write
		 * errors are dropped.
		 */
		@Override
		void writeData(DataOutputStream out) {
			try {
				out.writeByte(0);
			} catch (Exception exception) {
			}
		}

		ObvIndicator() {
			fixedRange = true;
			lineCount = 1;
			label = "OBV ";
			labels[0] = "OBV=";
		}
	}

	class PsyIndicator extends ObvIndicator {

		@Override
		void reset() {
			label = "PSY(" + paramsToString(getParams()) + ")";
		}

		@Override
		int getLineCount() {
			return getParams().length * 2 + 1;
		}

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		PsyIndicator() {
			fixedRange = true;
			lineCount = 1;
			typeId = 18;
			label = "PSY(" + paramsToString(getParams()) + ")";
			labels[0] = "PSY=";
		}

	}

	protected static final int DEFAULT_BAR_COUNT = 12;
	protected static float rowHeight = 28;
	protected static String periodNames[] = { "日线", "周线", "月线", "5分钟", "15分钟",
			"30分钟", "60分钟" };
	protected Vector<CDay> days;
	/**
	 * Static, so shared by every chart instance.
	 */
	protected static byte dataBuffer[];
	protected String title;
	protected int indicatorType;
	public byte dataType;
	protected int barWidth; // 每个bar的宽度

	protected final boolean enabled2;
	protected int firstIndexes[];
	protected int cutoffTime;

	class MaIndicator extends IndicatorBase {

		@Override
		void writeData(DataOutputStream out) {
			try {
				writeParams(out, getParams());
			} catch (Exception exception) {
			}
		}

		@Override
		void reset() {
			label = "MA ";
			short pwParams[] = getParams();
			for (int i = 0; i < pwParams.length; i++)
				if (i < labels.length) {
					labels[i] = new StringBuilder(String.valueOf(pwParams[i]))
							.append('=').toString();
				}

		}

		@Override
		long getIndValue(int no, int row) {
			CDay day = days.elementAt(no);
			long MAs[] = day.m_pnMA;
			int styleIndex = row;
			return MAs[styleIndex];
		}

		@Override
		int getStartIndex(int no) {
			// A line without a recorded first index is drawn from bar 0.
			if (no < firstIndexes.length && no >= 0)
				return firstIndexes[no];
			else
				return 0;

		}

		@Override
		int getLineCount() {
			return getParams().length * 2 + 1;
		}

		@Override
		float toY(long val) {
			return indexToScaledPrice((int) val);
		}

		MaIndicator() {
			typeId = 0;
			// One line per parameter. reset then fills labels only as far as the labels array
			// reaches.
			lineCount = getParams().length;
			reset();
		}
	}
}
