/*
 * Holds one security's quote snapshot in public mutable fields, plus static helpers that classify
 * an integer security code by dividing it down to a prefix and that format scaled integers as
 * decimal strings. Throughout, code / 1000000 is the station, and the other predicates test the
 * hundred-thousands or ten-thousands quotient. GetValue is the main read path: a caller passes one
 * of the short column IDs declared here and gets a long, either a stored field or a value derived
 * on the spot from price, volume and order-book fields. Updates are merged in by
 * universalParamCover, which copies only nonzero parts of another instance, and clone makes a deep
 * copy. Intraday chart positions come from Time2Min followed by Min2Pos, and their Hong Kong
 * layout depends on the static g_nHKTimeVer that HKtime sets.
 */
package cn.galvizo.data;

import cn.galvizo.AppGlobal;
import cn.galvizo.bitstream.LongValue;

import java.io.Serializable;

public class CGoods implements Serializable, Cloneable
{
  private static final long serialVersionUID = 3654984697900812259L;
  // 指数代码列表
  private static int[] g_plZS = {
	    1, 1399001, 1399106, 1399101,
	    2, 1399002, 1399107,
	    3, 1399003, 1399108, 1399300,
	    10, 16, 1399004,
	    11, 1399305 };
  public int m_nGoodsID;                  // 股票代码
  /**
   * Sized 50 here, and Initial zeroes exactly 50 slots; universalParamCover can replace the array
   * with one as long as the update's array.
   */
  public int m_pnValue[] = new int[50];   // 辅助数据
  public String m_strName = ""; // 股票名称
  public String m_strNameCode = "";
public boolean m_isNeedShowTip = true;
  public short m_sGroup;                  // 组别
  public int  m_nPriceDivide = 10;
 
  /**
   * Read as an HHmmss integer by Time2Min when GetValue derives LIANGBI, so 93015 means 9:30:15.
   */
  public int m_nTime;                     // 时间  格式：HHmmSS
  public int m_nClose;             // 收盘
  public int m_nClose5;             // 5日前收盘
  public int m_nOpen;             // 开盘
  public int m_nHigh;             // 最高
  public int m_nLow;              // 最低
  public int m_nPrice;            // 现价
  public int m_nPrice5;            // 五分钟前的现价
public int m_nPriceZT; //涨停价
public int m_nPriceDT; //跌停价
 
  /**
   * GetValue returns this field whenever it is nonzero, and derives the ratio from volume only
   * when it is 0; m_nHSL, m_nHSL5 and m_nZhenFu follow the same rule for their IDs.
   */
  public int m_nLiangBi;          // 量比
  public int m_nHSL;              // 换手率
  public int m_nHSL5;              // 5天换手率
  public int m_nZhenFu;           // 振幅
  public LongValue m_xVolume = new LongValue(); // 成交量
  public LongValue m_xAmount = new LongValue(); // 成交额
  public LongValue m_xNeiPan = new LongValue(); // 内盘
  public LongValue m_xCurVol = new LongValue(); // 现量
  public LongValue m_xLTG    = new LongValue(); // 流通股
  /**
   * Divisor of the LIANGBI fallback in GetValue; a value of 0 or less makes that fallback return
   * 0.
   */
  public LongValue m_xAveVol5= new LongValue(); // 前5日平均每分钟成交量
  public LongValue m_xSumVol4= new LongValue(); // 前4日成交量
  
  public byte m_bCurVol;    // 现量标志，1=主动买入，2=主动卖出，0=其他
  public int m_nRiseNum;    // 上涨家数
  public int m_nEqualNum;   // 持平家数
  public int m_nFallNum;    // 下跌家数
  public byte m_bVirtual;           // 虚拟标志，0=实，1=虚
  public byte m_bNumBuy;            // 买盘个数
  public byte m_bNumSell;           // 卖盘个数

  public long m_lCurOI;            // 现增仓
  public long m_lTodayOI;          // 今增仓
  public long m_lOpenInterest;     // 持仓量
  public long m_lPreOpenInterest;  // 前持仓量
  public long m_dwSettlement;      // 今结算
  public long m_dwPreSettlement;   // 前结算
  public long m_lJiCha;            // 基差
  public long m_lJiChaPer;         // 基差%
  public long m_lAmtDiff;          // 分钟成交差 
  public long m_lBigAmt;           // 当日大单净买入
  public long m_lBigAmt5;          // 5日大单净买入
  public int  m_nBigVol;           // 连续大单放量
  public int  m_nBigVol10;         // 10日增仓
  public int  m_nBigVol20;         // 20日增仓
  public int  m_nBigDDBL;          // 大单比率
  public int m_anpan = 0;			// 暗盘成交量

  public int m_nCountStatic;      // 静态资金流向分类数
  public int m_nCountDynamic;     // 动态资金流向分类数
  public int m_nEBPrice;           // 最高一档买价
  public int m_nESPrice;           // 最低一档卖价


  /**
   * GetValue reads this array as m_pnMMP[PBUY10 - sID], so slots 0..9 hold buy levels 10 down to 1
   * and slots 10..19 hold sell levels 1 up to 10.
   */
  public int m_pnMMP[] = new int[20];         // 买卖盘价格
  /**
   * Same slot layout as m_pnMMP, indexed with VBUY10 - sID. The array starts with 20 null slots
   * and gets a LongValue in every slot only in Initial, so GetVBuy and GetVSell return 0 from the
   * depth path until then.
   */
  public LongValue[] m_pxMMPVol = new LongValue[20]; // 买卖盘成交

  // 期货与期权信息
  public int m_caseNUM;	// 份数
  public int m_caseAveragePrice;	// 每份面值
  public int m_caseAverageStocks;	// 成分券数量
  public int m_caseAmout;	// 总面值
  public int m_caseRatio;	// 拆分比例
  public int m_casePE;	// 市盈率
  
  //基金每份收益
  public int m_nEachSY;
  /**
   * A nonzero value here takes precedence over the summed depth in GetVSell, and it also switches
   * GetValue(AVERAGE) to its weighted-mean branch; m_nEBVolumn plays the same role for GetVBuy.
   */
  public LongValue m_nESVolumn = new LongValue(); // 最低一档卖量
  public LongValue m_nEBVolumn = new LongValue(); // 最高一档买量
  
  /**
   * GetValue(WEIBI) returns this value whenever the reference is non-null and computes the ratio
   * from depth only when it is null.
   */
  public LongValue m_nWeiBi = new LongValue();
  public LongValue m_nLTSZ  = new LongValue();
  public LongValue m_nSYL   = new LongValue();
  public LongValue m_nSJLT  = new LongValue();
  public String rankString = "";
  public long m_lLastInfoId = 0L;
  public CInfo[] m_rInfo = null;
  public boolean mIsLongTou = false;
  public LongValue m5MinZS = new LongValue(); // 5分钟涨速
  public LongValue m5MinYX = new LongValue();
  public boolean mIsTingPai = false; // 是否停牌
  public String mTingPaiInfo = "";
  public int m52WeeksHigh = 0;
  public int m52WeeksLow = 0;
  /**
   * Static and shared by every instance. Min2Pos, Time2Min (station overload), MinInDay and
   * GetHKNum read it on each call, so their Hong Kong results follow whatever HKtime last set; it
   * defaults to 2.
   */
  public static int g_nHKTimeVer = 2; // 港股交易时间版本

  /**
   * Larger than every other column ID here; GetValue derives it from m_nPrice against m_nPrice5,
   * and ID2String returns its label directly.
   */
  public final static short ZHANGSU 	= 10111;
  public final static short JBM_DATE    = 1000;	// 指标日期
  public final static short MEMO        = -100;	// 备注
  public final static short AMTDIFF     = -101;	// 分钟成交差

  public final static short AMTBY       = -102;     // 分笔成交

  public final static short DDBL        = -103;     // 大单比率
  public final static short AMTBY_TICK   = -104;
  public final static short AMTDIFF_TICK = -105;

  public final static short PriceZT            = 49;
  public final static short PriceDT            = 50;
  public final static short CLOSE            = 0;	// 昨收
  public final static short AVERAGE          = 39;
  public final static short OPEN             = 1;   // 开盘
  public final static short PRICE            = 2;   // 现价
  public final static short CURVOL           = 27;  // 现手
  public final static short HIGH             = 3;   // 最高
  public final static short LOW              = 4;   // 最低
  public final static short VOLUMN           = 5;   // 总手
  public final static short AMOUNT           = 6;   // 总额
  public final static short TRADENUM         = 7;   // 成交笔数

  public final static short RANK             = 31;

  public final static short ZDF5             = 93;  // 5日涨幅
  public final static short HSL              = 91;  // 换手率
  public final static short HSL5             = 92;  // 五日换手率

  public final static short LIANGBI          = 40;  // 量比

  public final static short ANPAN            = 94;  // 暗盘成交 港股指标

  public final static short RISE_NUM         = 97;  // 涨家数
  public final static short EQUAL_NUM        = 98;  // 平家数
  public final static short FALL_NUM         = 99;  // 跌家数

  public final static short ZD               = 41;  // 涨跌=PRICE－CLOSE
  /**
   * ID2String also accepts -ZDF and -ZDF5 as column IDs and returns falling-side labels for them;
   * GetValue has no case for the negated IDs and returns 0.
   */
  public final static short ZDF              = 42;  // 涨跌幅=PRICE－CLOSE／CLOSE
  public final static short ZHENFU           = 46;  // 振幅=(HIGH－LOW)／CLOSE

  public final static short LTSZ             = 29;  // 流通市值
  public final static short SY               = 28;  // 市盈率(动)
  public final static short SYL              = 30;  // 市盈率

  public final static short ZHANGSU5MIN      = 101;	 //5分钟涨速
  public final static short YX5MIN      	 = 102;

  /*! 买盘个数 */
  public final static short VBUY1            = 81;
  public final static short VBUY2            = 82;
  public final static short VBUY3            = 83;
  public final static short VBUY4            = 84;
  public final static short VBUY5            = 85;
  public final static short VBUY6            = 86;
  public final static short VBUY7            = 87;
  public final static short VBUY8            = 88;
  public final static short VBUY9            = 89;
  /**
   * Each VBUY/VSELL ID maps to m_pxMMPVol[VBUY10 - sID]: VBUY10 (90) is slot 0, VBUY1 (81) slot 9,
   * VSELL1 (80) slot 10, and VSELL10 (71) slot 19.
   */
  public final static short VBUY10           = 90;

