/*
 * Shows one recommended stock group: its header figures, its member stocks in a list, and a hidden
 * bottom panel for adding stocks. It also sends server requests to load, collect, edit, add to,
 * delete from and re-weight the group. InitBlock builds the views, then requests the group detail,
 * then binds clicks. setRecommendGroup must be called before InitBlock, or no request is sent and
 * the title shows no name. Each request hands its response to a listener object that receives this
 * block.
 */
package cn.galvizo.ui.eresearch;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.CGoods;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.RecomGroupDetailRequest;
import cn.galvizo.network.http.ystock.eresearch.recommend.AddOrUpdateRecommendRequest;
import cn.galvizo.network.http.ystock.eresearch.recommend.AddOrUpdateRecommendStockRequest;
import cn.galvizo.network.http.ystock.eresearch.recommend.DeleteRecommendStockRequest;
import cn.galvizo.network.parse.RecommendDetailModel;
import cn.galvizo.network.parse.RecommendStockModel;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGoods;
import cn.galvizo.v2.adapter.CollectStockGroupRequest;
import cn.galvizo.v2.adapter.StockGroupAdapter;
import cn.galvizo.widget.CustomAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星组合详情看板
 * 
 */
public class ERBlockDetailStockGroupInfo extends CBlock{
	
	/* 当前总收益 */
	private TextView currPriceText;
	/* 累积总收益 */
	TextView targetPriceText;
	/**
	 * Its id drives the detail, collect, edit and add requests; while it is null those methods
	 * send nothing.
	 */
	RecommendStockModel recommendGroup;
	
	/* 股票数量 */
	TextView stockNumsText;
	/* 创建人 */
	private TextView createNameText;
	/* 创建时间 */
	private TextView createTimeText;
	/* 组合简介 */
	TextView noteText;
	/* 手动添加股票 */
	private TextView addStockText;
	/* 弹窗中的取消按钮 */
	private TextView cancelText;
	/* 组合展示列表 */
	private ListView expandableListView;
	StockGroupAdapter detailAdapter;
	/**
	 * Starts as an empty list so both adapters have data before any response arrives; showGroup
	 * later replaces it with the server's list.
	 */
	private List<RecommendDetailModel> detailList=new ArrayList<RecommendDetailModel>();
	
	LinearLayout popupLayout;
	/* 股票名称输入控制*/
	CustomAutoCompleteTextView stockNameInput;
	EditText stockRateInput;
	private ListView popupListView;
	private ImageView addStockButton;
	StockGroupAdapter popupAdapter;
	
	private boolean loaded = false;
	/**
	 * Input view of whichever edit dialog opened last; showEditDialog and showProportionDialog
	 * each overwrite it with their dialog's input.
	 */
	EditText editInput=null;
	EditText numberInput=null;

	/**
	 * Guards deleteStock and updateProportion: while it is null, both return without sending
	 * anything.
	 */
	RecommendStockModel selectedGroup;
	
	Context context;

	public ERBlockDetailStockGroupInfo(Context context) {
		super(context);
		this.context=context;
	}

	public ERBlockDetailStockGroupInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public ERBlockDetailStockGroupInfo(Context context, CBlock blockBack) {
		super(context, blockBack);
		this.context=context;
	}

	/**
	 * Order matters: bindClickListeners dereferences targetPriceText, noteText and addStockText,
	 * which initViews assigns, so calling it first would throw a NullPointerException.
	 */
	public void InitBlock() {
		super.InitBlock();
		initViews();
		loadData();
		bindClickListeners();
	}
	
	/**
	 * The refresh path repeats the whole setup, so each call looks up the views again, builds new
	 * adapters and sends a new detail request.
	 */
	public void InitBlock(boolean bIsRefresh) {
		super.InitBlock(bIsRefresh);
		initViews();
		loadData();
		bindClickListeners();
		
		
	}
	
