/*
 * Shows one research report: its text, its media (a picture or a video player) and a list of
 * related reports, with commenting, favoriting and stat reporting. The caller sets a report id
 * with setReportId before InitBlock; InitBlock finds and wires the views, then loadReport either
 * asks the server for the detail or renders a report model that is already held. Related reports
 * come in pages through loadAboutReports, and comments go through a bottom popup that checks login
 * and throttles sends. Each server request gets a listener object built with this block, and the
 * shared fields (report, reports, pageIndex, pageCount) are package-private, within reach of those
 * classes.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.user.UserSession;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.CollectReportRequest;
import cn.galvizo.network.http.ystock.eresearch.GetAboutReportRequest;
import cn.galvizo.network.http.ystock.eresearch.GetDetailReportInfoRequest;
import cn.galvizo.network.http.ystock.eresearch.SendReportCommentRequest;
import cn.galvizo.network.http.ystock.eresearch.UpdateStatRequest;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.tools.DensityUtil;
import cn.galvizo.tools.DisplayOptions;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.ReportAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lecloud.skin.vod.VODPlayCenter;
import com.letvcloud.sdk.play.util.LogUtils;

import java.util.List;

public class ERBlockAnalystReport extends CBlock {

	/**
	 * Related-reports list; initListView turns pull-to-refresh off, so new pages come through the
	 * load-more listener.
	 */
	VRefreshListView listView = null;
	ReportAdapter adapter = null;
	/**
	 * A non-refresh load of related reports is skipped once pageIndex has passed pageCount. A
	 * refresh resets pageIndex to 1.
	 */
	int pageCount = 1;
	/**
	 * Page number sent with the next related-reports request; pageSize caps each page at 10 items.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	TextView rightButton;

	/**
	 * List handed to the ReportAdapter when it is first built; initListView only checks it for
	 * emptiness.
	 */
	List<ReportModel> reports;
	/**
	 * Report being shown; when it is already set, loadReport renders it without a network request,
	 * and InitTitleBar reads its title and comment count.
	 */
	ReportModel report;
	
	private CMenuBar menuBar;
	private ImageLoader imageLoader;
	Context context;
	private TextView titleBarText;
	EditText commentEdit;
	private TextView commitButton, cancelButton;
	LinearLayout popupLayout;
	RelativeLayout playerLayout;
	private TextView titleText;
	private TextView researcherText;
	private TextView timeText;
	private TextView introText;
	private ImageView shareImage;
	private ImageView collectImage;
	private LinearLayout topVideoLayout;
	private VODPlayCenter videoPlayer;
	/**
	 * Zero or below means no report was given, and both loadReport and loadAboutReports then do
	 * nothing.
	 */
	private long reportId;
	private int screenHeight;
	private int screenWidth;
	private TextView reportTypeText;
	EditText sendCommentEdit;
	PopupWindow commentPopup;
	/**
	 * Starts at -1 so the first comment always passes the three-second check: now minus -1 is far
	 * above 3000.
	 */
	private long lastCommentTime = -1;

	public ERBlockAnalystReport(Context context) {
		super(context);
		this.context = context;
	}

	public ERBlockAnalystReport(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ERBlockAnalystReport(Context context, CBlock parent) {
		super(context, parent);
		this.context = context;
	}

	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.eresearch_title_btnleftright);
			rightButton = (TextView) m_titBar
					.findViewById(R.id.btn_right);
			titleBarText = (TextView) m_titBar
					.findViewById(R.id.title_text);
			if (report != null) {
				titleBarText.setText(report.getTitle()+"");
			}
			if (rightButton != null) {
				rightButton.setBackgroundResource(R.drawable.comment_bg);
				if (report != null) {
					rightButton.setText(report.getComments()
							+ getResources().getString(R.string.comment_num));
				}
				rightButton.setOnClickListener(new ReportCommentClickListener(
						this));
			}
		}
	}

	/**
	 * Requests the orientation opposite to the current display, acting as a toggle: 1080x1920 asks
	 * for landscape, 1920x1080 for portrait, and a square display changes nothing.
	 */
	public void adjustOrientation() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);

		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;

		if (screenHeight > screenWidth) {
			// 竖屏
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (screenWidth > screenHeight) {
			// 横屏
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void InitBlock() {
		// Views must be found before loadReport, because showReport and showMedia write into them.
		super.InitBlock();
		initViews();
		loadReport();
	}

	@Override
	public void InitBlock(boolean isInitDate) {
		super.InitBlock(isInitDate);
		initViews();
		loadReport();
	}

	@Override
	public void RequestData() {
	}

	/**
	 * Builds a new popup on every call and replaces commentPopup. The background drawable lets
	 * outside touches close it, focusability lets its EditText take the keyboard, and
	 * ADJUST_RESIZE keeps it above the keyboard.
	 */
	final void showCommentPopup() {
		final View pView = LayoutInflater.from(context).inflate(
				R.layout.popup_send_comment, null);
		bindCommentViews(pView);
		commentPopup = new PopupWindow(pView,
				 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		commentPopup.setAnimationStyle(R.style.WINDOW_ANIM_BOTTOM);
		commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentPopup.setBackgroundDrawable(new BitmapDrawable());
		commentPopup.setOutsideTouchable(true);
		commentPopup
				.setOnDismissListener(new ReportPopupDismissListener(this));
		// 设置指针焦点
		commentPopup.setFocusable(true);
		commentPopup.showAtLocation(ERBlockAnalystReport.this, Gravity.BOTTOM, 0, 0);
	}

	
	/**
	 * Binds the views inside the freshly inflated popup; the cancel and commit handlers both
	 * receive this block.
	 */
	public void bindCommentViews(View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		commentEdit = (EditText) view.findViewById(R.id.et_comment);
		cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
		commitButton = (TextView) view.findViewById(R.id.tv_commit);
		cancelButton.setOnClickListener(new ReportPopupCloseClickListener(this));
		commitButton.setOnClickListener(new ReportPublishClickListener(this));
	}
	
	/**
	 * Needs initViews to have found these views first, or the calls fail on null.
	 */
	public void bindListeners() {
		sendCommentEdit.setOnClickListener(new ReportHidePopupClickListener(this));
		shareImage.setOnClickListener(new ReportShareClickListener(this));
		collectImage.setOnClickListener(new ReportFavoriteClickListener(this));
	}
	/**
	 * The title bar and comment button read the report field, while the other views read the
	 * argument. Type 2 gets the video-intro label and any other type the report-intro label. When
	 * content is null, the intro text keeps its old value.
	 */
	public void showReport(ReportModel report) {
		if (report != null) {
			titleBarText.setText(this.report.getColumn()+"");
			rightButton.setText(this.report.getComments()
					+ getResources().getString(R.string.comment_num));
			reportTypeText
					.setText(report.getReportType() == 2 ? "视频简介" : "研报简介");
			titleText.setText(report.getTitle());
			researcherText.setText(report.getResearcher());
			timeText.setText(report.getCreateTime());

			if (report.getContent() != null) {
				// Content is trimmed and parsed as HTML, so tags become styled text.
				introText.setText(Html.fromHtml(report.getContent().trim()));
			}
		}
	}

	/**
	 * Each lookup is guarded by a null check, so a repeated InitBlock reuses the views it already
	 * found.
	 */
	private void initViews() {
		menuBar = getM_MenuBar();
		if (menuBar != null) {
			menuBar.setVisibility(View.GONE);
		}
		if (topVideoLayout == null) {
			topVideoLayout = (LinearLayout) findViewById(R.id.ll_top_video_view);
		}
		if (titleText == null) {
			titleText = (TextView) findViewById(R.id.tv_report_title);
		}
		if (researcherText == null) {
			researcherText = (TextView) findViewById(R.id.tv_report_name);
		}
		if (timeText == null) {
			timeText = (TextView) findViewById(R.id.tv_report_time);
		}
		if (reportTypeText == null) {
			reportTypeText = (TextView) findViewById(R.id.tv_report_type);
		}

		if (introText == null) {
			introText = (TextView) findViewById(R.id.tv_report_intro);
		}
		if (sendCommentEdit == null) {
			sendCommentEdit = (EditText) findViewById(R.id.et_send_comment);
		}
		// INVISIBLE keeps the input's space in the layout; any login mode other than 1 hides it.
		if (UserSession.getInstance(context).getLoginMode() != 1) {
			sendCommentEdit.setVisibility(View.INVISIBLE);
		}
		if (shareImage == null) {
			shareImage = (ImageView) findViewById(R.id.iv_share);
		}
		if (collectImage == null) {
			collectImage = (ImageView) findViewById(R.id.iv_collect);
		}

		if (popupLayout == null) {
			popupLayout = (LinearLayout) findViewById(R.id.ll_popup_view);
		}

		// Not focusable, so a tap fires the click listener instead of opening the keyboard on this
		// field.
		sendCommentEdit.setFocusable(false);
		bindListeners();
		//layout
		if(playerLayout == null){
			playerLayout= (RelativeLayout)findViewById(R.id.layout_player);
		}

		initListView();
	}

	
	/**
	 * Type 1 shows a 180dp-high picture loaded from the report's pic URL. Type 2 replaces any
	 * existing player with a new one, so only one is ever alive. Other types and a null report
	 * leave the media area unchanged.
	 */
	public void showMedia(ReportModel report){
		if (report != null) {
			if (report.getReportType() == 1) {
				playerLayout.removeAllViews();
				ImageView image = new ImageView(getContext());
				image.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 180.0F)));
				image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(report.getPicUrl(), image,
						DisplayOptions.imageOptions());
				playerLayout.removeAllViews();
				playerLayout.addView(image);
			} else if(report.getReportType() == 2){
				if(videoPlayer != null){
					videoPlayer.stopVideo();
					videoPlayer.destroyVideo();
					videoPlayer=null;
				}
				playerLayout.removeAllViews();
				videoPlayer = new VODPlayCenter(getContext(), true);
				playerLayout.addView(videoPlayer.getPlayerView());
				// Posted so the sizing runs after the new player view has been laid out.
				playerLayout.post(new ReportPlayerSizeRunnable(this));
				// Both null and "" make TextUtils.isEmpty true; releaseVideo then takes out the
				// player view that was just added.
				if(report.getVU() == null || TextUtils.isEmpty(report.getVU())){
					Toast.makeText(context, "该视频缺少参数  ,暂时无法播放", 200).show();
					releaseVideo();
				} else {
					videoPlayer.playVideo("YOUR_LECLOUD_UU", report.getVU(), "YOUR_LECLOUD_SECRET_KEY", "", report.getTitle());
				}
			}
		}
	}
	
	/**
	 * Full screen hides the title bar, title, author row, bottom input bar and scroll view, and
	 * stretches the video container and player to fill the parent. Leaving it restores them, wraps
	 * the container, and resizes the player after layout through a posted runnable.
	 */
	public void toggleFullScreen(boolean isFullScreen) {
		if (isFullScreen) {
			m_titBar.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			findViewById(R.id.ll_author_info).setVisibility(View.GONE);
			findViewById(R.id.ll_popup_view).setVisibility(View.GONE);
			findViewById(R.id.scrollView).setVisibility(View.GONE);

			topVideoLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			playerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

		} else {
			m_titBar.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_author_info).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_popup_view).setVisibility(View.VISIBLE);
			findViewById(R.id.scrollView).setVisibility(View.VISIBLE);

			topVideoLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			playerLayout.post(new ReportPlayerResizeRunnable(this));
		}
	}
	
	/**
	 * Does nothing until setReportId has given a positive id.
	 */
	public void loadReport(){
		if (reportId > 0) {
			if(report == null){
				requestReport(reportId);
			}else{
				showReport(report);
				showMedia(report);
			}
		}
	}

	@Override
	public boolean OnReSume(CBlock ParentBlock) {
		if(menuBar !=null){
			menuBar.setVisibility(View.GONE);
		}
		return true;
	}
	
	/**
	 * The adapter is built only once, but the listeners are set again on every call. An empty or
	 * null list ends the refresh indicator at once.
	 */
	protected void initListView() {
		if (listView == null) {
			listView = (VRefreshListView) findViewById(R.id.grid_listview_video);
		}
		if (adapter == null) {
			adapter = new ReportAdapter(context, this, true, true, reports);
			listView.setAdapterWithDefaultTime(adapter);
		}
		listView.setOnItemClickListener(new ReportItemClickListener(this));
		listView.setOnRefreshListener(new ReportRefreshListener(this));
		listView.setOnLoadMoreListener(new ReportLoadMoreListener(this));
		listView.setRefreshEnabled(false);
		if (reports == null || reports.isEmpty()) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * A refresh always starts again from page 1. Otherwise, with pageCount 3 and pageIndex 4 the
	 * call returns without a request. With no report id, only the last-updated time is stamped.
	 * The response listener is told whether this was a refresh.
	 */
	public void loadAboutReports(boolean isRefresh){
		if(reportId<=0){
			listView.setLastUpdatedNow();
			return;
		}
        if(isRefresh){
            pageIndex=1;
        }else if(pageIndex>pageCount){
			return;
		}
		GetAboutReportRequest request = new GetAboutReportRequest(
				getContext(), reportId,pageSize, pageIndex);
		request.setOnResponseListener(new ReportResponseListener(this,
				isRefresh));
		request.action();
	}

	
	public void setReportId(long reportId) {
		this.reportId = reportId;
	}

	/**
	 * Without login, this opens the login block with this block as its back target, and the
	 * content is not sent. With login but no report, nothing happens. The timestamp is taken
	 * before the request, so a failed send still starts the wait: last send at 10000 ms and now
	 * 12500 gives 2500, which is below 3000, so a toast is shown.
	 */
	public void sendComment(String content) {
		if (!UserSession.getInstance(context).isLogin()) {
			ERBlockLogin loginBlock = (ERBlockLogin) SwitchBlock(
					R.layout.eresearch_login, R.id.c_block);
			loginBlock.m_blockBack = this;
			this.AddBlock(loginBlock);
			CMenuBar menuBar = loginBlock.getM_MenuBar();
			if (menuBar != null) {
				menuBar.setVisibility(View.GONE);
			}
			if(commentPopup!= null){
				commentPopup.dismiss();
			}
		} else {
			if(report == null){
				return ;
			} else {
				// at most one comment every three seconds
				if(System.currentTimeMillis() - lastCommentTime < 3000 ){
					Toast.makeText(context,  "请在三秒后再去评论", 200).show();
				} else {
					lastCommentTime = System.currentTimeMillis();
					SendReportCommentRequest request = new SendReportCommentRequest(context, report.getId(), UserSession.getInstance(context).getUserId(), content);
					request.setOnResponseListener(new PublishCommentResponseListener(this));
					request.action();
				}
			}
		}
	}

	/**
	 * The detail response is handled by a listener built with this block.
	 */
	public void requestReport(long id) {
		GetDetailReportInfoRequest request = new GetDetailReportInfoRequest(
				context, id);
		request.setOnResponseListener(new ReportDetailResponseListener(this));
		request.action();
	}
	
	/**
	 * Favorites the report with the given id; the result goes to a listener built with this block.
	 */
	public void collectReport(long id){
		CollectReportRequest request = new CollectReportRequest(context, id);
		request.setOnResponseListener(new FavoriteResponseListener(this));
		request.action();
	}
	
	/**
	 * Order is stop, destroy, remove view, clear field. Any exception is swallowed, so callers
	 * carry on even when the player fails. With no player it does nothing.
	 */
	public void releaseVideo() {
		try {
			if (videoPlayer != null) {
				videoPlayer.stopVideo();
				videoPlayer.destroyVideo();
				playerLayout.removeAllViews();
				videoPlayer = null;
				LogUtils.clearLog();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Resumes only when the player reports state 3; any other state is left as is.
	 */
	public void resumeVideo() {
		try {
			if (videoPlayer != null) {
				if (videoPlayer.getCurrentPlayState() == 3) {
					videoPlayer.resumeVideo();
				}
			}
		} catch (Exception e) {

		}
	}

	/** The activity's pause and resume: a paused video resumes, else a playing one pauses. */
	public void togglePause() {
		if (videoPlayer != null && videoPlayer.getCurrentPlayState() == 3) {
			resumeVideo();
		} else {
			pauseVideo();
		}
	}

	/**
	 * Pauses only when the player reports state 2.
	 */
	public void pauseVideo() {
		try {
			if (videoPlayer != null) {
				if (videoPlayer.getCurrentPlayState() == 2) {
					videoPlayer.pauseVideo();
				}
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Sends without a response listener, with the report's id, the given type and a fixed 1;
	 * report must be set first.
	 */
	public void updateStat(int type){
		new UpdateStatRequest(context, report.getId(), type, 1).action();
	}
}
