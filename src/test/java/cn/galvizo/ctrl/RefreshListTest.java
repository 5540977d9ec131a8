/*
 * Each test gets a fresh two-row list from setUp, with listeners that count refresh and load-more
 * calls. touch feeds events straight to onTouchEvent at x=10, and tips reads the header's tip
 * text. The tests check the header's pull, release and refreshing texts, that only one refresh
 * runs until setLastUpdatedNow ends it, that a pull released short or with refresh disabled
 * refreshes nothing, and that the footer loads once while loading and is removed when there is no
 * more data.
 */
package cn.galvizo.ctrl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pull-to-refresh and load-more of the lists the research screens and the stock grid use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefreshListTest {
	VRefreshListView list;
	/**
	 * Bumped by the listeners; a new test instance starts both at 0.
	 */
	int refreshes, loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new VRefreshListView(activity);
		list.setAdapterWithDefaultTime(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		activity.setContentView(list);
		list.setOnRefreshListener(new VRefreshListView.OnRefreshListener() {
			public void onRefresh() { refreshes++; }
		});
		list.setOnLoadMoreListener(new VRefreshListView.OnLoadMoreListener() {
			public void onLoadMore() { loads++; }
		});
	}

	private void touch(int action, int y) {
		// Bypasses dispatchTouchEvent, so only the list's own touch handling is exercised.
		list.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	private String tips() {
		return ((TextView) list.findViewById(R.id.head_tipsTextView)).getText().toString();
	}

	@Test
	public void pullPastThreeHeadersThenReleaseRefreshesUntilDone() {
		touch(MotionEvent.ACTION_DOWN, 0);
		// A 20-px pull is short of the release point, so the pull text shows; 2000 px is far past
		// it.
		touch(MotionEvent.ACTION_MOVE, 20);
		assertEquals("下拉刷新", tips());
		touch(MotionEvent.ACTION_MOVE, 2000);
		assertEquals("松开刷新", tips());
		touch(MotionEvent.ACTION_UP, 2000);
		assertEquals(1, refreshes);
		assertEquals("正在刷新...", tips());

		// While refreshing, another pull is ignored; setLastUpdatedNow ends the refresh.
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 2000);
		touch(MotionEvent.ACTION_UP, 2000);
		assertEquals(1, refreshes);
		// Ends the refresh: the tip returns to the pull text and the time line is stamped.
		list.setLastUpdatedNow();
		assertEquals("下拉刷新", tips());
		assertEquals(true, ((TextView) list.findViewById(R.id.head_lastUpdatedTextView)).getText().toString().startsWith("刷新时间:"));
	}

	@Test
	public void releaseShortOfTheThresholdOrPullingBackDoesNotRefresh() {
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 2000);
		// Pulling back below the threshold before release returns the tip to the pull text, and
		// releasing there starts nothing.
		touch(MotionEvent.ACTION_MOVE, 20);
		assertEquals("下拉刷新", tips());
		touch(MotionEvent.ACTION_UP, 20);
		assertEquals(0, refreshes);

		// With refresh disabled, even a 2000-px pull and release leaves the counter at 0.
		list.setRefreshEnabled(false);
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 2000);
		touch(MotionEvent.ACTION_UP, 2000);
		assertEquals(0, refreshes);
	}

	@Test
	public void footerLoadsMoreOnceWhileLoading() {
		list.enableLoadMore();
		// The second click comes while the first load is still running, so it is ignored.
		list.footerView.performClick();
		list.footerView.performClick();
		assertEquals(1, loads);
		assertEquals("正在加载中", list.footerLoadingText.getText().toString());

		// enableLoadMore again is needed before setHasMoreData(true) shows "更多";
		// setHasMoreData(false) removes the footer, leaving a footer count of 0.
		list.enableLoadMore();
		list.setHasMoreData(true);
		assertEquals("更多", list.footerLoadingText.getText().toString());
		list.setHasMoreData(false);
		assertEquals(0, list.getFooterViewsCount());
	}
}