	/**
	 * Runs inside initViews before the main adapter exists; the popup starts hidden and gets its
	 * own adapter, built with flag true over the current detailList.
	 */
	public void initPopupViews(){
		popupLayout=(LinearLayout) findViewById(R.id.rl_buttom_popup_window);
		stockNameInput=(CustomAutoCompleteTextView) findViewById(R.id.et_stock_name);
		stockRateInput=(EditText) findViewById(R.id.et_stock_rate);
		popupListView=(ListView) findViewById(R.id.listview);
		addStockButton=(ImageView) findViewById(R.id.btn_add_stock);

		popupLayout.setVisibility(View.GONE);
		cancelText=(TextView) findViewById(R.id.tv_cancel);

		popupAdapter=new StockGroupAdapter(context,this, detailList,true);
		popupListView.setAdapter(popupAdapter);
		
		cancelText.setOnClickListener(new StockGroupBackClickListener(this));
		addStockButton.setOnClickListener(new StockAddClickListener(this));
	}
	
	
	/**
	 * Left empty; data is loaded through loadData, which InitBlock calls.
	 */
	public void RequestData() {

	}
	
	
	/**
	 * 隐藏弹窗
	 */
	public void hidePopup() {
		popupLayout.setVisibility(View.GONE);
		
	}
	
	/**
	 * 显示弹窗
	 */
	public void showPopup() {
		popupLayout.setVisibility(View.VISIBLE);

		// Copies the main list's current data into the popup adapter, so the panel shows the
		// latest members each time it opens.
		popupAdapter.setStockGroups(detailAdapter.getStockGroups());
	}

	
	public void bindClickListeners() {
		targetPriceText.setOnClickListener(new StockPriceToggleClickListener(this));

		noteText.setOnClickListener(new StockNoteToggleClickListener(this));

		addStockText.setOnClickListener(new StockRefreshClickListener(this));
	}
	
	
	@Override
	protected void InitTitleBar() {
		setupTitleBar();
	}
	
	/**
	 * Both title overloads ignore their arguments and build the same bar.
	 */
	@Override
	protected void InitTitleBar(int iPage, String strTitle) {
		setupTitleBar();
	}
	

	/**
	 * initPopupViews must run first; both adapters then start on the same detailList. Taps, long
	 * presses and rate taps each go to a separate listener.
	 */
	public void initViews() {
		/* popup布局 */
		initPopupViews();
		
		addStockText = (TextView) findViewById(R.id.tv_add_stock);
		currPriceText = (TextView) findViewById(R.id.tv_group_curr_price);
		targetPriceText = (TextView) findViewById(R.id.tv_group_targer_price);
		stockNumsText = (TextView) findViewById(R.id.tv_group_stock_nums);
		createNameText = (TextView) findViewById(R.id.tv_create_name);
		createTimeText = (TextView) findViewById(R.id.tv_create_time);
		noteText = (TextView) findViewById(R.id.tv_group_note);
		expandableListView = (ListView) findViewById(R.id.expandable_listview);
		
		detailAdapter = new StockGroupAdapter(context,this,detailList,false);
		expandableListView.setAdapter(detailAdapter);
		expandableListView.setOnItemLongClickListener(new StockItemLongClickListener(this));
		expandableListView.setOnItemClickListener(new StockItemClickListener(this));

		detailAdapter.setRateClickListener(new StockItemViewListener(this));
	}
	

