/*
 * Builds the switch from an attribute set with textOn and checked=true, and records each value its
 * listener reports. It checks that the on text sits in the first child's first child and that the
 * checked state puts the slider's gravity RIGHT. A click on sliderLayout, followed by 500 ms of
 * looper time, leaves the gravity LEFT and exactly one report of false. setChecked afterwards
 * reports nothing.
 */
package cn.galvizo.ctrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The on/off switch of the settings screens: texts and state from its attributes, a tap flips it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwitchButtonTest {

	@Test
	public void tapSlidesTheThumbThenReportsTheNewState() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VSwitchButton button = new VSwitchButton(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.textOn, "开启").addAttribute(R.attr.checked, "true").build());
		final List<Boolean> changes = new ArrayList<Boolean>();
		button.setOnCheckedChangeListener(new VSwitchButton.OnCheckedChangeListener() {
			public void onCheckedChanged(VSwitchButton view, boolean checked) { changes.add(checked); }
		});
		activity.setContentView(button);
		TextView onText = (TextView) ((ViewGroup) button.getChildAt(0)).getChildAt(0);
		assertEquals("开启", onText.getText().toString());
		// The mask keeps only the horizontal bits, since the gravity may also carry vertical ones.
		assertEquals(Gravity.RIGHT, button.sliderLayout.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		button.sliderLayout.performClick();
		// The slide and its report are checked only after the looper has run 500 ms of queued
		// work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Gravity.LEFT, button.sliderLayout.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(1, changes.size());
		assertEquals(false, changes.get(0));

		// setChecked moves the thumb without telling the listener.
		button.setChecked(true);
		assertEquals(1, changes.size());
	}
}
