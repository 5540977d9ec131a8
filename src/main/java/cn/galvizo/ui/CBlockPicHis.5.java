package cn.galvizo.ui;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.KeyEvent;
import android.view.View;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import cn.galvizo.eresearch.app.android.R;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * This is the history chart: candles or a close-price line over days, with date labels, period
 * buttons, zoom icons and indicator overlays.
 */
public class CBlockPicHis extends CBlockPic {

	public byte dataType;//当前Data类型
	protected String title;			//显示名称
	protected Vector<CDay> days;			//保存Days的数据
	
	protected static byte[] dataBuffer;	//K线周期切换按钮对应的数据类型
	protected static String[] periodNames = {"日线","周线","月线", "5分钟", "15分钟", "30分钟","60分钟"};
	
	public int selectedIndex3;
	protected final static int DEFAULT_BAR_COUNT = 12;

	protected MaIndicator dataCache;
	
	protected byte chartMode;	//0为K线，其他为收盘价连线
	
	protected byte alertState;						//2表示已过期
	protected int cutoffTime;							//截至时间
	
	protected int barWidth;							//K线间的间隔（左右）
	protected IndicatorBase secondaryIndicator;		// 副图指标
	protected IndicatorBase extraIndicator;			// 主图指标
	
	protected static float rowHeight = 28;
	