  /*! 卖盘个数 */
  public final static short VSELL1           = 80;
  public final static short VSELL2           = 79;
  public final static short VSELL3           = 78;
  public final static short VSELL4           = 77;
  public final static short VSELL5           = 76;
  public final static short VSELL6           = 75;
  public final static short VSELL7           = 74;
  public final static short VSELL8           = 73;
  public final static short VSELL9           = 72;
  public final static short VSELL10          = 71;

  /*! 买盘 */
  public final static short PBUY10           = 70;
  /**
   * Each PBUY/PSELL ID maps to m_pnMMP[PBUY10 - sID]: PBUY10 (70) is slot 0, PBUY1 (61) slot 9,
   * PSELL1 (60) slot 10, and PSELL10 (51) slot 19.
   */
  public final static short PBUY9            = 69;
  public final static short PBUY8            = 68;
  public final static short PBUY7            = 67;
  public final static short PBUY6            = 66;
  public final static short PBUY5            = 65;
  public final static short PBUY4            = 64;
  public final static short PBUY3            = 63;
  public final static short PBUY2            = 62;
  public final static short PBUY1            = 61;

  /*! 卖盘 */
  public final static short PSELL1           = 60;
  public final static short PSELL2           = 59;
  public final static short PSELL3           = 58;
  public final static short PSELL4           = 57;
  public final static short PSELL5           = 56;
  public final static short PSELL6           = 55;
  public final static short PSELL7           = 54; // 0x036
  public final static short PSELL8           = 53;
  public final static short PSELL9           = 52; // 0x034
  public final static short PSELL10          = 51;

  /*期货期权市场实时行情的附加数据*/
  public final static short OPENINTEREST	   		= 14;	//持仓量
  public final static short OPENINTEREST_PER	   	= 15;	//前持仓量
  public final static short SETTLEMENT	   		= 16;	//结算
  public final static short SETTLEMENT_PER	   = 17;	//前结算

  //期货基差
  public final static short JICHA 	   	= 18;		//基差
  public final static short JICHA_PER 	= 19;		//基差%

  public final static short NAME           = -1;  // 名称
  public final static short NAMECODE       = -2;  // 名称代码
  public final static short CUR_OI         = 12;  // 现增仓
  public final static short TODAY_OI       = 13;  // 日增仓

  public final static short BIGAMT         = 20;  // 当日大单净买入
  public final static short BIGAMT5        = 21;  // 5日大单净买入
  public final static short BIGVOL         = 22;  // 连续大单放量
  public final static short BIGVOL5        = 23;
  public final static short BIGVOL10       = 24;  // 10日增仓
  public final static short BIGVOL20       = 25;  // 20日增仓
  public final static short BIGDDBL        = 26;  // 大单比率

  public static final short WAIPAN           = -5;  // 外盘
  public final static short WEICHA         = -6;  // 委差
  public final static short WEIBI          = -7;  // 委比
  public final static short BARVOL         = -8;  // K线图数据量
  public final static short BAR_O          = -9;  // K线图开盘
  public final static short BAR_I          = -10;  // K线图阳线
  public final static short BAR_X          = -11; // 权证 因子

  public final static short JBM_SY			= 1001;	//每股收益
  public final static short JBM_JZC			= 1002;	//每股净资产
  public final static short JBM_JZCSYL		= 1003;	//净资产收益率
  public final static short JBM_SYL			= 1004;	//市盈率
  public final static short JBM_SJL			= 1005;	//市净率
  public final static short JBM_ZGB			= 1006;	//总股本
  public final static short JBM_SJLT			= 1007;
  public final static short JBM_XSLT			= 1008;
  public final static short JBM_LTSZ			= 1009;	//流通市值
  public final static short JBM_ZSZ			= 1010;	//总市值
  public final static short JBM_GDRS			= 1011;	//股东人数
  public final static short JBM_RJCG		= 1012;
 
  public final static short CASE_NUM     	= 990;	// 份数
  public final static short CASE_AVERAGE_PRICE  = 991;	// 每份面值
  public final static short CASE_AVERAGE_StOCKS = 992;	// 成分券数量
  public final static short CASE_AMOUT     	= 993;	// 总面值
  public final static short CASE_RATIO     	= 994;	// 拆分比例
  public final static short CASE_PE     	= 995;	// 市盈率


  public final static short ENTRUST_BUY_PRICE      = 203; // 委买价
  public final static short ENTRUST_BUY_VOLUMN     = 204; // 委买量
  public final static short ENTRUST_SELL_PRICE     = 201; // 委卖价
  public final static short ENTRUST_SELL_VOLUMN    = 202; // 委卖量

  public final static short NEIPAN	= 1029;	// 内盘

  /**
   * A linear scan for an exact match of m_nGoodsID in g_plZS; the list's order and its mix of
   * short and seven-digit entries do not affect the result.
   */
  public boolean IsBigBoard()
  {
    for (int i=0; i<g_plZS.length; i++)
      if (g_plZS[i] == m_nGoodsID){
        return true;
      }
    return false;
  }
  /**
   * True for codes whose thousands quotient lies in 2001..2999; for example 2001005 / 1000 = 2001
   * gives true, and 3000000 / 1000 = 3000 gives false.
   */
  public boolean IsBK()
  {
	  int nValue = m_nGoodsID / 1000;
	  if (nValue >= 2001 && nValue < 3000)
		  return true;
	  else
		  return false;
  }
  /**
   * Same thousands-quotient rule as the instance method, applied to a given code.
   */
  public static boolean IsBK(int id)
  {
    int nValue = id/1000;
    if (nValue>=2001&&nValue<3000) return true;
    else return false;
  }
  /**
   * Station test: true only when code / 1000000 is 11.
   */
  public static boolean IsWH(int nGoodsID)
  {
    int nValue = nGoodsID / 1000000;
    return (11==nValue);
  }
  /**
   * Station test: true only when code / 1000000 is 8.
   */
  public static boolean IsWPQH(int nGoodsID)
  {
    int nValue = nGoodsID / 1000000;
    return (8==nValue);
  }
  /**
   * Takes a long, so int callers such as IsHS and the instance wrapper widen the code first; true
   * only for station 4.
   */
  public static boolean IsGZQH(long nGoodsID)
  {
    long nValue=nGoodsID/1000000L;
    if (nValue==4) return true;
    else return false;
  }
  /**
   * Stations 3 and 5 are the ones that Min2Pos, Time2Min and MinInDay route into their Hong Kong
   * branches.
   */
  public static boolean IsHK(long nGoodsID) {
    long nValue = nGoodsID / 1000000L;
    if (nValue == 3 || nValue == 5) {
      return true;
    }
    else {
      return false;
    }
  }
  
  /**
   * Station test: true for stations 9 and 10.
   */
  public static boolean IsZGGN(int nGoodsID)
  {
    int nValue = nGoodsID / 1000000;
    return ( 9==nValue || 10==nValue);
  }
  /**
   * Station test: true only for station 6.
   */
  public static boolean IsQQZS(int nGoodsID)
  {
    int nValue=nGoodsID/1000000;
    return (6==nValue) ;
  }
  /**
   * True when any of the four station tests IsQQZS, IsZGGN, IsWH or IsWPQH matches, so it covers
   * stations 6, 8, 9, 10 and 11.
   */
  public static boolean IsHQOrZG(int id)
  {
    return CGoods.IsQQZS(id) ||CGoods.IsZGGN(id)||CGoods.IsWH(id)||CGoods.IsWPQH(id);
  }
  public static boolean IsHQOrZG(CGoods good)
  {
    return CGoods.IsHQOrZG(good.m_nGoodsID);
  }
  
  /**
   * Tests the ten-thousands quotient: 580001 / 10000 = 58 gives true, and so does any code in
   * 1030000..1039999.
   */
  public static boolean IsQZ(int nGoodsID)
  {
    int nValue=nGoodsID/10000;
    if (nValue==58 || nValue==103) return true;
    else return false;
  }
  /**
   * Any of three rules suffices: a code between 1 and 8999, a hundred-thousands quotient of 8, or
   * a ten-thousands quotient of 139. For example 1399001 / 10000 = 139 gives true.
   */
  public static boolean IsZS(int nGoodsID) // A股,B股 代码是否是指数
  {
    if( nGoodsID > 0 && nGoodsID < 9000 ) return true;
    if( nGoodsID / 100000 == 8 ) return true;
    if( nGoodsID / 10000 == 139 ) return true;
    return false;
  }
  /**
   * First a range test (9001..199999), then a list of ten-thousands quotients; for example 1130005
   * / 10000 = 113 gives true. A code of exactly 9000 passes neither this test nor IsZS.
   */
  public static boolean IsZQ(int nGoodsID)
  {
    if( nGoodsID > 9000 && nGoodsID < 200000 ) return true;
    if( (nGoodsID)/10000 == 12 ) return true;
    if( (nGoodsID)/10000 == 20 ) return true;
    if( (nGoodsID)/10000 == 11 ) return true;
    if( (nGoodsID)/10000 == 111 ) return true;
    if( (nGoodsID)/10000 == 112 ) return true;
    if( (nGoodsID)/10000 == 110 ) return true;
    if( (nGoodsID)/10000 == 108 ) return true;
    if( (nGoodsID)/10000 == 113 ) return true;

    return false;
  }

  /**
   * True only when none of the seven predicates matches; IsGZQH and IsHK receive the int code
   * widened to long.
   */
  public static boolean IsHS(int nGoodsID){
    return  !(IsBK(nGoodsID) || IsFound(nGoodsID) || IsGZQH(nGoodsID) ||
        IsHK(nGoodsID) || IsQZ(nGoodsID) || IsZQ(nGoodsID) || IsZS(nGoodsID) );
  }

