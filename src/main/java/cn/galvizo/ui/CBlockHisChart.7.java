package cn.galvizo.ui;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.YmIndParams;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

// chart block: indicator selection, candlestick drawing, and indicator classes.
public class CBlockHisChart extends CBlockPic {

	public final static int DEFAULT_GRID_COUNT = 8;

	protected static float BAR_WIDTH = 28.0f;

	protected static String[] periodNames = { "日线", "周线", "月线","5分钟", "15分钟","30分钟","60分钟",};
	protected static byte[] PERIOD_TYPES;

	protected final float period;
	
	protected final boolean isFillEnabled;

	protected final float TEXT_PADDING;

	protected String title;
	protected int currentIndex;
	protected Vector<CDay> dayList;// 天数据
	
    protected int barWidth;
	protected int barSpacing;
	public byte periodType;
	public int displayIndex;
	protected IndicatorGroup indicatorParams;

    class IndicatorBase 
    {
    	public static final int KIND_MAIN=0;
    	public static final int KIND_SUB=1;
    	public static final int KIND_THIRD=2;

    	int seriesCount = 0;
    	int paramIndex=-1;
    	
        long maxValue = 0, minValue = 0;
    	boolean hasRange = false;
    	
        String title = "";
        String[] labels = new String[7];

        boolean warningDrawn=false;

        public int  getKind(){
        	return KIND_MAIN;
        }
    	
        long valueAt(int index, int series) {
            return dayList.elementAt(index).m_plInd[series];
        }

        int getStartIndex(int series) {
            return firstIndIndex[series];
        }

        int getBufferSize() {
            // This must match what writeParams emits: one length byte plus two bytes per short.
            // For example, 3 parameters give 7 bytes.
            return getParams().length * 2 + 1;
        }

        void resetLabels() {
        }

        void writeParams(DataOutputStream d) {
        }

        float toY(long value) {
            return volumeToY(value);
        }

        void drawLines(Canvas canvas, int start, int end) {
            for (int series = 0; series < seriesCount; ++series)
            	drawLine(canvas, series, start, end, AppGlobal.lineColors[series]);
        }

        // marks the first bar after the cutoff time with an expiry tip
        void drawWarning(Canvas canvas, int start, int end) {
        	// Reset on every call, so the check below always passes and one tip is drawn per call
        	// at most.
        	warningDrawn=false;
            int index = 0;
            for (int i = start; i < end; i++) {
                // Holds the first visible bar whose time is past a positive cutoffTime. Because 0
                // means "not found", a match at index 0 is never marked.
                index = index == 0 && dayList.elementAt(i).m_nTime > cutoffTime && cutoffTime>0 ? i:index;
            }
            
            if (index > 0 && !warningDrawn){
            	warningDrawn=true;
            	// The tip sits one bar to the left of the first bar past the cutoff.
            	float x=indexToPrice(index - start - 1 );
            	// Only chart types above 7 show the expiry tip; lower types still compute the
            	// index but draw nothing.
            	if(currentChartType>7 )
            		drawTipBox(canvas, new String[]{"特色功能已过期，咨询400-555-0100","过期"}, x, minVolumeBound, maxPrice, 1.0f + maxVolumeBound);
            }
        }

        void drawValue(Canvas canvas, float x, float y, int pos, short type) {
        	drawLabels(canvas, x, y, pos, type, AppGlobal.lineColors);
        }

        void drawLabels(Canvas canvas, float x, float y, int pos, short type, int[] colors) {

        	AppGlobal.drawText(canvas,title, x, y, Paint.Align.LEFT,AppGlobal.titleColor, 10.0f, m_paint );
        	x += m_paint.measureText(title);

        	StockCell sc=new StockCell(m_paint);
        	sc.style=10;
        	sc.market=m_goods.m_nGoodsID;
        	sc.base=m_goods.m_nClose;
        	sc.type=type;
        	
            int size = dayList.size();
            
            for (int series = 0; series < seriesCount; ++series){
            	// A series with a negative start index has no data. It shows only its label, never
            	// a value.
            	int index=getStartIndex(series);
            	// Before its first valid bar a series is skipped entirely, label included.
            	if (pos >= index){
	            	String text = labels[series];
	            	if (index >= 0){
	                    long value=0;
	                    // A cursor outside the data range shows 0 rather than failing.
	                    if(pos>=0 && pos<size) value=valueAt(pos, series);
	                    sc.value=value;
	            		text+=sc.getText();
	            	}
	            	// Text can be null here only when the series has no data and its label is
	            	// unset, because concatenation turns a null label into text.
	            	if (text == null)
	            		continue;
	            	
            		int color = Color.WHITE;
            		// Series beyond the colour array fall back to white.
            		if(series<colors.length) color=colors[series];
	                AppGlobal.drawText(canvas,text, x, y, Paint.Align.LEFT,color,10.0f,m_paint);
	                // The gap between labels scales with maxVolume.
	                x += m_paint.measureText(text) + maxVolume / 5.0f;
            	}	            
            }
        }

