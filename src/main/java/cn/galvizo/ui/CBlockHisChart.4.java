package cn.galvizo.ui;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.KeyEvent;
import android.view.View;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockHisChart extends CBlockPic {
	public static final int DEFAULT_COLUMNS = 6;
    public static final int DEFAULT_GRID_COUNT = 8;
    protected static String[] periodNames = { "日线", "周线", "月线", "5分钟",
            "15分钟", "30分钟", "60分钟" };
    protected static byte[] PERIOD_TYPES;
    private int displayMode;
    private boolean showZoomButtons;
    private boolean showInfoMarks;
    protected final boolean fixedMode;
    protected final float scale;
    protected int currentIndex;
    protected Vector<CDay> days;
    protected int barWidth;
    protected int minBarWidth;
    public byte period;
    public int accessLevel;
    protected OverlayIndicator overlayIndicator;
    protected byte productType;
    protected IndicatorBase upperIndicator;
    protected IndicatorBase lowerIndicator;
    protected int testEndTime;
    protected byte chartStyle;
    private boolean hideTip;
    private int barStyle;

    class CR_Indicator extends DMI {
        CR_Indicator() {
            hasRange = true;
            rows = 4;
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
            // A failed write is swallowed, so the caller gets no signal that the parameters were
            // not fully written.
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }
    }

    class VR_Indicator extends IndicatorBase {
        VR_Indicator() {
            rows = 1;
            paramIndex = 6;
            title = "VR ";
            labels[0] = String.valueOf(getParams()[0]) + '=';
        }

        @Override
        void resetLabels() {
            labels[0] = String.valueOf(getParams()[0]) + '=';
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }
    }

    class WR_Indicator extends IndicatorBase {
        WR_Indicator() {
            rows = 1;
            paramIndex = 5;
            title = "WR ";
            labels[0] = String.valueOf(getParams()[0]) + '=';
        }

        @Override
        void resetLabels() {
            labels[0] = String.valueOf(getParams()[0]) + '=';
        }

        @Override
        void writeParams(DataOutputStream dos) {
            try {
                writeShorts(dos, getParams());
            } catch (Exception ignored) {
            }
        }

        /**
         * Ignores start and end and sets a fixed range, without scanning the data.
         */
        @Override
        void updateRange(int start, int end) {
            hasRange = true;
            maxValue = 0L;
            minValue = 100000L;
        }
    }

    class BRAR_Indicator extends DMA {
        BRAR_Indicator() {
            hasRange = true;
            rows = 2;
            paramIndex = 12;
            title = "BRAR(" + joinParams(getParams()) + ")";
            labels[0] = "AR=";
            labels[1] = "BR=";
        }

        @Override
        void resetLabels() {
            // Only the title is rebuilt here; the AR/BR labels set in the constructor stay as they
            // are.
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

    class DMA extends IndicatorBase {
        DMA() {
            hasRange = true;
            rows = 2;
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
        void drawLines(Canvas canvas, int start, int end) {
            int[] colors = new int[] { -1, -256 };

            for (int i = 0; i < this.rows; ++i) {
                this.drawLine(canvas, i, start, end, colors[i]);
            }

        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int idx, short pos) {
            int[] colors = new int[] { -1, -256 };
            this.drawLabels(canvas, x, y, idx, pos, colors);
        }
    }

    class BOLL_Indicator extends IndicatorBase {
        BOLL_Indicator() {
            rows = 3;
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
        void drawLines(Canvas canvas, int start, int end) {
            int[] colors = new int[] { -1, -256, -40705 };

            for (int i = 0; i < this.rows; ++i) {
                this.drawLine(canvas, i, start, end, colors[i]);
            }

        }

        @Override
        void drawValue(Canvas canvas, float x, float y, int idx, short pos) {
            int[] colors = new int[] { -1, -256, -40705 };
            this.drawLabels(canvas, x, y, idx, pos, colors);
        }
    }

    protected class LongClickHandler implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            CBlockHisChart.this.onKeyDown(0, null);
            return true;
        }
    }

    class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CBlockHisChart.this.handleClick(view);
        }
    }

    /**
     * Draws the visible bars right-aligned, so the newest bar sits at the right edge. If there are
     * fewer bars than slots, the chart starts at bar 0 and the space on the right stays empty.
     */
    protected void drawKLine(Canvas canvas) {
        int halfWidth = barWidth / 2 - 1;
        int size = days.size();
        // The slot count subtracts a 2 px margin. For example, a 302 px wide chart with barWidth 6
        // gives 300 / 6 = 50 slots; with 120 bars, firstIndex is 70.
        visibleCount = (int) (chartRight - 2.0F - chartLeft) / barWidth;
        this.firstIndex = size - visibleCount;
        if (this.firstIndex < 0) {
            this.firstIndex = 0;
        }
        m_paint.setColor(-16776961);
        m_paint.setStyle(Paint.Style.FILL);
        float lastX = -1.0F;
        float lastY = -1.0F;
        int lastClose = 0;
        // Seeds lastClose with the close of the bar just before the visible window, for use by the
        // line-style branch.
        if (this.firstIndex > 0 && this.firstIndex < size) {
            lastClose = days.elementAt(this.firstIndex - 1).m_nClose;
        }
        drawTimeAxis(canvas, size);
        setTextSize(m_paint, AppGlobal.smallTextSize);
        if (chartStyle == 0) {
            // Overlay lines are skipped in close-line mode (barStyle 1). Upper and lower
            // indicators are hidden when displayMode is 8, and the lower one also needs a pane of
            // positive height.
            if (overlayIndicator != null && barStyle != 1) {
                overlayIndicator.resetLabels();
                overlayIndicator.drawLines(canvas, this.firstIndex, size);
            }
            if (displayMode != 8) {
                if (upperIndicator != null) {
                    upperIndicator.resetLabels();
                    upperIndicator.drawLines(canvas, this.firstIndex, size);
                }
                if (lowerIndicator != null && indicatorTop < indicatorBottom) {
                    lowerIndicator.resetLabels();
                    lowerIndicator.drawLines(canvas, this.firstIndex, size);
                }
            }
        }
        m_paint.setColor(AppGlobal.lineColor);
        setTextSize(m_paint, 13.0F);
        // first bar whose time lies past the trial end
        int testEndIndex = 0;
        // Nothing is drawn in this loop while m_goods is null, but the time axis and indicators
        // above are still drawn.
        for (int index = this.firstIndex; index < size && m_goods != null; index++) {
            CDay day = days.elementAt(index);
            float x = indexToX(index - this.firstIndex);
            // 0 doubles as "not found", so a crossing at index 0 is recorded at the next bar
            // instead. Because the index is set before this bar is drawn, the crossing bar is
            // already drawn without signal colouring.
            if (testEndIndex == 0 && days.elementAt(index).m_nTime > testEndTime && testEndTime > 0) {
                testEndIndex = index;
            }
            if (chartStyle == 0) {
                if (barStyle == 1) {
                    if (index > this.firstIndex) {
                        drawCloseLine(canvas, days.elementAt(index - 1), day, indexToX(index - 1 - this.firstIndex), x,
                                halfWidth, testEndIndex);
                    }
                } else {
                    // Shifts the bar 1 px right and shrinks its half-width by 1. For example,
                    // barWidth 8 gives halfWidth 3, so the body spans 2 px on either side of x +
                    // 1.
                    drawCandle(canvas, day, x + 1.0F, halfWidth - 1, testEndIndex);
                }
            } else {
                m_paint.setAntiAlias(false);
                float y = priceToY(day.m_nClose);
                // On the first visible bar the polyline starts at the bar's own point, so the
                // first segment has zero length.
                if (lastX < 0.0F || lastY < 0.0F) {
                    if (index > this.firstIndex) {
                        lastX = indexToX(index - this.firstIndex - 1);
                        lastY = priceToY(lastClose);
                    } else {
                        lastY = y;
                        lastX = x;
                    }
                }
                AppGlobal.drawLine(canvas, lastX, lastY, x, y, AppGlobal.lineColor, m_paint);
                lastClose = day.m_nClose;
                lastY = y;
                lastX = x;
            }
            if (day.m_info != null && showInfoMarks) {
                BitmapDrawable drawable = (BitmapDrawable) getResources()
                        .getDrawable(cn.galvizo.eresearch.app.android.R.drawable.asterisk_orange);
                // The mark's y is 0.9 of the point a quarter down the main pane. For example,
                // mainTop 0 and mainBottom 200 give 50 * 0.9 = 45.
                canvas.drawBitmap(drawable.getBitmap(), x - drawable.getBitmap().getWidth() / 2,
                        (int) ((mainTop * 3.0F + mainBottom) / 4.0F * 0.9), m_paint);
            }
        }
        // The tip box starts at the bar before the first post-trial bar and runs to chartRight,
        // covering every later bar. Message text exists only for productType 2; otherwise three
        // empty strings are passed.
        if (testEndIndex > 0 && m_bOutofTest) {
            float x = indexToX(testEndIndex - this.firstIndex - 1);
            String[] tips = {"", "", ""};
            if (productType == 2 && accessLevel == 0) {
                tips = new String[]{"特色功能已过期，请拨400-555-0100付费开通",
                        "特色功能已过期，咨询400-555-0100", "过期"};
            }
            if (accessLevel == 0) {
                drawTip(canvas, tips, x, mainTop, chartRight, mainBottom);
            }
        }
        m_paint.setAntiAlias(true);
        setTextSize(m_paint, 13.0F);
        m_paint.setColor(gridColor);
        m_paint.setStyle(Paint.Style.FILL);
        if (showZoomButtons) {
            drawZoomButtons(canvas);
        }
        if (displayMode != 8) {
            drawCursor(canvas);
        }
    }

    private void drawCandle(Canvas canvas, CDay day, float x, int halfWidth, int testEndIndex) {
        // Prices are mapped to y once, so the equal-y test below catches bars whose open and close
        // land on the same pixel, not only equal prices.
        float openY = priceToY(day.m_nOpen);
        float highY = priceToY(day.m_nHigh);
        float lowY = priceToY(day.m_nLow);
        float closeY = priceToY(day.m_nClose);
        // buy/sell signal colouring with B/S marks
        if (accessLevel == 0 && testEndIndex == 0) {
            if (day.m_bBS > 0) {
                if (day.m_nClose >= day.m_nOpen) {
                    if (closeY == openY) {
                        AppGlobal.drawLine(canvas, x - halfWidth, closeY, x + halfWidth, closeY, AppGlobal.riseColor, m_paint);
                    } else {
                        AppGlobal.drawRect(canvas, x - halfWidth - 1.0F, closeY, x + halfWidth, openY, AppGlobal.riseColor, m_paint);
                    }
                    AppGlobal.drawLine(canvas, x, highY, x, closeY, AppGlobal.riseColor, m_paint);
                    AppGlobal.drawLine(canvas, x, lowY, x, openY, AppGlobal.riseColor, m_paint);
                } else {
                    if (closeY > openY) {
                        AppGlobal.fillRect(canvas, x - halfWidth - 1.0F, openY, x + halfWidth, closeY, AppGlobal.fallColor, m_paint);
                    }
                    if (closeY == openY) {
                        AppGlobal.drawLine(canvas, x - halfWidth, closeY, x + halfWidth, closeY, AppGlobal.riseColor, m_paint);
                    } else {
                        AppGlobal.fillRect(canvas, x - halfWidth - 1.0F, openY, x + halfWidth, closeY, AppGlobal.riseColor, m_paint);
                    }
                    AppGlobal.drawLine(canvas, x, highY, x, openY, AppGlobal.riseColor, m_paint);
                    AppGlobal.drawLine(canvas, x, lowY, x, closeY, AppGlobal.riseColor, m_paint);
                }
            } else if (day.m_nClose >= day.m_nOpen) {
                if (closeY == openY) {
                    AppGlobal.drawLine(canvas, x - halfWidth, closeY, x + halfWidth, closeY, AppGlobal.fallColor, m_paint);
                } else {
                    AppGlobal.drawRect(canvas, x - halfWidth - 1.0F, closeY, x + halfWidth, openY, AppGlobal.fallColor, m_paint);
                }
                AppGlobal.drawLine(canvas, x, highY, x, closeY, AppGlobal.fallColor, m_paint);
                AppGlobal.drawLine(canvas, x, lowY, x, openY, AppGlobal.fallColor, m_paint);
            } else {
                if (closeY == openY) {
                    AppGlobal.drawLine(canvas, x - halfWidth, closeY, x + halfWidth, closeY, AppGlobal.fallColor, m_paint);
                } else {
                    AppGlobal.fillRect(canvas, x - halfWidth - 1.0F, openY, x + halfWidth, closeY, AppGlobal.fallColor, m_paint);
                }
                AppGlobal.drawLine(canvas, x, highY, x, openY, AppGlobal.fallColor, m_paint);
                AppGlobal.drawLine(canvas, x, lowY, x, closeY, AppGlobal.fallColor, m_paint);
            }
            m_paint.setAntiAlias(true);
            if (day.m_bBS == 1) {
                setTextSize(m_paint, AppGlobal.smallTextSize);
                m_paint.setColor(AppGlobal.highlightColor);
                AppGlobal.drawSignalArrow(canvas, day.m_bBS, x, 2.0F + lowY, m_paint);
                m_paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("B", x - m_paint.measureText("B") / 2.0F, lowY - m_paint.ascent() + 5.0F, m_paint);
            } else if (day.m_bBS == -1) {
                setTextSize(m_paint, AppGlobal.smallTextSize);
                m_paint.setColor(AppGlobal.fallColor);
                AppGlobal.drawSignalArrow(canvas, day.m_bBS, x, highY - 2.0F, m_paint);
                m_paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("S", x - m_paint.measureText("S") / 2.0F, m_paint.ascent() + highY + 5.0F, m_paint);
            }
            m_paint.setAntiAlias(false);
        } else {
            // Standard colouring: a rising bar gets a hollow body (cleared with the background
            // colour, then outlined) and a falling bar gets a filled body. An unchanged open and
            // close draws a flat line.
            m_paint.setAntiAlias(false);
            if (day.m_nClose >= day.m_nOpen) {
                if (closeY == openY) {
                    AppGlobal.drawLine(canvas, x - halfWidth, closeY, x + halfWidth, closeY, AppGlobal.riseColor, m_paint);
                } else {
                    AppGlobal.fillRect(canvas, x - halfWidth - 1.0F, closeY, x + halfWidth, openY, AppGlobal.backgroundColor, m_paint);
                    AppGlobal.drawRect(canvas, x - halfWidth - 1.0F, closeY, x + halfWidth, openY, AppGlobal.riseColor, m_paint);
                }
                AppGlobal.drawLine(canvas, x, highY, x, closeY, AppGlobal.riseColor, m_paint);
                AppGlobal.drawLine(canvas, x, lowY, x, openY, AppGlobal.riseColor, m_paint);
            } else {
                if (closeY == openY) {
                    AppGlobal.drawLine(canvas, x - halfWidth, closeY, x + halfWidth, closeY, AppGlobal.fallColor, m_paint);
                } else {
                    AppGlobal.fillRect(canvas, x - halfWidth - 1.0F, openY, halfWidth + x + 1.0F, closeY + 1.0F, AppGlobal.fallColor, m_paint);
                }
                AppGlobal.drawLine(canvas, x, highY, x, openY, AppGlobal.fallColor, m_paint);
                AppGlobal.drawLine(canvas, x, lowY, x, closeY, AppGlobal.fallColor, m_paint);
            }
        }
    }

    private void drawCloseLine(Canvas canvas, CDay prevDay, CDay day, float prevX, float x, int halfWidth, int testEndIndex) {
        float prevY = priceToY(prevDay.m_nClose);
        float y = priceToY(day.m_nClose);
        m_paint.setAntiAlias(false);
        AppGlobal.drawLine(canvas, prevX, prevY, x, y, AppGlobal.closeLineColor, m_paint);
    }

    protected void drawZoomButtons(Canvas canvas) {
        Bitmap zoomOut = getZoomDrawable("out").getBitmap();
        canvas.drawBitmap(zoomOut, getRight() - getLeft() - zoomOut.getWidth() * 3 / 2, mainBottom, m_paint);
        Bitmap zoomIn = getZoomDrawable("in").getBitmap();
        canvas.drawBitmap(zoomIn, getRight() - getLeft() - zoomIn.getWidth() * 7 / 2, mainBottom, m_paint);
    }

    // the disabled variant is shown once the bar width hits its limit
    protected BitmapDrawable getZoomDrawable(String name) {
        // A null or unrecognised name falls back to the zoomins image.
        return name == null
                ? (BitmapDrawable) getResources().getDrawable(cn.galvizo.eresearch.app.android.R.drawable.zoomins)
                : name.trim().equals("out")
                ? barWidth == 12
                ? (BitmapDrawable) getResources().getDrawable(cn.galvizo.eresearch.app.android.R.drawable.zoomouts_un)
                : (BitmapDrawable) getResources().getDrawable(cn.galvizo.eresearch.app.android.R.drawable.zoomouts)
                : name.trim().equals("in")
                ? barWidth == 4
                ? (BitmapDrawable) getResources().getDrawable(cn.galvizo.eresearch.app.android.R.drawable.zoomins_un)
                : (BitmapDrawable) getResources().getDrawable(cn.galvizo.eresearch.app.android.R.drawable.zoomins)
                : (BitmapDrawable) getResources().getDrawable(cn.galvizo.eresearch.app.android.R.drawable.zoomins);
    }

    protected void drawStar(Canvas canvas, float x, float y) {
        m_paint.setColor(AppGlobal.highlightColor);
        m_paint.setTextAlign(Paint.Align.CENTER);
        // Text size is reset to 13 after drawing, so callers cannot rely on a size they set
        // before.
        canvas.drawText("*", x, y - m_paint.ascent() * 2.0F / 3.0F, m_paint);
        setTextSize(m_paint, 13.0F);
    }

    // draws the first of the given messages that fits into the box
    protected void drawTip(Canvas canvas, String[] tips, float left, float top, float right, float bottom) {
        // The messages are tried in order, and the first whose wrapped line count fits the box
        // height is kept. For example, a 40 px box with lineHeight 14 allows 2 lines. If none fit,
        // the list is emptied and only the box is painted.
        if (!hideTip && tips != null && tips.length != 0) {
            m_paint.setColor(AppGlobal.tipColor);
            setTextSize(m_paint, 13.0F);
            m_paint.setAntiAlias(true);
            m_paint.setStyle(Paint.Style.FILL);
            float lineHeight = -m_paint.ascent() + 1.0F;
            Vector<String> lines = new Vector<>();
            for (int i = 0; i < tips.length; i++) {
                // Wrapping uses chartRight - left as the width, while the box itself spans to
                // right.
                CreateTipArray(tips[i], lines, chartRight - left);
                if (lines.size() <= (int) ((bottom - top) / lineHeight)) {
                    break;
                }
                lines.removeAllElements();
            }
            int size = lines.size();
            canvas.drawRect(left, top, right, bottom, m_paint);
            m_paint.setColor(AppGlobal.highlightColor);
            m_paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < size; i++) {
                // Centres the block of lines vertically. The first baseline sits at mid-height
                // minus half the block height, pushed down by the ascent.
                float y = i * lineHeight + ((top + bottom) / 2.0F - size * lineHeight / 2.0F - m_paint.ascent() + 1.0F);
                String line = lines.elementAt(i);
                if (line != null) {
                    float measureText = m_paint.measureText(line);
                    canvas.drawText(lines.elementAt(i), (chartRight + left - measureText) / 2.0F, y, m_paint);
                }
            }
            return;
        }
    }

    protected void drawTimeAxis(Canvas canvas, int end) {
        int lastKey = 0;
        int lastGroup = 0;
        float minX = this.chartLeft;
        float labelY = 0.0F;
        m_paint.setAntiAlias(true);
        int index = this.firstIndex;
        while (index < end) {
            CDay day = days.elementAt(index);
            float x = indexToX(index - this.firstIndex);
            int key;
            // The key is the time divided by 100 when period < 100, otherwise divided by 10000. A
            // new key starts a grid line and label; key / 100 is the group that gets a "group/"
            // prefix when it changes.
            if (period < 100) {
                key = day.m_nTime / 100;
            } else {
                key = day.m_nTime / 10000;
            }
            // A change is only drawn once x clears the end of the previous label, so labels never
            // overlap. When skipped, key falls back to lastKey, so the change is reported at the
            // next bar that clears.
            if (lastKey != key && x >= minX) {
                m_paint.setColor(gridColor);
                canvas.drawLine(x, 1.0F + timeAxisTop, x, timeAxisTop - m_paint.ascent(), m_paint);
                // The first visible bar gets no full-height grid lines, only the tick on the axis.
                if (index != this.firstIndex) {
                    canvas.drawLine(x, mainTop, x, mainBottom, m_paint);
                    canvas.drawLine(x, indicatorTop, x, indicatorBottom, m_paint);
                    canvas.drawLine(x, volumeTop, x, volumeBottom, m_paint);
                }
                float labelX = x + 1.0F;
                int group = key / 100;
                String label;
                if (lastGroup != group) {
                    String groupText = String.valueOf(group);
                    label = new StringBuilder(String.valueOf(groupText)).append('/').append(AppGlobal.padNumber(key % 100, 2))
                            .toString();
                } else {
                    label = AppGlobal.padNumber(key % 100, 2);
                    group = lastGroup;
                }
                int labelWidth = (int) m_paint.measureText(label) + 1;
                // Labels that would spill past the right edge are pulled left to end at
                // chartRect.right.
                if (labelWidth + labelX >= chartRect.right) {
                    labelX = chartRect.right - labelWidth;
                }
                if (labelY == 0.0F) {
                    labelY = 3.0F + (timeAxisTop - m_paint.ascent());
                }
                // The value drawText returns plus labelX becomes the left limit for the next
                // label.
                minX = AppGlobal.drawText(canvas, label, labelX, labelY, Paint.Align.LEFT, axisTextColor, 10.0F, m_paint) + labelX;
                lastGroup = group;
            } else {
                key = lastKey;
            }
            index++;
            lastKey = key;
        }
    }

    protected void drawRoundRect(Canvas canvas, float left, float top, float right, float bottom, float[] radii, int[] colors) {
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
        // The gradient spans fixed y 0..25 and is clamped beyond, regardless of the drawable's
        // bounds.
        drawable.getPaint().setShader(createGradient(colors));
        drawable.draw(canvas);
    }

    protected Shader createBitmapShader() {
        int[] colors = new int[4];
        colors[0] = -65536;
        colors[1] = -16711936;
        colors[2] = -16776961;
        // The 2x2 bitmap's fourth pixel stays 0, which in ARGB_8888 is fully transparent.
        Bitmap bitmap = Bitmap.createBitmap(colors, 2, 2, Bitmap.Config.ARGB_8888);
        return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    protected Shader createSweepShader() {
        return new SweepGradient(150.0F, 25.0F, new int[]{-65536, -16711936, -16776961, -65536}, null);
    }

    protected Shader createDefaultGradient() {
        return createGradient(new int[]{-11184811, -16777216});
    }

    protected Shader createGradient(int[] colors) {
        return new LinearGradient(0.0F, 0.0F, 0.0F, 25.0F, colors, null, Shader.TileMode.CLAMP);
    }

    @Override
    protected float indexToX(int index) {
        // Returns the centre of slot index. For example, chartLeft 10, barWidth 6, index 3 gives
        // 10 + 18 + 3 = 31. barWidth / 2 is integer division.
        return chartLeft + barWidth * index + barWidth / 2;
    }

    @Override
    protected float xToIndex(float x) {
        // Inverse of indexToX: (31 - 3 - 10) / 6 = 3. The result is fractional between slot
        // centres.
        return (x - barWidth / 2 - chartLeft) / barWidth;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Zoom keys zoom only while no cursor is shown (cursorIndex < 0). Every other case,
        // including the long-click call with keyCode 0 and a null event, goes to the superclass.
        return keyCode != AppGlobal.keyZoomIn && keyCode != AppGlobal.keyZoomOut || cursorIndex >= 0
                ? super.onKeyDown(keyCode, event) : zoom(keyCode);
    }

    // steps the bar width between 4 and 12; narrower bars than before need more data
    protected boolean zoom(int keyCode) {
        // Steps are 2 px. A key at either end leaves the width unchanged, but it is still consumed
        // (returns true).
        int oldWidth = barWidth;
        if (keyCode == AppGlobal.keyZoomIn) {
            if (barWidth == 4) {
                barWidth = 6;
            } else if (barWidth == 6) {
                barWidth = 8;
            } else if (barWidth == 8) {
                barWidth = 10;
            } else if (barWidth == 10) {
                barWidth = 12;
            }
        } else if (keyCode == AppGlobal.keyZoomOut) {
            if (barWidth == 12) {
                barWidth = 10;
            } else if (barWidth == 10) {
                barWidth = 8;
            } else if (barWidth == 8) {
                barWidth = 6;
            } else if (barWidth == 6) {
                barWidth = 4;
            }
        }
        if (barWidth != oldWidth) {
            // minBarWidth tracks the narrowest width used so far. Narrower bars show more of them,
            // so the received count and socket flag are reset and data is requested again.
            // Widening only relayouts.
            if (minBarWidth > barWidth) {
                minBarWidth = barWidth;
                receivedCount = 0;
                m_bSocketed = false;
                RequestData();
            }
            relayout(false);
            invalidate();
        }
        return true;
    }

    @Override
    protected void OnFlingLeft() {}

    @Override
    public boolean hitTest(float x, float y) {
        // Any point between the top and 20 px above the axis strip counts as a hit; the rest is
        // left to the superclass.
        return y > 0.0F && y < viewBottom - axisHeight - 20.0F ? true : super.hitTest(x, y);
    }

    @Override
    public void OnInput(String text) {
        super.OnInput(text);
    }

    @Override
    public void InitData() {
        // prepareInit must run before the superclass init and completeInit after it.
        prepareInit();
        super.InitData();
        completeInit();
    }

}
