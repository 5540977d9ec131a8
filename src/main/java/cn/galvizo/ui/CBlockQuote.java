/*
 * Draws the quote panel for one goods item and parses the server's binary quote packet into
 * m_goods. StartSocket first restores m_goods, scroll offset and type flags from the memory cache,
 * then lets the base class send the 13-byte request that WriteData builds. ReadData decodes the
 * reply into m_goods and the four type flags, posts a QuoteLoadRunnable to m_handler and stores a
 * snapshot in both caches. OnDraw picks drawQuoteRows, drawGridRows or drawSummaryRows from
 * mDisplayMode. The type flags choose which parallel column/label table is read, and mStartLine is
 * the row offset shared by key paging, cache restores and the drawing loops.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.bitstream.BitStreamDecoder;
import cn.galvizo.bitstream.LongValue;
import cn.galvizo.data.CGoods;
import cn.galvizo.network.cache.AbstractCache;
import cn.galvizo.network.cache.GoodsCache;
import cn.galvizo.network.cache.MemoryCache;
import cn.galvizo.network.codec.ObjectSerializer;
import cn.galvizo.network.http.response.HttpResponse2;
import cn.galvizo.network.response.YMQuoteResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Serves as its own gesture and touch listener: touches reach mGestureDetector through onTouch,
 * and the gesture callbacks below are routed back into this view.
 */
public class CBlockQuote extends CBlockGoods implements OnGestureListener, OnTouchListener {

	/**
	 * Compared with == in OnDraw, drawBackground and getVisibleLineCount; any other value falls to
	 * the summary branch in OnDraw and gives zero visible lines in getVisibleLineCount.
	 */
	public static int MODE_PLAIN = 0; // 摘要列表显示
	public static int MODE_FULL = 1; // 单列显示
	public static int MODE_SPLIT = 2; // 双列网格显示

	/**
	 * Invoked by notifyChanged when cached data is restored; when null, nothing is notified.
	 */
	private CompletionCallback mCallback;

	/**
	 * Built with this view as its listener, so its taps and flings arrive at the
	 * onDown…onSingleTapUp methods at the end of the class.
	 */
	GestureDetector mGestureDetector = new GestureDetector(this);
	/**
	 * First row drawn. OnKeyDown and drawSummaryRows count it in rows of two items; drawQuoteRows
	 * resets it to 0 and drawGridRows sets it to 0 or 13 before their loops.
	 */
	private int mStartLine = 0;
	
	/**
	 * mIsIndex and mIsGZQH start from the goods id in InitData; ReadData then overwrites mIsIndex
	 * from a bit in each dynamic section. The two *Data flags come only from the packet flag byte
	 * or from the cache.
	 */
	private boolean mIsIndex = false;
	private boolean mIsIndexData = false;
	private boolean mIsGZQH = false;
	private boolean mIsGZQHData = false;
	
    /**
     * Parallel arrays: row j shows label mLabelsNormal[j] and the value
     * m_goods.GetValue(mColumnsNormal[j]); both hold 33 entries. From index 13 on, entries come in
     * pairs, and the second entry of each pair has an empty label.
     */
    private short mColumnsNormal[] = new short[]{1, 3, 4, 27, 0, 6, 40, 91, 92, -5, 1029, -7, -6, 56, 76, 57, 77, 58, 78, 59, 79, 60, 80, 61, 81, 62, 82, 63, 83, 64, 84, 65, 85};
    private String mLabelsNormal[] = new String[]{"开盘", "最高", "最低", "现手","昨收","金额","量比","换手","5日","外盘","内盘","委比","委差","卖五", "", "卖四", "", "卖三", "", "卖二", "", "卖一", "", "买一", "", "买二", "", "买三", "", "买四", "", "买五", ""};
	
	/**
	 * Ten entries; getItemCount drops the last three when mIsIndexData is false, leaving 7 rows.
	 */
	private short mColumnsIndex[] = new short[]{0, 1, 42, 3, 4, 6, 40, 97,98,99};
	private String mLabelsIndex[] = new String[]{"昨收","开盘","涨幅", "最高","最低", "金额","量比","上涨", "平盘", "下跌"};

	/**
	 * 24 entries, paired with the 24 labels below; the 60/80 and 61/81 pairs sit at indexes 12–15.
	 */
	private short mColumnsGZQH[] = new short[]{14, 13, 12, -11, 16, 17, 18, 19, 49, 50, 1029, -5, 60, 80, 61, 81, 1,3,5,4,27,40,6, 46};
	private String mLabelsGZQH[] = new String[]{"持仓","日增","增仓","开平","结算","前结","基差","差幅","涨停", "跌停", "内盘", "外盘", "卖一","", "买一", "", "开盘","最高","总手","最低", "现手","量比","金额","震幅"};
	
	/**
	 * 24 entries like the table above; indexes 0–11 are single values and 12–23 are label/blank
	 * pairs.
	 */
	private short mColumnsHK[] = new short[]{1, 3, 5, 4, 27, 94, 6, 40, 91, 92,-5, 1029, 60, 80, 61, 81, 62, 82, 63, 83, 64, 84, 65, 85};
	private String mLabelsHK[] = new String[]{"开盘","最高","总手", "最低","现手", "按盘","金额","量比","换手","5日","外盘","内盘","卖一","", "买一", "", "买二", "", "买三", "", "买四", ""  , "买五", ""};
	
	/**
	 * Defaults to the single-column layout; nothing in this class assigns it again.
	 */
	protected int mDisplayMode = MODE_FULL;
	
	/**
	 * gestureDetector and gestureListener are inherited fields, created only when both are still
	 * null. The view's own detector gets long-press enabled and receives all touches. The shared
	 * MemoryCache is what loadFromCache and ReadData read and write.
	 */
	public CBlockQuote(Context context) {
		super(context);
		if (gestureDetector == null && gestureListener == null) {
			gestureListener =  new GoodsGestureListener();
			gestureDetector = new GestureDetector(gestureListener);
		}
		mGestureDetector.setIsLongpressEnabled(true);
		this.setOnTouchListener(this);
		
		setCache(MemoryCache.getInstance());
		
	}

