/*
 * Draws a two-row price block on top of CTrlPriceArea, using its inherited paints, texts and size.
 * The value text goes on the upper row in the large bold paint, and the change and percent texts
 * go on the lower row in the small paint. drawContent splits the spare height and the spare width
 * into three equal gaps each and places an optional icon just right of the centred value. The
 * paint overrides build both paints from styled attributes, and touches are left unconsumed.
 */
package cn.galvizo.ctrl.ystock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.galvizo.ctrl.CTrlPriceArea;

public class YStockCTrlPriceArea extends CTrlPriceArea {

	public YStockCTrlPriceArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public YStockCTrlPriceArea(Context context) {
		super(context);
		initView();
	}
	
	public YStockCTrlPriceArea(Context context, AttributeSet attrs,  int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void drawContent(Canvas canvas) {
		float fLargeAscent = -largePaint.ascent();
		float fSmallAscent = -smallPaint.ascent();
		
		float fTextWidth = Layout.getDesiredWidth(changeText, smallPaint);
		float fTextWidth2 = Layout.getDesiredWidth(percentText, smallPaint);
		float fTextWidth3 = Layout.getDesiredWidth(valueText, largePaint);

		// Spare height after both ascents and the vertical padding, split into three; height 100,
		// ascents 20 and 10, and no padding give about 23.3, so the baselines fall near 43.3 and
		// 76.7.
		float fVOffset1 = (height - fLargeAscent - fSmallAscent - getPaddingTop() - getPaddingBottom()) / 3.0f;
		// Spare width after the change and percent texts and the horizontal padding, split into
		// three; width 300 with two 60-wide texts gives 60.
		float  fHOffset = (width - fTextWidth - fTextWidth2 - getPaddingLeft() - getPaddingRight()) / 3.0f;
		
		float  fHTest = getPaddingLeft();
		float  fVOffset = fLargeAscent + getPaddingTop() + fVOffset1;

		canvas.save();

		largePaint.setColor(getChangeColor(changeText.toString()));
		smallPaint.setColor(getMutedChangeColor(changeText.toString()));

		// shift that centres the value text; when negative, the lower row moves right instead
		float fValueShift = (width - fTextWidth3) / 2.0f - fHOffset;
		// With width 300 and gap 60, a 100-wide value gives a shift of 40 and is drawn at x 40; a
		// 200-wide value gives -10, so it starts at the left padding and the lower row moves 10
		// right.
		if (fValueShift < 0) {
			canvas.drawText(valueText.toString(), fHTest, fVOffset, largePaint);
			canvas.drawText(changeText.toString(), fHTest - fValueShift, fVOffset + fVOffset1 + fSmallAscent, smallPaint);
			// This starts the percent text one gap after the change text and leaves two gaps to
			// its right.
			canvas.drawText(percentText.toString(), width - getPaddingRight() - fHOffset * 2 - fTextWidth2 - fValueShift, fVOffset + fVOffset1 + fSmallAscent, smallPaint);
		} else {
			canvas.drawText(valueText.toString(), fValueShift + fHTest, fVOffset, largePaint);
			canvas.drawText(changeText.toString(), fHTest, fVOffset + fVOffset1 + fSmallAscent, smallPaint);
			// With no padding and the numbers above, the percent text starts at 300 - 120 - 60 =
			// 120.
			canvas.drawText(percentText.toString(), width - getPaddingRight() - fHOffset * 2 - fTextWidth2, fVOffset + fVOffset1 + fSmallAscent, smallPaint);
		}
		
		if (shouldShowIcon()) {
			
			float left = (width + fTextWidth3) / 2 + fHTest;
			
			// If the icon would run past the view width it is pinned flush to the right edge; in
			// both branches it sits 10 units below the top padding.
			if ( width < left + icon.getWidth()) {
				float l = width - icon.getWidth();
				float t = getPaddingTop() + 10;
				canvas.drawBitmap(icon, l, t, largePaint);
				setBounds(l, t, l + icon.getWidth(), t + icon.getHeight());
			}else {
				float l = left;
				float t = getPaddingTop() + 10;
				canvas.drawBitmap(icon, l, t, largePaint);
				setBounds(l, t, l + icon.getWidth(), t + icon.getHeight());
			}
		}

		canvas.restore();
	}

	@Override
	protected void initSmallPaint(TypedArray a) {
		smallPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		smallPaint.setFakeBoldText(true);
		
		// The small text size comes from styled attribute index 1, with 13 when it is absent; the
		// large size uses index 0, with 24.
		int size = a.getInteger(1,13);
		
		setTextSizeSp(smallPaint,size);
	}

	@Override
	protected void initLargePaint(TypedArray a) {
 
		largePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		
		int size = a.getInteger(0, 24);
		
		setTextSizeSp(largePaint, size);

		largePaint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	private void initView() {
		
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		
		// Returning false leaves every touch unhandled, so the event goes on to parent views.
		return false;
    }

}
