/*
 * Screen for followed analysts, where one VRefreshListView switches between two adapters.
 * essenceAdapter shows the analyst list, paged by page, and attentionAdapter shows a comment feed,
 * paged by commentPage up to maxPage. Both InitBlock variants call initTabs, which wires the
 * sub-tab buttons, binds the list and its listeners, creates both adapters once and shows the
 * analyst adapter. refresh, loadMore and loadComments swap in the matching adapter when isInit is
 * true, then fire an asynchronous request whose listener receives this block. Replies use
 * showReplyPopup, and sendReply closes that popup before posting.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.ctrl.VHorizontalScrollView;
import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.GetAttentionCommnetRequest;
import cn.galvizo.network.http.ystock.eresearch.MyAttentionAnalystRequest;
import cn.galvizo.network.http.ystock.eresearch.ReplyReportComentRequest;
import cn.galvizo.network.parse.AnalystSearchModel;
import cn.galvizo.network.parse.ResearcherCommentApp;
import cn.galvizo.ui.CBlock;
import cn.galvizo.user.UserSession;
import cn.galvizo.v2.adapter.AttentionListAdapter;
import cn.galvizo.v2.adapter.ResearcherCommentAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ERBlockAnalystAttention extends CBlock {
	private AutoCompleteTextView searchInput = null;
	VRefreshListView listView = null;
	private VHorizontalScrollView tabScroll = null;
	private View headerView = null;
	private ViewGroup attentionLayout = null;
	private ViewGroup listLayout = null;
	private ViewGroup commentLayout = null;
	protected int tabIndex = 0;
	private VHorizontalScrollView commentTabScroll = null;
	public static int defaultPageSize = 20;
	public int selectedTab = 0;
	protected int page = 1;
	protected int pageStep = 1;
	protected int mode = 0;
	/**
	 * Adapter for the analyst list, created once in initAdapters and shown first.
	 */
	AttentionListAdapter essenceAdapter = null;
	/**
	 * Analyst list; refresh replaces it with a new empty list before reloading.
	 */
	List<AnalystSearchModel> analystList = null;
	/**
	 * Adapter for the comment feed, built once over commentList; loadComments installs it when
	 * isInit is true.
	 */
	ResearcherCommentAdapter attentionAdapter;
	private LinearLayout container;
	TextView allButton = null;
	TextView commentButton = null;
	List<ResearcherCommentApp> commentList = null;
	int pageSize = 10;
	/**
	 * Last comment page; loadComments refuses a load-more once commentPage exceeds it. Starts at
	 * 1.
	 */
	int maxPage = 1;
	/**
	 * Chooses which sub-tab initTabs highlights: 2 highlights the comment button, and any other
	 * value highlights the all button.
	 */
	int tabState = 1;
	/**
	 * Comment page to request next; set to 1 on refresh.
	 */
	int commentPage;
	PopupWindow commentPopup;
	EditText commentInput;
	private TextView commitView;
	private TextView cancelView;
	Context context;
	private ImageLoader imageLoader;

	public ERBlockAnalystAttention(Context context) {
		super(context);
		this.context = context;
	}

	public ERBlockAnalystAttention(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ERBlockAnalystAttention(Context context, CBlock parentBlock) {
		super(context, parentBlock);
		this.context = context;
	}

	/** 初始化TitleBar */
	@Override
	protected void InitTitleBar() {
		// Sets up the three title tabs with this screen's attention tab highlighted and selected.
		// The attention tab gets no click listener, while the essence and optional tabs get
		// listeners that receive all three buttons.
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.eresearch_title_analyst);

			TextView essenceButton = (TextView) m_titBar
					.findViewById(R.id.title_btn_essence);
			TextView attentionButton = (TextView) m_titBar
					.findViewById(R.id.title_btn_attention);
			TextView optionalButton = (TextView) m_titBar
					.findViewById(R.id.title_btn_optional);

			TextView leftButton = (TextView) m_titBar
					.findViewById(R.id.btn_left);
			TextView rightButton = (TextView) m_titBar
					.findViewById(R.id.btn_right);

			essenceButton.setBackgroundResource(R.drawable.title_btn_essence_g);
			attentionButton.setBackgroundResource(R.drawable.title_btn_attention_h);
			optionalButton.setBackgroundResource(R.drawable.title_btn_optional_g);

			if (essenceButton != null) {
				essenceButton.setOnClickListener(new AttentionEssenceTabClickListener(this, essenceButton, attentionButton, optionalButton));
			}
			if (attentionButton != null) {
				attentionButton.setSelected(true);
			}
			if (optionalButton != null) {
				optionalButton.setOnClickListener(new AttentionOptionalTabClickListener(this, essenceButton, attentionButton, optionalButton));
			}

			if (leftButton != null) {

				leftButton.setOnClickListener(new AttentionUserClickListener(
						this));
			}
			if (rightButton != null) {

				rightButton.setOnClickListener(new AttentionSearchClickListener(
						this));

			}
		}
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		initTabs();

	}

	@Override
	public void InitBlock(boolean bInit) {
		super.InitBlock(bInit);
		initTabs();
	}

	private void initTabs() {
		// The sub-title area is shown only for user type 1.
		if (UserSession.getInstance(context).getUserType() == 1) {
			findViewById(R.id.grid_toparea_subtitle).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.grid_toparea_subtitle).setVisibility(View.GONE);
		}
		allButton = (TextView) findViewById(R.id.btn_all);
		commentButton = (TextView) findViewById(R.id.btn_comment);
		if (allButton != null) {
			allButton
					.setOnClickListener(new AttentionCommentTabClickListener(
							this));
		}
		if (commentButton != null) {
			commentButton.setOnClickListener(new AttentionTabListener(this));
		}

		// bindListView must run before initAdapters, which installs the analyst adapter on the
		// list it found.
		bindListView();
		initAdapters();

		if (tabState == 2) {
			allButton.setBackgroundResource(R.drawable.btn_all_g);

			commentButton.setBackgroundResource(R.drawable.btn_comment_h);

		} else {
			allButton.setBackgroundResource(R.drawable.btn_all_h);
			commentButton.setBackgroundResource(R.drawable.btn_comment_g);
		}
		listView.onRefreshComplete();

	}

	/**
	 * Finds the list and attaches paging and item listeners; if the view is missing, listView
	 * stays null and no listener is set.
	 */
	public void bindListView() {
		listView = (VRefreshListView) findViewById(R.id.grid_listview);

		if (listView != null) {
			listView.setOnLoadMoreListener(new AttentionRefreshListener(this));
			listView.setOnRefreshListener(new AttentionLoadMoreListener(this));

			listView.setOnItemClickListener(new AttentionItemClickListener(this));

		}
	}

	/**
	 * Builds each adapter only while it is still null, so repeated InitBlock calls reuse them;
	 * only the analyst adapter is installed on the list here.
	 */
	protected void initAdapters() {
		if (listView == null) {
			bindListView();
		}
		if (listLayout != null) {
			listLayout.setVisibility(View.VISIBLE);
		}
		if (attentionAdapter == null) {
			attentionAdapter = new ResearcherCommentAdapter(context, this,
					commentList, ImageLoader.getInstance());
			attentionAdapter.setActionListener(new AttentionCommentListener(
					this));
		}
		if (essenceAdapter == null) {
			essenceAdapter = new AttentionListAdapter(context, this);
			analystList = new ArrayList<AnalystSearchModel>();
			essenceAdapter.setAttentions(analystList, true);
			listView.setAdapterWithDefaultTime(essenceAdapter);
		}
	}

	/**
	 * Builds a new bottom popup from popup_send_comment for replying to the given comment; unlike
	 * the article popup it sets no dismiss listener.
	 */
	void showReplyPopup(final ResearcherCommentApp comment) {

		View customView = LayoutInflater.from(context).inflate(
				R.layout.popup_send_comment, null);
		// 初始化popup view
		bindReplyViews(customView, comment);
		commentPopup = new PopupWindow(customView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		commentPopup.setAnimationStyle(R.style.WINDOW_ANIM_BOTTOM);
		commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentPopup.setBackgroundDrawable(new BitmapDrawable());
		commentPopup.setOutsideTouchable(true);
		// make it focusable to show the keyboard to enable editing the data
		commentPopup.setFocusable(true);
		commentPopup.showAtLocation(this, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * The commit listener keeps the target comment so the reply is tied to it.
	 */
	public void bindReplyViews(View customView,
			final ResearcherCommentApp comment) {

		commentInput = (EditText) customView.findViewById(R.id.et_comment);
		cancelView = (TextView) customView.findViewById(R.id.tv_cancel);
		commitView = (TextView) customView.findViewById(R.id.tv_commit);

		cancelView.setOnClickListener(new AttentionDismissClickListener(this));
		commitView
				.setOnClickListener(new AttentionReplyClickListener(this,
						comment));
	}

	/**
	 * Closes the popup first, then posts replyContent as the current user's reply to the comment's
	 * id; the response listener gets both the comment and the text.
	 */
	public void sendReply(ResearcherCommentApp comment, String replyContent) {
		if (commentPopup != null) {
			commentPopup.dismiss();
		}
		ReplyReportComentRequest request = new ReplyReportComentRequest(
				context, comment.getCommentId(), UserSession.getInstance(context)
						.getUserId(), replyContent);

		request.setOnResponseListener(new AttentionReplyResponseListener(this,
				comment, replyContent));
		request.action();

	}

	@Override
	public void RequestData() {
	}

	/**
	 * Reloads the analyst list from page 1. With isInit it also switches the list back to the
	 * analyst adapter and marks the all button selected.
	 */
	public void refresh(boolean isInit) {

		analystList = new ArrayList<AnalystSearchModel>();
		page = 1;
		if (isInit && listView != null && essenceAdapter != null) {

			listView.setAdapterWithDefaultTime(essenceAdapter);
			allButton.setSelected(true);
			commentButton.setSelected(false);
		}
		loadAttention(true);
	}

	public void loadAttention(boolean isRefresh) {

		MyAttentionAnalystRequest request = new MyAttentionAnalystRequest(
				this.getContext(), page);

		request.setOnResponseListener(new AttentionListResponseListener(this,
				isRefresh));
		request.action();

	}

	/**
	 * Advances page before requesting, with no upper bound here: from page 1 it requests page 2.
	 */
	protected void loadMore(boolean isInit) {
		page += 1;
		if (isInit && listView != null && essenceAdapter != null) {
			listView.setAdapterWithDefaultTime(essenceAdapter);
			allButton.setSelected(true);
			commentButton.setSelected(false);
		}
		loadAttention(false);

	}

	/**
	 * Loads the comment feed. A refresh restarts at page 1, while a load-more with commentPage
	 * above maxPage, for example 3 above 2, only shows a toast. commentPage is not advanced here.
	 */
	public void loadComments(boolean isRefresh, boolean isInit) {
		if (isInit && listView != null && attentionAdapter != null) {

			listView.setAdapterWithDefaultTime(attentionAdapter);
			allButton.setSelected(false);
			commentButton.setSelected(true);
		}

		if (isRefresh) {
			commentPage = 1;
		} else {
			if (commentPage > maxPage) {

				Toast.makeText(context, "已经是最后一页", 1000).show();

				return;
			}
		}

		GetAttentionCommnetRequest request = new GetAttentionCommnetRequest(
				context, commentPage, pageSize);
		request.setOnResponseListener(new AttentionCommentPageResponseListener(
				this, isRefresh));
		request.action();

	}

}
