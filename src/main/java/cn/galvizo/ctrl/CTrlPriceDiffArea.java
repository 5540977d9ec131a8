/*
 * Splits each cell text at its colons into a label and a value, with texts and colors kept in
 * parallel arrays indexed [row][column]. The grid size comes from styled attributes and defaults
 * to two by two. initCells and setGridSize rebuild both arrays, filled with a dash placeholder and
 * the normal color. onMeasure stores width and height, which onDraw divides into rows and columns.
 * plainLabels chooses between a value drawn under its label at a smaller size and one drawn beside
 * it, where large numbers are shortened with a unit suffix.
 */
package cn.galvizo.ctrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.View;

import cn.galvizo.AppGlobal;
import cn.galvizo.eresearch.app.android.R;

import java.math.BigDecimal;

/** 
 * Draws a grid of "label:value" cells.
 */  
public class CTrlPriceDiffArea extends View{

	private int width;
	private int height;
	private float spacing;
	
	private int textSize;
	public TextPaint textPaint;
	
	private int columns;
	private int rows;
	protected int normalColor;
	protected int highlightColor;
	
	protected boolean plainLabels = true;
	public boolean highlight = false;
	
	private CharSequence[][] cellTexts = {{"--:---", "--:---"}, {"--:---","--:---"}};
	/**
	 * Field initializers run before the constructor body sets normalColor, so these start as 0;
	 * initCells replaces both arrays in the constructor.
	 */
	private int[][] cellColors = {{normalColor, normalColor}, {normalColor, normalColor}};
	
	
    public int[][] getCellColors() {
		return cellColors;
	}

	public CharSequence[][] getCellTexts() {
		return cellTexts;
	}

	public void setCellTexts(CharSequence[][] textArray) {
		if (textArray == null)
			throw new NullPointerException("TextArray is null");

		// Only the texts are replaced. When cellColors is not null, it needs at least as many rows
		// and columns, since onDraw reads it at the same positions.
		cellTexts = textArray;
		
		invalidate();
	}

	public CTrlPriceDiffArea(Context context) {
		this(context, null);
	}
   
	public CTrlPriceDiffArea(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	
	public CTrlPriceDiffArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		normalColor = getResources().getColor(R.color.ystock_textcolor_gray_deep);
		highlightColor = getResources().getColor(R.color.ystock_textcolor_gray_mdeep);
		
		width = 0;
		height = 0;
		
		spacing = 0;
		
		columns = -1;
		rows = -1;
			
		// Attribute index 0 is the text size in sp (default 15), 1 the spacing, 2 plainLabels, 3
		// columns and 4 rows; -1 or a missing value means 2.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PriceDiffAreaAttrs);
		spacing = ta.getDimension(1, 0);
		
		textSize = ta.getInteger(0, 15);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		// On screens narrower than 540, the stored textSize is lowered by 2, and setTextSize
		// applies its own narrow-screen reduction to what it receives.
		if(AppGlobal.getScreenWidth() < 540){
			textSize = textSize - 2;
		}
		setTextSize(textSize);
		
		plainLabels = ta.getBoolean(2, true);
		
		columns = ta.getInteger(3, -1);
		columns = columns == -1 ? 2 : columns;
		rows = ta.getInteger(4, -1);
		rows = rows == -1 ? 2 : rows;
		
		initCells();
		
		ta.recycle();
	}
	
	public void initCells() {
		CharSequence[] cellTextArray = new CharSequence[columns];
		int[] colorArray = new int[columns];
		for(int i=0; i< cellTextArray.length; i++) {
			cellTextArray[i] = "--:---";
			colorArray[i] = normalColor;
		}
		
		cellTexts = new CharSequence[rows][];
		cellColors = new int[rows][];
		for(int i=0; i< cellTexts.length; i++) {
			// Each row gets its own copy, so writing one cell never changes the same column in
			// another row.
			cellTexts[i] = cellTextArray.clone();
			cellColors[i] = colorArray.clone();
		}
	}
	
