package cn.galvizo.ui;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.bitstream.BitStreamDecoder;
import cn.galvizo.bitstream.LongValue;
import cn.galvizo.data.CDay;
import cn.galvizo.data.CInfo;
import cn.galvizo.network.http.response.HttpResponse2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * History chart block. ReadData parses a bit-packed reply into dayList, and WriteData builds the
 * matching request. Both depend on the same displayMode, chartType2 and isAfterCutoffCode checks,
 * so those checks must change together.
 */
public class CBlockHisChart extends CBlockPic {
   public static final int DEFAULT_COLUMNS = 6;
   public static final int DEFAULT_GRID_COUNT = 8;
   protected static int[] TITLE_OFFSETS;
   protected static int[] TAB_VISIBLE;
   protected Vector<CDay> dayList;
   protected int barWidth;
   public byte chartType2;
   public int selectedIndex2;
   protected IndicatorGroup indicatorParams;
   protected byte currentChartType;
   protected IndicatorBase mainIndicator;
   protected IndicatorBase subIndicator;
   protected int cutoffTime;
   protected byte displayMode;
   protected int[] firstMaIndex;
   protected int[] firstVolumeIndex;
   protected int[] firstIndIndex;
   protected int dateFirstInd;
   protected int dateLastInd;

   @Override
   public boolean ReadData(DataInputStream in, HttpResponse2 resp) {
      int nextInterval = 100000;

      try {
         int goodsId = in.readInt();
         byte period = in.readByte();
         // fullReload starts as the limitedMode of the previous reply. It turns true when that
         // mode flips while days are already loaded, and this forces subPeriodType 0 for the next
         // request.
         boolean fullReload = limitedMode;
         // A reply for another goods id or period is ignored after its first five bytes. The cache
         // runnable is still posted below.
         if(goodsId == m_goods.m_nGoodsID && period == chartType2) {
            int minutes = 1;
            // Default gap in minutes between intraday bars for periods 100 to 103. Every other
            // period uses 1. The gap applies when a bar carries no explicit time delta.
            switch(chartType2) {
            case 100:
               minutes = 5;
               break;
            case 101:
               minutes = 15;
               break;
            case 102:
               minutes = 30;
               break;
            case 103:
               minutes = 60;
               break;
            default:
               break;
            }

            // Bits in use: 4 means a body follows, 8 a name/close header, 128 sets m_bOutofTest,
            // 64 sets limitedMode, 32 price only, 16 finished, 2 more pending. A zero flags byte
            // reads nothing further.
            byte flags = in.readByte();
            if(flags != 0) {
               if((flags & 4) != 0) {
                  if((flags & 8) != 0) {
                     periodType = 0;
                     m_goods.m_nClose = in.readInt();
                     m_goods.m_strName = AppGlobal.readShortLengthString(in);
                     AppContext.instance.state.m_goods = this.m_goods;
                     m_handler.post(new ChartTitleRefreshRunnable(this));
                     AppGlobal.pushRecentZjGoods(this.m_goods.m_nGoodsID, this.m_goods.m_strName);
                  }

                  if((flags & 128) != 0) {
                     m_bOutofTest = true;
                  } else {
                     m_bOutofTest = false;
                  }

                  if((flags & 64) != 0) {
                     limitedMode = true;
                  } else {
                     limitedMode = false;
                  }

                  // This must run after limitedMode is updated above, since it compares the new
                  // mode with the saved one.
                  if(this.dayList.size() > 0 && fullReload != limitedMode) {
                     fullReload = true;
                  }

                  // cutoffTime is present in the stream only when either mode is on.
                  if(m_bOutofTest || limitedMode) {
                     this.cutoffTime = in.readInt();
                  }

                  // m_rInfo is replaced on every reply with these entries. Each entry holds only
                  // time and key, with empty strings.
                  int infoCount = in.readInt();
                  Vector<CInfo> infos = new Vector<CInfo>();

                  for(int j = 0; j < infoCount; ++j) {
                     int infoTime = in.readInt();
                     long infoKey = in.readLong();
                     infos.addElement(new CInfo((short)500, this.m_goods.m_nGoodsID, infoKey, 0, infoTime, "", ""));
                  }

                  if(this.m_goods != null) {
                     this.m_goods.m_rInfo = null;
                     this.m_goods.m_rInfo = new CInfo[infoCount];
                     infos.copyInto(this.m_goods.m_rInfo);
                  }

                  int priceOnly;
                  if((flags & 32) != 0) {
                     priceOnly = 1;
                  } else {
                     priceOnly = 0;
                  }

                  // From here on the body is bit-packed. Every readBits and decode call must run
                  // in the exact order the sender wrote it, because one skipped or extra read
                  // shifts every field after it.
                  BitStreamDecoder decoder = new BitStreamDecoder(in);
                  byte hasTotals = (byte)decoder.readBits(1, true);
                  if(hasTotals == 1) {
                     this.m_goods.m_xVolume = decoder.decodeVolume(BitStreamDecoder.lookupTable05, this.m_goods.m_xVolume, false);
                     this.m_goods.m_xAmount = decoder.decodeVolume(BitStreamDecoder.lookupTable07, this.m_goods.m_xAmount, false);
                  }

                  // Zero means no leading value was sent for that slot. maCount and volumeIndCount
                  // must not exceed five, the highest index cleared here.
                  int[] values = this.firstMaIndex;
                  this.firstMaIndex[4] = 0;
                  values[3] = 0;
                  values[2] = 0;
                  values[1] = 0;
                  values[0] = 0;
                  values = this.firstVolumeIndex;
                  this.firstVolumeIndex[4] = 0;
                  values[3] = 0;
                  values[2] = 0;
                  values[1] = 0;
                  values[0] = 0;
                  values = this.firstIndIndex;
                  this.firstIndIndex[3] = 0;
                  values[2] = 0;
                  values[1] = 0;
                  values[0] = 0;
                  byte indType = 0;
                  int indCount = 0;
                  int maCount = this.indicatorParams.getParams().length;
                  int volumeIndCount = this.subIndicator.getParams().length + 1;
                  if(priceOnly == 0) {
                     for(int k = 0; k < maCount; ++k) {
                        if((byte)decoder.readBits(1, true) != 0) {
                           this.firstMaIndex[k] = decoder.decodeInt(BitStreamDecoder.lookupTable21, (Integer)null, false);
                        }
                     }

                     // Volume indicator fields exist only for data types that pass this check,
                     // matching the extra params sent in WriteData.
                     if(AppGlobal.isAfterCutoffCode(this.GetDataType())) {
                        for(int k = 0; k < volumeIndCount; ++k) {
                           if((byte)decoder.readBits(1, true) != 0) {
                              this.firstVolumeIndex[k] = decoder.decodeInt(BitStreamDecoder.lookupTable21, (Integer)null, false);
                           }
                        }
                     }

                     // indType 0 means no indicator series follow. Otherwise the 3-bit count gives
                     // 1 to 8 series.
                     indType = (byte)decoder.readBits(5, true);
                     if(indType != 0) {
                        indCount = decoder.readBits(3, true) + 1;

                        for(int k = 0; k < indCount; ++k) {
                           if((byte)decoder.readBits(1, true) != 0) {
                              this.firstIndIndex[k] = decoder.decodeInt(BitStreamDecoder.lookupTable21, (Integer)null, false);
                           }
                        }
                     }
                  }

                  // A count of zero leaves dayList and m_nPrice as they were.
                  int dayCount = decoder.decodeInt(BitStreamDecoder.lookupTable21, (Integer)null, false);
                  if(dayCount > 0) {
                     int priceScale;
                     // One bit picks a scale of 1 or 10. With scale 10, an encoded close of 1234
                     // is stored as 12340. close and lastMa keep the unscaled value because later
                     // values are decoded relative to them.
                     if((byte)decoder.readBits(1, true) == 0) {
                        priceScale = 1;
                     } else {
                        priceScale = 10;
                     }

                     int[] lastMa = new int[5];
                     LongValue[] lastInd = new LongValue[5];
                     LongValue[] lastVolumeInd = new LongValue[5];
                     short minuteTime = 0;
                     int close = 0;
                     int lastDate = 0;

                     for(int i = 0; i < dayCount; ++i) {
                        CDay day = new CDay();
                        // Below 100, bars are daily and only the date is delta-coded. From 100
                        // upward, each bar also carries a minute offset that restarts at 0
                        // whenever the date changes.
                        if(this.chartType2 < 100) {
                           lastDate = decoder.decodeInt(BitStreamDecoder.lookupTable22, new Integer(lastDate), false);
                           day.m_nTime = AppGlobal.addDaysToDate(lastDate);
                        } else {
                           int date = decoder.decodeInt(BitStreamDecoder.lookupTable23, new Integer(lastDate), false);
                           int fullDate = AppGlobal.addDaysToDate(date);
                           if(date != lastDate) {
                              minuteTime = 0;
                           } else {
                              date = lastDate;
                           }

                           // When the bit is set, an explicit minute delta follows. Otherwise the
                           // period's default gap is added.
                           minuteTime = AppGlobal.addMinutesToTime(minuteTime,
                                 (byte)decoder.readBits(1, true) != 0
                                 ? (short)decoder.decodeInt(BitStreamDecoder.lookupTable24, (Integer)null, false) : (short)minutes);
                           // Packs the date as (fullDate - 20000000) * 10000 + minuteTime.
                           // minuteTime must stay below 10000 so the two parts do not overlap, and
                           // the date part must stay below 214748 so the result fits in an int.
                           day.m_nTime = (fullDate - 20000000) * 10000 + minuteTime;
                           lastDate = date;
                        }

                        // Bit 0 means a full bar follows. Bit 1 means the bar is already held, and
                        // only its indicator values are sent, which are later copied onto the
                        // stored bar.
                        byte existing = (byte)decoder.readBits(1, true);
                        if(existing == 0) {
                           // The first close is absolute, and each later close is a delta from the
                           // previous one.
                           if(i == 0) {
                              close = decoder.decodeInt(BitStreamDecoder.lookupTable15, (Integer)null, false);
                           } else {
                              close = decoder.decodeInt(BitStreamDecoder.lookupTable16, new Integer(close), false);
                           }

                           day.m_nClose = close * priceScale;
                           if(this.displayMode != 0) {
                              day.m_nLow = close;
                              day.m_nHigh = close;
                              day.m_nOpen = close;
                           }

                           // m_bBS ends as ±1 or ±2. A bs bit of 0 gives 2 and 1 gives 1, and a
                           // bsSign of 0 makes it negative.
                           byte bsSign = (byte)decoder.readBits(1, true);
                           byte bs = (byte)decoder.readBits(1, true);
                           if(bs == 0) {
                              day.m_bBS = 2;
                           } else {
                              day.m_bBS = 1;
                           }

                           if(bsSign == 0) {
                              day.m_bBS = (byte)(-day.m_bBS);
                           }

                           if(priceOnly == 0) {
                              byte hasRange = (byte)decoder.readBits(1, true);
                              if(hasRange != 0) {
                                 // High and low are coded against close, and open against the
                                 // decoded low, so this read order is fixed.
                                 day.m_nHigh = decoder.decodeInt(BitStreamDecoder.lookupTable17, new Integer(close), false) * priceScale;
                                 int low = decoder.decodeInt(BitStreamDecoder.lookupTable17, new Integer(close), true);
                                 day.m_nLow = low * priceScale;
                                 day.m_nOpen = decoder.decodeInt(BitStreamDecoder.lookupTable17, new Integer(low), false) * priceScale;
                              } else {
                                 int dayClose = day.m_nClose;
                                 day.m_nLow = dayClose;
                                 day.m_nHigh = dayClose;
                                 day.m_nOpen = dayClose;
                              }

                              // On the first bar each MA is coded against close. After that, each
                              // MA is coded against the same slot on the previous bar.
                              for(int k = 0; k < maCount; ++k) {
                                 int ma;
                                 if(i == 0) {
                                    ma = decoder.decodeInt(BitStreamDecoder.lookupTable17, new Integer(close), false);
                                 } else {
                                    ma = decoder.decodeInt(BitStreamDecoder.lookupTable16, new Integer(lastMa[k]), false);
                                 }

                                 lastMa[k] = ma;
                                 day.m_pnMA[k] = ma * priceScale;
                              }

                              if(AppGlobal.isAfterCutoffCode(this.GetDataType())) {
                                 for(int k = 0; k < volumeIndCount; ++k) {
                                    new LongValue();
                                    LongValue value;
                                    // On the first bar the value is absolute. Later bars use the
                                    // same slot's previous value as the base.
                                    if(i == 0) {
                                       value = decoder.decodeVolume(BitStreamDecoder.lookupTable25, (LongValue)null, false);
                                       lastVolumeInd[k] = new LongValue();
                                    } else {
                                       value = decoder.decodeVolume(BitStreamDecoder.lookupTable25, lastVolumeInd[k], false);
                                    }

                                    lastVolumeInd[k] = value;
                                    day.m_plVolumeInd[k] = value.toLong();
                                 }
                              }
                           }
                        }

                        if(priceOnly == 0) {
                           // 0 means unset. These bounds only widen across replies and are sent
                           // back in WriteData.
                           if(this.dateFirstInd == 0 || this.dateFirstInd > day.m_nTime) {
                              this.dateFirstInd = day.m_nTime;
                           }

                           if(this.dateLastInd < day.m_nTime) {
                              this.dateLastInd = day.m_nTime;
                           }

                           for(int k = 0; k < indCount; ++k) {
                              new LongValue();
                              LongValue value;
                              // The table depends on indType and on whether this is the first bar.
                              // The sender must use the same mapping.
                              if(i == 0) {
                                 if(indType == 2) {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable25, (LongValue)null, false);
                                 } else if(indType == 3) {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable28, (LongValue)null, false);
                                 } else if(indType == 7) {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable31, (LongValue)null, false);
                                 } else if(indType == 8) {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable42, (LongValue)null, false);
                                 } else if(indType == 9) {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable42, (LongValue)null, false);
                                 } else if(indType == 10 || indType == 11 || indType == 12) {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable42, (LongValue)null, false);
                                 } else {
                                    value = decoder.decodeVolume(BitStreamDecoder.lookupTable29, (LongValue)null, false);
                                 }

                                 lastInd[k] = new LongValue();
                              } else if(indType == 2) {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable25, lastInd[k], false);
                              } else if(indType == 3) {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable28, lastInd[k], false);
                              } else if(indType == 7) {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable32, lastInd[k], false);
                              } else if(indType == 8) {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable43, lastInd[k], false);
                              } else if(indType == 9) {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable43, lastInd[k], false);
                              } else if(indType == 10 || indType == 11 || indType == 12) {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable43, lastInd[k], false);
                              } else {
                                 value = decoder.decodeVolume(BitStreamDecoder.lookupTable30, lastInd[k], false);
                              }

                              day.m_plInd[k] = value.toLong();
                              lastInd[k] = value;

                              // The derived slots are recomputed after each k. Only the value left
                              // after the last k counts, and by then slots 0 and 1 hold this bar's
                              // decoded values. For type 3, v0=150 and v1=100 give
                              // 2*(150-100)=100. For type 4, v0=50 and v1=40 give 3*50-2*40=70.
                              if(indType == 3) {
                                 day.m_plInd[2] = (day.m_plInd[0] - day.m_plInd[1]) * 2L;
                              } else if(indType == 4) {
                                 day.m_plInd[2] = 3L * day.m_plInd[0] - 2L * day.m_plInd[1];
                              } else if(indType == 22) {
                                 day.m_plInd[1] = 100000L;
                                 day.m_plInd[2] = -100000L;
                              } else if(indType == 30) {
                                 if(AppGlobal.isAfterCutoffCode(this.GetDataType())) {
                                    day.m_plInd[1] = 20000L;
                                    day.m_plInd[2] = 50000L;
                                    day.m_plInd[3] = 80000L;
                                 }
                              } else if(indType == 31 && AppGlobal.isAfterCutoffCode(this.GetDataType())) {
                                 day.m_plInd[6] = 90000L;
                                 day.m_plInd[5] = 80000L;
                                 day.m_plInd[4] = 20000L;
                                 day.m_plInd[3] = 10000L;
                              }
                           }
                        }

                        // New full bars go through insertDay. Indicator-only bars fall through to
                        // the copy below.
                        if(existing == 0) {
                           this.insertDay(day);
                           continue;
                        }

                        // an already loaded day only takes the new indicator values
                        int index = this.indexOfDay(day);
                        // An indicator-only bar with no stored match is dropped.
                        if(index < 0) {
                           continue;
                        }

                        CDay stored = this.dayList.elementAt(index);
                        int indLength = 0;
                        if(stored.m_plInd != null) {
                           indLength = stored.m_plInd.length;
                        }

                        for(int k = 0; k < indLength; ++k) {
                           stored.m_plInd[k] = day.m_plInd[k];
                        }
                     }

                     // Attaches info entries to bars. An entry goes on an exact time match, or on
                     // the first bar for an earlier entry, or on the last bar for a later one. The
                     // first matching entry in m_rInfo wins.
                     int size = this.dayList.size();

                     for(int n = 0; n < size; ++n) {
                        CDay listDay = this.dayList.elementAt(n);
                        if(listDay != null) {
                           for(int j = 0; j < infoCount; ++j) {
                              if(this.m_goods.m_rInfo[j].m_nTime == listDay.m_nTime) {
                                 listDay.m_info = this.m_goods.m_rInfo[j];
                                 break;
                              }

                              if(n == 0 && listDay.m_nTime > this.m_goods.m_rInfo[j].m_nTime) {
                                 listDay.m_info = this.m_goods.m_rInfo[j];
                                 break;
                              }

                              if(n == size - 1 && listDay.m_nTime < this.m_goods.m_rInfo[j].m_nTime) {
                                 listDay.m_info = this.m_goods.m_rInfo[j];
                                 break;
                              }
                           }
                        }
                     }

                     // The goods price becomes the last bar's scaled close.
                     CDay lastDay = this.dayList.lastElement();
                     if(lastDay != null) {
                        this.m_goods.m_nPrice = lastDay.m_nClose;
                     }
                  }
               }

               // A finished reply resets subPeriodType to 0. Otherwise it is 1 unless fullReload
               // forces 0, and bit 2 selects the longer 190500 interval.
               if((flags & 16) != 0) {
                  this.subPeriodType = 0;
                  resp.finished = true;
                  nextInterval = 100000;
               } else {
                  this.subPeriodType = 1;
                  if(fullReload) {
                     this.subPeriodType = 0;
                  }

                  if((flags & 2) != 0) {
                     resp.hasMore = true;
                     nextInterval = 190500;
                  } else {
                     nextInterval = 100000;
                  }
               }
            } else {
               nextInterval = 100000;
            }

            this.m_bSocketed = true;
         } else {
            nextInterval = 100000;
         }

         // TITLE_OFFSETS is static and shared by all instances. A counter stops rising once it
         // reaches its TAB_VISIBLE limit.
         if(this.m_bOutofTest && this.selectedIndex2 == 0 && this.displayMode == 0 && this.m_goods.m_isNeedShowTip && TITLE_OFFSETS[0] < TAB_VISIBLE[0] && this.currentChartType == 2) {
            ++TITLE_OFFSETS[0];
         }

         if(limitedMode && this.currentChartType >= 8 && this.m_goods.m_isNeedShowTip) {
            int tipIndex = this.currentChartType - 7;
            // tipIndex is currentChartType minus 7, so type 8 uses slot 1. It is checked against
            // both static arrays before use.
            if(tipIndex < TITLE_OFFSETS.length && tipIndex < TAB_VISIBLE.length && TITLE_OFFSETS[tipIndex] < TAB_VISIBLE[tipIndex]) {
               ++TITLE_OFFSETS[tipIndex];
               if(this.currentChartType != 9 && this.currentChartType != 10 && this.currentChartType != 8 && this.currentChartType != 12) {
                  byte tipChartType = this.currentChartType;
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Posted on every path, with the interval chosen above.
      m_handler.post(new HisChartCacheRunnable(this, nextInterval));
      return true;
   }

   @Override
   public void WriteData(DataOutputStream out) {
      try {
         // The fixed part is 4+1+1+4+4+1+1+2+4+4+1 = 27 bytes. This must stay equal to
         // GetDataLength.
         int firstTime = 0;
         out.writeInt(this.m_goods.m_nGoodsID);
         out.writeByte(this.periodType);
         out.writeByte(this.subPeriodType);
         out.writeInt(this.m_goods.m_xVolume.toInt());
         out.writeInt(this.m_goods.m_xAmount.toInt());
         out.writeByte(this.displayMode);
         out.writeByte(this.chartType2);
         // The bar count is screen width divided by bar width, so 1080 / 6 gives 180. A barWidth
         // of 0 throws here and ends the write early.
         out.writeShort((short)(this.getActivity().getScreenWidth() / this.barWidth));
         int lastTime;
         if(this.dayList.size() > 0) {
            firstTime = this.dayList.firstElement().m_nTime;
            lastTime = this.dayList.lastElement().m_nTime;
         } else {
            // An empty list sends 0 for both bounds.
            lastTime = 0;
         }

         out.writeInt(firstTime);
         out.writeInt(lastTime);
         out.writeByte(0);
         // These extra fields are sent only when displayMode is 0. Their sizes are counted the
         // same way in GetDataLength.
         if(this.displayMode == 0) {
            this.indicatorParams.writeParams(out);
            if(AppGlobal.isAfterCutoffCode(this.GetDataType())) {
               this.subIndicator.writeParams(out);
            }

            out.writeByte(this.currentChartType);
            if(this.mainIndicator != null) {
               this.mainIndicator.writeParams(out);
            }

            out.writeInt(this.dateFirstInd);
            out.writeInt(this.dateLastInd);
         }

      } catch (Exception ignored) {
         ;
      }
   }

   @Override
   public int GetDataLength() {
      // Each added size mirrors one write in WriteData: the parameter blocks, 1 for the chart type
      // byte and 8 for the two date ints.
      int length = 27;
      if(this.displayMode == 0) {
         length = 27 + this.indicatorParams.getBufferSize();

         if(AppGlobal.isAfterCutoffCode(this.GetDataType())) {
            length += this.subIndicator.getBufferSize();
         }

         ++length;
         if(this.mainIndicator != null) {
            length += this.mainIndicator.getBufferSize();
         }

         length += 8;
      }

      return length;
   }

   @Override
   public short GetDataType() {
      // Request type. The same value gates the volume indicator fields through isAfterCutoffCode.
      return (short)21209;
   }

   /**
    * Four series with fixed labels. The title is rebuilt from the current params in resetLabels.
    */
   class DmiIndicator extends IndicatorBase {
      DmiIndicator() {
         super();
         super.hasRange = true;
         super.seriesCount = 4;
         super.paramIndex = 9;
         super.title = "DMI(" + super.joinParams(super.getParams()) + ")";
         super.labels[0] = "PDI";
         super.labels[1] = "MDI";
         super.labels[2] = "ADX";
         super.labels[3] = "ADXR";
      }

      @Override
      void resetLabels() {
         super.title = "DMI(" + super.joinParams(super.getParams()) + ")";
      }

      @Override
      void writeParams(DataOutputStream out) {
         try {
            super.writeShorts(out, super.getParams());
         } catch (Exception ignored) {
            ;
         }

      }

      @Override
      void drawLines(Canvas g, int lineLeft, int lineRight) {
         for(int i = 0; i < super.seriesCount; ++i) {
            this.drawValue(g, i, lineLeft, lineRight, AppGlobal.dmiColors[i]);
         }

      }

      @Override
      void drawValue(Canvas g, float y, float x, int idx, short val) {
         this.drawLabels(g, y, x, idx, val, new int[]{-1, -256, -40705, -40864});
      }
   }

   class EmvIndicator extends DmaIndicator {
      EmvIndicator() {
         super();
         super.hasRange = true;
         super.seriesCount = 2;
         super.paramIndex = 14;
         super.title = "EMV(" + super.joinParams(super.getParams()) + ")";
         super.labels[0] = "EMV=";
         super.labels[1] = "EMVA=";
      }

      @Override
      void resetLabels() {
         super.title = "EMV(" + super.joinParams(super.getParams()) + ")";
      }

      @Override
      void writeParams(DataOutputStream out) {
         try {
            super.writeShorts(out, super.getParams());
         } catch (Exception ignored) {
            ;
         }

      }
   }

   class MtmIndicator extends DmaIndicator {
      MtmIndicator() {
         super();
         super.hasRange = true;
         super.seriesCount = 2;
         super.paramIndex = 17;
         super.title = "MTM ";
         super.labels[0] = "MTM=";
         super.labels[1] = "MTMMA=";
      }

      @Override
      void resetLabels() {
         super.title = "MTM ";
      }

      @Override
      void writeParams(DataOutputStream out) {
         try {
            super.writeShorts(out, super.getParams());
         } catch (Exception ignored) {
            ;
         }

      }
   }

   class VrIndicator extends IndicatorBase {
      VrIndicator() {
         super();
         super.seriesCount = 1;
         super.paramIndex = 6;
         super.title = "VR ";
         // The label is the first parameter followed by '='. resetLabels keeps it in step after
         // params change.
         super.labels[0] = String.valueOf(super.getParams()[0]) + '=';
      }

      @Override
      void resetLabels() {
         super.labels[0] = String.valueOf(super.getParams()[0]) + '=';
      }

      @Override
      void writeParams(DataOutputStream out) {
         try {
            super.writeShorts(out, super.getParams());
         } catch (Exception ignored) {
            ;
         }

      }
   }

   class WrIndicator extends IndicatorBase {
      WrIndicator() {
         super();
         super.seriesCount = 1;
         super.paramIndex = 5;
         super.title = "WR ";
         super.labels[0] = String.valueOf(super.getParams()[0]) + '=';
      }

      @Override
      void resetLabels() {
         super.labels[0] = String.valueOf(super.getParams()[0]) + '=';
      }

      @Override
      void writeParams(DataOutputStream out) {
         try {
            super.writeShorts(out, super.getParams());
         } catch (Exception ignored) {
            ;
         }

      }

      /**
       * The range is fixed at 0 to 100000 whatever from and to are.
       */
      @Override
      void updateRange(int from, int to) {
         super.hasRange = true;
         this.maxValue = 0L;
         this.minValue = 100000L;
      }
   }

   protected class LongClickHandler implements View.OnLongClickListener {
      @Override
      public boolean onLongClick(View v) {
         // A long click is forwarded as key code 0 with no event.
         int keycode = 0;
         CBlockHisChart.this.onKeyDown(keycode, (KeyEvent)null);
         return true;
      }
   }

   class ClickHandler implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         CBlockHisChart.this.onTabClicked(v);
      }
   }

   public class RefreshClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         CBlockHisChart.this.selectTabView(v);
         // Scrolling on select is turned off only for the duration of this load.
         CBlockHisChart.this.scrollOnSelect = false;
         CBlockHisChart.this.loadDataWithProgress();
         CBlockHisChart.this.scrollOnSelect = true;
      }
   }
}
