/*
 * Inflates the drag list from cdrag_listview and gives it five rows, each a 40-px handle carrying
 * R.id.icon followed by a name. It lays the list out at a fixed 480x800 and drives it with raw
 * touch events built by send. The move and drop listeners record each callback as a "from>to"
 * string in moves and drops, which the assertions then read. The test checks that a touch off the
 * handle drops nothing, that a press on the handle sets row heights, and that dragging row 0 down
 * reports moves 0>0 then 0>3 and a single drop 0>3.
 */
package cn.galvizo.ctrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Sorting by drag (自选管理, market order): the list from cdrag_listview with its attributes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DragDropListTest {
	/**
	 * Filled in callback order by the listeners; JUnit makes a new instance for each test method,
	 * so both lists start empty.
	 */
	final List<String> moves = new ArrayList<String>();
	final List<String> drops = new ArrayList<String>();

	@Test
	public void dragByTheIconMovesAndDropsWithStartAndTarget() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VDragdropListView list = (VDragdropListView) activity.getLayoutInflater().inflate(R.layout.cdrag_listview, null);
		list.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("600000", "000001", "600519", "000002", "300750")) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(activity);
				// Every row is a fixed 48 px high, so the touch y values below fall on known rows.
				row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
				TextView icon = new TextView(activity);
				// The drag starts only from the view with this id, so a press at x=20 (inside the
				// 40-px handle) starts one and x=200 does not.
				icon.setId(R.id.icon);
				icon.setText("≡");
				row.addView(icon, new LinearLayout.LayoutParams(40, ViewGroup.LayoutParams.MATCH_PARENT));
				TextView name = new TextView(activity);
				name.setText(getItem(position));
				row.addView(name);
				return row;
			}
		});
		list.setOnDragMoveListener(new VDragdropListView.OnDragMoveListener() {
			public void onMove(int from, int to) { moves.add(from + ">" + to); }
		});
		list.setOnDragDropListener(new VDragdropListView.OnDragDropListener() {
			public void onDrop(int from, int to) { drops.add(from + ">" + to); }
		});
		activity.setContentView(list);
		// The explicit measure and layout create the child rows before any touch, so getChildAt
		// returns rows and hit positions are fixed.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		// A touch on the name, off the icon, starts no drag.
		send(list, MotionEvent.ACTION_DOWN, 200, 20);
		send(list, MotionEvent.ACTION_UP, 200, 20);
		assertEquals(0, drops.size());

		// x=20, y=20 falls on row 0's handle: the drag picks up item 0.
		send(list, MotionEvent.ACTION_DOWN, 20, 20);
		// normal_height from the layout: every row is 48dp high once the drag starts.
		assertEquals(48, list.getChildAt(1).getLayoutParams().height);
		// Runs the tasks waiting on the main looper before the move is sent.
		shadowOf(Looper.getMainLooper()).idle();
		// The floating row's top edge is now at 150, over the fourth row (147..195).
		send(list, MotionEvent.ACTION_MOVE, 20, 170);
		assertEquals(1, list.getChildAt(0).getLayoutParams().height); // the dragged row has left its place
		send(list, MotionEvent.ACTION_UP, 20, 170);
		// A move is reported for the start position (0>0) before the one for the row under the
		// floating item.
		assertEquals(Arrays.asList("0>0", "0>3"), moves);
		assertEquals(Arrays.asList("0>3"), drops);
	}

	/**
	 * Down time and event time are both now, with meta state 0; dispatchTouchEvent sends the event
	 * through the list's interception path, not straight to onTouchEvent.
	 */
	private static void send(View list, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
