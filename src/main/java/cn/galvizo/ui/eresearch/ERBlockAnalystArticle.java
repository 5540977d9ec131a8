/*
 * Shows one report: a title bar with the comment count, a 16:9 cover image, the HTML body in a
 * WebView, a comment box that opens a bottom popup, share and collect buttons, and a list of
 * related reports. Both InitBlock variants run initViews first, which binds views and listeners,
 * places the cover and sets up the list. They then run reloadDetail, which fetches the report only
 * when setReportId has stored a positive id, so the id must be set before the block is
 * initialised. Every network call is asynchronous and hands its result to a listener object
 * constructed with this block.
 */
package cn.galvizo.ui.eresearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.CollectReportRequest;
import cn.galvizo.network.http.ystock.eresearch.GetAboutReportRequest;
import cn.galvizo.network.http.ystock.eresearch.GetDetailReportInfoRequest;
import cn.galvizo.network.http.ystock.eresearch.SendReportCommentRequest;
import cn.galvizo.network.http.ystock.eresearch.UpdateStatRequest;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.tools.DisplayOptions;
import cn.galvizo.ui.CBlock;
import cn.galvizo.user.UserSession;
import cn.galvizo.v2.adapter.ReportAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ERBlockAnalystArticle extends CBlock {
	/**
	 * Related-reports list; initListView binds it, and loadRelatedReports only stamps its update
	 * time when there is no report id.
	 */
	VRefreshListView listView = null;
	private TextView titleBarText;
	private CMenuBar menuBar;
	private TextView titleView;
	private TextView reportTypeView;
	private TextView researcherView;
	private TextView timeView;
	private WebView contentWebView;
	/**
	 * Inline comment field on the page; initViews hides it for users whose type is not 1.
	 */
	EditText commentEdit;
	/**
	 * Related reports handed to the adapter when initListView first creates it.
	 */
	List<ReportModel> reports;
	private TextView commitView;

	private TextView cancelView;
	/**
	 * Input and popup are created anew by each showCommentPopup call; sendComment dismisses the
	 * popup when one exists.
	 */
	EditText commentInput;
	PopupWindow commentPopup;
	TextView commentCountView;
	private ImageView shareButton;
	private ImageView collectButton;
	private RelativeLayout playerLayout;
	LinearLayout popupView;

	ReportAdapter adapter = null;
	/**
	 * page is the next related-reports page to request and pageCount the last one; both start at
	 * 1.
	 */
	int pageCount = 1;
	int page = 1;
	/**
	 * Number of related reports asked for per request.
	 */
	int pageSize = 10;
	/**
	 * Time in milliseconds of the last comment sent; the -1 start lets the first comment pass the
	 * three-second check.
	 */
	private long lastCommentTime = -1;

	/** 已经取好的数据. */
	ReportModel report;

	/**
	 * Report to load; only values above 0 trigger the detail and related-report requests.
	 */
	private long reportId;
	private ImageLoader imageLoader;
	Context context;

	public ERBlockAnalystArticle(Context context) {
		super(context);
		this.context = context;
	}

	public ERBlockAnalystArticle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ERBlockAnalystArticle(Context context, CBlock parentBlock) {
		super(context, parentBlock);
		this.context = context;
	}

	/** 初始化TitleBar */
	@Override
	protected void InitTitleBar() {
		// Binds the right title button as the comment counter and the centre text as the title;
		// while report is still null both keep their layout text.
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.eresearch_title_btnleftright);

			commentCountView = (TextView) m_titBar
					.findViewById(R.id.btn_right);
			titleBarText = (TextView) m_titBar.findViewById(R.id.title_text);
			if (report != null) {
				titleBarText.setText((new StringBuilder(String.valueOf(report
						.getTitle()))).toString());
			}
			if (commentCountView != null) {
				commentCountView
						.setBackgroundResource(R.drawable.comment_bg);
				if (report != null) {
					commentCountView.setText((new StringBuilder(String
							.valueOf(report.getComments()))).append(
							getResources().getString(R.string.comment_num))
							.toString());
				}
				commentCountView
						.setOnClickListener(new ArticleCommentListener(this));
			}
		}
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		initViews();

		// Runs after initViews so the views are bound before any detail response can arrive.
		reloadDetail();
	}

	@Override
	public void InitBlock(boolean bInit) {
		super.InitBlock(bInit);
		initViews();
		reloadDetail();
	}

	/**
	 * Builds a fresh PopupWindow from popup_send_comment on each call and shows it at the bottom
	 * of this block.
	 */
	final void showCommentPopup() {
		View customView = LayoutInflater.from(context).inflate(
				R.layout.popup_send_comment, null);
		bindPopupViews(customView);
		commentPopup = new PopupWindow(customView,
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		commentPopup.setAnimationStyle(R.style.WINDOW_ANIM_BOTTOM);
		// ADJUST_RESIZE lets the window resize for the soft keyboard so the input stays visible
		// above it.
		commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A non-null background together with setOutsideTouchable(true) lets a touch outside the
		// popup dismiss it.
		commentPopup.setBackgroundDrawable(new BitmapDrawable());
		commentPopup.setOutsideTouchable(true);
		// make it focusable to show the keyboard to enable editing the data
		commentPopup.setOnDismissListener(new ArticlePopupDismissListener(this));
		commentPopup.setFocusable(true);
		commentPopup.showAtLocation(this, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Must run on the inflated popup view before the PopupWindow is shown, since the cancel and
	 * commit buttons are wired only here.
	 */
	public void bindPopupViews(View customView) {

		final InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		commentInput = (EditText) customView.findViewById(R.id.et_comment);
		cancelView = (TextView) customView.findViewById(R.id.tv_cancel);
		commitView = (TextView) customView.findViewById(R.id.tv_commit);

		cancelView.setOnClickListener(new ArticleDismissClickListener(this));
		commitView.setOnClickListener(new ArticleCommentSendClickListener(this));
	}

	/**
	 * Requires initViews to have found commentEdit, shareButton and collectButton first; initViews
	 * calls it right after those lookups.
	 */
	public void bindListeners() {

		commentEdit.setOnClickListener(new ArticlePopupCloseClickListener(this));

		shareButton.setOnClickListener(new ArticleShareClickListener(this));

		collectButton.setOnClickListener(new ArticleLoginClickListener(this));

	}

	@SuppressLint("SetJavaScriptEnabled")
	final private void initWebView() {
		contentWebView = (WebView) findViewById(R.id.webview);
		contentWebView.setDrawingCacheEnabled(true);
		// Background colour 0 is fully transparent, so the block's background shows behind the
		// report HTML.
		contentWebView.setBackgroundColor(0);
		WebSettings setting = contentWebView.getSettings();
		setting.setDefaultTextEncodingName("UTF-8");
		setting.setJavaScriptEnabled(true);

		// 不支持缩放
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);

		// 自适应屏幕
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setting.setLoadWithOverviewMode(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		contentWebView.setWebViewClient(new WebViewClient());
	}

	/**
	 * Writes a loaded report into the bound views and does nothing when the argument is null.
	 * Report type 2 selects the first summary label and any other type the second; null content
	 * leaves the WebView unchanged.
	 */
	public void fillReport(ReportModel report) {

		if (report != null) {

			titleBarText.setText((new StringBuilder("" + this.report.getColumn()))
					.toString());
			commentCountView.setText((new StringBuilder(String.valueOf(this.report.getComments()))).append(
					getResources().getString(R.string.comment_num))
					.toString());
			reportTypeView.setText(report.getReportType() == 2 ? "视频简介" : "研报简介");
			titleView.setText(report.getTitle());
			researcherView.setText(report.getResearcher());
			timeView.setText(report.getCreateTime());
			if (report.getContent() != null) {
				// A null base URL makes the WebView render the HTML string directly, decoding it
				// as UTF-8.
				contentWebView.loadDataWithBaseURL(null, report.getContent(),
						"text/html", "utf-8", null);
			}
		}
	}

	/**
	 * Order matters: views are looked up before bindListeners attaches to them, and playerLayout
	 * is found before loadCover adds the cover to it.
	 */
	private void initViews() {
		menuBar = getM_MenuBar();
		if (menuBar != null) {
			menuBar.setVisibility(View.GONE);
		}
		titleView = (TextView) findViewById(R.id.tv_report_title);
		researcherView = (TextView) findViewById(R.id.tv_report_name);
		timeView = (TextView) findViewById(R.id.tv_report_time);

		reportTypeView = (TextView) findViewById(R.id.tv_report_type);

		contentWebView = (WebView) findViewById(R.id.webview);
		initWebView();

		commentEdit = (EditText) findViewById(R.id.et_send_comment);
		// INVISIBLE keeps the field's space in the layout while hiding it from users whose type is
		// not 1.
		if(UserSession.getInstance(context).getUserType() != 1){
			
			commentEdit.setVisibility(View.INVISIBLE);
		}
		shareButton = (ImageView) findViewById(R.id.iv_share);
		collectButton = (ImageView) findViewById(R.id.iv_collect);
		popupView = (LinearLayout) findViewById(R.id.ll_popup_view);
		// Non-focusable, so a tap is delivered to the click listener rather than opening the
		// keyboard in the field.
		commentEdit.setFocusable(false);
		bindListeners();

		playerLayout = (RelativeLayout) findViewById(R.id.layout_player);
		loadCover(report);

		initListView();

	}

	/**
	 * Replaces the contents of playerLayout with one ImageView showing the report picture; a null
	 * model leaves the layout untouched. The height is width*9/16 in integer math, so a
	 * 1080-pixel-wide block gets 9720/16 = 607 pixels.
	 */
	public void loadCover(ReportModel model) {
		if (model != null) {
			ImageView imageView = new ImageView(getContext());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					getWidth() * 9 / 16);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(model.getPicUrl(), imageView,
					DisplayOptions.imageOptions());
			playerLayout.removeAllViews();
			playerLayout.addView(imageView);
		}
	}

	/**
	 * Only a positive reportId starts a request, so with the default 0 nothing loads.
	 */
	public void reloadDetail() {
		if (reportId > 0) {
			requestDetail(reportId);
		}
	}

	/**
	 * Hides the menu bar whenever the block resumes, as initViews does, and always returns true.
	 */
	@Override
	public boolean OnReSume(CBlock lastBlock) {
		if (menuBar != null) {
			menuBar.setVisibility(View.GONE);
		}
		return true;
	}

	@Override
	public void RequestData() {
	}

	/**
	 * Creates the adapter only on the first call, so later InitBlock calls keep the existing one,
	 * while the listeners are reattached each time.
	 */
	protected void initListView() {

		listView = (VRefreshListView) findViewById(R.id.grid_listview_video);
		if (adapter == null) {
			adapter = new ReportAdapter(context, this, true, true, reports);
			listView.setAdapterWithDefaultTime(adapter);
		}
		listView.setOnItemClickListener(new ArticleReportItemClickListener(this));
		listView.setOnLoadMoreListener(new ArticleRefreshListener(this));
		listView.setOnRefreshListener(new ArticleRefreshListener2(this));

		//屏蔽上下拉
		listView.setRefreshEnabled(false);
		// When nothing is loaded yet, the list's refresh state is completed at once, since this
		// method starts no request.
		if (reports == null || reports.isEmpty()) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Requests one page of reports related to reportId, and the response goes to
	 * ArticleResponseListener with the isRefresh flag. A refresh resets to page 1, while a
	 * load-more returns without a request once page exceeds pageCount, for example page 3 with
	 * pageCount 2. page is not advanced here.
	 */
	public void loadRelatedReports(boolean isRefresh) {
		if (reportId <= 0) {

			// With no report id there is nothing to fetch, so only the list's last-updated time is
			// set.
			listView.setLastUpdatedNow();
			return;
		}

		if (isRefresh) {
			page = 1;
		} else {
			// 已经是最后一页了
			if (page > pageCount) {
				return;
			}
		}

		GetAboutReportRequest request = new GetAboutReportRequest(
				this.getContext(), reportId, pageSize, page);
		request.setOnResponseListener(new ArticleResponseListener(this,
				isRefresh));
		request.action();
	}

	public void setReportId(long reportId) {
		this.reportId = reportId;
	}

	/**
	 * Sends a comment on the loaded report. A logged-out user is switched to the login block,
	 * whose back block is this one, and the popup is closed. A call with no report, or one within
	 * 3000 ms of the previous send, is dropped.
	 */
	public void sendComment(String comment) {

		UserSession session = UserSession.getInstance(context);
		if (!session.isLogin()) {

			// 需要登录，
			ERBlockLogin loginBlock = (ERBlockLogin) SwitchBlock(
					R.layout.eresearch_login, R.id.c_block);
			loginBlock.m_blockBack = this;
			AddBlock(loginBlock);
			CMenuBar menuBar = loginBlock.getM_MenuBar();
			if (menuBar != null) {
				menuBar.setVisibility(View.GONE);
			}
			if (commentPopup != null) {
				commentPopup.dismiss();
			}
			return;
		}
		if (report == null) {
			return;
		}
		// 三秒只能评论一次
		if (System.currentTimeMillis() - lastCommentTime < 3000) {
			Toast.makeText(context, "请在三秒后再去评论", 200).show();
			return;
		}
		// The timestamp is taken before the request, so even a failed send blocks another for
		// three seconds. Example: a send at t=10000 followed by a retry at t=12500 gives 2500 <
		// 3000, so the retry shows the toast.
		lastCommentTime = System.currentTimeMillis();
		SendReportCommentRequest sendCommentRequest = new SendReportCommentRequest(
				context, report.getId(), UserSession.getInstance(context).getUserId(), comment);
		sendCommentRequest.setOnResponseListener(new ArticlePublishListener(
				this));
		sendCommentRequest.action();

	}

	/**
	 * Fetches the full report for the given id; ArticleLoadListener receives the result.
	 */
	public void requestDetail(long reportId) {
		GetDetailReportInfoRequest request = new GetDetailReportInfoRequest(
				context, reportId);

		request.setOnResponseListener(new ArticleLoadListener(this));
		request.action();
	}

	/**
	 * Collects the report with the given id; the outcome goes to ArticleFavoriteResponseListener.
	 */
	public void collectReport(long id) {
		CollectReportRequest collectRequest = new CollectReportRequest(context,
				id);
		collectRequest
				.setOnResponseListener(new ArticleFavoriteResponseListener(this));
		collectRequest.action();
	}

	/**
	 * Reports a statistic of the given type for the loaded report. report must be non-null, and no
	 * response listener is set, so the result is not handled.
	 */
	public void updateStat(int type) {
		UpdateStatRequest request = new UpdateStatRequest(context,
				report.getId(), type, 1);
		request.action();
	}

}
