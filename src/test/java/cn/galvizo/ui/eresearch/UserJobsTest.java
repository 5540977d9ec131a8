/*
 * Robolectric tests of a signed-in user's own pages: each launches the app, opens the passport
 * login page from the home frame and signs a named member in by calling the page's PassportRet
 * bridge with the string the stub's login page holds for that name. From the resulting user home
 * the tests walk to follows, fans, favourites, comments, publishing, recommendations, stock
 * groups, the profile, the avatar and logout, clicking views and running the looper for a second
 * so replies land. Results are checked on screen fields and adapters, on toasts, on the session
 * and on what the stub server now records. The tests rely on the stub's member data, such as 张明
 * being user 2011 and researcher 11.
 */
package cn.galvizo.ui.eresearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galvizo.AppContext;
import cn.galvizo.AppRun;
import cn.galvizo.ctrl.YmLoginView;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.search.service.StockBKUpdateService;
import cn.galvizo.user.UserSession;
import cn.galvizo.widget.CircleDrawable;
import cn.galvizo.widget.CustomAutoCompleteTextView;

/** The user's own pages, each from the home frame, signed in through the passport page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
	/**
	 * Base address of the stub server; records are read by appending an endpoint and query and
	 * passing the address to AppRun.stub.
	 */
	static final String API = "http://research.example/api/";

	static UserSession session() {
		// The session of the running application, which the screens update as the user signs in,
		// switches pushes or logs out.
		return UserSession.getInstance(RuntimeEnvironment.getApplication());
	}

	/** What the stub's passport page hands the bridge when the member of that name signs in. */
	static String member(String name) throws Exception {
		// The pattern finds, in the stub's login page, a PassportRet call whose first argument is
		// a double-quoted literal (escaped characters allowed) and whose second is empty, inside
		// an element whose text is the given name; group 1 is that literal with its quotes.
		Matcher m = Pattern.compile("PassportRet\\((\"(?:[^\"\\\\]|\\\\.)*\"), \"\"\\)'>" + name + "<").matcher(AppRun.stub("http://passport.example/Mobile/Login"));
		// Fails the test when the stub's page has no link for that name.
		assertTrue(m.find());
		// Wrapping the quoted literal in brackets and reading it as a one-item JSON array undoes
		// its escapes, giving the exact string the page would pass.
		return new JSONArray("[" + m.group(1) + "]").getString(0);
	}

	/** Home frame, "我的", then the passport page signs the member in through ObjectMobile.PassportRet. */
	static ERBlockUserMain signIn(String name) throws Exception {
		AppRun.launch();
		click(AppRun.current().getRootView(), R.id.btn_left);
		YmLoginView page = (YmLoginView) AppRun.current().findViewById(R.id.cn_galvizo_ctrl_YmLoginView);
		// The passport page must have loaded with this fixed query before its bridge is used.
		assertEquals("https://passport.example/Mobile/Login?appUrl=&FromApp=10055", shadowOf(page).getLastLoadedUrl());
		// Calls the bridge method directly with the member's string and an empty second argument,
		// as the stub's links do.
		page.PassportRet(member(name), "");
		AppRun.run(1000);
		return (ERBlockUserMain) AppRun.current();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		AppRun.run(1000);
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.run(1000);
	}

	@Test
	public void signInShowsTheAnalystsHome() throws Exception {
		ERBlockUserMain home = signIn("张明");
		assertEquals(2011, session().getUserId());
		assertEquals(11, session().getResearcherId());
		assertEquals("银行业首席分析师，关注息差与资产质量。", home.noteView.getText().toString());
		assertEquals("银行", home.tagView.getText().toString());
		assertTrue(AppRun.texts(home.getRootView()).contains("退出登录")); // the title bar the login page hid is back
		// users.jsonl: 张明 follows 李华; 李华 (an analyst) and 股民小王 follow 张明
		assertEquals("1", home.attentionView.getText().toString());
		assertEquals("1", home.analystFansView.getText().toString());
		assertEquals("1", home.generalFansView.getText().toString());
	}

	@Test
	public void anUnknownTicketSignsNobodyIn() throws Exception {
		AppRun.launch();
		click(AppRun.current().getRootView(), R.id.btn_left);
		((YmLoginView) AppRun.current().findViewById(R.id.cn_galvizo_ctrl_YmLoginView)).PassportRet("{\"Ticket\": \"tk-none\"}", "");
		AppRun.run(1000);
		// An unknown ticket leaves the login page up and the session signed out.
		assertTrue(AppRun.current() instanceof ERBlockLogin);
		assertFalse(session().isLoggedIn());
	}

	@Test
	public void anInvestorTurnsTheAnalystPushOff() throws Exception {
		ERBlockUserMain home = signIn("股民小王");
		assertEquals(View.VISIBLE, home.generalFansView.getRootView().findViewById(R.id.eresearch_ll_general_area).getVisibility());
		assertNotNull(home.getAvatarView().getDrawable()); // the header shows an image where no avatar loads
		home.analystPushView.performClick();
		AppRun.run(1000);
		assertFalse(session().isAnalystPushEnabled());
		assertTrue(session().isNewsPushEnabled());
		// The stub now records CanResearcherNotify as false for user 3001.
		assertTrue(AppRun.stub(API + "SystemSettings.GetResearcherSettings?userId=3001").contains("\"CanResearcherNotify\": false"));
	}

	@Test
	public void theAnalystsSettingsTurnTheNewsPushOff() throws Exception {
		signIn("张明");
		click(AppRun.current().getRootView(), R.id.btn_right);
		ERBlockAnalystSettting settings = (ERBlockAnalystSettting) AppRun.current();
		settings.newsPushText.performClick();
		AppRun.run(1000);
		assertFalse(session().isNewsPushEnabled());
		assertTrue(session().isAnalystPushEnabled());
		String pushes = AppRun.stub(API + "SystemSettings.GetResearcherSettings?userId=2011");
		// The settings text is the failure message, so a failing check shows what the stub holds.
		assertTrue(pushes, pushes.contains("\"CanReportNotify\": false") && pushes.contains("\"CanResearcherNotify\": true"));
		// the news switch took the new state, the analyst switch kept its own
		assertEquals(R.drawable.user_switch_g, shadowOf(settings.newsPushText.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.user_switch_h, shadowOf(settings.statusPushText.getBackground()).getCreatedFromResId());
	}

	@Test
	public void theFollowedAnalystsLoadAndOneIsUnfollowed() throws Exception {
		click(signIn("张明"), R.id.ll_attention);
		ERBlockAttentionList list = (ERBlockAttentionList) AppRun.current();
		assertEquals(1, list.adapter.getCount());
		assertEquals("李华", list.analysts.get(0).getResearcher());
		TextView name = (TextView) list.listView.findViewById(R.id.tv_fans_name);
		assertEquals("李华", name.getText().toString());
		assertTrue(name.isShown() && name.getWidth() > 0); // the row's name column has room beside its buttons
		list.adapter.getView(0, null, list.listView).findViewById(R.id.btn_cancel_attention).performClick();
		AppRun.run(1000);
		assertEquals(0, list.adapter.getCount());
		// An empty Message list means 张明 now follows nobody on the stub.
		assertTrue(AppRun.stub(API + "ResearcherFocusOn.GetResearcherFocusOn?userId=2011").contains("\"Message\":[]"));
	}

	@Test
	public void twoFollowedAnalystsUnfollowedQuicklyBothLeaveTheList() throws Exception {
		ERBlockUserMain home = signIn("张明");
		// A second follow, of researcher 13, is recorded first so the list holds two analysts.
		AppRun.stub(API + "Researcher.PostResearcherAttention?userId=2011&researcherId=13&type=1");
		click(home, R.id.ll_attention);
		ERBlockAttentionList list = (ERBlockAttentionList) AppRun.current();
		assertEquals(2, list.adapter.getCount());
		list.adapter.getView(0, null, list.listView).findViewById(R.id.btn_cancel_attention).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppRun.sleep(1000); // the first reply waits in the main queue while the second row is tapped
		// The second row is tapped at its original position while the first removal is still
		// pending; the final count shows both unfollows took effect.
		list.adapter.getView(1, null, list.listView).findViewById(R.id.btn_cancel_attention).performClick();
		AppRun.run(1000);
		assertEquals(0, list.adapter.getCount());
	}

	@Test
	public void theFansLoadOneIsNoLongerFollowedBackAndOneIsRemoved() throws Exception {
		click(signIn("张明"), R.id.eresearch_ll_fans_area);
		ERBlockFansList fans = (ERBlockFansList) AppRun.current();
		assertEquals(2, fans.fansAdapter.getCount());
		assertEquals("李华", fans.fansList.get(0).getResearcher());
		assertEquals("股民小王", fans.fansList.get(1).getResearcher());
		// 李华 and 张明 follow each other before the tap.
		assertTrue(fans.fansList.get(0).isHasAttentionedEachOther());
		fans.fansAdapter.getView(0, null, fans.fansListView).findViewById(R.id.iv_attention_btn).performClick();
		AppRun.run(1000);
		assertFalse(fans.fansList.get(0).isHasAttentionedEachOther());
		// An empty Message list means 张明 no longer follows 李华.
		assertTrue(AppRun.stub(API + "ResearcherFocusOn.GetResearcherFocusOn?userId=2011").contains("\"Message\":[]"));
		fans.fansAdapter.getView(1, null, fans.fansListView).findViewById(R.id.iv_remove_fans).performClick();
		AppRun.run(1000);
		assertEquals(1, fans.fansAdapter.getCount());
		// Removing 股民小王 as a fan also drops the name from the stub's fans list.
		assertFalse(AppRun.stub(API + "ResearcherFans.GetResearcherFans?userId=2011").contains("股民小王"));
	}

	@Test
	public void aFavouriteIsRemoved() throws Exception {
		ERBlockUserMain home = signIn("张明");
		// Report 1002 is made a favourite on the stub first, so the list has one entry.
		AppRun.stub(API + "Report.PostUserFavoriteReport?userId=2011&reportId=1002");
		click(home, R.id.ll_collect);
		ERBlockCollectList list = (ERBlockCollectList) AppRun.current();
		assertEquals(1, list.adapter.getCount());
		assertEquals("招商银行：零售业务韧性凸显", list.adapter.getFavorite(0).getTitle());
		// The long-click listener is called directly with position 1; confirm then accepts the
		// delete dialog.
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 1);
		confirm();
		assertEquals(0, list.adapter.getCount());
		assertTrue(AppRun.stub(API + "Report.GetUserFavoriteReport?userId=2011").contains("\"TotalCount\": 0"));
	}

	@Test
	public void myCommentIsDeleted() throws Exception {
		ERBlockUserMain home = signIn("张明");
		AppRun.stub(API + "Comment.PostReportComment?reportId=1003&comment=ok&userId=2011"); // replies to no one, so it comes first
		click(home, R.id.eresearch_tv_my_comment);
		ERBlockMyComment comments = (ERBlockMyComment) AppRun.current();
		assertEquals(2, comments.commentAdapter.getCount());
		// The newest comment replies to no one, so its reply area is hidden.
		assertEquals(View.GONE, comments.commentAdapter.getView(0, null, comments.commentListView).findViewById(R.id.ll_reply).getVisibility());
		assertEquals("分红率预计维持在三成以上。", comments.commentAdapter.getComment(1).getComment());
		// Deletes the second comment, the reply, through its row's delete button and the dialog.
		comments.commentAdapter.getView(1, null, comments.commentListView).findViewById(R.id.adapter_eresearch_bt_delete).performClick();
		confirm();
		assertEquals(1, comments.commentAdapter.getCount());
		assertFalse(AppRun.stub(API + "Comment.GetMyCommentList?userId=2011").contains("分红率"));
	}

	@Test
	public void aViewIsPublished() throws Exception {
		click(signIn("张明"), R.id.eresearch_tv_my_release);
		ERBlockMyPublish publish = (ERBlockMyPublish) AppRun.current();
		int before = publish.publishAdapter.getCount();
		// The stub must already hold published items for the count to grow from.
		assertTrue(before > 0);
		publish.contentInput.setText("银行股分红行情可期");
		publish.commitText.performClick();
		AppRun.run(1000);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, publish.publishAdapter.getCount());
		assertEquals("银行股分红行情可期", publish.publishAdapter.getReport(0).getTitle());
		// A successful publish clears the input.
		assertEquals("", publish.contentInput.getText().toString());
	}

	/**
	 * Signs 张明 in, opens my recommendations and selects the given sub-tab.
	 */
	static ERBlockMyRecommend myRecommendations(int tab) throws Exception {
		click(signIn("张明"), R.id.eresearch_tv_my_recommend);
		click(AppRun.current(), tab);
		return (ERBlockMyRecommend) AppRun.current();
	}

	@Test
	public void aRecommendationIsAddedAndDeleted() throws Exception {
		ERBlockMyRecommend mine = myRecommendations(R.id.btn_stock_one);
		assertEquals(1, mine.recommendAdapter.getCount());
		mine.addButton.performClick();
		CustomAutoCompleteTextView stock = (CustomAutoCompleteTextView) mine.findViewById(R.id.cet_stock_name);
		Intent started; // the stock list that the start's daily update fills, run as Android would
		// Started services are drained one by one; only the stock update service is created, and
		// the other intents are dropped.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			if (started.getComponent().getClassName().equals(StockBKUpdateService.class.getName()))
				Robolectric.buildService(StockBKUpdateService.class, started).create();
		AppRun.run(1000);
		stock.setText("银行");
		// The suggestions for 银行 show in the latest popup, whose content is the list.
		ListView suggestions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 1; i < suggestions.getCount(); i++) // 工商银行 is not the first suggestion
			if (((CGoodsName) suggestions.getItemAtPosition(i)).m_strName.equals("工商银行"))
				suggestions.performItemClick(null, i, i);
		((EditText) mine.findViewById(R.id.et_group_target_price)).setText("6.5");
		((EditText) mine.findViewById(R.id.et_stock_intro)).setText("高股息");
		click(mine, R.id.tv_commit);
		assertEquals(2, mine.recommendAdapter.getCount());
		assertEquals("工商银行", mine.recommendAdapter.getStock(1).getName());
		// The buy price is compared as a float within 0.001.
		assertEquals(5.48f, mine.recommendAdapter.getStock(1).getBuyPrice(), 0.001f);
		mine.recommendAdapter.getView(1, null, mine.recommendList).findViewById(R.id.tv_delete).performClick();
		confirm();
		assertEquals(1, mine.recommendAdapter.getCount());
		assertFalse(AppRun.stub(API + "Recommend.GetRecommendStock?researcherId=11").contains("工商银行"));
	}

	@Test
	public void aGroupIsRecommended() throws Exception {
		ERBlockMyRecommend mine = myRecommendations(R.id.btn_stock_some);
		assertEquals(1, mine.recommendAdapter.getCount());
		assertFalse(mine.recommendList.findViewById(R.id.tv_industry_name).isShown()); // no empty bar above the group's stocks
		assertEquals(R.drawable.btn_add_group, shadowOf(mine.addButton.getBackground()).getCreatedFromResId()); // 添加组合
		mine.addButton.performClick();
		((EditText) mine.findViewById(R.id.et_group_name)).setText("大行红利组合");
		((EditText) mine.findViewById(R.id.et_group_target_price)).setText("12");
		((EditText) mine.findViewById(R.id.et_stock_intro)).setText("高股息大行");
		mine.searchStockName.setText("工商银行");
		// The stock is chosen by setting both the text and the current CGoodsName, without going
		// through the suggestion popup.
		mine.searchStockName.setCurrentStock(new CGoodsName(601398, "工商银行"));
		mine.stockRateEdit.setText("60");
		click(mine, R.id.btn_add_stock);
		// The added stock goes into the group's draft list before the group is committed.
		assertEquals(1, mine.stockAdapter.getCount());
		click(mine, R.id.tv_commit);
		assertEquals(2, mine.recommendAdapter.getCount());
		assertEquals("大行红利组合", mine.recommendAdapter.getStock(1).getName());
		assertEquals("工商银行", mine.recommendAdapter.getStock(1).getLstRecommendDetail().get(0).getStockName());
	}

	static ERBlockDetailStockGroupInfo group() throws Exception {
		ERBlockMyRecommend mine = myRecommendations(R.id.btn_stock_some);
		// Position 0 opens the recommended group; the tests that use it read its stub record as
		// recommendId 3.
		mine.recommendList.performItemClick(null, 0, 0);
		AppRun.run(1000);
		return (ERBlockDetailStockGroupInfo) AppRun.current();
	}

	@Test
	public void aGroupStockIsAddedAndDeleted() throws Exception {
		ERBlockDetailStockGroupInfo group = group();
		assertEquals(2, group.detailAdapter.getCount());
		click(group, R.id.tv_add_stock);
		group.stockNameInput.setText("浦发银行");
		group.stockNameInput.setCurrentStock(new CGoodsName(600000, "浦发银行"));
		// A rate of only a dot is not a number, so the add is refused with a toast.
		group.stockRateInput.setText(".");
		click(group, R.id.btn_add_stock);
		assertEquals("股票比例格式不正确", ShadowToast.getTextOfLatestToast());
		group.stockRateInput.setText("10");
		click(group, R.id.btn_add_stock);
		assertEquals(3, group.detailAdapter.getCount());
		// The stock count field follows the list: two stocks plus 浦发银行 gives 3.
		assertEquals("3", group.stockNumsText.getText().toString());
		assertTrue(AppRun.stub(API + "Recommend.GetRecommendGroupDetail?recommendId=3").contains("浦发银行"));
		ListView stocks = (ListView) group.findViewById(R.id.expandable_listview);
		stocks.getOnItemLongClickListener().onItemLongClick(stocks, null, 0, 0); // 浦发银行, just added
		confirm();
		assertEquals(2, group.detailAdapter.getCount());
		assertTrue(stocks.getChildAt(0).findViewById(R.id.tv_industry_name).isShown()); // 银行 heads the list again
		assertFalse(AppRun.stub(API + "Recommend.GetRecommendGroupDetail?recommendId=3").contains("浦发银行"));
	}

	@Test
	public void aGroupStocksProportionIsChanged() throws Exception {
		ERBlockDetailStockGroupInfo group = group();
		group.showProportionDialog(null, group.detailAdapter.getStock(0)); // the rate of 招商银行, as its row's tap does
		group.editInput.setText("40");
		confirm();
		String detail = AppRun.stub(API + "Recommend.GetRecommendGroupDetail?recommendId=3");
		assertTrue(detail, detail.contains("\"StockCode\": \"600036\", \"StockName\": \"招商银行\", \"Proportion\": 40"));
	}

	@Test
	public void aGroupIsFavourited() throws Exception {
		ERBlockDetailStockGroupInfo group = group();
		assertEquals("收藏", ((TextView) group.getRootView().findViewById(R.id.btn_right)).getText().toString());
		click(group.getRootView(), R.id.btn_right);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyOrUnchangedTargetPriceIsRefused() throws Exception {
		ERBlockDetailStockGroupInfo group = group();
		group.targetPriceText.performClick();
		// Confirming with the input left empty is refused.
		confirm();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		group.targetPriceText.performClick();
		// 15 equals the current target of 15.0, so the change is refused as unchanged and the text
		// stays 15.0.
		group.editInput.setText("15");
		confirm();
		assertEquals("请确保修改之后再提交", ShadowToast.getTextOfLatestToast());
		assertEquals("15.0", group.targetPriceText.getText().toString());
	}

	@Test
	public void theProfileIsEdited() throws Exception {
		ERBlockUserMain home = signIn("张明");
		click(home, R.id.eresearch_tv_edit);
		home.industryAdapter.getCheckedStates()[home.industryNames.length - 2] = true; // 轻工产品, besides 银行
		home.introEdit.setText("关注银行与消费");
		home.updatePopup.getContentView().findViewById(R.id.tv_commit).performClick();
		AppRun.run(1000);
		assertEquals("个人简介 :关注银行与消费", home.noteView.getText().toString());
		String profile = AppRun.stub(API + "UserHomePage.GetUserHomeDetail?userId=2011");
		// The stub holds the chosen industries joined by four spaces.
		assertTrue(profile, profile.contains("\"note\": \"个人简介 :关注银行与消费\"") && profile.contains("\"IndustryName\": \"银行    轻工产品\""));
		click(home, R.id.ll_attention);
		AppContext.instance.goBack(); // back home, which loads the profile again
		AppRun.run(1000);
		click(home, R.id.eresearch_tv_edit);
		// After the profile has loaded again, the same intro counts as no change and is refused
		// before any request.
		home.introEdit.setText("关注银行与消费");
		home.updatePopup.getContentView().findViewById(R.id.tv_commit).performClick();
		assertEquals("请确认修改前后信息不一致", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAvatarIsChanged() throws Exception {
		ERBlockUserMain home = signIn("张明");
		home.getAvatarView().performClick();
		CStock app = (CStock) home.getContext();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(app).getNextStartedActivityForResult().intent;
		// The gallery pick returns an image address, after which the screen starts a crop for it.
		shadowOf(app).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(app).getNextStartedActivityForResult().intent;
		// The crop returns a 300 by 300 bitmap in the data extra, which the screen then uploads.
		shadowOf(app).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		AppRun.run(2000);
		// The session takes the avatar address the stub returns for the upload.
		assertEquals("http://research.example/avatar/2011-1.jpg", session().getAvatarUrl());
		assertTrue(AppRun.stub(API + "UserHomePage.GetUserHomeDetail?userId=2011").contains("\"avatorUrl\": \"http://research.example/avatar/2011-1.jpg\""));
		// back on home the header loads the new avatar from its address, not the placeholder of a failed load
		click(home, R.id.ll_attention);
		AppContext.instance.goBack();
		AppRun.run(2000);
		assertTrue(home.getAvatarView().getDrawable() instanceof CircleDrawable);
	}

	@Test
	public void logoutLeavesTheUsersHome() throws Exception {
		ERBlockUserMain home = signIn("张明");
		click(home.getRootView(), R.id.btn_left);
		// The left title button asks to log out and confirm accepts; the user lands back on the
		// analyst essence.
		confirm();
		assertFalse(session().isLoggedIn());
		assertTrue(AppRun.current() instanceof ERBlockAnalystEssence);
	}
}
