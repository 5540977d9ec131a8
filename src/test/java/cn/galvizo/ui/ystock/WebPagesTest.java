/*
 * Robolectric tests that open the system settings page through SettingsPagesTest's helpers and
 * check two pages reached from it: the user-agreement memo and the risk notice. The memo test
 * checks the memo's title, body text and colours, that its menu bar marks no item, and the title
 * bar before and after going back. The risk-notice test checks the URL its web view last loaded
 * and the text AppRun.stub gives for that URL.
 */
package cn.galvizo.ui.ystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppRun;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockMemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web pages and the memo, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Test
	public void memoShowsTheQuoteServersText() {
		SettingsPagesTest.openSystemPage();
		// The tapped row's page comes back as a CBlock, which must be a CBlockMemo for the casts
		// and lookups below.
		CBlock memo = SettingsPagesTest.tap(R.id.layout_useragreement);
		AppRun.run(1000);
		assertTrue(memo instanceof CBlockMemo);
		assertEquals("软件协议", SettingsPagesTest.text(R.id.c_memo_title));
		assertTrue(AppRun.texts(memo).contains("软件协议：本软件提供的行情与资讯仅供参考，不构成投资建议。"));
		ScrollView scroll = (ScrollView) memo.findViewById(R.id.e_scrolltextview);
		int text = ((TextView) scroll.getChildAt(0)).getCurrentTextColor();
		// The scroll view's background must be a GradientDrawable with a colour state list, or the
		// cast fails; getDefaultColor reads the colour used when no state matches.
		int ground = ((GradientDrawable) scroll.getBackground()).getColor().getDefaultColor();
		// Color.luminance runs from 0 to 1, so near-black text on a near-white ground passes and
		// grey on grey fails.
		assertTrue(Math.abs(Color.luminance(text) - Color.luminance(ground)) > 0.5f); // the text reads on its ground
		ViewGroup bar = (ViewGroup) memo.getViewById(R.id.c_menubar); // as the system page and its other pages: no item marked
		assertTrue(bar.getChildCount() == 3 && !bar.getChildAt(0).isSelected() && !bar.getChildAt(1).isSelected() && !bar.getChildAt(2).isSelected());
		assertEquals("系统设置 用户协议", titleBar());
		CStock.instance.findViewById(R.id.btn_left).performClick(); // back to the system page, then 关于
		AppRun.run(300);
		SettingsPagesTest.tap(R.id.layout_about);
		assertEquals("系统设置 关于", titleBar());
	}

	/** The title bar's back button and page name. */
	private static String titleBar() {
		// Joins the back button's label and the page title with one space, so 系统设置 and 关于 give
		// "系统设置 关于".
		return ((TextView) CStock.instance.findViewById(R.id.btn_left)).getText() + " " + ((TextView) CStock.instance.findViewById(R.id.title_text)).getText();
	}

	@Test
	public void riskNoticeLoadsTheInfoServersPage() {
		SettingsPagesTest.openSystemPage();
		YCBlockRiskHint hint = (YCBlockRiskHint) SettingsPagesTest.tap(R.id.layout_riskhint);
		// Only the URL handed to the web view is compared here; the page's content is checked
		// through AppRun.stub on the next line.
		assertEquals("http://m.stockinfo.example/yhxy/fxts.html", shadowOf(hint.webView).getLastLoadedUrl());
		assertTrue(AppRun.stub("http://m.stockinfo.example/yhxy/fxts.html").contains("风险提示书"));
	}
}