	/**
	 * Resets every cell text and color like initCells, but does not redraw or relayout.
	 */
	public void setGridSize(int rowCount, int columnCount) {
		columns = columnCount;
		rows = rowCount;
		
		CharSequence[] cellTextArray = new CharSequence[columns];
		int[] colorArray = new int[columns];
		for(int i=0; i< cellTextArray.length; i++) {
			cellTextArray[i] = "--:---";
			colorArray[i] = normalColor;
		}
		
		cellTexts = new CharSequence[rows][];
		cellColors = new int[rows][];
		for(int i=0; i< cellTexts.length; i++) {
			cellTexts[i] = cellTextArray.clone();
			cellColors[i] = colorArray.clone();
		}
		
	}
	
	public void setTextSize(float value) {
		if(AppGlobal.getScreenWidth() < 540){
			value = value - 2;
		}
		setTextSizeSp(textPaint, value);
		
		invalidate();
	}
	
	public void setTextSizeSp(Paint paint, float textSize)
	{
		setTextSizeUnit(paint, TypedValue.COMPLEX_UNIT_SP, textSize);
	}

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

	private void applyTextSize(Paint paint, float newSize)
	{
		if (newSize != paint.getTextSize())
		{
			paint.setTextSize(newSize);

			requestLayout();// JIC text size has changed
			invalidate();
		}
	}
	
