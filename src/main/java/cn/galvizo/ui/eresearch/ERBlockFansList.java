/*
 * Lists the user's fans in a pull-to-refresh list. initListView reuses the list view and adapter
 * once they exist and rebinds the refresh and item-click listeners on each call. requestFans sends
 * the fans request, whose response goes to a listener holding this block.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.user.AnalystFansRequest;
import cn.galvizo.network.parse.ResearcherFansModel;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.FansAttentionAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的粉丝列表
 * 
 */
public class ERBlockFansList extends CBlock {
	
	FansAttentionAdapter fansAdapter;
	List<ResearcherFansModel> fansList;
	VRefreshListView fansListView;
	
	/* 当前上下文 */
	private Context context;
	public ERBlockFansList(Context context) {
		super(context);
		this.context=context;
	}

	public ERBlockFansList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public ERBlockFansList(Context context, CBlock blockBack) {
		super(context, blockBack);
		this.context=context;
	}

	public void InitBlock() {
		super.InitBlock();
		initListView();
	}
	
	public void InitBlock(boolean bIsRefresh) {
		super.InitBlock(bIsRefresh);
		initListView();
	}

	public void RequestData() {

	}
	

	/**
	 * 初始化列表
	 */
	public void initListView() {
		
		// The lookup and the adapter are kept across InitBlock calls, so a refresh keeps the same
		// adapter and its rows while the listeners are bound again.
		if (fansListView == null)
			fansListView = (VRefreshListView) findViewById(R.id.grid_listview);
		
		if (fansAdapter == null){
			// Built with flag true and the shared image loader.
			fansAdapter = new FansAttentionAdapter(context, true, ImageLoader.getInstance());
		}
		fansListView.setAdapterWithDefaultTime(fansAdapter);
		fansListView.setOnRefreshListener(new FansListRefreshListener(this));
		fansListView.setOnItemClickListener(new FansListItemClickListener(this));

		// While fansList is null or empty, the list's refreshing state is ended straight away.
		if(fansList==null||fansList.isEmpty()){
			fansListView.onRefreshComplete();
		}
	}

	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.eresearch_title_btnleftright);
			TextView rightButon = (TextView) m_titBar
					.findViewById(R.id.btn_right);
			TextView middle = (TextView) m_titBar.findViewById(R.id.title_text);
			middle.setText(R.string.title_my_fans);
			// The title shows the fans string and the right button is hidden.
			rightButon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 请求粉丝列表
	 */
	public void requestFans(){
		// The response goes to FansListResponseListener, which holds this block.
		AnalystFansRequest request=new AnalystFansRequest(context);
		request.setOnResponseListener(new FansListResponseListener(this));
		request.action();
	}

}
