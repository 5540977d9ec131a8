/*
 * Shows a paged list of comments for one analyst in a pull-to-refresh list, and lets the user
 * reply to a comment from a popup at the bottom of the screen. setupBlock runs on every InitBlock
 * call: it hides the menu bar, wires the list listeners and builds the adapter once. Loads go
 * through loadComments, which asks for page pageIndex of pageSize items for analystId and passes
 * the response to CommentPageResponseListener. The listener classes each hold this block and work
 * on its fields. A reply starts in showReplyPopup, which builds the popup, and ends in
 * replyToComment, which closes it and sends the reply.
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.user.UserSession;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.data.eresearch.ReportCommentModel;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.ReplyReportComentRequest;
import cn.galvizo.network.http.ystock.eresearch.ReportCommentListRequest;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.ReportCommentAdapter;
import cn.galvizo.v2.adapter.ReportCommentAdapter.ReportReplyListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ERBlockAnalystComment extends CBlock{
	VRefreshListView listView=null;
	PopupWindow popupWindow;
	EditText commentEdit;
	private TextView cancelView,commitView;
	private ViewGroup contentView=null;
	/**
	 * pageIndex and pageCount bound the paging, since loadComments sends nothing once pageIndex
	 * exceeds pageCount. With the start values 1 and 1, only page 1 can be fetched until pageCount
	 * is raised.
	 */
	protected int pageIndex=1;
	int pageSize=10;
	int pageCount=1;
	ReportCommentAdapter commentAdapter=null;
	List<ReportCommentModel> comments=null;
	private CMenuBar menuBar;
	private long analystId;
	/**
	 * Built during field setup, so every adapter that initAdapter creates gets this same listener
	 * instance.
	 */
	private ReportReplyListener adapterListener=new CommentActionListener(this);
	Context context;
	public ERBlockAnalystComment(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public ERBlockAnalystComment(Context context, CBlock blockBack) {
		super(context, blockBack);
		this.context=context;
	}
	public ERBlockAnalystComment(Context context) {
		super(context);
		this.context=context;
	}
	@Override
	protected void InitTitleBar(){
		if(m_titBar!=null){
			m_titBar.setLayout(R.layout.eresearch_title_btninleft);
			TextView tv=(TextView)m_titBar.findViewById(R.id.title_text);
			tv.setText(R.string.title_comment);
		}
	}
	@Override
	public void InitBlock() {
		super.InitBlock();
		setupBlock();
    }
	
	@Override
	public void InitBlock(boolean xFromHistory) {
		super.InitBlock(xFromHistory);
		setupBlock();
	}
	
	private void setupBlock(){
		if(menuBar==null)menuBar=getM_MenuBar();
		menuBar.setVisibility(View.GONE);
		initListView();
		initAdapter();
	}
	public void initListView(){
		listView=(VRefreshListView)findViewById(R.id.grid_listview);
		if(listView!=null){
			listView.setOnLoadMoreListener(new CommentRefreshListener(this));
			listView.setOnRefreshListener(new CommentLoadMoreListener(this));
			// The refresh state is completed only while no comments are held yet.
			if(comments==null||comments.isEmpty()){
				listView.onRefreshComplete();
			}			
		}
	}
	protected void initAdapter(){
		if(listView==null)
		initListView();
		if(commentAdapter==null){
			commentAdapter=new ReportCommentAdapter(context,this,comments, ImageLoader.getInstance());
			commentAdapter.setReplyListener(adapterListener);
			// Reply controls are switched on only for a logged-in user whose type is 1; everyone
			// else keeps the adapter's default.
			if(UserSession.getInstance(context).isLoggedIn()){
				if(UserSession.getInstance(context).getUserType()==1){
					commentAdapter.setShowReply(true);
				}
				
			}
			listView.setAdapterWithDefaultTime(commentAdapter);
		}
	}
	@Override
	public void RequestData() {
	}
	
	public void reloadComments(){
		pageIndex=1;
		loadComments(true);
	}
	public void loadComments(boolean initialzing){
		// Nothing is requested without a positive analystId, so setAnalystId must run before any
		// load.
		if(analystId<=0)return;
		// Past the last known page, a last-page toast is shown and no request is sent.
		if(pageIndex>pageCount){
			Toast.makeText(context, "已经是最后一页了" , 1000).show();
			return;
		}else{
			ReportCommentListRequest request=new ReportCommentListRequest(getContext(),analystId,pageIndex, pageSize);
			request.setOnResponseListener(new CommentPageResponseListener(this,initialzing));
			request.action();				
		}
    }
	/**
	 * Repeats the page check of loadComments and does not advance pageIndex itself.
	 */
	protected void loadMoreComments() {
		if(pageIndex>pageCount){
			Toast.makeText(context, "已经是最后一页了" , 1000).show();
			return;
		}else loadComments(false);
	}
	public void setAnalystId(long analystId){
		this.analystId=analystId;
	}
	public void replyToComment(ReportCommentModel model,String comment){
		// The popup is closed before the network call. The request carries the comment id, the
		// session's user id and the typed text.
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		ReplyReportComentRequest request=new ReplyReportComentRequest(context, model.getCommentId(), UserSession.getInstance(context).getUserId(), comment);
		request.setOnResponseListener(new CommentSubmitResponseListener(this,model,comment));
		request.action();
	}
	void showReplyPopup(ReportCommentModel model){
		View view = LayoutInflater.from(context).inflate(R.layout.popup_send_comment, null);
		bindPopupViews(view,model);
		// A new popup is built on each call and replaces the earlier reference. It spans the
		// screen width, animates from the bottom and resizes for the soft keyboard; the background
		// drawable lets outside touches close it.
		popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
		popupWindow.setAnimationStyle(R.style.WINDOW_ANIM_BOTTOM); 
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
        popupWindow.setOutsideTouchable(true); 
        popupWindow.setFocusable(true); 
        popupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0); 
	}
	/**
	 * Keeps the popup's edit field in commentEdit, so code holding this block can reach the typed
	 * text.
	 */
	public void bindPopupViews(View view,ReportCommentModel model){
		commentEdit=(EditText)view.findViewById(R.id.et_comment);
		cancelView=(TextView)view.findViewById(R.id.tv_cancel);
		commitView=(TextView)view.findViewById(R.id.tv_commit);
		cancelView.setOnClickListener(new CommentDialogDismissListener(this));
		commitView.setOnClickListener(new CommentSubmitListener(this,model));
	}
	
}