        void drawLine(Canvas canvas, int series, int start, int end, int color) {
            int index = getStartIndex(series);
            if (index < 0)
                return;
            float x0=-1f, y0=-1f;
            m_paint.setAntiAlias(false);
            m_paint.setColor(color);
            for (int i = start; i < end; i++) {
                // Bars before the series' first valid index are not drawn.
                if (i < index) continue;
                float x = 0, y = 0;
                 x = indexToPrice(i - start);
                 long value = valueAt(i, series);
                 y= toY(value);
                 // skip empty values after the cutoff time
                 if (value == 0 && dayList.elementAt(i).m_nTime > cutoffTime && cutoffTime>0)
                     continue;
                 // For the first drawn point, the segment starts from the previous bar when that
                 // bar is on screen and past the start index. Otherwise it is a zero-length
                 // segment at the point itself.
                 if (x0 < 0 || y0< 0){
                	 if(i-start>0 && i>index){
	                     x0 = indexToPrice(i - start - 1);
	                     y0 = toY(valueAt(i - 1, series));
                	 }else{
                		 x0=x;y0=y;
                	 }
                 }
                
                canvas.drawLine(x0, y0, x, y, m_paint);
                x0 = x;
                y0 = y;
            }
        }

        
        void drawCandles(Canvas canvas, int series, int start, int end) {

            int index = getStartIndex(series);
            if (index < 0)
                return;            
            // Half the candle width on each side of the centre. For example, a barWidth of 10
            // gives 4 px each side.
            int dataIndex = CBlockHisChart.this.barWidth / 2 - 1;
            // The baseline is one pixel below the zero level.
            float y2 = toY(0) + 1;
            for (int i = start; i < end; i++) {
                CDay day = dayList.elementAt(i);
                float x = indexToPrice(i - start);
                float y = toY(valueAt(i, series));                               
                // Colour and style come from the day's open and close, not from the series value.
                // Rising days are hollow, falling days are filled.
                if(day.m_nClose>=day.m_nOpen){
	                // Bodies under one pixel tall are drawn as a flat line so they stay visible.
	                if(Math.abs(y-y2)<1){
	                	AppGlobal.drawRect(canvas , x - dataIndex, y2, x + dataIndex,y2,AppGlobal.riseColor,m_paint);
	                }else	                
	                	AppGlobal.strokeRect(canvas, x - dataIndex-.5f, y, x + dataIndex, y2, AppGlobal.riseColor , m_paint);
                }else{
 	                if(Math.abs(y-y2)<1)
	                	AppGlobal.drawRect(canvas , x - dataIndex, y2, x + dataIndex+1,y2+1,AppGlobal.fallColor,m_paint);
 	                else
	                	AppGlobal.fillRect(canvas, x-dataIndex-1 , y, x + dataIndex, y2+1, AppGlobal.fallColor , m_paint);
                }
 	                
            }
        }
        
        void drawBars(Canvas canvas, int series, int start, int end) {
            int index = getStartIndex(series);
            if (index < 0)
                return;
            float y2 = toY(0);
            for (int i = start; i < end; i++) {
                long value = valueAt(i, series);
                float x = indexToPrice(i - start);
                float y = toY(value);
                // Zero counts as rising.
                if (value >= 0) {
                    m_paint.setColor(AppGlobal.riseColor);
                } else {
                    m_paint.setColor(AppGlobal.fallColor);
                }
                // A vertical line from the zero level to the value.
                canvas.drawLine(x, y2, x, y, m_paint);                
            }
        }

        void updateRange(int start, int end) {
            // When no series has data, the previous maxValue and minValue stay as they are.
            hasRange = false;
            for (int series = 0; series < seriesCount; ++series){
            	if(getStartIndex(series)>=0)
            		updateMinMax(series, start, end);
            }
            // make the range symmetric around zero when it spans negative values
            long abs1 = Math.abs(maxValue);
            long abs2 = Math.abs(minValue);
            long max = abs1 > abs2 ? abs1 : abs2;
            if (max == abs1) {
                if (minValue < 0) {
                    minValue = -max - 1;
                }
            } else {
                if (maxValue > 0) {
                    maxValue = abs2 + 1;
                }
            }
        }