  /**
   * True when the hundred-thousands quotient is 9 or 5, or the ten-thousands quotient is 103 or in
   * 115..118. ZD2String, AmtDiff2String and the other formatters use it to pick three decimal
   * places.
   */
  public static boolean IsSHB(int nGoodsID) // A股,B股 代码是否是B股
  {
    if (nGoodsID / 100000 == 9 || nGoodsID / 100000 == 5 || (nGoodsID / 10000 >= 115 && nGoodsID / 10000 <= 118) || nGoodsID / 10000 == 103) return true;
    return false;
  }
  
  /**
   * A hundred-thousands quotient of 5 counts only when IsQZ is false, so 580001 is excluded while
   * 500001 is included. Ten-thousands quotients 115..118 and station 9 also count.
   */
  public static boolean IsFound(int nGoodsID) // 是否是基金
  {
    if ((nGoodsID / 100000 == 5 && !IsQZ(nGoodsID)) || (nGoodsID / 10000 >= 115 && nGoodsID / 10000 <= 118) || nGoodsID / 1000000 == 9) return true;
    return false;
  }
  public boolean IsFound()
  {
    return IsFound(m_nGoodsID);
  }
  public boolean IsZS()
  {
    return IsZS(m_nGoodsID);
  }
  /**
   * Widens m_nGoodsID to long to reach the static overload; IsHK below does the same.
   */
  public boolean IsGZQH()
  {
    return IsGZQH((long)m_nGoodsID);
  }
  public boolean IsHK()
  {
    return IsHK((long)m_nGoodsID);
  }
  // 根据日期切换港股交易时间版本，版本变化时置重连标志
  public static void HKtime(int nTime)
  {
    int HKver = g_nHKTimeVer;
    if ( nTime < 20110307 )
      g_nHKTimeVer = 0;
    else if ( nTime >= 20120305 )
      g_nHKTimeVer = 2;
    else
      g_nHKTimeVer = 1;
    if ( HKver != g_nHKTimeVer )
      AppGlobal.settingDirty = true;
  }
  /**
   * Returns false for every instance; no field is consulted.
   */
  public boolean IsOpenFund()
  {
    return false;
  }

  /**
   * The station is the millions quotient of the code, e.g. 1000001 gives 1; it feeds Time2Min,
   * Min2Pos and MinInDay in GetValue.
   */
  public short Station()
  {
    return (short)(m_nGoodsID/1000000);
  }

  /**
   * Uses the single best-bid volume when it is set and nonzero. Otherwise it sums depth slots
   * 5..9, which are buy levels 5 down to 1, and returns 0 if any of those slots is null rather
   * than a partial sum.
   */
  public long GetVBuy()
  {
    if (m_nEBVolumn != null && m_nEBVolumn.getValue() != 0)
      return m_nEBVolumn.getValue();

    if (m_pxMMPVol[9] == null || m_pxMMPVol[8] == null || m_pxMMPVol[7] == null ||
        m_pxMMPVol[6] == null || m_pxMMPVol[5] == null)
      return 0;
    return m_pxMMPVol[9].getValue() + m_pxMMPVol[8].getValue() + m_pxMMPVol[7].getValue() + m_pxMMPVol[6].getValue() + m_pxMMPVol[5].getValue();
  }

  /**
   * Mirror of GetVBuy on the sell side: m_nESVolumn first, otherwise the sum of slots 10..14 (sell
   * levels 1 to 5), with 0 if any slot is null.
   */
  public long GetVSell()
  {
    if (m_nESVolumn != null && m_nESVolumn.getValue() != 0)
      return m_nESVolumn.getValue();

    if (m_pxMMPVol[10] == null || m_pxMMPVol[11] == null || m_pxMMPVol[12] == null ||
        m_pxMMPVol[13] == null || m_pxMMPVol[14] == null)
      return 0;
    return m_pxMMPVol[10].getValue() + m_pxMMPVol[11].getValue() + m_pxMMPVol[12].getValue() + m_pxMMPVol[13].getValue() + m_pxMMPVol[14].getValue();
  }

  /**
   * Returns the same minute count that MinInDay gives for stations 3 and 5 under the current
   * g_nHKTimeVer: 330, 300, or 240 for version 0 and any other value.
   */
  public static int GetHKNum(){
    if (CGoods.g_nHKTimeVer == 1)
        return 300;
      else if (CGoods.g_nHKTimeVer == 2)
        return 330;
      else
        return 240;
  }
  /**
   * Leaves every m_pxMMPVol slot null; call Initial before the depth-based getters can return
   * anything but 0.
   */
  public CGoods()
  {
  }
  public CGoods(int nGoodsID, String strName)
  {
    m_nGoodsID = nGoodsID;
    m_strName = strName;
  }
  public CGoods(int nGoodsID, String strName,String str)
  {
    m_nGoodsID = nGoodsID;
    strName = strName.replaceAll(" ", "").replaceAll("\u3000","");
    m_strName = strName;
    rankString = str ;
  }
  /**
 * 内容：清除0值的属性
 */
  public void Initial()
  {
  	// Only the fields assigned below are reset. The code, names, m_nClose5, m_nPrice5, limit
  	// prices, the futures and case fields, m_xLTG, m_xAveVol5, m_xSumVol4 and the ratio LongValues
  	// keep their values.
  	m_nTime        = 0;                    // 时间  格式：HHmmSS
	for (int i = 0; i < 50; i++ ) m_pnValue[i] = 0;

    m_nClose           = 0;                    // 昨收
    m_nOpen            = 0;                    // 开盘
    m_nHigh            = 0;                    // 最高
    m_nLow             = 0;                    // 最低
    m_nPrice           = 0;                    // 现价

    m_nLiangBi         = 0;                    // 量比
    m_nHSL             = 0;                    // 换手率
    m_nZhenFu          = 0;                    // 振幅
    m_xVolume.setValue(0);          // 总手
    m_xAmount.setValue(0);          // 总额
    m_xNeiPan.setValue(0);          // 内盘
    m_xCurVol.setValue(0);          // 现手
    m_bCurVol          = 0;                    // 现量标志，1=主动买入，2=主动卖出，0=其他

    m_nRiseNum         = 0;                    // 上涨家数
    m_nEqualNum        = 0;                    // 持平家数
    m_nFallNum         = 0;                    // 跌家数

    m_bVirtual         = 0;                    // 虚拟标志，0=实，1=虚
    m_bNumBuy          = 0;                    // 买盘个数
    m_bNumSell         = 0;                    // 卖盘个数

    // Each depth-volume slot gets a fresh LongValue instead of being zeroed in place, so after
    // this loop no slot is null and the depth path of GetVBuy and GetVSell can sum.
    for (int i=0; i<20; i++)
    {
      m_pnMMP[i]  = 0;                        // 买卖盘价格
      m_pxMMPVol[i] = new LongValue();        // 买卖盘成交
    }
    m_nCountStatic     = 0;                    // 静态资金流向分类数
    m_nCountDynamic    = 0;                    // 动态资金流向分类数

    m_lAmtDiff         = 0;                    // 分钟成交差
    m_nEBPrice         = 0;                   // 最高一档买价
    m_nEBVolumn.setValue(0);                   // 最高一档买量
    m_nESPrice         = 0;                   // 最低一档卖价
    m_nESVolumn.setValue(0);                   // 最低一档卖量
  }

  /**
   * Builds a market-prefixed code string: station 1 gives "sz" and station 0 gives "sh", both on
   * the last six digits. Station 5 gives "HK" and station 3 gives "H", both on the last four
   * digits, padded to width 6 by AppGlobal.padLeftZero. Any other station returns "".
   */
  public static String getMarketGoodID(CGoodsName goods){
    String goodIDStr = "";
    switch(goods.m_nGoodsID/1000000){
    case 1:
      goodIDStr = "sz"+AppGlobal.padLeftZero(goods.m_nGoodsID%1000000, 6);
      break;
    case 0:
      goodIDStr = "sh"+AppGlobal.padLeftZero(goods.m_nGoodsID%1000000, 6);
      break;
    case 5:
      goodIDStr = "HK"+AppGlobal.padLeftZero(goods.m_nGoodsID%10000, 6);
      break;
    case 3:
      goodIDStr = "H"+AppGlobal.padLeftZero(goods.m_nGoodsID%10000, 6);
      break;
    }
    return goodIDStr;
  }
  /**
   * Derived from m_nGoodsID each time; the stored m_sGroup field is not consulted.
   */
  public short getGroup()
  {
    return CGoods.GetGroup(m_nGoodsID);
  }
  /**
   * Maps a code to a group number, starting from the default 99, which is returned for code 0 and
   * for any branch that does not return on its own.
   */
  public static short GetGroup(int goodsID) {
    short group = 99;
    
    if (goodsID == 0)
      return group;
    int station = goodsID / 1000000;
    int id = goodsID % 1000000;
    // Checked before the station tests, so thousands quotients 0, 1399 and 5500 give 11 whatever
    // their station; for example 1399001 gives 11, not a station-1 group.
    if (goodsID / 1000 == 0 || goodsID / 1000 == 1399 || goodsID / 1000 == 5500)
      return 11;
    if (station == 0) {
      int kind = id / 100000;
      if (kind == 3 || kind == 6)
        return 1;
      else if (kind == 9)
        return 2;
      else if (kind == 5) {
        // Within station 0 and hundred-thousands kind 5, the ten-thousands quotient 58 splits off
        // group 10 from group 5; for example id 580001 gives 10 and 500001 gives 5.
        if (id / 10000 == 58) {
          return 10;
        } else {
          return 5;
        }
      } else {
        return 7;
      }
    } else if (station == 1) {
      int temp = id / 10000;
      int kind = id / 100000;
      // For station 1 the ten-thousands quotient is tested in order: 0 (with 2001..2999 giving 9,
      // else 3), 20, 30, 15..18, then 3. Every remaining id gives 8 except hundred-thousands kind
      // 4, which falls through to the default 99.
      if (temp == 0) {
        if (id >= 2001 && id <= 2999)
          return 9;
        return 3;
      } else if (temp == 20) {
        return 4;
      } else if (temp == 30) {
        return -14;
        
      } else if (temp >= 15 && temp <= 18) {
        return 6;
      } else if (temp==3){
        return 10;
      } else {
        if (kind != 4)
          return 8;
      }
    } else if (station == 2) {
      // Only thousands quotients 1 to 6 of the station-2 id are mapped; any other value falls
      // through to 99.
      long groupCode = id / 1000;
      if (groupCode == 1)
        return 14;
      else if (groupCode == 2)
        return 15;
      else if (groupCode == 3)
        return 16;
      else if (groupCode == 4 || groupCode == 5 || groupCode == 6)
        return 25;
    } else if (station == 3) {
			return 20;
		} else if (station == 4) {
			return 19;
		} else if (station == 5) {
			return 21;
		} else if (station == 6) {
			return 30;
		} else if (station == 7) {
			// The ten-thousands quotient of the station-7 id selects 33, 34 or 35 for 1, 2 or 3,
			// and 39 for anything else.
			int machieId = id / 10000;
			if (machieId == 1)
				return 33;
			else if (machieId == 2)
				return 34;
			else if (machieId == 3)
				return 35;
			else
				return 39;
		} else if (station == 8) {
			return 37;
		} else if (station == 9 || station == 10) {
			return -42;
		} else if(station == 11){
			return 38;
		}
    return group;
  }

