package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import cn.galvizo.main.CStock;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockPicHis extends CBlockPic {

    protected final boolean enabled2;

    protected static final int DEFAULT_BAR_COUNT = 12;

    /**
     * Static, so every instance shares one row height.
     */
    protected static float rowHeight = 28.f;
    /** K线数据 */
    protected Vector<CDay> days;

    protected byte chartMode;

    public byte dataType;

    class DmaIndicator extends IndicatorBase {

        DmaIndicator() {
            super();
            hasLegend = true;
            lineCount = 2;
            maxValue = 10;
            label = "DMA(" + paramsToString(getParams()) + ")";
            labels[0] = "DDD=";
            labels[1] = "AMA=";
        }

        @Override
        void reset() {
            // The label is rebuilt so changed parameters show up in the legend.
            label = "DMA(" + paramsToString(getParams()) + ")";
        }

        @Override
        void writeData(DataOutputStream out) {
            // Write failures are swallowed, so the stream may hold only part of the parameters.
            try {
                writeParams(out, getParams());
            } catch (Exception e) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int startDay, int lineColor) {
            // -1 is opaque white (0xFFFFFFFF) and -256 is opaque yellow (0xFFFFFF00), one colour
            // per line index.
            int LineColor[] = { -1, -256 };
            for (int i = 0; i < lineCount; i++) {
                drawCurve(canvas, i, startDay, lineColor, LineColor[i]);
            }
        }

        @Override
        void drawLabel(Canvas canvas, float x, float y, int startDay, short selData) {
            int colors[] = { -1, -256 };
            drawLabelColors(canvas, x, y, startDay, selData, colors);
        }
    }

    class AsiIndicator extends ObvIndicator {

        AsiIndicator() {
            super();
            hasLegend = true;
            lineCount = 1;
            label = "ASI ";
            labels[0] = "ASI=";
        }
    }

    class ChipDistributionIndicator extends MultiLineIndicator {

        @Override
        public int getKind() {
            return 2;
        }

        ChipDistributionIndicator() {
            super();
            hasLegend = true;
            lineCount = 2;
            // The constructor fills the title and row labels through reset.
            reset();
        }

        @Override
        void reset() {
            label = "筹码聚散";
            labels[0] = "　聚散程度";
            labels[1] = "聚散方向";
        }

        @Override
        void drawLines(Canvas canvas, int startDay, int lineColor) {
            drawHistogram(canvas, 0, startDay, lineColor);
            drawCurve(canvas, 1, startDay, lineColor, AppGlobal.lineColors[1]);

            if (CBlockPicHis.this.showVolume) {
                drawHint(canvas, startDay, lineColor);
            }
        }
    }

    public class RefreshClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            {
                CBlockPicHis.this.selectTab(v);
                // autoRefresh is off only while reloadData runs and is set back to true
                // afterwards, whatever it was before. If reloadData throws, it stays false.
                CBlockPicHis.this.autoRefresh = false;
                CBlockPicHis.this.reloadData();
                CBlockPicHis.this.autoRefresh = true;
            }
        }
    }

    /** 绘制信息框 */
    protected void drawInfoBox(Canvas canvas, int endIndex) {
        setTextSize(m_paint, 13);
        float wdt = minPrice - textBounds.left + 24;
        float startX = minPrice;
        // The box goes on the side away from the selection. A bar in the left half of the visible
        // range puts it at the right edge.
        if (selectedIndex < (scrollOffset + endIndex) / 2) {
            startX = maxPrice - wdt - 1;
        }
        float y = minPriceBound + 1;
        int lines = 6;
        // Each entry takes two text rows, label then value. Mode 0 has date, open, high, low,
        // close and change (6 entries); other modes keep date, close and change (3).
        if (chartMode != 0) {
            lines = 3;
        }
        m_paint.setAntiAlias(false);
        // XOR on the top byte changes the theme colour's alpha so the box is translucent. Alpha
        // 0xFF becomes 0xC5.
        m_paint.setColor(AppGlobal.panelColor ^ 0x3a000000);
        m_paint.setStyle(Style.FILL);
        // Height is lines × 2 rows of (ascent magnitude − 0.8). With ascent −13 and 6 lines this
        // is 12.2 × 12 = 146.4.
        canvas.drawRoundRect(new RectF(startX, y - 1, startX + wdt, y + (-m_paint.ascent() - 0.8f) * 2 * lines), 6, 6, m_paint);
        m_paint.setColor(AppGlobal.textColor ^ 0x3a000000);
        m_paint.setStyle(Style.STROKE);
        canvas.drawRoundRect(new RectF(startX, y - 1, startX + wdt - 1, y + (-m_paint.ascent() - 0.8f) * 2 * lines), 6, 6, m_paint);
        m_paint.setStyle(Style.FILL);
        m_paint.setAntiAlias(true);
        // Moves the baseline down by one text height plus 3 for the first row.
        y -= m_paint.ascent() - 3;
        if (dataType < 100) {
            AppGlobal.drawText(canvas, "日期", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
        } else {
            AppGlobal.drawText(canvas, "时间", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
        }
        // Each later row advances by one text height less 1.5.
        y -= m_paint.ascent() + 1.5f;
        CDay day = (CDay) days.elementAt(selectedIndex);
        // Only the last four decimal digits reach formatTick, so 1234567 is shown from 4567.
        AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), startX + wdt - 1, y, Align.RIGHT, AppGlobal.textColor, 13, m_paint);

        y -= m_paint.ascent() + 1.5f;
        StockCell cell = new StockCell(m_paint);
        cell.signed = 13;
        cell.market = m_goods.m_nGoodsID;
        // Change is measured against the previous bar's close. The first bar has no predecessor
        // and falls back to its own open.
        if (selectedIndex > 0)
            cell.base = (days.elementAt(selectedIndex - 1)).m_nClose;
        else
            cell.base = day.m_nOpen;
        cell.type = 0;
        if (chartMode == 0) {
            AppGlobal.drawText(canvas, "开盘", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
            y -= m_paint.ascent() + 1.5f;
            cell.value = day.m_nOpen;
            cell.draw(canvas, startX + wdt - 1, y, Align.RIGHT);
            y -= m_paint.ascent() + 1.5f;
            AppGlobal.drawText(canvas, "最高", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
            y -= m_paint.ascent() + 1.5f;
            cell.value = day.m_nHigh;
            cell.draw(canvas, startX + wdt - 1, y, Align.RIGHT);
            y -= m_paint.ascent() + 1.5f;
            AppGlobal.drawText(canvas, "最低", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
            y -= m_paint.ascent() + 1.5f;
            cell.value = day.m_nLow;
            cell.draw(canvas, startX + wdt - 1, y, Align.RIGHT);
            y -= m_paint.ascent() + 1.5f;
        }

        AppGlobal.drawText(canvas, "收盘", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
        y -= m_paint.ascent() + 1.5f;
        cell.value = day.m_nClose;
        cell.draw(canvas, startX + wdt - 1, y, Align.RIGHT);
        y -= m_paint.ascent() + 1.5f;
        AppGlobal.drawText(canvas, "涨跌", startX + 2, y, Align.LEFT, AppGlobal.textColor, 13, m_paint);
        y -= m_paint.ascent() + 1.5f;
        cell.type = 42;
        if (cell.base > 0)
            cell.value = (int) (10000L * (day.m_nClose - cell.base) / cell.base);
        else
            cell.value = 0;
        cell.draw(canvas, startX + wdt - 1, y, Align.RIGHT);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        StockCell cell = new StockCell(m_paint);
        float y, x1;

        cell.signed = 13;
        cell.market = m_goods.m_nGoodsID;
        cell.base = m_goods.m_nClose;
        // 绘制外框
        x1 = minPrice - 1;
        y = textBounds.left;
        m_paint.setColor(AppGlobal.gridColor);
        // Flags of 0 turn off anti-aliasing so the one-pixel frame stays sharp. Text drawing
        // re-enables it.
        m_paint.setFlags(0);
        m_paint.setStyle(Style.STROKE);
        canvas.drawRect(textBounds, m_paint);
        m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // 绘制价格刻度
        setTextSize(m_paint, 13.f);
        cell.type = 2;
        cell.value = priceTicks[0];
        // Subtracting the ascent puts the top tick's text just inside the top bound. The bottom
        // tick uses the bound itself as baseline, so its text sits above it.
        cell.draw(canvas, x1, minPriceBound - m_paint.ascent(), Align.RIGHT);
        cell.value = priceTicks[4];
        cell.draw(canvas, x1, maxPriceBound, Align.RIGHT);
        if (initialized) {
            m_paint.setStyle(Style.STROKE);
        }
        // Ticks 0 to 4 sit at 0, ¼, ½, ¾ and 1 of the price range. Bounds 100 and 300 put ticks 1,
        // 2 and 3 at 150, 200 and 250.
        y = (minPriceBound + maxPriceBound) / 2;
        cell.value = priceTicks[2];
        // Half the ascent centres the text vertically on the tick line.
        cell.draw(canvas, x1, y - m_paint.ascent() / 2, Align.RIGHT);
        m_paint.setFlags(0);

        m_paint.setColor(AppGlobal.gridColor);
        if (!initialized) {
            float midX = (minPrice + maxPrice) / 2;
            float quarterX = (minPrice * 3 + maxPrice) / 4;
            float threeQuarterX = (minPrice + maxPrice * 3) / 4;
        }
        y = (3 * minPriceBound + maxPriceBound) / 4;
        m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        cell.value = priceTicks[1];
        cell.draw(canvas, x1, y - m_paint.ascent() / 2, Align.RIGHT);
        m_paint.setFlags(0);
        m_paint.setColor(AppGlobal.gridColor);
        y = (minPriceBound + 3 * maxPriceBound) / 4;
        cell.value = priceTicks[3];
        m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        cell.draw(canvas, x1, y - m_paint.ascent() / 2, Align.RIGHT);
        m_paint.setFlags(0);
        m_paint.setColor(AppGlobal.gridColor);
        // 绘制量刻度
        if ((maxVolumeBound > minVolumeBound)) {
            cell.type = tickCount;
            if (initialized && tickCount == 5) {
                cell.market = m_goods.m_nGoodsID;
            }

            cell.value = volumeTicksBackup[0];
            m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            cell.draw(canvas, x1, minVolumeBound - m_paint.ascent(), Align.RIGHT);
            cell.value = volumeTicksBackup[2];
            cell.draw(canvas, x1, maxVolumeBound, Align.RIGHT);
            if (showGrid) {
                y = (minVolumeBound + maxVolumeBound) / 2;
                m_paint.setFlags(0);
                m_paint.setColor(AppGlobal.gridColor);
                cell.value = volumeTicksBackup[1];
                m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                cell.draw(canvas, x1, y - m_paint.ascent() / 2, Align.RIGHT);
            }
            if (showLabels) {
                cell.type = 5;
                cell.value = volumeRangeBackup[0];
                cell.draw(canvas, x1, minAmountBound - m_paint.ascent(), Align.RIGHT);
                cell.value = volumeRangeBackup[1];
                cell.draw(canvas, x1, (minAmountBound - m_paint.ascent() + maxAmountBound) / 2, Align.RIGHT);
                cell.value = volumeRangeBackup[2];
                cell.draw(canvas, x1, maxAmountBound, Align.RIGHT);
            }
        }
        // 绘制日线信息
        if ((bounds.width() == 0) || (bounds.height() == 0)) {
            return;
        }
        // Orientation 1 uses the compact header; any other value uses the side info panel.
        if (CStock.instance.getScreenOrientation() == 1) {
            drawHeaderInfo(canvas);
        } else {
            drawInfoPanel(canvas);
        }
    }

    protected void drawHeaderInfo(Canvas canvas) {
        m_nWidthLogo = 0;
        float x, y, y1, y2;
        int wdt;
        CDay day;

        // Column positions below are fractions and multiples of this third of the width.
        wdt = (getWidth() / 3) + getPaddingLeft();

        m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        setTextSize(m_paint, 13.f);
        // Spare header height, after three text rows and the top gap, is split into three equal
        // gaps (two rows and two gaps in other modes). Header 90, ascent −13 and top gap 6 give
        // (90 − 39 − 6)/3 = 15.
        y1 = (headerHeight - (-m_paint.ascent() * 3) - AppGlobal.topGap) / 3;
        if (chartMode != 0)
            y1 = (headerHeight - (-m_paint.ascent() * 2) - AppGlobal.topGap) / 2;

        y2 = getPaddingTop() + AppGlobal.topGap;

        StockCell cell = new StockCell(m_paint);
        if (chartMode == 0) {
            int size = days.size();
            // In this mode the header always shows the last bar, whichever branch is taken.
            if (size > 0 && selectedIndex <= size) {
                if (selectedIndex < scrollOffset || selectedIndex >= size) {
                    if (size > 0) {
                        day = (CDay) days.elementAt(size - 1);
                    } else {
                        day = null;
                    }
                } else {
                    day = (CDay) days.elementAt(size - 1);
                }

                cell.signed = 13;
                setTextSize(m_paint, cell.signed);
                cell.market = m_goods.m_nGoodsID;
                cell.type = 0;
                if (selectedIndex > 0) {
                    cell.base = (days.elementAt(size - 1 - 1)).m_nClose;
                } else {
                    if (size > 1) {
                        cell.base = (days.elementAt(size - 2)).m_nClose;
                    } else {
                        cell.base = day.m_nOpen;
                    }
                }
                // Change and percent in this header are measured against m_goods.m_nClose.
                cell.base = m_goods.m_nClose;
                // With no positive volume, a blank CDay is shown with base 0. The base > 0 test
                // below then forces the percent to 0.
                if (m_goods.m_xVolume.getValue() <= 0) {
                    cell.base = 0;
                    day = new CDay();
                }

                // 现价/涨跌/涨幅
                cell.type = 2;
                cell.value = day.m_nClose;
                cell.signed = 2 * AppGlobal.fontHeight - 3;
                setTextSize(m_paint, cell.signed);
                m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The bold price height is captured here so the change row below can sit under it
                // after the font shrinks back.
                float priceHeight = -m_paint.ascent();

                cell.draw(canvas, wdt / 2 + 10, y2 - m_paint.ascent(), Align.CENTER);
                m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                // 涨跌
                cell.type = 41;
                cell.value = (day.m_nClose - cell.base);
                cell.signed = 13;

                cell.draw(canvas, wdt / 2 - 5, priceHeight + y2 + lineSpacing + 5, Align.RIGHT);
                // 涨幅
                cell.type = 42;
                if (cell.base > 0)
                    if (day.m_nClose - cell.base > 0) {
                        // Rounds half away from zero to hundredths of a percent. It scales by
                        // 100000 to keep one extra digit, adds 5, then divides by 10. Base 1000
                        // and close 1013 give (1300+5)/10 = 130, that is 1.30%. Base 3000 and
                        // close 3001 give (33+5)/10 = 3.
                        cell.value = (int) (100000L * (day.m_nClose - cell.base) / cell.base + 5L) / 10;
                    } else if (day.m_nClose - cell.base < 0) {
                        // Integer division truncates toward zero, so a negative change subtracts 5
                        // rather than adding it. Close 987 on base 1000 gives (-1300-5)/10 = -130.
                        cell.value = (int) (100000L * (day.m_nClose - cell.base) / cell.base - 5L) / 10;
                    } else {
                        // Reached only when close equals base, so the result is always 0.
                        cell.value = (int) (10000L * (day.m_nClose - cell.base) / cell.base);
                    }
                else
                    cell.value = 0;
                cell.draw(canvas, wdt / 2 + 5, priceHeight + y2 + lineSpacing + 5, Align.LEFT);

                x =  wdt * 5 / 4 + 10;
                y = y2 - m_paint.ascent();

                // 金额
                cell.type = 5;
                cell.type = 6;
                cell.value = (m_goods.m_xAmount.getValue());
                AppGlobal.drawText(canvas, "额: ", x, y, Align.LEFT, AppGlobal.textColor, cell.signed, m_paint);
                cell.draw(canvas, wdt * 2 + 10, y, Align.RIGHT);
                y += -m_paint.ascent() + y1;

                // 最高
                cell.type = 3;
                AppGlobal.drawText(canvas, "高: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                cell.value = (day.m_nHigh);
                cell.draw(canvas, wdt * 2 + 10, y, Align.RIGHT);
                y += -m_paint.ascent() + y1;

                // 最低
                cell.type = 4;
                AppGlobal.drawText(canvas, "低: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                cell.value = (day.m_nLow);
                cell.draw(canvas, wdt * 2 + 10, y, Align.RIGHT);

                y = y2 - m_paint.ascent();
                x = wdt * 2 + wdt / 4 + 10;
                // 开
                cell.type = 1;

                AppGlobal.drawText(canvas, "开: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                cell.value = (day.m_nOpen);
                cell.draw(canvas, wdt * 3, y, Align.RIGHT);

                y += -m_paint.ascent() + y1;
                // 收盘
                cell.type = 0;
                AppGlobal.drawText(canvas, "收: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                cell.value = (day.m_nClose);
                cell.draw(canvas, getRight(), y, Align.RIGHT);
                y += -m_paint.ascent() + y1;
                // 时间
                if (dataType < 100) {
                    AppGlobal.drawText(canvas, "日: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                } else {
                    AppGlobal.drawText(canvas, "时: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                }

                AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), getRight(), y, Align.RIGHT, AppGlobal.textColor, 13.f, m_paint);
            }
        } else if (chartMode != 0)
        {
            int size = days.size();
            if (size > 0 && selectedIndex <= size) {

                if (selectedIndex < scrollOffset || selectedIndex >= size) {
                    if (size > 0)
                        day = (CDay) days.elementAt(size - 1);
                    else
                        day = null;
                } else
                    day = (CDay) days.elementAt(selectedIndex);

                // 现价
                cell.type = 2;
                cell.value = day.m_nClose;

                cell.signed = 2 * AppGlobal.fontHeight;
                setTextSize(m_paint, cell.signed);
                m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                cell.draw(canvas, wdt / 2, y2 - m_paint.ascent(), Align.CENTER);

                // 涨跌/涨幅
                StockCell cell2 = new StockCell(m_paint);
                cell2.signed = 13;
                setTextSize(m_paint, cell2.signed);
                cell2.market = m_goods.m_nGoodsID;
                cell2.type = 0;
                if (selectedIndex > 0)
                    cell2.base = (days.elementAt(selectedIndex - 1)).m_nClose;
                else
                    cell2.base = day.m_nOpen;
                x =  wdt * 5 / 4;
                y = y2 - m_paint.ascent();
                m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // 涨跌
                cell2.type = 41;
                cell2.value = (day.m_nClose - cell2.base);
                cell2.signed = 13;
                cell2.draw(canvas, x, y, Align.CENTER);
                // 涨幅
               y += -m_paint.ascent() + y1;
                cell2.type = 42;
                // 涨幅(四舍五入)
                if (cell2.base > 0)
                    if (day.m_nClose - cell2.base > 0) {
                        // Same rounding as the portrait header. Base 1000 and close 1013 give
                        // (1300+5)/10 = 130.
                        cell2.value = (int) (100000L * (day.m_nClose - cell2.base) / cell2.base + 5L) / 10;
                    } else if (day.m_nClose - cell2.base < 0) {
                        cell2.value = (int) (100000L * (day.m_nClose - cell2.base) / cell2.base - 5L) / 10;
                    } else {
                        cell2.value = (int) (10000L * (day.m_nClose - cell2.base) / cell2.base);
                    }
                else
                    cell2.value = 0;
                cell2.draw(canvas, x, y, Align.CENTER);

                // 量
                x =  wdt * 2 + 5;
                y = y2 - m_paint.ascent();

                cell2.type = 5;
               cell2.market = m_goods.m_nGoodsID;
                // Volume comes from the first indicator slot only when initialized with five
                // ticks; otherwise 0 is shown.
                if (initialized && tickCount == 5)
                    cell2.value = day.m_plInd[0];
                else
                    cell2.value = 0;

                AppGlobal.drawText(canvas, "量: ", x, y, Align.LEFT, AppGlobal.textColor, cell2.signed, m_paint);
                cell2.draw(canvas, getRight(), y, Align.RIGHT);
                // 时间
                 y += -m_paint.ascent() + y1;
                if (dataType < 100) {
                    AppGlobal.drawText(canvas, "日期: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                } else {
                    AppGlobal.drawText(canvas, "时间: ", x, y, Align.LEFT, AppGlobal.textColor, 13.f, m_paint);
                }
                AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), getRight(), y, Align.RIGHT, AppGlobal.textColor, 13.f, m_paint);
            }
        }
    }
}
