/*
 * Inflates the strip from title_scrollbar and gives it three pages of four TextViews each. The
 * test checks that selectPage takes a flat item index, marks item index%4 on page index/4 and
 * clears the previous mark. It also checks that the left arrow is INVISIBLE on the first page, the
 * right arrow on the last, and that arrow clicks step the current page by one.
 */
package cn.galvizo.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The category strip of the quote lists: pages of four items between two arrows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageBarTest {

	@Test
	public void selectingAnItemMarksItOnItsPageAndSetsTheArrows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ymScrollPageBar bar = (ymScrollPageBar) activity.getLayoutInflater().inflate(R.layout.title_scrollbar, null);
		List<View> pages = new ArrayList<View>();
		for (int p = 0; p < 3; p++) {
			LinearLayout page = new LinearLayout(activity);
			for (int i = 0; i < 4; i++) {
				TextView item = new TextView(activity);
				item.setText("item" + (p * 4 + i));
				page.addView(item);
			}
			pages.add(page);
		}
		bar.setPages(pages);
		activity.setContentView(bar);
		// Runs the work queued while the bar was attached before it is queried.
		shadowOf(Looper.getMainLooper()).idle();
		View left = bar.findViewById(R.id.group_left), right = bar.findViewById(R.id.group_right);

		// 5 gives page 5/4=1, item 5%4=1; page 1 is a middle page, so both arrows show.
		bar.selectPage(5);
		assertTrue(item(pages, 1, 1).isSelected());
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());

		// 11 gives page 2, item 3, the last page, so the right arrow hides and the mark on page 1
		// is cleared.
		bar.selectPage(11);
		assertFalse(item(pages, 1, 1).isSelected());
		assertTrue(item(pages, 2, 3).isSelected());
		assertEquals(View.INVISIBLE, right.getVisibility());

		// 2 gives page 0, item 2, so the left arrow hides.
		bar.selectPage(2);
		assertTrue(item(pages, 0, 2).isSelected());
		assertEquals(View.INVISIBLE, left.getVisibility());

		// Starting from page 0, right moves to 1 and left moves back to 0.
		right.performClick();
		assertEquals(1, bar.getCurrentPage());
		left.performClick();
		assertEquals(0, bar.getCurrentPage());
	}

	private static View item(List<View> pages, int page, int index) {
		return ((LinearLayout) pages.get(page)).getChildAt(index);
	}
}