	public void setTypeface(Typeface typeface) {
		if (textPaint != null)
			textPaint.setTypeface(typeface);

	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	float ascent = -textPaint.ascent();// 正值
    	// Each row takes two ascents, one for the label line and one for a value line below it,
    	// and the rest of the height is split into rows + 1 gaps. Height 200, ascent 20, two rows
    	// and no padding give 40, so the row baselines are at 60 and 140.
    	float vSpacing =(height - 2 * ascent * cellTexts.length - getPaddingTop() - getPaddingBottom()) / (cellTexts.length+1);
    	// Column width is the inner width divided by the column count of the first row.
    	float wSpacing =(width - getPaddingLeft() - getPaddingRight()) / cellTexts[0].length;
    	float left = getPaddingLeft(), top = getPaddingTop() + ascent + vSpacing;
    	
        // Both operands are int, so the division truncates; measured width 300 over two columns
        // gives 15 px of left inset per cell.
        float lDist = getMeasuredWidth() / (columns * 10);
    	canvas.save();
		for(int y=0; y<cellTexts.length; y++) {
			for(int x=0; x<cellTexts[y].length; x++){
				if(cellTexts[y][x] == null)	continue;
				
				String[]  splits = cellTexts[y][x].toString().split(":");
				// Cells that are null or have no colon are skipped entirely.
				if (splits == null || splits.length <= 1)	continue;
				
				float startX = left + wSpacing * x + lDist;
				
				float startY = top + (2 * ascent + vSpacing) * y;
				if (splits[0] != null) {
					if (highlight) {
						textPaint.setColor(highlightColor);
					} else {
						textPaint.setColor(normalColor);
						// Unhighlighted labels move 10 px left.
						startX = startX - 10;
					}
					textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					if(plainLabels) {
						canvas.drawText(splits[0], 0, splits[0].length(),startX, startY, textPaint);
					} else {
						// When labels are not plain, the colon removed by the split is drawn back
						// onto the label.
						splits[0] += ":";
						canvas.drawText(splits[0], 0, splits[0].length(),startX, startY, textPaint);
					}
				}
				
				if (splits[1] != null) {
					if (cellColors != null) {
						textPaint.setColor(cellColors[y][x]);
					} else {
						textPaint.setColor(normalColor);
					}
					textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					// With more than one colon, as in "Open:09:30", the parts after the label are
					// joined again. The value starts at the label's character count less one half,
					// times the text size, like the other beside-label branch.
					if(splits.length > 2) {
						canvas.drawText(splits[1]+":"+splits[2], 0, (splits[1]+":"+splits[2]).length(), (float)(startX + (splits[0].length() - 0.5) * textPaint.getTextSize()), startY, textPaint);
					} else if (plainLabels) {
						// The value goes one ascent below the label at 90% size, and the size is
						// restored afterwards so the next cell starts from textSize.
						float ascent2 = -textPaint.ascent();// 正值
						float startY2 = startY + ascent2;
						setTextSize((float) (textSize * 0.9));
						canvas.drawText(splits[1], 0, splits[1].length(), startX, startY2, textPaint);
						setTextSize((float)(textSize));
					} else {
						
						String data = splits[1];
						try {
							float n = Float.parseFloat(data);
							// Values above 100,000,000 are divided by 100,000,000, and those above
							// 1,000,000 by 10,000, each with its own suffix. So 250,000,000
							// becomes "2.5" plus the first suffix, and 3,500,000 becomes "350.0"
							// plus the second. Text that is not a number is drawn unchanged.
							if (n > 100000000F) {
								data = formatValue(n / 100000000F) +"亿";
							} else if (n > 1000000F) {
								data = formatValue(n / 10000F) + "万";
							}
						} catch (Exception e) {
							data = splits[1];
						}
						
						canvas.drawText(data, 0, data.length(), (float)(startX + (splits[0].length()-0.5) * textPaint.getTextSize()), startY, textPaint);
					}
					
				}
			}
		}
		canvas.restore();
    }
    public String formatValue(float value) {
		String text = "--";

		try {
			// Rounds half up to two places, then goes back to float, so trailing zeros drop: 1.234
			// gives "1.23" and 2.5 gives "2.5". NaN or infinity make BigDecimal throw, which
			// leaves "--".
			BigDecimal decimal = new BigDecimal(value);
			decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
			value = decimal.floatValue();
			text = value+"";
		} catch (Exception e) {
		}

		return text;
	}
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);
    	
    	setMeasuredDimension(width, height);
    }

    protected int measureWidth(int spec) {
    	int result;
    	int mode = MeasureSpec.getMode(spec);
    	int size = MeasureSpec.getSize(spec);
    	
    	if (mode == MeasureSpec.EXACTLY) {
    		result = size;
    	} else {
    		View parentView = (View)getParent();
    		if (null != parentView) {
    			size = parentView.getWidth();
    		} else {
    			size = 0;
    		}
    		
    		// AT_MOST uses the content width plus padding, uncapped, while UNSPECIFIED takes the
    		// parent's current width, or 0 without a parent.
    		if (mode == MeasureSpec.AT_MOST) {
    	        result = measureContentWidth() + getPaddingLeft() + getPaddingRight();
    		} else {
    			result = size;
    		}
    	}

    	return result;
    }
    
    protected int measureContentWidth() {
	    	
        int contentWidth = 0;
        // Only the first row is measured, summing each cell's rounded-up width; with no rows the
        // result is 0.
        int rowCount = cellTexts.length;
        if (rowCount > 0) {
	            int columnCount = cellTexts[0].length;
	            for (int i = 0; i < columnCount; i++) {
		                contentWidth += FloatMath.ceil(Layout.getDesiredWidth(cellTexts[0][i], textPaint));
		            }
	        }
        return contentWidth;
    }

    @SuppressLint("FloatMath")
	protected int measureHeight(int spec) {
    	int result;
    	int mode = MeasureSpec.getMode(spec);
    	int size = MeasureSpec.getSize(spec);
    	
    	if (mode == MeasureSpec.EXACTLY) {
    		result = size;
    	} else {
    		// Each row is 2*ascent plus 2*spacing, for both AT_MOST and UNSPECIFIED.
    		int textHeight = (int) FloatMath.ceil(-2 * textPaint.ascent() + spacing * 2.0f);
    		// Ascent 20 and spacing 5 give 50 per row, so two rows need 100 plus the padding.
    		size  = getPaddingTop() + getPaddingBottom() + textHeight * cellTexts.length;
            result = size;
    	}
    	
    	return result;
    }
    
    public void setCellColors(int[][] array) {
    	// Stored without a redraw; null makes onDraw fall back to normalColor.
    	cellColors = array;
    }
    
    public void fillCells(CharSequence[] source, int[] cellColors) {
    	// Fills row by row from source and stops when it runs out. A non-null color array must
    	// cover every source index used, and nothing is redrawn here.
    	int count = 0;
    	for(int y=0; y<cellTexts.length; y++) {
    		for(int x=0; x<cellTexts[y].length; x++){
    			if(count >= source.length)
    				return;
    			
    			cellTexts[y][x] = source[count];
    			if (cellColors != null)
    				this.cellColors[y][x] = cellColors[count];
    			count++;
    		}
    	}
    }
}
