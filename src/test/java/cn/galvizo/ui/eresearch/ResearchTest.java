/*
 * Robolectric tests that launch the app to its home frame before each test, then drive the
 * research screens as a user would: tapping views, typing into the search field and running the
 * main looper for a fixed time so the stub server's replies arrive. Each test reads the screen
 * through AppRun.current() and checks adapter counts, on-screen texts, toasts, or what the stub
 * server itself now records. Signing in goes straight through UserSession with a hand-built
 * UserModel, not through a login page. The private helpers all look views up through the single
 * activity kept in app, so they rely on home having run first.
 */
package cn.galvizo.ui.eresearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galvizo.AppGlobal;
import cn.galvizo.AppRun;
import cn.galvizo.data.eresearch.ReportCommentModel;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.network.http.ystock.eresearch.ReplyReportComentRequest;
import cn.galvizo.network.http.ystock.eresearch.ReportCommentListRequest;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.network.parse.UserModel;
import cn.galvizo.user.UserSession;

/** The research screens from the home frame (the analyst essence) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ResearchTest {
	/**
	 * Base address of the stub server; tests read its records by appending an endpoint and query
	 * and passing the whole address to AppRun.stub.
	 */
	private static final String API = "http://research.example/api/";
	/**
	 * Set afresh before each test; taps and text reads go through this activity's window.
	 */
	private CStock app;

	/**
	 * Each test starts on a newly launched app showing the analyst essence, which several tests
	 * cast AppRun.current() to straight away.
	 */
	@Before
	public void home() {
		app = AppRun.launch();
	}

	@Test
	public void essenceListsTheStubsReportsAndLoadsTheNextPage() {
		ERBlockAnalystEssence essence = (ERBlockAnalystEssence) AppRun.current();
		assertTrue(texts().contains("赵强 : 周观点：市场风格再平衡")); // a featured report in the header pager
		assertEquals(8, essence.essenceAdapter.getCount()); // page 1: 10 reports, 2 of them featured
		assertEquals("银行板块：息差企稳，估值修复可期", essence.essenceAdapter.getReport(0).getTitle());
		ListView list = list(R.id.grid_listview);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the footer: more
		// Two seconds of looper time let the second page's reply reach the adapter before the
		// count is read.
		AppRun.run(2000);
		// Page 2 adds two reports, taking the adapter from 8 to 10, so the last one sits at index
		// 9.
		assertEquals(10, essence.essenceAdapter.getCount());
		assertEquals("地产政策梳理与展望", essence.essenceAdapter.getReport(9).getTitle());
		assertEquals(0, list.getFooterViewsCount()); // fewer than 10: the last page
	}

	@Test
	public void videoReportShowsItsDetailThePlayerAndRelatedReports() {
		open("六月策略：震荡市中把握结构机会");
		ERBlockAnalystReport report = (ERBlockAnalystReport) AppRun.current();
		assertTrue(texts().containsAll(Arrays.asList("策略", "1评论", "赵强", "视频简介", "相关研报")));
		assertEquals(1, ((ViewGroup) app.findViewById(R.id.layout_player)).getChildCount()); // the LeCloud player
		assertEquals("周观点：市场风格再平衡", report.adapter.getReport(0).getTitle()); // related: the other report of its column
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
	public void featuredArticleShowsItsHtml() {
		ViewPager pager = (ViewPager) app.findViewById(R.id.v2_ui_goodstock_vp_viewPager);
		// top with 1 gives the dots' bottom edge and with 0 the caption's top edge, so the check
		// passes only when the dots end at or above where the caption starts.
		assertTrue(top(app.findViewById(R.id.v2_ui_goodstock_layout_dot), 1) <= top(pager.getChildAt(0).findViewById(R.id.title), 0)); // the page dots stand above the caption
		// The loop matches the page by the report tagged on its image rather than by page
		// position, and clicks only that page's image.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View image = pager.getChildAt(i).findViewById(R.id.v2_adapter_viewpage_image_image);
			if ("周观点：市场风格再平衡".equals(((ReportModel) image.getTag()).getTitle())) {
				image.performClick();
			}
		}
		AppRun.run(2000);
		assertTrue(AppRun.current() instanceof ERBlockAnalystArticle);
		assertTrue(texts().contains("赵强"));
		WebView web = (WebView) app.findViewById(R.id.webview);
		// The shadow keeps the last loadDataWithBaseURL call, so this checks the article body as
		// handed to the WebView.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>周观点：市场风格再平衡</p>"));
	}

	@Test
	public void commentPostedByALoggedInAnalystShowsAmongTheReportsComments() {
		// User 2011 with role 1 is signed in before the report opens, so the comment bar is shown
		// as visible.
		login(2011, 1);
		open("招商银行：零售业务韧性凸显");
		assertEquals(View.VISIBLE, app.findViewById(R.id.et_send_comment).getVisibility());
		comment("好文");
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The report had two comments on the stub, so the posted one makes three.
		assertTrue(texts().contains("3评论"));
		tap(R.id.btn_right);
		assertTrue(AppRun.current() instanceof ERBlockAnalystComment);
		List<String> texts = texts();
		assertTrue(texts.contains("分红率预计维持在三成以上。"));
		assertTrue(texts.contains("好文"));
	}

	@Test
	public void commentIsRefusedWhileLoggedOut() {
		open("招商银行：零售业务韧性凸显");
		assertEquals(View.INVISIBLE, app.findViewById(R.id.et_send_comment).getVisibility());
		comment("好文");
		assertTrue(AppRun.current() instanceof ERBlockLogin);
		// The stub still reports two comments for report 1002, so the refused comment never
		// reached the server.
		assertTrue(AppRun.stub(API + "Comment.GetReportCommentList?reportId=1002&pageIndex=1&pageSize=10").contains("\"TotalCount\": 2"));
	}

	@Test
	public void analystOpensFromARelatedReportAndIsFollowed() {
		login(3002, 0);
		ERBlockAnalystInformation analyst = analystOfRelatedReport("六月策略：震荡市中把握结构机会");
		assertTrue(texts().containsAll(Arrays.asList("赵强", "证券期货", "150", "周观点：市场风格再平衡")));
		tap(R.id.eresearch_tv_has_attentioned);
		assertTrue(analyst.analystInfo.isAttentioned());
		String detail = AppRun.stub(API + "ResearcherDetail.GetResearcherDetail?researcherId=14&userId=3002");
		assertTrue(detail.contains("\"FansNum\": 151") && detail.contains("\"HasAttentioned\": true"));
	}

	@Test
	public void aRefusedFollowClosesTheProgressAndSaysSo() {
		login(3002, 0);
		ERBlockAnalystInformation analyst = analystOfRelatedReport("六月策略：震荡市中把握结构机会");
		analyst.analystId = 99; // an analyst the server does not know: it refuses the follow
		tap(R.id.eresearch_tv_has_attentioned);
		// The follow's progress dialog must be dismissed on the refusal, not left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		assertFalse(analyst.analystInfo.isAttentioned());
	}

	@Test
	public void commentThreadTakesARefusedPageAndAnEmptyReplyAnswer() {
		open("招商银行：零售业务韧性凸显");
		tap(R.id.btn_right);
		ERBlockAnalystComment thread = (ERBlockAnalystComment) AppRun.current();
		ReportCommentListRequest page = new ReportCommentListRequest(app, 1002, 2, 10); // as loadComments sends it
		page.setOnResponseListener(new CommentPageResponseListener(thread, false));
		// Instead of sending, the test sets the raw reply body and calls the success callback
		// itself; a RetCode of -1 is the refused page.
		page.strResult = "{\"RetCode\":\"-1\",\"RetMsg\":\"系统繁忙\"}";
		page.onStringRequestSuccess();
		// The refused second page leaves the first page's two comments in place.
		assertEquals(2, thread.commentAdapter.getCount());
		ReportCommentModel first = thread.comments.get(0);
		ReplyReportComentRequest reply = new ReplyReportComentRequest(app, first.getCommentId(), 3001, "同意"); // as replyToComment sends it
		reply.setOnResponseListener(new CommentSubmitResponseListener(thread, first, "同意"));
		// An empty reply body must end in 回复失败 and add nothing to the thread.
		reply.strResult = "";
		reply.onStringRequestSuccess();
		assertEquals("回复失败", ShadowToast.getTextOfLatestToast());
		assertEquals(2, thread.commentAdapter.getCount());
	}

	@Test
	public void analystsAreSearchedByIndustryAndSorted() {
		tap(R.id.btn_right);
		ERBlockSearch search = (ERBlockSearch) AppRun.current();
		enter("银行");
		assertEquals(2, search.results.size());
		View header = app.findViewById(R.id.btn_influence), column = list(R.id.grid_listview).findViewById(R.id.adapter_eresearch_tv_influence);
		// The two centres may differ by at most two pixels.
		assertEquals(left(header) + header.getWidth() / 2, left(column) + column.getWidth() / 2, 2); // 影响力 stands over the follower counts
		tap(R.id.btn_influence); // the server sorts: most followed first
		assertEquals("张明", search.results.get(0).getResearcher());
		tap(R.id.btn_influence); // the same column again: the list turns round
		assertEquals("陈静", search.results.get(0).getResearcher());
		ListView rows = list(R.id.grid_listview);
		rows.performItemClick(rows.getChildAt(1), 1, 1); // row 0 is the list's header
		AppRun.run(2000);
		// Back from the analyst's page must return to the same search instance and restore the
		// menu bar state it first had.
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.run(2000);
		assertSame(search, AppRun.current());
		assertEquals(View.GONE, app.findViewById(R.id.c_menubar).getVisibility()); // as the search first showed
	}

	@Test
	public void recommendedGroupOpensFromTheGroupSubTab() {
		tap(R.id.btn_right);
		list(R.id.grid_listview).performItemClick(null, 1, 1); // 张明, first by name
		tap(R.id.btn_recommend); // before the analyst's lists arrive
		assertEquals(R.drawable.stock_one_h, shadowOf(app.findViewById(R.id.btn_stock_one).getBackground()).getCreatedFromResId()); // 个股 marked
		assertEquals(0, texts().stream().filter(t -> t.endsWith("大行与股份行搭配，攻守兼备。")).count()); // and its list shows no group
		tap(R.id.btn_stock_some);
		assertEquals(1, texts().stream().filter(t -> t.endsWith("大行与股份行搭配，攻守兼备。")).count()); // the group's note shows once
		((ListView) app.findViewById(R.id.eresearch_lv_recommend)).performItemClick(null, 0, 0);
		AppRun.run(2000);
		assertTrue(AppRun.current() instanceof ERBlockDetailStockGroupInfo);
		assertTrue(texts().containsAll(Arrays.asList("银行稳健组合", "当前总收益(%)")));
	}

	@Test
	public void columnOpensFromARelatedReport() {
		open("银行板块：息差企稳，估值修复可期");
		ListView related = list(R.id.grid_listview_video);
		// The type button of the second related row leads to a column screen; the test expects its
		// 银行 title and four reports.
		related.getAdapter().getView(1, null, related).findViewById(R.id.adapter_eresearch_bt_type).performClick();
		AppRun.run(2000);
		ERBlockAnalystColumn column = (ERBlockAnalystColumn) AppRun.current();
		assertTrue(texts().contains("银行"));
		assertEquals(4, column.columnAdapter.getCount());
	}

	@Test
	public void shareSheetOffersTheTargetsAndTheShareIsDeclined() {
		open("招商银行：零售业务韧性凸显");
		tap(R.id.iv_share);
		// The share sheet is a PopupWindow, found through the application shadow rather than in
		// the activity's views.
		PopupWindow sheet = shadowOf(app.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		assertEquals(Arrays.asList("新浪微博", "微信好友", "朋友圈"), AppRun.texts(sheet.getContentView()));
		sheet.getContentView().findViewById(R.id.tv_share_wx).performClick();
		// The share is declined here, so the sheet must close and 分享失败 show.
		AppRun.run(1000);
		assertFalse(sheet.isShowing());
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void attentionTabListsTheFollowedAnalystsPostsAndComments() {
		login(2012, 1);
		// Records on the stub that user 2012 follows researcher 11 before the tab loads, so the
		// tab has posts to list.
		AppRun.stub(API + "Researcher.PostResearcherAttention?userId=2012&researcherId=11&type=1");
		tap(R.id.title_btn_attention);
		ERBlockAnalystAttention attention = (ERBlockAnalystAttention) AppRun.current();
		assertEquals(4, attention.essenceAdapter.getCount()); // 张明's reports
		assertEquals("银行板块：息差企稳，估值修复可期", attention.essenceAdapter.getAttention(0).getContent());
		tap(R.id.btn_comment);
		assertTrue(texts().contains("分红率预计维持在三成以上。")); // 张明's reply to a reader
	}

	@Test
	public void attentionTabOfAUserWhoFollowsNobodyIsEmpty() {
		// User 3002 follows nobody on the stub, so the tab loads an empty list.
		login(3002, 0);
		tap(R.id.title_btn_attention);
		assertEquals(0, ((ERBlockAnalystAttention) AppRun.current()).essenceAdapter.getCount());
	}

	@Test
	public void optionalTabListsReportsOnTheUsersStocksAndSearchesThem() {
		login(3001, 0);
		tap(R.id.title_btn_optional);
		ERBlockAnalystOptional optional = (ERBlockAnalystOptional) AppRun.current();
		assertEquals(4, optional.optionalAdapter.getCount()); // 招商银行 and 万科A
		enter("万科");
		// Searching 万科 keeps only the two reports on that stock, the 万科A one second.
		assertEquals(2, optional.optionalAdapter.getCount());
		assertEquals("万科A", optional.optionalAdapter.getReport(1).getStockName());
	}

	@Test
	public void essenceTabGoesBackToTheHomeInsteadOfStackingAnother() {
		ERBlockAnalystEssence essence = (ERBlockAnalystEssence) AppRun.current();
		tap(R.id.title_btn_optional);
		tap(R.id.title_btn_essence);
		assertSame(essence, AppRun.current());
	}

	@Test
	public void favouriteFailsWhileTheResearchHostIsUnreachable() throws Exception {
		login(3001, 0);
		open("招商银行：零售业务韧性凸显");
		// The helper's HTTP client is a private field, so reflection fetches it to route its
		// requests through a proxy at local port 1, which the test treats as unreachable.
		Field field = AppGlobal.httpRequestHelper.getClass().getDeclaredField("httpClient");
		field.setAccessible(true);
		DefaultHttpClient client = (DefaultHttpClient) field.get(AppGlobal.httpRequestHelper);
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 1));
		try {
			tap(R.id.iv_collect);
			AppRun.run(3000);
		} finally {
			// The proxy is removed in finally, so a failing tap cannot leave the globally held
			// client pointing at it for later tests.
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
		// Posting the favourite now does not get 已经收藏过了 back, so the failed tap recorded nothing
		// on the stub.
		assertFalse(AppRun.stub(API + "Report.PostUserFavoriteReport?userId=3001&reportId=1002").contains("已经收藏过了"));
	}

	// ---- what a user does

	private List<String> texts() {
		// Reads every text under the decor view, so title-bar texts are included.
		return AppRun.texts(app.getWindow().getDecorView());
	}

	/** Where the view's left edge, or its top (1: its bottom), stands in the window. */
	private static int left(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[0];
	}

	private static int top(View view, int bottom) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// bottom is 0 or 1, so at most one height is added, turning the top edge into the bottom
		// edge.
		return at[1] + bottom * view.getHeight();
	}

	private ListView list(int id) {
		// Looks in whichever screen is current, which may differ from what app's own lookups
		// reach.
		return (ListView) AppRun.current().findViewById(id);
	}

	private void tap(int id) {
		app.findViewById(id).performClick();
		// Two seconds of looper time after each tap let any request it sends come back before the
		// next step.
		AppRun.run(2000);
	}

	/** Types into the search field and presses Enter. */
	private void enter(String text) {
		EditText input = (EditText) app.findViewById(R.id.edit_search);
		input.setText(text);
		shadowOf(app).setCurrentFocus(input);
		// Both a down and an up event are sent, as a full key press on a device would deliver.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppRun.run(2000);
	}

	/** Taps the essence row of the report. */
	private void open(String title) {
		ListView list = list(R.id.grid_listview);
		// Every row is scanned; rows whose item is not a ReportModel are skipped, and a title with
		// no match clicks nothing.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ReportModel && title.equals(((ReportModel) item).getTitle())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		AppRun.run(2000);
	}

	/** Opens the report, then the analyst of its second related report. */
	private ERBlockAnalystInformation analystOfRelatedReport(String title) {
		open(title);
		ListView related = list(R.id.grid_listview_video);
		// Position 1 is the second related row; its analyst button opens that analyst's page.
		related.getAdapter().getView(1, null, related).findViewById(R.id.adapter_eresearch_bt_analyst).performClick();
		AppRun.run(2000);
		return (ERBlockAnalystInformation) AppRun.current();
	}

	/** The comment bar of a report: the popup, the text, send. */
	private void comment(String text) {
		tap(R.id.et_send_comment);
		// The popup opened by the tap is reached through the report screen's commentPopup field.
		View popup = ((ERBlockAnalystReport) AppRun.current()).commentPopup.getContentView();
		((EditText) popup.findViewById(R.id.et_comment)).setText(text);
		popup.findViewById(R.id.tv_commit).performClick();
		AppRun.run(2000);
	}

	private void login(long userId, int role) {
		UserModel user = new UserModel();
		user.userId = userId;
		user.UserRole = role;
		user.NickName = "u" + userId;
		// Only the id, the role and a nickname of u plus the id, such as u2011, are set before the
		// session logs the user in.
		UserSession.getInstance(app).login(user);
	}
}
