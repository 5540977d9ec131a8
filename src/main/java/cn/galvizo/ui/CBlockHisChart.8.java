package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockHisChart extends CBlockPic {

    public static final int DEFAULT_COLUMNS = 6;
    public static final int DEFAULT_GRID_COUNT = 8;
    protected static float BAR_WIDTH = 28.0f;
    protected static String[] periodNames = {"日线", "周线", "月线", "5分钟", "15分钟", "30分钟", "60分钟"};
    protected static byte[] PERIOD_TYPES;
    protected final float period;
    protected final boolean isFillEnabled;
    protected final float TEXT_PADDING;

    protected String title;
    protected int currentIndex;
    protected Vector<CDay> dayList;
    protected int barSpacing;
    protected int barWidth;
    public byte chartType2;

    /**
     * Bars whose m_nTime is later than this get no zero-value tick. A value of 0 or less disables
     * the cutoff.
     */
    protected int cutoffTime;
    /**
     * This holds the first index per indicator series. A negative entry means the series has no
     * value to show.
     */
    protected int[] firstIndIndex;

    class MtmIndicator extends DmaIndicator {
        {
            hasRange = true;
            seriesCount = 2;
            // DmaIndicator's initializer runs first with paramIndex 10 and builds its title. The
            // assignments here then replace paramIndex, title and labels. Drawing uses
            // DmaIndicator's two-entry colour arrays, so seriesCount must stay at 2 or below.
            paramIndex = 17;
            title = "MTM ";
            labels[0] = "MTM=";
            labels[1] = "MTMMA=";
        }

        @Override
        void resetLabels() {
            title = "MTM ";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }
    }

    class LineIndicator extends IndicatorBase {
        {
            hasRange = true;
            seriesCount = 1;
            title = "OBV ";
            labels[0] = "OBV=";
        }

        @Override
        int getBufferSize() {
            // This matches writeParams, which writes exactly one zero byte.
            return 1;
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                dos.writeByte(0);
            } catch (Exception ignored) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            drawLine(canvas, 0, startBar, endBar, -1);
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int i, short type) {
            drawLabels(canvas, x, y, i, type, new int[]{-1});
        }
    }

    class AbjbIndicator extends IndicatorBase {
        {
            paramIndex = 21;
            seriesCount = 5;
            resetLabels();
        }

        @Override
        void resetLabels() {
            title = "ABJB";
            String[] names = {"现", "顶", "卖", "买", "底"};
            for (int i = 0; i < names.length; i++) {
                // Names beyond labels.length are dropped instead of overflowing the array.
                if (i < labels.length) {
                    labels[i] = names[i] + '=';
                }
            }
        }

        @Override
        long valueAt(int index, int series) {
            // There is no bounds check here. index must be below dayList.size() and series below
            // that day's m_plInd length.
            return CBlockHisChart.this.dayList.elementAt(index).m_plInd[series];
        }

        @Override
        int getStartIndex(int series) {
            // A series index outside firstIndIndex gets start 0 instead of throwing. A negative
            // entry marks a series without data, and drawValue then prints only its bare label.
            return series < CBlockHisChart.this.firstIndIndex.length && series >= 0
                    ? CBlockHisChart.this.firstIndIndex[series] : 0;
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        @Override
        int getBufferSize() {
            // This must match the bytes writeParams writes: two per short parameter plus one. For
            // example, 3 parameters give 7.
            return getParams().length * 2 + 1;
        }
    }

    class AsiIndicator extends LineIndicator {
        {
            hasRange = true;
            // Everything else comes from LineIndicator: one line and a one-byte parameter block.
            seriesCount = 1;
            title = "ASI ";
            labels[0] = "ASI=";
        }
    }

    class FundGameIndicator extends IndicatorBase {
        {
            hasRange = true;
            seriesCount = 4;
            // There is no parameter list for this indicator. writeParams sends a single zero byte.
            paramIndex = -1;
            title = "资金博弈";
            labels[0] = "超=";
            labels[1] = "大=";
            labels[2] = "中=";
            labels[3] = "散=";
        }

        @Override
        int getBufferSize() {
            // This matches writeParams, which writes exactly one zero byte.
            return 1;
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                dos.writeByte(0);
            } catch (Exception ignored) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            // fundGameColors is indexed by series, so it needs at least four entries.
            for (int i = 0; i < seriesCount; i++) {
                drawLine(canvas, i, startBar, endBar, AppGlobal.fundGameColors[i]);
            }
            if (CBlockHisChart.this.showSignals) {
                drawWarning(canvas, startBar, endBar);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int index, short type) {
            AppGlobal.drawText(canvas, title, x, y, Paint.Align.LEFT, AppGlobal.textColor, 10.0f,
                    CBlockHisChart.this.m_paint);
            float labelX = x + CBlockHisChart.this.m_paint.measureText(title);
            ValueFormatter formatter = new ValueFormatter(CBlockHisChart.this.m_paint);
            formatter.style = 10;
            formatter.goodsId = CBlockHisChart.this.m_goods.m_nGoodsID;
            formatter.type = type;
            int size = CBlockHisChart.this.dayList.size();
            for (int i = 0; i < seriesCount; i++) {
                String label = labels[i];
                // With a negative start index the label is drawn without a value but still
                // advances labelX.
                if (getStartIndex(i) >= 0) {
                    // An index outside dayList shows 0 instead of skipping the value.
                    if (index >= 0 && index < size) {
                        formatter.value = valueAt(index, i);
                    } else {
                        formatter.value = 0L;
                    }
                    label = label + formatter.getText();
                }
                AppGlobal.drawText(canvas, label, labelX, y, Paint.Align.LEFT, AppGlobal.fundGameColors[i], 10.0f,
                        CBlockHisChart.this.m_paint);
                labelX += CBlockHisChart.this.m_paint.measureText(label) + CBlockHisChart.this.labelSpacing / 2.0f;
            }
        }
    }

    class FundFlowIndicator extends IndicatorBase {
        {
            hasRange = true;
            seriesCount = 2;
            paramIndex = 7;
            // The title captures the parameters at construction time. resetLabels rebuilds it
            // after they change.
            title = "资金流变(" + joinParams(getParams()) + ")";
            labels[0] = "净流=";
            labels[1] = "累计=";
        }

        @Override
        public int getKind() {
            return 2;
        }

        @Override
        void resetLabels() {
            title = "资金流变(" + joinParams(getParams()) + ")";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                // The seriesCount switch below runs only after the parameters have been written.
                // If writeShorts throws, or the parameter array is empty so index 0 fails, the
                // exception is swallowed and seriesCount keeps its previous value. drawLines and
                // drawValue both loop on seriesCount, so this write also decides whether the
                // cumulative line and its label appear at all.
                writeShorts(dos, getParams());
                // 首个参数为0时只画净流
                if (getParams()[0] == 0) {
                    seriesCount = 1;
                } else {
                    seriesCount = 2;
                }
            } catch (Exception ignored) {
            }
        }

        // 正值画涨色柱，负值画跌色柱，零值画平线；切片时刻之后的零值不画
        void drawBars(Canvas canvas, int index, int startBar, int endBar) {
            if (getStartIndex(index) >= 0) {
                // This is the half-width by integer division. With barSpacing 8, dx is 3 and the
                // rect spans x-3 to x+4. A barSpacing below 2 makes dx negative.
                int dx = CBlockHisChart.this.barSpacing / 2 - 1;
                float y0 = toY(0L);
                for (int i = startBar; i < endBar; i++) {
                    long value = valueAt(i, index);
                    // A bar is skipped only when its value is zero, its time is later than
                    // cutoffTime, and cutoffTime is positive. Non-zero bars are always drawn. Zero
                    // bars up to the cutoff still get a flat tick. A cutoffTime of 0 or less turns
                    // the cutoff off.
                    if (value != 0L || CBlockHisChart.this.dayList.elementAt(i).m_nTime <= CBlockHisChart.this.cutoffTime
                            || CBlockHisChart.this.cutoffTime <= 0) {
                        float x = CBlockHisChart.this.indexToPrice(i - startBar);
                        float y1 = toY(value);
                        if (value > 0L) {
                            // Positive values fill between toY(value) and toY(0), and negative
                            // ones between toY(0) and toY(value). The extra 1.0f on the right and
                            // far edge adds one pixel to each rect.
                            AppGlobal.fillRect(canvas, x - dx, y1, 1.0f + (x + dx), y0 + 1.0f, AppGlobal.riseColor,
                                    CBlockHisChart.this.m_paint);
                        } else if (value < 0L) {
                            AppGlobal.fillRect(canvas, x - dx, y0, 1.0f + (x + dx), y1 + 1.0f, AppGlobal.fallColor,
                                    CBlockHisChart.this.m_paint);
                        } else {
                            CBlockHisChart.this.m_paint.setColor(AppGlobal.flatColor);
                            // Anti-aliasing is off only for the zero tick. Afterwards it is set to
                            // true rather than to its earlier value, so later drawing with m_paint
                            // is anti-aliased.
                            CBlockHisChart.this.m_paint.setAntiAlias(false);
                            canvas.drawLine(x - dx, y0, x + dx, y0, CBlockHisChart.this.m_paint);
                            CBlockHisChart.this.m_paint.setAntiAlias(true);
                        }
                    }
                }
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            // Series 0 is drawn as bars. Series 1 is drawn as a line only when writeParams left
            // seriesCount at 2.
            drawBars(canvas, 0, startBar, endBar);
            if (seriesCount == 2) {
                drawLine(canvas, 1, startBar, endBar, AppGlobal.flowColors[1]);
            }
            if (CBlockHisChart.this.showSignals) {
                drawWarning(canvas, startBar, endBar);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int index, short type) {
            AppGlobal.drawText(canvas, title, x, y, Paint.Align.LEFT, AppGlobal.textColor, 13.0f,
                    CBlockHisChart.this.m_paint);
            float labelX = x + (CBlockHisChart.this.m_paint.measureText(title) + CBlockHisChart.this.labelSpacing / 2.0f);
            ValueFormatter formatter = new ValueFormatter(CBlockHisChart.this.m_paint);
            formatter.style = 1;
            formatter.goodsId = CBlockHisChart.this.m_goods.m_nGoodsID;
            formatter.type = type;
            int size = CBlockHisChart.this.dayList.size();
            for (int i = 0; i < seriesCount; i++) {
                String label = labels[i];
                if (getStartIndex(i) >= 0) {
                    if (index >= 0 && index < size) {
                        // An index outside dayList shows 0 instead of skipping the value.
                        formatter.value = valueAt(index, i);
                    } else {
                        formatter.value = 0L;
                    }
                    label = label + formatter.getText();
                }
                AppGlobal.drawText(canvas, label, labelX, y, Paint.Align.LEFT, AppGlobal.flowColors[i], 13.0f,
                        CBlockHisChart.this.m_paint);
                labelX += CBlockHisChart.this.m_paint.measureText(label) + CBlockHisChart.this.labelSpacing / 2.0f;
            }
        }
    }

    class BollIndicator extends IndicatorBase {
        {
            seriesCount = 3;
            paramIndex = 20;
            title = "BOLL ";
            labels[0] = "MID";
            labels[1] = "UPPER";
            labels[2] = "LOWER";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            // Lines and labels take the same ARGB values, so each label's colour matches its line.
            // The array length caps seriesCount at 3.
            int[] colors = {-1, -256, -40705};
            for (int i = 0; i < seriesCount; i++) {
                drawLine(canvas, i, startBar, endBar, colors[i]);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int i, short type) {
            drawLabels(canvas, x, y, i, type, new int[]{-1, -256, -40705});
        }
    }

    class BrarIndicator extends DmaIndicator {
        {
            hasRange = true;
            seriesCount = 2;
            // This replaces DmaIndicator's paramIndex and title after its initializer has run.
            // Drawing still uses the two-entry colour arrays, so seriesCount must stay at 2 or
            // below.
            paramIndex = 12;
            title = "BRAR(" + joinParams(getParams()) + ")";
            labels[0] = "AR=";
            labels[1] = "BR=";
        }

        @Override
        void resetLabels() {
            title = "BRAR(" + joinParams(getParams()) + ")";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }
    }

    class CciIndicator extends LineIndicator {
        {
            hasRange = true;
            seriesCount = 3;
            paramIndex = 15;
            title = "CCI(" + joinParams(getParams()) + ")";
            labels[0] = "CCI=";
            labels[1] = "A=";
            labels[2] = "B=";
        }

        @Override
        void resetLabels() {
            title = "CCI(" + joinParams(getParams()) + ")";
            labels[0] = "CCI=";
            labels[1] = "A=";
            labels[2] = "B=";
        }

        @Override
        int getBufferSize() {
            // This matches writeShorts over the parameters: two bytes each plus one. It replaces
            // LineIndicator's size of 1.
            return getParams().length * 2 + 1;
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            // These are the same ARGB values as in drawValue, so labels match lines. The array
            // length caps seriesCount at 3.
            int[] colors = {-1, -65536, -16711936};
            for (int i = 0; i < seriesCount; i++) {
                drawLine(canvas, i, startBar, endBar, colors[i]);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int i, short type) {
            drawLabels(canvas, x, y, i, type, new int[]{-1, -65536, -16711936});
        }
    }

    class SuperFundIndicator extends BigOrderRatioIndicator {
        {
            title = "超级资金";
            labels[0] = "";
            labels[1] = "累";
            labels[2] = "均";
        }

        @Override
        public int getKind() {
            return 2;
        }

        @Override
        void resetLabels() {
            title = "超级资金";
            labels[0] = "";
            labels[1] = "累";
            labels[2] = "均";
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            // Series 0 is drawn as bars and series 1 and 2 as lines. superFundColors needs at
            // least three entries.
            drawBars(canvas, 0, startBar, endBar);
            drawLine(canvas, 1, startBar, endBar, AppGlobal.superFundColors[1]);
            drawLine(canvas, 2, startBar, endBar, AppGlobal.superFundColors[2]);
            if (CBlockHisChart.this.showSignals) {
                drawWarning(canvas, startBar, endBar);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int index, short type) {
            CBlockHisChart.this.m_paint.setAntiAlias(true);
            AppGlobal.drawText(canvas, title, x, y, Paint.Align.LEFT, AppGlobal.textColor, 10.0f,
                    CBlockHisChart.this.m_paint);
            float labelX = x + CBlockHisChart.this.m_paint.measureText(title);
            ValueFormatter formatter = new ValueFormatter(CBlockHisChart.this.m_paint);
            formatter.style = 1;
            formatter.goodsId = CBlockHisChart.this.m_goods.m_nGoodsID;
            formatter.type = type;
            int size = CBlockHisChart.this.dayList.size();
            for (int i = 0; i < seriesCount; i++) {
                String label = labels[i];
                if (getStartIndex(i) >= 0) {
                    // An index outside dayList shows 0 instead of skipping the value.
                    if (index >= 0 && index < size) {
                        formatter.value = valueAt(index, i);
                    } else {
                        formatter.value = 0L;
                    }
                    // These labels carry no '=', so it is added here. The empty first label prints
                    // as "=value".
                    label = label + "=" + formatter.getText();
                }
                // ChipIndicator inherits this method, so the instanceof picks its colour table.
                // chipColors and superFundColors must each hold at least seriesCount entries.
                if (this instanceof ChipIndicator) {
                    AppGlobal.drawText(canvas, label, labelX, y, Paint.Align.LEFT, AppGlobal.chipColors[i], 10.0f,
                            CBlockHisChart.this.m_paint);
                } else {
                    AppGlobal.drawText(canvas, label, labelX, y, Paint.Align.LEFT, AppGlobal.superFundColors[i], 10.0f,
                            CBlockHisChart.this.m_paint);
                }
                labelX += CBlockHisChart.this.m_paint.measureText(label) + CBlockHisChart.this.labelSpacing / 2.0f;
            }
        }
    }

    class ChipIndicator extends SuperFundIndicator {
        {
            // This drops to two series, so drawValue shows only the first two labels. resetLabels
            // replaces the labels SuperFundIndicator's initializer set.
            hasRange = true;
            seriesCount = 2;
            resetLabels();
        }

        @Override
        public int getKind() {
            return 2;
        }

        @Override
        void resetLabels() {
            title = "筹码聚散";
            labels[0] = "\u3000聚散程度";
            labels[1] = "聚散方向";
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            // Only series 0 as bars and series 1 as a line are drawn, matching the two-series
            // count.
            drawBars(canvas, 0, startBar, endBar);
            drawLine(canvas, 1, startBar, endBar, AppGlobal.flowColors[1]);
            if (CBlockHisChart.this.showSignals) {
                drawWarning(canvas, startBar, endBar);
            }
        }
    }

    class CrIndicator extends DmiIndicator {
        {
            hasRange = true;
            seriesCount = 4;
            // This replaces DmiIndicator's paramIndex and title. The four series are drawn with
            // AppGlobal.dmiColors, which needs at least four entries.
            paramIndex = 13;
            title = "CR(" + joinParams(getParams()) + ")";
            labels[0] = "CR";
            labels[1] = "MA1";
            labels[2] = "MA2";
            labels[3] = "MA3";
        }

        @Override
        void resetLabels() {
            title = "CR(" + joinParams(getParams()) + ")";
            labels[0] = "CR";
            labels[1] = "MA1";
            labels[2] = "MA2";
            labels[3] = "MA3";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }
    }

    class BigOrderRatioIndicator extends IndicatorBase {
        {
            hasRange = true;
            seriesCount = 3;
            paramIndex = 8;
            title = "大单比率(" + joinParams(getParams()) + ")";
            labels[0] = "";
            labels[1] = "MA1=";
            labels[2] = "MA2=";
        }

        @Override
        public int getKind() {
            return 2;
        }

        @Override
        void resetLabels() {
            title = "大单比率(" + joinParams(getParams()) + ")";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        // 正值画大单涨色柱，负值画大单跌色柱，零值画平线；切片时刻之后的零值不画
        void drawBars(Canvas canvas, int index, int startBar, int endBar) {
            if (getStartIndex(index) >= 0) {
                int dx = CBlockHisChart.this.barSpacing / 2 - 1;
                float y0 = toY(0L);
                for (int i = startBar; i < endBar; i++) {
                    long value = valueAt(i, index);
                    // This uses the same skip rule as the fund-flow bars. A zero value after a
                    // positive cutoffTime leaves a gap rather than a flat tick.
                    if (value != 0L || CBlockHisChart.this.dayList.elementAt(i).m_nTime <= CBlockHisChart.this.cutoffTime
                            || CBlockHisChart.this.cutoffTime <= 0) {
                        float x = CBlockHisChart.this.indexToPrice(i - startBar);
                        float y1 = toY(value);
                        if (value > 0L) {
                            AppGlobal.fillRect(canvas, x - dx, y1, 1.0f + (x + dx), y0 + 1.0f, AppGlobal.bigRiseColor,
                                    CBlockHisChart.this.m_paint);
                        } else if (value < 0L) {
                            AppGlobal.fillRect(canvas, x - dx, y0, 1.0f + (x + dx), y1 + 1.0f, AppGlobal.bigFallColor,
                                    CBlockHisChart.this.m_paint);
                        } else {
                            CBlockHisChart.this.m_paint.setColor(AppGlobal.flatColor);
                            // This has the same anti-aliasing handling as the fund-flow zero tick.
                            // m_paint is left with anti-aliasing on.
                            CBlockHisChart.this.m_paint.setAntiAlias(false);
                            canvas.drawLine(x - dx, y0, x + dx, y0, CBlockHisChart.this.m_paint);
                            CBlockHisChart.this.m_paint.setAntiAlias(true);
                        }
                    }
                }
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            drawBars(canvas, 0, startBar, endBar);
            drawLine(canvas, 1, startBar, endBar, AppGlobal.flowColors[1]);
            drawLine(canvas, 2, startBar, endBar, AppGlobal.flowColors[2]);
            if (CBlockHisChart.this.showSignals) {
                drawWarning(canvas, startBar, endBar);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int index, short type) {
            AppGlobal.drawText(canvas, title, x, y, Paint.Align.LEFT, AppGlobal.textColor, 10.0f,
                    CBlockHisChart.this.m_paint);
            float labelX = x + (CBlockHisChart.this.m_paint.measureText(title) + CBlockHisChart.this.labelSpacing / 2.0f);
            ValueFormatter formatter = new ValueFormatter(CBlockHisChart.this.m_paint);
            formatter.style = 1;
            formatter.goodsId = CBlockHisChart.this.m_goods.m_nGoodsID;
            formatter.type = type;
            int size = CBlockHisChart.this.dayList.size();
            for (int i = 0; i < seriesCount; i++) {
                String label = labels[i];
                if (getStartIndex(i) >= 0) {
                    if (index >= 0 && index < size) {
                        formatter.value = valueAt(index, i);
                    } else {
                        formatter.value = 0L;
                    }
                    label = label + formatter.getText();
                }
                AppGlobal.drawText(canvas, label, labelX, y, Paint.Align.LEFT, AppGlobal.flowColors[i], 10.0f,
                        CBlockHisChart.this.m_paint);
                labelX += CBlockHisChart.this.m_paint.measureText(label) + CBlockHisChart.this.labelSpacing / 2.0f;
            }
        }
    }

    class DmaIndicator extends IndicatorBase {
        {
            hasRange = true;
            seriesCount = 2;
            paramIndex = 10;
            title = "DMA(" + joinParams(getParams()) + ")";
            labels[0] = "DDD=";
            labels[1] = "AMA=";
        }

        @Override
        void resetLabels() {
            title = "DMA(" + joinParams(getParams()) + ")";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            // There are two colours, shared with drawValue. Subclasses that keep this method must
            // not exceed two series.
            int[] colors = {-1, -256};
            for (int i = 0; i < seriesCount; i++) {
                drawLine(canvas, i, startBar, endBar, colors[i]);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int i, short type) {
            drawLabels(canvas, x, y, i, type, new int[]{-1, -256});
        }
    }

    class DmiIndicator extends IndicatorBase {
        {
            hasRange = true;
            seriesCount = 4;
            paramIndex = 9;
            title = "DMI(" + joinParams(getParams()) + ")";
            labels[0] = "PDI";
            labels[1] = "MDI";
            labels[2] = "ADX";
            labels[3] = "ADXR";
        }

        @Override
        void resetLabels() {
            title = "DMI(" + joinParams(getParams()) + ")";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            for (int i = 0; i < seriesCount; i++) {
                drawLine(canvas, i, startBar, endBar, AppGlobal.dmiColors[i]);
            }
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int i, short type) {
            drawLabels(canvas, x, y, i, type, new int[]{-1, -256, -40705, -40864});
        }
    }

    class EmvIndicator extends DmaIndicator {
        {
            hasRange = true;
            seriesCount = 2;
            // This replaces DmaIndicator's paramIndex and title after its initializer has run.
            // Drawing still uses the two-entry colour arrays, so seriesCount must stay at 2 or
            // below.
            paramIndex = 14;
            title = "EMV(" + joinParams(getParams()) + ")";
            labels[0] = "EMV=";
            labels[1] = "EMVA=";
        }

        @Override
        void resetLabels() {
            title = "EMV(" + joinParams(getParams()) + ")";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

    }

    class FslBlock extends DmaIndicator {
        {
            hasRange = true;
            seriesCount = 2;
            title = "FSL ";
            labels[0] = "SWL=";
            labels[1] = "SWS=";
        }

        @Override
        int getBufferSize() {
            // FslBlock writes a single zero byte instead of DmaIndicator's parameter list, so the
            // size drops to 1 to match.
            return 1;
        }

        @Override
        void resetLabels() {
            title = "FSL ";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                dos.writeByte(0);
            } catch (Exception ignored) {
            }
        }
    }

    class KdjBlock extends IndicatorBase {

        {
            seriesCount = 3;
            paramIndex = 3;
            title = "KDJ ";
            labels[0] = "K=";
            labels[1] = "D=";
            labels[2] = "J=";
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        /**
         * base and size are ignored. The range is always 0 to 100 * 1000, whatever the data holds.
         */
        @Override
        void updateRange(int base, int size) {
            hasRange = true;
            maxValue = 100 * 1000;
            minValue = 0;
        }
    }

    // 龙腾四海
    class DragonBlock extends LineIndicator {
        {
            hasRange = true;
            // This extends LineIndicator but overrides the buffer size, the parameter writing and
            // the drawing. The title is empty.
            seriesCount = 4;
            paramIndex = 22;
            resetLabels();
        }

        @Override
        void resetLabels() {
            title = "";
            labels[0] = "龙腾四海=";
            labels[1] = "海=";
            labels[2] = "海天=";
            labels[3] = "天=";
        }

        @Override
        int getBufferSize() {
            // This matches writeShorts over the parameters: two bytes each plus one. It replaces
            // LineIndicator's size of 1.
            return getParams().length * 2 + 1;
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        @Override
        void drawLines(Canvas canvas, int startBar, int endBar) {
            // There are four colours, the same as in drawValue. A seriesCount above 4 would index
            // past the array.
            int colors[] = {-1, -16711936, -256, -65536};
            for (int i = 0; i < seriesCount; i++)
                drawLine(canvas, i, startBar, endBar, colors[i]);
        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int i, short type) {
            drawLabels(canvas, x, y, i, type, new int[]{-1, -16711936, -256, -65536});
        }
    }
}
