/*
 * Shows one analyst's profile header above two tabs: a pull-to-refresh list of the analyst's
 * published reports, and a recommendation area with single-stock and stock-group views. Each
 * InitBlock call looks up the views, wires listeners, creates the adapters once, then requests the
 * profile and both recommendation lists for analystId. The static tabState and stockTabState
 * decide which tab and sub-tab are drawn, so that choice lasts across rebuilds of the block.
 * Reports load page by page through requestReports, and each response listener holds this block
 * and writes into its fields.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.AnalystInfoRequest;
import cn.galvizo.network.http.ystock.eresearch.EssenceRequest;
import cn.galvizo.network.http.ystock.eresearch.RecommendStockRequest;
import cn.galvizo.network.parse.AnalystInfoModel;
import cn.galvizo.network.parse.RecommendStockModel;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.tools.DisplayOptions;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.RecommendStockAdapter;
import cn.galvizo.v2.adapter.ReportAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ERBlockAnalystInformation extends CBlock {
	/**
	 * Static, so it is shared by every instance. A value of 1 shows the recommendation tab, and
	 * any other value shows the report list.
	 */
	public static int tabState=0;
	/**
	 * Static as well; a value of 1 highlights the stock-group sub-tab, and any other value
	 * highlights the single-stock one.
	 */
	public static int stockTabState=0;
	VRefreshListView listView=null;
	private ListView recommendListView=null;
	private ViewGroup container=null;
	ReportAdapter reportAdapter=null;
	RecommendStockAdapter recommendAdapter=null;
	List<ReportModel> reports=null;
	List<RecommendStockModel> recommendStocks=null;
	List<RecommendStockModel> groupStocks=null;
	AnalystInfoModel analystInfo=null;
	/**
	 * Stays 0 until setAnalystId is called. Each request reads the value held when it is built, so
	 * the id must be set before InitBlock.
	 */
	long analystId=0;
	TextView publishButton=null;
	TextView recommendButton=null;
	TextView stockOneButton=null;
	TextView stockSomeButton=null;
	RelativeLayout recommendLayout=null;
	private ImageView avatarView=null;
	private TextView nameView=null;
	private TextView attentionView=null;
	private TextView fansView=null;
	private TextView noteView=null;
	private TextView tagView=null;
	TextView attentionButton=null;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * The report page number: reloadReports resets it to 1 and loadMoreReports adds 1.
	 */
	private int pageIndex=1;
	Context context;
	public ERBlockAnalystInformation(Context context) {
		super(context);
		this.context=context;
	}

	public ERBlockAnalystInformation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public ERBlockAnalystInformation(Context context, CBlock blockBack) {
		super(context, blockBack);
		this.context=context;
	}
	@Override
	protected void InitTitleBar(){
		if(m_titBar!=null){
			m_titBar.setLayout(R.layout.eresearch_title_btninleft);
		}
	}
	@Override
	public void InitBlock() {
		super.InitBlock();
		initViews();
		requestAll();
    }
	
	@Override
	public void InitBlock(boolean flag) {
		super.InitBlock(flag);
		initViews();
		requestAll();
	}
	/**
	 * The profile and recommendations are requested on every initialization; reports are not
	 * requested here.
	 */
	private void requestAll(){
		requestAnalystInfo();
		requestRecommendStocks();
	}
	private void initViews(){
		initListViews();
		initAdapters();
		publishButton=(TextView)findViewById(R.id.btn_publish);
		recommendButton=(TextView)findViewById(R.id.btn_recommend);
		recommendLayout=(RelativeLayout)findViewById(R.id.ll_analyst_recommend);
		stockOneButton=(TextView)findViewById(R.id.btn_stock_one);
		stockSomeButton=(TextView)findViewById(R.id.btn_stock_some);
		avatarView=(ImageView)findViewById(R.id.eresearch_iv_icon);
		nameView=(TextView)findViewById(R.id.eresearch_tv_name);
		attentionView=(TextView)findViewById(R.id.eresearch_tv_attention);
		fansView=(TextView)findViewById(R.id.eresearch_tv_fans);
		noteView=(TextView)findViewById(R.id.eresearch_tv_note);
		tagView=(TextView)findViewById(R.id.eresearch_tv_tag);
		attentionButton=(TextView)findViewById(R.id.eresearch_tv_has_attentioned);
		// Tab listeners are attached only when all three views exist, and the publish button
		// starts out selected.
		if(publishButton!=null&&recommendButton!=null&&recommendLayout!=null){
			publishButton.setSelected(true);
			publishButton.setOnClickListener(new InformationRecommendTabClickListener(this));
			recommendButton.setOnClickListener(new InformationPublishTabClickListener(this));
		}
		if(stockOneButton!=null&&stockSomeButton!=null){
			// The single-stock sub-tab becomes selected unless the group sub-tab already is.
			if(!stockSomeButton.isSelected()){
				stockOneButton.setSelected(true);
			}
			stockOneButton.setOnClickListener(new InformationOneStockClickListener(this));
			stockSomeButton.setOnClickListener(new InformationSomeStockClickListener(this));
		}
		if(attentionButton!=null){
			attentionButton.setOnClickListener(new InformationAttentionClickListener(this));
		}
		// On the recommendation tab the report list is hidden. The stock list is rebound to
		// recommendStocks only while the single-stock sub-tab is selected.
		if(tabState==1){
			recommendButton.setBackgroundResource(R.drawable.btn_recommend_h);
			publishButton.setBackgroundResource(R.drawable.btn_publish_g);
			if (stockTabState==1) {
				stockOneButton.setBackgroundResource(R.drawable.stock_one_g);
				stockSomeButton.setBackgroundResource(R.drawable.stock_some_h);
			}else{
				stockOneButton.setBackgroundResource(R.drawable.stock_one_h);
				stockSomeButton.setBackgroundResource(R.drawable.stock_some_g);
			}
			listView.setVisibility(View.GONE);
			recommendLayout.setVisibility(View.VISIBLE);
			if(recommendAdapter!=null){
				if(stockOneButton.isSelected()){
					recommendAdapter.setStocks(recommendStocks);
					recommendAdapter.notifyDataSetChanged();
				}
			}
		}else{
			// Any other tabState shows the report list and hides the recommendation layout.
			recommendButton.setBackgroundResource(R.drawable.btn_recommend_g);
			publishButton.setBackgroundResource(R.drawable.btn_publish_h);
			listView.setVisibility(View.VISIBLE);
			recommendLayout.setVisibility(View.GONE);
		}
	}
	
	public void initListViews(){
		recommendListView=(ListView) findViewById(R.id.eresearch_lv_recommend);
		listView=(VRefreshListView)findViewById(R.id.grid_listview);
		if(listView!=null){
			listView.setOnLoadMoreListener(new InformationRefreshListener(this));
			listView.setOnRefreshListener(new InformationLoadMoreListener(this));
			// The refresh state is completed only while reports is still null, which happens
			// before initAdapters first runs.
			if(reports==null){
				listView.onRefreshComplete();
			}			
		}
		if(recommendListView!=null){
			recommendListView.setOnItemClickListener(new InformationStockItemClickListener(this));
		}
	}
	protected void initAdapters(){
		if(listView==null)
			initListViews();
		if(container!=null)container.setVisibility(View.VISIBLE);
		// Created once, and given the reports list only here. reloadReports later assigns a new
		// list to reports without passing it to the adapter.
		if(reportAdapter==null){
			reportAdapter=new ReportAdapter(context,this,false,true);
			reports=new ArrayList<ReportModel>();
			reportAdapter.setReports(reports);
			listView.setAdapterWithDefaultTime(reportAdapter);
		}
		// The item click listener is attached again on every call.
		listView.setOnItemClickListener(new InformationReportItemClickListener(this));
		if(recommendAdapter==null){
			recommendAdapter=new RecommendStockAdapter(context,this,false);
			recommendStocks=new ArrayList<RecommendStockModel>();
			// groupStocks is created together with the adapter but not handed to it here; the
			// adapter starts on recommendStocks.
			groupStocks=new ArrayList<RecommendStockModel>();
			recommendAdapter.setStocks(recommendStocks);
			recommendListView.setAdapter(recommendAdapter);
		}
	}
	public void reloadReports(){
		reports=new ArrayList<ReportModel>();
		pageIndex=1;
		requestReports();
	}

	@Override
	public void RequestData() {
	}
	
	/**
	 * Shows a waiting toast and, one second later, runs InformationNotifyRunnable through a
	 * Handler on the calling thread's Looper; the visible flag is not read. The caller's thread
	 * therefore needs a Looper, for example the main thread.
	 */
	public synchronized void  showLoadingHint(boolean visible){
		Toast.makeText(context, "等待数据", Toast.LENGTH_SHORT).show();
		new Handler().postDelayed(new InformationNotifyRunnable(this), 1000);
	}
	protected void loadMoreReports() {
		pageIndex++;
		requestReports();
	}
	
	public void requestReports(){
		// Requests analyst-type essence reports for analystId at pageIndex, with
		// EssenceRequest.INVALID in the second slot.
		EssenceRequest request=new EssenceRequest(getContext(), EssenceRequest.TYPE_ANALYST, EssenceRequest.INVALID, analystId, pageIndex);
		request.setOnResponseListener(new InformationListResponseListener(this));
		request.action();
	}
	public void bindAnalystInfo(AnalystInfoModel info){
		// A null info leaves every header view unchanged. Counts are turned into text by appending
		// an empty string.
		if(info!=null){
			if(imageLoader==null){
				imageLoader= ImageLoader.getInstance();
			}
			if(imageOptions==null)
				imageOptions=DisplayOptions.userIconOptions();
			imageLoader.displayImage(this.analystInfo.getAvatorUrl(), this.avatarView, imageOptions);
			nameView.setText(info.getResearcher());
			attentionView.setText(info.getFocusOnNum()+"");
			fansView.setText(info.getFansNum()+"");
			noteView.setText(getResources().getString(R.string.intro)+info.getNote());
			// A missing industry, or the literal text "null", shows as a blank tag.
			tagView.setText(info.getIndustryName()!=null&&!"null".equals(info.getIndustryName())?info.getIndustryName():"");
			if(info.isAttentioned()){
				attentionButton.setBackgroundResource(R.drawable.has_attention);
			}else{
				attentionButton.setBackgroundResource(R.drawable.add_attention);
			}
		}
	}
	public void requestAnalystInfo(){
		AnalystInfoRequest request=new AnalystInfoRequest(getContext(), analystId);
		request.setOnResponseListener(new InformationAnalystResponseListener(this));
		request.action();
    }
	public void requestRecommendStocks(){
		// Two independent requests are sent, one for single recommended stocks and one for stock
		// groups, each with its own listener; their responses may arrive in either order.
		RecommendStockRequest request=new RecommendStockRequest(getContext(), analystId, RecommendStockRequest.RECOMMEND_STOCK_TYPE);
		request.setOnResponseListener(new InformationStockResponseListener(this));
		request.action();
		RecommendStockRequest request2=new RecommendStockRequest(getContext(), analystId, RecommendStockRequest.RECOMMEND_GROUP_TYPE);
		request2.setOnResponseListener(new InformationStockGroupResponseListener(this));
		
		request2.action();
	}

	public long getAnalystId(){
		return this.analystId;
	}
	public void setAnalystId(long analystId){
		this.analystId=analystId;
	}
}