  /**
   * Returns a display label for a column ID, or "" for any ID without a case. ZHANGSU returns at
   * once, and all other cases assign and then fall to the common return.
   */
  public static String ID2String(short sID)
  {
    String strValue="";
    switch(sID)
    {
    case ZHANGSU   : return "涨速";
    case PRICE    : strValue="现价"; break;
    case VOLUMN   : strValue="总手"; break;
    case AMOUNT   : strValue="总额"; break;
    case CUR_OI : strValue="现增仓";break;
    case TODAY_OI : strValue="日增仓";break;

    case JICHA : strValue="基差";break;
    case JICHA_PER : strValue="基差%";break;

    case OPENINTEREST : strValue="持仓量";break;
    case SETTLEMENT : strValue="结算价";break;
    case SETTLEMENT_PER : strValue="前结算";break;

    case ZD:strValue="涨跌";break;
    case ZDF:strValue="涨幅";break;
    case -ZDF:strValue="跌幅";break;

    case -ZDF5 : strValue="5日跌幅";break;
    case HSL5 : strValue="5日换手";break;
    case ZDF5 : strValue="5日涨幅";break;

    case LIANGBI : strValue="量比";break;

    case ZHENFU : strValue="震幅";break;
    case HSL : strValue="换手";break;
    case CURVOL : strValue="现手";break;

    case ENTRUST_SELL_PRICE    : strValue="委卖价"; break;
    case ENTRUST_SELL_VOLUMN   : strValue="委卖量"; break;
    case ENTRUST_BUY_PRICE     : strValue="委买价"; break;
    case ENTRUST_BUY_VOLUMN    : strValue="委买量"; break;

    case BIGAMT : strValue="当日买入";break;
    case BIGAMT5 : strValue="5日净买";break;
    case BIGVOL : strValue="连续买入";break;
    case BIGVOL10: strValue="10日增仓";break;
    case BIGVOL20: strValue="20日增仓";break;
    case BIGDDBL: strValue="大单比率";break;
    }
    return strValue;
  }

  /**
   * Dispatches on a column ID and returns 0 for any ID without a case. Prices are returned in the
   * stored integer units. Derived percentages (ZDF, ZDF5, ZHENFU, ZHANGSU) are ratios scaled by
   * 10000 and rounded half away from zero, and WEIBI, HSL and HSL5 are scaled by 10000 too.
   */
  public  long GetValue(short sID)
  {
    long lValue=0;
    switch(sID)
    {
    case NAMECODE:
      return m_nGoodsID;
    case LIANGBI :
      // The fallback projects volume over the elapsed session minutes and is scaled by 100. For
      // example, with volume 12000 at m_nTime 100000 on station 0, the time maps to minute 1000,
      // position 29, so 30 minutes. With 240 minutes in the day and average 48000,
      // 12000*100*240/30/48000 = 200.
      if (m_nLiangBi != 0)
        return m_nLiangBi;
      long lAverage = (m_xAveVol5 != null) ? m_xAveVol5.getValue() : 0;
      if (lAverage > 0)
      {
        short station = Station();
        int nPos = Min2Pos(Time2Min(m_nTime, station), station);
        int nMinInDay = MinInDay(station);
        lValue=(m_xVolume.getValue()*100*nMinInDay)/(nPos+1)/lAverage;
        return (long)(lValue + 0.5);
      }
      return 0;
    case ZHENFU :
      if (m_nZhenFu != 0)
        return m_nZhenFu;
      else if (m_nClose > 0 && m_nHigh > 0 && m_nLow > 0)
      {
        // Scaled by 10000 with half-away-from-zero rounding. For high 1100, low 1000 and close
        // 1000: (100*100000/1000+5)/10 = 10005/10 = 1000. High equal to low leaves 0.
        if (m_nHigh > m_nLow)
          lValue = (((long)m_nHigh-m_nLow)*100000L/m_nClose+5)/10;
        else if (m_nHigh < m_nLow)
          lValue = (((long)m_nHigh - m_nLow)*100000L/m_nClose-5)/10;
      }
      return lValue;
    case WEICHA :
      // Buy depth minus sell depth, each from GetVBuy and GetVSell, so either side can come from
      // the single best level or the five-level sum.
      return GetVBuy() - GetVSell();
    case WEIBI  :
    if (m_nWeiBi != null)
          return m_nWeiBi.getValue();
      else
      {
        // Fallback ratio is scaled by 10000 and rounded: buy 300 and sell 100 give 200*10000.0/400
        // = 5000, and the reverse gives -5000. Equal sides, or a total of 0, leave 0.
        long lTotalBuyV = GetVBuy(), lTotalSellV = GetVSell();
        long lTotalV = lTotalBuyV + lTotalSellV;
        if (lTotalV > 0)
        {
          if (lTotalBuyV > lTotalSellV)
            lValue = (long)((lTotalBuyV-lTotalSellV)*10000.0/(lTotalBuyV+lTotalSellV)+0.5);
          else if (lTotalBuyV < lTotalSellV)
            lValue = -(long)((lTotalSellV-lTotalBuyV)*10000.0/(lTotalBuyV+lTotalSellV)+0.5);
        }
      }
      return lValue;
    case WAIPAN :
      // Volume minus m_xNeiPan, clamped at 0, so a NeiPan larger than the volume cannot produce a
      // negative result.
      if (m_xVolume != null && m_xNeiPan != null)
        lValue = m_xVolume.getValue() - m_xNeiPan.getValue();
      if (lValue < 0)
        lValue = 0;
      return lValue;
    case ZD :
      // For IsGZQH codes the base is the previous settlement instead of the close. Either base, or
      // the price, being 0 leaves the change at 0 rather than a value against a missing base.
      if(IsGZQH()){
        if (m_nPrice > 0 && m_dwPreSettlement > 0)
    	  lValue = (m_nPrice - m_dwPreSettlement);
      }
      else if (m_nPrice > 0 && m_nClose > 0) {
          lValue = (m_nPrice - m_nClose);
      }
      return lValue;
    case ZDF5 :
    case ZDF :
    {
      int nBase;
      // ZDF uses the close (or previous settlement for IsGZQH), while ZDF5 uses m_nClose5. For
      // price 1050 against base 1000: (50*100000/1000+5)/10 = 500. Price 950 gives (-5000-5)/10 =
      // -500 because Java division truncates toward zero.
      if (sID == ZDF) {
        if(IsGZQH())
          nBase=(int)m_dwPreSettlement;
        else
          nBase=m_nClose;
      }
      else
          nBase=m_nClose5;

      if (m_nPrice>0&&nBase>0)
      {
        lValue=(m_nPrice > nBase)?(((long)m_nPrice-nBase)*100000L/nBase+5)/10:(m_nPrice < nBase)?(((long)m_nPrice-nBase)*100000L/nBase-5)/10:0L;
      }
      return lValue;
    }
    case EQUAL_NUM :
      return m_nEqualNum;
    case FALL_NUM :
      return m_nFallNum;
    case RISE_NUM :
      return m_nRiseNum;

    case AVERAGE:
      // With no best bid or ask volume, falls back to amount divided by volume. Otherwise
      // it is the volume-weighted mean of the best bid and ask prices.
      if((m_nEBVolumn==null||m_nEBVolumn.getValue()==0)&&(m_nESVolumn==null||m_nESVolumn.getValue()==0))
      {
        lValue=m_xVolume == null ? 0 : m_xVolume.getValue();
        if (lValue > 0)
        {
          // With volume present, the divisor depends on the code: station-0 IsZQ codes divide
          // amount by volume and then by 10 more, IsGZQH divides by volume*30, and others divide
          // amount by volume.
          if( (m_nGoodsID )/1000000 == 0 && IsZQ(m_nGoodsID ))
            lValue =  m_xAmount.getValue()/lValue/10;
          else if (IsGZQH())
            lValue = m_xAmount.getValue()/(lValue*30); // 期货均价按总额除以手数乘30
          else
            lValue = m_xAmount.getValue()/lValue;
        }
        else
          lValue = 0;
      }
      else
      {
        lValue=(m_nESPrice*m_nESVolumn.getValue()+m_nEBPrice*m_nEBVolumn.getValue())/(m_nEBVolumn.getValue()+m_nESVolumn.getValue());
      }
      return lValue;

    case ZHANGSU5MIN:
      return m5MinZS != null ? m5MinZS.getValue() : 0L;
    case YX5MIN:
      return m5MinYX != null ? m5MinYX.getValue() : 0L;

    case ENTRUST_BUY_PRICE    : return m_nEBPrice;
    case ENTRUST_BUY_VOLUMN   : return m_nEBVolumn != null ? m_nEBVolumn.getValue() : 0L;
    case ENTRUST_SELL_PRICE   : return m_nESPrice;
    case ENTRUST_SELL_VOLUMN  : return m_nESVolumn != null ? m_nESVolumn.getValue() : 0L;

    case PBUY1        :
    case PBUY2        :
    case PBUY3        :
    case PBUY4        :
    case PBUY5        :
    case PBUY6        :
    case PBUY7        :
    case PBUY8        :
    case PBUY9        :
    case PBUY10       :
    case PSELL1       :
    case PSELL2       :
    case PSELL3       :
    case PSELL4       :
    case PSELL5       :
    case PSELL6       :
    case PSELL7       :
    case PSELL8       :
    case PSELL9       :
    // All 20 price IDs share one expression: PBUY10 - sID runs from 0 for PBUY10 (70) to 19 for
    // PSELL10 (51), so no bounds check is needed for these IDs.
    case PSELL10      : return m_pnMMP[PBUY10-sID];

    case VBUY1        :
    case VBUY2        :
    case VBUY3        :
    case VBUY4        :
    case VBUY5        :
    case VBUY6        :
    case VBUY7        :
    case VBUY8        :
    case VBUY9        :
    case VBUY10       :
    case VSELL1       :
    case VSELL2       :
    case VSELL3       :
    case VSELL4       :
    case VSELL5       :
    case VSELL6       :
    case VSELL7       :
    case VSELL8       :
    case VSELL9       :
    // Same 0..19 mapping as the prices, through VBUY10 - sID; a null slot reads as 0.
    case VSELL10      : return (m_pxMMPVol[VBUY10-sID]==null)?0:(m_pxMMPVol[VBUY10-sID].getValue());

    case PRICE :
      lValue=m_nPrice;
      return lValue;
    case VOLUMN :
      if(m_xVolume==null) return 0;
      lValue=m_xVolume.getValue();
      return lValue;
    case OPENINTEREST :
      lValue=m_lOpenInterest;
      return lValue;
    case OPENINTEREST_PER :
      lValue=m_lPreOpenInterest;
      return lValue;
    // BAR_X shares the CUR_OI case and returns m_lCurOI.
    case BAR_X:
    case CUR_OI :
      lValue=m_lCurOI;
      return lValue;
    case TODAY_OI :
      lValue=m_lTodayOI;
      return lValue;
    case JICHA :
      lValue=m_lJiCha;
      return lValue;
    case JICHA_PER :
      lValue=m_lJiChaPer;
      return lValue;
    case SETTLEMENT :
      lValue=m_dwSettlement;
      return lValue;
    case SETTLEMENT_PER   :
      lValue=m_dwPreSettlement;
      return lValue;
    case AMOUNT :
      if(m_xAmount==null) return 0;
      lValue=m_xAmount.getValue();
      // For IsGZQH codes the stored amount is multiplied by 1000 before being returned.
      if(IsGZQH()) lValue*=1000;
      return lValue;
    case OPEN:
      return m_nOpen;
    case HIGH:
      return m_nHigh;
    case LOW:
      return m_nLow;
    case CLOSE:
      return m_nClose;

    case BIGAMT : //大单净买
      return m_lBigAmt;
    case BIGAMT5 :
      return m_lBigAmt5;
    case BIGVOL :
      return m_nBigVol;
    case BIGVOL10 :
      return m_nBigVol10;
    case BIGVOL20 :
      return m_nBigVol20;
    case BIGDDBL :
      return m_nBigDDBL;
    case NEIPAN :
      lValue = (m_xNeiPan != null) ? m_xNeiPan.getValue():0;
      return lValue;
  
    case CURVOL :
    	lValue = (m_xCurVol != null) ? m_xCurVol.getValue() : 0;
    	return lValue;

    case HSL5  :
      // Fallback adds today's volume to m_xSumVol4 and divides by the float field m_xLTG, scaled
      // by 10000 and rounded; a non-positive m_xLTG gives 0.
      if (m_nHSL5 != 0) return m_nHSL5;
      lValue = (m_xLTG != null) ? m_xLTG.getValue() : 0;
      if (lValue > 0)
      {
        long lXVolume5=m_xVolume.getValue()+m_xSumVol4.getValue();
        return (long)(10000.0*lXVolume5/lValue + 0.5);
      }
      return 0;
    case HSL  :
      // Fallback example: volume 5000 with m_xLTG 1000000 gives 10000.0*5000/1000000 + 0.5 = 50.5,
      // truncated to 50.
      if (m_nHSL != 0) return m_nHSL;
      lValue = (m_xLTG != null) ? m_xLTG.getValue() : 0;
      if (lValue > 0)
      {
        return (long)(10000.0*m_xVolume.getValue()/lValue + 0.5);
      }
      return 0;
    case LTSZ:
    case JBM_LTSZ:
      if(m_nLTSZ != null)
          return m_nLTSZ.getValue();
      else
          return 0L;
    case SY:
    case JBM_SY:
      return   m_nEachSY;
    case SYL:
    case JBM_SYL:
      if(m_nSYL != null)
          return m_nSYL.getValue();
      else
          return 0L;
    case JBM_SJLT:
    	if(m_nSYL != null)
    		return m_nSJLT.getValue();
    	else
    	      return 0L;
    case PriceZT : return  m_nPriceZT;
    case PriceDT : return  m_nPriceDT;
    case ANPAN : return m_anpan;

    case ZHANGSU:
      // Same rounding as ZDF but measured against m_nPrice5: price 1010 against 1000 gives
      // (10*100000/1000+5)/10 = 100. Either price being 0 leaves 0.
      if (m_nPrice > 0 && m_nPrice5>0 )
      {
        lValue=(m_nPrice > m_nPrice5)?(((long)m_nPrice-(long)m_nPrice5)*100000L/m_nPrice5+5)/10:(m_nPrice < m_nPrice5)?(((long)m_nPrice-(long)m_nPrice5)*100000L/m_nPrice5-5)/10:0L;
      }

      return lValue;

    case CASE_NUM:
        return this.m_caseNUM;
    case CASE_AVERAGE_PRICE:
      return this.m_caseAveragePrice;
    case CASE_AVERAGE_StOCKS:
      return this.m_caseAverageStocks;
    case CASE_AMOUT:
      return this.m_caseAmout;
    case CASE_RATIO:
      return this.m_caseRatio;
    case CASE_PE:
        return this.m_casePE;
    }
    return 0;
  }

