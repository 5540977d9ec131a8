package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import cn.galvizo.eresearch.app.android.R;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockHisChart extends CBlockPic {
  public static final int DEFAULT_COLUMNS = 6;
  public static final int DEFAULT_GRID_COUNT = 8;
  protected static float BAR_WIDTH = 28.0f;
  protected LinearLayout group1Layout;
  protected TextView mainForceTab;
  protected TextView commonTab;
  protected final float period;
  protected final boolean isFillEnabled;
  protected Vector<CDay> dayList;
  protected int barSpacing;
  protected int barWidth;
  public byte chartType2;
  public int selectedIndex2;
  protected IndicatorGroup indicatorParams;
  protected byte currentChartType;
  protected IndicatorBase mainIndicator;
  protected IndicatorBase subIndicator;
  protected byte displayMode;
  protected int[] firstMaIndex;
  protected int[] firstIndIndex;
  protected int dateFirstInd;
  protected int dateLastInd;

  class AsiIndicator extends LineIndicator {
    AsiIndicator() { super(); hasRange = true; seriesCount = 1; title = "ASI "; labels[0] = "ASI="; }
  }

  class BollIndicator extends IndicatorBase {
    BollIndicator() {
      super();
      seriesCount = 3; paramIndex = 20; title = "BOLL "; labels[0] = "MID"; labels[1] = "UPPER"; labels[2] = "LOWER";
    }
    @Override
    void writeParams(DataOutputStream out) {
      try { writeShorts(out, getParams()); } catch (Exception e) { }
    }
    @Override
    void drawLines(Canvas canvas, int startY, int endY) {
      // One color per series; the table must be at least seriesCount long.
      int[] colors = { -1, -256, -40705 };
      for (int i = 0; i < seriesCount; i++) {
        int color = colors[i];
        drawLine(canvas, i, startY, endY, color);
      }
    }
    @Override
    void drawValue(Canvas canvas, float x, float y, int valueType, short index) {
      int[] colors = { -1, -256, -40705 };
      drawLabels(canvas, x, y, valueType, index, colors);
    }
  }

  class DmaIndicator extends IndicatorBase {
    DmaIndicator() {
      super();
      hasRange = true; seriesCount = 2; paramIndex = 10;
      title = "DMA(" + joinParams(getParams()) + ")";
      labels[0] = "DDD="; labels[1] = "AMA=";
    }
    @Override
    void resetLabels() { title = "DMA(" + joinParams(getParams()) + ")"; }
    @Override
    void writeParams(DataOutputStream out) {
      try { writeShorts(out, getParams()); } catch (Exception e) { }
    }
    @Override
    void drawLines(Canvas canvas, int startY, int endY) {
      int[] colors = { -1, -256 };
      for (int i = 0; i < seriesCount; i++) {
        drawLine(canvas, i, startY, endY, colors[i]);
      }
    }
    @Override
    void drawValue(Canvas canvas, float x, float y, int valueType, short index) {
      int[] colors = { -1, -256 };
      drawLabels(canvas, x, y, valueType, index, colors);
    }
  }

  class DmiIndicator extends IndicatorBase {
    DmiIndicator() {
      super();
      hasRange = true; seriesCount = 4; paramIndex = 9;
      title = "DMI(" + joinParams(getParams()) + ")";
      labels[0] = "PDI"; labels[1] = "MDI"; labels[2] = "ADX"; labels[3] = "ADXR";
    }
    @Override
    void resetLabels() { title = "DMI(" + joinParams(getParams()) + ")"; }
    @Override
    void writeParams(DataOutputStream out) {
      try { writeShorts(out, getParams()); } catch (Exception e) { }
    }
    @Override
    void drawLines(Canvas canvas, int startY, int endY) {
      for (int i = 0; i < seriesCount; i++) {
        drawLine(canvas, i, startY, endY, AppGlobal.dmiColors[i]);
      }
    }
    @Override
    void drawValue(Canvas canvas, float x, float y, int valueType, short index) {
      // Labels use this local table while lines use AppGlobal.dmiColors.
      int[] colors = { -1, -256, -40705, -40864 };
      drawLabels(canvas, x, y, valueType, index, colors);
    }
  }

  /**
   * Inherits DMA's two-series line and label drawing.
   */
  class EmvIndicator extends DmaIndicator {
    EmvIndicator() {
      super();
      hasRange = true; seriesCount = 2; paramIndex = 14;
      title = "EMV(" + joinParams(getParams()) + ")";
      labels[0] = "EMV="; labels[1] = "EMVA=";
    }
    @Override
    void resetLabels() { EmvIndicator.this.title = "EMV(" + joinParams(getParams()) + ")"; }
    @Override
    void writeParams(DataOutputStream out) {
      try { writeShorts(out, getParams()); } catch (Exception e) { }
    }
  }

  class WrIndicator extends IndicatorBase {
    WrIndicator() {
      super();
      seriesCount = 1; paramIndex = 5; title = "WR ";
      labels[0] = getParams()[0] + "=";
    }
    @Override
    void resetLabels() { labels[0] = getParams()[0] + "="; }
    @Override
    void writeParams(DataOutputStream out) {
      try { writeShorts(out, getParams()); } catch (Exception e) { }
    }
    @Override
    void updateRange(int startIdx, int endIdx) {
      // Fixed range that ignores the visible days.
      hasRange = true; maxValue = 0L; minValue = 100000L;
    }
  }

  class ClickHandler implements View.OnClickListener {
    ClickHandler() { }
    @Override
    public void onClick(View v) {
      CBlockHisChart.this.onTabClicked(v);
    }
  }

  public class RefreshClickListener implements View.OnClickListener {
    public RefreshClickListener() { }
    @Override
    public void onClick(View v) {
      CBlockHisChart.this.selectTabView(v);
      // scrollOnSelect is off only while this load runs and is always set back to true afterwards.
      CBlockHisChart.this.scrollOnSelect = false;
      CBlockHisChart.this.loadDataWithProgress();
      CBlockHisChart.this.scrollOnSelect = true;
    }
  }

  protected void updateLegendVisibility() {
    resetValues();
    // For goods where IsGZQH or IsHK is true, the common tab and the parent of group1Layout are
    // hidden and the main-force tab is forced.
    if (!m_goods.IsGZQH() && !m_goods.IsHK()) {
      if (commonTab != null) commonTab.setVisibility(View.VISIBLE);
      if (group1Layout != null) {
        ViewParent parent = group1Layout.getParent();
        if (parent != null && parent instanceof View) ((View) parent).setVisibility(View.VISIBLE);
      }
    } else {
      if (commonTab == null) commonTab = (TextView) findViewById(R.id.group_name_id_2);
      if (commonTab != null) {
        commonTab.setVisibility(View.GONE);
        if (group1Layout != null) {
          ViewParent parent = group1Layout.getParent();
          if (parent != null && parent instanceof View) ((View) parent).setVisibility(View.GONE);
          if (mainForceTab == null) mainForceTab = (TextView) findViewById(R.id.group_name_id_1);
          onTabClicked(mainForceTab);
          // Chart type 3 is applied only when a pending name was applied.
          if (applyPendingName()) setChartType((byte) 3);
        }
      }
    }
  }

  protected void clearValues() {
    // Needs firstMaIndex to hold at least five entries; only those five are cleared.
    int defaultWidth = barSpacing;
    barWidth = defaultWidth;
    firstMaIndex[4] = 0;
    firstMaIndex[3] = 0;
    firstMaIndex[2] = 0;
    firstMaIndex[1] = 0;
    firstMaIndex[0] = 0;
    if (dayList != null) dayList.removeAllElements();
  }

  /**
   * Unlike clearValues, this needs dayList to be non-null. Indicator start indexes go to -1 and
   * each day's four indicator values to 0 before ranges are rebuilt.
   */
  protected void resetValues() {
    cursorIndex = 0;
    firstIndIndex[3] = -1;
    firstIndIndex[2] = -1;
    firstIndIndex[1] = -1;
    firstIndIndex[0] = -1;
    dateFirstInd = 0;
    dateLastInd = 0;
    int dayCount = dayList.size();
    for (int i = 0; i < dayCount; i++) {
      CDay day = dayList.elementAt(i);
      day.m_plInd[3] = 0L; day.m_plInd[2] = 0L; day.m_plInd[1] = 0L; day.m_plInd[0] = 0L;
    }
    refreshRanges(true);
  }

  @Override
  protected float measureDefaultTextWidth() {
    // Flag 1 is ANTI_ALIAS_FLAG.
    Paint paint = new Paint(1);
    setTextSize(paint, 10.0f);
    float defaultWidth;
    // Falls back to the base width until both price ticks and goods exist.
    if (priceTicksBackup == null || m_goods == null) {
      defaultWidth = super.measureDefaultTextWidth();
    } else {
      StockCell cell = new StockCell(paint);
      cell.signed = 10; cell.type = 2; cell.market = m_goods.m_nGoodsID;
      cell.value = priceTicksBackup[0];
      defaultWidth = paint.measureText(cell.getText());
    }
    return defaultWidth;
  }

  protected void refreshRanges(boolean loadAll) {
    long volumeMax = 100L;
    long volumeMin = 0L;
    minPrice = measureDefaultTextWidth();
    maxPrice = textBounds.right;
    int dayCount = dayList.size();
    // Number of bars that fit between the two x edges; e.g. edges 40 and 400 with barSpacing 6
    // give 361/6 = 60. barSpacing must be nonzero here.
    pointCount = (int) (maxPrice - minPrice + 1.0F) / barSpacing;
    // Only the last pointCount days are scanned, so the price range follows the visible window;
    // fewer days than that start at 0.
    int startIdx = dayCount - pointCount;
    if (startIdx < 0) startIdx = 0;
    int maxPriceVal = 0;
    int minPriceVal = 0;
    for (int i = startIdx; i < dayCount; i++) {
      CDay day = dayList.elementAt(i);
      // The first visible day seeds both extremes; with no days both stay 0.
      if (i == startIdx || maxPriceVal < day.m_nHigh) maxPriceVal = day.m_nHigh;
      if (i == startIdx || minPriceVal > day.m_nLow) minPriceVal = day.m_nLow;
    }
    // In display mode 0 the overlay indicator's range can stretch the price range but never shrink
    // it.
    if (displayMode == 0) {
      indicatorParams.updateRange(startIdx, dayCount);
      if ((indicatorParams.hasRange) &&
          (maxPriceVal < (int) indicatorParams.maxValue)) maxPriceVal = (int) indicatorParams.maxValue;
      if ((indicatorParams.hasRange) &&
          (minPriceVal > (int) indicatorParams.minValue)) minPriceVal = (int) indicatorParams.minValue;
    }
    // Defaults of 100 and 0 apply when there is no sub indicator or it reports no range.
    long subMax = 100L; long subMin = 0L;
    if (subIndicator != null) {
      subIndicator.updateRange(startIdx, dayCount);
      if (subIndicator.hasRange) { subMax = subIndicator.maxValue; subMin = subIndicator.minValue; }
    }
    if (mainIndicator != null) {
      mainIndicator.updateRange(startIdx, dayCount);
      if (mainIndicator.hasRange) { volumeMax = mainIndicator.maxValue; volumeMin = mainIndicator.minValue; }
    }
    // widen a very narrow price range so the chart does not look flat
    int maxVal = maxPriceVal;
    int priceRange = maxPriceVal - minPriceVal;
    // Widens only when the visible range is under 30 and the low is large; e.g. low 20000, high
    // 20010 gives 20000*3/1000 = 60 > 30, so the top becomes 20030.
    if (priceRange < 30 && minPriceVal * 3 / 1000 > 30) maxVal = minPriceVal + 30;
    setPriceTicks(maxVal, minPriceVal);
    setVolumeTicks(volumeMax, volumeMin);
    setVolumeRange(subMax, subMin);
    // Measured again after the ticks are set, because the label width is taken from
    // priceTicksBackup[0].
    minPrice = measureDefaultTextWidth();
    maxPrice = textBounds.right;
  }

  @Override
  protected void setVolumeRange(long max, long min) {
    if (subIndicator == null) {
      super.setVolumeRange(max, min);
    } else {
      // Kind 1 keeps separate long ticks as backup, kind 2 shares one array for both; any other
      // kind leaves both fields unchanged.
      switch (subIndicator.getKind()) {
        case 0: super.setVolumeRange(max, min); break;
        case 1:
          volumeRange = scaleRange(max, min);
          volumeRangeBackup = buildLongTicks(max, min);
          break;
        case 2:
          volumeRange = scaleRange(max, min);
          volumeRangeBackup = volumeRange;
      }
    }
  }

  @Override
  protected void setVolumeTicks(long max, long min) {
    if (mainIndicator == null) {
      super.setVolumeTicks(max, min);
    } else {
      // Same kind rules as setVolumeRange, applied to the main indicator's ticks.
      switch (mainIndicator.getKind()) {
        case 0: super.setVolumeTicks(max, min); break;
        case 1:
          volumeTicks = computeRange(max, min);
          volumeTicksBackup = buildLongTicks(max, min);
          break;
        case 2:
          volumeTicks = computeRange(max, min);
          volumeTicksBackup = volumeTicks;
      }
    }
  }

  @Override
  public int GetMenuItem() {
    if (selectedIndex2 == 1) {
      // Packs the chart types into one id; e.g. types 3 and 5 with selectedIndex2 1 give 3005004.
      // Negative or large chartType2 values would spill into other digits.
      return currentChartType * 1000000 + chartType2 * 1000 + 4;
    }
    return currentChartType * 1000000 + chartType2 * 1000;
  }
}