	/**
	 * 进入股票详情
	 */
	public void openStockDetail(int pos){
		// A tap while the add panel is open only closes the panel; no stock opens.
		if (popupLayout.getVisibility() == View.VISIBLE) {
			hidePopup();
			return;
		}
		
		// If getStock returns null for this position, nothing opens.
		RecommendDetailModel s=detailAdapter.getStock(pos);
		if (s != null) {
			/* 跳转至股票详情页面 */
			CGoods curGoods = new CGoods(s.getIntegerStockCode(), s.getStockName());

			// The goods page gets this block as its back target, and its name is recorded globally
			// before the page is pushed.
			CBlockGoods newBlock = OnGoodsPager(this, new CGoods(curGoods.m_nGoodsID, curGoods.m_strName,
					curGoods.rankString));
			newBlock.m_blockBack = this;
			AppGlobal.openedStockName = curGoods.m_strName;
			AddBlock(newBlock);
		}
	}
	

	
	public void loadData() {
		requestGroupDetail();
	}

	
	public void showGroup(RecommendStockModel stockGroup) {
		if (stockGroup != null) {
			
			currPriceText.setText(stockGroup.getPresentPrice() + "");
			targetPriceText.setText(stockGroup.getTargetPrice() + "");
			// The count falls back to 0 when the member list is null, so a group with no members
			// shows 0.
			stockNumsText.setText((stockGroup.getLstRecommendDetail() != null ? stockGroup
					.getLstRecommendDetail().size() : 0)
					+ "");
			createNameText.setText(stockGroup.getResearcher());
			createTimeText.setText(stockGroup.getCreateTime());
			noteText.setText(stockGroup.getNote());
			
			// The field now points at the server list; detailAdapter gets it now, and the popup
			// adapter picks it up on the next showPopup.
			detailList=stockGroup.getLstRecommendDetail();
			
			detailAdapter.setStockGroups(detailList);
		}
	}
	
	
	
	public void setupTitleBar(){
		// With no title bar nothing is set up; the middle text shows the group name only when
		// recommendGroup is already set.
		if(m_titBar != null){
			m_titBar.setLayout(R.layout.eresearch_title_btnleftright);
			TextView rightButon = (TextView) m_titBar
					.findViewById(R.id.btn_right);
			TextView middle = (TextView) m_titBar.findViewById(R.id.title_text);
			if(recommendGroup!=null){
				middle.setText(recommendGroup.getName());
			}
			
			rightButon.setText("收藏");
			// The right button is labelled for collecting and triggers collectGroup's listener.
			rightButon.setOnClickListener(new DetailStockGroupClickListener(this));
			}
		}

	public RecommendStockModel getRecommendGroup() {
		return recommendGroup;
	}
	
	public void setRecommendGroup(RecommendStockModel group) {
		recommendGroup = group;
	}
	
	public void requestGroupDetail(){
		// Without a group no request goes out, so the list keeps its empty data.
		if(recommendGroup!=null){
			RecomGroupDetailRequest request=new RecomGroupDetailRequest(context, recommendGroup.getId());
			request.setOnResponseListener(new StockDetailResponseListener(this));
			request.action();
		}

	};
	
	
	/**
	 * 收藏该明星组合
	 */
	public void collectGroup(){
		if(recommendGroup!=null){
			CollectStockGroupRequest collectTeamGroupRequest=new CollectStockGroupRequest(context, recommendGroup.getId());
			collectTeamGroupRequest.setOnResponseListener(new StockFavoriteResponseListener(this));
			collectTeamGroupRequest.action();
		}
	}
	
	/**
	 * 弹出编辑对话框
	 * 
	 */
	public void showEditDialog(final TextView textView,final int type){
		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		// Type 1 inflates the numeric input layout; any other type gets a plain EditText. The
		// confirm listener receives the type and the target TextView.
		if(type==1){
			LayoutInflater factory = LayoutInflater.from(context);
			editInput= (EditText) factory.inflate(R.layout.edit_number,null);
		}else{
			editInput=new EditText(context);
		}

		builer.setView(editInput);
		builer.setPositiveButton("确定", new StockEditConfirmListener(this, type, textView));
		builer.setNegativeButton("取消", null);
		builer.create().show();
	}
	
	/**
	 * 删除组合中的股票
	 */
	public void deleteStock(final RecommendDetailModel stock) {
		if (selectedGroup != null) {
			// The request uses only the stock's own id and its researcher id; the response
			// listener receives the stock.
			DeleteRecommendStockRequest deleteRecommendStockRequest = new DeleteRecommendStockRequest(context,stock.getId(), stock.getResearcherId());
			deleteRecommendStockRequest.setOnResponseListener(new StockDeleteResponseListener(this, stock));
			deleteRecommendStockRequest.action();
		}
	}
	