        void updateMinMax(int series, int start, int end) {
            for (; start < end; ++start) {
                if (start < getStartIndex(series)){

                    continue;
                }
                long pl = valueAt(start, series);
                // The first valid value seeds both bounds.
                if (!hasRange) {
                    minValue = maxValue = pl;
                    hasRange = true;
                } else {
                    if (maxValue < pl)
                        maxValue = pl;
                    if (minValue > pl)
                        minValue = pl;
                }
            }
        }

        void writeShorts(DataOutputStream os, short[] value) {
            try {
                // The length goes out as one byte, so arrays longer than 255 wrap. A null array is
                // written as an empty list.
                int len = value == null ? 0 : value.length;
                os.writeByte((byte) len);
                for (int i = 0; i < len; ++i){
                    os.writeShort(value[i]);
                }
            } catch (IOException e) {
            }
        }

        // support short values only
        short[] getParams() {
        	
        	YmIndParams i;
        	short[] nIndValues=new short[]{};

        	// paramIndex selects the entry in AppGlobal.indexParamList; an out-of-range index is
        	// built through buildIndexParamItem instead.
        	if(paramIndex>=0 && paramIndex<AppGlobal.indexParamList.size()){
            	i=AppGlobal.indexParamList.elementAt(paramIndex);
        	}else{
        		i=AppGlobal.buildIndexParamItem(AppGlobal.indexParamList, paramIndex);
        	}
        	
        	if(i!=null){
                // The array size follows getM_nIndNum. Slots without a stored value stay 0, and
                // values are narrowed to short.
                nIndValues=new short[i.getM_nIndNum()];
                int[] m_npIndValues = i.getM_npIndValues();
                for(int k=0;k<nIndValues.length && k<m_npIndValues.length;k++){
                	nIndValues[k]=(short)m_npIndValues[k];
                }        		
        	}

            return nIndValues;
        }

        /**
         * Formats parameters for titles. For example, {12,26,9} becomes "12,26,9", and an empty
         * array gives "".
         */
        String joinParams(short[] p) {
            String ret = "";
            for (int i = 0; i < p.length; ++i){
                ret += p[i];
                if (i != p.length-1)
                    ret += ",";
            }               
            return ret;
        }
    }

    class AsiIndicator extends LineIndicator {
        AsiIndicator() {
            hasRange = true;
            seriesCount = 1;
            title = "ASI ";
            labels[0] = "ASI=";
        }
    }

    class McstIndicator extends LineIndicator{
    	McstIndicator(){
    		hasRange=true;
    		seriesCount=1;
    		title="MCST ";
    		labels[0]="MCST=";
    	}

        @Override
        int getBufferSize() {
            // One byte, matching the single zero byte written below, which is an empty parameter
            // list.
            return 1;
        }

        @Override
        void writeParams(DataOutputStream d) {
            try {
                d.writeByte(0);
            } catch (Exception ex) {}
        }
    }
    
    class ChipDispersionBlock extends MultiLineIndicator {
        ChipDispersionBlock() {
            hasRange = true;
            seriesCount = 2;
            resetLabels();
        }

        @Override
		public int getKind() {
			return KIND_THIRD;
		}
        
        @Override
        void resetLabels() {
        	this.title = "筹码聚散";
        	this.labels[0] = "　聚散程度";
        	this.labels[1] = "聚散方向";
        }
        
	    @Override
	    void drawLines(Canvas canvas, int start, int end) {
	        int series=0;
            // Series 0 is drawn as fund bars and series 1 as a line.
            drawFundBars(canvas,series,start,end);
	        
        	series++;
            drawLine(canvas, series, start, end,AppGlobal.lineColors[series]);
       	
            // The expiry tip appears only when warningEnabled is set.
            if (warningEnabled)
               drawWarning(canvas, start, end);

	    }
    }

    protected byte currentChartType;
    /* 主要技术指标 */
    protected IndicatorBase mainIndicator;
    /* 次要技术指标 */
    protected IndicatorBase subIndicator;

