/*
 * Draws an intraday minute chart for one security. It shows the price and average-price lines,
 * volume bars, an optional net fund-flow band with four category lines, a cursor tip and a quote
 * panel. WriteData sends the request and ReadData decodes the bit-stream reply: it merges minutes
 * into minuteList, recomputes every axis range through calcPriceRange and posts a refresh task.
 * Before each request, RequestData restores the last reply from a file cache keyed by getKey. When
 * drawing, prepareDraw lays out bounds, textBounds and the price, volume and fund bands,
 * drawContent draws the frame, grid and tick labels, OnDraw plots the series and drawBackground
 * draws the cursor crosshair and tip. All of these read the same shared state: minuteList,
 * m_goods, mode, showFundFlow, the band bounds and the tick arrays.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.bitstream.BitStreamDecoder;
import cn.galvizo.bitstream.LongValue;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.CInfo;
import cn.galvizo.data.CMinute;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.cache.AbstractCache;
import cn.galvizo.network.cache.FileCache;
import cn.galvizo.network.codec.ObjectSerializer;
import cn.galvizo.network.http.response.HttpResponse2;
import cn.galvizo.network.response.YMPicCurResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockCurChart extends CBlockPic {

    public static final int MODE_LINE = 0;
    public static final int MODE_BOOK = 1;
    public static final int MODE_DETAIL = 2;
    /**
     * Layout selector. initBlockState puts it back to MODE_DETAIL and OnReSume copies it from the
     * block being resumed. MODE_BOOK switches prepareDraw, drawContent, OnDraw, drawTimeAxis and
     * both info panels to their book variants.
     */
    public int mode = MODE_DETAIL;
    /**
     * RequestData shows the progress dialog only when this is true, no socket reply has arrived
     * and loadCache displayed nothing.
     */
    public boolean showProgress3 = false;
    /**
     * When true, prepareDraw reserves bounds for a header and drawContent draws the top or side
     * quote panel. When false, drawContent calls onNoData instead.
     */
    protected boolean hasHeader = false;
    /**
     * The average-price line in OnDraw uses colorYellow. The price curve outside book mode uses
     * colorBlue.
     */
    protected int colorYellow = getResources().getColor(R.color.ystock_yellow);
    protected int colorBlue = getResources().getColor(R.color.ystock_blue_2);
    /**
     * One CMinute per minute slot, in time order as received. ReadData replaces an element that
     * Vector.indexOf finds equal and appends the rest. InitData and OnDestroy clear the list,
     * while loadCache and OnReSume replace the reference outright, in OnReSume's case with the
     * other block's list.
     */
    Vector<CMinute> minuteList = new Vector<CMinute>();
    /**
     * Taken from one bit of each reply. When nonzero outside book mode, it adds a row to the tip
     * box height in drawBackground, and a value of exactly 1 draws that row.
     */
    private byte longShortFlag = 0;
    /**
     * Set by prepareDraw only when hasHeader holds in the non-book layouts. Its left edge, minus
     * one, becomes the right edge of textBounds.
     */
    protected Rect sideRect = new Rect();
    protected int defaultIndex = 1;
    private boolean hideTimeAxis = false;
    protected static final int STATE_SELECTED = 1;
    protected static final int STATE_SHOW = 2;
    protected static final int ROW_COUNT = 10;
    /**
     * Static, so the count is shared by every chart instance. ReadData raises it while it stays
     * below tipLimit[0] (1), so it stops at one across all charts.
     */
    protected static int[] tipShownCount = new int[1];
    protected static int[] tipLimit = new int[]{1};
    /**
     * When true, prepareDraw gives the fund band part of the chart, getKey picks the fund-flow
     * cache entry and the tip, legend and info panels each gain a fund row.
     */
    protected boolean showFundFlow = false;
    /**
     * Set from bit 0x40 of the reply flags. While it is true, ReadData skips the fund section of
     * the bit stream.
     */
    protected boolean noFundData = false;
    protected boolean hideVerticalGrid = false;
    /**
     * Only onKeyDown sets this, in book mode, where it stands in for the switch action.
     */
    protected boolean switchKeyPressed = false;
    /**
     * onKeyDown clicks this view for the switch key while fund flow is shown.
     */
    protected View switchButton = null;
    /**
     * calcPriceRange sets it to m_goods.m_nTime / 100. ReadData sets it to the time of the last
     * minute on a partial reply.
     */
    protected int wantTime = 0;
    /**
     * 260 outside book mode and pointCount / 2 in it (120 for 240 points). In the landscape book
     * layout it marks the right edge of the info panel.
     */
    protected int infoPanelWidth = 260;
    protected int gridColor = AppGlobal.gridColor;
    protected int frameColor = AppGlobal.colorFrame;
    protected int axisTextColor = AppGlobal.labelTextColor;
    /**
     * Line height of the size-13 font. prepareDraw measures it and builds every band size from it.
     */
    protected float textHeight = 0;
    protected float headerHeight = 0;
    /**
     * These copy textBounds.top and bottom at the end of prepareDraw. OnDraw fills book-mode
     * gradients down to chartBottom, and drawTimeAxis puts its labels just below it.
     */
    protected float chartTop = 0;
    protected float chartBottom = 0;
    /**
     * The fund band. It is set only when showFundFlow is on, lies below the volume band and leaves
     * one textHeight row above for the category legend.
     */
    protected int fundTop = 0;
    protected int fundBottom = 0;
    /**
     * Rebuilt by calcPriceRange through buildLongTicks. Element 0 of each array is the full-scale
     * value used by diffToY and amountToY; drawContent labels the fund axis with amtByTicks[0..2].
     */
    protected long[] amtByTicks = new long[3];
    protected long[] amtDiffTicks = new long[3];

    public boolean getHideTimeAxis() {
        return hideTimeAxis;
    }

    /**
     * When true, drawTimeAxis draws no time labels at all.
     */
    public void setHideTimeAxis(boolean hideTimeAxis) {
        this.hideTimeAxis = hideTimeAxis;
    }

    /**
     * Resets this chart onto the given back block with fund flow off.
     */
    public void attachBackBlock(CBlock block) {
        initBlockState(block, false);
    }

    /**
     * Resets the block for a new back block; fundFlow sets whether fund flow is shown. InitData at the
     * end clears the minute list and the long/short flag.
     */
    public void initBlockState(CBlock block, boolean fundFlow) {
        m_blockBack = block;
        showFundFlow = fundFlow;
        hideVerticalGrid = false;
        // Number of minute slots in a full day. loadCache treats a cached list with this many
        // entries as complete, and the end dot in OnDraw waits for index pointCount - 1.
        pointCount = 240;
        mode = MODE_DETAIL;
        // mode was set to MODE_DETAIL just above, so infoPanelWidth becomes 260 here. The
        // pointCount / 2 branch takes effect in the same check in OnReSume, after mode is copied.
        if (mode != MODE_BOOK) {
            infoPanelWidth = 260;
        } else {
            infoPanelWidth = pointCount / 2;
        }
        InitData();
    }

    @Override
    protected boolean isSwitchAllowed(boolean isForward) {
        if (isForward == showFundFlow) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean OnReSume(CBlock block) {
        boolean result = false;
        if (block instanceof CBlockCurChart) {
            if (super.OnReSume(block)) {
                CBlockCurChart curChart = (CBlockCurChart) block;
                initBlockState(curChart.m_blockBack, curChart.showFundFlow);
                minuteList = curChart.minuteList;
                selectedIndex = curChart.selectedIndex;
                this.mode = curChart.mode;
                if (mode != MODE_BOOK) {
                    infoPanelWidth = 260;
                } else {
                    infoPanelWidth = pointCount / 2;
                }
                // The old block's progress dialog is closed and dropped so that it does not stay
                // on screen over the resumed chart.
                if(block.m_progress != null && block.m_progress.isShowing()){
                    block.m_progress.dismiss();
                    block.m_progress = null;
                }
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void openGoods(CGoods goods) {
        CBlock curView = AppContext.instance.currentBlock;
        if (curView == null || goods == null)
            return;
        if (curView instanceof CBlockGoods) {
            // The group id and name go across for board goods, for positive group ids and for
            // group -14. The -14 case uses the fixed name literal instead of groupName.
            if (goods.IsBK()) {
                ((CBlockGoods) curView).goodsGroup = goodsGroup;
                ((CBlockGoods) curView).groupName = groupName;
            } else if (goodsGroup > 0) {
                ((CBlockGoods) curView).goodsGroup = goodsGroup;
                ((CBlockGoods) curView).groupName = groupName;
            } else if (goodsGroup == -14) {
                ((CBlockGoods) curView).goodsGroup = goodsGroup;
                ((CBlockGoods) curView).groupName = "创业板";
            }
            boolean isGZ = false;
            // Futures and HK goods turn off this chart's own showFundFlow, so its next getKey and
            // layout use the no-fund variant.
            if (CGoods.IsGZQH(goods.m_nGoodsID) ||
                    CGoods.IsHK(goods.m_nGoodsID)) {
                isGZ = true;
            }
            if (isGZ) {
                if (showFundFlow) {
                    showFundFlow = false;
                }
            }
            // The block gets a fresh CGoods holding only id and name. It is marked not yet
            // socketed so that RequestData may show progress, then its menu is rebuilt and data is
            // requested.
            curView.SetGoods(new CGoods(goods.m_nGoodsID, goods.m_strName));
            curView.m_bSocketed = false;
            curView.SetMenuBar();
            curView.RequestData();
        }
    }

    public CBlockCurChart(Context context) {
        super(context);
        // The cache directory name "cur" is the one loadCache reads back through getCache.
        setCache(new FileCache(getContext(), "cur"));

    }

    public CBlockCurChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCache(new FileCache(getContext(), "cur"));
    }

    @Override
    public void OnDestroy() {
        // Clears the minute list after the superclass teardown. A list shared by OnReSume is
        // emptied for its other holder too.
        super.OnDestroy();
        if (minuteList != null)
            minuteList.removeAllElements();
    }

    @Override
    public void InitBlock() {
        super.InitBlock();
        // A long press goes through onKeyDown, so it follows the key handling shown there.
        setOnLongClickListener(new LongClickListener());
        findPriceViews();
    }

    protected class LongClickListener implements OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Passes key code 0 and a null event. onKeyDown checks AppGlobal.keySwitch and 42
            // before handing off, so this reaches super.onKeyDown unless keySwitch is 0. Returning
            // true consumes the long press.
            onKeyDown(0, null);
            return true;
        }

    }

    @Override
    protected void findPriceViews() {
        if (mode == MODE_BOOK) {

        }
    }


    /**
     * Rebuilds the five tabs of the subtitle bar. setColumnCount(5) matches the five tabs added,
     * and refresh runs once, after the last one.
     */
    protected void rebuildSubTitleTabs() {
        m_SubTitleBar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
        if (m_SubTitleBar != null)
            m_SubTitleBar.clearTabViews();
        if (m_SubTitleBar != null) {
            m_SubTitleBar.setBackgroundColor(0);
            m_SubTitleBar.setColumnCount(5);
            float textSize = AppGlobal.fontHeight;
            TextView text1 = createOneSubTitle("分时", 1, 1);
            text1.setTextSize(textSize);
            text1.setOnClickListener(new ChartNoOpClickListener(this));

            m_SubTitleBar.addTab(text1);

            TextView text2 = null;
            // HK goods get a different label for the second tab. The other tabs use the same
            // labels for every security.
            if (m_goods.IsHK()) {
                text2 = createOneSubTitle("买卖档", 1, 1);
            } else {
                text2 = createOneSubTitle("五档", 1, 1);
            }
            text2.setTextSize(textSize);
            text2.setOnClickListener(new ChartNoOpClickListener2(this));

            m_SubTitleBar.addTab(text2);

            TextView text3 = createOneSubTitle("盘口", 1, 1);
            text3.setTextSize(textSize);
            text3.setOnClickListener(new ChartNoOpClickListener3(this));

            m_SubTitleBar.addTab(text3);

            TextView text4 = createOneSubTitle("明细", 1, 1);
            text4.setTextSize(textSize);
            text4.setOnClickListener(new ChartNoOpClickListener4(this));

            m_SubTitleBar.addTab(text4);

            TextView text5 = createOneSubTitle("龙虎", 1, 1);
            text5.setTextSize(textSize);
            text5.setOnClickListener(new ChartNoOpClickListener5(this));

            m_SubTitleBar.addTab(text5);

            m_SubTitleBar.refresh();
        }
    }

    @Override
    public String getKey() {
        // Keeps the fund-flow and plain views in separate cache entries. If the superclass key is
        // K, the fund view caches under K0 and the plain view under K1.
        return super.getKey() + (showFundFlow ? 0 : 1);
    }

    /**
     * Restores the last cached response for this key. Returns false when there is no cache or no
     * YMPicCurResponse under the key. Otherwise returns true when the list is null, empty or
     * already holds pointCount minutes, and false for a partial day.
     */
    protected boolean loadCache()
    {
        AbstractCache cache = getCache();
        if (cache != null)
        {
            // Any object that is not a YMPicCurResponse is treated as if there were no cache.
            Object obj = cache.get(getKey(), ObjectSerializer.getInstance());
            YMPicCurResponse picCurResponse = null;
            if (obj != null && obj instanceof YMPicCurResponse)
                picCurResponse = (YMPicCurResponse) obj;

            if(picCurResponse != null){
                CGoods goods = picCurResponse.getGoods();
                // Cached values are copied only when the stored goods id matches the current one.
                // With another id the title is still reset and the view redrawn, and the return
                // value reflects the list already held.
                if(goods != null && goods.m_nGoodsID == m_goods.m_nGoodsID)
                {
                    // The restored periodType and subPeriodType are what WriteData sends next, so
                    // the reply continues from the cached state.
                    periodType = picCurResponse.getWantClose();
                    subPeriodType = picCurResponse.getFresh();
                    m_goods.m_xAmount = goods.m_xAmount;
                    m_goods.m_xVolume = goods.m_xVolume;
                    m_goods.m_lAmtDiff = goods.m_lAmtDiff;

                    m_goods.m_nHigh = goods.m_nHigh;
                    m_goods.m_nLow = goods.m_nLow;
                    m_goods.m_nClose = goods.m_nClose;

                    m_goods.mIsTingPai = goods.mIsTingPai;
                    m_goods.mTingPaiInfo = goods.mTingPaiInfo;

                    // The cached list replaces minuteList by reference.
                    minuteList = picCurResponse.getMinuteData();
                    // RequestData checks this time with isOpenMarket to decide whether the cached
                    // data may be stale.
                    m_nCacheRefreshTime =  picCurResponse.getRefreshTime();
                }
                ReSetTitle();
                this.invalidate();
                // With pointCount 240: 240 cached minutes return true, 100 return false, and an
                // empty or null list returns true.
                return minuteList == null || minuteList.size() <= 0 || minuteList.size() >= pointCount;

            }

        }
        return false;
    }

    @Override
    public void RequestData() {

        boolean cacheDisplay = loadCache();//load data from cache

        m_strBlockTitle = "走势";
        ReSetTitle();
        if (isOpenMarket(s_MarketTime) || (isCloseMarket(s_MarketTime) && !cacheDisplay) || isOpenMarket(m_nCacheRefreshTime)) {
            StartSocket();
        }
        // The progress dialog is created lazily and shown only when no socket reply has arrived,
        // showProgress3 is set and loadCache showed nothing, so a cached chart is not covered by
        // the dialog.
        if (!m_bSocketed) {
            if (showProgress3) {
                if(!cacheDisplay)
                {
                    if (m_progress == null) InitProgressDialog();

                    if (m_progress != null) {
                        m_progress.setMessage(m_strRequestInfo);
                        m_progress.show();
                    }
                }

            }
        }
    }

    @Override
    public void ReSetTitle() {
    }

    @Override
    public boolean SetMenuBar() {
        return super.SetMenuBar();
    }

    /**
     * Computes bounds, textBounds and the price, volume and fund bands. The text height at size
     * 13 is measured first because every band size below is built from it.
     */
    @Override
    protected void prepareDraw() {
        setTextSize(m_paint, 13);
        // Height taken from the font's top-to-bottom metrics, not from the text size. Every band
        // height below is a multiple of this value.
        textHeight = m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top;
        setTextSize(m_paint, AppGlobal.fontHeight * 2);
        // One line at twice fontHeight plus one size-13 line. It sets the minimum height of the
        // header.
        int blockHeight = (int) (m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top + textHeight);
        // The header needs room for four text lines plus top padding and margin. It grows to
        // blockHeight if that is taller.
        headerHeight = getPaddingTop() + textHeight * 4 + AppGlobal.topMargin;
        if (headerHeight < blockHeight) headerHeight = blockHeight;
        if (headerHeight < m_nLineHeight) {
            headerHeight = m_nLineHeight;
        } else m_nLineHeight = headerHeight / 2;


        // Orientation value 1 selects the first pair of layouts. drawContent and calcPriceRange
        // test the same value to choose the top info panel and their label widths.
        if (getActivity().getScreenOrientation() == 1) {
            if (mode == MODE_BOOK) {
                int left = getPaddingLeft();
                // Book layout uses 94% of m_nScreenWidth and starts 10 pixels lower to leave a
                // margin above the chart.
                int right = (int) (0.94f * m_nScreenWidth) + left - 1;
                int top = getPaddingTop() + 1 + 10;
                if (hasHeader) {
                    int headerBottom = (int) headerHeight + top + 1;
                    bounds.set(left, top, right, headerBottom);
                    top = bounds.bottom + 1;
                }
                // Subtracts bounds.height(), which is the header set just above when hasHeader
                // holds, and one and a half text lines for the time axis below.
                int bottom = getHeight() + top - getPaddingBottom() - bounds.height() - (int) (textHeight * 1.5f) - 1;
                textBounds.set(left, top, right, bottom);
            } else {
                int left = getPaddingLeft();
                int right = m_nScreenWidth + left - 1;
                int top = getPaddingTop() + 1;
                int bottom = (int) headerHeight + top + 1;
                if (hasHeader) {
                    bounds.set(left, top, right, bottom);
                    int sideTop = bounds.bottom + 2;
                    int sideBarLeft = getPaddingLeft() + m_nScreenWidth;
                    // Both side-bar edges derive from m_nScreenWidth, so textBounds ends at
                    // paddingLeft + m_nScreenWidth - 1, the same right edge as the header.
                    int sideBarRight = getPaddingLeft() + m_nScreenWidth - 1;
                    int sideBottom = getPaddingTop() + getHeight() - getPaddingBottom() - 1;
                    sideRect.set(sideBarLeft, sideTop, sideBarRight, sideBottom);
                    left = getPaddingLeft();
                    top = bounds.bottom + 1;
                    right = sideRect.left - 1;
                }
                // Leaves one textHeight below the chart for the labels that drawTimeAxis puts
                // under chartBottom.
                int chartBottomY = getPaddingTop() + getHeight() - getPaddingBottom() - (int) textHeight;
                textBounds.set(left, top, right, chartBottomY);
            }
        } else {
            if (mode == MODE_BOOK) {
                int left = getPaddingLeft();
                // In landscape book layout the info panel runs from the left padding to
                // infoPanelWidth - 1 over the full height.
                int right = infoPanelWidth - 1;
                int top = getPaddingTop() + 1;
                int bottom = getHeight() + top - getPaddingBottom() - (int) textHeight - 1;
                if (hasHeader) {
                    bounds.set(left, top, right, bottom);
                    top = getPaddingTop() + 1;
                } else {
                    // Without a header the chart starts at the left padding, because the panel
                    // takes no width.
                    right = left;
                }
                // the chart starts where the info panel ends
                int chartRight = m_nScreenWidth + right - 1;
                textBounds.set(right, top, chartRight, bottom);
            } else {
                int left = getPaddingLeft();
                int right = m_nScreenWidth + left - 1;
                int top = getPaddingTop() + 1;
                int bottom = (int) headerHeight + top + 1;
                if (hasHeader) {
                    bounds.set(left, top, right, bottom);
                    int sideTop = bounds.bottom + 2;
                    int sideBarLeft = getPaddingLeft() + m_nScreenWidth;
                    int sideBarRight = getPaddingLeft() + m_nScreenWidth - 1;
                    int sideBottom = getPaddingTop() + getHeight() - getPaddingBottom() - 1;
                    sideRect.set(sideBarLeft, sideTop, sideBarRight, sideBottom);
                    left = getPaddingLeft();
                    top = bounds.bottom + 1;
                    right = sideRect.left - 1;
                }
                // Keeps one text line plus 2 pixels free at the bottom for the time axis.
                bottom = getPaddingTop() + getHeight() - getPaddingBottom() - (int) textHeight - 2;
                textBounds.set(left, top, right, bottom);
            }
        }
        chartTop = textBounds.top;
        chartBottom = textBounds.bottom;
        if (!showFundFlow) {
            // Without fund flow, the upper two thirds hold prices and the lower third volume.
            // Example: chartTop 0 and chartBottom 300 give h = 200, so prices use 1..199 and
            // volume 201..300.
            float h = (chartTop + chartBottom * 2.0f) / 3.0f;
            // In book mode h is the chart bottom, so minVolumeBound ends up above maxVolumeBound
            // and the volume band has no height.
            if (mode == MODE_BOOK) h = chartBottom;
            minPriceBound = chartTop + 1;
            maxPriceBound = h - 1;
            minVolumeBound = h + 1;
            maxVolumeBound = chartBottom;
        } else {
            // With fund flow, the height minus one legend row is split into 8 parts: 4 for price
            // and 2 for volume, and the fund band takes what remains below the legend row.
            // Example: chartTop 0, chartBottom 330 and textHeight 10 give h = 40, price 1..159,
            // volume 160..239 and fund 250..330.
            float h = (chartBottom - chartTop - textHeight) / 8.0f;
            if (mode != MODE_BOOK) {
                minPriceBound = chartTop + 1;
                maxPriceBound = chartTop + 4 * h - 1;
                minVolumeBound = maxPriceBound + 1;
                maxVolumeBound = minVolumeBound + 2 * h - 1;
            } else {
                // Book mode gives price 6 of the 8 parts and collapses volume to zero height.
                // drawContent's maxVolumeBound > minVolumeBound check then skips the volume frame.
                minPriceBound = chartTop + 1;
                maxPriceBound = chartTop + 6 * h - 1;
                minVolumeBound = maxPriceBound + 1;
                maxVolumeBound = minVolumeBound;
            }
            // The textHeight gap above fundTop holds the per-category legend that drawContent
            // writes at fundTop - 3.
            fundTop = (int)(maxVolumeBound + textHeight + 1);
            fundBottom = (int)chartBottom;
        }

    }

    @Override
    protected String formatTick(int val) {
        return String.valueOf(val / 100) + ':' + AppGlobal.padLeftZero(val % 100, 2);
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        int timeCount = minuteList.size();
        // A negative index means nothing is selected. That case and an index past the end (so also
        // an empty list) draw nothing.
        if (selectedIndex < 0 || selectedIndex >= timeCount) {
            return;
        }
        CMinute minute = minuteList.elementAt(selectedIndex);
        // indexToPrice yields the x position of the minute column, as its use for the vertical
        // line's x shows.
        float x = indexToPrice(selectedIndex);
        m_paint.setColor(AppGlobal.textColor);
        m_paint.setAntiAlias(false);
        canvas.drawLine(x, minPriceBound, x, maxPriceBound, m_paint);
        canvas.drawLine(x, minVolumeBound, x, maxVolumeBound, m_paint);
        canvas.drawLine(x, fundTop, x, fundBottom, m_paint);
        float left = minPrice;

        // Each tip item takes two text rows (label, then value), and the box height is m_Lines
        // times two ascents plus 6. The base count of 4 covers time, price, change and volume, a
        // nonzero long/short flag outside book mode adds 1 and fund flow adds 1.
        int m_Lines = 4;
        if (longShortFlag != 0 && mode != MODE_BOOK) m_Lines = 5;
        if (showFundFlow) {
            m_Lines++;
        }
        // The tip box is as wide as the price-label column (textBounds.left to the chart's left
        // edge minPrice) plus 24 pixels.
        float width = minPrice - textBounds.left + 24;
        // the tip box moves to the right side while the cursor is in the left half
        if (selectedIndex < 120) {
            // 120 is half of the 240 pointCount set in initBlockState; a different point count
            // would still split here at 120.
            left = textBounds.right - width - 1;
        } else {
            left = minPrice;
        }
        float top = minPriceBound + 1;

        int fontSize;

        if (mode == MODE_BOOK) fontSize = 12; else fontSize = 13;

        setTextSize(m_paint, fontSize);
        // XOR with 0x3F000000 flips the low six bits of the alpha byte only. Example: a color with
        // alpha 0xFF comes out with alpha 0xC0, so the fill is partly transparent.
        m_paint.setColor(AppGlobal.colorTipBackground ^ 0x3F000000);

        m_paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(left, top - 1, left + width, top - 1 + (-m_paint.ascent() * 2) * m_Lines + 6), 3, 3, m_paint);

        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setColor(AppGlobal.textColor ^ 0x3F000000);
        canvas.drawRoundRect(new RectF(left + 1, top, left + width - 1, top + (-m_paint.ascent() * 2) * m_Lines + 6), 3, 3, m_paint);
        // ascent is negative, so subtracting (ascent - 6) moves top down by one line height plus 6
        // to the first baseline.
        top = top - (m_paint.ascent() - 6);
        m_paint.setAntiAlias(true);
        setTextSize(m_paint, fontSize);
        AppGlobal.drawText(canvas, "时间", left + 2, top, Paint.Align.LEFT, AppGlobal.textColor, fontSize, m_paint);
        top = top - (m_paint.ascent() + 1);
        AppGlobal.drawText(canvas, formatTick(minute.m_sTime), left + width - 1, top, Paint.Align.RIGHT, AppGlobal.textColor, fontSize, m_paint);
        top = top - (m_paint.ascent() + 1);

        // Here cell.signed carries the font size, as it does everywhere this class draws a
        // QuoteCell. The type codes set below go to QuoteCell unchanged and choose how each value
        // is formatted.
        QuoteCell cell = new QuoteCell(m_paint);
        cell.signed = fontSize;
        cell.market = m_goods.m_nGoodsID;
        cell.base = m_goods.m_nClose;
        cell.type = 0;
        AppGlobal.drawText(canvas, "价格", left + 2, top, Paint.Align.LEFT, AppGlobal.textColor, fontSize, m_paint);
        top = top - m_paint.ascent() + 1;
        cell.value = minute.m_nPrice;
        cell.draw(canvas, left + width - 1, top, Paint.Align.RIGHT);

        top = top - (m_paint.ascent() + 1);
        AppGlobal.drawText(canvas, "涨跌", left + 2, top, Paint.Align.LEFT, AppGlobal.textColor, fontSize, m_paint);
        top = top - (m_paint.ascent() + 1);
        cell.type = 42;
        // The change in hundredths of a percent relative to the previous close. Example: base 1000
        // and price 1025 give 10000 * 25 / 1000 = 250. A base of 0 or less yields 0 rather than
        // dividing.
        if (cell.base > 0) cell.value = (int) (10000L * (minute.m_nPrice - cell.base) / cell.base); else cell.value = 0;
        cell.draw(canvas, left + width - 1, top, Paint.Align.RIGHT);

        top = top - (m_paint.ascent() + 1);
        AppGlobal.drawText(canvas, "成交", left + 2, top, Paint.Align.LEFT, AppGlobal.textColor, fontSize, m_paint);
        top = top - (m_paint.ascent() + 1);
        cell.type = 5;
        cell.value = (minute.m_lVolume);
        cell.draw(canvas, left + width - 1, top, Paint.Align.RIGHT);
        if (longShortFlag == 1 && mode != MODE_BOOK) {
            top = top - (m_paint.ascent() + 1);
            AppGlobal.drawText(canvas, "多空", left + 2, top, Paint.Align.LEFT, AppGlobal.textColor, fontSize, m_paint);
            top = top - (m_paint.ascent() + 1);
            cell.type = 1004;
            cell.value = minute.m_nStrong;
            cell.draw(canvas, left + width - 1, top, Paint.Align.RIGHT);
        }
        if (showFundFlow) {
            top = top - (m_paint.ascent() + 1);
            AppGlobal.drawText(canvas, "净流", left + 2, top, Paint.Align.LEFT, AppGlobal.textColor, fontSize, m_paint);
            top = top - (m_paint.ascent() + 1);
            cell.type = -105;
            cell.value = (minute.m_lAmtDiff);
            cell.draw(canvas, left + width - 1, top, Paint.Align.RIGHT);
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        calcPriceRange();
        m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        setTextSize(m_paint, 13);
        m_paint.setAlpha(255);
        QuoteCell cell = new QuoteCell(m_paint);
        cell.signed = 10;
        cell.market = m_goods.m_nGoodsID;
        cell.base = m_goods.m_nClose;
        float lineStartX, lineStartLa;
        float lineStartXs;
        if (mode == MODE_BOOK) {
            // book mode shifts the chart's left edge to make room for the labels
            minPrice -= 10;
            // lineStartXs is the right edge of the price labels, lineStartLa the left edge of the
            // fund legend and lineStartX the start of the horizontal grid lines.
            lineStartXs = minPrice - 1 - 10;
            lineStartLa = textBounds.left - 20;
            lineStartX = minPrice - 5;
        } else {
            lineStartXs = minPrice - 1;
            lineStartLa = textBounds.left;
            lineStartX = minPrice;
        }
        float lineEndX = textBounds.right;
        m_paint.setColor(frameColor);
        if (mode == MODE_BOOK) {
            m_paint.setColor(AppGlobal.colorBookGrid);
        }

        m_paint.setAntiAlias(false);
        m_paint.setStyle(Paint.Style.STROKE);
        if (mode != MODE_BOOK) {
            // Outside book mode a full rectangle frames the chart from minPrice to the right edge.
            // Book mode draws only the separate lines below.
            canvas.drawRect(new Rect((int) minPrice, textBounds.top, textBounds.right, textBounds.bottom), m_paint);
        }
        // These lines draw the price band's bottom edge, its right edge and a short stub along the
        // top edge that stops at the chart's left edge.
        canvas.drawLine(lineStartX, maxPriceBound + 1, lineEndX - 1, maxPriceBound + 1, m_paint);
        canvas.drawLine(lineEndX - 1, minPriceBound - 1, lineEndX - 1, maxPriceBound + 2, m_paint);
        canvas.drawLine(lineStartX, minPriceBound - 1, minPrice + 1, minPriceBound - 1, m_paint);
        // The volume frame is drawn only when the band has height. In book mode prepareDraw makes
        // it empty or zero, so the frame is skipped.
        if (maxVolumeBound > minVolumeBound) {
            canvas.drawLine(minPrice, minVolumeBound - 1, lineEndX - 1, minVolumeBound - 1, m_paint);//中部横线

            canvas.drawLine(minPrice, minVolumeBound, minPrice, maxVolumeBound, m_paint);//left--vertical
            if (mode != MODE_BOOK) {
                canvas.drawLine(lineEndX - 1, minVolumeBound, lineEndX - 1, maxVolumeBound, m_paint);//right--vertical
            }

        }

        m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        setTextSize(m_paint, 10);
        cell.type = 2;
        // Book mode and index goods draw the price ticks uncolored.
        if (mode == MODE_BOOK || CGoods.IsZS(m_goods.m_nGoodsID)) {
            cell.colored = false;
        }
        //最高价
        cell.value = priceTicks[0];
        // priceTicks runs from top (0) to bottom (4): 0 sits at the band top, 4 at its bottom, 2
        // in the middle and 1 and 3 at the quarter lines. Example: a band of 0..200 puts the ticks
        // at 0, 50, 100, 150 and 200.
        cell.draw(canvas, lineStartXs, minPriceBound - m_paint.ascent(), Paint.Align.RIGHT);
        //最低价
        cell.value = priceTicks[4];
        cell.draw(canvas, lineStartXs, maxPriceBound, Paint.Align.RIGHT);
        //中线
        float h4 = (minPriceBound + maxPriceBound) / 2;
        m_paint.setColor(gridColor);
        canvas.drawLine(lineStartX, h4, lineEndX - 1, h4, m_paint);
        cell.value = priceTicks[2];//中间价格
        cell.draw(canvas, lineStartXs, h4 - m_paint.ascent() / 2, Paint.Align.RIGHT);
        h4 = (minPriceBound * 3 + maxPriceBound) / 4;
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG, so the quarter labels are smoothed and the grid
        // lines drawn after setFlags(0) are not.
        m_paint.setFlags(1);
        cell.value = priceTicks[1];//1/4价格
        cell.draw(canvas, lineStartXs, h4 - m_paint.ascent() / 2, Paint.Align.RIGHT);
        m_paint.setFlags(0);
        m_paint.setColor(gridColor);
        if (mode == MODE_BOOK) {
            m_paint.setColor(AppGlobal.colorBookGrid);
        }
        if (mode == MODE_BOOK) canvas.drawLine(lineStartX, h4, lineEndX, h4, m_paint); else
            canvas.drawLine(minPrice, h4, lineEndX, h4, m_paint);
        h4 = (minPriceBound + maxPriceBound * 3) / 4;
        cell.value = priceTicks[3];//3/4价格
        m_paint.setFlags(1);
        cell.draw(canvas, lineStartXs, h4 - m_paint.ascent() / 2, Paint.Align.RIGHT);
        m_paint.setFlags(0);
        m_paint.setColor(gridColor);
        if (mode == MODE_BOOK) m_paint.setColor(AppGlobal.colorBookGrid);
        if (mode == MODE_BOOK) canvas.drawLine(lineStartX, h4, lineEndX, h4, m_paint);
        else
            canvas.drawLine(minPrice, h4, lineEndX, h4, m_paint);
        //均量--中线
        h4 = (maxPriceBound + textBounds.bottom) / 2;
        canvas.drawLine(minPrice, h4, lineEndX, h4, m_paint);
        m_paint.setColor(frameColor);
        m_paint.setFlags(0);
        m_paint.setColor(frameColor);
        if (mode == MODE_BOOK) {
            m_paint.setColor(AppGlobal.colorBookGrid);
        }

        if (showFundFlow && fundBottom > fundTop) {
            // The fund band gets a line at the top of the legend row, its top border, a midline
            // and a left edge.
            canvas.drawLine(lineStartLa, fundTop - textHeight, lineEndX, fundTop - textHeight, m_paint);
            canvas.drawLine(lineStartLa, fundTop, lineEndX - 1, fundTop, m_paint);//上边框

            h4 = (fundTop + fundBottom) / 2.0f;
            if (mode == MODE_BOOK)
                canvas.drawLine(lineStartX, h4, lineEndX, h4, m_paint);
            else
                canvas.drawLine(minPrice, h4, lineEndX, h4, m_paint);
            canvas.drawLine(minPrice, fundTop, minPrice, fundBottom, m_paint);//left--vertical
        }
        // Vertical grid lines sit at a quarter, half and three quarters of the chart width, from
        // minPrice to the right edge. Example: minPrice 40 and lineEndX 440 give x = 140, 240 and
        // 340. Each line spans the price and volume bands, and the fund band as well when shown.
        if (!hideVerticalGrid) {
            m_paint.setColor(gridColor);
            h4 = (minPrice + lineEndX) / 2;
            canvas.drawLine(h4, minPriceBound, h4, maxVolumeBound, m_paint);
            if (showFundFlow) canvas.drawLine(h4, fundTop, h4, fundBottom, m_paint);

            h4 = (minPrice * 3 + lineEndX) / 4;
            if (mode == MODE_BOOK) {
                canvas.drawLine(h4, minPriceBound, h4, maxVolumeBound, m_paint);
                if (showFundFlow) canvas.drawLine(h4, fundTop, h4, fundBottom, m_paint);
            } else {
                canvas.drawLine(h4, minPriceBound, h4, maxVolumeBound, m_paint);
                if (showFundFlow) {
                    if (mode == MODE_BOOK) {
                        canvas.drawLine(h4, fundTop, h4, fundBottom, m_paint);
                    } else {
                        canvas.drawLine(h4, fundTop, h4, fundBottom, m_paint);
                    }
                }
            }

            h4 = (minPrice + 3 * lineEndX) / 4;
            if (mode == MODE_BOOK) {
                canvas.drawLine(h4, minPriceBound, h4, maxVolumeBound, m_paint);
                if (showFundFlow) canvas.drawLine(h4, fundTop, h4, fundBottom, m_paint);
            } else {
                canvas.drawLine(h4, minPriceBound, h4, maxVolumeBound, m_paint);
                if (showFundFlow) {
                    if (mode == MODE_BOOK) {
                        canvas.drawLine(h4, fundTop, h4, fundBottom, m_paint);
                    } else {
                        canvas.drawLine(h4, fundTop, h4, fundBottom, m_paint);
                    }
                }
            }
        }
        // With orientation value 1 and a header, the header panel is drawn on top. With a header
        // in the other orientation the side panel is drawn, and with no header onNoData is called,
        // which is empty here.
        boolean header = this.getActivity().getScreenOrientation() == 1 && hasHeader;
        if (header) {
            drawTopInfoPanel(canvas);
        } else if (hasHeader) {
            drawSideInfoPanel(canvas);
        } else {
            this.onNoData();
        }


        int size = minuteList.size();
        // The fund legend uses the selected minute when the index is valid and the last minute
        // otherwise. Each of the four category entries advances textX by the value that drawText
        // returns, so the entries run on one line.
        if (showFundFlow && size > 0) {
            CMinute minute = null;
            if (selectedIndex >= 0 && selectedIndex < size) minute = minuteList.elementAt(selectedIndex);
            else minute = minuteList.elementAt(minuteList.size() - 1);
            {
                cell.signed = 13;
                cell.market = m_goods.m_nGoodsID;
                cell.base = m_goods.m_nClose;
                cell.type = 0;
                float textX = lineStartLa + 2;
                float textY = fundTop - 3;
                for (int i = 0; i < 4; i++) {
                    cell.type = -104;
                    cell.value = (minute.m_lAmtBY[i]);
                    String desc = "";
                    if (i == 0) desc = "超=";
                    else if (i == 1) desc = "大=";
                    else if (i == 2) desc = "中=";
                    else desc = "散=";
                    desc = desc + cell.getText() + "  ";
                    setTextSize(m_paint, 13);
                    textX += AppGlobal.drawText(canvas, desc, textX, textY, Paint.Align.LEFT, AppGlobal.colorFundKinds[i], -13, m_paint);

                }
            }
        }
        // Fund axis labels: amtByTicks[0] at the band top, [2] at the bottom, and [1] half a text
        // line below the middle.
        if (fundBottom > fundTop && showFundFlow) {
            cell.type = -104;
            cell.value = amtByTicks[0];
            cell.draw(canvas, lineStartXs, fundTop - m_paint.ascent(), Paint.Align.RIGHT);
            cell.value = amtByTicks[2];
            cell.draw(canvas, lineStartXs, fundBottom, Paint.Align.RIGHT);

            h4 = (fundTop + fundBottom + textHeight) / 2;
            cell.value = amtByTicks[1];
            cell.draw(canvas, lineStartXs, h4, Paint.Align.RIGHT);
        }

    }

    /**
     * Draws name, code, latest price, change and the quote rows into bounds. Columns are
     * placed at multiples of line0, a third of the header width.
     */
    protected void drawTopInfoPanel(Canvas canvas) {
        if (mode != MODE_BOOK) {
            m_nWidthLogo = 0;
            Rect page = bounds;
            // Places columns at multiples of line0: a value column from about 2.5 line0, then 4
            // line0 and 5.5 line0. Values are right-aligned at 5 line0 + 10 and 6.5 line0.
            float line0 = page.left + page.width() / 3.0f;
            float top = page.top + AppGlobal.topMargin;
            float nameRight = 80;
            QuoteCell cell = new QuoteCell(m_paint);
            float textY = 0, codeY = 0;
            if (m_goods != null) {
                setTextSize(m_paint, 21);
                float nameTop = top - m_paint.ascent();
                // ascent is negative, so this places the name a third of the header's leftover
                // height (header minus two ascents) below its first line. Example: header 90 and
                // ascent -20 give an offset of 50 / 3, about 16.7.
                textY = (headerHeight + 2 * m_paint.ascent()) / 3 + nameTop;
                m_paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(m_goods.m_strName, m_nWidthLogo + 10, textY, m_paint);
                float nameLeft = m_nWidthLogo + 20;
                nameRight = m_paint.measureText(m_goods.m_strName) + nameLeft;
                cell.market = m_goods.m_nGoodsID;
                cell.type = -2;
                cell.value = m_goods.m_nGoodsID;
                m_paint.setColor(AppGlobal.colorCode);
                setTextSize(m_paint, 17);
                // The code line sits one size-17 line below the name, plus the same
                // third-of-leftover spacing.
                codeY = textY - m_paint.ascent() + (headerHeight + 2 * m_paint.ascent()) / 3;
                cell.draw(canvas, m_nWidthLogo + 10, codeY, Paint.Align.LEFT);
            }
            float infoTop = this.bounds.top + AppGlobal.topMargin;
            // Spreads three value rows over the header height after removing three text heights
            // and the top margin. Example: height 90, ascent -15 and margin 0 give (90 - 45) / 3 =
            // 15.
            float rowSpace = (page.height() - -m_paint.ascent() * 3 - AppGlobal.topMargin) / 3;

            if (mode == MODE_BOOK) {
                setTextSize(m_paint, AppGlobal.fontHeight * 2);
                m_paint.setAntiAlias(true);
                m_paint.setTextAlign(Paint.Align.CENTER);
                m_paint.setColor(AppGlobal.colorBookLabel);
                m_paint.setTypeface(Typeface.DEFAULT_BOLD);
                if (m_goods.m_nGoodsID == 1) {
                    canvas.drawText("沪", line0 / 2, infoTop + rowSpace + page.height() / 2, m_paint);
                } else if (m_goods.m_nGoodsID == 1399001 || m_goods.m_nGoodsID == 399001) {
                    canvas.drawText("深", line0 / 2, infoTop + rowSpace + page.height() / 2, m_paint);
                }
            }
            m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            m_paint.setAntiAlias(true);
            setTextSize(m_paint, 13);

            // With fund flow there are four rows, so the spacing is worked out again for four.
            if (showFundFlow) {
                rowSpace = (page.height() - -m_paint.ascent() * 4 - AppGlobal.topMargin) / 4;
            }
            int size = minuteList.size();
            // Both branches below take the last minute, so the header shows the latest minute
            // whatever is selected.
            if (size > 0 && selectedIndex <= size) {
                CMinute minute = null;
                if (selectedIndex >= scrollOffset && selectedIndex < size)
                    minute = minuteList.elementAt(size - 1);
                else if (size > 0) minute = minuteList.elementAt(size - 1);

                cell.signed = 13;
                setTextSize(m_paint, cell.signed);
                cell.market = m_goods.m_nGoodsID;
                cell.type = 0;
                cell.base = m_goods.m_nClose;
                // A minute with a non-positive average price is swapped for a fresh CMinute and
                // base is set to 0, so the change-percent step below yields 0.
                if (minute.m_nAvePrice <= 0) {
                    minute = new CMinute();
                    cell.base = 0;
                }
                cell.type = 2;
                cell.value = minute.m_nPrice;
                cell.signed = 23;
                setTextSize(m_paint, cell.signed);
                Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
                m_paint.setTypeface(font);
                float priceHeight = -m_paint.ascent();
                if (mode != MODE_BOOK) {
                    cell.draw(canvas, nameRight, textY, Paint.Align.LEFT);
                } else {
                    cell.draw(canvas, line0 - 10, infoTop - m_paint.ascent(), Paint.Align.CENTER);
                }
                m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                cell.type = 41;
                cell.value = minute.m_nPrice - cell.base;
                cell.signed = 13;
                float changeWidth = 0;
                if (mode != MODE_BOOK) {
                    cell.draw(canvas, nameRight, codeY, Paint.Align.LEFT);
                    changeWidth = m_paint.measureText(cell.getText());
                } else {
                    cell.draw(canvas, line0 - 20, priceHeight + infoTop + textHeight + 5, Paint.Align.RIGHT);
                }
                cell.type = 42;
                if (cell.base > 0) {
                    if (minute.m_nPrice - cell.base > 0) {
                        // Rounds the change to hundredths of a percent: the value is scaled up
                        // tenfold, 5 is added away from zero, then it is divided by 10. Example:
                        // base 1000 and price 1025 give 2500, then 2505 / 10 = 250. A price equal
                        // to base gives 0.
                        cell.value = (int) (100000L * (minute.m_nPrice - cell.base) / cell.base + 5L) / 10;
                    } else if (minute.m_nPrice - cell.base < 0) {
                        cell.value = (int) (100000L * (minute.m_nPrice - cell.base) / cell.base - 5L) / 10;
                    } else {
                        cell.value = (int) (10000L * (minute.m_nPrice - cell.base) / cell.base);
                    }
                } else {
                    cell.value = 0;
                }

                if (mode != MODE_BOOK) {
                    cell.draw(canvas, changeWidth + nameRight + 10, codeY, Paint.Align.LEFT);
                } else
                    cell.draw(canvas, line0 - 10, infoTop + priceHeight + textHeight + 5, Paint.Align.LEFT);

                float part;
                if (mode != MODE_BOOK) {
                    // Outside book mode the volume, total and turnover rows start at 2.5 line0,
                    // with values at 3 line0.
                    part = 2 * line0 + line0 / 2;
                } else {
                    part = 5 * line0 / 4 - 10;
                }

                float bottom = infoTop - m_paint.ascent();
                if (mode == MODE_BOOK) {
                    bottom = infoTop - m_paint.ascent() + rowSpace;
                }
                cell.type = 5;
                cell.value = minute.m_lVolume;
                AppGlobal.drawText(canvas, "成交: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                if (mode != MODE_BOOK) {
                    cell.draw(canvas, 3 * line0, bottom, Paint.Align.LEFT);
                } else
                    cell.draw(canvas, line0, bottom, Paint.Align.RIGHT);

                bottom = bottom - m_paint.ascent() + rowSpace;
                cell.type = 5;
                AppGlobal.drawText(canvas, "总手: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                cell.value = (m_goods.m_xVolume.longValue());
                if (mode != MODE_BOOK) {
                    cell.draw(canvas, 3 * line0, bottom, Paint.Align.LEFT);
                } else {
                    cell.draw(canvas, 3 * line0, bottom, Paint.Align.RIGHT);
                }
                bottom = bottom - m_paint.ascent() + rowSpace;
                cell.type = 91;
                AppGlobal.drawText(canvas, "换手: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                cell.value = m_goods.GetValue(cell.type);
                if (mode != MODE_BOOK) {
                    cell.draw(canvas, 3 * line0, bottom, Paint.Align.LEFT);
                } else {
                    cell.draw(canvas, 3 * line0, bottom, Paint.Align.RIGHT);
                }
                if (showFundFlow) {
                    bottom = bottom - m_paint.ascent() + rowSpace;
                    AppGlobal.drawText(canvas, "资金净流:", part, bottom, Paint.Align.LEFT, AppGlobal.colorFundLabel, -1, m_paint);
                    cell.type = -105;
                    cell.value = (minute.m_lAmtDiff);
                    cell.draw(canvas, 3 * line0 + line0 / 2, bottom, Paint.Align.LEFT);
                    AppGlobal.drawText(canvas, "时间: ", line0 / 2 + 5 * line0, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    // m_nTime / 10000 gives the hour and the remaining four digits / 100 give the
                    // minute. Example: 143025 gives 14 and 30.
                    AppGlobal.drawText(canvas, String.valueOf(m_goods.m_nTime / 10000) + ':' + AppGlobal.padLeftZero(m_goods.m_nTime % 10000 / 100, 2), line0 / 2 + 6 * line0, bottom, Paint.Align.RIGHT, AppGlobal.textColor, -1, m_paint);
                }
                if (mode != MODE_BOOK) {
                    part = line0 * 4;
                    bottom = infoTop - m_paint.ascent();
                    cell.type = 39;
                    AppGlobal.drawText(canvas, "均价: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.value = (minute.m_nAvePrice);
                    cell.draw(canvas, 5 * line0 + 10, bottom, Paint.Align.RIGHT);

                    bottom = bottom - m_paint.ascent() + rowSpace;
                    AppGlobal.drawText(canvas, "金额: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.type = 6;
                    cell.value = m_goods.GetValue(cell.type);
                    cell.draw(canvas, 5 * line0 + 10, bottom, Paint.Align.RIGHT);

                    bottom = bottom - m_paint.ascent() + rowSpace;
                    AppGlobal.drawText(canvas, "昨收: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.type = 0;
                    cell.value = m_goods.GetValue(cell.type);
                    cell.draw(canvas, 5 * line0 + 10, bottom, Paint.Align.RIGHT);
                }
                if (mode != MODE_BOOK) {
                    part = 5 * line0 + line0 / 2;
                    bottom = infoTop - m_paint.ascent();
                    cell.type = 1;
                    AppGlobal.drawText(canvas, "开盘: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.value = m_goods.GetValue(cell.type);
                    cell.draw(canvas, 6 * line0 + line0 / 2, bottom, Paint.Align.RIGHT);

                    bottom = bottom - m_paint.ascent() + rowSpace;
                    cell.type = 3;
                    AppGlobal.drawText(canvas, "最高: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.value = m_goods.GetValue(cell.type);
                    cell.draw(canvas, 6 * line0 + line0 / 2, bottom, Paint.Align.RIGHT);

                    bottom = bottom - m_paint.ascent() + rowSpace;
                    cell.type = 4;
                    AppGlobal.drawText(canvas, "最低: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.value = m_goods.GetValue(cell.type);
                    cell.draw(canvas, 6 * line0 + line0 / 2, bottom, Paint.Align.RIGHT);
                }
            }
        } else {
            // Book-mode header. line0 is an int here, so each position derived from it is rounded
            // down.
            m_nWidthLogo = 0;
            Rect page = bounds;
            int line0 = page.left + page.width() / 3;
            float top = page.top + AppGlobal.topMargin;
            float rowSpace = (page.height() - -m_paint.ascent() * 3 - AppGlobal.topMargin) / 4;
            // Only for the goods ids listed here is a one-character market label drawn, centered
            // in the first third.
            if (mode == MODE_BOOK) {
                setTextSize(m_paint, AppGlobal.fontHeight * 2);
                m_paint.setAntiAlias(true);
                m_paint.setTextAlign(Paint.Align.CENTER);
                m_paint.setColor(AppGlobal.colorBookLabel);
                m_paint.setTypeface(Typeface.DEFAULT_BOLD);
                if (m_goods.m_nGoodsID == 1) {
                    canvas.drawText("沪", line0 / 2, top + rowSpace + page.height() / 2, m_paint);
                } else if (m_goods.m_nGoodsID == 1399001 || m_goods.m_nGoodsID == 399001) {
                    canvas.drawText("深", line0 / 2, top + rowSpace + page.height() / 2, m_paint);
                }
            }

            m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            m_paint.setAntiAlias(true);

            setTextSize(m_paint, 13);
            if (showFundFlow) {
                rowSpace = (page.height() - -m_paint.ascent() * 3 - AppGlobal.topMargin) / 4;
            }
            int size = minuteList.size();
            if (size > 0 && selectedIndex <= size) {
                CMinute minute = null;
                if (selectedIndex >= scrollOffset && selectedIndex < size)
                    minute = minuteList.elementAt(size - 1);
                else if (size > 0) minute = minuteList.elementAt(size - 1);
                {
                    QuoteCell cell = new QuoteCell(m_paint);
                    cell.signed = 13;
                    setTextSize(m_paint, cell.signed);
                    cell.market = m_goods.m_nGoodsID;
                    cell.type = 0;
                    cell.base = m_goods.m_nClose;
                    if (minute.m_nAvePrice <= 0) {
                        minute = new CMinute();
                        cell.base = 0;
                    }
                    cell.type = 2;
                    cell.value = minute.m_nPrice;
                    // The price is drawn three points smaller than the doubled font height.
                    cell.signed = AppGlobal.fontHeight * 2 - 3;

                    setTextSize(m_paint, cell.signed);
                    Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
                    m_paint.setTypeface(font);
                    float priceHeight = -m_paint.ascent();

                    if (mode != MODE_BOOK) {
                        cell.draw(canvas, line0 / 2 + 10, top - m_paint.ascent(), Paint.Align.CENTER);
                    } else {
                        cell.draw(canvas, line0 / 2 + line0 - 10, top - m_paint.ascent(), Paint.Align.CENTER);
                    }


                    m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    cell.type = 41;
                    cell.value = minute.m_nPrice - cell.base;
                    cell.signed = 13;

                    if (mode != MODE_BOOK) {
                        cell.draw(canvas, line0 / 2 - 5, priceHeight + top + textHeight + 5, Paint.Align.RIGHT);
                    } else {
                        cell.draw(canvas, line0 / 2 + line0 - 20, priceHeight + top + textHeight + 5, Paint.Align.RIGHT);
                    }
                    cell.type = 42;
                    if (cell.base > 0) {
                        if (minute.m_nPrice - cell.base > 0) {
                            cell.value = (int) (100000L * (minute.m_nPrice - cell.base) / cell.base + 5L) / 10;
                        } else if (minute.m_nPrice - cell.base < 0) {
                            cell.value = (int) (100000L * (minute.m_nPrice - cell.base) / cell.base - 5L) / 10;
                        } else {
                            cell.value = (int) (10000L * (minute.m_nPrice - cell.base) / cell.base);
                        }
                    } else {
                        cell.value = 0;
                    }

                    if (mode != MODE_BOOK) {
                        cell.draw(canvas, line0 / 2 + 5, priceHeight + top + textHeight + 5, Paint.Align.LEFT);
                    } else
                        cell.draw(canvas, line0 / 2 + line0 - 10, priceHeight + top + textHeight + 5, Paint.Align.LEFT);

                    float part;
                    if (mode != MODE_BOOK) {
                        // Integer arithmetic: line0 100 gives 125, and line0 101 gives 505 / 4 =
                        // 126.
                        part = line0 * 5 / 4;
                    } else {
                        part = line0 * 5 / 4 + line0 - 10;
                    }

                    float bottom = top - m_paint.ascent();

                    if (mode == MODE_BOOK) {
                        bottom = top - m_paint.ascent() + rowSpace;
                    }

                    cell.type = 5;
                    cell.value = minute.m_lVolume;
                    AppGlobal.drawText(canvas, "成交: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    if (mode != MODE_BOOK) {
                        cell.draw(canvas, line0 * 2 + 10, bottom, Paint.Align.RIGHT);
                    } else
                        cell.draw(canvas, line0 * 3, bottom, Paint.Align.RIGHT);

                    bottom = bottom - m_paint.ascent() + rowSpace;
                    cell.type = 5;
                    AppGlobal.drawText(canvas, "总手: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.value = (m_goods.m_xVolume.longValue());
                    if (mode != MODE_BOOK) {
                        cell.draw(canvas, line0 * 2 + 10, bottom, Paint.Align.RIGHT);
                    } else {
                        cell.draw(canvas, line0 * 3, bottom, Paint.Align.RIGHT);
                    }

                    if (showFundFlow) {
                        bottom = bottom - m_paint.ascent() + rowSpace;
                        AppGlobal.drawText(canvas, "资金净流:", part, bottom, Paint.Align.LEFT, AppGlobal.colorFundLabel, -1, m_paint);
                        cell.type = -105;
                        cell.value = (minute.m_lAmtDiff);
                        cell.draw(canvas, line0 * 2, bottom, Paint.Align.LEFT);

                    }
                    if (mode != 1) {
                        part = line0 * 2 + line0 / 4 + 10;
                        bottom = top - m_paint.ascent();
                        cell.type = 39;
                        AppGlobal.drawText(canvas, "均: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                        cell.value = (minute.m_nAvePrice);
                        cell.draw(canvas, line0 * 3, bottom, Paint.Align.RIGHT);

                        bottom = bottom - m_paint.ascent() + rowSpace;
                        AppGlobal.drawText(canvas, "时: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                        // The % 10000 keeps the last four digits as hhmm before formatTick splits
                        // them.
                        AppGlobal.drawText(canvas, formatTick(minute.m_sTime % 10000), line0 * 3, bottom, Paint.Align.RIGHT, AppGlobal.textColor, -1, m_paint);
                    }

                }
            }
        }
    }

    /**
     * Draws the quote panel used when there is a header but the top layout is not chosen. Outside
     * book mode it lays out the name, code, price, change and three value columns like
     * drawTopInfoPanel, but at size 22 with line0 a 4.5th of the width. In book mode it stacks,
     * down the center of bounds, the market label, the price, change and percent, then volume,
     * total and optional fund rows, each with its label right-aligned at the center and its value
     * left-aligned after it.
     */
    protected void drawSideInfoPanel(Canvas canvas) {
        if (mode != MODE_BOOK) {
            m_nWidthLogo = 0;
            Rect page = bounds;
            // Example: left 0 and width 450 give line0 100, so value columns fall at 300, 510 and
            // 650.
            float line0 = page.left + page.width() / 4.5f;
            if (mode == MODE_BOOK) {
                line0 = page.left + page.width() / 2;
            }

            float top = page.top + AppGlobal.topMargin;
            float nameRight = 80;
            QuoteCell cell = new QuoteCell(m_paint);
            float textY = 0, codeY = 0;
            if (m_goods != null) {
                setTextSize(m_paint, 22);
                float nameTop = top - m_paint.ascent();
                textY = (headerHeight + 2 * m_paint.ascent()) / 3 + nameTop;

                m_paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(m_goods.m_strName, m_nWidthLogo + 10, textY, m_paint);
                float nameLeft = m_nWidthLogo + 20;
                nameRight = m_paint.measureText(m_goods.m_strName) + nameLeft;
                cell.market = m_goods.m_nGoodsID;
                cell.type = -2;
                cell.value = m_goods.m_nGoodsID;
                m_paint.setColor(AppGlobal.colorCode);
                // The code line is placed with the size-22 metrics still on the paint.
                codeY = textY - m_paint.ascent() + (headerHeight + 2 * m_paint.ascent()) / 3;
                cell.draw(canvas, m_nWidthLogo + 10, codeY, Paint.Align.LEFT);
            }

            float infoTop = this.bounds.top + AppGlobal.topMargin;
            // Four rows share the header height after removing four text heights and the top
            // margin.
            float rowSpace = (page.height() - -m_paint.ascent() * 4 - AppGlobal.topMargin) / 4;


            if (mode == MODE_BOOK) {
                setTextSize(m_paint, AppGlobal.fontHeight * 2);
                m_paint.setAntiAlias(true);
                m_paint.setTextAlign(Paint.Align.CENTER);
                m_paint.setColor(AppGlobal.colorBookLabel);
                m_paint.setTypeface(Typeface.DEFAULT_BOLD);
                if (m_goods.m_nGoodsID == 1) {
                    canvas.drawText("沪", line0 / 2, infoTop + rowSpace + page.height() / 2, m_paint);
                } else if (m_goods.m_nGoodsID == 1399001 || m_goods.m_nGoodsID == 399001) {
                    canvas.drawText("深", line0 / 2, infoTop + rowSpace + page.height() / 2, m_paint);
                }
            }
            m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            m_paint.setAntiAlias(true);

            setTextSize(m_paint, 13);

            if (showFundFlow) {
                rowSpace = (page.height() - -m_paint.ascent() * 4 - AppGlobal.topMargin) / 4;
            }
            int size = minuteList.size();
            if (size > 0 && selectedIndex <= size) {
                CMinute minute = null;
                if (selectedIndex >= scrollOffset && selectedIndex < size)
                    minute = minuteList.elementAt(size - 1);
                else if (size > 0) minute = minuteList.elementAt(size - 1);

                cell.signed = 13;
                setTextSize(m_paint, cell.signed);
                cell.market = m_goods.m_nGoodsID;
                cell.type = 0;
                cell.base = m_goods.m_nClose;
                if (minute.m_nAvePrice <= 0) {
                    minute = new CMinute();
                    cell.base = 0;
                }
                cell.type = 2;
                cell.value = minute.m_nPrice;
                cell.signed = 23;
                setTextSize(m_paint, cell.signed);
                Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
                m_paint.setTypeface(font);
                float priceHeight = -m_paint.ascent();
                if (mode != MODE_BOOK) {
                    cell.draw(canvas, nameRight, textY, Paint.Align.LEFT);
                } else {
                    cell.draw(canvas, line0 - 10, infoTop - m_paint.ascent(), Paint.Align.CENTER);
                }


                m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                cell.type = 41;
                cell.value = minute.m_nPrice - cell.base;
                cell.signed = 13;
                float changeWidth = 0;

                if (mode != MODE_BOOK) {
                    cell.draw(canvas, nameRight, codeY, Paint.Align.LEFT);
                    changeWidth = m_paint.measureText(cell.getText());
                } else {
                    cell.draw(canvas, line0 - 20, priceHeight + infoTop + textHeight + 5, Paint.Align.RIGHT);
                }
                cell.type = 42;
                if (cell.base > 0) {
                    if (minute.m_nPrice - cell.base > 0) {
                        cell.value = (int) (100000L * (minute.m_nPrice - cell.base) / cell.base + 5L) / 10;
                    } else if (minute.m_nPrice - cell.base < 0) {
                        cell.value = (int) (100000L * (minute.m_nPrice - cell.base) / cell.base - 5L) / 10;
                    } else {
                        cell.value = (int) (10000L * (minute.m_nPrice - cell.base) / cell.base);
                    }
                } else {
                    cell.value = 0;
                }

                if (mode != MODE_BOOK) {
                    cell.draw(canvas, changeWidth + nameRight + 10, codeY, Paint.Align.LEFT);
                } else
                    cell.draw(canvas, line0 - 10, infoTop + priceHeight + textHeight + 5, Paint.Align.LEFT);

                float part;
                if (mode != MODE_BOOK) {
                    part = 2 * line0 + line0 / 2;
                } else {
                    part = 5 * line0 / 4 - 10;
                }

                float bottom = infoTop - m_paint.ascent();
                if (mode == MODE_BOOK) {
                    bottom = infoTop - m_paint.ascent() + rowSpace;
                }
                cell.type = 5;
                cell.value = minute.m_lVolume;
                AppGlobal.drawText(canvas, "成交: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                if (mode != MODE_BOOK) {
                    cell.draw(canvas, 3 * line0, bottom, Paint.Align.LEFT);
                } else
                    cell.draw(canvas, line0, bottom, Paint.Align.RIGHT);

                bottom = bottom - m_paint.ascent() + rowSpace;
                cell.type = 5;
                AppGlobal.drawText(canvas, "总手: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                cell.value = (m_goods.m_xVolume.longValue());
                if (mode != MODE_BOOK) {
                    cell.draw(canvas, 3 * line0, bottom, Paint.Align.LEFT);
                } else {
                    cell.draw(canvas, 3 * line0, bottom, Paint.Align.RIGHT);
                }
                bottom = bottom - m_paint.ascent() + rowSpace;
                cell.type = 91;
                AppGlobal.drawText(canvas, "换手: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                cell.value = m_goods.GetValue(cell.type);
                if (mode != MODE_BOOK) {
                    cell.draw(canvas, 3 * line0, bottom, Paint.Align.LEFT);
                } else {
                    cell.draw(canvas, 3 * line0, bottom, Paint.Align.RIGHT);
                }
                if (showFundFlow) {
                    bottom = bottom - m_paint.ascent() + rowSpace;
                    AppGlobal.drawText(canvas, "资金净流:", part, bottom, Paint.Align.LEFT, AppGlobal.colorFundLabel, -1, m_paint);
                    cell.type = -105;
                    cell.value = (minute.m_lAmtDiff);
                    cell.draw(canvas, 3 * line0 + line0 / 2, bottom, Paint.Align.LEFT);
                    // The fund row ends with the current time, taken from m_nTime in the same
                    // hour/minute split as the top panel.
                    AppGlobal.drawText(canvas, "时间: ", 5 * line0 + line0 / 2 - 10, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    AppGlobal.drawText(canvas, String.valueOf(m_goods.m_nTime / 10000) + ':' + AppGlobal.padLeftZero(m_goods.m_nTime % 10000 / 100, 2), line0 / 2 + 6 * line0, bottom, Paint.Align.RIGHT, AppGlobal.textColor, -1, m_paint);
                }
                if (mode != MODE_BOOK) {
                    part = line0 * 4;
                    bottom = infoTop - m_paint.ascent();
                    cell.type = 39;
                    AppGlobal.drawText(canvas, "均价: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.value = (minute.m_nAvePrice);
                    cell.draw(canvas, 5 * line0 + 10, bottom, Paint.Align.RIGHT);

                    bottom = bottom - m_paint.ascent() + rowSpace;
                    AppGlobal.drawText(canvas, "金额: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.type = 6;
                    cell.value = m_goods.GetValue(cell.type);
                    cell.draw(canvas, 5 * line0 + 10, bottom, Paint.Align.RIGHT);

                    bottom = bottom - m_paint.ascent() + rowSpace;
                    AppGlobal.drawText(canvas, "昨收: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.type = 0;
                    cell.value = m_goods.GetValue(cell.type);
                    cell.draw(canvas, 5 * line0 + 10, bottom, Paint.Align.RIGHT);

                }

                if (mode != MODE_BOOK) {
                    part = 5 * line0 + line0 / 2 - 10;
                    bottom = infoTop - m_paint.ascent();
                    cell.type = 1;
                    AppGlobal.drawText(canvas, "开盘: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.value = m_goods.GetValue(cell.type);
                    cell.draw(canvas, 6 * line0 + line0 / 2, bottom, Paint.Align.RIGHT);

                    bottom = bottom - m_paint.ascent() + rowSpace;
                    cell.type = 3;
                    AppGlobal.drawText(canvas, "最高: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.value = m_goods.GetValue(cell.type);
                    cell.draw(canvas, 6 * line0 + line0 / 2, bottom, Paint.Align.RIGHT);

                    bottom = bottom - m_paint.ascent() + rowSpace;
                    cell.type = 4;
                    AppGlobal.drawText(canvas, "最低: ", part, bottom, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    cell.value = m_goods.GetValue(cell.type);
                    cell.draw(canvas, 6 * line0 + line0 / 2, bottom, Paint.Align.RIGHT);
                }
            }
        } else {
            // Book-mode stacked panel.
            m_paint.setAntiAlias(true);
            setTextSize(m_paint, 13);
            Rect page = bounds;
            float top = page.top + AppGlobal.topMargin;


            if (mode == MODE_BOOK) {
                setTextSize(m_paint, AppGlobal.fontHeight * 2);
                m_paint.setAntiAlias(true);
                m_paint.setTextAlign(Paint.Align.CENTER);
                m_paint.setColor(AppGlobal.colorBookLabel);
                m_paint.setTypeface(Typeface.DEFAULT_BOLD);
                if (m_goods.m_nGoodsID == 1) {
                    canvas.drawText("沪", page.left + page.width() / 2, top - m_paint.ascent(), m_paint);
                } else if (m_goods.m_nGoodsID == 1399001 || m_goods.m_nGoodsID == 399001) {
                    canvas.drawText("深", page.left + page.width() / 2, top - m_paint.ascent(), m_paint);
                }
                // The following rows start 10 pixels below the market label.
                top = top - m_paint.ascent() + 10;
            }

            m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            m_paint.setAntiAlias(true);

            setTextSize(m_paint, AppGlobal.fontHeight);
            int size = minuteList.size();
            if (size > 0 && selectedIndex <= size) {
                CMinute minute = null;
                if (selectedIndex >= scrollOffset && selectedIndex < size)
                    minute = minuteList.elementAt(size - 1);
                else if (size > 0) minute = minuteList.elementAt(size - 1);
                QuoteCell cell = new QuoteCell(m_paint);
                setTextSize(m_paint, cell.signed);
                cell.market = m_goods.m_nGoodsID;
                cell.type = 0;
                cell.base = m_goods.m_nClose;
                if (minute.m_nAvePrice <= 0) {
                    minute = new CMinute();
                    cell.base = 0;
                }
                if (mode != MODE_BOOK && m_goods != null) {

                    float bottom = top - m_paint.ascent();
                    m_paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(m_goods.m_strName, m_nWidthLogo + m_paint.measureText(m_goods.m_strName), bottom, m_paint);

                    cell.market = m_goods.m_nGoodsID;
                    cell.type = -2;
                    cell.value = m_goods.m_nGoodsID;
                    cell.draw(canvas, m_nWidthLogo, 0, Paint.Align.LEFT);
                    m_paint.setTextAlign(Paint.Align.LEFT);
                    m_paint.setColor(AppGlobal.colorCode);
                    canvas.drawText(cell.getText(), m_nWidthLogo + m_paint.measureText(m_goods.m_strName), bottom, m_paint);
                    top = 10 + bottom;
                }
                cell.signed = 13;
                cell.type = 2;
                cell.value = minute.m_nPrice;
                cell.signed = 23;
                setTextSize(m_paint, cell.signed);
                Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
                m_paint.setTypeface(font);
                float priceHeight = -m_paint.ascent();
                cell.draw(canvas, page.left + page.width() / 2, top - m_paint.ascent(), Paint.Align.CENTER);

                cell.signed = 13;
                setTextSize(m_paint, cell.signed);

                cell.market = m_goods.m_nGoodsID;
                cell.type = 0;
                cell.base = m_goods.m_nClose;

                // Splits the height left after the price line among five text rows and six gaps,
                // or six rows and seven gaps with fund flow. Example: height 300, priceHeight 30,
                // ascent -15 and margin 0 give (300 - 30 - 75) / 6 = 32.5.
                float lineStep = (page.height() - priceHeight - -m_paint.ascent() * 5 - AppGlobal.topMargin) / 6;
                if (showFundFlow) {
                    lineStep = (page.height() - priceHeight - -m_paint.ascent() * 6 - AppGlobal.topMargin) / 7;
                }
                // Baseline of the change row, one gap below the big price.
                float lineStartY = priceHeight + top + lineStep - m_paint.ascent();

                m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                cell.type = 41;
                cell.value = minute.m_nPrice - cell.base;
                cell.signed = 13;
                cell.draw(canvas, page.left + page.width() / 2 - 10, lineStartY, Paint.Align.RIGHT);

                cell.type = 42;
                if (cell.base > 0) {
                    if (minute.m_nPrice - cell.base > 0) {
                        cell.value = (int) (100000L * (minute.m_nPrice - cell.base) / cell.base + 5L) / 10;
                    } else if (minute.m_nPrice - cell.base < 0) {
                        cell.value = (int) (100000L * (minute.m_nPrice - cell.base) / cell.base - 5L) / 10;
                    } else {
                        cell.value = (int) (10000L * (minute.m_nPrice - cell.base) / cell.base);
                    }
                } else {
                    cell.value = 0;
                }

                cell.draw(canvas, page.left + page.width() / 2 + 5, lineStartY, Paint.Align.LEFT);
                // Mode values 0, 1 and 2 are the three mode constants, so the rows are drawn in
                // every mode.
                if (mode == 0 || mode == 1 || mode == 2) {
                    // labels are right-aligned at labelX, values start just after it
                    float labelX = page.left + page.width() / 2 - 10;

                    lineStartY = lineStartY - m_paint.ascent() + lineStep;
                    cell.type = 5;
                    cell.value = minute.m_lVolume;
                    AppGlobal.drawText(canvas, "成交:", labelX, lineStartY, Paint.Align.RIGHT, AppGlobal.textColor, -1, m_paint);
                    cell.draw(canvas, 5 + labelX, lineStartY, Paint.Align.LEFT);


                    lineStartY = lineStartY - m_paint.ascent() + lineStep;
                    cell.type = 5;
                    AppGlobal.drawText(canvas, "总手:", labelX, lineStartY, Paint.Align.RIGHT, AppGlobal.textColor, -1, m_paint);
                    cell.value = (m_goods.m_xVolume.longValue());
                    cell.draw(canvas, 5 + labelX, lineStartY, Paint.Align.LEFT);

                    if (mode != MODE_BOOK) {
                        float aveY = lineStartY - m_paint.ascent() + lineStep;
                        cell.type = 39;
                        AppGlobal.drawText(canvas, "均价:", labelX, aveY, Paint.Align.RIGHT, AppGlobal.textColor, -1, m_paint);
                        cell.value = (minute.m_nAvePrice);
                        cell.draw(canvas, 5 + labelX, aveY, Paint.Align.LEFT);

                        lineStartY = aveY - m_paint.ascent() + lineStep;
                        AppGlobal.drawText(canvas, "时间:", labelX, lineStartY, Paint.Align.RIGHT, AppGlobal.textColor, -1, m_paint);
                        AppGlobal.drawText(canvas, formatTick(minute.m_sTime % 10000), labelX + 5, lineStartY, Paint.Align.LEFT, AppGlobal.textColor, -1, m_paint);
                    }
                    // The fund row follows the last row drawn above it.
                    if (showFundFlow) {
                        float fundY = lineStartY - m_paint.ascent() + lineStep;
                        AppGlobal.drawText(canvas, "净流:", labelX, fundY, Paint.Align.RIGHT, AppGlobal.colorFundLabel, -1, m_paint);
                        cell.type = -105;
                        cell.value = (minute.m_lAmtDiff);
                        cell.draw(canvas, 5 + labelX, fundY, Paint.Align.LEFT);
                    }
                }
            }
        }


    }

    /**
     * Builds a clamped red-green-blue LinearGradient running from the origin to a point the price
     * band's height further down.
     */
    protected Shader createGradient(int[] colors, float[] positions) {
        return new LinearGradient(0, 0, 1, maxPriceBound - minPriceBound,
                new int[]{Color.RED, Color.GREEN, Color.BLUE},
                null, Shader.TileMode.CLAMP);
    }

    @Override
    protected void OnDraw(Canvas canvas) {
        super.OnDraw(canvas);
        m_paint.setStyle(Paint.Style.STROKE);
        // The last* values hold the previous minute's y so that each minute draws a segment from
        // there. yBY holds the previous y of each of the four fund categories.
        float lastX = 0, lastPriceY = 0, lastCurveX = 0, lastAveY = 0, lastAmtY = 0, baseYAmt, yBY[] = new float[4];
        int lastPrice = 0, base;
        baseYAmt = maxPriceBound;
        // The book-mode gradient starts at the top price tick, or at maxPriceBound when there are no
        // ticks.
        if (priceTicks.length > 0) baseYAmt = indexToScaledPrice(priceTicks[0]);

        int size = minuteList.size();
        m_paint.setAntiAlias(false);
        Paint amtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        amtPaint.setStrokeWidth(2.5f);
        for (int i = 0; i < size; i++) {
            if (m_goods == null || m_goods.m_nPrice < 0)
                break;
            float x = indexToPrice(i);
            // The first minute starts its segments at its own x, so it draws no line back to the
            // previous frame.
            if (i == 0) {
                lastX = x;
            }
            CMinute minute = minuteList.elementAt(i);
            //均线
            float yAverage;
            if (mode != MODE_BOOK) {
                m_paint.setColor(colorYellow);
                yAverage = indexToScaledPrice(minute.m_nAvePrice);
                if (i == 0) lastAveY = yAverage;
                canvas.drawLine(lastX, lastAveY, x, yAverage, m_paint);
            } else {
                // Book mode draws no average line, so yAverage just carries the previous value
                // forward.
                yAverage = lastAveY;
            }

            //曲线
            m_paint.setColor(AppGlobal.colorPrice);
            float y = indexToScaledPrice(minute.m_nPrice);
            if (mode != MODE_BOOK) {
                // The segment is drawn with anti-aliasing off, in colorBlue.
                Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                curvePaint.setAntiAlias(true);
                curvePaint.setColor(colorBlue);
                curvePaint.setAntiAlias(false);

                if (i == 0) {
                    lastCurveX = x;
                    lastPriceY = y;
                }
                canvas.drawLine(lastCurveX, lastPriceY, x, y, curvePaint);
                curvePaint.setAntiAlias(true);
                lastCurveX = x;
                lastPriceY = y;
            }
            if (mode == MODE_BOOK) {
                float points[] = {0, 0, 0, 0, 0, 0, 0, 0};
                // Fills from this minute's price y down to chartBottom. The gradient runs from
                // baseYAmt to maxPriceBound using the color list given here.
                int[] colors = {-369072755, -369072755, -369072755, -2013182866, 124921941};

                drawGradientRect(canvas, new Paint(), lastX, y, x, chartBottom, points, colors, null, baseYAmt, maxPriceBound);
            }

            //量柱
            if (minute.m_lVolume > 0 && mode != MODE_BOOK) {
                // Bar color compares with the previous minute's price, or with the middle price
                // tick for the first minute. Example: 1010 after 1005 uses riseColor, and 1000
                // after 1005 uses fallColor.
                base = i == 0 ? priceTicks[2] : lastPrice;
                if (minute.m_nPrice >= base) m_paint.setColor(AppGlobal.riseColor);
                else m_paint.setColor(AppGlobal.fallColor);
                y = volumeToY(minute.m_lVolume);
                canvas.drawLine(x, maxVolumeBound, x, y, m_paint);
            }
            lastPrice = minute.m_nPrice;

            //增仓
            if (showFundFlow) {
                amtPaint.setColor(AppGlobal.colorFundLine);
                float yAmt = amountToY(minute.m_lAmtDiff);
                // The net amount line uses a separate 2.5-pixel anti-aliased paint. The first
                // minute starts from its own y.
                canvas.drawLine(lastX, i == 0 ? yAmt : lastAmtY, x, yAmt, amtPaint);
                //分项
                for (int j = 0; j < 4; j++) {
                    m_paint.setColor(AppGlobal.colorFundKinds[j]);
                    // Each category is scaled by diffToY against amtByTicks[0] and joined to that
                    // category's previous y.
                    float yKind = diffToY(minute.m_lAmtBY[j]);
                    if (i == 0) {
                        yBY[j] = yKind;
                    }
                    canvas.drawLine(lastX, yBY[j], x, yKind, m_paint);
                    yBY[j] = yKind;
                }
                lastAmtY = yAmt;
            }

            if (mode == MODE_BOOK) {
                // Copies m_paint, so the book line keeps the current stroke style while its color
                // and width are set here.
                Paint dotPaint = new Paint(m_paint);
                dotPaint.setAntiAlias(true);
                dotPaint.setColor(-348353);
                dotPaint.setStrokeWidth(1.5f);
                if (i == 0) {
                    lastCurveX = x;
                    lastPriceY = y;
                }
                canvas.drawLine(lastCurveX - 0.5f, lastPriceY, x - 0.5f, y, dotPaint);
                // The end dot is drawn only once the list reaches pointCount, e.g. at the 240th
                // minute.
                if (i >= pointCount - 1) {
                    dotPaint.setStrokeWidth(3);
                    canvas.drawCircle(x + 1, y - 1, 1.7f, dotPaint);
                }
                // In book mode the volume branch is skipped, so y is still the price y and becomes
                // lastPriceY below.
                lastCurveX = x;
            } else {
                // Outside book mode, y is reset to the curve's last point. Otherwise the
                // assignment to lastPriceY below would pick up the volume y computed above.
                y = lastPriceY;
            }

            lastAveY = yAverage;
            lastPriceY = y;
            lastX = x;
        }
        drawTimeAxis(canvas);
        drawSuspendInfo(canvas);
    }

    /**
     * Fills the rectangle with a vertical gradient from y = start to y = end, clamped beyond both
     * ends, so the color depends on the screen y and not on the rectangle's own top.
     */
    protected void drawGradientRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom, float[] point, int[] colors, float[] pos, float start, float end) {
        LinearGradient shader = new LinearGradient(0, start, 0, end, colors, pos, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Paints one horizontal strip per row, blending each RGB channel from `from` toward `to` at
     * alpha 170. The blend fraction f is (i << 16) / span, a 16-bit fixed-point ratio against the
     * price band height. Example: span 100 and row 50 give f 32768, so red from 0 to 200 gives
     * (200 * 32768) >> 16 = 100.
     */
    private void drawColorBand(Paint paint, Canvas canvas, int x, int y, int width, int height, int from, int to) {
        int fromR, toR, fromG, toG, fromB, toB;
        fromR = (from >> 16) & 0xff;
        toR = (to >> 16) & 0xff;
        fromG = (from >> 8) & 0xff;
        toG = (to >> 8) & 0xff;
        fromB = from & 0xff;
        toB = to & 0xff;
        int span = (int) (maxPriceBound - minPriceBound);
        for (int i = 0; i < height; i++) {
            int f = (i << 16) / span;
            paint.setARGB(170, (((toR - fromR) * f) >> 16) + fromR, (((toG - fromG) * f) >> 16) + fromG, (((toB - fromB) * f) >> 16) + fromB);
            canvas.drawRect(x, y + i, x + width, y + i + 1, paint);
        }
    }

    /**
     * Draws a star in the suspension color, centered on x with its top at y, then sets the paint
     * back to size 13.
     */
    private void drawStarMarker(Canvas canvas, float x, float y) {
        setTextSize(m_paint, 19);
        m_paint.setColor(AppGlobal.colorSuspend);
        m_paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("*", x, y - m_paint.ascent(), m_paint);
        setTextSize(m_paint, 13);
    }

    /**
     * Only for a suspended security: draws a line at the previous close across the chart and the
     * suspension text centered in the volume band.
     */
    protected void drawSuspendInfo(Canvas canvas) {
        if (m_goods.mIsTingPai) {
            float priceY = indexToScaledPrice(m_goods.m_nClose);
            m_paint.setColor(AppGlobal.colorSuspend);
            canvas.drawLine(minPrice, priceY, maxPrice, priceY, m_paint);
            String tip = m_goods.mTingPaiInfo;
            String tips[] = new String[]{tip};
            float x1 = minPrice + 10, tw = maxPrice - 10 - x1, y1 = minVolumeBound, th = maxVolumeBound - minVolumeBound;
            Paint paint = m_paint;


            paint.setColor(AppGlobal.colorTipText);
            setTextSize(paint, 13);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // This local line height (ascent plus 1) hides the textHeight field inside this
            // method.
            float len1, textHeight = -paint.ascent() + 1;
            Vector<String> lines = new Vector<String>();
            for (int i = 0; i < tips.length; i++) {
                len1 = tw;
                CreateTipArray(tips[i], lines, len1);
                // The wrapped lines are kept only if they fit in the volume band. Otherwise the
                // list is cleared and no text is drawn. Example: band height 60 and line height 15
                // allow up to 4 lines.
                if (lines.size() <= (int) (th / textHeight)) {
                    break;
                }
                lines.removeAllElements();
            }
            int lineCount = lines.size();
            paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < lineCount; i++) {
                // Centers the block of lines vertically in the band. Example: y1 100, th 60, line
                // height 15 and two lines start the first line at 130 - 15 = 115, then drop by the
                // ascent to reach the baseline.
                len1 = (y1 + y1 + th) / 2 - textHeight * lineCount / 2 + textHeight * i - paint.ascent() + 1;
                if (lines.elementAt(i) != null)
                    canvas.drawText(lines.elementAt(i), x1, len1, paint);
            }
        }
    }

    /**
     * Labels the time axis just below chartBottom, placing each label at the fraction of the chart
     * width matching its time within the trading day.
     */
    protected void drawTimeAxis(Canvas canvas) {
        if (!hideTimeAxis) {
            setTextSize(m_paint, 10);
            m_paint.setColor(axisTextColor);
            if (mode == MODE_BOOK) m_paint.setColor(AppGlobal.colorBookLabel);
            m_paint.setAntiAlias(true);
            m_paint.setTextAlign(Paint.Align.CENTER);
            float midX = (minPrice + maxPrice) / 2, times[];
            float time_y = chartBottom - 1 - m_paint.ascent() + 3;
            String text[] = null;
            if (CGoods.IsHK(m_goods.m_nGoodsID)) {
                if (CGoods.g_nHKTimeVer == 1) {
                    times = new float[]{
                            minPrice,
                            midX,
                            maxPrice
                    };
                    text = new String[]{
                            "9:30",
                            "12:00 13:30",
                            "16:00"
                    };
                } else if (CGoods.g_nHKTimeVer == 2) {
                    // 9:30 to 12:00 is 150 of the 330 trading minutes, so the break sits 5/11 of
                    // the way across.
                    times = new float[]{
                            minPrice,
                            6 * minPrice / 11 + 5 * maxPrice / 11,
                            maxPrice
                    };
                    text = new String[]{
                            "9:30",
                            "12:00 13:00",
                            "16:00"
                    };
                } else {
                    // 10:00 to 12:30 is 150 of 240 trading minutes, so the break sits 5/8 of the
                    // way across.
                    times = new float[]{
                            minPrice,
                            minPrice * 3 / 8 + 5 * maxPrice / 8,
                            maxPrice
                    };
                    text = new String[]{
                            "10:00",
                            "12:30 14:30",
                            "16:00"
                    };
                }
            } else if (CGoods.IsGZQH(m_goods.m_nGoodsID)) {
                // 9:15 to 11:30 and 13:00 to 15:15 are both 135 minutes, so the break is in the
                // middle.
                times = new float[]{
                        minPrice,
                        midX,
                        maxPrice
                };
                text = new String[]{
                        "9:15",
                        "11:30 13:00",
                        "15:15"
                };
            } else {
                //A股为默认
                times = new float[]{
                        minPrice,
                        (minPrice * 3 + maxPrice) / 4,
                        midX,
                        (minPrice + maxPrice * 3) / 4,
                        maxPrice
                };
                text = new String[]{
                        "9:30",
                        "10:30",
                        "11:30 13:00",
                        "14:00",
                        "15:00"
                };
                // fall back to three labels when the five do not fit
                float lens = 0;
                for (int i = 0; i < text.length; i++)
                    lens += m_paint.measureText(text[i]);
                // Book mode, or five labels wider than the space right of the chart's left edge,
                // drops to three labels.
                if (mode == MODE_BOOK || lens > m_nScreenWidth - minPrice) {
                    times = new float[]{
                            minPrice,
                            midX,
                            maxPrice
                    };
                    text = new String[]{
                            "9:30",
                            "11:30 13:00",
                            "15:00"
                    };
                }
            }
            // The first label is left-aligned and the last right-aligned so both stay inside the
            // chart. The ones between are centered on their position.
            for (int i = 0, count = times.length; i < count; i++) {
                if (text[i] == null) continue;
                if (i == 0) {
                    m_paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(text[i], times[i], time_y, m_paint);
                } else if (i == count - 1) {
                    m_paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(text[i], times[i], time_y, m_paint);
                } else {
                    m_paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text[i], times[i], time_y, m_paint);
                }
            }
        }
    }

    /**
     * Places a net amount around the middle of the price area: above it when positive, below it
     * when negative. The tick maximum reaches half the area's height, and larger magnitudes are
     * clamped there. A zero maximum puts every value on the midline. Example: minPriceBound 0,
     * maxPriceBound 200, max 1000: 500 gives 50, and -2000 is clamped to 200.
     */
    protected float amountToY(long a) {


        float y = 0;
        long max = amtDiffTicks[0];

        if (max == 0) {

            y = maxPriceBound / 2 + minPriceBound / 2;
        } else {
            float range = (maxPriceBound - minPriceBound) / 2;
            y = range * AppGlobal.abs(a) / max;
            if (y < 0)
                y = 0;
            else if (y > range) {
                y = range;
            }
            if (a < 0)
                y += (maxPriceBound / 2 + minPriceBound / 2);
            else
                y = (maxPriceBound / 2 + minPriceBound / 2) - y;
        }
        return y;
    }

    /**
     * Same mapping on the fund area, scaled by amtByTicks[0]. The long cast before dividing by max
     * makes the offset whole pixels. Example: fundTop 300, fundBottom 400, max 1000, value 250:
     * 12500 / 1000 = 12, so y = 350 - 12 = 338.
     */
    protected float diffToY(long a) {
        float y = 0;
        long max = amtByTicks[0];
        if (max == 0) {
            y = fundBottom / 2.0f + fundTop / 2.0f;
        } else {
            float range = (fundBottom - fundTop) / 2.0f;
            // The product is cut to a long before dividing, so the offset is a whole number of
            // pixels.
            float tmpY = (long) ((fundBottom - fundTop) * AppGlobal.abs(a) / 2.0f) / max;
            y = tmpY;
            if (y < 0)
                y = 0;
            else if (y > range) {
                y = range;
            }
            if (a < 0)
                y += fundBottom / 2.0f + fundTop / 2.0f;
            else
                y = fundBottom / 2.0f + fundTop / 2.0f - y;
        }
        return y;
    }

    /**
     * Maps a price in the range -10000..10000 linearly onto the price area. 10000 lands on
     * minPriceBound, -10000 on maxPriceBound, and 0 halfway. Example: minPriceBound 0, maxPriceBound 200, price
     * 5000 gives 200 * 5000 / 20000 = 50. The long casts keep the products from overflowing int.
     */
    protected int priceToY(int price) {

        return (int) (((long) minPriceBound * (price + 10000) + (long) maxPriceBound * (10000 - price)) / 20000L);
    }

    @Override
    protected boolean OnMouseDown(float x, float y) {
        boolean bOk = false;
        if (y > chartTop && y < chartTop + 4 * textHeight && minuteList != null) {
            // priceToX gives a column position for the tap x. It is cut to an int index before
            // scrollOffset is added.
            int pos = (int) priceToX(x);
            pos += scrollOffset;
            CInfo info = null;
            int mins = 6;
            if (minuteList != null && pos < minuteList.size())
                info = findNearestInfo(pos, mins);
            bOk = isInfoMatch(info, pos);

        } else if (selectedIndex < 0) {

        }
        return bOk;
    }

    private boolean isInfoMatch(CInfo info, int temp) {
        return false;
    }

    /**
     * Searches outward from pos, checking pos + i before pos - i for each i from 0 to mins - 1,
     * and returns the first minute info found. Example: pos 10 checks 10, 10, 11, 9, 12, 8 and so
     * on. A negative pos or no hit returns null.
     */
    private CInfo findNearestInfo(int pos, int mins) {
        if (pos < 0) return null;
        for (int i = 0; i < mins; i++) {
            if (pos + i < minuteList.size() && pos + i >= 0) {
                CMinute minute = minuteList.elementAt(pos + i);
                if (minute.m_rInfo != null)
                    return minute.m_rInfo;
            }
            if (pos - i < minuteList.size() && pos - i >= 0) {
                CMinute minute = minuteList.elementAt(pos - i);
                if (minute.m_rInfo != null)
                    return minute.m_rInfo;
            }
        }
        return null;
    }

    @Override
    public void OnInput(String input) {
        super.OnInput(input);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == AppGlobal.keySwitch || keyCode == 42) {
            if (mode == MODE_BOOK) {
                switchKeyPressed = true;
                return true;
            }
            if (!AppGlobal.isFundEnabled() && !showFundFlow || m_goods != null && m_goods.IsHK()
                    || !showFundFlow && CGoods.IsGZQH(m_goods.m_nGoodsID)) {
                return true;
            }
            // While fund flow is shown, the key clicks switchButton when one exists. With fund
            // flow hidden and no button the key is just consumed, and every other case goes to the
            // superclass.
            if (switchButton != null && showFundFlow) {
                switchButton.performClick();
                return true;
            }
            if (!showFundFlow && switchButton == null) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void InitData() {
        super.InitData();

        if (minuteList != null)
            minuteList.removeAllElements();

        longShortFlag = 0;
    }

    protected void onNoData() {
    }

    /**
     * Derives every axis scale from m_goods and the minutes. It sets the price ticks symmetric
     * around the previous close, volume ticks from the largest bar, fund ticks from the largest
     * absolute amounts, and the chart's horizontal edges minPrice and maxPrice.
     */
    private void calcPriceRange() {
        long volMax = 0;
        int priceMax, priceMin, close, base;
        long minuteMax, minuteMin, amtByMax, amtByMin;
        close = m_goods.m_nClose;
        priceMax = m_goods.m_nHigh;

        priceMin = m_goods.m_nLow;

        minuteMax = 0;
        minuteMin = 0;
        amtByMax = 0;
        amtByMin = 0;

        int size = minuteList.size();
        for (int i = 0; i < size; i++) {
            CMinute minute = minuteList.elementAt(i);
            // The first minute seeds the volume maximum, so negative volumes cannot leave it below
            // the first value.
            if (i == 0 || volMax < minute.m_lVolume) {
                volMax = minute.m_lVolume;
            }
            int tmpPriceMax, tmpPriceMin;
            // Both the price and the average price widen the range, so the average line stays
            // inside the price band.
            tmpPriceMax = Math.max(minute.m_nPrice, minute.m_nAvePrice);
            tmpPriceMin = Math.min(minute.m_nPrice, minute.m_nAvePrice);
            if (mode != MODE_BOOK) {
                if (priceMax < tmpPriceMax) {
                    priceMax = tmpPriceMax;
                }
                // A low of 0 is treated as not set and is seeded from the current maximum before
                // the minimum is compared.
                if (priceMin == 0) {
                    priceMin = priceMax;
                }
                if (priceMin > tmpPriceMin) {
                    priceMin = tmpPriceMin;
                }
            } else {
                if (priceMax < tmpPriceMax) {
                    priceMax = tmpPriceMax;
                }
                if (priceMin == 0) {
                    priceMin = priceMax;
                }
                if (priceMin > tmpPriceMin) {
                    priceMin = tmpPriceMin;
                }
            }

            // minuteMax tracks the largest absolute net amount and minuteMin the most negative
            // one. The category amounts below do the same across all four categories together.
            if (minuteMax < AppGlobal.abs(minute.m_lAmtDiff)) {
                minuteMax = AppGlobal.abs(minute.m_lAmtDiff);
            }
            if (minuteMin > minute.m_lAmtDiff) {
                minuteMin = minute.m_lAmtDiff;
            }

            if (amtByMax < AppGlobal.abs(minute.m_lAmtBY[0])) {
                amtByMax = AppGlobal.abs(minute.m_lAmtBY[0]);
            }
            if (amtByMin > minute.m_lAmtBY[0]) {
                amtByMin = minute.m_lAmtBY[0];
            }

            if (amtByMax < AppGlobal.abs(minute.m_lAmtBY[1])) {
                amtByMax = AppGlobal.abs(minute.m_lAmtBY[1]);
            }
            if (amtByMin > minute.m_lAmtBY[1]) {
                amtByMin = minute.m_lAmtBY[1];
            }

            if (amtByMax < AppGlobal.abs(minute.m_lAmtBY[2])) {
                amtByMax = AppGlobal.abs(minute.m_lAmtBY[2]);
            }
            if (amtByMin > minute.m_lAmtBY[2]) {
                amtByMin = minute.m_lAmtBY[2];
            }

            if (amtByMax < AppGlobal.abs(minute.m_lAmtBY[3])) {
                amtByMax = AppGlobal.abs(minute.m_lAmtBY[3]);
            }
            if (amtByMin > minute.m_lAmtBY[3]) {
                amtByMin = minute.m_lAmtBY[3];
            }
        }

        // symmetric range around the previous close, at least 20 and even
        base = priceMax - close;
        // Example: close 1000, high 1030 and low 980 give base 30, so the ticks span 1030..970.
        // High 1005 and low 995 give 5, raised to 20 (span 1020..980), and an odd base such as 31
        // becomes 32.
        if (base < close - priceMin) base = close - priceMin;
        if (base < 20) base = 20;
        else if (base % 2 != 0)
            base += 1;

        setPriceTicks(base + close, close - base);

        // A volume maximum of at least 2 keeps the volume ticks from spanning zero.
        if (volMax < 2) volMax = 2;
        setVolumeTicks(volMax, 0);

        amtDiffTicks = buildLongTicks(minuteMax, minuteMin);
        amtByTicks = buildLongTicks(amtByMax, amtByMin);

        if (this.getActivity().getScreenOrientation() == 1) {
            // minPrice, the chart's left x, equals the width of the top price label at size 10, so
            // the labels fit left of the chart. maxPrice is the right edge of textBounds.
            minPrice = measureDefaultTextWidth();
            maxPrice = textBounds.right;
        } else {
            if (mode == MODE_BOOK) {
                minPrice = measureDefaultTextWidth();
            } else {
                minPrice = measureDefaultTextWidth();
            }
            maxPrice = textBounds.right;
        }

        // Drops the seconds from an hhmmss time: 143025 gives 1430.
        wantTime = m_goods.m_nTime / 100;
    }

    @Override
    protected float measureDefaultTextWidth() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setTextSize(paint, 10);
        float textWidth = 0;
        if (priceTicks != null && m_goods != null) {
            QuoteCell cell = new QuoteCell(paint);
            cell.signed = 10;
            cell.type = 2;
            cell.market = m_goods.m_nGoodsID;
            cell.value = priceTicks[0];
            textWidth = paint.measureText(cell.getText());
        } else {
            textWidth = super.measureDefaultTextWidth();
        }
        return textWidth;
    }

    @Override
    public int GetMenuItem() {
        return 3;
    }

    @Override
    public boolean ReadData(DataInputStream dis, HttpResponse2 response) {
        try {
            while (AppGlobal.isCacheBusy()) {
                Thread.sleep(500);
            }
        } catch (Exception e) {
            Logger.print("yc=quote-cache --- wait doing fail.  error：" + e.toString());
        }
        // The delay handed to ChartRefreshTask. It stays at 100000 unless bit 0x02 raises it.
        int sleep = 100000;
        try {
            int goodsId = dis.readInt();
            m_goods.mIsTingPai = dis.readByte() != 0;
            if (m_goods.mIsTingPai) {
                m_goods.mTingPaiInfo = AppGlobal.readShortLengthString(dis);
            }

            if (goodsId == m_goods.m_nGoodsID) {
                byte ticket = dis.readByte();
                if (ticket != 0) {

                    if ((ticket & 4) != 0) {
                        // Bit 0x08 carries the previous close and the name. periodType is cleared
                        // so the next request no longer asks for them.
                        if ((ticket & 8) != 0) {
                            periodType = 0;
                            m_goods.m_nClose = dis.readInt();
                            m_goods.m_strName = AppGlobal.readShortLengthString(dis);
                            AppGlobal.saveGoodsName(m_goods.m_nGoodsID, m_goods.m_strName);
                        }
                        int infoCount = 0;

                        // Bit 0x20 carries one info item. It becomes m_goods.m_rInfo only when
                        // both its time and its id are nonzero.
                        if ((ticket & 0x20) != 0) {
                            int infoTime = dis.readInt();
                            long infoId = dis.readLong();
                            if (m_goods != null && infoId != 0 && infoTime != 0) {
                                infoCount = 1;
                                m_goods.m_rInfo = new CInfo[1];
                                m_goods.m_rInfo[0] = new CInfo((short) 500, m_goods.m_nGoodsID, infoId, 0, infoTime, "", "");
                            }
                        }

                        if ((ticket & 0x40) != 0) {
                            noFundData = true;
                        } else {
                            noFundData = false;
                        }

                        BitStreamDecoder reader = new BitStreamDecoder(dis);

                        // The first bit chooses a price divisor of 1 or 10. Decoded prices are
                        // multiplied back by it, and the previous close divided by it is the
                        // reference for high and low. Example: close 12340 with divisor 10 gives
                        // reference 1234.
                        byte stockFlag = (byte) reader.readBits(1, true);
                        if (stockFlag == 0) {
                            m_goods.m_nPriceDivide = 1;
                        } else {
                            m_goods.m_nPriceDivide = 10;
                        }
                        int lastPrice = m_goods.m_nClose / m_goods.m_nPriceDivide;

                        // High, low and the volume/amount pair each follow only when their own
                        // presence bit is 1. Otherwise m_goods keeps its previous values.
                        stockFlag = (byte) reader.readBits(1, true);
                        if (stockFlag == 1) {
                            int high = reader.decode(BitStreamDecoder.lookupTable02, lastPrice, false);
                            m_goods.m_nHigh = high * m_goods.m_nPriceDivide;
                        }

                        stockFlag = (byte) reader.readBits(1, true);
                        if (stockFlag == 1) {
                            int low = reader.decode(BitStreamDecoder.lookupTable02, lastPrice, false);
                            m_goods.m_nLow = low * m_goods.m_nPriceDivide;
                        }

                        stockFlag = (byte) reader.readBits(1, true);
                        if (stockFlag == 1) {
                            m_goods.m_xVolume = reader.decode(BitStreamDecoder.lookupTable05, m_goods.m_xVolume, false);
                            m_goods.m_xAmount = reader.decode(BitStreamDecoder.lookupTable07, m_goods.m_xAmount, false);
                        }

                        // nLen is the number of minute records. The bit after it says whether each
                        // record carries a long/short value.
                        int nLen = reader.decode(BitStreamDecoder.lookupTable13, (Integer) null, false);
                        byte longshort = (byte) reader.readBits(1, true);
                        longShortFlag = longshort;

                        short date = 0;
                        int strong = 0;
                        int ave = 0, price = 0;
                        CMinute minute = null;
                        for (int i = 0; i < nLen; i++) {
                            minute = new CMinute();
                            // nextTime builds each minute's time from the previous one, starting
                            // from 0.
                            minute.m_sTime = AppGlobal.nextTime(date, (short) reader.decode(BitStreamDecoder.lookupTable14, (Integer) null, false));
                            date = minute.m_sTime;

                            // The first minute reads price and average with their own tables (the
                            // average relative to the price). Later minutes pass the previous
                            // price and average into decode.
                            if (i == 0) {
                                price = reader.decode(BitStreamDecoder.lookupTable15, (Integer) null, false);
                                ave = reader.decode(BitStreamDecoder.lookupTable16, price, false);
                            } else {
                                price = reader.decode(BitStreamDecoder.lookupTable16, price, false);
                                ave = reader.decode(BitStreamDecoder.lookupTable16, ave, false);
                            }
                            minute.m_nPrice = price * m_goods.m_nPriceDivide;
                            minute.m_nAvePrice = ave * m_goods.m_nPriceDivide;

                            minute.m_lVolume = (reader.decode(BitStreamDecoder.lookupTable18, (LongValue) null, false)).longValue();

                            if (longshort != 0) {
                                if (i == 0) {
                                    minute.m_nStrong = reader.decode(BitStreamDecoder.lookupTable19, (Integer) null, false);
                                } else {
                                    minute.m_nStrong = reader.decode(BitStreamDecoder.lookupTable20, strong, false);
                                }
                                strong = minute.m_nStrong;
                            }

                            // Vector.indexOf compares with equals. A matching minute is replaced
                            // in place, so minutes sent again in a later reply overwrite their old
                            // entry and the list does not grow.
                            int sameIndex = minuteList.indexOf(minute);
                            if (sameIndex >= 0) {
                                minuteList.setElementAt(minute, sameIndex);
                            } else {
                                minuteList.addElement(minute);
                            }
                        }

                        //将资讯分析到数据
                        if (infoCount > 0)
                        {
                            // Each info item goes to the minute with the same time. Items before
                            // the first minute go to the first minute and items after the last go
                            // to the last, and a minute takes the first item that matches.
                            int timeCount = minuteList.size();
                            for (int i = 0; i < timeCount; i++) {
                                CMinute tmpMinute = minuteList.elementAt(i);
                                if (m_goods.m_rInfo != null) {
                                    for (int j = 0; j < m_goods.m_rInfo.length; j++) {
                                        CInfo info = m_goods.m_rInfo[j];
                                        if ((info.m_nTime == tmpMinute.m_sTime) || (i == 0 && info.m_nTime < tmpMinute.m_sTime) || (i == timeCount - 1 && info.m_nTime > tmpMinute.m_sTime)) {
                                            tmpMinute.m_rInfo = info;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // The fund section has its own count and times. The first record is read
                        // absolutely and later ones are passed the previous amount. Its values are
                        // copied into the matching minute, or appended as a new minute that
                        // carries only fund values.
                        if (!noFundData) {
                            LongValue amount = new LongValue();

                            LongValue amounts[] = new LongValue[4];
                            int countAmtBY = reader.decode(BitStreamDecoder.lookupTable13, (Integer) null, false);
                            date = 0;
                            for (int i = 0; i < countAmtBY; i++) {
                                CMinute tmpMinute = new CMinute();
                                tmpMinute.m_sTime = AppGlobal.nextTime(date, (short) reader.decode(BitStreamDecoder.lookupTable14, (Integer) null, false));
                                date = tmpMinute.m_sTime;
                                LongValue tmp = new LongValue();
                                if (i == 0) {
                                    amount = reader.decode(BitStreamDecoder.lookupTable07, (LongValue) null, false);
                                } else {
                                    amount = reader.decode(BitStreamDecoder.lookupTable08, amount, false);
                                }
                                tmpMinute.m_lAmtDiff = amount.longValue();

                                for (int j = 0; j < 4; j++) {
                                    tmp = new LongValue();
                                    if (i == 0) {
                                        tmp = reader.decode(BitStreamDecoder.lookupTable07, (LongValue) null, false);
                                        amounts[j] = new LongValue();
                                    } else {
                                        tmp = reader.decode(BitStreamDecoder.lookupTable08, amounts[j], false);
                                    }
                                    tmpMinute.m_lAmtBY[j] = tmp.longValue();
                                    amounts[j] = tmp;
                                }

                                int sameIndex = minuteList.indexOf(tmpMinute);
                                if (sameIndex >= 0) {
                                    CMinute tmpMinute2 = minuteList.elementAt(sameIndex);
                                    tmpMinute2.m_lAmtDiff = tmpMinute.m_lAmtDiff;
                                    for (int j = 0; j < 4; j++) {
                                        tmpMinute2.m_lAmtBY[j] = tmpMinute.m_lAmtBY[j];
                                    }
                                } else {
                                    minuteList.addElement(tmpMinute);
                                }
                            }

                        } else {
                            // With no fund data, the shared tip counter rises at most up to
                            // tipLimit[0], and only when fund flow is shown and the goods asks for
                            // the tip.
                            if (showFundFlow && m_goods.m_isNeedShowTip && tipShownCount[0] < tipLimit[0]) {
                                tipShownCount[0]++;

                            }

                        }
                        // Ranges are recomputed here so the next draw scales to the merged data.
                        calcPriceRange();
                    }

                    // Bit 0x10 ends the update: subPeriodType 0, response completed, default delay.
                    // Otherwise subPeriodType 1 is sent next time, and bit 0x02 also asks to keep
                    // polling with the longer delay.
                    if ((ticket & 0x10) != 0) {
                        subPeriodType = 0;
                        response.finished = true;
                        sleep = 100000;
                    } else {
                        subPeriodType = 1;
                        if ((ticket & 2) != 0) {
                            response.hasMore = true;
                            sleep = 190500;
                        }
                        // On an empty list lastElement throws NoSuchElementException. The outer
                        // catch then skips m_bSocketed and goes straight to posting the refresh.
                        CMinute lastMinute =  minuteList.lastElement();
                        if (lastMinute != null){
                            wantTime = lastMinute.m_sTime;
                            m_goods.m_nPrice = lastMinute.m_nPrice;
                            m_goods.m_lAmtDiff = lastMinute.m_lAmtDiff;
                        }
                    }
                }
                // Set whenever the goods id matched, even for a flag byte of 0. It stops
                // RequestData from showing the progress dialog afterwards.
                m_bSocketed = true;
            } else {
                sleep = 100000;
            }
        } catch (Exception e) {
        }

        // Posted on every call, whatever the goods id, so the refresh cycle continues after a
        // mismatched reply.
        m_handler.post(new ChartRefreshTask(this, sleep));

        return true;
    }

    @Override
    public void WriteData(DataOutputStream dos) {
        try {
            dos.writeInt(0);
            dos.writeInt(m_goods.m_nGoodsID);
            dos.writeByte(periodType);
            dos.writeByte(subPeriodType);
            dos.writeInt(m_goods.m_nHigh);
            dos.writeInt(m_goods.m_nLow);
            dos.writeInt(m_goods.m_xVolume.intValue());
            dos.writeInt(m_goods.m_xAmount.intValue());
            dos.writeInt((int) m_goods.m_lAmtDiff);
            dos.writeShort((short) minuteList.size());
        } catch (Exception e) {
        }
    }

    @Override
    public int GetDataLength() {

        return 32;
    }

    @Override
    public short GetDataType() {

        return 0x533F;
    }

    @Override
    protected int getItemCount() {
        // The scrolling and selection code in the superclass counts items through this method, one
        // per minute in the list.
        return minuteList.size();
    }

    @Override
    protected int measureHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        int result = 0;
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();

            LinearLayout title = (LinearLayout) getViewById(R.id.cstock_title);
            if (title != null) {
                result -= title.getMeasuredHeight();
            }

            if (m_MenuBar != null) {
                result -= m_MenuBar.getMeasuredHeight();
            }

            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        result -= 26;

        return result;
    }

    @Override
    protected boolean OnMouseUp(float x, float y) {
        // A touch release goes to sendEnterKey with the same coordinates, and its result becomes
        // the handled flag.
        return sendEnterKey(x, y);
    }

}
