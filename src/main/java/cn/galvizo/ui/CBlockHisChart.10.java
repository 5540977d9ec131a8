package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockHisChart extends CBlockPic{	
	protected static float BAR_WIDTH = 28;
	public static final int DEFAULT_COLUMNS = 6;
	public static final int DEFAULT_GRID_COUNT = 8;

	protected static String[] periodNames = new String[]{"日线", "周线", "月线", "5分钟", "15分钟", "30分钟", "60分钟"};
	protected static byte[] PERIOD_TYPES;

	protected final float D_DIGIT;

	protected final boolean isFillEnabled;

	protected final float TEXT_PADDING;

	protected String title;
	protected Vector<CDay> dayList;
	protected int barSpacing;
	public int selectedIndex2;
	protected IndicatorGroup indicatorParams;
	protected byte currentChartType;

	protected IndicatorBase mainIndicator;
	protected IndicatorBase subIndicator;

	protected int cutoffTime;
	protected int[] firstVolumeIndex;
	public boolean scrollOnSelect;

	class AsiIndicator extends LineIndicator {
		AsiIndicator() {
			this.hasRange = true;
			this.seriesCount = 1;
			this.title = "ASI ";
			this.labels[0] = "ASI=";
		}
	}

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
		void writeParams(DataOutputStream outputStream) {
			// Any write exception is discarded, so the caller never learns whether all params were
			// written.
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int startIndex, int endIndex) {
			// There must be at least seriesCount colours here, or the loop goes past the end of
			// the array.
			final int[] colors = new int[]{-1, -256, -40705};
			for(int i = 0; i < this.seriesCount; i++) {
				drawLine(canvas, i, startIndex, endIndex, colors[i]);
			}
		}

		@Override
		void drawValue(Canvas canvas, float x, float y, int pos, short type) {
			drawLabels(canvas, x, y, pos, type,
					new int[]{-1, -256, -40705}
					);
		}
	}

	class BrarIndicator extends DmaIndicator {
		/**
		 * The DMA constructor runs first. This constructor overwrites every field it set, while
		 * line and value drawing are still inherited from DMA.
		 */
		BrarIndicator() {
			this.hasRange = true;
			this.seriesCount = 2;
			this.paramIndex = 12;
			this.title = new StringBuilder("BRAR(").append(joinParams(getParams())).append(')').toString();
			this.labels[0] = "AR=";
			this.labels[1] = "BR=";
		}

		@Override
		void resetLabels() {
			this.title = new StringBuilder("BRAR(").append(joinParams(getParams())).append(')').toString();
		}

		@Override
		void writeParams(DataOutputStream outputStream) {
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}
	}

	class ChipDispersionBlock extends MultiLineIndicator {
		ChipDispersionBlock() {
			super();
			this.hasRange = true;
			this.seriesCount = 2;
			resetLabels();
		}

		@Override
		public int getKind() {
			return 2;
		}

		@Override
		void resetLabels() {
			this.title = "筹码聚散";
			this.labels[0] = "　聚散程度";
			this.labels[1] = "聚散方向";
		}

		@Override
		void drawLines(Canvas canvas, int startIndex, int endIndex) {
			// Bars are drawn first, then the line. The warning overlay comes last, so it sits on
			// top of both.
			drawBars(canvas, 0, startIndex, endIndex);
			drawLine(canvas, 1, startIndex, endIndex, AppGlobal.indicatorColors[1]);
			
			if(warningEnabled){
				drawWarning(canvas, startIndex, endIndex);
			}
		}
	}

	class DmaIndicator extends IndicatorBase {
		DmaIndicator() {
			this.hasRange = true;
			this.seriesCount = 2;
			this.paramIndex = 10;
			this.title = new StringBuilder("DMA(").append(joinParams(getParams())).append(')').toString();
			this.labels[0] = "DDD=";
			this.labels[1] = "AMA=";
		}

		@Override
		void resetLabels() {
			this.title = new StringBuilder("DMA(").append(joinParams(getParams())).append(')').toString();
		}

		@Override
		void writeParams(DataOutputStream outputStream) {
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int startIndex, int endIndex) {
			// There must be at least seriesCount colours here, or the loop goes past the end of
			// the array.
			final int[] colors = new int[]{-1, -256};
			for(int i = 0; i < this.seriesCount; i++) {
				drawLine(canvas, i, startIndex, endIndex, colors[i]);
			}
		}

		@Override
		void drawValue(Canvas canvas, float x, float y, int pos, short type) {
			drawLabels(canvas, x, y, pos, type, new int[]{-1, -256});
		}
	}

	class SarIndicator extends IndicatorBase {
		SarIndicator() {
			this.seriesCount = 1;
			this.paramIndex = 19;
			this.title = new StringBuilder("SAR(").append(joinParams(getParams())).append(')').toString();
			this.labels[0] = "BB=";
		}

		@Override
		void resetLabels() {
			this.title = new StringBuilder("SAR(").append(joinParams(getParams())).append(')').toString();
		}

		@Override
		void writeParams(DataOutputStream outputStream) {
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int startIndex, int endIndex) {
			drawDots(canvas, 0, startIndex, endIndex);
		}

		void drawDots(Canvas canvas, int wndId, int startIndex, int endIndex) {
			int usual_index = getStartIndex(wndId);
			// A negative start index means this series has no data, so nothing is drawn.
			if(usual_index < 0) {
				return;
			}

			float startX;
			float startY;
			float stopX = -1.0F;
			float stopY = -1.0F;
			long val;
			// The paint is shared with other drawing. The style goes back to FILL at the end, but
			// anti-aliasing stays off.
			m_paint.setAntiAlias(false);
			m_paint.setStyle(Paint.Style.STROKE);
			for(int i = startIndex; i < endIndex; i++) {
				// Bars before the first valid index are skipped. startIndex is inclusive and
				// endIndex exclusive.
				if(i >= usual_index) {
					startX = indexToPrice(i - startIndex);
					val = valueAt(i, wndId);
					long val_bi = valueAt(i, wndId + 1);

					// The dot colour comes from the sign of the next series (wndId + 1), not from
					// the dot's own value.
					int dotColor = val_bi > 0 ? AppGlobal.upColor : val_bi < 0 ? AppGlobal.downColor : AppGlobal.flatColor;

					// zero values after the cutoff time are not drawn
					if(val != 0 || dayList.elementAt(i).m_nTime <= cutoffTime || cutoffTime <= 0) {
						startY = toY(val);

						if((stopX < 0 || stopY < 0) && i - startIndex > 0 && i > usual_index) {
							indexToPrice(i - startIndex - 1);
							long lastVal = dayList.elementAt(i - 1).m_plInd[wndId];
							toY(lastVal);

						}

						// The radius is half the bar spacing minus one, but at least 1. A spacing
						// of 7 gives 2, and a spacing of 2 gives 1.
						int r = (barSpacing / 2) - 1;
						if (r < 1) {
							r = 1;
						}
						if(startY - r < minVolumeBound) {
							startY = maxVolumeBound + r;
						} else if(startY + r > maxAmount) {
							startY = maxVolumeBound - r;
						}

						m_paint.setColor(dotColor);
						// The circle's centre sits r above startY.
						canvas.drawCircle(startX, startY - r, r, m_paint);
						stopX = startX;
						stopY = startY;
					}
				}
			}
			m_paint.setStyle(Paint.Style.FILL);
		}

	}

	class TrixIndicator extends DmaIndicator {
		TrixIndicator() {
			this.hasRange = true;
			this.seriesCount = 2;
			this.paramIndex = 11;
			this.title = new StringBuilder("TRIX(").append(joinParams(getParams())).append(')').toString();
			this.labels[0] = "TRIX=";
			this.labels[1] = "TRMA=";
		}

		@Override
		void resetLabels() {
			this.title = new StringBuilder("TRIX(").append(joinParams(getParams())).append(')').toString();
		}

		@Override
		void writeParams(DataOutputStream outputStream) {
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}
	}

	class VolumeIndicator extends IndicatorBase {
		VolumeIndicator() {
			this.paramIndex = 1;
			resetLabels();
		}

		@Override
		public int getKind() {
			return 2;
		}

		@Override
		void resetLabels() {
			this.title = "";
			short[] params = getParams();
			// One series for volume plus one per parameter, so labels must hold at least
			// params.length + 1 entries.
			this.seriesCount = params.length + 1;
			this.labels[0] = "VOL=";
			for(int i = 0; i < params.length; i++) {
				this.labels[i + 1] = new StringBuilder(String.valueOf(String.valueOf(getParams()[i]))).append('=').toString();
			}
		}

		@Override
		void writeParams(DataOutputStream outputStream) {
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void updateRange(int index, int count) {
			super.updateRange(index, count);
			// The volume axis always starts at zero, whatever minimum the base range found.
			this.minValue = 0;
		}

		@Override
		void drawLines(Canvas canvas, int startIndex, int endIndex) {
			drawCandles(canvas, 0, startIndex, endIndex);
		}

		@Override
		void drawLabels(Canvas canvas, float left, float y, int pos, short type, int[] colors) {
			AppGlobal.drawText(canvas, this.title, left, y, Paint.Align.LEFT, AppGlobal.textColor, 10.0F, CBlockHisChart.this.m_paint);
			float startX = left + CBlockHisChart.this.m_paint.measureText(this.title);
			StockCell s = new StockCell(CBlockHisChart.this.m_paint);
			s.signed = 10;
			s.market = CBlockHisChart.this.m_goods.m_nGoodsID;
			s.base = CBlockHisChart.this.m_goods.m_nClose;
			s.type = type;
			int size = CBlockHisChart.this.dayList.size();
			if(this.seriesCount > 0) {
				int startIndex = getStartIndex(0);
				if(pos >= startIndex) {
					String info = this.labels[0];
					if(startIndex >= 0) {
						if((pos >= 0) && (pos < size)) {
							s.value = valueAt(pos, 0);
						} else {
							s.value = 0;
						}
						info = new StringBuilder(String.valueOf(info)).append(s.getText()).toString();
					}
					if(info != null) {
						AppGlobal.drawText(canvas, info, startX, y, Paint.Align.LEFT, CBlockHisChart.this.grayDeepColor, 10.0F, CBlockHisChart.this.m_paint);
					}
				}
			}
		}
	}

	/**
	 * This reads the separate m_plVolumeInd values and firstVolumeIndex starts, and scales onto
	 * the amount band rather than through the base toY.
	 */
	class VolumeScaleIndicator extends VolumeIndicator {
		VolumeScaleIndicator() {
		}

		@Override
		long valueAt(int index, int seriesIndex) {
			return CBlockHisChart.this.dayList.elementAt(index).m_plVolumeInd[seriesIndex];
		}

		@Override
		int getStartIndex(int wndId) {
			return CBlockHisChart.this.firstVolumeIndex[wndId];
		}

		@Override
		float toY(long value) {
			return scaleValue(value);
		}

		/**
		 * Maps a volume linearly onto the pixel band: volumeRange[0] lands on minAmountBound and
		 * volumeRange[2] on maxAmountBound. With bounds 10..110 and range 1000..0, a value of 250
		 * gives (10*250 + 110*750) / 1000 = 85.
		 */
		protected float scaleValue(long value) {
			float r = CBlockHisChart.this.minAmountBound * (value - CBlockHisChart.this.volumeRange[2]) + CBlockHisChart.this.maxAmountBound * (CBlockHisChart.this.volumeRange[0] - value);
			// When the range has zero span, a nonzero value goes to minAmountBound and zero goes
			// to maxAmountBound, which avoids dividing by zero.
			if(CBlockHisChart.this.volumeRange[0] - CBlockHisChart.this.volumeRange[2] == 0) {
				if(value != 0) {
					r = CBlockHisChart.this.minAmountBound;
				} else {
					r = CBlockHisChart.this.maxAmountBound;
				}
			} else {
				r /= (CBlockHisChart.this.volumeRange[0] - CBlockHisChart.this.volumeRange[2]);
			}
			// Values outside the range are clamped to the band.
			if(r < CBlockHisChart.this.minAmountBound) {
				return CBlockHisChart.this.minAmountBound;
			} else if(r > CBlockHisChart.this.maxAmountBound) {
				return CBlockHisChart.this.maxAmountBound;
			} else {
				return r;
			}
		}
	}

	class VrIndicator extends IndicatorBase {
		VrIndicator() {
			this.seriesCount = 1;
			this.paramIndex = 6;
			this.title = "VR ";
			// The label takes the first parameter, so getParams() must return at least one value.
			this.labels[0] = new StringBuilder(String.valueOf(String.valueOf(getParams()[0]))).append('=').toString();
		}

		@Override
		void resetLabels() {
			this.labels[0] = new StringBuilder(String.valueOf(String.valueOf(getParams()[0]))).append('=').toString();
		}

		@Override
		void writeParams(DataOutputStream outputStream) {
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}
	}

	class WrIndicator extends IndicatorBase {
		WrIndicator() {
			this.seriesCount = 1;
			this.paramIndex = 5;
			this.title = "WR ";
			// The label takes the first parameter, so getParams() must return at least one value.
			this.labels[0] = new StringBuilder(String.valueOf(String.valueOf(getParams()[0]))).append('=').toString();
		}

		@Override
		void resetLabels() {
			this.labels[0] = new StringBuilder(String.valueOf(String.valueOf(getParams()[0]))).append('=').toString();
		}

		@Override
		void writeParams(DataOutputStream outputStream) {
			try {
				writeShorts(outputStream, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void updateRange(int startIndex, int endIndex) {
			this.hasRange = true;
			this.maxValue = 0;
			this.minValue = 100000;
		}
	}

	protected class LongClickHandler implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
			// Returning true consumes the long click, so no normal click follows it.
			CBlockHisChart.this.onKeyDown(0, null);
			return true;
		}
	}

	class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onTabClicked(view);
		}
	}

	public class RefreshClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			CBlockHisChart.this.selectTabView(view);
			// scrollOnSelect is false only while this load call runs. It is always true
			// afterwards, even if it was false before.
			CBlockHisChart.this.scrollOnSelect = false;
			CBlockHisChart.this.loadDataWithProgress();
			CBlockHisChart.this.scrollOnSelect = true;
		}
	}
}
