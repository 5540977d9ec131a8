/*
 * Draws a quote in one of three modes. Normal mode puts a large value centered on top with the
 * change and percent texts in small type below. Suspended mode shows a fixed gray label, and
 * placeholder mode shows the price and value texts side by side. onMeasure stores the measured
 * size in width and height, which drawContent uses to split the leftover space into even gaps. An
 * optional icon is drawn just after the text in portrait layout, and its rectangle is kept in
 * bounds so isInBounds can hit-test it. setTexts and setTextsWithPrice relayout and redraw, while
 * the single setters, setMode and setTextColor only store the value.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.View;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;

public class CTrlPriceArea extends View{
    public static final int MODE_PLACEHOLDER = 8;
    public static final int MODE_NORMAL = 9;
    public static final int MODE_SUSPENDED = 10;
	private Paint placeholderPaint;
    /**
     * Selects the drawing branch in drawContent and the sizing rules in measureWidth and
     * measureHeight. Changing it triggers no relayout or redraw, so the caller must request them.
     */
    private int mode = MODE_NORMAL;
    public int getMode() {
        return mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }

	protected CharSequence priceText = "----";
    protected CharSequence valueText = "0.00";
	protected CharSequence changeText = "0.0"; 
	protected CharSequence percentText = "0.0%"; 
	protected int width;
	protected int height;
	protected int textColor;
	protected float spacing;
	protected TextPaint largePaint;
	protected TextPaint smallPaint;
	/**
	 * Icon rectangle as {{left, top}, {right, bottom}} in view pixels, all zero until the icon is
	 * first drawn.
	 */
	protected float[][] bounds;
	protected Bitmap icon;
	protected boolean showIcon;
	protected View.OnTouchListener touchListener;
	public CharSequence getValueText() {
		return valueText;
	}
	public void setValueText(CharSequence valueText) {
		this.valueText = valueText;
	}
	public void setLargeTextSize(float value) {
		setTextSizeSp(largePaint, value);
	}
	public void setSmallTextSize(float value) {
		setTextSizeSp(smallPaint, value);
	}
	public float getLargeTextSize() {
		return largePaint.getTextSize();
	}
	public float getSmallTextSize() {
		return smallPaint.getTextSize();
	}
	public CharSequence getChangeText() {
		return changeText;
	}
	public void setChangeText(CharSequence changeText) {
		this.changeText = changeText;
	}
	public CharSequence getPercentText() {
		return percentText;
	}
	public void setPercentText(CharSequence percentText) {
		this.percentText = percentText;
	}
	public void setTexts(CharSequence value, CharSequence change, CharSequence percent) {
		setValueText(value);
		setChangeText(change);
		setPercentText(percent);

		requestLayout();// JIC text size has changed
		invalidate();
	}
    public void setTextsWithPrice(CharSequence value, CharSequence change, CharSequence percent, CharSequence price) {
        setPriceText(price);
        setValueText(value);
        setChangeText(change);
        setPercentText(percent);

        requestLayout();// JIC text size has changed
        invalidate();
	}
    public int getTextColor() {
    	return textColor;
    }
    
    public void setTextColor(int color) {
    	textColor = color;
    }
    public CTrlPriceArea(Context context) {
		this(context, null);
	}
   
	public CTrlPriceArea(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Styled attribute index 0 is the large text size in sp (default 26), index 1 the small size
	 * in sp (default 15), and index 2 the spacing dimension. The icon drawable must be a
	 * BitmapDrawable or the cast fails.
	 */
	public CTrlPriceArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		textColor = -4438;
		largePaint = null;
		smallPaint = null;
		showIcon = false;
		width = 0;
		height = 0;
		bounds = new float[][]{{0.0f,0.0f},{0.0f,0.0f}};
		touchListener = null;
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PriceAreaAttrs);
		spacing = ta.getDimension(2, 0);
		initLargePaint(ta);
		initSmallPaint(ta);
		Drawable d = getResources().getDrawable(R.drawable.entrance_diagnose);
		icon = ((BitmapDrawable)d).getBitmap();
		ta.recycle();
	}
	protected void initSmallPaint(TypedArray ta)
	{
		smallPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		smallPaint.setFakeBoldText(true);
		// The integer is treated as sp, not pixels, by setTextSizeSp.
		int size = ta.getInteger(1, 15);
		setTextSizeSp(smallPaint, size);
	}
	protected void initLargePaint(TypedArray ta)
	{
		largePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		int size = ta.getInteger(0, 26);
		setTextSizeSp(largePaint, size);
		largePaint.setTypeface(Typeface.DEFAULT_BOLD);
	}
	public void setTextSizeSp(Paint paint, float textSize)
	{
		setTextSizeUnit(paint, TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	/**
	 * Converts the size to pixels with the display metrics, e.g. 15 sp at a scaled density of 2
	 * gives 30 px. With no context, the system resources supply the metrics.
	 */
	public void setTextSizeUnit(Paint paint, int unit, float textSize)
	{
		Context context = getContext();

		Resources res;
		if (context == null)
			res = Resources.getSystem();
		else
			res = context.getResources();

		float newSize = TypedValue.applyDimension(unit, textSize, res.getDisplayMetrics());

		applyTextSize(paint, newSize);
	}

	protected void applyTextSize(Paint paint, float newSize)
	{
		// Layout and redraw are requested only when the pixel size really changes, so repeated
		// calls with the same size cost nothing.
		if (newSize != paint.getTextSize())
		{
			paint.setTextSize(newSize);

			requestLayout();// JIC text size has changed
			invalidate();
		}
	}
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }
    protected int getChangeColor(String changeText) {
        int result;
        // A minus sign anywhere makes the text count as negative. Only the exact strings "0.0" and
        // "0.00" count as flat, so "0" or "+0.00" fall to the positive color; "-1.25" gives the
        // green resource and "0.35" the red one.
        if (changeText.indexOf('-') >= 0) {
            result = getResources().getColor(R.color.v2_green);// 绿
        } else if (changeText.equals("0.0")||changeText.equals("0.00")) {
            result = getResources().getColor(R.color.v2_black);//黑
        } else {
            result = getResources().getColor(R.color.v2_red);// 红
        }

        return result;
    }
	protected int getMutedChangeColor(String changeText) {
    	int result;
    	// Same sign rules as getChangeColor, mapped to the muted color resources.
    	if (changeText.indexOf('-') >= 0) {
    		result = getResources().getColor(R.color.v2_green_2);
    	} else if (changeText.equals("0.0")||changeText.equals("0.00")) {
    		result = getResources().getColor(R.color.v2_gray);
    	} else {
    		result = getResources().getColor(R.color.v2_red_2);
    	}
    	
    	return result;
    }
    protected void drawContent(Canvas canvas) {
        float ascentLargePaint = -largePaint.ascent();// 正值
        float ascentSmallPaint = -smallPaint.ascent();// 正值
        float changeWidth = Layout.getDesiredWidth(changeText, smallPaint);
        float percentWidth = Layout.getDesiredWidth(percentText, smallPaint);
        float valueWidth = Layout.getDesiredWidth(valueText,largePaint);
        float priceWidth = Layout.getDesiredWidth(priceText,largePaint);
	    // In normal mode, the vertical room left after both ascents and the padding is split into
	    // three equal gaps: above the value, between the rows and below. With height 120, ascents
	    // 40 and 20 and no padding, the gap is 20, so the value baseline sits at 60 and the small
	    // row at 100.
	    float hSpacing =(height - ascentLargePaint - ascentSmallPaint - getPaddingTop() - getPaddingBottom()) / 3;
        if (mode == MODE_PLACEHOLDER || mode == MODE_SUSPENDED) {
        	// The suspended and placeholder modes draw one line only, so their room is split into
        	// two gaps.
        	hSpacing =(height - ascentLargePaint  - getPaddingTop() - getPaddingBottom()) / 2;
        }
        // Three horizontal gaps surround the change and percent texts. With width 300, both texts
        // 60 wide and no padding, each gap is 60, so change starts at 60 and percent at 180.
        float wSpacing =(width - changeWidth - percentWidth - getPaddingLeft() - getPaddingRight()) / 3;
		// top is the baseline of the large line, one gap below the top padding.
		float left = getPaddingLeft(), top = ascentLargePaint + getPaddingTop() + hSpacing;
		canvas.save();
		largePaint.setColor(textColor);
		smallPaint.setColor(textColor);
		// x position where the icon is placed after the drawn text
		float separatorX = 0.0f;
		switch (mode)
		{
        case CTrlPriceArea.MODE_SUSPENDED:    
            // A gray copy of largePaint is made on the first suspended draw and reused after that.
            // separatorX stays 0 in this branch, so the icon is placed at the left edge.
            if (grayPaint == null){  
            	grayPaint = new Paint(largePaint);
            	grayPaint.setColor(Color.GRAY);
            }
            float xifuWidth = Layout.getDesiredWidth("停 牌", largePaint);
            float priceStartX = left + (width - xifuWidth) / 2.0f;
            canvas.drawText("停 牌", priceStartX, top, grayPaint);  
            break;
        case CTrlPriceArea.MODE_PLACEHOLDER:   
        		if (placeholderPaint == null) {
        			placeholderPaint = new Paint(largePaint);
        			placeholderPaint.setColor(Color.WHITE);
        		}
	            // The price and value are centered as one pair with a fixed 20 px gap; widths 80
	            // and 100 in a 300 px view give ptLeft 50 plus the left padding. The price uses a
	            // white copy of largePaint made once.
	            float padding = 20.0f; 
	            float ptLeft = (width - priceWidth - valueWidth - padding) /2.0f + left;
	            canvas.drawText(priceText.toString(), ptLeft, top, placeholderPaint);  
	            float vlLeft = ptLeft + priceWidth + padding;
	            canvas.drawText(valueText.toString(), vlLeft, top, largePaint);
	            
	            separatorX = ptLeft  + priceWidth + padding + valueWidth;
            break;
        default:     
        		// separatorX becomes the right edge of the centered value, which is where the icon
        		// goes.
        		float valueStartX = left + (width - valueWidth) / 2.0f;
        		canvas.drawText(valueText.toString(), valueStartX, top, largePaint);
        		canvas.drawText(changeText.toString(), left + wSpacing, top + hSpacing + ascentSmallPaint, smallPaint);             
        		canvas.drawText(percentText.toString(), width - getPaddingRight() - wSpacing - percentWidth, top + hSpacing + ascentSmallPaint, smallPaint);           
        	    separatorX = (width + valueWidth) / 2.0f + left;
         	    break;
		}

        if (shouldShowIcon()) {
            // An icon that would run past the right edge is pinned flush right instead. In both
            // cases its top is 10 px below the top padding, and bounds records where it landed.
            if (width < separatorX + icon.getWidth()) {
            	float iconLeft = width - icon.getWidth();
            	// iconRight holds the icon's top y, not a right edge.
            	float iconRight = getPaddingTop() + 10;
            	canvas.drawBitmap(icon, iconLeft, iconRight, largePaint);
            	setBounds(iconLeft, iconRight, iconLeft + icon.getWidth(), iconRight + icon.getHeight());
            } else {
            	canvas.drawBitmap(icon, separatorX, getPaddingTop() + 10, largePaint);
            	setBounds(separatorX, getPaddingTop() + 10, separatorX + icon.getWidth(), getPaddingTop() + 10 + icon.getHeight());
            }
        }
		
		canvas.restore();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// drawContent lays out against these fields, so drawing relies on a measure pass having
    	// run first.
    	width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);
    	
    	setMeasuredDimension(width, height);
    }
    protected int measureWidth(int spec) {
    	int result;
    	int mode = MeasureSpec.getMode(spec);
    	int size = MeasureSpec.getSize(spec);
    	
    	// UNSPECIFIED takes the parent's current width, or 0 without a parent. AT_MOST takes the
    	// wider of the value text and the change plus percent texts, plus padding, without capping
    	// it at the spec size.
    	if (mode == MeasureSpec.EXACTLY) {
    		result = size;
    	} else {
    		View parentView = (View)getParent();
    		if (null != parentView) {
    			size = parentView.getWidth();
    		} else {
    			size = 0;
    		}
    		
    		String value = valueText.toString();
    		switch(this.mode) {
            case CTrlPriceArea.MODE_PLACEHOLDER:
            	// In placeholder mode a fixed prefix is added to the value before measuring, which
            	// widens the measured value.
            	value = "占位字符串" + value;
            	break;
            case CTrlPriceArea.MODE_NORMAL:
    		default:
                    break;
    		}
    		int width_val = (int)FloatMath.ceil(Layout.getDesiredWidth(value, largePaint));
    		int width_bigger = (int)FloatMath.ceil(Layout.getDesiredWidth(changeText, smallPaint) + Layout.getDesiredWidth(percentText, smallPaint));
    		if (mode == MeasureSpec.AT_MOST) {
    	        result = Math.max(width_val, width_bigger) + getPaddingLeft() + getPaddingRight();
    		} else {
    			result = size;
    		}
    		// When the value plus the icon would not fit, the width grows by the icon width and 4
    		// px; result 110, value 100 and icon 30 give 144. This check counts the icon even when
    		// it is not shown.
    		if (width_val + icon.getWidth() > result) {
    			result = result + icon.getWidth() + 4;//4 is padding of bitMap to price
    		}
    	}
    	return result;
    }

	protected int measureHeight(int spec) {
    	int result;
    	int mode = MeasureSpec.getMode(spec);
    	int size = MeasureSpec.getSize(spec);
    	
    	if (mode == MeasureSpec.EXACTLY) {
    		result = size;
    	} else {
    		View parentView = (View)getParent();
    		if (null != parentView) {
    			size = parentView.getHeight();//完全填充父控件空间
    		} else {
    			size = 0;
    		}
    		
    		// Under AT_MOST, placeholder mode asks for the large ascent plus padding and 10 px,
    		// and normal mode adds the small ascent and three spacings; suspended mode keeps the
    		// parent height. Normal mode with ascents 40 and 20, no padding and spacing 5 gives
    		// 40+20+10+15 = 85. UNSPECIFIED uses the parent height.
    		if (mode == MeasureSpec.AT_MOST) {
                switch(this.mode) {
                case CTrlPriceArea.MODE_PLACEHOLDER:
                	size = (int) -largePaint.ascent() + (getPaddingTop() + getPaddingBottom() + 10);
                	break;
                case CTrlPriceArea.MODE_NORMAL:
                	size = (int) -largePaint.ascent() + (int) -smallPaint.ascent() + getPaddingTop() + getPaddingBottom() + 10 + (int) (spacing * 3);
                	break;
                default:
                        break;
                }                
            }
            result = size;
    	}
    	
    	return result;
    }
    
    public boolean shouldShowIcon() {
    	// Needs both the flag set through setShowIcon and the static portrait flag on CBlock.
    	return showIcon && CBlock.isPortLayout;
    }
    
	public void setShowIcon(boolean b)
	{
		showIcon = b;
		invalidate();
	}
	
	public void setBounds(float left, float top, float right, float bottom) {
		bounds[0][0] = left;
		bounds[0][1] = top;
		bounds[1][0] = right;
		bounds[1][1] = bottom;
	}
    /**
     * The point, widened by tolerance on every side, must lie fully inside the rectangle; with
     * rect (10,10)-(50,50) and tolerance 5, x and y must each be within 15 to 45. A null or short
     * array is caught and reported as false.
     */
    public boolean isInBounds(float[][] rect, float x, float y, float tolerance) {
        boolean result = false;     
        try {
	            if (x - tolerance >= rect[0][0] && x + tolerance <= rect[1][0] && y - tolerance >= rect[0][1] && y + tolerance <= rect[1][1]) {
		                result = true;
		            }
            } catch (Exception e) {
	            result = false;
	        }
        return result;
    }
    
    public void setTouchListener(View.OnTouchListener listener) {
    	touchListener = listener;
    }

    
    private Paint grayPaint = null;
	public CharSequence getPriceText() {
		return priceText;
	}
	/**
	 * Stores only; setTextsWithPrice also relayouts and redraws.
	 */
	public void setPriceText(CharSequence priceText) {
		this.priceText = priceText;
	}
}
