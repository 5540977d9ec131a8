package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import cn.galvizo.AppGlobal;
import cn.galvizo.data.CDay;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockPicHis
  extends CBlockPic
{
  protected static final int DEFAULT_BAR_COUNT = 12;
  protected static float rowHeight = 28.0F;
  protected static String[] periodNames = { "\u65e5\u7ebf", "\u5468\u7ebf", "\u6708\u7ebf", "5\u5206\u949f", "15\u5206\u949f",
      "30\u5206\u949f", "60\u5206\u949f" };
  protected static byte[] dataBuffer;
  protected final boolean enabled;
  protected String titleText;
  protected int selectedIndex;
  protected Vector<CDay> days;
  protected int barWidth;
  public byte cycleType;
  protected byte dataType;
  protected CBlockPicHis.IndicatorBase primaryIndicator;
  protected CBlockPicHis.IndicatorBase secondaryIndicator;
  protected int cutoffTime;
  protected byte status;
  protected int[] firstVolumeIndexes;
  public boolean autoRefresh;

  class AsiIndicator extends ObvIndicator {

    AsiIndicator()
    {
      super();
      this.fixedRange = true;
      this.lineCount = 1;
      this.title = "ASI ";
      this.labels[0] = "ASI=";
    }
  }

  class BollIndicator extends CBlockPicHis.IndicatorBase
  {

    BollIndicator()
    {
      super();
      this.lineCount = 3;
      this.paramId = 20;
      this.title = "BOLL ";
      this.labels[0] = "MID";
      this.labels[1] = "UPPER";
      this.labels[2] = "LOWER";
    }

    @Override
    void drawLabel(Canvas canvas, float x, float y, int index, short width)
    {
      drawLabelColors(canvas, x, y, index, width, new int[] { -1, -256, -40705 });
    }

    @Override
    void drawLines(Canvas canvas, int from, int to)
    {
      // There must be at least lineCount colours.
      int[] colors = { -1, -256, -40705 };
      for (int line = 0; line < this.lineCount; line++)
        drawCurve(canvas, line, from, to, colors[line]);
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      // Any exception from writing is dropped, so the caller gets no signal that the parameters
      // were not written.
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  class BrarIndicator extends CBlockPicHis.DmaIndicator
  {

    BrarIndicator()
    {
      super();
      this.fixedRange = true;
      this.lineCount = 2;
      this.paramId = 12;
      this.title = ("BRAR(" + paramsToString(getParams()) + ")");
      this.labels[0] = "AR=";
      this.labels[1] = "BR=";
    }

    @Override
    void reset()
    {
      // The title embeds the current parameters, so it is rebuilt here whenever reset runs.
      this.title = ("BRAR(" + paramsToString(getParams()) + ")");
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  class ChipDistributionIndicator extends CBlockPicHis.MultiLineIndicator
  {

    ChipDistributionIndicator()
    {
      super();
      this.fixedRange = true;
      this.lineCount = 2;
      // The title and labels are set only through reset, so constructing and resetting give the
      // same text.
      reset();
    }

    @Override
    public int getKind()
    {
      return 2;
    }

    @Override
    void reset()
    {
      this.title = "筹码聚散";
      this.labels[0] = "　聚散程度";
      this.labels[1] = "聚散方向";
    }

    @Override
    void drawLines(Canvas canvas, int from, int to)
    {
      drawHistogram(canvas, 0, from, to);
      drawCurve(canvas, 1, from, to, AppGlobal.indicatorColors[1]);
      if (CBlockPicHis.this.showHint)
        drawHint(canvas, from, to);
    }
  }

  class CrIndicator extends CBlockPicHis.DmiPic
  {

    CrIndicator()
    {
      super();
      this.fixedRange = true;
      this.lineCount = 4;
      this.paramId = 13;
      this.title = ("CR(" + paramsToString(getParams()) + ")");
      this.labels[0] = "CR";
      this.labels[1] = "MA1";
      this.labels[2] = "MA2";
      this.labels[3] = "MA3";
    }

    @Override
    void reset()
    {
      this.title = ("CR(" + paramsToString(getParams()) + ")");
      this.labels[0] = "CR";
      this.labels[1] = "MA1";
      this.labels[2] = "MA2";
      this.labels[3] = "MA3";
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  class DmaIndicator extends CBlockPicHis.IndicatorBase
  {

    DmaIndicator()
    {
      super();
      this.fixedRange = true;
      this.lineCount = 2;
      this.paramId = 10;
      this.title = ("DMA(" + paramsToString(getParams()) + ")");
      this.labels[0] = "DDD=";
      this.labels[1] = "AMA=";
    }

    @Override
    void drawLabel(Canvas canvas, float x, float y, int index, short width)
    {
      drawLabelColors(canvas, x, y, index, width, new int[] { -1, -256 });
    }

    @Override
    void drawLines(Canvas canvas, int from, int to)
    {
      // colors[line] is indexed up to lineCount, so any subclass that raises lineCount above 2
      // needs more colours here.
      int[] colors = { -1, -256 };
      for (int line = 0; line < this.lineCount; line++)
        drawCurve(canvas, line, from, to, colors[line]);
    }

    @Override
    void reset()
    {
      this.title = ("DMA(" + paramsToString(getParams()) + ")");
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  class PsyIndicator extends CBlockPicHis.ObvIndicator
  {

    PsyIndicator()
    {
      super();
      this.fixedRange = true;
      this.lineCount = 1;
      this.paramId = 18;
      this.title = ("PSY(" + paramsToString(getParams()) + ")");
      this.labels[0] = "PSY=";
    }

    @Override
    int getLineCount()
    {
      // This differs from lineCount: one line plus two per parameter. Example: two parameters give
      // 5.
      return 1 + 2 * getParams().length;
    }

    @Override
    void reset()
    {
      this.title = ("PSY(" + paramsToString(getParams()) + ")");
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  class SarIndicator extends CBlockPicHis.IndicatorBase
  {

    SarIndicator()
    {
      super();
      this.lineCount = 1;
      this.paramId = 19;
      this.title = ("SAR(" + paramsToString(getParams()) + ")");
      this.labels[0] = "BB=";
    }

    @Override
    void drawLines(Canvas canvas, int from, int to)
    {
      drawSarPoints(canvas, 0, from, to);
    }

    // Draws one circle per bar, coloured by the direction stored in the following line.
    void drawSarPoints(Canvas canvas, int line, int from, int to)
    {
      // A negative start index means this line has no data, so nothing is drawn.
      int start = getStartIndex(line);
      if (start < 0)
        return;
      CBlockPicHis.this.m_paint.setAntiAlias(false);
      float lastX = -1.0F;
      float lastY = -1.0F;
      CBlockPicHis.this.m_paint.setStyle(Paint.Style.STROKE);
      int index = from;
      while (index < to)
      {
        float y;
        if (index >= start)
        {
          float x = CBlockPicHis.this.indexToPrice(index - from);
          long value = getIndValue(index, line);
          // The next line holds the direction that sets each circle's colour: positive is rise,
          // negative is fall, zero is even.
          long direction = getIndValue(index, line + 1);
          int color;
          if (direction > 0L)
            color = AppGlobal.colorRise;
          else if (direction < 0L)
            color = AppGlobal.colorFall;
          else
            color = AppGlobal.colorEven;
          // A zero value on a bar later than a positive cutoffTime draws no circle and keeps the
          // previous y.
          if ((value == 0L) && (CBlockPicHis.this.days.elementAt(index).m_nTime > CBlockPicHis.this.cutoffTime) && (CBlockPicHis.this.cutoffTime > 0))
          {
            y = lastY;
          }
          else
          {
            y = toY(value);
            if (((lastX < 0.0F) || (lastY < 0.0F)) && (index - from > 0) && (index > start))
            {
              CBlockPicHis.this.indexToPrice(index - from - 1);
              toY(CBlockPicHis.this.days.elementAt(index - 1).m_plInd[line]);
            }
            // The radius follows the bar width with a floor of 1. Example: barWidth 9 gives 3, and
            // barWidth 2 gives 1.
            int radius = CBlockPicHis.this.barWidth / 2 - 1;
            if (radius < 1)
              radius = 1;
            if (y - radius < CBlockPicHis.this.chartTop)
              y = CBlockPicHis.this.chartBase + radius;
            else if (radius + y > CBlockPicHis.this.chartBottom)
              y = CBlockPicHis.this.chartBase - radius;
            CBlockPicHis.this.m_paint.setColor(color);
            // The centre is raised by the radius, so the circle sits above the value's y.
            canvas.drawCircle(x, y - radius, radius, CBlockPicHis.this.m_paint);
            lastX = x;
          }
        }
        else
        {
          y = lastY;
        }
        index++;
        lastY = y;
      }
      // The paint is shared, so its style goes back to FILL for later drawing.
      CBlockPicHis.this.m_paint.setStyle(Paint.Style.FILL);
    }

    @Override
    void reset()
    {
      this.title = ("SAR(" + paramsToString(getParams()) + ")");
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  class TrixIndicator extends CBlockPicHis.DmaIndicator
  {

    TrixIndicator()
    {
      super();
      this.fixedRange = true;
      this.lineCount = 2;
      this.paramId = 11;
      this.title = ("TRIX(" + paramsToString(getParams()) + ")");
      this.labels[0] = "TRIX=";
      this.labels[1] = "TRMA=";
    }

    @Override
    void reset()
    {
      this.title = ("TRIX(" + paramsToString(getParams()) + ")");
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  class VolumeIndicator extends CBlockPicHis.IndicatorBase
  {

    VolumeIndicator()
    {
      super();
      this.paramId = 1;
      // reset is called last because it reads paramId through getParams to size the lines and
      // labels.
      reset();
    }

    @Override
    public int getKind()
    {
      return 2;
    }

    @Override
    void drawLines(Canvas canvas, int from, int to)
    {
      short[] params = getParams();
      for (int line = 1; line < 1 + params.length; line++)
        drawCurve(canvas, line, from, to, AppGlobal.indicatorColors[line]);
      drawCandles(canvas, 0, from, to);
    }

    @Override
    void reset()
    {
      this.title = "";
      short[] params = getParams();
      // One raw volume line plus one line per parameter. Example: params {5, 10} give lineCount 3
      // and labels "VOL=", "5=", "10=". labels must have room for every parameter plus one.
      this.lineCount = (1 + params.length);
      this.labels[0] = "VOL=";
      for (int index = 0; index < params.length; index++)
        this.labels[(index + 1)] = (getParams()[index] + "=");
    }

    @Override
    void updateRange(int from, int to)
    {
      // The minimum is forced to 0 after the normal range update, so bars always rise from a zero
      // baseline.
      super.updateRange(from, to);
      this.minValue = 0L;
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  class VolumeScaledIndicator extends CBlockPicHis.VolumeIndicator
  {

    VolumeScaledIndicator()
    {
      super();
    }

    @Override
    long getIndValue(int index, int line)
    {
      // Values come from the bar's volume indicator array, not the main indicator array.
      return CBlockPicHis.this.days.elementAt(index).m_plVolumeInd[line];
    }

    @Override
    int getStartIndex(int line)
    {
      // Each line's first valid bar comes from firstVolumeIndexes.
      return CBlockPicHis.this.firstVolumeIndexes[line];
    }

    @Override
    float toY(long value)
    {
      return scaleValue(value);
    }

    // Maps a value linearly between the volume range's maximum (top) and minimum (bottom), clamped to the area.
    protected float scaleValue(long value)
    {
      float y;
      // Linear map with volumeRange[0] as the top value and volumeRange[2] as the bottom value.
      // Example: top 0, bottom 100, range 0..1000, value 250 gives (0*250 + 100*750) / 1000 = 75.
      float weighted = CBlockPicHis.this.volumeTop * (value - CBlockPicHis.this.volumeRange[2]) + CBlockPicHis.this.volumeBottom * (CBlockPicHis.this.volumeRange[0] - value);
      // A zero span would divide by zero, so a non-zero value goes to the top and zero goes to the
      // bottom.
      if (CBlockPicHis.this.volumeRange[0] - CBlockPicHis.this.volumeRange[2] == 0L)
      {
        if (value != 0L)
          y = CBlockPicHis.this.volumeTop;
        else
          y = CBlockPicHis.this.volumeBottom;
      }
      else
        y = weighted / (CBlockPicHis.this.volumeRange[0] - CBlockPicHis.this.volumeRange[2]);
      // Values outside the range are pinned to the volume area's edges.
      if (y < CBlockPicHis.this.volumeTop)
        y = CBlockPicHis.this.volumeTop;
      else if (y > CBlockPicHis.this.volumeBottom)
        y = CBlockPicHis.this.volumeBottom;
      return y;
    }
  }

  class Vr extends CBlockPicHis.IndicatorBase
  {

    Vr()
    {
      super();
      this.lineCount = 1;
      this.paramId = 6;
      this.title = "VR ";
      this.labels[0] = (getParams()[0] + "=");
    }

    @Override
    void reset()
    {
      this.labels[0] = (getParams()[0] + "=");
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  class WrIndicator extends CBlockPicHis.IndicatorBase
  {

    WrIndicator()
    {
      super();
      this.lineCount = 1;
      this.paramId = 5;
      this.title = "WR ";
      this.labels[0] = (getParams()[0] + "=");
    }

    @Override
    void reset()
    {
      this.labels[0] = (getParams()[0] + "=");
    }

    // Fixed range, drawn with 0 at the top.
    @Override
    void updateRange(int from, int to)
    {
      // from and to are ignored and super is not called, so the scale never follows the visible
      // data.
      this.fixedRange = true;
      this.maxValue = 0L;
      this.minValue = 100000L;
    }

    @Override
    void writeData(DataOutputStream stream)
    {
      try
      {
        writeParams(stream, getParams());
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  class ClickHandler
    implements View.OnClickListener
  {
    ClickHandler()
    {
    }

    @Override
    public void onClick(View view)
    {
      CBlockPicHis.this.switchGroup(view);
    }
  }

  protected class LongPressListener
    implements View.OnLongClickListener
  {
    protected LongPressListener()
    {
    }

    @Override
    public boolean onLongClick(View view)
    {
      CBlockPicHis.this.onKeyDown(0, null);
      // Returning true consumes the long press, so Android does not also fire a click for it.
      return true;
    }
  }

  public class RefreshClickListener
    implements View.OnClickListener
  {
    public RefreshClickListener()
    {
    }

    @Override
    public void onClick(View view)
    {
      // autoRefresh is false only while reloadData runs. It is then set to true, whatever it was
      // before.
      CBlockPicHis.this.selectTab(view);
      CBlockPicHis.this.autoRefresh = false;
      CBlockPicHis.this.reloadData();
      CBlockPicHis.this.autoRefresh = true;
    }
  }
}
