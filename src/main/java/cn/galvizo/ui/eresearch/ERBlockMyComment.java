/*
 * Shows the user's own comments in a refreshable, paged list with delete mode on. initViews builds
 * the adapter and listeners and loads page 1. The refresh and load-more listeners hold this block
 * and lead back into loadComments. Deleting goes through confirmDelete, whose positive button
 * leads to the delete request. That request's response listener receives the deleted comment.
 */
package cn.galvizo.ui.eresearch;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.GetMyCommnetRequest;
import cn.galvizo.network.http.ystock.eresearch.comment.DeleteAnalystCommentRequest;
import cn.galvizo.network.parse.ResearcherCommentApp;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.ResearcherCommentAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ERBlockMyComment extends CBlock {

	VRefreshListView commentListView;
	ResearcherCommentAdapter commentAdapter;
	/**
	 * Passed to the adapter while still null, so the list starts with no rows.
	 */
	List<ResearcherCommentApp> commentList = null;
	/* 当前分页 */
	int currentPage;
	/* 每页的数量 */
	int pageSize = 10;
	/* 总的分页 */
	int totalPages = 1;
	
	/* 当前上下文 */
	Context context;

	/**
	 * A single listener instance, attached to each new adapter that initViews builds.
	 */
	private ResearcherCommentAdapter.CommentActionListener commentActionListener = new MyCommentAppListener(this);

	public ERBlockMyComment(Context context) {
		super(context);
		this.context=context;
	}

	public ERBlockMyComment(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public ERBlockMyComment(Context context, CBlock blockBack) {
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

	/**
	 * The refresh path builds a new adapter and reloads page 1.
	 */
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
			titleText.setText(R.string.title_my_comment);
		}
	}

	@Override
	protected void InitTitleBar(int iPage, String strTitle) {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.eresearch_title_btninleft);
			TextView titleText = (TextView) m_titBar
					.findViewById(R.id.title_text);
			titleText.setText(R.string.title_my_comment);
		}
	}

	/**
	 * Each call builds a new adapter over commentList and fires a reload, so every InitBlock costs
	 * one request.
	 */
	public void initViews() {
		commentListView = (VRefreshListView) findViewById(R.id.grid_listview);
		commentAdapter = new ResearcherCommentAdapter(context, this,
				commentList, ImageLoader.getInstance());
		commentAdapter.setDeleteMode(true);
		commentListView.setAdapterWithDefaultTime(commentAdapter);
		commentAdapter.setActionListener(commentActionListener);

		commentListView.setOnRefreshListener(new MyCommentRefreshListener(this));

		commentListView.setOnLoadMoreListener(new MyCommentLoadMoreListener(this));
	
		loadComments(true);
	}
	
	/**
	 * 删除提示信息对话框
	 */
	public void confirmDelete(final ResearcherCommentApp comment){
		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		builer.setTitle("提示信息");
		builer.setMessage("请确认是否删除该条评论");
		builer.setNegativeButton("取消", null);
		builer.setPositiveButton("确定",new DeleteCommentDialogClickListener(this,comment));
		builer.create().show();
	}

	/**
	 * 加载评论列表
	 */
	public void loadComments(boolean isReload) {
		// A reload resets to page 1. This method never advances currentPage, so a load-more uses
		// its value as it stands; once currentPage passes totalPages, it only shows a toast.
		// Example: with totalPages 3, currentPage 4 stops here, while currentPage 3 still loads.
		if (isReload) {
			currentPage = 1;
		} else {
			if (currentPage > totalPages) {
				Toast.makeText(context, "已经是最后一页", 1000).show();
				return;	
			}
		}

		GetMyCommnetRequest myCommnetRequest=new GetMyCommnetRequest(context, currentPage, pageSize);
		// isReload is handed to the response listener along with this block.
		myCommnetRequest.setOnResponseListener(new MyCommentListResponseListener(this, isReload));
		myCommnetRequest.action();
		
	}
	
	
	/**
	 * 删除评论
	 */
	public void deleteComment(ResearcherCommentApp comment){
		// Sends at once with no prompt; confirmDelete is the path that asks first.
		DeleteAnalystCommentRequest deleteAnalystCommentRequest=new DeleteAnalystCommentRequest(context, comment.getCommentId());
		deleteAnalystCommentRequest.setOnResponseListener(new DeleteCommentResponseListener(this, comment));
		deleteAnalystCommentRequest.action();
	}
	
	
}
