package cn.galvizo.ui;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockPicHis extends CBlockPic
{
	
	protected static final int DEFAULT_BAR_COUNT = 12;
	public byte dataType;
	protected final boolean enabled2; 
	protected static float 	rowHeight = 28;
	protected String title;
	protected Vector<CDay> days;
	protected int cutoffTime;               //截止时间，0表示没有截止时间
	protected static String[] periodNames = { "日线","周线","月线","5分钟","15分钟","30分钟","60分钟" };
	protected static byte[] dataBuffer;
	protected int[] bottomIndexes;
	protected int indicatorType;
	protected int barCount;
	public int selectedIndex3;
	protected int barWidth;
	protected MaIndicator maIndicator;

	class CciPic extends ObvIndicator {

		CciPic() {
			rangeReady = true;
			curveCount = 3;
			indicatorId = 15;
			caption = "CCI(" + paramsToString(this.getParams()) + ")";
			labels[0] = "CCI=";
			labels[1] = "A=";
			labels[2] = "B=";
		}

		@Override
		void reset() {
			caption = "CCI(" + paramsToString(this.getParams()) + ")";
			labels[0] = "CCI=";
			labels[1] = "A=";
			labels[2] = "B=";
		}

		@Override
		int getLineCount() {
			// The count is two entries per parameter plus one, so 3 parameters give 7. The double
			// literal is cast back, so the result matches integer arithmetic.
			return (int) ((this.getParams().length * 2) + 1.0);
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int from, int to) {
			int[] param = {Color.WHITE, Color.RED, Color.GREEN};
			for (int i = 0; i < curveCount; i++) {
				drawCurve(canvas, i, from, to, param[i]);
			}
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int index, short type) {
			drawLabelColors(canvas, x, y, index, type, new int[]{Color.WHITE, Color.RED, Color.GREEN});
		}
	}

	/**
	 * OBV is the base of AsiIndicator and CciPic, so changes here reach them wherever they do not
	 * override.
	 */
	class ObvIndicator extends IndicatorBase {

		ObvIndicator() {
			rangeReady = true;
			curveCount = 1;
			caption = "OBV ";
			labels[0] = "OBV=";
		}

		@Override
		int getLineCount() {
			return 1;
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				// A lone 0 byte is written in place of a parameter list.
				stream.writeByte(0);
			} catch (Exception ex) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int from, int to) {
			drawCurve(canvas, 0, from, to, Color.WHITE);
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int index, short type) {
			drawLabelColors(canvas, x, y, index, type, new int[]{Color.WHITE});
		}
	}

	/**
	 * It inherits OBV's single 0 byte, its line count of one and its white curve. Only the caption
	 * and label differ.
	 */
	class AsiIndicator extends ObvIndicator {

		AsiIndicator() {
			rangeReady = true;
			curveCount = 1;
			caption = "ASI ";
			labels[0] = "ASI=";
		}
	}

	/**
	 * Although it extends DmaIndicator, it sends no parameters. Its reset keeps the SWL/SWS labels
	 * and changes only the caption.
	 */
	class FslPic extends DmaIndicator {

		FslPic() {
			rangeReady = true;
			curveCount = 2;
			caption = "FSL ";
			labels[0] = "SWL=";
			labels[1] = "SWS=";
		}

		@Override
		int getLineCount() {
			return 1;
		}

		@Override
		void reset() {
			caption = "FSL ";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				stream.writeByte(0);
			} catch (Exception ex) {
			}
		}
	}

	class AbjbPic extends IndicatorBase {

		AbjbPic() {
			indicatorId = 21;
			curveCount = 5;
			this.reset();
		}

		@Override
		void reset() {
			caption = "ABJB";
			String labelTexts[] = {"现", "顶", "卖", "买", "底"};
			for (int i = 0; i < labelTexts.length; i++) {
				// Only as many labels are set as the labels array can hold, and extra names are
				// dropped.
				if (i < (labels.length)) {
					labels[i] = String.valueOf(labelTexts[i]) + '=';
				}
			}
		}

		@Override
		long getIndValue(int index, int indType) {
			// Values come straight from the bar's m_plInd, indexed by curve type. index must lie
			// within days.
			CDay cDay = days.elementAt(index);
			return cDay.m_plInd[indType];
		}

		@Override
		int getStartIndex(int type) {
			// A type outside bottomIndexes yields 0 rather than a negative index, so callers that
			// test for >= 0 treat that curve as present.
			if (type < bottomIndexes.length && type >= 0) {
				return bottomIndexes[type];
			} else {
				return 0;
			}
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}

		@Override
		int getLineCount() {
			// This uses the same count as CciPic: 2 parameters give 5 lines.
			return this.getParams().length * 2 + 1;
		}
	}

	class BollIndicator extends IndicatorBase {

		BollIndicator() {
			super();
			curveCount = 3;
			indicatorId = 20;

			caption = "BOLL ";
			labels[0] = "MID";
			labels[1] = "UPPER";
			labels[2] = "LOWER";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int from, int to) {
			// These colours match the ones in drawLabel, so each value's text has its curve's
			// colour. Change both together.
			int[] param = {Color.WHITE, Color.YELLOW, 0xFFFF60FF};
			for (int i = 0; i < curveCount; i++) {
				drawCurve(canvas, i, from, to, param[i]);
			}
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int index, short type) {
			drawLabelColors(canvas, x, y, index, type, new int[]{Color.WHITE, Color.YELLOW, 0xFFFF60FF});
		}
	}

	/**
	 * It inherits DmiPic's drawing, so its four curves use AppGlobal.dmiColors and the DMI label
	 * colours.
	 */
	class CrIndicator extends DmiPic {

		CrIndicator() {
			rangeReady = true;
			curveCount = 4;
			indicatorId = 13;
			caption = "CR(" + paramsToString(this.getParams()) + ")";
			labels[0] = "CR";
			labels[1] = "MA1";
			labels[2] = "MA2";
			labels[3] = "MA3";
		}

		@Override
		void reset() {
			caption = "CR(" + paramsToString(this.getParams()) + ")";
			labels[0] = "CR";
			labels[1] = "MA1";
			labels[2] = "MA2";
			labels[3] = "MA3";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}
	}

	class DmaIndicator extends IndicatorBase {

		DmaIndicator() {
			rangeReady = true;
			curveCount = 2;
			indicatorId = 10;
			caption = "DMA(" + paramsToString(this.getParams()) + ")";
			labels[0] = "DDD=";
			labels[1] = "AMA=";
		}

		@Override
		void reset() {
			caption = "DMA(" + paramsToString(this.getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int from, int to) {
			int color[] = {Color.WHITE, Color.YELLOW};
			for (int i = 0; i < curveCount; i++) {
				drawCurve(canvas, i, from, to, color[i]);
			}
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int index, short type) {
			drawLabelColors(canvas, x, y, index, type, new int[]{Color.WHITE, Color.YELLOW});
		}
	}

	class EmvIndicator extends DmaIndicator {

		EmvIndicator() {
			rangeReady = true;
			curveCount = 2;
			indicatorId = 14;
			caption = "EMV(" + paramsToString(this.getParams()) + ")";
			labels[0] = "EMV=";
			labels[1] = "EMVA=";
		}

		@Override
		void reset() {
			caption = "EMV(" + paramsToString(this.getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}
	}

	class DmiPic extends IndicatorBase {

		DmiPic() {
			rangeReady = true;
			curveCount = 4;
			indicatorId = 9;
			caption = "DMI(" + paramsToString(this.getParams()) + ")";
			labels[0] = "PDI";
			labels[1] = "MDI";
			labels[2] = "ADX";
			labels[3] = "ADXR";
		}

		@Override
		void reset() {
			caption = "DMI(" + paramsToString(this.getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int from, int to) {
			for (int i = 0; i < curveCount; i++) {
				drawCurve(canvas, i, from, to, AppGlobal.dmiColors[i]);
			}
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int index, short type) {
			drawLabelColors(canvas, x, y, index, type, new int[]{Color.WHITE, Color.YELLOW, 0xFFFF60FF, 0xFFFF6060});
		}
	}

	class LargeOrderRatioPic extends IndicatorBase {
		LargeOrderRatioPic(){
 			rangeReady = true;
			curveCount = 3;
			indicatorId = 8;
			caption = "大单比率(" + paramsToString(this.getParams()) + ")";
			labels[0] = "";
			labels[1] = "MA1=";
			labels[2] = "MA2=";
		}
		@Override
		public int getKind(){
			return 2;
		}
		@Override
		void reset() {
			caption = "大单比率(" + paramsToString(this.getParams()) + ")";
		}
		@Override
		void writeData(DataOutputStream stream)
		{
			try
			{
			writeParams(stream, this.getParams());
			}
			catch (Exception ex) {
			}
		}

		// Bars from the zero line; zero values later than the cutoff time are not drawn
		void drawHistogram(Canvas canvas, int type, int from, int to) {
			int startIndex = getStartIndex(type);
			if (startIndex >= 0) {
				// This is half the bar width less one. With barWidth 9 it gives 3, so a bar spans
				// from x-3 to x+4.
				int centerOffset = (barWidth / 2) - 1;
				float zeroY = toY(0);

				for (int i = from; i < to; i++) {
					long indValue = getIndValue(i, type);
					if (indValue == 0) {
						// A zero value is skipped only when a cutoff is set and this bar lies
						// after it, so slots past the cutoff stay blank. Zero bars before the
						// cutoff still get the flat zero mark, and nonzero values are drawn
						// whatever their time.
						if ((days.elementAt(i)).m_nTime > cutoffTime && cutoffTime > 0) {
							continue;
						}
					}

					float x = indexToPrice(i - from);
					float y = toY(indValue);
					if (indValue > 0) {
						// A positive bar fills from the value's y down to the zero line. The +1 on
						// the bottom edge makes it reach the line.
						AppGlobal.fillRect(canvas, x - centerOffset, y, x + centerOffset + 1, zeroY + 1, AppGlobal.ratioUpColor, m_paint);
					} else if (indValue < 0) {
						AppGlobal.fillRect(canvas, x - centerOffset, zeroY, x + centerOffset + 1, y + 1, AppGlobal.ratioDownColor, m_paint);
					} else {
						m_paint.setColor(AppGlobal.zeroLineColor);
						// Antialiasing is off only for this line and is switched on again
						// afterwards, because m_paint is shared with the rest of the drawing.
						m_paint.setAntiAlias(false);
						canvas.drawLine(x - centerOffset, zeroY, x + centerOffset, zeroY, m_paint);
						m_paint.setAntiAlias(true);
					}
				}
			}
		}
		
		@Override
		 void drawLines(Canvas canvas, int from, int to) {
			 drawHistogram(canvas, 0, from, to);
			 drawCurve(canvas, 1, from, to, AppGlobal.indicatorColors[1]);
			 drawCurve(canvas, 2, from, to, AppGlobal.indicatorColors[2]);
			if (showHint) {
				drawHint(canvas, from, to);
			}
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int index, short type) {
			int dayCount = days.size();
			AppGlobal.drawText(canvas, caption, x, y, Paint.Align.LEFT, AppGlobal.titleColor, 12, m_paint);
			// The gap between the caption and the first label is half of maxVolume.
			x += (m_paint.measureText(caption) + maxVolume / 2.0F);

			StockCell sc = new StockCell(m_paint);
			sc.signed = 1;
			sc.market = m_goods.m_nGoodsID;
			sc.type = type;

			for (int i = 0; i < curveCount; ++i) {
				String text = labels[i];
				// A curve with a negative start index shows only its label, with no value.
				if (getStartIndex(i) >= 0) {
					// An index outside days shows 0 instead of reading past the list.
					if (index >= 0 && index < dayCount) {
						sc.value = getIndValue(index, i);
					} else {
						sc.value = 0;
					}
					text += sc.getText();
				}
				AppGlobal.drawText(canvas, text, x, y, Paint.Align.LEFT, AppGlobal.indicatorColors[i], 12, m_paint);
				x += (m_paint.measureText(text) + maxVolume / 2.0F);
			}
		}
		
	}

	class FundFlowPic extends IndicatorBase {


		FundFlowPic() {
			rangeReady = true;
			curveCount = 2;
			indicatorId = 7;
			caption = "资金流变(" + paramsToString(this.getParams())+")";
			labels[0] = "净流=";
			labels[1] = "累计=";
		}
		@Override
		public int getKind(){
			return 2;
		}
		@Override
		void reset() {
			caption = "资金流变(" + paramsToString(this.getParams())+")";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
				// Writing has a side effect. A first parameter of 0 leaves only the net-flow
				// histogram, and any other value adds the cumulative curve. drawLines and
				// drawLabel both read curveCount, so they follow this choice. If reading the first
				// parameter throws, the catch hides it and curveCount keeps its previous value.
				if(this.getParams()[0]==0){
					curveCount = 1;
				}else{
					curveCount = 2;
				}
			} catch (Exception ex) {
			}
		}

		// Bars from the zero line; zero values later than the cutoff time are not drawn
		void drawHistogram(Canvas canvas, int type, int from, int to) {
			int startIndex = getStartIndex(type);
			if (startIndex >= 0) {
				int centerOffset = (barWidth / 2) - 1;
				float zeroY = toY(0);

				for (int i = from; i < to; i++) {
					long indValue = getIndValue(i, type);
					if (indValue == 0) {
						// Same rule as the ratio histogram: only zero bars after a set cutoff are
						// skipped.
						if ((days.elementAt(i)).m_nTime > cutoffTime && cutoffTime > 0) {
							continue;
						}
					}

					float x = indexToPrice(i - from);
					float y = toY(indValue);
					if (indValue > 0) {
						AppGlobal.fillRect(canvas, x - centerOffset, y, x + centerOffset + 1, zeroY + 1, AppGlobal.flowUpColor, m_paint);
					} else if (indValue < 0) {
						AppGlobal.fillRect(canvas, x - centerOffset, zeroY, x + centerOffset + 1, y + 1, AppGlobal.flowDownColor, m_paint);
					} else {
						m_paint.setColor(AppGlobal.zeroLineColor);
						m_paint.setAntiAlias(false);
						canvas.drawLine(x - centerOffset, zeroY, x + centerOffset, zeroY, m_paint);
						m_paint.setAntiAlias(true);
					}
				}
			}
		}
		
		@Override
		 void drawLines(Canvas canvas, int from, int to) {
			 drawHistogram(canvas, 0, from, to);
			 // The cumulative curve is drawn only when writeData left two curves.
			 if(curveCount==2){
				 drawCurve(canvas, 1, from, to, AppGlobal.indicatorColors[1]);
			 }
			if (showHint) {
				drawHint(canvas, from, to);
			}
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int index, short type) {
			int dayCount = days.size();
			AppGlobal.drawText(canvas, caption, x, y, Paint.Align.LEFT, AppGlobal.titleColor, 13f, m_paint);
			x += (m_paint.measureText(caption)+maxVolume / 2.0F);

			StockCell sc = new StockCell(m_paint);
			sc.signed = 1;
			sc.market = m_goods.m_nGoodsID;
			sc.type = type;

			for (int i = 0; i < curveCount; ++i) {
				String text = labels[i];
				if (getStartIndex(i) >= 0) {
					if (index >= 0 && index < dayCount) {
						sc.value = getIndValue(index, i);
					} else {
						sc.value = 0;
					}
					text += sc.getText();
				}
				AppGlobal.drawText(canvas, text, x, y, Paint.Align.LEFT, AppGlobal.indicatorColors[i], 13f, m_paint);
				x += (m_paint.measureText(text) + maxVolume / 2.0F);
			}
		}
		
	}

	class FundGamePic extends IndicatorBase {

		FundGamePic() {
			rangeReady = true;
			curveCount = 4;
			indicatorId = -1;
			caption = "资金博弈";
			labels[0] = "超=";
			labels[1] = "大=";
			labels[2] = "中=";
			labels[3] = "散=";
		}
		@Override
		 void writeData(DataOutputStream stream) 
		    {
		        try{ stream.writeByte( 0 ); } catch( Exception ex ){}
		    }
		    
		@Override
		    int getLineCount() {
		        return 1;
		    }
		    
		@Override
		    void drawLines( Canvas canvas, int from, int to ) {

		    	for( int i = 0; i < curveCount; ++i )
		          {
		            drawCurve( canvas, i, from, to, AppGlobal.fundGameColors[ i ] );
		         }

		        if( showHint )
		          {
		            drawHint( canvas, from, to );
		          }
		    	
		    }

		    
		@Override
		    void drawLabel( Canvas canvas, float x, float y, int index, short type ) 
		    {
		    	AppGlobal.drawText( canvas, caption, x, y, Paint.Align.LEFT, AppGlobal.titleColor, 12, m_paint );
				// Unlike the other labels, no gap follows the caption here.
				x += m_paint.measureText(caption) ;
		        
		        StockCell sc = new StockCell( m_paint );
				sc.signed = 12;
				sc.market = m_goods.m_nGoodsID;
				sc.type = type;
				int dayCount = days.size();

				for (int i = 0; i < curveCount; ++i) {
					String text = labels[i];
					if (getStartIndex(i) >= 0) {
						if (index >= 0 && index < dayCount) {
							sc.value = getIndValue(index, i);
						} else {
							sc.value = 0;
						}
						
						text += sc.getText();
					}
					AppGlobal.drawText(canvas, text, x, y, Paint.Align.LEFT, AppGlobal.fundGameColors[i], 12, m_paint);
					x += (m_paint.measureText(text) + maxVolume / 2.0F);
				}
		    }
	}



	class BrarIndicator extends DmaIndicator {

		BrarIndicator() {
			rangeReady = true;
			curveCount = 2;
			indicatorId = 12;
			caption = "BRAR(" + paramsToString(this.getParams()) + ")";
			labels[0] = "AR=";
			labels[1] = "BR=";
		}

		@Override
		void reset() {
			caption = "BRAR(" + paramsToString(this.getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}
	}

	class Mtm extends DmaIndicator {

		Mtm() {
			rangeReady = true;
			curveCount = 2;
			indicatorId = 17;
			caption = "MTM ";
			labels[0] = "MTM=";
			labels[1] = "MTMMA=";
		}

		@Override
		void reset() {
			caption = "MTM ";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}
	}

	class KdjPic extends IndicatorBase {

		KdjPic() {
			curveCount = 3;
			indicatorId = 3;
			caption = "KDJ ";
			labels[0] = "K=";
			labels[1] = "D=";
			labels[2] = "J=";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, this.getParams());
			} catch (Exception ex) {
			}
		}

		/**
		 * This sets a fixed range instead of scanning the bars between from and to.
		 */
		@Override
		void updateRange(int from, int to) {
			rangeReady = true;
			minValue = 100000;
			maxValue = 0;
		}
	}

	/**
	 * The LargeOrderRatioPic and MultiLineIndicator constructors run first. This constructor then
	 * cuts curveCount to 2, and reset replaces their caption and first two labels. labels[2] stays
	 * "均" but the label loop no longer reaches it.
	 */
	class ChipDistributionIndicator extends MultiLineIndicator{
		ChipDistributionIndicator() {
			rangeReady = true;
			curveCount = 2;
			this.reset();
		}
		@Override
		public int getKind(){
			return 2;
		}
		@Override
		void reset() {
			caption = "筹码聚散";
			labels[0] = "\u3000聚散程度";
			labels[1] = "聚散方向";
		}

		@Override
		void drawLines(Canvas canvas, int from, int to) 
		{				
			drawHistogram(canvas, 0, from, to);
			drawCurve(canvas, 1, from, to, AppGlobal.indicatorColors[1]);
			if (showHint) {
				drawHint(canvas, from, to);
			}
		}
	}
	
	class MultiLineIndicator extends LargeOrderRatioPic{
		MultiLineIndicator(){
			caption = "超级资金";
			labels[0] = "";
			labels[1] = "累";
			labels[2] = "均";
		}
		@Override
		public int getKind(){
			return 2;
		}
		@Override
		void reset() {
			caption = "超级资金";
			labels[0] = "";
			labels[1] = "累";
			labels[2] = "均";
		}
		@Override
		 void drawLines(Canvas canvas, int from, int to) 
			{
			 drawHistogram(canvas, 0, from, to);
			 drawCurve(canvas, 1, from, to, AppGlobal.superFundColors[1]);
			 drawCurve(canvas, 2, from, to, AppGlobal.superFundColors[2]);
				if (showHint) {
					drawHint(canvas, from, to);
				}
			}
			
		@Override
			 void drawLabel(Canvas canvas, float x, float y, int index, short type) {
					int dayCount = days.size();
					m_paint.setAntiAlias(true);
					AppGlobal.drawText(canvas, caption, x, y, Paint.Align.LEFT, AppGlobal.titleColor, 12, m_paint);
					x += m_paint.measureText(caption);

					StockCell sc = new StockCell(m_paint);
					sc.signed = 1;
					sc.market = m_goods.m_nGoodsID;
					sc.type = type;

					for (int i = 0; i < curveCount; ++i) {
						String text = labels[i];
						if (getStartIndex(i) >= 0) {
							if (index >= 0 && index < dayCount) {
								sc.value = getIndValue(index, i);
							} else {
								sc.value = 0;
							}
							// These labels carry no trailing '=', so it is added here with the
							// value. labels[0] is empty, so its text is just "=" and the value.
							text += ("=" + sc.getText());
						}
						// The subclass check picks the chip palette for ChipDistributionIndicator
						// and the super-fund palette otherwise. Both palettes are indexed by
						// curve.
						if(this instanceof ChipDistributionIndicator){
							AppGlobal.drawText(canvas, text, x, y, Paint.Align.LEFT, AppGlobal.chipColors[i], 12, m_paint);
						}else{
							AppGlobal.drawText(canvas, text, x, y, Paint.Align.LEFT, AppGlobal.superFundColors[i], 12, m_paint);
						}
						x += (m_paint.measureText(text) + maxVolume / 2.0F);
					}
				}

	}

	class ClickHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every click is handed to switchGroup with the clicked view.
			switchGroup(v);
		}
	}

}
