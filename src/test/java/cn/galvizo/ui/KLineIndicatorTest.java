/*
 * Builds a CBlockHisChart on a CStock activity, fills it with synthetic day bars, and checks the
 * value range each indicator type computes plus the tick values derived for price and volume. Each
 * test gets a fresh chart from setUp. bars() fills dayList with prices and indicator series.
 * indicator() switches the chart type and recomputes the main indicator's range over the first
 * count bars.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.galvizo.data.CDay;
import cn.galvizo.data.CGoods;
import cn.galvizo.main.CStock;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scales the K-line chart draws each indicator family on, from bars made here. */
@RunWith(RobolectricTestRunner.class)
public class KLineIndicatorTest {

	private CBlockHisChart chart;

	@Before
	public void setUp() {
		chart = new CBlockHisChart(Robolectric.buildActivity(CStock.class).get());
		chart.SetGoods(new CGoods(600036, "招商银行"));
		chart.textBounds.set(0, 0, 400, 300);
	}

	/** Bar i: prices around 10 yuan, MA5 at the close, indicator series from values[series][i]. */
	private void bars(int count, long[]... values) {
		// Bar i has open = close = 10000 + i and a high and low 100 either side; bar 2, for
		// example, is 10002 with high 10102 and low 9902.
		for (int i = 0; i < count; i++) {
			CDay day = new CDay();
			day.m_nTime = 20200101 + i;
			day.m_nOpen = day.m_nClose = 10000 + i;
			day.m_nHigh = 10100 + i;
			day.m_nLow = 9900 + i;
			day.m_pnMA[0] = day.m_nClose;
			// values[s][i] fills series s of bar i; with no arrays passed, only prices and MA5 are
			// set.
			for (int s = 0; s < values.length; s++) {
				day.m_plInd[s] = values[s][i];
			}
			chart.dayList.add(day);
		}
		// Index 0 makes every bar count for every indicator series.
		Arrays.fill(chart.firstIndIndex, 0);
	}

	private CBlockHisChart.IndicatorBase indicator(int type, int count) {
		chart.setChartType((byte) type);
		CBlockHisChart.IndicatorBase ind = chart.mainIndicator;
		ind.updateRange(0, count);
		return ind;
	}

	@Test
	public void linesCrossingZeroGetARangeSymmetricAroundZeroAndOthersTheirOwn() {
		// Type 14's series run from -300 to 200, yet the asserted range is -300 to 301, resting on
		// the largest magnitude, 300, on both sides.
		bars(3, new long[] { -300, 100, 200 }, new long[] { -50, 0, 150 });
		CBlockHisChart.IndicatorBase dma = indicator(14, 3);
		assertEquals(301, dma.maxValue);
		assertEquals(-300, dma.minValue);

		chart.dayList.clear();
		// Type 18's values stay positive, so its range is its own low 500 and high 800.
		bars(3, new long[] { 500, 800, 700 });
		CBlockHisChart.IndicatorBase obv = indicator(18, 3);
		assertEquals(800, obv.maxValue);
		assertEquals(500, obv.minValue);
	}

	@Test
	public void oscillatorsKeepTheirFixedScaleAndWrIsDrawnUpsideDown() {
		bars(2, new long[] { 20000, 90000 }, new long[] { 30000, 80000 });
		// Types 4 and 5 keep 0 to 100000 whatever the data; type 6 inverts the same scale, with
		// max 0 and min 100000.
		for (int type : new int[] { 4, 5 }) {
			CBlockHisChart.IndicatorBase ind = indicator(type, 2);
			assertEquals(100000, ind.maxValue);
			assertEquals(0, ind.minValue);
		}
		CBlockHisChart.IndicatorBase wr = indicator(6, 2);
		assertEquals(0, wr.maxValue);
		assertEquals(100000, wr.minValue);
	}

	@Test
	public void volumeBarsStandOnZeroWithHeadroomAbove() {
		// Volume type 2 takes the highest of both series, 10000, and floors at 0; the top tick,
		// 11500, lies 1500 above that.
		bars(3, new long[] { 4000, 10000, 6000 }, new long[] { 5000, 7000, 6500 });
		CBlockHisChart.IndicatorBase vol = indicator(2, 3);
		assertEquals(10000, vol.maxValue);
		assertEquals(0, vol.minValue);
		chart.refreshRanges(true);
		assertEquals(11500, chart.volumeTicks[0]);
		assertEquals(0, chart.volumeTicks[2]);
	}

	@Test
	public void priceScaleSpansTheVisibleBarsAndTheirMovingAverages() {
		// There are 100 bars, 0 to 99, with closes 10000 to 10099 and lows 9900 to 9999.
		bars(100);
		// Index 100 is past the last bar, so neither of those averages enters the scale.
		chart.firstMaIndex[1] = chart.firstMaIndex[2] = 100; // MA10 and MA20 not sent
		// 10500 exceeds every visible high (at most 10199), so it becomes the top tick.
		chart.dayList.lastElement().m_pnMA[0] = 10500;
		// far outside the visible window: neither counts
		chart.dayList.elementAt(19).m_pnMA[0] = 5000;
		chart.dayList.firstElement().m_nHigh = 20000;
		chart.refreshRanges(true);
		assertEquals(10500, chart.priceTicks[0]);
		// The window ends at bar 99 and starts at bar 100 - visible, whose low is the bottom tick;
		// with 60 visible bars that is bar 40, low 9940.
		int visible = chart.pointCount;
		assertTrue(visible > 10 && visible < 90);
		assertEquals(9900 + 100 - visible, chart.priceTicks[4]);
	}
}