	/**
	 * Same set-up as the single-argument constructor, used when the view is inflated from layout
	 * attributes.
	 */
	public CBlockQuote(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (gestureDetector == null && gestureListener == null) {
			gestureListener =  new GoodsGestureListener();
			gestureDetector = new GestureDetector(gestureListener);
		}
		mGestureDetector.setIsLongpressEnabled(true);
		this.setOnTouchListener(this);
		setCache(MemoryCache.getInstance());
		
	}

	
	/**
	 * Makes this block the return target, restarts scrolling at the first row, allows the goods to
	 * be changed, and sets the soft-key and title text.
	 */
	public void setBackBlock(CBlock block) {
		m_blockBack = block;
		mStartLine = 0;
		m_bCanSetGoods = true;
		m_strOK = "菜单";
		m_strBlockTitle = "行情";
	}

	/**
	 * Only key code 5 is ignored; every other key reaches the base handling.
	 */
	@Override
	protected boolean shouldIgnoreKey(int keyCode)
	{
		return keyCode == 5;
	}
	@Override
	public void OnDestroy() {
		super.OnDestroy();
	}

	/**
	 * getHeight and getWidth return the sizes from the last layout pass; requestLayout only
	 * schedules a new one. The ascent is negative, so negating it gives a positive line height.
	 */
	@Override
	public void Size() {
		this.requestLayout();
		m_nScreenHeight = this.getHeight();
		m_nScreenWidth = this.getWidth();
		setTextSize(m_paint, AppGlobal.fontHeight-2);
		m_nLineHeight = -m_paint.ascent();
	}

	/**
	 * performClick lets click listeners and accessibility see the press; returning true marks it
	 * consumed.
	 */
	@Override
	protected boolean OnMouseDown(float x, float y) {
		this.performClick();
		return true;
	}
	@Override
	public void InitBlock() {
		super.InitBlock();
	}
	
	/**
	 * Checked in priority order: the GZQH table, then HK, then the normal table, then the index
	 * table. Tracing the sizes: GZQH 24, HK 24, normal 33, index 10 with mIsIndexData or 10-3 = 7
	 * without.
	 */
	private int getItemCount(){
		int nReturn = 0;
		boolean isHK = CGoods.IsHK(m_goods.m_nGoodsID);
		if(mIsGZQH){
			nReturn = mColumnsGZQH.length;
		}else if(isHK){
			nReturn = mColumnsHK.length;
		}else if(!mIsIndex){
			nReturn = mColumnsNormal.length;
		}else{
			if(!mIsIndexData){
				nReturn = mColumnsIndex.length-3;
			}else{
				nReturn = mColumnsIndex.length;
			}
		}
		return nReturn;
	}
	
	/**
	 * MODE_PLAIN uses the same counts as getItemCount. MODE_FULL uses fixed row counts of 17
	 * (GZQH), 11 (HK) or 13 (normal). Other cases keep the default 10, and an unknown mode gives
	 * 0. measureHeight and the line-height division in the draw methods use the result.
	 */
	private int getVisibleLineCount(){
		int nReturn = 10;
		boolean isHK = CGoods.IsHK(m_goods.m_nGoodsID);
		if(mDisplayMode==MODE_PLAIN){
			if(mIsGZQH){
				nReturn = mColumnsGZQH.length;
			}else if(isHK){
				nReturn = mColumnsHK.length;
			}else if(!mIsIndex){
				nReturn = mColumnsNormal.length;
			}else{
				if(!mIsIndexData){
					nReturn = mColumnsIndex.length-3;
				}else{
					nReturn = mColumnsIndex.length;
				}
			}
		}else if(mDisplayMode==MODE_SPLIT){
			if(mIsGZQH){
				
			}else if(isHK){
				
			}else{
				if(mIsIndex){
					if(!mIsIndexData){
						
					}
				}else{
					
				}
			}
		}else if(mDisplayMode==MODE_FULL){
			if(mIsGZQH){
				nReturn = 17;
			}else if(isHK){
				nReturn = 11;
			}else{
				if(!mIsIndex){
					nReturn = 13;	
				}else{
					if(!mIsIndexData){
						
					}
				}
			}
		}else{
			nReturn = 0;
		}
		return nReturn;
	}
	
	@Override
	protected void OnDraw(Canvas canvas) {
		// Each mode draws its frame first, then its rows on top, so the rows are never covered by
		// the frame.
		if (this.mDisplayMode==MODE_FULL){
			float top = drawBackground(canvas);
			drawQuoteRows(canvas, top);
		}else if (this.mDisplayMode==MODE_SPLIT){
			float top = drawBackground(canvas);
			drawGridRows(canvas, top);
		}else{
			// Frame lines are drawn with anti-aliasing off; it is switched back on before any
			// text.
			m_paint.setAntiAlias(false);
			
			//绘制边框线
			setTextSize(m_paint,13.0F);
			AppGlobal.drawFrame(canvas, this.getPaddingLeft(), this.getPaddingTop()+1, this.getLeft()+this.getWidth()-2,this.getBottom()-this.getTop()-this.getPaddingBottom()-1,
					AppGlobal.colorFrame, m_paint);
			
			m_paint.setAntiAlias(true);
			drawSummaryRows(canvas);
		}
	}

	/**
	 * Draws the frame for FULL and SPLIT and leaves m_paint set up for labels (anti-aliased,
	 * centered, size 13, label colour). The returned top offset is always 0.0f and callers add it
	 * to their y positions.
	 */
	protected float drawBackground(Canvas canvas){
		float nReturn = 0.0f;
		m_paint.setAntiAlias(false);
		if (this.mDisplayMode==MODE_FULL){
			float nBottom = this.getPaddingTop()+1+nReturn;
			AppGlobal.drawFrame(canvas, this.getPaddingLeft(), nBottom, this.getPaddingLeft()+this.getWidth() -2,this.getBottom()-this.getTop()-this.getPaddingBottom()-1,AppGlobal.colorFrame, m_paint);
			m_paint.setAntiAlias(true);
			m_paint.setTextAlign(Align.CENTER);
			setTextSize(m_paint, 13.0F);
			m_paint.setColor(AppGlobal.colorLabel);
		}else if (this.mDisplayMode==MODE_SPLIT){
			AppGlobal.drawFrame(canvas, this.getPaddingLeft(), this.getPaddingTop()+1+nReturn, this.getPaddingLeft()+this.getWidth() -2,this.getBottom()-this.getTop()-this.getPaddingBottom()-1,
					AppGlobal.colorFrame, m_paint);
			m_paint.setAntiAlias(true);
			setTextSize(m_paint,13.0F);
			m_paint.setTextAlign(Align.CENTER);
			m_paint.setColor(AppGlobal.colorLabel);
		}
		return nReturn;
	}

