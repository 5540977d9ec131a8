/*
 * Creates the search box in stock mode and presses its keys by clicking the views with those ids.
 * It checks the text read back with getText2, the number of ok-listener calls, and the switch
 * between stock and letter keyboards. A second test calls insertText and deleteChar directly after
 * placing the cursor on the inner EditText, to check the max-length rule and deleting at the
 * start.
 */
package cn.galvizo.ctrl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import cn.galvizo.eresearch.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stock-search keyboard (个股查询): keys write into the box at the cursor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditBoxTest {

	@Test
	public void digitKeysTypeAStockCodeAndTheToggleSwitchesToLetters() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ymEditBox box = ymEditBox.create(activity, ymEditBox.MODE_STOCK, null, true);
		activity.setContentView(box);
		final int[] ok = {0};
		box.setOkListener(new View.OnClickListener() {
			public void onClick(View v) { ok[0]++; }
		});

		// One key types the three characters "600", so four clicks give six characters.
		key(box, R.id.letter_600);
		key(box, R.id.letter_5);
		key(box, R.id.letter_1);
		key(box, R.id.letter_9);
		assertEquals("600519", box.getText2());
		// With the cursor at the end, delete removes the last character.
		key(box, R.id.edt_delete);
		assertEquals("60051", box.getText2());
		key(box, R.id.edt_ok);
		assertEquals(1, ok[0]);

		key(box, R.id.edt_abc);
		assertEquals(ymEditBox.MODE_LETTER, box.getKeyboardMode());
		key(box, R.id.letter_p);
		assertEquals("60051P", box.getText2());
		key(box, R.id.edt_space); // 空格 adds to what was typed
		assertEquals("60051P ", box.getText2());
		key(box, R.id.edt_ok);
		assertEquals(2, ok[0]);
		// Clear empties the whole text, not just one character.
		key(box, R.id.tv_clear);
		assertEquals("", box.getText2());
		key(box, R.id.edt_123);
		assertEquals(ymEditBox.MODE_STOCK, box.getKeyboardMode());
	}

	@Test
	public void insertAtTheCursorIsDroppedWholeWhenItWouldPassMaxLength() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ymEditBox box = ymEditBox.create(activity, ymEditBox.MODE_STOCK, null, true);
		// Worked case: "6019" plus "00" at cursor 1 makes 6 characters, exactly the limit; adding
		// "1" would make 7, so the whole insert is dropped rather than cut short.
		box.setMaxLength(6);
		box.insertText("6019");
		box.getEditText().setSelection(1);
		box.insertText("00");
		assertEquals("600019", box.getText2());
		box.insertText("1");
		assertEquals("600019", box.getText2());
		// With the cursor at 0 there is nothing before it, so deleteChar leaves the text
		// unchanged.
		box.getEditText().setSelection(0);
		box.deleteChar();
		assertEquals("600019", box.getText2());
	}

	private static void key(ymEditBox box, int id) {
		box.findViewById(id).performClick();
	}
}
