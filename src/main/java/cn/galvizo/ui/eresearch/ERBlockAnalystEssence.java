/*
 * Shows essence reports in two places: reports with market type 1 go into a swipeable header pager
 * with position dots, and all others go into a pull-to-refresh list. Each InitBlock call forces
 * portrait, builds the header once, creates both adapters once and fills them from ReportCache.
 * Network loads go through requestEssence using ReportCache.currentPage, which resetAndLoad sets
 * to 1 and loadNextPage increments; EssenceListResponseListener handles the reply. onDataLoaded
 * splits the reports with classifyReports and then sizes or collapses the header, depending on
 * whether any top reports exist.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.ReportCache;
import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.network.http.ystock.eresearch.EssenceRequest;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.tools.DisplayOptions;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.ReportAdapter;
import cn.galvizo.v2.adapter.ReportPagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ERBlockAnalystEssence extends CBlock {
	ReportAdapter essenceAdapter;
	VRefreshListView listView=null;
	private ViewPager headerPager;
	private View headerView=null;
	private ViewGroup container=null; 
	private ReportPagerAdapter stockAdapter;
	private List<ReportModel> normalReports=new ArrayList<ReportModel>();
	private LinearLayout dotsLayout;
	/**
	 * Holds one dot per top report; initDots rebuilds the array each time the header is shown.
	 */
	private ImageView[] dots;
	/**
	 * Handed to the pager adapter when it is created; classifyReports refills this list in place.
	 */
	List<ReportModel> topReports=new ArrayList<ReportModel>();
	Context context;
	public ERBlockAnalystEssence(Context context) {
		super(context);
		this.context=context;
	}

	public ERBlockAnalystEssence(Context context, CBlock blockBack) {
		super(context, blockBack);
		this.context=context;
	}
	public ERBlockAnalystEssence(Context context, AttributeSet attrs) {
		super(context, attrs);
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
			// The essence tab is drawn highlighted and the other two greyed, which marks this
			// block's tab as current.
			essenceButton.setBackgroundResource(R.drawable.title_btn_essence_h);
			attentionButton.setBackgroundResource(R.drawable.title_btn_attention_g);
			optionalButton.setBackgroundResource(R.drawable.title_btn_optional_g);
			// Each tab listener receives all three buttons, so it can restyle them when the tab
			// changes.
			if(attentionButton!=null)attentionButton.setOnClickListener(new EssenceTabClickListener(this, essenceButton,attentionButton,optionalButton));
			if(optionalButton!=null)optionalButton.setOnClickListener(new OptionalTabClickListener(this, essenceButton,attentionButton,optionalButton));
			if(leftButton!=null)leftButton.setOnClickListener(new EssenceLoginClickListener(this));
			if(rightButton!=null)rightButton.setOnClickListener(new EssenceSearchClickListener(this));
		}
	}
	@Override
	public void InitBlock() {
		super.InitBlock();
		setupScreen();
    }
	
	@Override
	public void InitBlock(boolean xFromHistory) {
		super.InitBlock(xFromHistory);
		setupScreen();
	}
	
	private void setupScreen(){
		// The screen is locked to portrait on every initialization, before any views are looked
		// up.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initViews();
		initAdapters();
		refreshData();
	}
	

    
    public void refreshData(){
    	// Only rebinds what ReportCache already holds; no request is sent here.
    	onDataLoaded(ReportCache.getReports());
    	listView.onRefreshComplete();
    }
    
    public void initViews(){
    	// The list view is looked up once and then reused on later calls.
    	if(listView==null)
			listView=(VRefreshListView)findViewById(R.id.grid_listview);
    	if(headerView==null){
    		headerView=inflate(getContext(), R.layout.eresearch_analyst_essence_listviewhead, null);
    		headerPager=(ViewPager)headerView.findViewById(R.id.v2_ui_goodstock_vp_viewPager);
    		// The header height is 9/16 of the block's current width: 720 px wide gives 405 px.
    		// Before layout getWidth() may be 0, and onDataLoaded applies the same formula again
    		// when reports arrive.
    		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWidth()*9/16));
    		headerPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWidth()*9/16));
    		dotsLayout=(LinearLayout) headerView.findViewById(R.id.v2_ui_goodstock_layout_dot);
    		headerPager.setOnPageChangeListener(new EssencePageChangeListener(this));
    		// The header is added only while headerView is null, so repeated InitBlock calls never
    		// stack headers.
    		listView.addHeaderView(headerView);
    	}
    	// These listeners are attached again on every call, replacing the earlier ones.
    	listView.setOnLoadMoreListener(new EssencePullRefreshListener(this));
    	listView.setOnRefreshListener(new EssenceLoadMoreListener(this));
    	listView.setOnItemClickListener(new EssenceItemClickListener(this));
    	listView.setOnScrollPositionListener(new EssenceScrollListener(this));
    }
    protected void initAdapters(){
		if(listView==null)
			initViews();
		// Each adapter is created once; later loads reach the list adapter through setReports and
		// the pager adapter through refreshReports.
		if(essenceAdapter==null){
			essenceAdapter=new ReportAdapter(context,this);
			essenceAdapter.setReports(normalReports);
			listView.setAdapterWithDefaultTime(essenceAdapter);
		}
		if(stockAdapter==null){
			stockAdapter=new ReportPagerAdapter(topReports, getActivity(),  ImageLoader.getInstance(), DisplayOptions.userIconOptions(), this);
			headerPager.setAdapter(stockAdapter);
			headerPager.setCurrentItem(0);
		}
	}
    public void resetAndLoad(){
    	// Both lists are replaced with fresh ones before page 1 is requested. The pager adapter
    	// keeps its old list until onDataLoaded hands it topReports again.
    	normalReports=new ArrayList<ReportModel>();
    	topReports=new ArrayList<ReportModel>();
    	ReportCache.currentPage=1;
    	requestEssence(true);
    }
    protected void loadNextPage(){
    	// The page counter lives on ReportCache rather than on this block, so any code using
    	// ReportCache sees the same page.
    	ReportCache.currentPage++;
    	requestEssence(false);
        
    }
	@Override
	public void RequestData() {
	}
	
    private void initDots(){
		// The array is sized to the top reports. For example, 3 reports give three 5 px dots with
		// 5 px margins, and the first one is then lit.
		dots=new ImageView[topReports.size()];
		for(int i=0;i<dots.length;i++){
			ImageView dot=new ImageView(getActivity());
			dot.setImageResource(R.drawable.dot_off);
			dots[i]=dot;
		}
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(5, 5);
		params.setMargins(5, 5, 5, 5);
		// The old dots are removed first, so repeated loads never pile them up.
		dotsLayout.removeAllViews();
		for(int		i=0;i<dots.length;i++){
			dotsLayout.addView(dots[i],params);
		}
		selectDot(0);
	}
	void selectDot(int position){
		// Every dot is turned off and then the one at position is turned on. A position at or past
		// the dot count leaves all dots off.
		for(int i=0;i<dots.length;i++){
			dots[i].setImageResource(R.drawable.dot_off);
		}
		if(position<dots.length)dots[position].setImageResource(R.drawable.dot_on);

	}
	/**
	 * A null or empty list leaves the current contents untouched. With no top reports the header
	 * is collapsed (no height, pager and dots hidden) and stays in the list, so a later load can
	 * show it again.
	 */
	final void onDataLoaded(List<ReportModel> reports) {
		if (reports == null||reports.isEmpty())return;
		classifyReports(reports);
		if(essenceAdapter!=null){
			essenceAdapter.setReports(normalReports);
			if(topReports!=null&&!topReports.isEmpty()){
				headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWidth()*9/16));
				headerPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWidth()*9/16));
			}
			// Load-more is enabled again after every non-empty load.
			listView.enableLoadMore();
		}
		
		// The pager and the dots share one visibility value, so they always appear or hide
		// together.
		int shown = topReports!=null&&!topReports.isEmpty() ? View.VISIBLE : View.GONE;
		headerPager.setVisibility(shown);
		dotsLayout.setVisibility(shown);
		if(shown==View.VISIBLE){
			headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWidth()*9/16));
			headerPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWidth()*9/16));
			// The pager gets the new top reports, the dots are rebuilt and the pager returns to
			// its first page.
			stockAdapter.refreshReports(topReports,true);
			initDots();
			headerPager.setCurrentItem(0);
		}else{
			headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		}
	}
	public void requestEssence(boolean reset){
		// Sends the shared ReportCache.currentPage; the reset flag travels only to the response
		// listener.
		EssenceRequest request=new EssenceRequest(getContext(), ReportCache.currentPage);
		request.setOnResponseListener(new EssenceListResponseListener(this,reset));
		request.action();
    }
	public void classifyReports(List<ReportModel> reports){
		// Each call replaces earlier results, and every report lands in exactly one list. For
		// example, market types [1, 0, 1] give two top reports and one normal report.
		if(normalReports!=null)normalReports.clear();
		stockAdapter.getReports(); 
		if(topReports!=null&&!topReports.isEmpty()){
			topReports.clear();
		}
		for(ReportModel report:reports){
			if(report.getMarketType()==1){
				topReports.add(report);
			}else{
				normalReports.add(report);
			}
		}
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean bRet = false;	  
		 switch (keyCode){  
		 case KeyEvent.KEYCODE_BACK:
			 //确定退出
			 CBlock.ggSearchTextTemp = "";
			 CStock.instance.showExitConfirm();
			 bRet = true;
			 break;
		 default:
			 bRet = super.onKeyDown(keyCode, event);
			 break;
		 }
		 return bRet;
	 }
	
}