	/**
	 * Also reached from drawGridRows for index goods in SPLIT mode, which is why mIsIndex alone
	 * passes the check. Row height divides the view height by the visible row count. Example:
	 * height 260 and 13 rows in FULL mode give 20 px per row.
	 */
	protected void drawQuoteRows(Canvas canvas,float top){
		if (this.mDisplayMode==MODE_FULL||this.mIsIndex){
			int nItems = this.getItemCount();
			QuoteCell c = new QuoteCell(m_paint);
			c.market = m_goods.m_nGoodsID;
			c.base = m_goods.m_nClose;
			
			boolean isHK = CGoods.IsHK(m_goods.m_nGoodsID);
			
	    	setTextSize(m_paint,13);
			
			float firstY = this.getPaddingTop()+AppGlobal.lineGap-m_paint.ascent()+top;
			m_nLineHeight = (this.getHeight()-top)/this.getVisibleLineCount();
			
			c.type = -2;
			c.value = m_goods.m_nGoodsID;
			m_paint.setColor(AppGlobal.colorTitle);
			m_paint.setTextAlign(Align.RIGHT);
			
			long nMax = 1;
			if (!mIsIndex){
				int from = 76;
				if (mIsGZQH||isHK){
					from = 80;
				}
				int to = 85;
				if (mIsGZQH||isHK) {
					to = 81;
				}
				for (short i=(short)from;i<=(short)to;++i){
					long v = m_goods.GetValue(i);
					if (nMax<v)nMax=v;
				}
			}
			// Resetting here means FULL mode always starts at the first row, whatever OnKeyDown
			// set.
			mStartLine = 0;
			// The loop ends at the first of three limits: m_nLinesPerPage*2 rows, the item count,
			// or a stop code in the tables below.
			for (int i=0;i<m_nLinesPerPage*2;++i){
				int j = mStartLine + i+0;
				if (j>=nItems) break;
				float y = m_nLineHeight * i + firstY + AppGlobal.lineGap;
				float x = this.getPaddingLeft();
				float r = this.getRight() - this.getLeft() - 1;
				m_paint.setColor(AppGlobal.colorLabel);
				if (!mIsIndex){
					m_paint.setTextAlign(Align.LEFT);
					if (mIsGZQH){
						// For GZQH and HK, only rows below 12 get labels, and the loop stops at
						// code 60 or 61. In both tables code 60 is at index 12, so at most 12 rows
						// are drawn.
						if (j<12)canvas.drawText(this.mLabelsGZQH[j], x, y, m_paint);
						c.type =  this.mColumnsGZQH[j];
						if (c.type==(short)61||c.type==(short)60) break;
					}else{
						if(isHK){
							m_paint.setTextAlign(Align.LEFT);
							if (j<12)canvas.drawText(this.mLabelsHK[j], x, y, m_paint);
							c.type = mColumnsHK[j];
							if (c.type==(short)61||c.type==(short)60) break;
						}else{
							// The normal table stops at code 56 (index 13) before any label is
							// drawn, so FULL mode shows the first 13 rows, which matches the 13
							// from getVisibleLineCount.
							c.type = this.mColumnsNormal[j];
							if (c.type==(short)65||c.type==(short)56) break;
							canvas.drawText(this.mLabelsNormal[j], x, y, m_paint);
						}
					}
				}else{
					m_paint.setTextAlign(Align.LEFT);
					// The index table never stops early; j is below nItems and nItems is at most
					// 10, so both bounds checks pass.
					if (this.mLabelsIndex!=null&&j<this.mLabelsIndex.length){
						canvas.drawText(this.mLabelsIndex[j], x, y, m_paint);
					}
					if (j<this.mColumnsIndex.length){
						c.type = this.mColumnsIndex[j];
					}
				}
				c.value = m_goods.GetValue(c.type);
				// The cell object is reused across rows, so only rows with code 27 get a new
				// direction from m_bCurVol.
				if (c.type == (short) 27) {
					c.direction = m_goods.m_bCurVol;
				}
				
				// Values are right-aligned 2 px inside r, which is the view width minus 1.
				c.draw(canvas, r-2, y, Align.RIGHT);
			}
		}
	}
	
