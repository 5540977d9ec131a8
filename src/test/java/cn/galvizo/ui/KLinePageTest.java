package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.AppRun;
import cn.galvizo.data.CDay;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The K-line page of the stock page, opened from the watch list's first stock (招商银行 600036),
 * against the stub's bars of stubs/server/data/stocks.txt (20 days, then today's trading).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KLinePageTest {

	private CStock app;
	private C_YStockPicHis page;

	/** From the home screen: 自选, a tap on the row of 招商银行, then the K-line page's period tab. */
	private CBlockHisChart open(String period) {
		app = AppRun.launch();
		AppRun.current().m_rlOptional.performClick();
		AppRun.run(3000);
		ListView list = (ListView) AppRun.current().findViewById(R.id.grid_listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRun.texts(list.getChildAt(i)).contains("招商银行")) {
				list.performItemClick(list.getChildAt(i), list.getPositionForView(list.getChildAt(i)), 0);
			}
		}
		AppRun.run(3000);
		page = (C_YStockPicHis) ((CBlockPager) AppRun.current()).getCurrentView();
		return period == null ? null : tap(period);
	}

	private CBlockHisChart tap(String period) {
		for (View tab : page.subTitleBar.getTouchables()) {
			if (tab instanceof TextView && ((TextView) tab).getText().toString().equals(period)) {
				tab.performClick();
			}
		}
		AppRun.run(3000);
		assertSame(page.currentChart, page.chartFlipper.getCurrentView());
		return draw(page.currentChart);
	}

	/** Draws the chart as the screen does (twice: the first frame lays the chart out). */
	private static CBlockHisChart draw(CBlockHisChart chart) {
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		chart.draw(new Canvas(bitmap));
		return chart;
	}

	private static String bar(CDay day) {
		return day.m_nTime + " " + day.m_nOpen + " " + day.m_nHigh + " " + day.m_nLow + " " + day.m_nClose;
	}

	private static void touch(View view, int action, long time, float x, float y) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + time, action, x, y, 0));
	}

	private static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, 0, x, y);
		touch(view, MotionEvent.ACTION_UP, 50, x, y);
	}

	@Test
	public void dayKLineShowsTheStubsBars() {
		CBlockHisChart day = open("日K");
		assertSame(page.dayChart, day);
		assertEquals(21, day.dayList.size());
		assertEquals("20200506 33310 33550 33250 33270", bar(day.dayList.firstElement()));
		assertEquals(20200603, day.dayList.lastElement().m_nTime);
		// MA5 from the fifth bar on: (33.27 + 32.54 + 32.28 + 32.83 + 33.21) / 5
		assertEquals(4, day.firstMaIndex[0]);
		assertEquals(32820, day.dayList.elementAt(4).m_pnMA[0]);
		// the price scale spans the highest high (5/29) and the lowest low (5/14)
		assertEquals(36140, day.priceTicks[0]);
		assertEquals(31970, day.priceTicks[4]);
		assertEquals(21, day.group1Layout.getChildCount());
		assertTrue(day.group1Layout.getChildAt(0).isSelected());
	}

	@Test
	public void periodTabsShowTheWeekAndHourBars() {
		open("日K");
		CBlockHisChart week = tap("周K");
		assertSame(page.weekChart, week);
		assertEquals(5, week.dayList.size());
		// the week of 5/6-5/8: first open, highest high, lowest low, last close
		assertEquals("20200508 33310 33550 32040 32280", bar(week.dayList.firstElement()));
		CBlockHisChart hour = tap("60分");
		assertSame(page.min60Chart, hour);
		// today's hour bars, packed as (yyyyMMdd - 20000000) * 10000 + HHmm
		assertEquals(200603, hour.dayList.firstElement().m_nTime / 10000);
	}

	@Test
	public void indicatorTabsSwitchTheSubChart() {
		CBlockHisChart day = open("日K");
		TextView macd = (TextView) day.group1Layout.getChildAt(1);
		macd.performClick();
		AppRun.run(3000);
		assertEquals(3, day.currentChartType);
		assertTrue(macd.isSelected());
		assertFalse(day.group1Layout.getChildAt(0).isSelected());
		long[] last = day.dayList.lastElement().m_plInd;
		assertTrue(last[0] != 0 && last[1] != 0);
		assertEquals(2 * (last[0] - last[1]), last[2]);
		// each chart's strip switches its own chart
		CBlockHisChart hour = tap("60分");
		hour.group1Layout.getChildAt(2).performClick();
		AppRun.run(3000);
		assertEquals(4, hour.currentChartType);

		// 主力: a subscription the stub's user does not hold, shown as expired from the first bar
		tap("日K");
		day.findViewById(R.id.group_name_id_2).performClick();
		assertEquals(View.GONE, day.findViewById(R.id.group1).getVisibility());
		assertEquals(View.VISIBLE, day.findViewById(R.id.group2).getVisibility());
		day.group2Layout.getChildAt(0).performClick();
		AppRun.run(3000);
		assertEquals(9, day.currentChartType);
		assertTrue(day.limitedMode);
		assertEquals(20200506, day.cutoffTime);
	}

	@Test
	public void zoomIconsChangeTheBarWidthAndAPressShowsTheBarUnderTheFinger() {
		CBlockHisChart day = open("日K");
		float y = day.maxPriceBound + 10;
		// the outer icon narrows the bars (more of them: asked for again), the inner one widens them
		tap(day, day.getWidth() - 60, y);
		AppRun.run(1000);
		assertEquals(6, day.barSpacing);
		assertEquals(6, day.barWidth);
		tap(day, day.getWidth() - 15, y);
		tap(day, day.getWidth() - 15, y);
		assertEquals(10, day.barSpacing);
		draw(day);

		// long press, move: the cursor follows the finger over the bars; lifting it hides the cursor
		touch(day, MotionEvent.ACTION_DOWN, 0, 100, 80);
		AppRun.run(1000);
		assertEquals((int) day.priceToX(100) + day.scrollOffset, day.selectedIndex);
		touch(day, MotionEvent.ACTION_MOVE, 1000, 200, 80);
		assertEquals((int) day.priceToX(200) + day.scrollOffset, day.selectedIndex);
		assertTrue(day.selectedIndex > 10);
		touch(day, MotionEvent.ACTION_UP, 1100, 200, 80);
		assertEquals(-1, day.selectedIndex);
	}

	@Test
	public void savedKLineSettingsChooseTheFirstTabAndTheMovingAverages() {
		app = AppRun.launch();
		app.saveKxSetting(true, 4);
		AppGlobal.indexParamList.elementAt(0).setM_npIndValues(new int[] { 7, 14 });
		// the exit saves them (record MySets); a new start reads them back instead of the defaults
		CStock.releaseApp();
		AppGlobal.buildIndexParams(AppGlobal.indexCurrentParams);
		open(null);
		CBlockHisChart week = page.weekChart;
		assertSame(week, page.chartFlipper.getCurrentView());
		assertEquals(2, week.indicatorParams.seriesCount);
		assertEquals("7=", week.indicatorParams.labels[0]);
		// the stub averaged as asked: MA7 and MA14 start past the five week bars
		assertEquals(6, week.firstMaIndex[0]);
		assertEquals(13, week.firstMaIndex[1]);
	}
}
