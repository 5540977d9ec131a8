package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.galvizo.AppRun;

@RunWith(RobolectricTestRunner.class)
public class CBlockWelcomeTest {

	/** A later start (the data sources known from the last login) shows the welcome image and sends the welcome packet 0x44d. */
	@Test
	public void welcomeSendsItsPacket() {
		AppRun.launch(); // the first start logs in and keeps the data sources
		AppRun.start();
		CBlockWelcome welcome = (CBlockWelcome) AppRun.current();
		AppRun.run(500);
		assertEquals(0x44d, welcome.GetDataType());
		assertTrue(welcome.m_httpClient.handled); // answered
		assertFalse(welcome.m_bSocketed); // not failed
	}
}
