/*
 * Shows the analysts the user follows in a refreshable list. InitBlock sets the title and builds
 * the list with a FansAttentionAdapter. Refresh and item clicks go to listener objects built with
 * this block. loadAttention sends a MyAttentionAnalystRequest2 with no paging and hands its
 * response to AttentionResponseListener2.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.user.MyAttentionAnalystRequest2;
import cn.galvizo.network.parse.ResearcherFocusOnModel;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.FansAttentionAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ERBlockAttentionList extends CBlock {
	
	/**
	 * Never given to the adapter here; initListView only checks it for emptiness to end the
	 * refresh indicator.
	 */
	List<ResearcherFocusOnModel> analysts;
	FansAttentionAdapter adapter;
	VRefreshListView listView;
	private Context context;
	
	public ERBlockAttentionList(Context context) {
		super(context);
		this.context = context;
	}

	public ERBlockAttentionList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ERBlockAttentionList(Context context, CBlock parent) {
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
			title.setText(R.string.title_my_attention);
			rightBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The adapter is built once without a data list, but it and the listeners are attached again
	 * on every call.
	 */
	public void initListView(){
		if(listView == null){
			listView = (VRefreshListView)findViewById(R.id.grid_listview);
		}
		if(adapter == null){
			adapter = new FansAttentionAdapter(context, false, ImageLoader.getInstance());
		}
		listView.setAdapterWithDefaultTime(adapter);
		listView.setOnRefreshListener(new AttentionRefreshListener2(this));
		listView.setOnItemClickListener(new AttentionItemClickListener2(this));
		if(analysts == null || analysts.isEmpty()){
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * Requests the whole followed-analyst list in one call; there is no page index or size.
	 */
	public void loadAttention(){
		MyAttentionAnalystRequest2 request = new MyAttentionAnalystRequest2(context);
		request.setOnResponseListener(new AttentionResponseListener2(this));
		request.action();
	}
	
}
