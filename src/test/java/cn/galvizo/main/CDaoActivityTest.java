package cn.galvizo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galvizo.AppRun;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.ui.eresearch.ERBlockAnalystEssence;

@RunWith(RobolectricTestRunner.class)
public class CDaoActivityTest {

	/** A widget's link opens its stock: in the running app, and on a cold start that the link makes. */
	@Test
	public void widgetLinkOpensItsStock() {
		CStock running = AppRun.launch();
		Intent toStock = link();
		running.onNewIntent(toStock); // CStock is running: the link comes to it, then it resumes
		running.onResume();
		AppRun.run(2000);
		CBlockPager page = (CBlockPager) AppRun.current();
		assertEquals(600036, page.GetGoods().m_nGoodsID);

		CStock cold = AppRun.start(link()); // no CStock yet: the link starts it
		AppRun.run(2000);
		assertEquals(600036, ((CBlockPager) AppRun.current()).GetGoods().m_nGoodsID);

		// once served, the link is done: the page left by BACK does not come back on a later resume
		cold.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.run(1000);
		cold.onPause();
		cold.onResume();
		AppRun.run(1000);
		assertTrue(AppRun.current() instanceof ERBlockAnalystEssence);
	}

	/** What CDaoActivity, started by the widget for a stock, hands on to CStock. */
	private static Intent link() {
		Bundle params = new Bundle();
		params.putInt("blockid", R.layout.ystock_goods_group);
		params.putInt("goodsid", 600036);
		params.putString("goodsname", "招商银行");
		Intent link = new Intent("stockwidget://goodsid=600036").putExtra("params", params);
		CDaoActivity dao = Robolectric.buildActivity(CDaoActivity.class, link).create().get();
		assertTrue(dao.isFinishing());
		return shadowOf(dao).getNextStartedActivity();
	}
}