  // 将HHmm分钟换算为分时图中的位置，按市场划分交易时段
  public static int Min2Pos(short minute, short station)
  {
    // Positions are 0-based minute indexes within the trading day, and the last index is
    // MinInDay(station) - 1. A minute before the session start stays at 0.
    int nPos = 0;
    if (station==3 || station==5)
    { // 港股
      if (g_nHKTimeVer==2)
      {
        // With g_nHKTimeVer 2: 931 maps to 0 and 1200 to 3*60+0-31 = 149. Minutes up to 1300 stay
        // at 149, 1301 maps to 0+1+149 = 150, 1600 to 180+149 = 329, and anything later to 329.
        if(minute>=931)
        {
          if(minute<=1200)
            nPos=(minute/100-9)*60+minute%100-31;
          else if(minute<1301)
            nPos=149;
          else if(minute<=1600)
            nPos=(minute/100-13)*60+minute%100+149;
          else
            nPos=329;
        }
      }
      else if (g_nHKTimeVer==1)
      {
        if(minute>=931)
        {
          // With version 1 the afternoon starts at 1331: 1331 maps to 0+31+119 = 150 and 1600 to
          // 180+119 = 299, so the day has 300 positions.
          if(minute<=1200)
            nPos=(minute/100-9)*60+minute%100-31;
          else if(minute<1331)
            nPos=149;
          else if(minute<=1600)
            nPos=(minute/100-13)*60+minute%100+119;
          else
            nPos=299;
        }
      }
      else
      {
        // With version 0 the morning starts at 1001: 1001 maps to 0, 1230 to 2*60+30-1 = 149, 1431
        // to 0+31+119 = 150, and 1600 to 2*60+0+119 = 239.
        if(minute>=1001)
        {
          if(minute<=1230)
            nPos=(minute/100-10)*60+minute%100-1;
          else if(minute<1431)
            nPos=149;
          else if(minute<=1600)
            nPos=(minute/100-14)*60+minute%100+119;
          else
            nPos=239;
        }
      }
    }
    else if (station==4)
    {
      // Station 4 starts at 917: 917 maps to (17-15)-1 = 1, and 916 stays at 0 through the
      // default. 1130 maps to 2*60+15-1 = 134, 1301 to 135, and 1515 to 2*60+15+134 = 269.
      if(minute>916)
      {
        if(minute<=1130)
          nPos=(minute/100-9)*60+(minute%100-15)-1;
        else if(minute<1301)
          nPos=134;
        else if(minute<=1515)
          nPos=(minute/100-13)*60+minute%100+134;
        else
          nPos=269;
      }
    }
    else
    {
      // Every other station uses a 240-minute day: 931 maps to 0 and 1130 to 2*60+0-1 = 119.
      // Minutes up to 1300 stay at 119, 1301 maps to 120, and 1500 to 2*60+119 = 239.
      if(minute>=931)
      {
        if(minute<=1130)
          nPos=(minute/100-9)*60+(minute%100-30)-1;
        else if(minute<1301)
          nPos=119;
        else if(minute<=1500)
          nPos=(minute/100-13)*60+119+minute%100;
        else
          nPos=239;
      }
    }
    return nPos;
  }
  // 将HHmmSS时间换算为HHmm分钟（有秒数时进到下一分钟），并限制在交易时段内
  public static short Time2Min(int nTime, short station)
  {
    int time=0;
    int minute=0;
    short sValue=0;
    if (station==3 || station==5)
    { // 港股
      if (CGoods.g_nHKTimeVer==2)
      {
        // A time inside the midday break is pulled back to the morning close before rounding, so
        // it lands on the last morning minute rather than the afternoon's first.
        if (nTime > 120000 && nTime < 130000) nTime = 120000;
        time=nTime/10000; 
        minute=nTime/100%100;
        // Any nonzero seconds round up to the next minute, carrying into the hour at minute 59;
        // for example 93015 becomes 931 and 95930 becomes 1000.
        if (nTime%100!=0) 
        {
          if (minute==59) 
          {
            time+=1; 
            minute=0;
          }
          else minute+=1; 
        }
        sValue=(short)(time*100+minute);
        // The result is then clamped to the session: earlier times become the opening minute,
        // break times become the afternoon's first minute, and times after the close become the
        // closing minute.
        if(sValue<931) sValue=931;
        else if (sValue>1200) 
        {
          if (sValue<1301) sValue=1301;
          else if(sValue>1600) sValue=1600;
        }
      }
      else if (CGoods.g_nHKTimeVer==1)
      {
        if (nTime > 120000 && nTime < 133000) nTime = 120000;
        time=nTime/10000; 
        minute=nTime/100%100;
        if (nTime%100!=0) 
        {
          if (minute==59) 
          {
            time+=1; 
            minute=0;
          }
          else minute+=1; 
        }
        sValue=(short)(time*100+minute);
        if(sValue<931) sValue=931;
        else if (sValue>1200) 
        {
          if (sValue<1331) sValue=1331;
          else if(sValue>1600) sValue=1600;
        }
      }
      else
      {
        if (nTime > 123000 && nTime < 143000) nTime = 123000;
        time=nTime/10000; 
        minute=nTime/100%100;
        if (nTime%100!=0) 
        {
          if (minute==59) 
          {
            time+=1; 
            minute=0;
          }
          else minute+=1; 
        }
        sValue=(short)(time*100+minute);
        if(sValue<1001) sValue=1001;
        else if (sValue>1230) 
        {
          if (sValue<1431) sValue=1431;
          else if(sValue>1600) sValue=1600;
        }
      }
    }
    else
    {
      // Non-Hong Kong stations share the 113000..130000 break clamp and the seconds rounding, and
      // differ only in the clamp bounds below; for example 120500 becomes 1130.
      if (nTime > 113000 && nTime < 130000) nTime = 113000;
      time=nTime/10000;
      minute=nTime/100%100;
      if (nTime%100!=0)
      {
        if (minute==59)
        {
          time+=1;
          minute=0;
        }
        else
        {
          minute+=1;
        }
      }
      sValue=(short)(time*100+minute);
      // Station 4 clamps to 916..1515, and every other station to 931..1500. For example 91500
      // becomes 931 on station 0, and 150500 becomes 1500.
      if(station==4)
      {
        if(sValue<916) sValue=916;
        else if (sValue>1130)
        {
          if (sValue<1301) sValue=1301;
          else if(sValue>1515) sValue=1515;
        }
      }
      else
      {
        if(sValue<931) sValue=931;
        else if (sValue>1130)
        {
          if (sValue<1301) sValue=1301;
          else if(sValue>1500) sValue=1500;
        }
      }
    }
    return sValue;
  }
  /**
   * Inverse of the boolean Min2Pos: it turns a position back into an HHmm minute. It does not read
   * g_nHKTimeVer, so its Hong Kong layout is the 1001–1230 / 1431–1600 one.
   */
  public static int Pos2Min(int nPos,boolean isHongKong)
  {
    int nTime=0;
    int min=0,hour=0;

    if(isHongKong)
    {
      // Hong Kong example: position 0 gives 10:01 and 149 gives 150/60+10 = 12 with remainder 30,
      // so 1230. Position 150 gives 31/60+14 = 14 and 31, so 1431, and 239 gives 1600.
      if(nPos<=149)
      {
        hour=(nPos+1)/60+10;
        min=(nPos+1)%60;
      }
      else if(nPos<=239)
      {
        hour=(nPos-119)/60+14;
        min=(nPos-119)%60;
      }
      else
      {
        hour=16;
        min=0;
      }
    }
    else
    {
      // Other markets: position 0 gives 31/60+9 = 9 and 31, so 931, and 119 gives 1130. Position
      // 120 gives 1301, and 239 gives 120/60+13 = 15, so 1500; anything beyond 239 also gives
      // 1500.
      if(nPos<=119)
      {
        hour=(nPos+31)/60+9;
        min=(nPos+31)%60;
      }
      else if(nPos<=239)
      {
        hour=(nPos-119)/60+13;
        min=(nPos-119)%60;
      }
      else
      {
        hour=15;
        min=0;
      }
    }
    if (min==60)
    {
      hour++;
      min=0;
    }
    nTime=hour*100+min;
    return nTime;
  }
  /**
   * Same rounding and clamping as the station overload's version-0 Hong Kong branch and its
   * default branch, but chosen by a flag and independent of g_nHKTimeVer.
   */
  public static short Time2Min(int nTime,boolean isHongKong)
  {
    short sValue=0;
    int time=0;
    int minute=0;
    if(isHongKong)
    {
      if (nTime > 123000 && nTime < 143000) nTime = 123000;
      time=nTime/10000;
      minute=nTime/100%100;
      if (nTime%100!=0)
      {
        if (minute==59)
        {
          time+=1;
          minute=0;
        }
        else minute+=1;
      }
      sValue=(short)(time*100+minute);
      if(sValue<1001) sValue=1001;
      else if (sValue>1230)
      {
        if (sValue<1431) sValue=1431;
        else if(sValue>1600) sValue=1600;
      }
    }
    else
    {
      if (nTime > 113000 && nTime < 130000) nTime = 113000;
      time=nTime/10000;
      minute=nTime/100%100;
      if (nTime%100!=0)
      {
        if (minute==59)
        {
          time+=1;
          minute=0;
        }
        else minute+=1;
      }
      sValue=(short)(time*100+minute);
      if(sValue<931) sValue=931;
      else if (sValue>1130)
      {
        if (sValue<1301) sValue=1301;
        else if(sValue>1500) sValue=1500;
      }
    }
    return sValue;
  }
  /**
   * Flag-based counterpart of the station overload, matching its g_nHKTimeVer 0 layout for Hong
   * Kong and its 240-minute layout otherwise. The results pair with Pos2Min above.
   */
  public static int Min2Pos(short minute, boolean isHongKong)
  {
    int nPos=0;
    if(isHongKong)
    {
      if(minute>=1001)
      {
        if(minute<=1230)
          nPos=(minute/100-10)*60+minute%100-1;
        else if(minute<1431)
          nPos=149;
        else if(minute<=1600)
          nPos=(minute/100-14)*60+minute%100+119;
        else
          nPos=239;
      }
    }
    else
    {
      if(minute>=931)
      {
        if(minute<=1130)
          nPos=(minute/100-9)*60+(minute%100-30)-1;
        else if(minute<1301)
          nPos=119;
        else if(minute<=1500)
          nPos=(minute/100-13)*60+119+minute%100;
        else
          nPos=239;
      }
    }
    return nPos;
  }
  // 每个交易日的分钟数
  public static int MinInDay(short station)
  {
    // Counts agree with the last Min2Pos index plus one, for example 239 + 1 = 240 for stations 0,
    // 1 and 6, and 269 + 1 = 270 for station 4. Any unlisted station also gets 240.
    int MinInDay = 0;
    switch (station)
    {
      case 1:
      case 0:
      case 6:
        MinInDay = 240;
        break;
      case 5:
      case 3:
        if (CGoods.g_nHKTimeVer==2)
          MinInDay = 330;
        else if (CGoods.g_nHKTimeVer==1)
          MinInDay = 300;
        else
          MinInDay = 240;
        break;
      case 4:
        MinInDay = 270;
        break;
      default:
        MinInDay = 240;
        break;
    }
    return MinInDay;
  }
  /**
   * True only for groups 1 and 3 as computed by GetGroup from the code.
   */
  public boolean hasDiagnoseAttribute() {
    if (this.getGroup() == 1 || this.getGroup() == 3) {
      return true;
    } else
      return false;
  }
   
