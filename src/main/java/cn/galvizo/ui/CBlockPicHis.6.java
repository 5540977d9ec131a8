package cn.galvizo.ui;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import cn.galvizo.main.CStock;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockPicHis extends CBlockPic {

    protected static final int DEFAULT_BAR_COUNT = 12;

    protected static float rowHeight = 28.0F;
    protected static String periodNames[] = {
            "\u65E5\u7EBF", "\u5468\u7EBF", "\u6708\u7EBF", "5\u5206\u949F", "15\u5206\u949F",
            "30\u5206\u949F", "60\u5206\u949F"
    };

    protected LinearLayout bottomBarLayout2;
    protected TextView commonTab;
    protected final boolean enabled2;
    protected String title;
    protected Vector<CDay> days;
    protected int barWidth;
    protected int barCount;
    public byte dataType;
    public int selectedIndex3;
    protected TextView labelView1;
    protected MaIndicator dataCache;
    protected byte alertState;
    protected IndicatorBase extraIndicator;
    protected IndicatorBase secondaryIndicator;
    protected byte chartMode;
    protected int[] firstIndexes;
    protected int[] bottomIndexes;
    protected int dateFirstInd;
    protected int bottomIndex;

    @Override
    protected void OnFlingLeft() {
    }

    // \u67F1\u5BBD\u5728 2\u30014\u30016\u300110 \u4E4B\u95F4\u5207\u6362
    protected boolean changePeriod(int keycode) {
        boolean rt = true;
        int period = barWidth;
        if (keycode == AppGlobal.KEY_ZOOM_IN) {
            if (barWidth == 2) {
                barWidth = 4;
            } else if (barWidth == 4) {
                barWidth = 6;
            } else if (barWidth == 6) {
                barWidth = 10;
            }
        } else if (keycode == AppGlobal.KEY_ZOOM_OUT) {
            if (barWidth == 10) {
                barWidth = 6;
            } else if (barWidth == 6) {
                barWidth = 4;
            } else if (barWidth == 4) {
                barWidth = 2;
            }
        }
        if (barWidth != period) {
            // A count wider than the new bar width is clamped and the data is requested again from
            // sub-period 0.
            if (barCount > barWidth) {
                barCount = barWidth;
                subPeriodType = 0;
                m_bSocketed = false;
                RequestData();
            }
            updateDisplayRange(false);
            invalidate();
        }

        return rt;
    }

    @Override
    public boolean sendEnterKey(float x, float y) {
        // Taps from y = 0 up to 20 px above the last row are consumed here; with minAmount 400 the
        // limit is 352.
        if (y > 0F && y < minAmount - rowHeight - 20.0F) {
            return true;
        } else {
            return super.sendEnterKey(x, y);
        }
    }

    @Override
    public void OnInput(String s) {
        super.OnInput(s);
    }

    @Override
    public void InitData() {
        // resetIndexes empties days before the base init, and refreshLabels runs last because it
        // rescans days and the display range.
        resetIndexes();
        super.InitData();
        refreshLabels();
    }

    protected void refreshLabels() {
        // days must be non-null here, unlike in resetIndexes.
        resetDayCounters();
        bindClickListeners();

        // \u80A1\u6307\u671F\u8D27\u548C\u6E2F\u80A1\u9690\u85CF\u7B2C\u4E8C\u7EC4\u6309\u94AE
        if (m_goods.IsGZQH() || m_goods.IsHK()) {
            // Views are looked up once and cached; the group switch below runs only when both the
            // tab and bottomBarLayout2 exist.
            if (commonTab == null) {
                commonTab = (TextView) this.findViewById(cn.galvizo.eresearch.app.android.R.id.group_name_id_2);
            }
            if (commonTab != null) {
                commonTab.setVisibility(View.GONE);
                if (bottomBarLayout2 != null) {
                    ViewParent parent = bottomBarLayout2.getParent();
                    if (parent != null && parent instanceof android.view.View) {
                        ((View) parent).setVisibility(View.GONE);
                    }
                    if (labelView1 == null) {
                        labelView1 = (TextView) this.findViewById(cn.galvizo.eresearch.app.android.R.id.group_name_id_1);
                    }
                    switchGroup(labelView1);
                    if (isSubIndicator()) {
                        setIndicatorType((byte) 3);
                    }
                }
            }
        } else {
            if (commonTab != null) {
                commonTab.setVisibility(View.VISIBLE);
            }
            if (bottomBarLayout2 != null) {
                ViewParent parent = bottomBarLayout2.getParent();
                if (parent != null && parent instanceof android.view.View) {
                    ((View) parent).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected void resetIndexes() {
        barCount = barWidth;
        // firstIndexes needs at least 5 slots, bottomIndexes at least 4, and each day's m_plInd at
        // least 4.
        firstIndexes[0] = 0;
        firstIndexes[1] = 0;
        firstIndexes[2] = 0;
        firstIndexes[3] = 0;
        firstIndexes[4] = 0;
        if (days != null) {
            days.removeAllElements();
        }
    }

    protected void resetDayCounters() {
        subPeriodType = 0;
        bottomIndexes[0] = -1;
        bottomIndexes[1] = -1;
        bottomIndexes[2] = -1;
        bottomIndexes[3] = -1;
        dateFirstInd = 0;
        bottomIndex = 0;
        int dayCount = days.size();
        for (int i = 0; i < dayCount; i++) {
            CDay day = days.elementAt(i);
            day.m_plInd[0] = 0;
            day.m_plInd[1] = 0;
            day.m_plInd[2] = 0;
            day.m_plInd[3] = 0;
        }
        updateDisplayRange(true);
    }

    protected void updateDisplayRange(boolean flag) {
        int high = 0;
        int low = 0;
        if (CStock.instance.getScreenOrientation() == 1) {
            minPrice = measureDefaultTextWidth();
            maxPrice = textBounds.right;
        } else {
            minPrice = showCrosshair ? borderWidth : (0.0F + measureDefaultTextWidth());
            maxPrice = textBounds.right;
        }

        int nDay = days.size();
        // The cast applies to the pixel span before the integer division, so with minPrice 40,
        // maxPrice 439 and barWidth 4 this gives 400 / 4 = 100 bars.
        pointCount = (int) (maxPrice - minPrice + 1) / barWidth;
        // Only the newest pointCount days are scanned; with fewer days than fit, the scan starts
        // at 0.
        int startIndex = nDay - pointCount;
        if (startIndex < 0) startIndex = 0;
        int endIndex = nDay;

        for (int i = startIndex; i < endIndex; i++) {
            CDay day = days.elementAt(i);
            // The first scanned day seeds both high and low, so the initial zeros never leak in;
            // with no days both stay 0.
            if (i == startIndex || high < day.m_nHigh)
                high = day.m_nHigh;
            low = i == startIndex || low > day.m_nLow ? day.m_nLow : low;
        }

        // Only chart mode 0 widens the price range with the cached indicator values.
        if (chartMode == 0) {
            dataCache.updateRange(startIndex, endIndex);
            if (dataCache.hasRange) {
                if (high < (int) dataCache.maxValue)
                    high = (int) dataCache.maxValue;
                if (low > (int) dataCache.minValue)
                    low = (int) dataCache.minValue;
            }
        }

        // Defaults of 100 and 0 apply when the indicator is absent or reports no range.
        long vol1 = 100;
        long mid1 = 0;
        if (secondaryIndicator != null) {
            secondaryIndicator.updateRange(startIndex, endIndex);
            if (secondaryIndicator.hasRange) {
                vol1 = secondaryIndicator.maxValue;
                mid1 = secondaryIndicator.minValue;
            }
        }

        long vol3 = 100;
        long mid3 = 0;
        if (extraIndicator != null) {
            extraIndicator.updateRange(startIndex, endIndex);
            if (extraIndicator.hasRange) {
                vol3 = extraIndicator.maxValue;
                mid3 = extraIndicator.minValue;
            }
        }

        // \u4EF7\u683C\u533A\u95F4\u8FC7\u5C0F\u65F6\u653E\u5927\u5230 30
        setPriceTicks(high - low < 30 && low * 3 / 1000 > 30 ? low + 30 : high, low);
        // The extra indicator's range feeds the ticks and the secondary one's feeds the range,
        // matching the indicator each override switches on.
        setVolumeTicks(vol3, mid3);
        setVolumeRange(vol1, mid1);

        if (getActivity().getScreenOrientation() == 1) {
            minPrice = measureDefaultTextWidth();
            maxPrice = textBounds.right;
        } else {
            minPrice = showCrosshair ? borderWidth : (0.0F + measureDefaultTextWidth());
            maxPrice = textBounds.right;
        }

    }

    @Override
    protected void setVolumeRange(long vol1, long mid1) {
        if (secondaryIndicator == null) {
            super.setVolumeRange(vol1, mid1);
            return;
        }
        // Kind 0 uses the base scaling, kind 1 keeps a separate long-tick backup, and kind 2
        // shares one value; other kinds leave the fields unchanged.
        switch (secondaryIndicator.getKind()) {
            case 0:
                super.setVolumeRange(vol1, mid1);
                break;

            case 1:
                volumeRange = scaleHigh(vol1, mid1);
                volumeRangeBackup = buildLongTicks(vol1, mid1);
                break;

            case 2:
                volumeRange = scaleHigh(vol1, mid1);
                volumeRangeBackup = volumeRange;
                break;

            default:
                break;
        }
    }

    @Override
    protected void setVolumeTicks(long vol1, long mid1) {
        if (extraIndicator == null) {
            super.setVolumeTicks(vol1, mid1);
            return;
        }
        switch (extraIndicator.getKind()) {
            case 0:
                super.setVolumeTicks(vol1, mid1);
                break;

            case 1:
                volumeTicks = scaleLow(vol1, mid1);
                volumeTicksBackup = buildLongTicks(vol1, mid1);
                break;

            case 2:
                volumeTicks = scaleLow(vol1, mid1);
                volumeTicksBackup = volumeTicks;
                break;

            default:
                break;
        }
    }

    @Override
    public int GetMenuItem() {
        // Packs alertState * 1000000 + dataType * 1000 (+4 when selectedIndex3 is 1). alertState 2
        // with dataType 5 gives 2005004; a byte dataType stays under 1000.
        if (selectedIndex3 == 1)
            return alertState * 1000000 + dataType * 1000 + 4;
        else
            return alertState * 1000000 + dataType * 1000;
    }

    public class RefreshClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            selectTab(v);
            // reloadData runs with autoRefresh off, and it is switched back on after; if
            // reloadData throws, autoRefresh stays false.
            autoRefresh = false;
            reloadData();
            autoRefresh = true;
        }
    }

    class ChipDistributionIndicator extends MultiLineIndicator {

        @Override
        public int getKind() {
            return 2;
        }

        @Override
        void reset() {
            caption = "\u7B79\u7801\u805A\u6563";
            lineNames[0] = "\u3000\u805A\u6563\u7A0B\u5EA6";
            lineNames[1] = "\u805A\u6563\u65B9\u5411";
        }

        @Override
        void drawLines(Canvas canvas, int nBegin, int nEnd) {
            drawHistogram(canvas, 0, nBegin, nEnd);
            drawCurve(canvas, 1, nBegin, nEnd, AppGlobal.INDICATOR_COLORS[1]);
            if (CBlockPicHis.this.hintEnabled) drawHint(canvas, nBegin, nEnd);
        }

        ChipDistributionIndicator() {
            hasRange = true;
            lineCount = 2;
            reset();
        }
    }

    class AsiIndicator extends ObvIndicator {

        AsiIndicator() {
            hasRange = true;
            lineCount = 1;
            caption = "ASI ";
            lineNames[0] = "ASI=";
        }
    }

    class WrIndicator extends IndicatorBase {

        WrIndicator() {
            lineCount = 1;
            indicatorId = 5;
            caption = "WR ";
            // The label is the first parameter followed by '='; a parameter of 10 gives "10=".
            lineNames[0] = (new StringBuilder(String.valueOf(
                    String.valueOf(getParams()[0]))))
                    .append('=').toString();
        }

        @Override
        void reset() {
            lineNames[0] = (new StringBuilder(String.valueOf(
                    String.valueOf(getParams()[0]))))
                    .append('=').toString();
        }

        @Override
        void writeData(DataOutputStream d) {
            // Any exception from writeParams is dropped, so the caller never sees a write failure.
            try {
                writeParams(d, getParams());
            } catch (Exception exception) {
            }
        }

        @Override
        void updateRange(int nBegin, int nEnd) {
            // The range is fixed at max 0 and min 100000 whatever nBegin and nEnd are.
            hasRange = true;
            maxValue = 0;
            minValue = 100000;
        }
    }

    class BollIndicator extends IndicatorBase {
        BollIndicator() {
            lineCount = 3;
            indicatorId = 20;
            caption = "BOLL ";
            lineNames[0] = "MID";
            lineNames[1] = "UPPER";
            lineNames[2] = "LOWER";
        }

        @Override
        void writeData(DataOutputStream d) {
            try {
                writeParams(d, getParams());
            } catch (Exception exception) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int nBegin, int nEnd) {
            // ARGB colours: white, yellow and 0xFFFF60FF. The array must hold at least lineCount
            // entries.
            int nColor[] = {
                    -1, -256, -40705
            };
            for (int i = 0; i < lineCount; i++) {
                drawCurve(canvas, i, nBegin, nEnd, nColor[i]);
            }

        }

        @Override
        void drawLabel(Canvas canvas, float x, float y, int width, short label) {
            // The same colours as drawLines, so each label matches its line.
            int nColor[] = {
                    -1, -256, -40705
            };
            drawLabelColors(canvas, x, y, width, label, nColor);
        }
    }

    class CrIndicator extends DmiPic {
        CrIndicator() {
            hasRange = true;
            lineCount = 4;
            indicatorId = 13;
            caption = "CR(" + paramsToString(getParams()) + ")";
            lineNames[0] = "CR";
            lineNames[1] = "MA1";
            lineNames[2] = "MA2";
            lineNames[3] = "MA3";
        }

        @Override
        void reset() {
            caption = "CR(" + paramsToString(getParams()) + ")";
            lineNames[0] = "CR";
            lineNames[1] = "MA1";
            lineNames[2] = "MA2";
            lineNames[3] = "MA3";
        }

        @Override
        void writeData(DataOutputStream d) {
            try {
                writeParams(d, getParams());
            } catch (Exception exception) {
            }
        }
    }

    class EmvIndicator extends DmaIndicator {
        EmvIndicator() {
            hasRange = true;
            lineCount = 2;
            indicatorId = 14;
            caption = "EMV(" + paramsToString(getParams()) + ")";
            lineNames[0] = "EMV=";
            lineNames[1] = "EMVA=";
        }

        @Override
        void reset() {
            // Only the caption is rebuilt; the line names keep their constructor values.
            caption = "EMV(" + paramsToString(getParams()) + ")";
        }

        @Override
        void writeData(DataOutputStream d) {
            try {
                writeParams(d, getParams());
            } catch (Exception exception) {
            }
        }
    }

    protected class LongPressListener implements
            android.view.View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // A long press is forwarded as key code 0 with a null event, and it is always
            // consumed.
            CBlockPicHis.this.onKeyDown(0, null);
            return true;
        }
    }
}
