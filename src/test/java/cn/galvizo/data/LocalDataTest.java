/*
 * Opens the main record store on the settings table, saves the key "Setting" twice and reads back
 * only the second value. It then deletes the key and expects null from loadData.
 */
package cn.galvizo.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local record store (ystock.db) that settings and goods lists are saved in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDataTest {

	@Test
	public void savedRecordIsReplacedReadBackAndDeleted() {
		Context context = RuntimeEnvironment.getApplication();
		LocalProxy proxy = new LocalProxy(context, LocalProxy.MAIN_RECORDSTORE_NAME, LocalProxy.TABLE_SETTING);
		proxy.saveData("Setting", new byte[] {1, 2});
		// A second save under the same key replaces the record rather than adding to it, so {3} is
		// read back, not {1,2} or {1,2,3}.
		proxy.saveData("Setting", new byte[] {3});
		assertArrayEquals(new byte[] {3}, proxy.loadData(LocalProxy.MAIN_RECORDSTORE_NAME, "Setting"));

		proxy.getData().DeleteData("Setting");
		assertNull(proxy.loadData(LocalProxy.MAIN_RECORDSTORE_NAME, "Setting"));
		assertNull(proxy.getData().ReadData(""));
	}
}