	protected class LongPressListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			// This passes key code 0 with a null event, so the superclass handling of that key
			// must not use the event.
			CBlockPicHis.this.onKeyDown(0, null);
			return true;
		}
		
	}

	class ClickHandler implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switchGroup(v);
		}
	}
	
	//筹码聚散
	class ChipDistributionIndicator extends MultiLineIndicator {
		ChipDistributionIndicator() {
			hasExtra = true;
			paramCount = 2;
			reset();
		}

		@Override
		public int getKind() {
			return 2;
		}

		@Override
		void reset() {
			label = "筹码聚散";
			lineNames[0] = "　聚散程度";
			lineNames[1] = "聚散方向";
		}

		// 绘曲线
		@Override
		void drawLines(Canvas canvas, int start, int end) {
			drawBars(canvas, 0, start, end);
			drawCurve(canvas, 1, start, end, AppGlobal.lineColors[1]);
			if (CBlockPicHis.this.showHint)
				drawHint(canvas, start, end);
		}
	}

	// EMV指标
	class EmvIndicator extends DmaIndicator {
		EmvIndicator() {
			hasExtra = true;
			paramCount = 2;
			period = 14;
			label = "EMV(" + paramsToString(getParams()) + ")";
			lineNames[0] = "EMV=";
			lineNames[1] = "EMVA=";
		}

		@Override
		void reset() {
			// The label is rebuilt so that parameter changes show in it.
			label = "EMV(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream dos) {
			try {
				writeParams(dos, getParams());
			} catch (Exception e) {
			}
		}
	}

	// BRAR指标
	class BrarIndicator extends DmaIndicator {
		BrarIndicator() {
			hasExtra = true;
			paramCount = 2;
			period = 12;
			label = "BRAR(" + paramsToString(getParams()) + ")";
			lineNames[0] = "AR=";
			lineNames[1] = "BR=";
		}

		@Override
		void reset() {
			label = "BRAR(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream dos) {
			try {
				writeParams(dos, getParams());
			} catch (Exception e) {
			}
		}
	}

	// CR指标
	class CrIndicator extends DmiPic {
		CrIndicator() {
			hasExtra = true;
			paramCount = 4;
			period = 13;
			label = "CR(" + paramsToString(getParams()) + ")";
			lineNames[0] = "CR";
			lineNames[1] = "MA1";
			lineNames[2] = "MA2";
			lineNames[3] = "MA3";
		}

		@Override
		void reset() {
			// The line names are restored here because this class reuses DmiPic's four lines under
			// its own names.
			label = "CR(" + paramsToString(getParams()) + ")";
			lineNames[0] = "CR";
			lineNames[1] = "MA1";
			lineNames[2] = "MA2";
			lineNames[3] = "MA3";
		}

		@Override
		void writeData(DataOutputStream dos) {
			try {
				writeParams(dos, getParams());
			} catch (Exception e) {
			}
		}
	}

	// DMI指标
	class DmiPic extends IndicatorBase {
		DmiPic() {
			hasExtra = true;
			paramCount = 4;
			period = 9;
			label = "DMI(" + paramsToString(getParams()) + ")";
			lineNames[0] = "PDI";
			lineNames[1] = "MDI";
			lineNames[2] = "ADX";
			lineNames[3] = "ADXR";
		}

		@Override
		void reset() {
			label = "DMI(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream dos) {
			try {
				writeParams(dos, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int start, int end) {
			// AppGlobal.dmiColors must have at least paramCount entries.
			for (int i = 0; i < paramCount; i++)
				drawCurve(canvas, i, start, end, AppGlobal.dmiColors[i]);
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int v, short param) {
			// The colours follow the order of lineNames.
			int[] colors = { Color.WHITE, Color.YELLOW, 0xFFFF60FF, 0xFFFF6060 };
			drawLabelColors(canvas, x, y, v, param, colors);
		}
	}

	// BOLL
	class BollIndicator extends IndicatorBase {
		BollIndicator() {
			paramCount = 3;
			period = 20;
			label = "BOLL ";
			lineNames[0] = "MID";
			lineNames[1] = "UPPER";
			lineNames[2] = "LOWER";
		}

		@Override
		void writeData(DataOutputStream dos) {
			try {
				writeParams(dos, getParams());
			} catch (Exception e) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int start, int end) {
			int[] colors = { Color.WHITE, Color.YELLOW, 0xFFFF60FF };
			for (int i = 0; i < paramCount; i++)
				drawCurve(canvas, i, start, end, colors[i]);
		}

		@Override
		void drawLabel(Canvas canvas, float x, float y, int v, short param) {
			drawLabelColors(canvas, x, y, v, param, new int[] { Color.WHITE, Color.YELLOW, 0xFFFF60FF });
		}
	}


	protected void drawChart(Canvas canvas) {
		
		// x1 is the half-width of a candle body. With barWidth 6, x1 is 2 and a body spans itemX-3
		// to itemX+2.
		int x1 = barWidth / 2 - 1;
		float lastPrice = -1, lastAmount = -1;
		int lastPriceInt = 0;
		int lens = days.size();

		// maxPrice and minPrice serve as the horizontal pixel edges of the plot here. With
		// minPrice 0, maxPrice 242 and barWidth 6, (242 - 2 - 0) / 6 gives 40 bars.
		pointCount = (int) (maxPrice - 2 - minPrice) / barWidth;
		// Only the newest pointCount bars are shown. With 100 days and 40 slots, drawing starts at
		// index 60. Fewer days than slots clamps the offset to 0.
		scrollOffset = lens - pointCount;

		if(scrollOffset<0)
			scrollOffset = 0;
		m_paint.setColor(Color.BLUE);
		m_paint.setStyle(Paint.Style.FILL);
		
		drawZoomButtons(canvas);
		
		if (showCrosshair)
			drawPeriodButtons(canvas, textBounds.left, periodBarBottom - rowHeight - 1, getRight() - getLeft(), periodBarBottom - 1);
		
		if (scrollOffset > 0 && scrollOffset < lens)
			lastPriceInt = days.elementAt(scrollOffset - 1).m_nClose;
		drawDateLabels(canvas, lens);
		setTextSize(m_paint, AppGlobal.fontHeight);
		if(chartMode == 0){	
			// Indicators are reset before drawing so their labels follow the current parameters.
			if (dataCache != null) {
				dataCache.reset();
				dataCache.drawLines(canvas, scrollOffset,lens);
			}
			
			if (extraIndicator != null) {
					extraIndicator.reset();
					extraIndicator.drawLines(canvas, scrollOffset, lens);
			}
			// The secondary indicator is skipped when the amount panel has no height.
			if(secondaryIndicator != null && minAmountBound < maxAmountBound){
					secondaryIndicator.reset();
					secondaryIndicator.drawLines(canvas, scrollOffset, lens);
			}	
		}	
		m_paint.setColor(AppGlobal.closeLineColor);
		setTextSize(m_paint, 13);
		int cutoffIdx = 0;
		for (int x = scrollOffset; x < lens && m_goods != null; x++) {
			CDay view = days.elementAt(x);
			float itemX = indexToPrice(x - scrollOffset);
			// cutoffIdx stays 0 until the first bar later than cutoffTime. A cutoffTime of 0 or
			// less disables the search.
			if (cutoffIdx == 0 && (days.elementAt(x)).m_nTime > cutoffTime
					&& cutoffTime > 0) {
				cutoffIdx = x;
			}
			if (chartMode == 0) {
				float top = indexToScaledPrice(view.m_nOpen);
				float bottom = indexToScaledPrice(view.m_nHigh);
				float topValue = indexToScaledPrice(view.m_nLow);
				// top holds the open's y, bottom the high's, topValue the low's and bottomValue
				// the close's, whatever the names suggest.
				float bottomValue = indexToScaledPrice(view.m_nClose);
				// The new style applies only while no cutoff bar has been met. From the cutoff bar
				// onward every bar uses the old style.
				if (selectedIndex3 == 0 && cutoffIdx == 0) {//新的K线样式
					if (view.m_bBS > 0) {
						if (view.m_nClose >= view.m_nOpen) {
							if (bottomValue == top) {
								AppGlobal.drawLine(canvas, itemX - x1, bottomValue, itemX + x1, bottomValue,
										AppGlobal.riseColor, m_paint);
							}
							AppGlobal.drawLine(canvas, itemX, bottom, itemX, bottomValue, AppGlobal.riseColor,
									m_paint);
							AppGlobal.drawLine(canvas, itemX, topValue, itemX, top, AppGlobal.riseColor, m_paint);
						} else {
							if (bottomValue > top) {
								AppGlobal.fillRect(canvas, itemX - x1 - 1, top, itemX + x1, bottomValue,
										AppGlobal.fallColor, m_paint);
							}
							if (bottomValue == top) {
								AppGlobal.drawLine(canvas, itemX - x1, bottomValue, itemX + x1, bottomValue,
										AppGlobal.riseColor, m_paint);
							} else {
								AppGlobal.fillRect(canvas, itemX - x1 - 1, top, itemX + x1, bottomValue,
										AppGlobal.riseColor, m_paint);
							}
							AppGlobal.drawLine(canvas, itemX, bottom, itemX, top, AppGlobal.riseColor, m_paint);
							AppGlobal.drawLine(canvas, itemX, topValue, itemX, bottomValue, AppGlobal.riseColor,
									m_paint);
						}
					} else if (view.m_nClose >= view.m_nOpen) {
						if (bottomValue == top) {
							AppGlobal.drawLine(canvas, itemX - x1, bottomValue, itemX + x1, bottomValue,
									AppGlobal.fallColor, m_paint);
						} else {
							AppGlobal.drawRect(canvas, itemX - x1 - 1, bottomValue, itemX + x1, top,
									AppGlobal.fallColor, m_paint);
						}
						AppGlobal.drawLine(canvas, itemX, bottom, itemX, bottomValue, AppGlobal.fallColor,
								m_paint);
						AppGlobal.drawLine(canvas, itemX, topValue, itemX, top, AppGlobal.fallColor, m_paint);
					} else {
						if (bottomValue == top) {
							AppGlobal.drawLine(canvas, itemX - x1, bottomValue, itemX + x1, bottomValue,
									AppGlobal.fallColor, m_paint);
						} else {
							AppGlobal.fillRect(canvas, itemX - x1 - 1, top, itemX + x1, bottomValue,
									AppGlobal.fallColor, m_paint);
						}
						AppGlobal.drawLine(canvas, itemX, bottom, itemX, top, AppGlobal.fallColor, m_paint);
						AppGlobal.drawLine(canvas, itemX, topValue, itemX, bottomValue, AppGlobal.fallColor,
								m_paint);
					}
					
					m_paint.setAntiAlias(true);
					if (view.m_bBS == 1) {
						setTextSize(m_paint, AppGlobal.fontHeight);
						m_paint.setColor(AppGlobal.markColor);
						AppGlobal.drawBsArrow(canvas, view.m_bBS, itemX,
								2 + topValue, m_paint);
						m_paint.setTextAlign(Align.LEFT);
						canvas.drawText("B", itemX - m_paint.measureText("B") / 2,
								topValue - m_paint.ascent() + 5, m_paint);
					} else if (view.m_bBS == -1) {
						setTextSize(m_paint, AppGlobal.fontHeight);
						m_paint.setColor(AppGlobal.sellMarkColor);
						AppGlobal.drawBsArrow(canvas, view.m_bBS, itemX,
								bottom - 2, m_paint);
						m_paint.setTextAlign(Align.LEFT);
						canvas.drawText("S", itemX - m_paint.measureText("S") / 2,
								bottom + m_paint.ascent() + 5, m_paint);
					}
					m_paint.setAntiAlias(false);
				} else {//旧的K线样式
					m_paint.setAntiAlias(false);
					if (view.m_nClose >= view.m_nOpen) {
						if (bottomValue == top) {
							AppGlobal.drawLine(canvas, itemX - x1, bottomValue, itemX + x1, bottomValue,
									AppGlobal.riseColor, m_paint);
						} else {
							AppGlobal.drawRect(canvas, itemX - x1 - 1, bottomValue, itemX + x1, top,
									AppGlobal.riseColor, m_paint);
						}
						AppGlobal.drawLine(canvas, itemX, bottom, itemX, bottomValue, AppGlobal.riseColor,
								m_paint);
						AppGlobal.drawLine(canvas, itemX, topValue, itemX, top, AppGlobal.riseColor, m_paint);
					} else {
						if (bottomValue == top) {
							AppGlobal.drawLine(canvas, itemX - x1, bottomValue, itemX + x1, bottomValue,
									AppGlobal.fallColor, m_paint);
						} 
						else {
							AppGlobal.fillRect(canvas, itemX - x1 - 1, top, x1 + itemX + 1, bottomValue + 1,
									AppGlobal.fallColor, m_paint);
						}
						AppGlobal.drawLine(canvas, itemX, bottom, itemX, top, AppGlobal.fallColor, m_paint);
						AppGlobal.drawLine(canvas, itemX, topValue, itemX, bottomValue, AppGlobal.fallColor,
								m_paint);
					}
				}
			}
			else {
				m_paint.setAntiAlias(false);
				float closeY = indexToScaledPrice(view.m_nClose);
				// lastAmount holds an x and lastPrice a y. Both are negative only on the first
				// visible bar, so its segment starts and ends at its own point.
				if (lastAmount < 0 || lastPrice < 0) {
					if (x > scrollOffset) {
						lastAmount = indexToPrice(x - scrollOffset - 1);
						lastPrice = indexToScaledPrice(lastPriceInt);
					} else {
						lastPrice = closeY;
						lastAmount = itemX;
					}
				}
				AppGlobal.drawLine(canvas, lastAmount, lastPrice, itemX, closeY, AppGlobal.closeLineColor, m_paint);
				lastPriceInt = view.m_nClose;
				lastPrice = closeY;
				lastAmount = itemX;
			}
			if (view.m_info != null) {
				Resources res = getResources(); // Resource object to get Drawables
				BitmapDrawable discount;
				discount = (BitmapDrawable) res
						.getDrawable(R.drawable.asterisk_orange);

				// The asterisk sits at a fixed height, 0.9 times the point a quarter of the way
				// from minPriceBound to maxPriceBound. With bounds 20 and 220, that is (60 + 220)
				// / 4 * 0.9 = 63.
				canvas.drawBitmap(discount.getBitmap(),
						itemX - discount.getBitmap().getWidth() / 2,
						(int) ((minPriceBound * 3.0f + maxPriceBound) / 4.0f * 0.9),
						m_paint);
			}
		}
		// The tip box needs both a cutoff bar and m_bOutofTest. Its text stays empty unless
		// alertState is 2.
		if(cutoffIdx > 0 && m_bOutofTest){
			float indexX = indexToPrice(cutoffIdx - scrollOffset - 1); 
			String[] tip = new String[]{"", "", ""};
			if(alertState == 2 && selectedIndex3 == 0){
				tip = new String[]{"特色功能已过期，请拨400-555-0199付费开通", "特色功能已过期，咨询400-555-0199","过期"};
			}

			if(selectedIndex3 == 0){
				drawTipBox(canvas, tip, 
						indexX, minPriceBound, maxPrice, maxPriceBound);
			}
		}

		m_paint.setAntiAlias(true);
		setTextSize(m_paint, 13);
		m_paint.setColor(AppGlobal.gridColor);
		m_paint.setStyle(Paint.Style.FILL);
		
		drawBackground(canvas);
	}
	

	protected void drawZoomButtons(Canvas canvas){

		BitmapDrawable drawable = getZoomIcon("in");
		// The zoom-in icon sits 1.5 icon widths from the right edge and zoom-out 3.5 widths,
		// leaving one icon width between them. With 20-wide icons, they span right-30..right-10
		// and right-70..right-50.
		canvas.drawBitmap(drawable.getBitmap(), this.getRight() - this.getLeft() - drawable.getBitmap().getWidth()*3/2, this.maxPriceBound - drawable.getBitmap().getHeight() - 2, m_paint);
		drawable = getZoomIcon("out");
		canvas.drawBitmap(drawable.getBitmap(), this.getRight() - this.getLeft() - drawable.getBitmap().getWidth()*7/2, this.maxPriceBound - drawable.getBitmap().getHeight() - 2, m_paint);
	}
	
	protected BitmapDrawable getZoomIcon(String tag){
		if(tag == null){
			return (BitmapDrawable) getResources().getDrawable(R.drawable.zoomins);
		}
		else if (tag.trim().equals("out")) {
			// At barWidth 10 the zoom-out icon uses its _un variant, and at barWidth 2 the zoom-in
			// icon does. A null or unknown tag falls back to zoomins.
			if(barWidth == 10){
				return (BitmapDrawable) getResources().getDrawable(R.drawable.zoomouts_un);
			}
			else {
				return (BitmapDrawable) getResources().getDrawable(R.drawable.zoomouts);
			}
		}
		else if (tag.trim().equals("in")) {
			if(barWidth == 2){
				return (BitmapDrawable) getResources().getDrawable(R.drawable.zoomins_un);
			}
			else {
				return (BitmapDrawable) getResources().getDrawable(R.drawable.zoomins);
			}
		}
		return (BitmapDrawable) getResources().getDrawable(R.drawable.zoomins);
	}
	
	protected void drawStar(Canvas canvas, float x, float y){

		m_paint.setColor(AppGlobal.markColor);
		m_paint.setTextAlign(Align.CENTER);
		canvas.drawText("*", x, y- m_paint.ascent() * 2/3 , m_paint);
		// The text size is reset to 13 after drawing, but the CENTER alignment is left set.
		setTextSize(m_paint, 13);
	}
	protected void drawTipBox(Canvas canvas, String[] tips, float left, float top, float right, float bottom){
		if(tips == null || tips.length == 0 ){
			return;
		}
		
		m_paint.setColor(AppGlobal.tipBackColor);
		setTextSize(m_paint, 13);
		m_paint.setAntiAlias(true);
		m_paint.setStyle(Paint.Style.FILL);
		float textHeight = -m_paint.ascent() + 1;
		int lineCount;
		
		Vector<String> lines = new Vector<String>();
		// Each tip is tried in order, and the first one whose wrapped lines fit the box height is
		// kept. If none fits, lines ends empty and only the background is drawn.
		for (int i = 0; i < tips.length; i++) {
			
			CreateTipArray(tips[i],lines, maxPrice - left);
			
			// With a box 60 high and a text height of 15, at most 4 lines fit.
			lineCount = (int) ((bottom - top) / textHeight);
			
			if(lines.size()<= lineCount){
				break;
			}else{
				lines.removeAllElements();
			}
		}
		
		lineCount = lines.size();
		
		canvas.drawRect(left, top, right,bottom, m_paint);
		m_paint.setColor(AppGlobal.markColor);
		
		m_paint.setTextAlign(Align.LEFT);
		
		for(int i = 0; i < lineCount; i++ ){
			
			// The block of lines is centred vertically, so the first baseline sits half the block
			// height above the box centre, lowered by the ascent.
			float y = i * textHeight + ((top + bottom)/2 - lineCount * textHeight/2 - m_paint.ascent() + 1);
			
			String text = lines.elementAt(i);
			
			if(text != null){
				float len = m_paint.measureText(text);
				// Text is centred between left and maxPrice, not between left and right.
				canvas.drawText(lines.elementAt(i), (maxPrice + left - len )/2, y, m_paint);
			}
		}
	}
	
	
	// 绘日期标注
	protected void drawDateLabels(Canvas canvas, int cur) {
		final float margin = 1;
		int lastDate = 0, lastYear = 0;
		float endX = minPrice;
		float y = 0;
		m_paint.setAntiAlias(true); 
		for (int i = scrollOffset; i < cur; i++) {
			CDay view = days.elementAt(i);
			float itemX = indexToPrice(i - scrollOffset);
			int currentMonth;
			// 日线以上按年月分段，分钟线按日期分段
			if (dataType < 100)
				currentMonth = view.m_nTime / 100;
			else
				currentMonth = view.m_nTime / 10000;
			// A label is drawn only when the segment key changes and the bar lies past the end of
			// the previous label, so labels never overlap. A skipped change leaves lastDate alone,
			// so the label appears at the next bar with room.
			if (lastDate != currentMonth && itemX >= endX) {
				m_paint.setColor(AppGlobal.gridColor);
				canvas.drawLine(itemX, minAmount + margin,
						itemX, minAmount-m_paint.ascent(),m_paint);
				// The first visible bar gets no vertical grid line through the panels.
				if(i != scrollOffset){
					DrawPath(canvas, itemX, minPriceBound, itemX, maxPriceBound,
							AppGlobal.gridColor);
					DrawPath(canvas, itemX, minAmountBound, itemX, maxAmountBound,
							AppGlobal.gridColor);
					DrawPath(canvas, itemX, minVolumeBound, itemX, maxVolumeBound,
							AppGlobal.gridColor);
				}
				
				float x0 = itemX + margin;
				String carrent_month;
				// The key divided by 100 is shown as the leading part, and the key modulo 100 as a
				// two-digit suffix. The leading part is shown only when it differs from the last
				// label's.
				int label_year = currentMonth / 100;
				boolean showYearLabel = lastYear != label_year;//是否显示年份
				if(showYearLabel){
					carrent_month = label_year + "/" + AppGlobal.padNumber((currentMonth % 100), 2);
					lastYear = label_year;
				}
				else {
					carrent_month = AppGlobal.padNumber((currentMonth % 100), 2);
				}
				int w = (int) m_paint.measureText(carrent_month) + 1;
				// Labels that would run past textBounds.right are pulled back to end at it.
				if (w + x0 >= textBounds.right)
					x0 = textBounds.right - w;
				// The label baseline is computed once and shared by all labels.
				if (y == 0) y = minAmount-m_paint.ascent() + margin;
				// 下一个标注不能与本标注重叠
				endX = AppGlobal.drawText(canvas, carrent_month, x0, y,
						Align.LEFT, AppGlobal.labelTextColor, 10f, m_paint) + x0;
				lastDate = currentMonth;
			}
		}
	}
	protected void drawPeriodButtons(Canvas canvas, float left, float top, float right, float bottom){

		float margin = 1;
		int count = periodNames.length;
		// With a width of 350 and 7 periods, each button is 50 wide, inset by margin on both
		// sides.
		float width = right - left, x_1 = width/count;
		m_paint.setTextAlign(Align.CENTER);
		setTextSize(m_paint, 13);

		int[] colors = {0xEE555555,0xEE000000};
		float radius = 3;
		float[] radius_day = {radius ,radius ,radius ,radius ,radius ,radius ,radius ,radius};
		int[] colors_day = {0xEEFF7500,0xEEAA2200};
		// dataBuffer must hold at least as many entries as periodNames. The button whose entry
		// equals dataType gets the highlighted gradient.
		if(dataBuffer.length > 0 && dataType == dataBuffer[0])
		drawRoundRect(canvas, left + margin, top,
				left + x_1 - margin, bottom, radius_day, colors_day);
		else {
			drawRoundRect(canvas, left + margin, top,
					left + x_1 - margin, bottom, radius_day, colors);
		}
		
		int i;
		for(i = 1;i < count; i++ ){
			drawRoundRect(canvas, i * x_1 + left + margin, top,
					(i + 1) * x_1 + left - margin, bottom, radius_day, dataType == dataBuffer[i] ?colors_day: colors);
			m_paint.setAntiAlias(true); 
			m_paint.setColor(AppGlobal.labelTextColor);
			if(periodNames.length > 0 && periodNames.length > i-1){
			canvas.drawText(periodNames[i-1], (i-0.5f)*x_1 + left, (top + bottom)/ 2
					- m_paint.ascent() / 2 - 1, m_paint);
			}
		}
		
		if(periodNames.length > 0 && periodNames.length > count-1){
			canvas.drawText(periodNames[count-1], (i-0.5f)*x_1 + left, (top + bottom)/ 2
					- m_paint.ascent() / 2 - 1, m_paint);
		}
	}
	
	
	
	
	protected void drawRoundRect(Canvas canvas, float left,
			float top, float right, float bottom, float[] radius , int[] colors){
		ShapeDrawable buttonObj = new ShapeDrawable(new RoundRectShape(radius, null, null));
		buttonObj.setBounds((int)left, (int)top, (int)right, (int)bottom);
		Shader shader = createLinearShader(colors);
		buttonObj.getPaint().setShader(shader);
		buttonObj.draw(canvas);	 
	}

	protected Shader createBitmapShader(){
		Bitmap bitmap = Bitmap.createBitmap(new int[]{0xffff0000,0xff00ff00,0xff0000ff,0x00000000}, 2, 2, Bitmap.Config.ARGB_8888); 
		return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	}

	protected Shader createSweepShader(){
		return new SweepGradient(150,25, new int[]{0xffff0000,0xff00ff00,0xff0000ff,0xffff0000}, null);
	}
	protected Shader createGreyShader(){
		int[] colors = {0xff555555,0xff000000};
		return createLinearShader(colors);
	}
	protected Shader createLinearShader(int[] colors){
		// The gradient spans 25 pixels vertically, and CLAMP extends the end colour beyond that.
		return new LinearGradient(0,0,0,25,colors, null, Shader.TileMode.CLAMP);
	}

	@Override
	protected float indexToPrice(int x) 
    {
		// This returns the centre x of slot x. With minPrice 0 and barWidth 6, slot 3 maps to 18 +
		// 3 = 21.
		return minPrice + barWidth * x + barWidth / 2;
    }

	@Override
    protected float priceToX(float x0) {
		// This is the inverse of indexToPrice: (21 - 3 - 0) / 6 gives 3.
		return (x0 - barWidth / 2 - minPrice) / barWidth;
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// Period keys change the period only when nothing is selected (selectedIndex below 0).
		// Otherwise they go to the superclass like any other key.
		if (keyCode == AppGlobal.keyPrevPeriod || keyCode == AppGlobal.keyNextPeriod) {
			if (selectedIndex >= 0)
				return super.onKeyDown(keyCode, msg);
			else {
				return changePeriod(keyCode);
			}
		}
		return super.onKeyDown(keyCode, msg);
	}

}
