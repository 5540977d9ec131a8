/*
 * Lists reports found by a keyword search in a pull-to-refresh list, under the same three-tab
 * title bar as the essence block but with the optional tab marked current. Each InitBlock call
 * wires the search field's key listener and the list listeners, and creates the adapter once.
 * reload starts again at page 1 and loadMore moves to the next page. Both then call requestReports
 * with the current keyword and page, and OptionalListResponseListener handles the response.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.ctrl.VHorizontalScrollView;
import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.ReportSearchRequest;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.OptionalReportAdapter;

import java.util.ArrayList;
import java.util.List;

public class ERBlockAnalystOptional extends CBlock{
	private AutoCompleteTextView searchView=null;
	/**
	 * Public and static, so it is shared by every instance of this block.
	 */
	public static int pageSize=20;
	VRefreshListView listView=null;
	EditText searchEdit=null;
	
	private VHorizontalScrollView tabScrollView = null;
	private View headerView=null;
	
	private ViewGroup tabLayout	= null;
	private ViewGroup loadingView = null;
	private ViewGroup footerView = null;
	
	protected int listType=0;
	private VHorizontalScrollView filterScrollView = null;
	private LinearLayout filterLayout;
	public int selectedTab = 0;
	protected int pageCounter=1;
	protected int sortType=0;
	OptionalReportAdapter optionalAdapter=null;
	
	List<ReportModel> reports=null;
	/**
	 * Starts empty; every request sends whatever this field holds at that moment.
	 */
	String keyword="";
	private int page=1;
	Context context;
	public ERBlockAnalystOptional(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public ERBlockAnalystOptional(Context context, CBlock blockBack) {
		super(context, blockBack);
		this.context=context;
	}
	public ERBlockAnalystOptional(Context context) {
		super(context);
		this.context=context;
	}
	@Override
	protected void InitTitleBar(){
		if(m_titBar!=null){
			m_titBar.setLayout(R.layout.eresearch_title_analyst);
			TextView essenceButton=(TextView) m_titBar.findViewById(R.id.title_btn_essence);
			TextView attentionButton=(TextView) m_titBar.findViewById(R.id.title_btn_attention);
			TextView optionalButton=(TextView) m_titBar.findViewById(R.id.title_btn_optional);
			TextView leftButton=(TextView) m_titBar.findViewById(R.id.btn_left);
			TextView rightButton=(TextView) m_titBar.findViewById(R.id.btn_right);
			// The optional tab is drawn highlighted. Only the essence and attention tabs get
			// switch listeners, while the optional button is just marked selected.
			essenceButton.setBackgroundResource(R.drawable.title_btn_essence_g);
			attentionButton.setBackgroundResource(R.drawable.title_btn_attention_g);
			optionalButton.setBackgroundResource(R.drawable.title_btn_optional_h);
			if(essenceButton!=null)essenceButton.setOnClickListener(new OptionalEssenceTabClickListener(this, essenceButton,attentionButton,optionalButton));
			if(attentionButton!=null)attentionButton.setOnClickListener(new OptionalAttentionTabClickListener(this, essenceButton,attentionButton,optionalButton));
			if(optionalButton!=null)optionalButton.setSelected(true);
			
			if(leftButton!=null)leftButton.setOnClickListener(new OptionalUserClickListener(this));
			if(rightButton!=null)rightButton.setOnClickListener(new OptionalSearchClickListener(this));
		}
	}
	
	@Override
	public void InitBlock() {
		super.InitBlock();
		initViews();
    }
	
	@Override
	public void InitBlock(boolean flag) {
		super.InitBlock(flag);
		initViews();
	}
	
	private void initViews(){
		searchEdit=(EditText)findViewById(R.id.edit_search);
		// The layout must provide edit_search, because its key listener is set without a null
		// check.
		searchEdit.setOnKeyListener(new OptionalSearchKeyListener(this));
		initListView();
		initAdapter();
	}
	
	public void initListView(){
		listView=(VRefreshListView)findViewById(R.id.grid_listview);
		if(listView!=null){
			listView.setOnRefreshListener(new OptionalRefreshListener(this));
			listView.setOnLoadMoreListener(new OptionalLoadMoreListener(this));
			listView.setOnItemClickListener(new OptionalItemClickListener(this));
			listView.setOnScrollPositionListener(new OptionalScrollListener(this));
			// The refresh state is completed only while reports is still null, which happens
			// before initAdapter first runs.
			if(reports==null){
				listView.onRefreshComplete();
			}			
		}
	}
	
	protected void initAdapter(){
		if(listView==null)
			initListView();
		if(loadingView!=null)loadingView.setVisibility(View.VISIBLE);
		if(optionalAdapter==null){
			optionalAdapter=new OptionalReportAdapter(context,this);
			// Created once, and given the reports list only here.
			reports=new ArrayList<ReportModel>();
			optionalAdapter.setReports(reports);
			listView.setAdapterWithDefaultTime(optionalAdapter);
		}
	}	

	@Override
	public void RequestData() {
	}
	public void reload(){
		// Replaces reports with a fresh list and restarts at page 1; the adapter keeps the list it
		// received in initAdapter.
		reports=new ArrayList<ReportModel>();
		page=1;
		requestReports();
	}

	public void requestReports(){
		
		ReportSearchRequest request=new ReportSearchRequest(getContext(), keyword, page);
		request.setOnResponseListener(new OptionalListResponseListener(this));
		request.action();
	}
	protected void loadMore() {
		// page is incremented before the request, so the first loadMore after a reload asks for
		// page 2.
		page++;
		requestReports();
	}
}