	/**
	 * Non-index goods are laid out as two items per row. Even loop indexes go in the left half and
	 * odd ones in the right half, split at (width + width of "买一")/2, so the right half starts
	 * slightly past the center.
	 */
	protected void drawGridRows(Canvas canvas,float top){
		
		if (this.mDisplayMode==MODE_SPLIT){
			if (this.mIsIndex){
				drawQuoteRows(canvas,top);
			}else{
				int nItems = this.getItemCount();
				m_nLineHeight = (this.getHeight()-top)/this.getVisibleLineCount();
		    	
				QuoteCell c = new QuoteCell(m_paint);
				c.market = m_goods.m_nGoodsID;
				c.base = m_goods.m_nClose;
				boolean isHK = CGoods.IsHK(m_goods.m_nGoodsID);
				
		    	setTextSize(m_paint,13);
				c.type = -2;
				c.value = m_goods.m_nGoodsID;
				m_paint.setColor(AppGlobal.colorTitle);
				m_paint.setTextAlign(Align.RIGHT);
				
				long nMax = 1;
				if (!mIsIndex){
					int from = 76;
					if (mIsGZQH||isHK){
						from = 80;
					}
					int to = 85;
					if (mIsGZQH||isHK) {
						to = 81;
					}
					for (short i=(short)from;i<=(short)to;++i){
						long v = m_goods.GetValue(i);
						if (nMax<v)nMax=v;
					}
				}
				
				// Normal goods start at index 13, the first label/blank pair, so SPLIT mode shows
				// only the paired entries.
				if (mIsGZQH) mStartLine = 0;
				else if (isHK){
					mStartLine = 0;
				}else{
					mStartLine = 13;
				}
				for (int i=0;i<m_nLinesPerPage*2;++i){
					int j = mStartLine + i+0;
					if (j>=nItems) break;
					// i/2 puts items i and i+1 on the same row. Example: i=4 and i=5 both land on
					// row 2.
					float y = m_nLineHeight * (i/2)-m_paint.ascent()+2.0f;
					float ww = m_paint.measureText("买一");
					float x =i%2==0? this.getPaddingLeft():(this.getRight() - this.getLeft()+ww)/2;
					float r =i%2==0? (this.getRight() - this.getLeft()+ww)/2-1:this.getRight() - this.getLeft() -2;
					m_paint.setColor(AppGlobal.colorLabel);
					if (!mIsIndex){
						m_paint.setTextAlign(Align.LEFT);
						if (mIsGZQH){
							// GZQH rows are offset so that index 12 starts a new left column. Loop
							// indexes above 11 all start at the left padding.
							x=((i-11)%2==0?this.getPaddingLeft():(this.getRight() - this.getLeft()+ww)/2);
							r=(i-11)%2==0? (this.getRight() - this.getLeft()+ww)/2-1:this.getRight() - this.getLeft() -2;
							
							x = i<=11?x:this.getPaddingLeft();
							// The row index comes from base: j=12–15 gives (i-12)/2 (rows
							// 0,0,1,1), and j>15 gives i-14 (j=16 → row 2, j=17 → row 3). Only
							// j>11 get labels.
							if (j>11&&j<this.mLabelsGZQH.length){
								int base = (i-12)/2;
								if(j>15){
									base = (i-14);
								}
								y = base* m_nLineHeight -m_paint.ascent();
								canvas.drawText(this.mLabelsGZQH[j], x, y, m_paint);
							}
							c.type =  this.mColumnsGZQH[j];
						}else{
							if(isHK){
								// HK pairs start at index 12. y = lineHeight*((i-10)/2) -
								// lineHeight/2 places i=12,13 at half a row and i=14,15 at one and
								// a half rows.
								x=((i-12)%2==0?this.getPaddingLeft():(this.getRight() - this.getLeft()+ww)/2);
								r=(i-12)%2==0? (this.getRight() - this.getLeft()+ww)/2-1:this.getRight() - this.getLeft() -2;
								m_paint.setTextAlign(Align.LEFT);
								c.type =  this.mColumnsHK[j];
								if (j>11){
									y = m_nLineHeight*((i-10)/2)-m_nLineHeight/2.0f;
									canvas.drawText(this.mLabelsHK[j], x, y, m_paint);
								}
							}else{
								canvas.drawText(this.mLabelsNormal[j], x, y, m_paint);
								c.type = this.mColumnsNormal[j];
							}
						}
					}else{
						m_paint.setTextAlign(Align.LEFT);
						if (mLabelsIndex!=null&&j<this.mLabelsIndex.length){
							canvas.drawText(this.mLabelsIndex[j], x, y, m_paint);
						}
						if (j<this.mColumnsIndex.length){
							c.type = this.mColumnsIndex[j];
						}
					}
					c.value = m_goods.GetValue(c.type);
					// For HK and GZQH only indexes above 11 draw a value. GZQH values past index
					// 16 are right-aligned to the full width.
					if (isHK){
						if (j>11)c.draw(canvas, r, y, Align.RIGHT);
					}else{
						if (mIsGZQH){
							if (j>11){
								r = j>16?this.getRight() - this.getLeft() -2:r;
								c.draw(canvas, r, y, Align.RIGHT);
							}
						}else
							c.draw(canvas, r, y, Align.RIGHT);
					}
				}
			}

		}
	}
	