	/**
	 * 更新仓位
	 */
	public void updateProportion(RecommendDetailModel stock, float proportion) {
		if (selectedGroup == null)
			return;
		
		// An unchanged value sends nothing and shows a toast instead; floats are compared exactly,
		// so 20.0 against 20.0 counts as unchanged.
		if (proportion != stock.getProportion()) {
			AddOrUpdateRecommendStockRequest addOrUpdateRecommendStockRequest = new AddOrUpdateRecommendStockRequest(context,stock.getId(),
					stock.getRecommendId(), stock.getResearcherId(),
					stock.getStockCode(), stock.getStockName(), proportion);
			addOrUpdateRecommendStockRequest
					.setOnResponseListener(new StockProportionResponseListener(this, stock, proportion));
			addOrUpdateRecommendStockRequest.action();
		} else {
			Toast.makeText(context, "请修改之后再提交", 1000).show();
		}
	}
	
	/**
	 * 调用系统对话框设置仓位
	 */
	public void showProportionDialog(final TextView textView,final RecommendDetailModel stock){
		
		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		LayoutInflater factory = LayoutInflater.from(context);
		// Unlike showEditDialog, this dialog always uses the numeric input layout.
		editInput= (EditText) factory.inflate(R.layout.edit_number,null);
		builer.setView(editInput);
		
		builer.setPositiveButton("确定", new StockProportionConfirmListener(this, stock));
		builer.setNegativeButton("取消",null);
		builer.create().show();
	}
	
	
	
	/**
	 * 编辑组合信息
	 */
	public void updateGroupStock(String infoText, String stockName) {
		if (recommendGroup != null) {
			// Sends the group's id, researcher id and current name, together with the new stock
			// name and info text.
			AddOrUpdateRecommendRequest addOrUpdateRecommendRequest = new AddOrUpdateRecommendRequest(context,recommendGroup.getId(),recommendGroup.getResearcherId(),stockName,infoText,recommendGroup.getName(),1);
			addOrUpdateRecommendRequest.setOnResponseListener(new StockModifyResponseListener(this));
			addOrUpdateRecommendRequest.action();
		}
	}
	
	/**
	 * 为明星组合添加股票
	 */
	public void addStockToGroup(RecommendDetailModel stock) {
		if (recommendGroup != null) {
			
			// Id 0 is sent for the new entry; the group's id and researcher id come from
			// recommendGroup, and the stock supplies its code, name and proportion.
			AddOrUpdateRecommendStockRequest addOrUpdateRecommendStockRequest=new AddOrUpdateRecommendStockRequest(context, 
					0, recommendGroup.getId(), recommendGroup.getResearcherId(), stock.getStockCode(), stock.getStockName(), stock.getProportion());
			addOrUpdateRecommendStockRequest.setOnResponseListener(new StockAddResponseListener(this, stock));
			addOrUpdateRecommendStockRequest.action();
		}
	}
	
	
	/**
	 * 计算实际可用仓位
	 */
	public int calcRemainingProportion(List<RecommendDetailModel> stocks,RecommendDetailModel curStock){
		// A null or empty list leaves the full 100 available.
		if(stocks==null||stocks.isEmpty()){
			return 100;
		}
		int val=0;
		for(int i=0;i<stocks.size();i++){
			// When curStock is given, its own row is skipped, so its old share is not counted
			// against itself. Example: members at 30, 20 and 10, with curStock the 20 one, give
			// 100-40 = 60; with curStock null the result is 100-60 = 40.
			if(curStock!=null){
				if(stocks.get(i).getId()!=curStock.getId())
					val+=stocks.get(i).getProportion();
			}else{
				val+=stocks.get(i).getProportion();
			}
		}
		// Nothing clamps the result, so shares totalling more than 100 give a negative value.
		return 100-val;
	}
	
	
}
