package cn.galvizo.ui;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import cn.galvizo.eresearch.app.android.R;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockPicHis extends CBlockPic {
    protected final static int DEFAULT_BAR_COUNT = 12;
    protected static float rowHeight = 28.0f;
    protected static String[] periodNames =
            {"日线", "周线", "月线", "5分钟", "15分钟", "30分钟", "60分钟"};
    protected final boolean enabled2;
    protected Vector<CDay> days;
    protected byte chartMode;
    public byte dataType;
    protected Canvas drawCanvas;

    // Draws the price summary of the latest or selected bar
    protected void drawInfoPanel(Canvas canvas) {
        m_nWidthLogo = 0;
        m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        StockCell c = new StockCell(m_paint);
        if (chartMode == 0) {
            int nDays = days.size();
            // Returns on an empty list. An index equal to nDays passes this guard, fails the next
            // test and falls back to the last bar.
            if (nDays <= 0 || selectedIndex > nDays)
                return;
            CDay day;
            if (selectedIndex >= scrollOffset && selectedIndex < nDays) {
                day = days.elementAt(nDays - 1);
            } else {
                day = nDays > 0 ? days.elementAt(nDays - 1) : null;
            }
            c.signed = 13;
            setTextSize(m_paint, c.signed);
            c.market = m_goods.m_nGoodsID;
            c.type = 0;

            if (selectedIndex > 0) {
                c.base = days.elementAt(nDays - 1 - 1).m_nClose;
            } else if (nDays > 1) {
                c.base = days.elementAt(nDays - 2).m_nClose;
            } else {
                c.base = day.m_nOpen;
            }
            c.base = m_goods.m_nClose;
            // With no traded volume an empty CDay is drawn and the base is zeroed, so every field
            // and the percent show zero.
            if (m_goods.m_xVolume.toLong() <= 0) {
                c.base = 0;
                day = new CDay();
            }
            c.type = 2;
            c.value = day.m_nClose;
            c.signed = 23;
            setTextSize(m_paint, c.signed);
            m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // Height of the 23-point headline, taken before the text size drops to 13 so the gap
            // math can use both sizes.
            float lineHeight = -m_paint.ascent();
            float y = bounds.top + AppGlobal.topMargin;
            float centerX = bounds.left + bounds.width() / 2;
            y = y - m_paint.ascent();
            c.draw(canvas, centerX, y, Paint.Align.CENTER);

            setTextSize(m_paint, 13.0f);
            final int nLines = 7;
            // The height left after the headline, seven 13-point rows and the top margin is split
            // into nLines + 1 equal gaps. −ascent() is the positive row height.
            float yGap = (bounds.height() - lineHeight
                    - -m_paint.ascent() * nLines - AppGlobal.topMargin) / (nLines + 1);
            if (chartMode != 0) {
                yGap = (minVolume - -m_paint.ascent() * (nLines - 2) - AppGlobal.topMargin) / 2;
            }

            m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            c.type = 41;
            c.value = day.m_nClose - c.base;
            c.signed = 13;
            y = y - m_paint.ascent() + yGap;
            c.draw(canvas, centerX - 5, y, Paint.Align.RIGHT);
            c.type = 42;

            // A base of zero or less would divide by zero, so the change shows as 0 instead.
            if (c.base > 0) {
                if (day.m_nClose - c.base > 0) {
                    // Change percent in hundredths of a percent, rounded half away from zero. Long
                    // math keeps 100000 × difference from overflowing int. Example: close 1050,
                    // base 1000 gives 100000 × 50 / 1000 = 5000, then (5000 + 5) / 10 = 500.
                    c.value = (int) (100000L * (day.m_nClose - c.base) / c.base + 5L) / 10;
                } else if (day.m_nClose - c.base < 0) {
                    // Subtracting 5 before the truncating division rounds a fall away from zero
                    // too: −5000 becomes (−5005) / 10 = −500.
                    c.value = (int) (100000L * (day.m_nClose - c.base) / c.base - 5L) / 10;
                } else {
                    // Reached only when close equals base, so this is always 0.
                    c.value = (int) (10000L * (day.m_nClose - c.base) / c.base);
                }
            } else {
                c.value = 0;
            }
            c.draw(canvas, centerX + 5, y, Paint.Align.LEFT);
            float labelX = centerX - 5;
            y = y - m_paint.ascent() + yGap;
            c.type = 6;
            c.value = m_goods.m_xAmount.toLong();
            AppGlobal.drawText(canvas, "金额: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, c.signed, m_paint);
            c.draw(canvas, labelX + 5, y, Paint.Align.LEFT);
            y = y - m_paint.ascent() + yGap;
            c.type = 3;
            AppGlobal.drawText(canvas, "最高: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            c.value = day.m_nHigh;
            c.draw(canvas, labelX + 5, y, Paint.Align.LEFT);
            y = y - m_paint.ascent() + yGap;
            c.type = 4;
            AppGlobal.drawText(canvas, "最低: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            c.value = day.m_nLow;
            c.draw(canvas, labelX + 5, y, Paint.Align.LEFT);
            y = y - m_paint.ascent() + yGap;
            c.type = 1;
            AppGlobal.drawText(canvas, "开盘: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            c.value = day.m_nOpen;
            c.draw(canvas, labelX + 5, y, Paint.Align.LEFT);
            y = y - m_paint.ascent() + yGap;
            c.type = 0;
            AppGlobal.drawText(canvas, "昨收: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            c.value = day.m_nClose;
            c.draw(canvas, labelX + 5, y, Paint.Align.LEFT);
            y = y - m_paint.ascent() + yGap;
            // A dataType below 100 labels the last row as a date, otherwise as a time.
            if (dataType < 100)
                AppGlobal.drawText(canvas, "日期: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            else
                AppGlobal.drawText(canvas, "时间: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            // Only the low four decimal digits of m_nTime go to formatTick.
            AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), labelX + 5, y, Paint.Align.LEFT, AppGlobal.textColor, 13, m_paint);
        } else if (chartMode != 0) {
            int nDays = days.size();
            if (nDays <= 0 || selectedIndex > nDays)
                return;
            CDay day;
            if (selectedIndex >= scrollOffset && selectedIndex < nDays) {
                day = days.elementAt(selectedIndex);
            } else {
                day = nDays > 0 ? days.elementAt(nDays - 1) : null;
            }
            c.type = 2;
            c.value = day.m_nClose;
            // The headline price is drawn at twice the global font height.
            c.signed = 2 * AppGlobal.fontHeight;
            setTextSize(m_paint, c.signed);
            m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            float y = bounds.top + AppGlobal.topMargin;
            float centerX = bounds.left + bounds.width() / 2;
            c.draw(canvas, centerX, y - m_paint.ascent(), Paint.Align.CENTER);

            float yGap = 0;
            if (chartMode != 0) {
                final int nLines = 4;
                // Four 13-point rows and the top margin share minVolume, split into nLines + 1
                // gaps.
                yGap = (minVolume - -m_paint.ascent() * nLines - AppGlobal.topMargin) / (nLines + 1);
            }
            StockCell c2 = new StockCell(m_paint);
            c2.signed = 13;
            setTextSize(m_paint, c2.signed);
            c2.market = m_goods.m_nGoodsID;
            c2.type = 0;

            // The base is the previous bar's close. The first bar has none, so its own open is
            // used.
            if (selectedIndex > 0) {
                c2.base = days.elementAt(selectedIndex - 1).m_nClose;
            } else {
                c2.base = day.m_nOpen;
            }
            float labelX = centerX - 5;
            y = y - m_paint.ascent() + yGap;
            m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            c2.type = 41;
            c2.value = day.m_nClose - c2.base;
            c2.signed = 13;
            c2.draw(canvas, labelX, y, Paint.Align.RIGHT);
            c2.type = 42;
            y = y - m_paint.ascent() + yGap;
            if (c2.base > 0) {
                if (day.m_nClose - c2.base > 0) {
                    c2.value = (int) (100000L * (day.m_nClose - c2.base) / c2.base + 5L) / 10;
                } else if (day.m_nClose - c2.base < 0) {
                    c2.value = (int) (100000L * (day.m_nClose - c2.base) / c2.base - 5L) / 10;
                } else {
                    c2.value = (int) (10000L * (day.m_nClose - c2.base) / c2.base);
                }
            } else {
                c2.value = 0;
            }
            c2.draw(canvas, labelX + 5, y, Paint.Align.LEFT);

            y = y - m_paint.ascent() + yGap;
            c2.market = m_goods.m_nGoodsID;
            c2.type = 6;
            c2.value = m_goods.m_xAmount.toLong();
            // The amount shows 0 unless the view is initialized and tickCount is 5. Then it comes
            // from the bar's first indicator value, not from m_goods.
            if (!initialized || tickCount != 5)
                c2.value = 0;
            else
                c2.value = day.m_plInd[0];
            AppGlobal.drawText(canvas, "金额: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, c2.signed, m_paint);
            c2.draw(canvas, labelX + 5, y, Paint.Align.LEFT);

            y = y - m_paint.ascent() + yGap;
            if (dataType < 100)
                AppGlobal.drawText(canvas, "日期: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            else
                AppGlobal.drawText(canvas, "时间: ", labelX, y, Paint.Align.RIGHT, AppGlobal.textColor, 13, m_paint);
            AppGlobal.drawText(canvas, formatTick(day.m_nTime % 10000), labelX + 5, y, Paint.Align.LEFT, AppGlobal.textColor, 13, m_paint);
        }
    }

    @Override
    protected void OnDraw(Canvas canvas) {
        // This runs before super.OnDraw so label visibility and the display range are set before
        // the base class and drawChart paint.
        drawTestPriceArea(canvas);
        super.OnDraw(canvas);
        drawChart(canvas);
    }

    protected void drawTestPriceArea(Canvas canvas) {
        ViewGroup tp = (ViewGroup) getViewById(R.id.testpricearea_his);
        if (tp != null) {
            // Outside test-price mode labels show only while the test-price area is GONE. In
            // test-price mode they are forced on.
            if (!getActivity().isTestPriceMode())
                if (tp.getVisibility() != View.GONE)
                    setShowLabels(false);
                else
                    setShowLabels(true);
            else
                showLabels = true;
        }

        // The canvas is stored before updateDisplayRange(true) runs.
        drawCanvas = canvas;
        updateDisplayRange(true);
    }

    class DmaIndicator extends IndicatorBase {
        DmaIndicator() {
            subChart = true;
            lineCount = 2;
            period = 10;
            title = "DMA(" + paramsToString(getParams()) + ")";
            lineNames[0] = "DDD=";
            lineNames[1] = "AMA=";
        }

        @Override
        void reset() {
            // The title is rebuilt from the current parameters, so it reflects any parameter
            // change.
            title = "DMA(" + paramsToString(getParams()) + ")";
        }

        @Override
        void writeData(DataOutputStream a) {
            try {
                writeParams(a, getParams());
            } catch (Exception ex) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int i, int j) {
            // Indexed by k below lineCount, so this array needs at least lineCount entries.
            // drawLabel must use the same colors in the same order.
            int colors[] = {-1, -256};
            for (int k = 0; k < lineCount; k++) {
                drawCurve(canvas, k, i, j, colors[k]);
            }
        }

        @Override
        void drawLabel(Canvas canvas, float x, float y, int ix, short v) {
            drawLabelColors(canvas, x, y, ix, v, new int[]{-1, -256});
        }
    }

    class BollIndicator extends IndicatorBase {
        BollIndicator() {
            lineCount = 3;
            period = 20;
            title = "BOLL ";
            lineNames[0] = "MID";
            lineNames[1] = "UPPER";
            lineNames[2] = "LOWER";
        }

        @Override
        void writeData(DataOutputStream a) {
            try {
                writeParams(a, getParams());
            } catch (Exception ex) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int i, int j) {
            // Three entries, one per line. These must match the label colors below.
            int colors[] = {-1, -256, -40705};
            for (int k = 0; k < lineCount; k++) {
                drawCurve(canvas, k, i, j, colors[k]);
            }
        }

        @Override
        void drawLabel(Canvas canvas, float x, float y, int ix, short v) {
            drawLabelColors(canvas, x, y, ix, v, new int[]{-1, -256, -40705});
        }
    }

    class ChipDistributionIndicator extends MultiLineIndicator {
        ChipDistributionIndicator() {
            subChart = true;
            lineCount = 2;
            // reset sets the title and line names, so construction and later resets give the same
            // labels.
            reset();
        }

        @Override
        public int getKind() {
            return 2;
        }

        @Override
        void reset() {
            title = "筹码聚散";
            lineNames[0] = "　聚散程度";
            lineNames[1] = "聚散方向";
        }

        @Override
        void drawLines(Canvas canvas, int i, int j) {
            drawHistogram(canvas, 0, i, j);
            drawCurve(canvas, 1, i, j, AppGlobal.lineColors[1]);

            if (CBlockPicHis.this.hintVisible)
                drawHint(canvas, i, j);
        }
    }

    public class RefreshClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CBlockPicHis.this.handleClick(view);
            // the flag is cleared only while the view refreshes
            CBlockPicHis.this.redrawEnabled = false;
            CBlockPicHis.this.refreshView();
            CBlockPicHis.this.redrawEnabled = true;
        }
    }

}