	/**
	 * Two items per row below a header line that shows the goods cell and the update time.
	 * mStartLine counts rows here, so the first item is mStartLine*2.
	 */
	protected void drawSummaryRows(Canvas canvas){
		int nItems = this.getItemCount();
		int nSize = AppGlobal.fontHeight-2;
		
		QuoteCell c = new QuoteCell(m_paint);
		c.market = m_goods.m_nGoodsID;
		c.base = m_goods.m_nClose;
		
		boolean isHK = CGoods.IsHK(m_goods.m_nGoodsID);
		
		setTextSize(m_paint,nSize);
		
		float x = this.getPaddingLeft()+ m_nWidthLogo;
		float y = this.getPaddingTop()+AppGlobal.lineGap-m_paint.ascent();
		
		// With an empty name the paint keeps whatever colour and alignment the previous drawing
		// left on it.
		if (m_goods.m_strName.length() != 0) {
			m_paint.setColor(AppGlobal.colorTitle);
			m_paint.setTextAlign(Align.LEFT);
		}
		c.type = -2;
		c.value = m_goods.m_nGoodsID;
		c.draw(canvas, x, y,Align.LEFT);
		
		// The width of six digits is reserved at the right edge for the values in the rows picked
		// below.
		float w = m_paint.measureText("000000");
		x = this.m_nScreenWidth - this.getPaddingRight();
		m_paint.setColor(AppGlobal.colorTitle);
		// m_nTime is split by integer division. Example: 93045 → 93045/10000 = 9 and 3045/100 =
		// 30, giving "9:30".
		String strTime = String.valueOf(m_goods.m_nTime / 10000) + ':' + AppGlobal.padLeftZero(m_goods.m_nTime%10000/100, 2);
		m_paint.setTextAlign(Align.RIGHT);
		canvas.drawText(strTime, x, y, m_paint);
		
		long nMax = 1;
		if (!mIsIndex) {
			int from = 76;
			if (mIsGZQH || isHK) {
				from = 80;
			}
			int to = 85;
			if (mIsGZQH || isHK) {
				to = 81;
			}
			for (short i = (short) from; i <= (short) to; ++i) {
				long v = m_goods.GetValue(i);
				if (nMax < v) {
					nMax = v;
				}
			}
		}
		for (int i = 0; i < m_nLinesPerPage*2; ++i) {
			// mStartLine*2 is even, so j has the same parity as i; even items go left and odd
			// items go right.
			int j = mStartLine*2 + i;
			if (j >= nItems)
				break;
			// The +1 skips row 0, which the header uses.
			y =  m_nLineHeight*(i/2+1)-m_paint.ascent();
			float textY = y + AppGlobal.lineGap;
			float xx = 0;
			float ww = this.getRight()/2-1;
			
			// Left items span from 0 to half the width. Right items end 6 digit-widths short of
			// the edge for GZQH/HK items up to index 3 and for normal items from index 18 on; the
			// rest end at the full width.
			if (j % 2 == 0) {
				xx = 0;
				ww = this.getRight()/2-1;
			} else {
				
				if(mIsGZQH||isHK){
					if(j<=3){
						xx = this.getRight()/2;
						ww = this.getRight()-w;
					}else{
						xx = this.getRight()/2;
						ww = this.getRight();
					}
				}else{
					if(j>=18){
						xx = this.getRight()/2;
						ww = this.getRight()-w;
					}else{
						xx = this.getRight()/2;
						ww = this.getRight();
					}
				}
			}
			float s = xx;
			m_paint.setColor(AppGlobal.colorLabel);
			if(!mIsIndex){
				m_paint.setTextAlign(Align.LEFT);
				if(mIsGZQH){
					// GZQH labels appear only after index 16, while every item still gets a value.
					if (j > 16)
						canvas.drawText(this.mLabelsGZQH[j], s, textY, m_paint);
					c.type = this.mColumnsGZQH[j];
				}else{
					if(isHK){
						m_paint.setTextAlign(Align.LEFT);
						canvas.drawText(this.mLabelsHK[j], s, textY, m_paint);
						c.type = mColumnsHK[j];
					}else{
						canvas.drawText(this.mLabelsNormal[j], s, textY, m_paint);
						c.type = this.mColumnsNormal[j];
					}
				}
			}else{
				m_paint.setTextAlign(Align.LEFT);
				if (mLabelsIndex!=null&&j<this.mLabelsIndex.length){
					canvas.drawText(this.mLabelsIndex[j], s, textY, m_paint);
				}
				if (j<this.mColumnsIndex.length){
					c.type = this.mColumnsIndex[j];
				}
			}
			c.value = m_goods.GetValue(c.type);
			if (c.type==(short)27)c.direction = m_goods.m_bCurVol;
			c.draw(canvas, ww, textY, Align.RIGHT);
			
			// 分组之间的分隔线
			if (!mIsIndex && (
					!mIsGZQH && !isHK ? j==15||j==17||j==19||j==29
					:j==3||j==5||j==17||j==25||j==27)) {
			    // Drawn across the full width at the baseline plus ascent plus 2 px, which is the
			    // top of the row holding item j.
			    m_paint.setColor(AppGlobal.colorFrame);
			    canvas.drawLine(0, 2+(m_paint.ascent()+y), this.getRight(), 2+(m_paint.ascent()+y), m_paint);
			}
			
			if ((!mIsGZQH&&!isHK?j>=18:j<=3)&&j%2!=0&& c.value > 0) {
				m_paint.setColor(AppGlobal.pickColorByCompare(
						(int) m_goods.GetValue((short) (c.type - 20)), c.base));
				float barX = (float)this.getRight() - (int)(((long) w - 3L) * c.value / nMax);
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void OnFlingLeft(){
	}
	
	/**
	 * Pages by m_nLinesPerPage rows of two items, and only when there are more rows than fit. Up
	 * from row 0 wraps to the last full page; going down past the end wraps to 0, and a partial
	 * last page is pulled back so it is full. Example: 33 items → 17 rows with 5 per page:
	 * 0→5→10→12→0, and Up from 0 goes to 12.
	 */
	@Override
	protected void OnKeyDown(int key) {
		
		if (key == AppGlobal.keyDown||key == AppGlobal.keyUp) {
			int items =  (this.getItemCount()+1)/2;
			int visiable = m_nLinesPerPage;
			if (items>visiable){
				int oldStart = mStartLine;
				if (key == AppGlobal.keyUp ) {
					mStartLine -= visiable;
					if (mStartLine<0){
						if (oldStart>0){
							mStartLine = 0;
						}else{
							mStartLine = items - visiable;
						}
					}
				}else{
					mStartLine += visiable;
					if ( mStartLine>=items ){
						mStartLine = 0;
					}else if ( mStartLine+visiable>=items ){
						mStartLine = items - visiable;
					}
				}
				// Redraw only when the offset changed, so key presses at a wrap point with nothing
				// to move cost nothing.
				if (oldStart!=mStartLine){
					invalidate();
				}
			}
		}else{
			super.OnKeyDown(key);
		}
	}
	@Override
	public void OnInput(String strNumber) {
		super.OnInput(strNumber);
	}

	@Override
	public int GetMenuItem() {
		return 2;
	}

	/**
	 * Only the id-based flags are set here; mIsIndexData and mIsGZQHData stay as they were until
	 * ReadData or a cache restore sets them.
	 */
	@Override
	public void InitData() {
		
		super.InitData();
		
		mIsIndex = CGoods.IsZS(m_goods.m_nGoodsID);
		mIsGZQH = CGoods.IsGZQH(m_goods.m_nGoodsID);
		mStartLine = 0;
	}
	
	/**
	 * Returns true only when the cached YMQuoteResponse holds goods with the current id; then its
	 * values, start line and all four flags are restored. If no YMQuoteResponse is cached,
	 * GoodsCache is read by the id as a string, and any hit is copied and shown, but the method
	 * still returns false.
	 */
	private boolean loadFromCache() {
        final AbstractCache cache = getCache();
        if ( cache != null ) {
        	Object cached = cache.get(getKey(), ObjectSerializer.getInstance());
        	YMQuoteResponse cacheRes = cached instanceof YMQuoteResponse ? (YMQuoteResponse) cached : null;
        	if(null != cacheRes ) {
        		final CGoods cgoods = cacheRes.getGoodsFromPool();
				if(null != cgoods && cgoods.m_nGoodsID == this.m_goods.m_nGoodsID) {
					m_goods.universalParamCover(cgoods);
					mStartLine = cacheRes.getStart();
					mIsIndex = cacheRes.isIndex();
					mIsIndexData = cacheRes.isIndexData();
					mIsGZQH = cacheRes.isGZQH();
					mIsGZQHData = cacheRes.isGZQHData();
	
					refreshTitleAndView();
					return true;
				}
			} else if ( m_goods != null ) {
				
				CGoods nnGoods = (CGoods)GoodsCache.getInstance().get(m_goods.m_nGoodsID + "", ObjectSerializer.getInstance());
	       		if (nnGoods != null) {
	       			m_goods.universalParamCover(nnGoods);
	       			refreshTitleAndView();
	       		}
				
			}
		}	
		return false;
	}
	
	 /**
	  * Order: completion callback, app-wide title block, own title, then layout and redraw.
	  */
	 protected void refreshTitleAndView() {
			notifyChanged();
			if (AppContext.instance != null && AppContext.instance.titleBlock != null) {
				AppContext.instance.titleBlock.ReSetTitle(m_goods);
			}
			ReSetTitle();
			requestLayout();
			invalidate();
	
	}

	/**
	 * Restoring first lets the view show the last known quote before the base class opens the
	 * connection.
	 */
	@Override
	public void StartSocket() {
		// 先从缓存恢复数据
		loadFromCache();
		super.StartSocket();
	}

	/**
	 * Reply layout: goods id (int), flag byte, plain static fields, then a bit-coded stream. Flag
	 * bits: 2 = static section, 4 = dynamic section, 8 = index data, 32 = GZQH data, 0x10 =
	 * encrypted. Any exception returns false before the post and the cache writes below.
	 */
	@Override
	public boolean ReadData(DataInputStream dis, HttpResponse2 poRespone) {
		try {
			
			{
				int nGoodsID = dis.readInt();
				// A different id skips all parsing, yet the method still returns true and runs the
				// post and cache steps.
				if (nGoodsID == m_goods.m_nGoodsID) {

					byte flag = dis.readByte();
					if (flag != 0) {
						// Kept so that after parsing, a changed item count can reset a start line
						// that no longer fits.
						int nQuoteLevelsOld = this.getItemCount();
						{
							int nCountStatic = 0;
							int nCountDynamic = 0;
							boolean haveStatic = false;
							boolean haveDynamic = false;
							if ((flag & 2) != 0) {
								haveStatic = true;
								nCountStatic = dis.readInt();
								m_goods.m_nClose = dis.readInt();
								m_goods.m_strName = AppGlobal.readShortLengthString(dis);
								// GetDataType returns 21111, so each version gate here (21105,
								// 21107, 21109, 21111) is met and every optional field is read;
								// the read order must match the server's layout exactly.
								if(this.GetDataType()>=21107)
									m_goods.m_strNameCode = AppGlobal.readShortLengthString(dis);
								
								int nSJLT = dis.readInt();
								m_goods.m_nSJLT = new LongValue();
								m_goods.m_nSJLT.setIntValue(nSJLT);

								int nSYL = dis.readInt();
								m_goods.m_nSYL = new LongValue();
								m_goods.m_nSYL.setIntValue(nSYL);
								
								if (this.GetDataType()>=21105){
									LongValue zj = new LongValue();
									zj.setIntValue(dis.readInt());
									m_goods.m_lBigAmt = zj.get();

									String rankString = AppGlobal.readShortLengthString(dis);
									m_goods.rankString = rankString;
									
									System.out.println("------>quote:[zj:" + m_goods.m_lBigAmt + "],[rank:" + rankString + "]");
								}
								if(this.GetDataType()>=21109)
								{
									// One byte: zero means false, and the text follows only when
									// it is nonzero.
									m_goods.mIsTingPai  = (dis.readByte()==0?false:true);
									if(m_goods.mIsTingPai){
										m_goods.mTingPaiInfo = AppGlobal.readShortLengthString(dis);
									}
								}

								if(this.GetDataType()>=21111)
								{
									m_goods.m52WeeksHigh = dis.readInt();
									m_goods.m52WeeksLow = dis.readInt();
								}
								AppGlobal.saveGoodsName(m_goods.m_nGoodsID, m_goods.m_strName);
							}
							if ((flag & 4) != 0) {
								haveDynamic = true;
								nCountDynamic = dis.readInt();
							}
							// These flags are set before the bit stream is read because the static
							// bit fields below depend on mIsGZQHData.
							if ((flag & 32) != 0) {
								mIsGZQHData = true;
							} else {
								mIsGZQHData = false;
							}
							if ((flag & 8) != 0) {
								mIsIndexData = true;
							} else {
								mIsIndexData = false;
							}
							if ((flag & 0x10) != 0)
								poRespone.encrypted = true;
							
							// The decoder reads from the same stream, so all plain DataInputStream
							// reads must be finished first.
							BitStreamDecoder bit = new BitStreamDecoder(dis);

							if (haveStatic) {
									if(!mIsGZQHData){
										m_goods.m_xLTG = bit.decodeVolume(BitStreamDecoder.lookupTable07, null, false);
										m_goods.m_xAveVol5 = bit.decodeVolume(BitStreamDecoder.lookupTable04, null, false);
										m_goods.m_xSumVol4 = bit.decodeVolume(BitStreamDecoder.lookupTable07, null, false);
											
										m_goods.m_nCountStatic = nCountStatic;
									}else{
										// Each of these prices is decoded against m_nClose, which
										// was read earlier in this same packet.
										m_goods.m_nPriceZT  = bit.decodeInt(BitStreamDecoder.lookupTable03, m_goods.m_nClose, false);
										m_goods.m_nPriceDT  = bit.decodeInt(BitStreamDecoder.lookupTable03, m_goods.m_nClose, false);
										m_goods.m_dwPreSettlement  = bit.decodeInt(BitStreamDecoder.lookupTable03, m_goods.m_nClose, false);
										m_goods.m_dwSettlement  = bit.decodeInt(BitStreamDecoder.lookupTable03, m_goods.m_nClose, false);//结算
										
										m_goods.m_xAveVol5 = bit.decodeVolume(BitStreamDecoder.lookupTable04, null, false);
										m_goods.m_xSumVol4 = bit.decodeVolume(BitStreamDecoder.lookupTable07, null, false);
										LongValue tmp = bit.decodeVolume(BitStreamDecoder.lookupTable50, null, false);
										m_goods.m_lPreOpenInterest = tmp.get();
									}
							}

							if (haveDynamic) {
								// Three header bits: incremental or full update, a level flag
								// passed to the order-book decoders, and the price divisor (1 or
								// 10).
								byte nSecond = (byte) bit.readBits(1, true);
								byte nLevel20 = (byte) bit.readBits(1, true);
								if ((byte) bit.readBits(1, true) == 0) {
									m_goods.m_nPriceDivide = 1;
								} else {
									m_goods.m_nPriceDivide = 10;
								}

								if (nSecond != 0) { // 增量更新
									// Takes a snapshot of volume, buy/sell counts and the first 20
									// book prices and volumes before any field is overwritten; the
									// delta decoders and the amount estimate compare against it.
									CGoods goods0 = new CGoods();
									{
										goods0.m_xVolume = m_goods.m_xVolume;
										goods0.m_bNumBuy = m_goods.m_bNumBuy;
										goods0.m_bNumSell = m_goods.m_bNumSell;
										for (int i = 0; i < 20; ++i) {
											goods0.m_pnMMP[i] = m_goods.m_pnMMP[i];
											goods0.m_pxMMPVol[i] = m_goods.m_pxMMPVol[i];
										}
									}

									int nDelta = bit.decodeInt(BitStreamDecoder.lookupTable01, null, false);
									// The decoded value is a number of seconds added to the stored
									// time.
									m_goods.m_nTime = AppGlobal.addSecondsToTime(m_goods.m_nTime, nDelta);

									// The 3-bit code picks the fields: 1 or more updates the
									// price, 2 or 4 the low, 3 or more the high, and 4 the open.
									// Example: 3 updates price and high only. Each price is
									// decoded in divided units and then multiplied back; with
									// divisor 10, a previous price of 1234 gives a base of 123,
									// and a decoded 125 is stored as 1250.
									byte nUpdatePrice = (byte) bit.readBits(3, true);
									if (nUpdatePrice >= 1)// 更新当前实时价
									{
										m_goods.m_nPrice = bit.decodeInt(BitStreamDecoder.lookupTable03,
												m_goods.m_nPrice / m_goods.m_nPriceDivide, false)
												* m_goods.m_nPriceDivide;
										if (nUpdatePrice == 2 || nUpdatePrice == 4) {
											m_goods.m_nLow = bit.decodeInt(BitStreamDecoder.lookupTable03,
													m_goods.m_nLow / m_goods.m_nPriceDivide, false)
													* m_goods.m_nPriceDivide;
										}
										if (nUpdatePrice >= 3) {
											m_goods.m_nHigh = bit.decodeInt(BitStreamDecoder.lookupTable03,
													m_goods.m_nHigh / m_goods.m_nPriceDivide, false)
													* m_goods.m_nPriceDivide;
											if (nUpdatePrice == 4) {
												m_goods.m_nOpen = bit.decodeInt(
														BitStreamDecoder.lookupTable03, m_goods.m_nOpen
																/ m_goods.m_nPriceDivide, false)
														* m_goods.m_nPriceDivide;
											}
										}
									}

									if ((byte) bit.readBits(1, true) != 0) // 有总手/总金额
									{
										// mIsIndex is re-derived from this bit in each packet, so
										// it can differ from what InitData set from the id.
										mIsIndex = true; // 是指数
										if ((byte) bit.readBits(1, true) != 0)
										{
											m_goods.m_xVolume = bit.decodeVolume(
													BitStreamDecoder.lookupTable05, m_goods.m_xVolume, false);
											m_goods.m_xAmount = bit.decodeVolume(
													BitStreamDecoder.lookupTable07, m_goods.m_xAmount, false);
										}
										if ((byte) bit.readBits(1, true) != 0) // 有涨数、平数、跌数
										{
											m_goods.m_nRiseNum = bit.decodeInt(BitStreamDecoder.lookupTable12,
													null, false);
											m_goods.m_nEqualNum = bit.decodeInt(
													BitStreamDecoder.lookupTable12, null, false);
											m_goods.m_nFallNum = bit.decodeInt(BitStreamDecoder.lookupTable12,
													null, false);
										}
									} else // 无总手/总金额
									{
										mIsIndex = false; // 非指数

										mIsGZQH = CGoods.IsGZQH(nGoodsID);
										if ((byte) bit.readBits(1, true) != 0)
										{
											m_goods.m_xVolume = bit.decodeVolume(
													BitStreamDecoder.lookupTable05, m_goods.m_xVolume, false);
											// The base for the amount is the old amount plus the
											// volume increase times the current price. Example:
											// 1,000,000 + (600-500)*1000 = 1,100,000.
											LongValue xAmount = new LongValue(
													m_goods.m_xAmount.get()
															+ (m_goods.m_xVolume.get() - goods0.m_xVolume.get())
															* m_goods.m_nPrice);
											m_goods.m_xAmount = bit.decodeVolume(
													BitStreamDecoder.lookupTable08, xAmount, false);
										}
										if ((byte) bit.readBits(1, true) != 0)
										{
											if ((byte) bit.readBits(1, true) != 0)
											{
												bit.decodeVirtualQuoteDelta(m_goods, goods0);
											} else {
												bit.decodeQuoteDelta(m_goods, goods0, nLevel20);
											}
										}
									}

									if ((byte) bit.readBits(1, true) != 0) // 有内盘/现手
									{
										m_goods.m_xNeiPan = bit.decodeVolume(
												BitStreamDecoder.lookupTable05, m_goods.m_xNeiPan, false);
										m_goods.m_xCurVol = bit.decodeVolume(
												BitStreamDecoder.lookupTable05, null, false);
										// Two bits minus one, so the direction ranges from -1 to
										// 2.
										m_goods.m_bCurVol = (byte) (bit.readBits(2, true) - 1);
										if(mIsGZQHData){
											m_goods.m_lCurOI = bit.decodeVolume(BitStreamDecoder.lookupTable50, null, false).get();
											m_goods.m_lTodayOI = bit.decodeVolume(BitStreamDecoder.lookupTable50, null, false).get();
											m_goods.m_lOpenInterest = bit.decodeVolume(BitStreamDecoder.lookupTable50, null, false).get();
											m_goods.m_lJiChaPer = bit.decodeVolume(BitStreamDecoder.lookupTable50, null, false).get();
											m_goods.m_lJiCha = bit.decodeVolume(BitStreamDecoder.lookupTable50, null, false).get();
										}
										// The value is not stored, but decoding it moves the bit
										// position past that field.
										if (m_goods.IsHK()) {
											int mo48HideIOPV = m_goods.m_nClose
													/ m_goods.m_nPriceDivide;
											bit
													.decodeInt(BitStreamDecoder.lookupTable03,
															new Integer(mo48HideIOPV), false);
										}
									}

								} else {
									// A full snapshot: 18 raw bits of time, then prices chained
									// off each other. Open is decoded relative to close, high and
									// low relative to open, and last price relative to low, all in
									// divided units.
									m_goods.m_nTime = bit.readBits(18, true);

									int mo48HideClose = m_goods.m_nClose / m_goods.m_nPriceDivide;
									int mo48HideOpen = bit.decodeInt(BitStreamDecoder.lookupTable03,
											new Integer(mo48HideClose), false);
									int mo48HideHigh = bit.decodeInt(BitStreamDecoder.lookupTable02, new Integer(
											mo48HideOpen), false);
									int mo48HideLow = bit.decodeInt(BitStreamDecoder.lookupTable02, new Integer(
											mo48HideOpen), true);
									int mo48HideLastPrice = bit.decodeInt(BitStreamDecoder.lookupTable02,
											new Integer(mo48HideLow), false);

									m_goods.m_nOpen = mo48HideOpen * m_goods.m_nPriceDivide;
									m_goods.m_nHigh = m_goods.m_nPriceDivide * mo48HideHigh;
									m_goods.m_nLow = m_goods.m_nPriceDivide * mo48HideLow;
									m_goods.m_nPrice = mo48HideLastPrice * m_goods.m_nPriceDivide;

									if ((byte) bit.readBits(1, true) != 0) // 有总手/总金额
									{
										mIsIndex = true; // 是指数
										m_goods.m_xVolume = bit.decodeVolume(
												BitStreamDecoder.lookupTable04, null, false);
										m_goods.m_xAmount = bit.decodeVolume(
												BitStreamDecoder.lookupTable07, null, false);
										if ((byte) bit.readBits(1, true) != 0) // 有涨数、平数、跌数
										{
											m_goods.m_nRiseNum = bit.decodeInt(BitStreamDecoder.lookupTable12,
													null, false);
											m_goods.m_nEqualNum = bit.decodeInt(
													BitStreamDecoder.lookupTable12, null, false);
											m_goods.m_nFallNum = bit.decodeInt(BitStreamDecoder.lookupTable12,
													null, false);
										}
									} else // 无总手/总金额
									{
										mIsIndex = false; // 非指数
										
										mIsGZQH = CGoods.IsGZQH(nGoodsID);
										
										m_goods.m_xVolume = bit.decodeVolume(
												BitStreamDecoder.lookupTable04, null, false);
										long now = m_goods.m_xVolume.get();
										// Midpoint of high and low in whole units, times volume
										// and divisor. Example: high 110, low 101, volume 50,
										// divisor 1 → 105*50 = 5250.
										long temp = ((mo48HideHigh + mo48HideLow) / 2) * now*m_goods.m_nPriceDivide;

										LongValue xAmount = new LongValue(temp);

										m_goods.m_xAmount = bit.decodeVolume(
												BitStreamDecoder.lookupTable07, xAmount, false);

										if ((byte) bit.readBits(1, true) != 0)
										{
											if ((byte) bit.readBits(1, true) != 0)
												bit.decodeVirtualQuote(m_goods);
											else
												bit.decodeQuoteLevels(m_goods, nLevel20);
										}
									}

									m_goods.m_xNeiPan = bit.decodeVolume(BitStreamDecoder.lookupTable04, null,
											false);
									m_goods.m_xCurVol = bit.decodeVolume(BitStreamDecoder.lookupTable05, null,
											false);
									m_goods.m_bCurVol = (byte) (bit.readBits(2, true) - 1);
									
									if(mIsGZQHData){
										m_goods.m_lCurOI = bit.decodeVolume(BitStreamDecoder.lookupTable50, null, false).get();
										m_goods.m_lTodayOI = bit.decodeVolume(BitStreamDecoder.lookupTable50, null, false).get();
										m_goods.m_lOpenInterest = bit.decodeVolume(BitStreamDecoder.lookupTable50, null, false).get();
										m_goods.m_lJiChaPer = bit.decodeVolume(BitStreamDecoder.lookupTable50, null, false).get();
										m_goods.m_lJiCha = bit.decodeVolume(BitStreamDecoder.lookupTable50, null, false).get();
									}
									
									if (m_goods.IsHK()) {
										bit.decodeInt(BitStreamDecoder.lookupTable03,
												new Integer(mo48HideClose), false);
									}
								}
								// Kept so WriteData can send it back in the next request.
								m_goods.m_nCountDynamic = nCountDynamic;
							}

							int countItemNew = this.getItemCount();
							
							// The start line is reset only when the layout size changed and the
							// old offset now lies past the end.
							if(countItemNew!=nQuoteLevelsOld){
								if(mStartLine>=countItemNew){
									mStartLine = 0;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		// 提交到UI线程处理
		m_handler.post(new QuoteLoadRunnable(this));
		
		// 缓存当前数据
		AbstractCache cache = getCache();
		// This runs even when the goods id did not match. The cache stores
		// whatever m_goods holds at that point, together with the current flags and start line.
		if (cache != null ) {
			// This snapshot is exactly what loadFromCache restores: the goods plus start line and
			// all four flags.
			final YMQuoteResponse data = new YMQuoteResponse(m_goods,mStartLine,mIsIndex,mIsIndexData,mIsGZQH,mIsGZQHData);
			cache.put(getKey(), data, ObjectSerializer.getInstance());
		}
		GoodsCache.getInstance().saveGoods(m_goods);
		
		
		return true;
	}

	/**
	 * Fires the callback set through setCallback; with none set it does nothing.
	 */
	protected void notifyChanged() {
		if (mCallback != null) {
			mCallback.onComplete();
		}
	}

	/**
	 * Sends the id, the two counts from the last reply and the byte 0x02: 4+4+4+1 = 13 bytes.
	 * Write errors are caught and dropped.
	 */
	@Override
	public void WriteData(DataOutputStream dos) {
		try {
			dos.writeInt(this.m_goods.m_nGoodsID);
			dos.writeInt(m_goods.m_nCountStatic);
			dos.writeInt(m_goods.m_nCountDynamic);
			dos.writeByte((byte)0x02);
		} catch (Exception e) {

		}
	}

	/**
	 * The three ints and one byte written by WriteData.
	 */
	@Override
	public int GetDataLength() {
		return 13; // 13封包长度
		
	}

	/**
	 * Also drives the version gates in ReadData; each gate is checked against this value.
	 */
	@Override
	public short GetDataType() {
		return 21111;
		
	}
	
	/**
	 * Redraws only on a real change.
	 */
	protected void setStartLine(final int start) {
		if (this.mStartLine != start) {
			this.mStartLine = start;
			invalidate();
		}
	}
	
	protected void onClearState() {
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = measureWidth(widthMeasureSpec);
		final int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
		
	}
	
	/**
	 * EXACTLY uses the spec size. Otherwise the parent's current width is used (0 without a
	 * parent), capped by the spec size for AT_MOST.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if ( specMode == MeasureSpec.EXACTLY ) {
			result = specSize;
		} else {
			View parent = (View)getParent();
			if ( parent != null ) {
				result = parent.getWidth();
			}
			
			if ( specMode == MeasureSpec.AT_MOST )	{
				result = Math.min(result, specSize);
			}
		}
	
		return result;
	}
	
	/**
	 * Without an exact size, the height is half a row more than the visible row count, plus gap,
	 * padding and 2 px. Example: 13 rows at a row height of 16, gap 4, no padding → (int)(13.5*16)
	 * + 4 + 2 = 222.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		FontMetrics fm = m_paint.getFontMetrics();
		int rowHeight = (int) (fm.bottom - fm.top);
		
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = (int) ((this.getVisibleLineCount() + 0.5) * rowHeight) + AppGlobal.lineGap + this.getPaddingTop() + this.getPaddingBottom() + 2;
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}

		}
		return result;
	}
	
	public void setCallback(CompletionCallback callback) {
		this.mCallback = callback;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
	
		if(CGoods.IsZS(m_goods.m_nGoodsID)){
			
		}
		return false;
	}
	
	/**
	 * The detector's result is returned as-is, so whether the touch counts as consumed depends on
	 * the gesture callbacks above.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	
}