	/**
	 * Merges an update into this instance: a field is copied only when the update's value is
	 * nonzero, or when a string is non-empty or a LongValue has a nonzero getCount(), so a 0 in
	 * the update never overwrites an earlier value. The code and m_nTime are not copied, and any
	 * exception is printed and swallowed after the fields merged so far have been assigned.
	 */
	public void universalParamCover(CGoods tempGoods) {
		try {
			boolean  flag  = true;
			int[] values = tempGoods.m_pnValue;
			for(int val:values){
				if(val != 0){
					flag = false;break;
				}
			}
			// The whole array is replaced by a copy when at least one slot is nonzero, so zero
			// slots in that update then overwrite earlier nonzero slots here.
			if (!flag) {
				m_pnValue = new int[tempGoods.m_pnValue.length];
				for (int i = 0; i < m_pnValue.length; ++i)
					m_pnValue[i] = tempGoods.m_pnValue[i];
			}
			if (tempGoods.m_strName != null&& tempGoods.m_strName.length()!=0)
				m_strName = new String(tempGoods.m_strName);
			if (tempGoods.m_nClose != 0)
				m_nClose = tempGoods.m_nClose;
			if (tempGoods.m_nClose5 != 0)
				m_nClose5 = tempGoods.m_nClose5;
			if (tempGoods.m_nOpen != 0)
				m_nOpen = tempGoods.m_nOpen;
			if (tempGoods.m_nHigh != 0)
				m_nHigh = tempGoods.m_nHigh;
			if (tempGoods.m_nLow != 0)
				m_nLow = tempGoods.m_nLow;
			if (tempGoods.m_nPrice != 0)
				m_nPrice = tempGoods.m_nPrice;
			if (tempGoods.m_nPrice5 != 0)
				m_nPrice5 = tempGoods.m_nPrice5;
			if (tempGoods.m_nPriceZT != 0)
				m_nPriceZT = tempGoods.m_nPriceZT;
			if (tempGoods.m_nPriceDT != 0)
				m_nPriceDT = tempGoods.m_nPriceDT;
			if (tempGoods.m_nLiangBi != 0)
				m_nLiangBi = tempGoods.m_nLiangBi;
         if (tempGoods.m_nHSL != 0)
                m_nHSL = tempGoods.m_nHSL;
         if (tempGoods.m_nHSL5 != 0)
             m_nHSL5 = tempGoods.m_nHSL5;
			if (tempGoods.m_nZhenFu != 0)
				m_nZhenFu = tempGoods.m_nZhenFu;
			// Only m_xVolume is null-checked on the update; the other LongValue fields of
			// tempGoods are read directly, so a null among them raises an exception that the catch
			// block absorbs, skipping every later field.
			if (tempGoods.m_xVolume != null && tempGoods.m_xVolume.getCount() != 0)
				m_xVolume = tempGoods.m_xVolume.copy();
			if (tempGoods.m_xAmount.getCount() != 0)
				m_xAmount = tempGoods.m_xAmount.copy();
			if (tempGoods.m_lCurOI != 0)
				m_lCurOI = tempGoods.m_lCurOI;
			if (tempGoods.m_lTodayOI != 0)
				m_lTodayOI = tempGoods.m_lTodayOI;
			if (tempGoods.m_lOpenInterest != 0)
				m_lOpenInterest = tempGoods.m_lOpenInterest;
			if (tempGoods.m_lPreOpenInterest != 0)
				m_lPreOpenInterest = tempGoods.m_lPreOpenInterest;
			if (tempGoods.m_dwSettlement != 0)
				m_dwSettlement = tempGoods.m_dwSettlement;
			if (tempGoods.m_dwPreSettlement != 0)
				m_dwPreSettlement = tempGoods.m_dwPreSettlement;
			if (tempGoods.m_lJiCha != 0)
				m_lJiCha = tempGoods.m_lJiCha;
			if (tempGoods.m_lJiChaPer != 0)
				m_lJiChaPer = tempGoods.m_lJiChaPer;

			if (tempGoods.m_lAmtDiff != 0)
				m_lAmtDiff = tempGoods.m_lAmtDiff;
			if (tempGoods.m_lBigAmt != 0)
				m_lBigAmt = tempGoods.m_lBigAmt;
			if (tempGoods.m_lBigAmt5 != 0)
				m_lBigAmt5 = tempGoods.m_lBigAmt5;
			if (tempGoods.m_nBigVol != 0)
				m_nBigVol = tempGoods.m_nBigVol;
			if (tempGoods.m_nBigVol10 != 0)
				m_nBigVol10 = tempGoods.m_nBigVol10;
			if (tempGoods.m_nBigVol20 != 0)
				m_nBigVol20 = tempGoods.m_nBigVol20;
			if (tempGoods.m_nBigDDBL != 0)
				m_nBigDDBL = tempGoods.m_nBigDDBL;
			if (tempGoods.m_anpan != 0)
				m_anpan = tempGoods.m_anpan;
			if (tempGoods.m_xNeiPan.getCount() != 0)
				m_xNeiPan = tempGoods.m_xNeiPan.copy();

			if (tempGoods.m_xCurVol.getCount() != 0)
				m_xCurVol = tempGoods.m_xCurVol.copy();
			if (tempGoods.m_bCurVol != 0)
				m_bCurVol = tempGoods.m_bCurVol;
			if (tempGoods.m_nRiseNum != 0)
				m_nRiseNum = tempGoods.m_nRiseNum;
			if (tempGoods.m_nEqualNum != 0)
				m_nEqualNum = tempGoods.m_nEqualNum;
			if (tempGoods.m_nFallNum != 0)
				m_nFallNum = tempGoods.m_nFallNum;
			if (tempGoods.m_xLTG.getCount() != 0)
				m_xLTG = tempGoods.m_xLTG.copy();
			if (tempGoods.m_xAveVol5.getCount() != 0)
				m_xAveVol5 = tempGoods.m_xAveVol5.copy();
            if (tempGoods.m_xSumVol4.getCount() != 0)
                m_xSumVol4 = tempGoods.m_xSumVol4.copy();
			if (tempGoods.m_bVirtual != 0)
				m_bVirtual = tempGoods.m_bVirtual;
			if (tempGoods.m_bNumBuy != 0)
				m_bNumBuy = tempGoods.m_bNumBuy;
			if (tempGoods.m_bNumSell != 0)
				m_bNumSell = tempGoods.m_bNumSell;

			// Prices follow the same all-or-nothing rule as m_pnValue: one nonzero level replaces
			// all 20 slots.
			boolean allMMPIsZero = true;
			int[] tempmmp = tempGoods.m_pnMMP;
			for(int mmp: tempmmp){
				if(mmp != 0){allMMPIsZero = false;break;}
			}
			
			if (!allMMPIsZero) {
				m_pnMMP = new int[tempGoods.m_pnMMP.length];
				for (int i = 0; i < m_pnMMP.length; ++i)
					m_pnMMP[i] = tempGoods.m_pnMMP[i];
			}
			boolean allMMPVolIsZero = true;
			LongValue[] temppxmmpVol = tempGoods.m_pxMMPVol;
			for(LongValue mmpvol:temppxmmpVol){
				if(mmpvol != null&& mmpvol.getCount() != 0){allMMPVolIsZero = false;break;} 
			}
			
			// Depth volumes are replaced only when the update carries a nonzero slot. Null slots in
			// the update then become null here, and GetVBuy/GetVSell then return 0.
			if (!allMMPVolIsZero) {
				m_pxMMPVol = new LongValue[tempGoods.m_pxMMPVol.length];
				for(int i = 0; i < m_pxMMPVol.length;++i){
					if(tempGoods.m_pxMMPVol[i] != null)
						m_pxMMPVol[i] = tempGoods.m_pxMMPVol[i].copy();
				}
			}

			if (tempGoods.m_caseNUM != 0)
				m_caseNUM = tempGoods.m_caseNUM;
			if (tempGoods.m_caseAveragePrice != 0)
				m_caseAveragePrice = tempGoods.m_caseAveragePrice;
			if (tempGoods.m_caseAverageStocks != 0)
				m_caseAverageStocks = tempGoods.m_caseAverageStocks;
			if (tempGoods.m_caseAmout != 0)
				m_caseAmout = tempGoods.m_caseAmout;
			if (tempGoods.m_caseRatio != 0)
				m_caseRatio = tempGoods.m_caseRatio;
			if (tempGoods.m_casePE != 0)
				m_casePE = tempGoods.m_casePE;
			
			if(tempGoods.m_nEachSY != 0)
			    m_nEachSY = tempGoods.m_nEachSY;
			if(tempGoods.m_nESPrice != 0)
			    m_nESPrice = tempGoods.m_nESPrice;
			if(tempGoods.m_nESVolumn.getCount() != 0)
			    m_nESVolumn = tempGoods.m_nESVolumn.copy();
			if(tempGoods.m_nEBPrice != 0)
			    m_nEBPrice = tempGoods.m_nEBPrice;
			if(tempGoods.m_nEBVolumn.getCount() != 0)
			    m_nEBVolumn = tempGoods.m_nEBVolumn.copy();
			if(tempGoods.m_nWeiBi.getCount() != 0)
				m_nWeiBi = tempGoods.m_nWeiBi.copy() ;
            if(tempGoods.m_nLTSZ.getCount() != 0)
            	m_nLTSZ = tempGoods.m_nLTSZ.copy() ;
            if(tempGoods.m_nSYL.getCount() != 0)
            	m_nSYL = tempGoods.m_nSYL.copy() ;
            if(tempGoods.m_nSJLT.getCount() != 0)
            	m_nSJLT = tempGoods.m_nSJLT.copy() ;			
            if(tempGoods.rankString != null&& tempGoods.rankString.length()!=0)
            	rankString = new String(tempGoods.rankString);
            if(tempGoods.m_strNameCode != null && tempGoods.m_strNameCode.length()!=0)
            	m_strNameCode = new String(tempGoods.m_strNameCode);
            // Unlike the fields above, the suspension flag and text are always copied, so a false
            // in the update clears an earlier true.
            mIsTingPai = tempGoods.mIsTingPai;
            mTingPaiInfo = new String(tempGoods.mTingPaiInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	  /**
	   * Builds a new instance field by field instead of calling super.clone, copying arrays
	   * element by element and LongValues through copy(). The LongValue fields copied without a
	   * null check, and every element of a non-null m_rInfo, must be non-null. The method does not
	   * itself throw CloneNotSupportedException.
	   */
	  @Override
	  public CGoods clone() throws CloneNotSupportedException {
		    CGoods copyGoods=new CGoods();
		    copyGoods.m_nGoodsID=m_nGoodsID;
		    copyGoods.m_pnValue=new int[m_pnValue.length];
		    for (int i=0; i<m_pnValue.length;++i)
		      copyGoods.m_pnValue[i]=m_pnValue[i];
		    copyGoods.m_strName=new String(m_strName);
			copyGoods.m_isNeedShowTip=m_isNeedShowTip;
		    copyGoods.m_sGroup=m_sGroup;
		    copyGoods.m_nPriceDivide=m_nPriceDivide;
		    
		    copyGoods.m_nTime = m_nTime;                     
			copyGoods.m_nClose = m_nClose;                 
			copyGoods.m_nClose5 = m_nClose5;                 
			copyGoods.m_nOpen = m_nOpen;          
			copyGoods.m_nHigh = m_nHigh;                      
			copyGoods.m_nLow = m_nLow;                    
			copyGoods.m_nPrice = m_nPrice;               
			copyGoods.m_nPrice5 = m_nPrice5;               
			copyGoods.m_nPriceZT = m_nPriceZT;
			copyGoods.m_nPriceDT = m_nPriceDT;
			copyGoods.m_nLiangBi = m_nLiangBi;               
			copyGoods.m_nHSL = m_nHSL;     
            copyGoods.m_nHSL5 = m_nHSL5;     
			copyGoods.m_nZhenFu = m_nZhenFu;                 
			copyGoods.m_xVolume = m_xVolume.copy();        
			copyGoods.m_xAmount = m_xAmount.copy();          
			copyGoods.m_lCurOI = m_lCurOI;                   
			copyGoods.m_lTodayOI = m_lTodayOI;               
			copyGoods.m_lOpenInterest = m_lOpenInterest;     
			copyGoods.m_lPreOpenInterest = m_lPreOpenInterest; 
			copyGoods.m_dwSettlement = m_dwSettlement;      
			copyGoods.m_dwPreSettlement = m_dwPreSettlement;  
			copyGoods.m_lJiCha = m_lJiCha;                    
			copyGoods.m_lJiChaPer = m_lJiChaPer;
			copyGoods.m_lAmtDiff = m_lAmtDiff;            
			copyGoods.m_lBigAmt = m_lBigAmt;                   
			copyGoods.m_lBigAmt5 = m_lBigAmt5;            
			copyGoods.m_nBigVol = m_nBigVol;              
			copyGoods.m_nBigVol10 = m_nBigVol10;             
			copyGoods.m_nBigVol20 = m_nBigVol20;             
			copyGoods.m_nBigDDBL = m_nBigDDBL;             

			copyGoods.m_anpan = m_anpan;                    // 暗盘成交量
			copyGoods.m_xNeiPan = m_xNeiPan.copy();                // 内盘
			copyGoods.m_xCurVol = m_xCurVol.copy();                // 现量
			copyGoods.m_bCurVol = m_bCurVol;               
			copyGoods.m_nRiseNum = m_nRiseNum;             
			copyGoods.m_nEqualNum = m_nEqualNum;           
			copyGoods.m_nFallNum = m_nFallNum;             

			copyGoods.m_xLTG = m_xLTG.copy();                 // 流通股
			copyGoods.m_xAveVol5 = m_xAveVol5.copy();         // 前5日平均每分钟成交量
            copyGoods.m_xSumVol4 = m_xSumVol4.copy(); //前4日成交量
			copyGoods.m_bVirtual = m_bVirtual;           
			copyGoods.m_bNumBuy = m_bNumBuy;               
			copyGoods.m_bNumSell = m_bNumSell;             

			copyGoods.m_pnMMP = new int[m_pnMMP.length];             // 买卖盘价格
			for (int i = 0; i < m_pnMMP.length; ++i)
				copyGoods.m_pnMMP[i] = m_pnMMP[i];
			copyGoods.m_pxMMPVol = new LongValue[m_pxMMPVol.length];    
			for (int i = 0; i < m_pxMMPVol.length; ++i)
				copyGoods.m_pxMMPVol[i] = m_pxMMPVol[i] == null ? null : m_pxMMPVol[i].copy();
					
			// 期货与期权信息
			copyGoods.m_caseNUM = m_caseNUM;	// 份数
			copyGoods.m_caseAveragePrice = m_caseAveragePrice;	// 每份面值
			copyGoods.m_caseAverageStocks = m_caseAverageStocks;	// 成分券数量
			copyGoods.m_caseAmout = m_caseAmout;	// 总面值
			copyGoods.m_caseRatio = m_caseRatio;	// 拆分比例
			copyGoods.m_casePE = m_casePE;	// 市盈率

			copyGoods.m_nCountStatic = m_nCountStatic;
			copyGoods.m_nCountDynamic = m_nCountDynamic;    
			copyGoods.m_nEachSY = m_nEachSY;
			copyGoods.m_nESPrice = m_nESPrice;
			copyGoods.m_nESVolumn = m_nESVolumn.copy();
			copyGoods.m_nEBPrice = m_nEBPrice;
			copyGoods.m_nEBVolumn = m_nEBVolumn.copy();       

			copyGoods.m_nWeiBi = m_nWeiBi.copy() ;
			copyGoods.m_nLTSZ = m_nLTSZ.copy();
			copyGoods.m_nSYL = m_nSYL.copy();
			copyGoods.m_nSJLT = m_nSJLT.copy();
			copyGoods.rankString  = new String(rankString== null ? "" :rankString);

			copyGoods.m_lLastInfoId = m_lLastInfoId;
			copyGoods.mIsLongTou = mIsLongTou;
			copyGoods.m5MinZS = m5MinZS == null ? null : m5MinZS.copy();
			copyGoods.m5MinYX = m5MinYX == null ? null : m5MinYX.copy();
			copyGoods.m52WeeksHigh = m52WeeksHigh;
			copyGoods.m52WeeksLow = m52WeeksLow;
			copyGoods.mIsTingPai = mIsTingPai;
			copyGoods.mTingPaiInfo = mTingPaiInfo;
			copyGoods.m_strNameCode = m_strNameCode;
			if (m_rInfo == null)
				copyGoods.m_rInfo = null;
			else {
				copyGoods.m_rInfo = new CInfo[m_rInfo.length];
				for (int i = 0; i < m_rInfo.length; ++i) {
					copyGoods.m_rInfo[i] = m_rInfo[i].copy();
				}
			}      
			return copyGoods;
		  }
	  /**
	   * Splits a scaled integer into whole and fractional parts, with the sign handled separately
	   * so the remainder is never negative. IsSHB codes use three decimals: 12345 gives "12.345".
	   * Other codes use four: 12345 gives "1.2345" and -12345 gives "-1.2345".
	   */
	  public static String AmtDiff2String(int value, int code) {
			if (IsSHB(code)) {
				if (value >= 0)
					return String.valueOf(value / 1000) + '.'
							+ AppGlobal.padLeftZero(value % 1000, 3);
				else
					return '-' + String.valueOf(-value / 1000) + '.'
							+ AppGlobal.padLeftZero((-value) % 1000, 3);
			} else {
				if (value >= 0)
					return String.valueOf(value / 10000) + '.'
							+ AppGlobal.padLeftZero((value) % 10000, 4);
				else
					return '-' + String.valueOf((-value / 10000)) + '.'
							+ AppGlobal.padLeftZero((-value) % 10000, 4);
			}
		}
	  /**
	   * Both branches divide by 1000 and pad three decimals, so 12345 gives "12.345" and -12345
	   * gives "-12.345" for any code.
	   */
	  public static String AmtBY2String(int value, int code) {
			if (IsSHB(code)) {
				if (value >= 0)
					return String.valueOf(value / 1000) + '.'
							+ AppGlobal.padLeftZero((value) % 1000, 3);
				else
					return '-' + String.valueOf((-value / 1000)) + '.'
							+ AppGlobal.padLeftZero((-value) % 1000, 3);
			} else {
				if (value >= 0)
					return String.valueOf(value / 1000) + '.'
							+ AppGlobal.padLeftZero((value) % 1000, 3);
				else
					return '-' + String.valueOf((-value / 1000)) + '.'
							+ AppGlobal.padLeftZero((-value) % 1000, 3);
			}
		}

	  /**
	   * Two decimals from a value scaled by 100 in both branches: 12345 gives "123.45".
	   */
	  public static String AmtBYTick2String(int value, int code) {
			if (IsSHB(code)) {
				if (value >= 0)
					return String.valueOf(value / 100) + '.'
							+ AppGlobal.padLeftZero((value) % 100, 2);
				else
					return '-' + String.valueOf((-value / 100)) + '.'
							+ AppGlobal.padLeftZero((-value) % 100, 2);
			} else {
				if (value >= 0)
					return String.valueOf(value / 100) + '.'
							+ AppGlobal.padLeftZero((value) % 100, 2);
				else
					return '-' + String.valueOf((-value / 100)) + '.'
							+ AppGlobal.padLeftZero((-value) % 100, 2);
			}
		}

	/**
	 * Delegates to ZD2String, so prices and price changes share the same scaling per code type.
	 */
	public static String Price2String(int value, int code) {
		String sZD;

		sZD = ZD2String(value, code);
		return sZD;
	}

	/**
	 * The first matching test picks the scale, in this order: IsZGGN, IsWPQH, IsWH, IsSHB, IsGZQH,
	 * then the default. Negative values are formatted from their absolute value with a leading
	 * '-'.
	 */
	public static String ZD2String(int value, int code) {
		String sZD;
		// For IsZGGN and IsWPQH the value is scaled by 10000, and the last two digits are dropped,
		// not rounded: 123456 gives "12.34". IsWH keeps all four digits: 123456 gives "12.3456".
		if (IsZGGN(code))
		{
			if (value >= 0) {
				sZD = String.valueOf(value / 10000) + '.'
						+ AppGlobal.padLeftZero((value % 10000) / 100, 2);
			} else {
				sZD = '-' + String.valueOf((-value / 10000)) + '.'
						+ AppGlobal.padLeftZero((-value % 10000) / 100, 2);
			}
		} else if (IsWPQH(code)) {
			if (value >= 0) {
				sZD = String.valueOf(value / 10000) + '.'
						+ AppGlobal.padLeftZero((value % 10000) / 100, 2);
			} else {
				sZD = '-' + String.valueOf((-value / 10000)) + '.'
						+ AppGlobal.padLeftZero((-value % 10000) / 100, 2);
			}
		} else if (IsWH(code)) {
			if (value >= 0) {
				sZD = String.valueOf(value / 10000) + '.'
						+ AppGlobal.padLeftZero(value % 10000, 4);
			} else {
				sZD = '-' + String.valueOf((-value / 10000)) + '.'
						+ AppGlobal.padLeftZero((-value) % 10000, 4);
			}
		} else if (IsSHB(code)) {
			if (value >= 0) {
				sZD = String.valueOf(value / 1000) + '.'
						+ AppGlobal.padLeftZero(value % 1000, 3);
			} else {
				sZD = '-' + String.valueOf((-value / 1000)) + '.'
						+ AppGlobal.padLeftZero((-value) % 1000, 3);
			}
		} else if (IsGZQH(code)) {
			// For IsGZQH the value is scaled by 10 with one decimal: 12345 gives "1234.5".
			if (value >= 0) {
				sZD = String.valueOf(value / 10) + '.'
						+ AppGlobal.padLeftZero(value % 10, 1);
			} else {
				sZD = '-' + String.valueOf((-value / 10)) + '.'
						+ AppGlobal.padLeftZero((-value % 10), 1);
			}
		} else {
			// The default scale is 1000, shown with two decimals. Adding 5 first rounds the third
			// decimal half up, so 12345 becomes 12350 and gives "12.35"; -12345 gives "-12.35" the
			// same way.
			if (value >= 0) {
				value += 5;
				sZD = String.valueOf(value / 1000) + '.'
						+ AppGlobal.padLeftZero((value % 1000) / 10, 2);
			} else {
				value = -value + 5;
				sZD = '-' + String.valueOf(value / 1000) + '.'
						+ AppGlobal.padLeftZero((value % 1000) / 10, 2);
			}
		}
		return sZD;
	}

	/**
	 * IsZS, IsQZ, IsZQ and IsGZQH codes print the raw count. Others are divided by 100 with
	 * half-up rounding: 12345 gives 12395/100 = 123, and 12350 gives 124.
	 */
	public static String Volume2String(long value, int code) {
		String sVol;
		if (IsZS(code) || IsQZ(code) || IsZQ(code) || IsGZQH(code)) {
			sVol = String.valueOf(value);
		} else {
			sVol = String.valueOf((value +50) / 100);
		}

		return sVol;
	}


}
