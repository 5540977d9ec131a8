package cn.galvizo.ui;

import android.graphics.Canvas;
import android.view.View;
import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.bitstream.BitStreamDecoder;
import cn.galvizo.bitstream.LongValue;
import cn.galvizo.data.CDay;
import cn.galvizo.data.CInfo;
import cn.galvizo.network.http.request.HttpResponse2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockPicHis extends CBlockPic {

	protected final static int DEFAULT_BAR_COUNT = 12;

	protected int cutoffTime;
	// 已接收K线的最早时间
	protected int dateFirstInd;
	// 已接收K线的最晚时间
	protected int bottomIndex;

	protected int barCount;

	public int selectedIndex3;
	protected byte chartMode;

	protected byte alertState;

	public byte dataType;
	protected int bottomIndexes[];

	protected Vector<CDay> days;

	protected static int alertCounts[];// 已提示次数
	protected static int alertLimits[];// 提示次数上限
	protected MaIndicator dataCache;

	protected IndicatorBase secondaryIndicator;
	protected IndicatorBase extraIndicator;

	protected static float rowHeight = 28f;

	protected int[] firstIndexes;

	protected int[] firstVolumeIndexes;

	@Override
	public boolean ReadData(DataInputStream stream, HttpResponse2 rai) {
		int result = 100000;
		try {
			boolean bTip = this.showSignal;
			int goodsID = stream.readInt();
			byte dataTable = stream.readByte();

			// The reply is applied only when both the goods ID and the data table match what this
			// block asked for. Otherwise the result stays 100000, nothing more is read, and
			// m_bSocketed is left unchanged.
			if (goodsID == m_goods.m_nGoodsID && dataTable == this.dataType) {
				// 周期(分钟)，默认为1
				int period = 1;
				// Data types 100-103 are the 5/15/30/60-minute periods, and every other type keeps
				// 1. The period is only the default step between intraday bars.
				switch (dataType) {
				case 100: {
					period = 5;
				}
					break;

				case 101: {
					period = 15;
				}
					break;

				case 102: {
					period = 30;
				}
					break;

				case 103: {
					period = 60;
				}
					break;
				}
				byte flag11 = stream.readByte();
				if (flag11 != 0) {
					// Bit 4 gates the whole payload. Bit 8 adds a header with the close and the
					// name, 0x80 sets m_bOutofTest and 0x40 sets showSignal. Each field is read
					// only when its flag is set, so the reading order must follow the server's
					// layout exactly.
					if ((flag11 & 4) != 0) {
						if ((flag11 & 8) != 0) {
							this.periodType = 0;
							int nPriPrice = stream.readInt();
							m_goods.m_nClose = nPriPrice;
							m_goods.m_strName = AppGlobal
									.readShortLengthString(stream);
							AppContext.KeyHolder.currentBlock.m_goods = m_goods;
							m_handler.post(new PicHisTitleRefreshRunnable(this));
							AppGlobal
									.pushRecentZjGoods(
											m_goods.m_nGoodsID,
											m_goods.m_strName);
						}
						if ((flag11 & 0x80) != 0) {
							this.m_bOutofTest = true;
						} else {
							this.m_bOutofTest = false;
						}
						if ((flag11 & 0x40) != 0) {
							this.showSignal = true;
						} else {
							this.showSignal = false;
						}
						// bTip becomes true when the signal flag changes while bars are already
						// held. That later forces subPeriodType to 0.
						if (days.size() > 0 && bTip != this.showSignal) {
							bTip = true;
						}
						// 获得截止时间
						if (this.m_bOutofTest || this.showSignal) {
							cutoffTime = stream.readInt();
						}

						int cntInfo = stream.readInt();
						if (m_goods != null) {
							m_goods.m_rInfo = null;
						}
						Vector<CInfo> infos = new Vector<CInfo>();
						for (int i = 0; i < cntInfo; i++) {
							int date = stream.readInt();
							long content = 0;
							content = stream.readLong();
							infos.addElement(new CInfo((short) 500,
									m_goods.m_nGoodsID, content, 0, date, "",
									""));
						}
						cntInfo = infos.size();
						if (m_goods != null) {
							m_goods.m_rInfo = new CInfo[cntInfo];
							infos.copyInto(m_goods.m_rInfo);
						}

						byte flags = 0;
						if ((flag11 & 0x20) != 0) {
							flags |= 1;
						}
						BitStreamDecoder bsd = new BitStreamDecoder(stream);

						// 成交量、成交额
						if (((byte) bsd.readBits(1, true)) == 1) {
							m_goods.m_xVolume = bsd.decodeVolume(
									BitStreamDecoder.lookupTable05,
									m_goods.m_xVolume, false);
							m_goods.m_xAmount = bsd.decodeVolume(
									BitStreamDecoder.lookupTable07,
									m_goods.m_xAmount, false);
						}

						// 重置均线时间索引值参数
						firstIndexes[0] = firstIndexes[1] = firstIndexes[2] = firstIndexes[3] = firstIndexes[4] = 0;
						// 重置量指均线索引
						firstVolumeIndexes[0] = firstVolumeIndexes[1] = firstVolumeIndexes[2] = firstVolumeIndexes[3] = firstVolumeIndexes[4] = 0;
						// 重置附图均线索引
						bottomIndexes[0] = bottomIndexes[1] = bottomIndexes[2] = bottomIndexes[3] = 0;
						// Flag bit 0x20 clears bCopyData. The moving averages, the sub-chart
						// indicator header and the high/low/open fields are then absent from the
						// bit stream, and cnt stays 0, so no indicator values are read per bar.
						boolean bCopyData = (flags & 1) == 0;
						// 附图指标类型及线数
						byte indicatorType = 0;
						int cnt = 0;
						int cntMAs = this.dataCache.getParams().length;
						int cntVolumeMAs = this.secondaryIndicator
								.getParams().length + 1;
						if (bCopyData) {
							// 均线
							for (int i = 0; i < cntMAs; i++) {
								byte b = (byte) bsd.readBits(1, true);
								if (b != 0) {
									firstIndexes[i] = bsd.decodeInt(
											BitStreamDecoder.lookupTable21,
											null, false);
								}
							}
							// 量指均线
							if (AppGlobal.isAfterCutoffCode(GetDataType())) {
								for (int i = 0; i < cntVolumeMAs; i++) {
									byte b = (byte) bsd.readBits(1, true);
									if (b != 0) {
										firstVolumeIndexes[i] = bsd
												.decodeInt(
														BitStreamDecoder.lookupTable21,
														null, false);
									}
								}
							}

							indicatorType = (byte) bsd.readBits(5, true);
							if (indicatorType != 0) {
								cnt = bsd.readBits(3, true) + 1;
								for (int i = 0; i < cnt; i++) {
									byte b = (byte) bsd.readBits(1, true);
									if (b != 0) {
										bottomIndexes[i] = bsd
												.decodeInt(
														BitStreamDecoder.lookupTable21,
														null, false);
									}
								}
							}
						}

						// K线数目
						int firstIndex = bsd.decodeInt(
								BitStreamDecoder.lookupTable21, null, false);
						// firstIndex is the number of bars in this reply. When it is 0, no bars
						// are decoded and the info matching and latest-price update are skipped.
						if (firstIndex > 0) {
							// 价格倍数
							int prfactor = 1;
							// Prices are decoded unscaled and then multiplied by prfactor, so a
							// decoded 1234 is stored as 12340 when the flag is set. The delta
							// chains use the unscaled values.
							if (((byte) bsd.readBits(1, true)) != 0) {
								prfactor = 10;
							}
							int lastclose = 0;
							// 新建一个存放每个CDay的MA均值对象
							int MAs[] = new int[5];
							// 量指MAs
							LongValue volumeMAs[] = new LongValue[5];
							// 附图指标值
							LongValue valueMAs[] = new LongValue[5];

							int lastDate = 0;
							short lastTime = 0;
							for (int i = 0; i < firstIndex; i++) {
								CDay newDay = new CDay();
								if (dataType < 100) {
									lastDate = bsd
											.decodeInt(
													BitStreamDecoder.lookupTable22,
													new Integer(lastDate),
													false);
									newDay.m_nTime = AppGlobal
											.addDaysToDate(lastDate);
								} else {
									int date = bsd.decodeInt(
											BitStreamDecoder.lookupTable23,
											new Integer(lastDate), false);
									int time = AppGlobal.addDaysToDate(date);
									if (date != lastDate) {
										// The intraday time restarts from 0 on each new date.
										// Otherwise it is advanced by an explicit delta, or by the
										// period when the one-bit flag is 0.
										lastTime = 0;
									}
									lastDate = date;

									byte b = (byte) bsd.readBits(1, true);
									lastTime = AppGlobal
											.addMinutesToTime(
													lastTime,
													b != 0 ? (short) bsd
															.decodeInt(
																	BitStreamDecoder.lookupTable24,
																	null, false)
															: (short) period);

									// Intraday bars pack the date and the minute-of-day into one
									// int: (date - 20000000) * 10000 + lastTime.
									newDay.m_nTime = (time - 20000000) * 10000
											+ lastTime;
								}

								byte bBS = 0;
								boolean bExist = false;
								byte b0 = (byte) bsd.readBits(1, true);
								// b0 == 1 marks a bar the client already holds. Only its indicator
								// values are decoded, and they are copied into the matching day
								// further down.
								if (b0 == 0) {
									// 收
									if (i == 0) {
										// The first bar's close is absolute. Each later close is a
										// delta from the previous unscaled close.
										lastclose = bsd
												.decodeInt(
														BitStreamDecoder.lookupTable15,
														null, false);
									} else {
										lastclose = bsd
												.decodeInt(
														BitStreamDecoder.lookupTable16,
														new Integer(lastclose),
														false);
									}

									newDay.m_nClose = lastclose * prfactor;
									if (chartMode != 0) {
										newDay.m_nLow = lastclose;
										newDay.m_nHigh = lastclose;
										newDay.m_nOpen = lastclose;
									}

									// The second bit picks a magnitude of 2 or 1, and a first bit
									// of 0 negates it, so m_bBS ends up as -2, -1, 1 or 2.
									bBS = (byte) bsd.readBits(1, true);

									if (((byte) bsd.readBits(1, true)) == 0) {
										newDay.m_bBS = 2;
									} else {
										newDay.m_bBS = 1;
									}
									if (bBS == 0) {
										newDay.m_bBS = (byte) (-newDay.m_bBS);
									}

									if (bCopyData) {
										byte hasRange = (byte) bsd.readBits(1, true);
										if (hasRange != 0) {
											// 解码出最高价
											int highprice = bsd
													.decodeInt(
															BitStreamDecoder.lookupTable17,
															new Integer(
																	lastclose),
															false);
											newDay.m_nHigh = highprice
													* prfactor;
											int lowprice = bsd
													.decodeInt(
															BitStreamDecoder.lookupTable17,
															new Integer(
																	lastclose),
															true);
											newDay.m_nLow = lowprice * prfactor;
											newDay.m_nOpen = bsd
													.decodeInt(
															BitStreamDecoder.lookupTable17,
															new Integer(
																	lowprice),
															false)
													* prfactor;
										} else {
											newDay.m_nHigh = newDay.m_nClose;
											newDay.m_nLow = newDay.m_nClose;
											newDay.m_nOpen = newDay.m_nClose;
										}
									}
									if (bCopyData) {
										// 解码均线
										for (int nMA = 0; nMA < cntMAs; nMA++) {
											// The first bar's MAs are relative to its close. Later
											// bars chain from the same MA on the previous bar.
											if (i == 0) {
												MAs[nMA] = bsd
														.decodeInt(
																BitStreamDecoder.lookupTable17,
																new Integer(
																		lastclose),
																false);
											} else {
												MAs[nMA] = bsd
														.decodeInt(
																BitStreamDecoder.lookupTable16,
																new Integer(
																		MAs[nMA]),
																false);
											}
											newDay.m_pnMA[nMA] = MAs[nMA]
													* prfactor;
										}
										// 是否解码量指均线
										if (AppGlobal
												.isAfterCutoffCode(GetDataType())) {
											for (int h = 0; h < cntVolumeMAs; h++) {
												LongValue lv = new LongValue();
												if (i == 0) {
													lv = bsd
															.decodeVolume(
																	BitStreamDecoder.lookupTable25,
																	null, false);
													volumeMAs[h] = new LongValue();
												} else {
													lv = bsd
															.decodeVolume(
																	BitStreamDecoder.lookupTable25,
																	volumeMAs[h],
																	false);
												}
												volumeMAs[h] = lv;
												newDay.m_plVolumeInd[h] = lv
														.getValue();
											}
										}
									}
								} else {
									bExist = true;
								}

								if (bCopyData) {
									// dateFirstInd and bottomIndex track the earliest and latest
									// bar time seen, where 0 means unset. Both are sent back in
									// WriteData.
									if (this.dateFirstInd == 0
											|| this.dateFirstInd > newDay.m_nTime) {
										this.dateFirstInd = newDay.m_nTime;
									}
									if (this.bottomIndex < newDay.m_nTime) {
										this.bottomIndex = newDay.m_nTime;
									}

									// Each indicator line uses a table that depends on
									// indicatorType and on whether this is the first bar. Later
									// bars chain from that line's value on the previous bar.
									for (int indind = 0; indind < cnt; indind++) {
										LongValue lv = new LongValue();
										if (i == 0) {
											if (indicatorType == 2) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable25,
																null, false);
											} else if (indicatorType == 3) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable28,
																null, false);
											} else if (indicatorType == 7) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable31,
																null, false);
											} else if (indicatorType == 8) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable42,
																null, false);
											} else if (indicatorType == 9) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable42,
																null, false);
											} else if (indicatorType == 10) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable42,
																null, false);
											} else if (indicatorType == 11) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable42,
																null, false);
											} else if (indicatorType == 12) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable42,
																null, false);
											} else {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable29,
																null, false);
											}
											valueMAs[indind] = new LongValue();
										} else {
											if (indicatorType == 2) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable25,
																valueMAs[indind],
																false);
											} else if (indicatorType == 3) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable28,
																valueMAs[indind],
																false);
											} else if (indicatorType == 7) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable32,
																valueMAs[indind],
																false);
											} else if (indicatorType == 8) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable43,
																valueMAs[indind],
																false);
											} else if (indicatorType == 9) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable43,
																valueMAs[indind],
																false);
											} else if (indicatorType == 10) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable43,
																valueMAs[indind],
																false);
											} else if (indicatorType == 11) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable43,
																valueMAs[indind],
																false);
											} else if (indicatorType == 12) {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable43,
																valueMAs[indind],
																false);
											} else {
												lv = bsd
														.decodeVolume(
																BitStreamDecoder.lookupTable30,
																valueMAs[indind],
																false);
											}
										}
										newDay.m_plInd[indind] = lv.getValue();
										valueMAs[indind] = lv;

										if (indicatorType == 3) {
											newDay.m_plInd[2] = (newDay.m_plInd[0] - newDay.m_plInd[1]) * 2;
										} else if (indicatorType == 4) {
											newDay.m_plInd[2] = newDay.m_plInd[0] * 3
													- newDay.m_plInd[1] * 2;
										} else if (indicatorType == 22) {
											newDay.m_plInd[1] = 100000;
											newDay.m_plInd[2] = -100000;
										} else if (indicatorType == 30) {
											if (AppGlobal
													.isAfterCutoffCode(GetDataType())) {
												newDay.m_plInd[1] = 20000;
												newDay.m_plInd[2] = 50000;
												newDay.m_plInd[3] = 80000;
											}
										} else if (indicatorType == 31) {
											if (AppGlobal
													.isAfterCutoffCode(GetDataType())) {
												newDay.m_plInd[6] = 90000;
												newDay.m_plInd[5] = 80000;
												newDay.m_plInd[4] = 20000;
												newDay.m_plInd[3] = 10000;
											}
										}
									}
								}

								// 新增/更新
								if (!bExist) {
									insertDay(newDay);
								} else {
									// An existing bar with no matching day is dropped. A match
									// gets only its m_plInd copied, up to the length of the stored
									// day's array.
									int iExist = findDayIndex(newDay);
									if (iExist >= 0) {
										CDay day = days
												.elementAt(iExist);
										int len = 0;
										if (day.m_plInd != null) {
											len = day.m_plInd.length;
										}
										for (int k = 0; k < len; k++) {
											day.m_plInd[k] = newDay.m_plInd[k];
										}
									}
								}
							}

							int cntDay = days.size();
							// An info is attached to the day with the same time. The first day
							// also takes infos older than itself, and the last day takes newer
							// ones. The first matching info wins.
							for (int i = 0; i < cntDay; i++) {
								CDay day = days.elementAt(i);
								if (day != null) {
									for (int k = 0; k < cntInfo; k++) {
										if (m_goods.m_rInfo[k].m_nTime == day.m_nTime
												|| (i == 0 && day.m_nTime > m_goods.m_rInfo[k].m_nTime)
												|| (i == cntDay - 1 && day.m_nTime < m_goods.m_rInfo[k].m_nTime)) {
											day.m_info = m_goods.m_rInfo[k];
											break;
										}
									}
								}
							}

							// 最新价
							CDay lastDay = days.lastElement();
							if (lastDay != null) {
								m_goods.m_nPrice = lastDay.m_nClose;
							}
						}

					}

					// 0x10 ends the request. Otherwise 0x02 asks for more data, which is signalled
					// as result 190500.
					if (((flag11 & 0x10) != 0)) {
						this.subPeriodType = 0;
						rai.finished = true;
						result = 100000;
					} else {
						this.subPeriodType = 1;
						if (bTip) {
							this.subPeriodType = 0;
						}
						if ((flag11 & 0x02) != 0) {
							rai.hasMore = true;
							result = 190500;
						} else {
							result = 100000;
						}
					}

				} else {
					result = 100000;
				}

				m_bSocketed = true;
			} else {
				result = 100000;
			}

			// 提示次数统计
			if (this.m_bOutofTest) {
				if (this.selectedIndex3 == 0 && this.chartMode == 0) {
					if (m_goods.m_isNeedShowTip) {
						if (alertCounts[0] < alertLimits[0] && alertState == 2) {
							alertCounts[0]++;
						}
					}
				}
			}
			if (this.showSignal) {
				if (alertState >= 8) {
					if (m_goods.m_isNeedShowTip) {
						int num = alertState - 7;
						if (num < alertCounts.length
								&& num < alertLimits.length) {
							if (alertCounts[num] < alertLimits[num]) {
								alertCounts[num]++;

								if (alertState != 9 && alertState != 10
										&& alertState != 8 && alertState != 12) {
									byte state = alertState;
								}
							}
						}
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		m_handler.post(new PicHisCacheRunnable(this, result));
		return true;
	}

	class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switchGroup(v);
		}
	}

	@Override
	public void WriteData(DataOutputStream stream) {
		try {
			int firstIndex = 0;
			int endIndex = 0;
			stream.writeInt(m_goods.m_nGoodsID);
			stream.writeByte(periodType);
			stream.writeByte(subPeriodType);
			stream.writeInt(m_goods.m_xVolume.toInt());
			stream.writeInt(m_goods.m_xAmount.toInt());
			stream.writeByte(chartMode);
			stream.writeByte(dataType);
			// This sends the screen width divided by barCount. A barCount of 0 throws, and the
			// exception is swallowed, so nothing after this point is written.
			stream.writeShort((short) (getActivity().getScreenWidth() / barCount));
			if (days.size() > 0) {
				// These are the times of the first and last held days, or 0 when none are held.
				firstIndex = days.firstElement().m_nTime;
				endIndex = days.lastElement().m_nTime;
			}
			stream.writeInt(firstIndex);
			stream.writeInt(endIndex);
			stream.writeByte(0);
			if (chartMode == 0) {
				dataCache.writeData(stream);
				if (AppGlobal.isAfterCutoffCode(GetDataType())) {
					secondaryIndicator.writeData(stream);
				}
				stream.writeByte(alertState);
				if (extraIndicator != null) {
					extraIndicator.writeData(stream);
				}
				stream.writeInt(dateFirstInd);
				stream.writeInt(bottomIndex);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public int GetDataLength() {
		// This must match WriteData: 4+1+1+4+4+1+1+2+4+4+1 = 27 bytes. With chartMode 0 it adds
		// the line counts, 1 byte for alertState and 8 bytes for the two ints.
		int length = 27;
		if (this.chartMode == 0) {
			length += dataCache.getLineCount();
			if (AppGlobal.isAfterCutoffCode(GetDataType())) {
				length += secondaryIndicator.getLineCount();
			}
			length += 1;
			if (extraIndicator != null) {
				length += extraIndicator.getLineCount();
			}
			length += 8;
		}
		return length;
	}

	@Override
	public short GetDataType() {
		return 21209;
	}

	/**
	 * Drawing and colours are inherited from DmaIndicator. Only the id, title and labels differ.
	 */
	class EmvIndicator extends DmaIndicator {
		EmvIndicator() {
			enabled = true;
			lineCount = 2;
			indicatorId = 14;
			title = "EMV(" + paramsToString(getParams()) + ")";
			labels[0] = "EMV=";
			labels[1] = "EMVA=";
		}

		@Override
		void reset() {
			title = "EMV(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, getParams());
			} catch (Exception ex) {
			}
		}
	}

	class Mtm extends DmaIndicator {
		Mtm() {
			enabled = true;
			lineCount = 2;
			indicatorId = 17;
			title = "MTM ";
			labels[0] = "MTM=";
			labels[1] = "MTMMA=";
		}

		@Override
		void reset() {
			title = "MTM ";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, getParams());
			} catch (Exception ex) {
			}
		}
	}

	class Vr extends IndicatorBase {
		Vr() {
			lineCount = 1;
			indicatorId = 6;
			title = "VR ";
			// The label is built from the first parameter, and reset rebuilds it after the
			// parameters change.
			labels[0] = String.valueOf(getParams()[0]) + '=';
		}

		@Override
		void reset() {
			labels[0] = String.valueOf(getParams()[0]) + '=';
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, getParams());
			} catch (Exception ex) {
			}
		}
	}

	class DmiPic extends IndicatorBase {
		DmiPic() {
			enabled = true;
			lineCount = 4;
			indicatorId = 9;
			title = "DMI(" + paramsToString(getParams()) + ")";
			labels[0] = "PDI";
			labels[1] = "MDI";
			labels[2] = "ADX";
			labels[3] = "ADXR";
		}

		@Override
		void reset() {
			title = "DMI(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, getParams());
			} catch (Exception ex) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int rowHeight, int height) {
			for (int j = 0; j < lineCount; j++) {
				drawCurve(canvas, j, rowHeight, height, AppGlobal.curveColors[j]);
			}
		}

		@Override
		void drawLabel(Canvas canvas, float dx, float dy, int labelStartX,
				short shortLength) {
			int[] labelColors = { 0xffffffff, 0xffffff00, 0xffff60ff,
					0xffff6060 };
			drawLabelColors(canvas, dx, dy, labelStartX, shortLength,
					labelColors);
		}
	}

	class DmaIndicator extends IndicatorBase {
		DmaIndicator() {
			enabled = true;
			lineCount = 2;
			indicatorId = 10;
			title = "DMA(" + paramsToString(getParams()) + ")";
			labels[0] = "DDD=";
			labels[1] = "AMA=";
		}

		@Override
		void reset() {
			title = "DMA(" + paramsToString(getParams()) + ")";
		}

		@Override
		void writeData(DataOutputStream stream) {
			try {
				writeParams(stream, getParams());
			} catch (Exception ex) {
			}
		}

		@Override
		void drawLines(Canvas canvas, int rowHeight, int height) {
			int[] curveColors = { 0xffffffff, 0xffffff00 };
			for (int i = 0; i < lineCount; i++) {
				drawCurve(canvas, i, rowHeight, height, curveColors[i]);
			}
		}

		@Override
		void drawLabel(Canvas canvas, float dx, float dy, int labelStartX,
				short shortLength) {
			int[] labelColors = { 0xffffffff, 0xffffff00 };
			drawLabelColors(canvas, dx, dy, labelStartX, shortLength,
					labelColors);
		}
	}

	class ChipDistributionIndicator extends MultiLineIndicator {
		ChipDistributionIndicator() {
			enabled = true;
			lineCount = 2;
			// The title and labels are set by reset so that the constructor and later resets
			// agree.
			reset();
		}

		@Override
		public int getKind() {
			return 2;
		}

		@Override
		void reset() {
			title = "筹码聚散";
			labels[0] = "　聚散程度";
			labels[1] = "聚散方向";
		}

		@Override
		void drawLines(Canvas canvas, int rowHeight, int height) {
			drawHistogram(canvas, 0, rowHeight, height);
			drawCurve(canvas, 1, rowHeight, height, AppGlobal.chipCurveColors[1]);
			// The hint is drawn only while showSignal is set, and that flag comes from the last
			// reply.
			if (CBlockPicHis.this.showSignal) {
				drawHint(canvas, rowHeight, height);
			}
		}
	}

	protected class LongPressListener implements android.view.View.OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
			CBlockPicHis.this.onKeyDown(0, null);
			// Returning true consumes the long press, so Android does not also fire a click.
			return true;
		}
	}

	public class RefreshClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			selectTab(v);
			// autoRefresh is set to true afterwards whatever its earlier value was.
			autoRefresh = false;
			reloadData();
			autoRefresh = true;
		}
	}
}