    protected void setChartType(byte type) {
    	boolean bUpdate=true;
        // The sub indicator is created before the same-type check, so it exists even when the type
        // does not change.
        if (subIndicator == null)
            subIndicator = new VolumeScaleIndicator();
        // Reselecting the current type returns without a redraw.
        if (currentChartType == type)
            return;
        switch (type) {
            case 2:
                showGrid = true;
                tickCount = 5;
                mainIndicator = new VolumeIndicator();
                break;
	        case 3:
	        	showGrid = false;
	        	tickCount=-100;
	        	mainIndicator= new MacdIndicator();
	        	break;
	        case 4:
	        	showGrid = true;
	        	tickCount=-100;
	        	mainIndicator = new KdjBlock();
	        	break;
	        case 5:
	        	showGrid = true;
	        	tickCount=-100;
	        	mainIndicator =  new RsiIndicator();
	        	break;            
            case 6:
	        	showGrid = true;
	        	tickCount=-100;
	        	mainIndicator = new WrIndicator();
	            break;
            case 7:
	        	showGrid = false;
	        	tickCount=-100;
	        	mainIndicator = new VrIndicator();
	            break;
            case 8:
                showGrid = false;
                tickCount = -101;
                mainIndicator = new CapitalFlowBlock();
                break;
            case 9:
                showGrid = false;
                tickCount = -102;
                mainIndicator = new CapitalGameBlock();
                break;
            case 10:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new BigOrderRatioBlock();
                break;
            case 11:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new ChipDispersionBlock();
                break;
            case 12:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new MultiLineIndicator();
                break;
            case 13:
            	showGrid = true;
            	tickCount = -103;
            	mainIndicator =  new DmiIndicator();
            	break;
            case 14:
            	showGrid = true;
            	tickCount = -103;
            	mainIndicator =  new DmaIndicator();
            	break;
            case 15:
                showGrid = true;
                tickCount = -103;
                mainIndicator = new TrixIndicator();
                break;
            case 16:
                showGrid = true;
                tickCount = -103;
                mainIndicator = new BrarIndicator();
                break;
            case 17:
                showGrid = true;
                tickCount = -103;
                mainIndicator = new CrIndicator();
                break;
            case 18:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new LineIndicator();
                break;
            case 19:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new AsiIndicator();
                break;
            case 20:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new EmvIndicator();
                break;
            case 21:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new SarIndicator();
                break;
            case 22:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new CciBlock();
                break;
            case 23:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new RocIndicator();
                break;
            case 24:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new MtmIndicator();
                break;
            case 25:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new BollIndicator();
                break;
            case 26:
                showGrid = false;
                tickCount = -103;
                mainIndicator = new PsyIndicator();
                break;
            case 27:
                showGrid = false;
                tickCount = -103;
            	mainIndicator = new FslBlock();
                break;                
            case 28:
                showGrid = false;
                tickCount = -103;
            	mainIndicator = new McstIndicator();
                break;  
            case 29:
                showGrid = false;
                tickCount = -100;
                mainIndicator = new AbjbIndicator();
                break;
            case 30:
                showGrid = true;
                tickCount = -103;
                mainIndicator = new LtshIndicator();
                break;
            case 31:
                showGrid = true;
                tickCount = -103;
                mainIndicator = new BottomTopIndicator();
                break;
            // An unknown type leaves the chart type and indicator untouched, but the view is still
            // invalidated below.
            default:
            	bUpdate=false;
        } 
        if(bUpdate){
        	// AppGlobal.tabIndex mirrors the chart type and is updated only when a known type was
        	// applied.
        	currentChartType = type;
        	AppGlobal.tabIndex = currentChartType;                
        	refreshIndicator();
        }

    	postInvalidate();
	}
	    
	@Override
	protected int getItemCount() {
        return dayList.size();
	}

	@Override
	public void SetGoods(int index) {
		super.SetGoods(index);
		updateFundFlag();
	}

	@Override
	public void SetGoods(CGoods goods) {
		super.SetGoods(goods);
		updateFundFlag();
	}
	
	protected void updateFundFlag() {
		byte flag=displayMode;
		// Open funds use display mode 1 and everything else uses 0. The hook runs only when the
		// mode actually changes.
		displayMode = m_goods.IsOpenFund() ?  (byte)1 : (byte)0;
		if (displayMode!=flag) {
			onFundFlagChanged();
		}
	}
		
	protected void onFundFlagChanged() {

	}
	protected void onDataReset() { ; }
	
    public void clearData() {
		if (dayList != null)
			dayList.removeAllElements();
    }
    
