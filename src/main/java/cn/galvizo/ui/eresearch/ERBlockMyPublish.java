/*
 * Shows the user's profile header, a box for publishing new content, and a refreshable, paged list
 * of past publications. initViews fills the header from the model given to setUserModel, wires the
 * text watcher and the commit button, and attaches the list listeners. loadReports and
 * submitReport send requests whose responses go to listeners holding this block. Past the last
 * page, a load-more is dropped without a message.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.SubmitPuslishRequest;
import cn.galvizo.network.http.ystock.eresearch.user.GetAnalystPublishRequest;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.network.parse.UserInfoModel;
import cn.galvizo.tools.DisplayOptions;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.ReportListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ERBlockMyPublish extends CBlock {
	
	VRefreshListView publishListView;
	ReportListAdapter publishAdapter;
	/**
	 * Kept across rebuilds: a non-empty list is handed to each fresh adapter in initViews.
	 */
	List<ReportModel> reportList = null;
	/* 当前分页 */
	int currentPage;
	/* 每页的数量 */
	int pageSize = 10;
	/* 总的分页 */
	int totalPages = 1;
	
	/* 个人信息布局 */
	private ImageView avatarImage;
	private TextView analystNameText, timeText, analystContentText;
	EditText contentInput;
	/**
	 * Held so that a rebuild can detach the old watcher before it attaches a new one.
	 */
	private PublishTextWatcher publishTextWatcher;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * setUserModel must be called before initViews for the header to be filled; a null model
	 * leaves the header as it is.
	 */
	private UserInfoModel userModel;
	TextView commitText;
	
	/* 当前上下文 */
	Context context;

	public ERBlockMyPublish(Context context) {
		super(context);
		this.context=context;
	}

	public ERBlockMyPublish(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public ERBlockMyPublish(Context context, CBlock blockBack) {
		super(context, blockBack);
		this.context=context;
	}

	/*
	 * 初始化数据
	 * 
	 * @see cn.galvizo.ui.CBlock#InitBlock()
	 */
	@Override
	public void InitBlock() {
		super.InitBlock();
		initViews();
	}

	@Override
	public void InitBlock(boolean bIsRefresh) {
		super.InitBlock(bIsRefresh);
		initViews();

	}

	@Override
	public void RequestData() {

	}
	
	/*
	 * 设置标题栏
	 * 
	 * @see cn.galvizo.ui.CBlock#InitTitleBar()
	 */
	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.eresearch_title_btninleft);
			TextView titleText = (TextView) m_titBar
					.findViewById(R.id.title_text);
			titleText.setText(R.string.title_my_publish);
		}
	}
	
	@Override
	protected void InitTitleBar(int iPage, String strTitle) {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.eresearch_title_btninleft);
			TextView titleText = (TextView) m_titBar
					.findViewById(R.id.title_text);
			titleText.setText(R.string.title_my_publish);
		}
	}
	
	
	/**
	 * 填充用户信息布局
	 */
	public void showUserInfo(UserInfoModel info) {
		// A null model changes nothing, so the header keeps what the layout already shows.
		if (info != null) {
			// The loader and display options are fetched again on each call and stored in fields.
			imageLoader = ImageLoader.getInstance();
			displayOptions = DisplayOptions.userIconOptions();
			analystNameText.setText(info.getResearcher());
			timeText.setText(info.getCreateTime());
			analystContentText.setText(info.getNote());
			// 加载用户图像
			imageLoader.displayImage(info.getAvatorUrl(),
					avatarImage, displayOptions);
		}
	}
	
	
	/**
	 * Views are looked up again on each call, and every call creates a new list adapter.
	 */
	public void initViews() {
		
		contentInput=(EditText) findViewById(R.id.et_publish_content);
		
		/* 绑定用户信息布局 */
		analystNameText = (TextView) findViewById(R.id.tv_analyst_name);
		timeText = (TextView) findViewById(R.id.tv_time);
		analystContentText = (TextView) findViewById(R.id.tv_analyst_content);
		avatarImage = (ImageView) findViewById(R.id.iv_analyst_img);
		showUserInfo(userModel);
		
		commitText=(TextView) findViewById(R.id.tv_commit);
		commitText.setOnClickListener(new PublishButtonClickListener(this));
		// When the same input view is found again, the previous watcher is removed first;
		// otherwise each InitBlock would add another watcher and every keystroke would run them
		// all.
		if (publishTextWatcher != null) {
			contentInput.removeTextChangedListener(publishTextWatcher);
		}
		publishTextWatcher = new PublishTextWatcher(this);
		contentInput.addTextChangedListener(publishTextWatcher);
		
	
		publishListView = (VRefreshListView) findViewById(R.id.grid_listview);
		publishAdapter = new ReportListAdapter(context, this);
		publishListView.setAdapterWithDefaultTime(publishAdapter);

		publishListView.setOnRefreshListener(new PublishRefreshListener(this));
		
		publishListView.setOnLoadMoreListener(new PublishLoadMoreListener(this));

		publishListView.setOnItemClickListener(new PublishItemClickListener(this));		
				
		/* 列表为空时结束刷新 */
		if(reportList!=null&&!reportList.isEmpty()){
			// A cached non-empty list fills the new adapter at once; otherwise the refreshing
			// state is ended, since initViews itself sends no request.
			publishAdapter.setReports(reportList, true);
		}else{
			publishListView.onRefreshComplete();
		}
	}
	
	
	
	/**
	 * 提交发布内容
	 */
	public void submitReport(String content){
		SubmitPuslishRequest submitPuslishRequest=new SubmitPuslishRequest(context, content);
		submitPuslishRequest.setOnResponseListener(new PublishResponseListener(this));
		// The content goes out as passed in, and the response goes to PublishResponseListener.
		submitPuslishRequest.action();
	}

	public void setUserModel(UserInfoModel userModel) {
		this.userModel = userModel;
	}
	
	/**
	 * 加载发布列表
	 */
	public void loadReports(boolean isReload) {
		
		// A reload restarts at page 1; a load-more past totalPages returns with no request and no
		// message. Example: with totalPages 1, currentPage 2 returns, while currentPage 1 requests
		// page 1.
		if (isReload) {
			currentPage = 1;
		} else {
			if (currentPage > totalPages) {
				return;
			}
		}
		
		GetAnalystPublishRequest getAnalystPublishRequest=new GetAnalystPublishRequest(context, currentPage, pageSize);
		// isReload goes to the response listener along with this block.
		getAnalystPublishRequest.setOnResponseListener(new PublishListResponseListener(this, isReload));
		getAnalystPublishRequest.action();
		
	}
	
	
	
}
