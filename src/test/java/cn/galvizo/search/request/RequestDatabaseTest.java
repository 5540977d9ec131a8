/*
 * Checks that RequestDatabase.addRequest writes one requestdata row per call, reading the rows
 * back with raw SQL.
 */
package cn.galvizo.search.request;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestDatabaseTest {

	@Test
	public void eachRequestIsLoggedAsARow() {
		RequestDatabase log = new RequestDatabase(RuntimeEnvironment.getApplication());
		for (String name : new String[] { "push-info", "push-found" }) {
			RequestDatabase.RequestInfo info = new RequestDatabase.RequestInfo();
			info.requestName = name;
			info.responseTime = 120;
			log.addRequest(info); // request ids are left 0: every call adds a row
		}
		// Ordering by request_id puts the later insert last, so moveToLast lands on "push-found".
		Cursor rows = log.getWritableDatabase().rawQuery("SELECT request_name, response_time FROM requestdata ORDER BY request_id", null);
		assertEquals(2, rows.getCount());
		rows.moveToLast();
		assertEquals("push-found", rows.getString(0));
		// The response time comes back exactly as it was set.
		assertEquals(120, rows.getInt(1));
		rows.close();
	}
}
