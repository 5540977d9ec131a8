/*
 * Screen block where a researcher views and maintains their own stock recommendations, switching
 * between a single-stock list and a portfolio list with two tabs whose choice is kept in the
 * static mode field. InitBlock builds the list and popup views, then binds the tab listeners.
 * initViews picks the footer add button's image and the tab backgrounds by mode, and requests the
 * matching list from the server. One bottom popup panel serves both modes: showStockPopup or
 * showGroupPopup sets it up, and commitPopup reads its fields and sends an add-or-update request
 * chosen by mode and by whether editingStock is set. Responses and clicks are handled by separate
 * listener classes that receive this block.
 */
package cn.galvizo.ui.eresearch;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.data.CGoodsName;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.RecommendStockRequest;
import cn.galvizo.network.http.ystock.eresearch.recommend.AddOrUpdateRecommendRequest;
import cn.galvizo.network.http.ystock.eresearch.recommend.AddOrUpdateRecommendStockRequest;
import cn.galvizo.network.parse.RecommendDetailModel;
import cn.galvizo.network.parse.RecommendStockModel;
import cn.galvizo.tools.DensityUtil;
import cn.galvizo.ui.CBlock;
import cn.galvizo.user.UserSession;
import cn.galvizo.v2.adapter.RecommendStockAdapter;
import cn.galvizo.v2.adapter.StockGroupAdapter;
import cn.galvizo.widget.CustomAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class ERBlockMyRecommend extends CBlock {

	ListView recommendList;
	
	Button addButton;
	
	public static final int MODE_STOCK = 0;
	
	public static final int MODE_SOME = 1;
	
	/**
	 * Static, so the last selected tab is shared by every instance and survives re-creating the
	 * block; initViews reads it to decide which list to load and which images to show.
	 */
	public static int mode = MODE_STOCK;
	
	TextView oneStockTab, someStockTab;
	
	RelativeLayout popupWindow;
	
	RecommendStockAdapter recommendAdapter;
	
	List<RecommendStockModel> singleStocks = null;
	
	List<RecommendStockModel> groupStocks = null;
	
	/**
	 * Stocks being assembled into a new portfolio. initPopupViews hands this same list object to
	 * stockAdapter, so it is cleared in place rather than replaced.
	 */
	List<RecommendDetailModel> portfolioDetails = new ArrayList<RecommendDetailModel>();
	
	StockGroupAdapter stockAdapter;
	Context context;
	
	public ERBlockMyRecommend(Context context, CBlock pParent) {
		super(context, pParent);
		this.context = context;
	}
	
	public ERBlockMyRecommend(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}
	
	public ERBlockMyRecommend(Context context) {
		super(context);
		this.context = context;
	}
	
	
	//弹出对话框中的控件
	
	/**
	 * 最底层的外层布局
	 */
	private LinearLayout outerView;
	/**
	 * 取消
	 */
	private TextView cancelButton;
	/**
	 * 弹出的标题
	 */
	private TextView popupTitle;
	/**
	 * 提交
	 */
	private TextView commitButton;
	/**
	 * 名称
	 */
	private TextView popupName;
	/**
	 * 组合名称输入 
	 */
	private EditText groupNameEdit;
	/**
	 * 目标价格
	 */
	private EditText targetPriceEdit;
	/**
	 * 添加单个股票推荐时，股票名称的自动补全输入框;
	 */
	private CustomAutoCompleteTextView stockNameInput;	
	/**
	 * 描述
	 */
	private TextView popupIntro;
	/**
	 * 股票描述
	 */
	private EditText stockIntroEdit;	
	/**
	 * 添加组合框时包含的控件
	 */
	private RelativeLayout addGroupLayout;
	/**
	 * 添加组合框 股票名称
	 */
	CustomAutoCompleteTextView searchStockName;
	/**
	 * 添加组合框 仓位
	 */
	EditText stockRateEdit;
	/**
	 * 添加组合框列表
	 */
	private ListView stockListView;
	/**
	 * 添加组合框中添加股票按钮
	 */
	private ImageView addStockButton;

	@Override
	protected void InitTitleBar(int iResourceID, String strTitle) {
		if (m_titBar != null){
			m_titBar.setLayout(R.layout.eresearch_title_btninleft);
	
			TextView title = (TextView) m_titBar.findViewById(R.id.title_text);
			title.setText(R.string.title_my_recommend);
		}
	}
	@Override
	protected void InitTitleBar(){
		if (m_titBar != null){
			m_titBar.setLayout(R.layout.eresearch_title_btninleft);
	
			TextView title = (TextView) m_titBar.findViewById(R.id.title_text);
			title.setText(R.string.title_my_recommend);
		}
	}

	
	@Override
	public void RequestData() {}

	@Override
	public void InitBlock() {
		super.InitBlock();
		initViews();
		// Runs after initViews because the tab views these listeners attach to are looked up
		// there.
		bindClickListeners();
	}
	
	@Override
	public void InitBlock(boolean bInit) {
		super.InitBlock(bInit);
		initViews();
		bindClickListeners();
	}
	
	@Override
	public boolean OnReSume(CBlock pBackFrom) {
		return super.OnReSume(pBackFrom);
	}

	public void initViews(){
		//初始化控件;
		initPopupViews();
		// Pans the window instead of resizing it when the soft keyboard opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getM_MenuBar().setVisibility(View.GONE);
		
		recommendList = (ListView) findViewById(R.id.eresearch_lv_recommend);
		oneStockTab = (TextView) findViewById(R.id.btn_stock_one);
		someStockTab = (TextView) findViewById(R.id.btn_stock_some);
		
		// The footer button is built once and reused on later InitBlock calls; only its background
		// changes with mode.
		if(addButton == null) {
			addButton = new Button(context);
			// Height is 28dp converted to pixels for the current screen density.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 28));
			addButton.setLayoutParams(params);
		}
		
		if(mode == MODE_SOME) {
			addButton.setBackgroundResource(R.drawable.btn_add_group);
		} else {
			addButton.setBackgroundResource(R.drawable.btn_add_single_stock);
		}
		
		// The adapter is also created once, so a repeated init keeps the same adapter and item
		// listener.
		if(recommendAdapter == null) {
			recommendAdapter = new RecommendStockAdapter(context, this, true);
			recommendAdapter.setActionListener(new RecommendStockItemListener(this));
		}
		
		
		// Removing before adding keeps a repeated initViews from attaching the same footer twice;
		// the footer is also added before setAdapter, which older Android versions require.
		recommendList.removeFooterView(addButton);
		recommendList.addFooterView(addButton);
		recommendList.setAdapter(recommendAdapter);
		
		// Portfolio mode highlights the second tab and loads groups; any other value falls through
		// to single stocks.
		if(mode == MODE_SOME) {
			oneStockTab.setBackgroundResource(R.drawable.stock_one_g);
			someStockTab.setBackgroundResource(R.drawable.stock_some_h);
			requestGroups();
		} else {
			oneStockTab.setBackgroundResource(R.drawable.stock_one_h);
			someStockTab.setBackgroundResource(R.drawable.stock_some_g);
			requestSingleStocks();
		}
		
		//添加控件点击监听;
		outerView.setOnClickListener(new RecommendPanelHideClickListener(this));
		addButton.setOnClickListener(new RecommendPanelShowClickListener(this));
		recommendList.setOnItemClickListener(new RecommendItemClickListener(this));
	}
	
	/**
	 * 初始化点击事件监听;
	 */
	public void bindClickListeners(){
		oneStockTab.setOnClickListener(new RecommendModeStockClickListener(this));
		someStockTab.setOnClickListener(new RecommendModeSomeClickListener(this));
	}
	
	/**
	 * 初始化弹出对话框中的控件;
	 */
	public void initPopupViews(){
		// Looked up at the start of initViews so that outerView exists when its listener is
		// attached at the end of initViews.
		popupWindow = (RelativeLayout) findViewById(R.id.rl_buttom_popup_window);
		outerView = (LinearLayout) findViewById(R.id.ll_outer_view);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		popupTitle = (TextView) findViewById(R.id.tv_popup_title);
		commitButton = (TextView) findViewById(R.id.tv_commit);
		popupName = (TextView) findViewById(R.id.tv_popup_name);
		groupNameEdit = (EditText) findViewById(R.id.et_group_name);
		targetPriceEdit = (EditText) findViewById(R.id.et_group_target_price);
		stockNameInput = (CustomAutoCompleteTextView) findViewById(R.id.cet_stock_name);
		popupIntro = (TextView) findViewById(R.id.tv_popup_intro);
		stockIntroEdit = (EditText) findViewById(R.id.et_stock_intro);
		addGroupLayout = (RelativeLayout) findViewById(R.id.rl_add_group);
		searchStockName = (CustomAutoCompleteTextView) findViewById(R.id.et_stock_name);
		stockRateEdit = (EditText) findViewById(R.id.et_stock_rate);
		stockListView = (ListView) findViewById(R.id.listview);
		addStockButton = (ImageView) findViewById(R.id.btn_add_stock);
		// The panel starts hidden on every init.
		popupWindow.setVisibility(View.GONE);
		// A new adapter is bound to portfolioDetails on each init, so the popup list always shows
		// that shared list.
		stockAdapter = new StockGroupAdapter(context, this, portfolioDetails, true);
		stockListView.setAdapter(stockAdapter);
		//添加控件点击监听；
		addStockButton.setOnClickListener(new RecommendAddClickListener(this));
		cancelButton.setOnClickListener(new MyRecommendResetClickListener(this));
		commitButton.setOnClickListener(new MyRecommendRefreshClickListener(this));
	}
	
	/**
	 * 请求特荐个股数据
	 */
	public void requestSingleStocks() {
		showProgress("加载中...");
		// The long researcher id is cast to int, so a value beyond the int range wraps.
		RecommendStockRequest request = new RecommendStockRequest(context, (int) UserSession.getInstance(context).getResearcherId(), RecommendStockRequest.RECOMMEND_STOCK_TYPE);
		request.setOnResponseListener(new RecommendStockListResponseListener(this));
		request.action();
	}
	
	/**
	 * 请求组合荐股数据
	 */
	public void requestGroups() {
		showProgress("加载中...");
		// Same request as the single-stock one; only the type constant and the response listener
		// differ.
		RecommendStockRequest request = new RecommendStockRequest(context, (int) UserSession.getInstance(context).getResearcherId(), RecommendStockRequest.RECOMMEND_GROUP_TYPE);
		request.setOnResponseListener(new RecommendGroupListResponseListener(this));
		request.action();
	}
	
	/**
	 * 发布特荐个股
	 */
	public void submitRecommend(long id, long userId,String industryCode, String industryName, String targetPrice, String note, String name, String code) {
		// Sends a fixed 2 as the last argument, while the portfolio path in commitPopup uses
		// another constructor ending in 1.
		AddOrUpdateRecommendRequest request = new AddOrUpdateRecommendRequest(context, id, userId, industryCode, industryName, targetPrice, note, name, code, 2);
		request.setOnResponseListener(new RecommendAddResponseListener(this));
		request.action();
	}

	/**
	 * 删除（添加）组合荐股中的股票
	 */
	public void submitRecommendStock(int type, long id, long userId, RecommendDetailModel model) {
		// Code, name and proportion are taken from the model, and the model is also passed to the
		// response listener.
		AddOrUpdateRecommendStockRequest request = new AddOrUpdateRecommendStockRequest(context, type, id, userId, model.getStockCode(), model.getStockName(), model.getProportion());
		request.setOnResponseListener(new RecommendDeleteResponseListener(this, model));
		request.action();
	}
	
	/**
	 * 提交新增或修改的个股或组合;
	 */
	public void commitPopup(){
		// The panel is hidden first; its inputs keep their text while GONE, so the reads below
		// still work.
		popupWindow.setVisibility(View.GONE);	
		String targetPrice = targetPriceEdit.getText().toString();
		String note = stockIntroEdit.getText().toString();

		if(mode == MODE_SOME) {
			String groupName = groupNameEdit.getText().toString();
			// A new portfolio is sent with id 0 and only its name, target price and note; the
			// stocks in portfolioDetails are not part of this request.
			AddOrUpdateRecommendRequest request = new AddOrUpdateRecommendRequest(context, 0, UserSession.getInstance(context).getUserId(),
					targetPrice, note, groupName, 1);
			request.setOnResponseListener(new RecommendAddListener(this));
			request.action();
		} else {
			// A non-null editingStock means the popup was opened on an existing stock: its id,
			// industry, name and code are reused and only price and note come from the inputs.
			if(editingStock != null) {
				submitRecommend(editingStock.getId(), UserSession.getInstance(context).getUserId(), 
						editingStock.getIndustryCode(), editingStock.getIndustryName(), 
						targetPrice, note, editingStock.getName(), editingStock.getCode());			
			} else {
				CGoodsName goods = stockNameInput.getCurrentStock();
				// A new stock needs a stock picked from the auto-complete; with none picked the
				// method returns with the popup already hidden and nothing sent.
				if(goods == null) return;
				// New entries use id 0, and the literal "11" for both industry code and industry
				// name.
				submitRecommend(0, UserSession.getInstance(context).getUserId(), 
						"11", "11", 
						targetPrice, note, goods.m_strName, goods.getGoodId());
			}
		}
	}

	/**
	 * Set by showStockPopup when editing and reset to null each time it opens; commitPopup uses it
	 * to choose between update and add.
	 */
	RecommendStockModel editingStock;
	/**
	 * 添加单个股票;
	 */
	public void showStockPopup(RecommendStockModel stock) {
		// All fields and editingStock are reset first so values from an earlier edit do not carry
		// into a new add.
		stockNameInput.setText("");
		targetPriceEdit.setText("");
		stockIntroEdit.setText("");
		editingStock = null;
		popupWindow.setVisibility(View.VISIBLE);
		addGroupLayout.setVisibility(View.GONE);
		groupNameEdit.setVisibility(View.GONE);
		stockNameInput.setVisibility(View.VISIBLE);
		popupTitle.setText("推荐个股");
		popupName.setText("股票名称");
		popupIntro.setText("推荐理由");
		if(stock != null) {
			commitButton.setText("修改");
			// Shows getStockName unless it is null, empty or the text "null", else getName; for
			// example stockName "null" and name "X" displays X.
			stockNameInput.setText(stock.getStockName() != null && !"".equals(stock.getStockName()) && !"null".equals(stock.getStockName())? stock.getStockName(): stock.getName());
			// In edit mode the name is locked because the stock's identity comes from
			// editingStock, not from this input.
			stockNameInput.setEnabled(false);
			targetPriceEdit.setText("" + stock.getTargetPrice());
			stockIntroEdit.setText(stock.getNote());
			editingStock = stock;
		} else {
			stockNameInput.setEnabled(true);
			commitButton.setText("发布");
		}
	}
	/**
	 * 添加组合荐股时控件内容的初始化
	 */
	public void showGroupPopup(){
		targetPriceEdit.setText("");
		stockIntroEdit.setText("");
		groupNameEdit.setText("");
		if(portfolioDetails != null) {
			portfolioDetails.clear();
		}
		// The adapter is handed the emptied list, so the popup opens with no stocks shown.
		stockAdapter.setStockGroups(portfolioDetails);
		portfolioDetails.clear();
		// Focus is taken by the panel when it opens.
		popupWindow.setFocusable(true);
		popupWindow.requestFocus();
		popupWindow.setVisibility(View.VISIBLE);
		addGroupLayout.setVisibility(View.VISIBLE);
		groupNameEdit.setVisibility(View.VISIBLE);
		stockNameInput.setVisibility(View.GONE);
		commitButton.setText("发布");
		popupTitle.setText("推荐组合");
		popupName.setText("组合名称");
		popupIntro.setText("组合描述");
	}
	
	/**
	 * 获得添加组合时的剩余仓位
	 */
	public int remainingProportion(List<RecommendDetailModel> sg){
		// Returns 100 minus the sum of proportions: entries of 30 and 45 give 25, a null or empty
		// list gives 100, and a sum over 100 gives a negative result.
		int sum=0;
		if(sg!=null&&!sg.isEmpty()){
			for (int i = 0; i < sg.size(); i++) {
				sum+=sg.get(i).getProportion();
			}
			return 100-sum;
		}else{
			return 100;
		}
		
	}
	
	/**
	 * 关闭弹出对话框;
	 */
	public void closePopup(){
		//控件的初始化
		popupWindow.setVisibility(View.GONE);
		targetPriceEdit.setText("");
		stockIntroEdit.setText("");
		// Only stock mode clears the name input and its picked stock; portfolio fields are reset
		// by showGroupPopup on the next open.
		if(mode == MODE_STOCK) {
			stockNameInput.setText("");
			stockNameInput.setCurrentStock(null);
		}
	}
	
	/**
	 * 确认删除记录;
	 */
	public void confirmDelete(RecommendStockModel model) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("提示信息");
        // The warning text depends on the current mode.
        if(mode == MODE_SOME) {
	        dialogBuilder.setMessage(R.string.delete_group);
        } else {
	        dialogBuilder.setMessage(R.string.delete_stock);        	
        }
        // Deletion runs only from the positive button's listener; the negative button has no
        // listener and just closes the dialog.
        dialogBuilder.setPositiveButton("确定", new RecommendDeleteClickListener(this, model));
        dialogBuilder.setNegativeButton("取消", null);
        dialogBuilder.create().show();
	}
}