	/**
	 * Binary search. It relies on dayList being sorted by ascending m_nTime and returns -1 when no
	 * day has that time.
	 */
	public int indexOfDay(CDay day) {
		int low = 0, high = dayList.size() - 1;
		while (low <= high) {
			int mid = (low + high) / 2;
			int value = dayList.elementAt(mid).m_nTime;
			if (day.m_nTime == value)
				return mid;
			else if (day.m_nTime > value)
				low = mid + 1;
			else
				high = mid - 1;
		}
		return -1;
	}

	// replaces a day with the same time or inserts it in time order
	public int insertDay(CDay day) {
        int low = 0, high = dayList.size() - 1;
        if (high >= 0) {
            while (low <= high) {
                int value = dayList.elementAt(low).m_nTime;
                if (day.m_nTime == value) {
                	dayList.setElementAt(day, low);
                    return low;
                } else if (day.m_nTime < value) {
                	dayList.insertElementAt(day, low);
                    return low;
                }
                value = dayList.elementAt(high).m_nTime;
                if (day.m_nTime == value) {
                	dayList.setElementAt(day, high);
                    return high;
                } else if (day.m_nTime > value) {
                	dayList.insertElementAt(day, high + 1);
                    return high + 1;
                }
                int mid = (low + high) / 2;
                value = dayList.elementAt(mid).m_nTime;
                if (day.m_nTime == value) {
                	dayList.setElementAt(day, mid);
                    return mid;
                } else if (day.m_nTime > value) {
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
            return -1;
        }
    	// An empty list simply takes the day at position 0.
    	dayList.addElement(day);
        return low;
    }
    public void showIndicatorPicker() {
    	
        // Each name must stay aligned with stockValue. The order is not numeric: CCI maps to 22,
        // PSY to 26, SAR to 21 and BOLL to 25.
        CharSequence[] stockIS=new CharSequence[]{ "成交量均线", "MACD", "KDJ", "RSI", "WR", "VR",
				"资金流变", "资金博弈", "大单比率", "筹码聚散", "超级资金", "DMI",
				"DMA", "TRIX", "BRAR", "CR", "OBV", "ASI", "EMV", "CCI", "ROC",
				"MTM", "PSY", "SAR", 
				"BOLL", "FSL", "ABJB", "LTSH", "QSDD"
				};
        
        byte[] stockValue = new byte[] {2,
				3, 4, 5, 6, 7,
				8, 9, 10, 11, 12, 13,
				14, 15, 16, 17, 18,
				19, 20, 22, 23, 24,
	  		 	26, 21, 25, 27,
	  		 	29 
				,30 
				,31
                };

        // Index futures and HK goods get a shorter list without the fund-flow types 8 to 12.
        // futureV must stay aligned with these names.
        CharSequence[] futureIS=new CharSequence[]{ "成交量均线", "MACD", "KDJ", "RSI", "WR", "VR",
			    "DMI","DMA","TRIX","BRAR","CR","OBV",
			    "ASI","EMV","CCI","ROC","MTM",
				"PSY","SAR", "BOLL", "FSL" ,
				"ABJB" 
				,"LTSH" 
				,"QSDD"};

        byte[] futureV = new byte[] {2,
                3, 4, 5, 6, 7,
   				13, 14, 15, 16, 17, 18,
   				19, 20, 22, 23, 24,
	  		 	26, 21, 25, 27,
	  		 	29 
				,30 
				,31
                };

        int flag = ( m_goods.IsGZQH() || m_goods.IsHK())? 1 : 0;
    	CharSequence[] items= flag!=0 ? futureIS : stockIS;
    	byte[] values = flag!=0 ? futureV : stockValue;
    	
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        builder.setTitle("切换指标");
        builder.setItems(items,  new ChartPeriodDialogListener(this, values) );
        builder.create().show();
    }

    public void resetIndicatorParams() { 
    	indicatorParams= new IndicatorGroup();
    	if ( currentChartType==2 )
    		setChartType((byte) 2);
    }

	protected long[] scaleRange(long max, long min) {
		// Adds 15% headroom above the maximum only. For example, max 100 and min 0 give a top of
		// 115.
		float d = (max - min) * 0.14999998f; 
		max += d;
		return buildLongTicks(max, min);
	}
	protected long[] computeRange(long max, long min) {
		float d = (max - min) * 0.14999998f;
		// When the minimum is 0, all headroom goes above. Otherwise it is split 7.5% on each side.
		// For example, 200 and 100 become 207 and 92, since the compound assignment truncates back
		// to long.
		if (min==0 || ( (int)(min-0f) == 0 && (int)(max - 0f) != 0)){
			max +=d;
		}else{
			max += (d/2);
			min -= (d/2);
		}
		return buildLongTicks(max, min);
	}
	

	@Override
	public float getFixedTop() {
		return -1;
	}
	@Override
	public float getFixedBottom() {
		return -1;
	}

	public int getChartType() {
		return chartType;
	}
	public void setChartTypeValue(int bw) {
		this.chartType = bw;

	}

	@Override
	public int getOffset() {
		return super.getOffset();
	}
	
	class CrIndicator extends DmiIndicator {
        CrIndicator() {
            hasRange = true;
            seriesCount = 4;
            paramIndex = 13;
            title = "CR("+joinParams(getParams())+")";
            labels[0] = "CR";
            labels[1] = "MA1";
            labels[2] = "MA2";
            labels[3] = "MA3";
        }

        @Override
        void resetLabels() {
            // Rebuilds the title from the current parameters so a parameter change shows up
            // without recreating the indicator.
            title = "CR("+joinParams(getParams())+")";
            labels[0] = "CR";
            labels[1] = "MA1";
            labels[2] = "MA2";
            labels[3] = "MA3";
        }
        @Override
        void writeParams(DataOutputStream d) {
            try {
                writeShorts(d, getParams());
            } catch (Exception ex) {}
        }
    }
	
	class DmaIndicator extends IndicatorBase {
        DmaIndicator() {
            hasRange = true;
            seriesCount = 2;
            paramIndex=10;
            title = "DMA("+joinParams(getParams())+")";
            labels[0] = "DDD=";
            labels[1] = "AMA=";
        }

        @Override
        void resetLabels() {
            title = "DMA("+joinParams(getParams())+")";
        }

        @Override
        void writeParams(DataOutputStream d) {
        	try {
        		writeShorts(d, getParams());
        	} catch (Exception ex) {}
        }

        @Override
        void drawLines(Canvas canvas, int start, int end) {
            // There are only two colours, so subclasses using this drawing must keep seriesCount
            // at 2 or less.
            int[] advColors = new int[2];
            advColors[0]=Color.WHITE;
            advColors[1]=Color.YELLOW;
            
            for (int series = 0; series< (seriesCount) ; series++){
            	drawLine(canvas, series, start, end, advColors[series]);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int pos, short type) {
            int[] advColors = new int[2];
            advColors[0]=Color.WHITE;
            advColors[1]=Color.YELLOW;
            
            drawLabels(canvas, x, y, pos, type, advColors);
        }
    }
	
	class EmvIndicator extends DmaIndicator {
        EmvIndicator() {
            hasRange = true;
            seriesCount = 2;
            paramIndex = 14;
            title = "EMV("+joinParams(getParams())+")";
            labels[0]="EMV=";
            labels[1]="EMVA=";
        }

        @Override
        void resetLabels() {
            title = "EMV("+joinParams(getParams())+")";
        }
        @Override
        void writeParams(DataOutputStream d) {
            try {
                writeShorts(d, getParams());
            } catch (Exception ex) {}
        }
    }
	
	class BrarIndicator extends DmaIndicator {
        BrarIndicator() {
            hasRange = true;
            seriesCount = 2;
            paramIndex = 12;
            title = "BRAR("+joinParams(getParams())+")";
            labels[0]="AR=";
            labels[1]="BR=";
        }

        @Override
        void resetLabels() {
            title = "BRAR("+joinParams(getParams())+")";
        }

        @Override
        void writeParams(DataOutputStream d) {
            try {
                writeShorts(d, getParams());
            } catch (Exception ex) {}
        }
    }
	
	class BollIndicator extends IndicatorBase {
        BollIndicator() {
            seriesCount = 3;
            paramIndex=20;
            title = "BOLL ";
            labels[0]="MID";
            labels[1]="UPPER";
            labels[2]="LOWER";
        }

        @Override
        void writeParams(DataOutputStream d) {
            try {
            	writeShorts(d,getParams());
            } catch (Exception ex) {}
        }

        @Override
        void drawLines(Canvas canvas, int start, int end) {
            // Three colours, one per series: MID, UPPER and LOWER.
            int[] ary = { Color.WHITE, Color.YELLOW, 0xFFFF60FF };

            for (int series = 0; series< (seriesCount) ; series++){
            	drawLine(canvas, series, start, end, ary[series]);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int pos, short type) {
            int[] ary = { Color.WHITE, Color.YELLOW, 0xFFFF60FF };
            drawLabels(canvas, x, y, pos, type, ary);
        }
    }
}
