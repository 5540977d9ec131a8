/*
 * Lists the user's favorite reports in pages and lets the user remove them. InitBlock builds the
 * list with a CollectAdapter that shares the favorites list, and attaches click, refresh,
 * load-more and long-press listeners built with this block. loadFavorites sends a page request;
 * removal goes confirmCancel, then a dialog, then deleteFavorite, with the model passed along each
 * step. pageIndex and lastPage limit paging, and both are package-private, within reach of the
 * response listeners.
 */
package cn.galvizo.ui.eresearch;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.collect.DeleteFaveriteReportRequest;
import cn.galvizo.network.http.ystock.eresearch.collect.GetCollcetReportDataRequest;
import cn.galvizo.network.parse.UserFavoriteModel;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.CollectAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ERBlockCollectList extends CBlock {
	
	/**
	 * Handed to the adapter when it is built; initListView also checks it for emptiness.
	 */
	List<UserFavoriteModel> favorites;
	CollectAdapter adapter;
	VRefreshListView listView;
	private Context context;
	/**
	 * Page number sent next. Load-more stops once it passes lastPage, and each request asks for
	 * pageSize (10) items.
	 */
	int pageIndex = 1;
	int lastPage = 1;
	int pageSize = 10;
	public ERBlockCollectList(Context context) {
		super(context);
		this.context = context;
	}

	public ERBlockCollectList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ERBlockCollectList(Context context, CBlock parent) {
		super(context, parent);
		this.context = context;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		initListView();
	}

	@Override
	public void InitBlock(boolean isInitDate) {
		super.InitBlock(isInitDate);
		initListView();
	}

	@Override
	public void RequestData() {

	}
	
	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.eresearch_title_btnleftright);
			TextView rightBtn = (TextView) m_titBar.findViewById(R.id.btn_right);
			TextView title=(TextView) m_titBar.findViewById(R.id.title_text);
			title.setText(R.string.title_my_collect);
			rightBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The adapter is built once, while the adapter and all four listeners are attached again on
	 * every call.
	 */
	public void initListView(){
		if(listView == null){
			listView = (VRefreshListView)findViewById(R.id.grid_listview);
		}
		if(adapter == null){
			adapter = new CollectAdapter(context, this, ImageLoader.getInstance(), favorites);
		}
		listView.setAdapterWithDefaultTime(adapter);
		listView.setOnItemClickListener(new CollectItemClickListener(this));
		listView.setOnRefreshListener(new CollectRefreshListener(this));
		listView.setOnLoadMoreListener(new CollectLoadMoreListener(this));
		// A long press is routed to this listener, which is built with this block.
		listView.setOnItemLongClickListener(new CollectItemLongClickListener(this));
		if(favorites == null || favorites.isEmpty()){
			listView.onRefreshComplete();
		}
	}
	/**
	 * A refresh always asks for page 1. A load-more with pageIndex 3 and lastPage 2 returns
	 * without a request. The response listener is told whether this was a refresh.
	 */
	public void loadFavorites(boolean isRefresh){
		if(isRefresh){
			pageIndex = 1;
		} else {
			if(pageIndex > lastPage){
				return;
			}
		}
		GetCollcetReportDataRequest request = new GetCollcetReportDataRequest(context, pageIndex, pageSize);
		request.setOnResponseListener(new CollectPageResponseListener(this, isRefresh));
		request.action();
	}
	
	
	/**
	 * The negative button has no listener, so it only closes the dialog. The positive button
	 * passes the same model on to CollectRemoveConfirmListener.
	 */
	public void confirmCancel(UserFavoriteModel model){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示信息");
		builder.setMessage("请确认是否取消收藏");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new CollectRemoveConfirmListener(this, model));
		builder.create().show();
	}
	
	/**
	 * Deletes by the model's id; the response listener also gets the model.
	 */
	public void deleteFavorite(UserFavoriteModel model){
		DeleteFaveriteReportRequest request = new DeleteFaveriteReportRequest(context, model.getId());
		request.setOnResponseListener(new CollectRemoveResponseListener(this, model));
		request.action();
	}
	
}
