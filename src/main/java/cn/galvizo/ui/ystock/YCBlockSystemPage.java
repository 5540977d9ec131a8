/*
 * InitBlock builds the page. It fills in the login line and appends the login view, then binds two
 * switches to AppGlobal.isWifiOnly and AppGlobal.cacheOnSdCard. It shows traffic and cache sizes
 * through formatSize and registers this page as the click listener of each entry. onClick then
 * opens sub-pages through SwitchBlock and AddBlock with this page as the back target, or shows
 * confirmation dialogs whose listeners act on the choice. cacheSize is measured only in InitBlock,
 * and clearCache relies on that figure.
 */
package cn.galvizo.ui.ystock;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.VSwitchButton;
import cn.galvizo.data.ystock.SpeedUpItem;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockMemo;
import cn.galvizo.v2.YSApplication;

import java.text.DecimalFormat;

/**
 * Settings page covering speed-up, cache-on-SD-card, traffic and cache figures, and the version. Clicks on
 * its entries are routed through onClick.
 */
public class YCBlockSystemPage extends CBlock implements View.OnClickListener{

	/**
	 * Static, so it refers to the version entry of whichever instance last ran bindClickListeners.
	 */
	public static TextView versionText = null;
    public YCBlockSystemPage(Context context) {
        super(context);
    }

    public YCBlockSystemPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private static final int DEFAULT_FLAG = 0;

    @Override
    public void RequestData() {
    }
    
    @Override
    public boolean OnReSume(CBlock curPage) {
    	return false;
    }
    
    
    
    
    protected TextView speedUpText;
    protected TextView subText;
    protected LinearLayout dataFlowLayout;
	
    protected TextView dataFlowText = null;
    protected TextView clearCacheText = null;
    Handler updateHandler =new SystemPageHandler(YCBlockSystemPage.this);
    
    @Override
    public void InitBlock() {
    	super.InitBlock();
    	showLoginStatus();
    	addLoginView();
		
		TextView speedUpText = (TextView )findViewById(R.id.ystock_speedup_subtxt);
		VSwitchButton btn_switch = (VSwitchButton )findViewById(R.id.self_tab_js);
		if( btn_switch != null ){
			// The switch mirrors AppGlobal.isWifiOnly. When that flag is on, the hint of the
			// SpeedUpItem for AppGlobal.speedUpMode appears under it; otherwise the hint is empty.
			btn_switch.setChecked(AppGlobal.isWifiOnly);			
			if(AppGlobal.isWifiOnly){
				SpeedUpItem item = AppGlobal.getSpeedUpItemByType(AppGlobal.speedUpMode);
				if( item != null ){
					speedUpText.setText(item.mHint);
				}
			}else{
				speedUpText.setText("");
			}
			// The listener receives the same hint view that was just filled in.
			btn_switch.setOnCheckedChangeListener(new SpeedUpSwitchListener2(this,speedUpText));
		}
		btn_switch = (VSwitchButton )findViewById(R.id.self_tab_cache);
		if( btn_switch != null ){
			// This switch is bound to the cache-on-SD-card setting.
			btn_switch.setChecked(AppGlobal.cacheOnSdCard);
			btn_switch.setOnCheckedChangeListener(new SystemSwitchListener(this));
		}
		
		dataFlowText = (TextView )findViewById(R.id.txt_dataflow);
		if( dataFlowText != null ){
			 dataFlowText.setText(formatSize(AppGlobal.trafficBytes));	
		}
		clearCacheText = (TextView )findViewById(R.id.txt_clearcache);
		if( clearCacheText != null ){
			// Cache size is the sum of two getCacheSize calls: one over cur, goods, grid, his and
			// zxglist, and one over web.
			cacheSize = CStock.instance.getCacheSize(new String[]{"cur","goods","grid","his","zxglist"})+
						CStock.instance.getCacheSize(new String[]{"web"});
		    clearCacheText.setText(formatSize(cacheSize));	
		}
	
		bindClickListeners();
    }
    
    protected long cacheSize = 0;
    
    /**
     * Converts bytes to megabytes with two decimals: whole MB plus whole KB of the remainder
     * divided by 1024. Example: 5,767,168 bytes gives sizeL 5, a remainder of 524,288 and sizeD
     * 512, so 5 + 512/1024 = 5.5, shown as "5.50MB". The remainder is divided as a long before it
     * becomes a double, so bytes beyond the last whole KB are dropped.
     */
    public String formatSize(long size) {
    	long sizeL=size/1024/1024;
    	double  sizeD =( size-sizeL*1024*1024)/1024;
    	
	    DecimalFormat df=new DecimalFormat("0.00");
	    String result=df.format(sizeL+ sizeD/1024);
	    return result+"MB";
	}
    
    
    private void showLoginStatus(){
    	// The logged-in line with AppGlobal.userPhone is written only when YSApplication reports
    	// getDotEnabled as true.
    	if(YSApplication.getInstance().getDotEnabled()){
    		TextView txt = (TextView) findViewById(R.id.ystock_system_loginstyle);
    		if(txt!=null){
    			txt.setText(AppGlobal.userPhone+" 已登录");
    		}
    	}
    }
    
    @Override
    protected void InitTitleBar(){
    	// The market title layout is reused with its left part and search content hidden.
    	if( m_titBar != null ){
    		m_titBar.setLayout(R.layout.eresearch_title_market);
			initMarketTitle();
			TextView titleText = (TextView )m_titBar.findViewById(R.id.title_text);
    		if( titleText != null ){
    			titleText.setText(R.string.txt_set);
    		}
    		View view = m_titBar.findViewById(R.id.title_leftpart);
    		if( view != null ){
    			view.setVisibility(View.GONE);
    		}
    		view = m_titBar.findViewById(R.id.title_cxgpcontent);
    		if( view != null ){
    			view.setVisibility(View.GONE);
    		}
    	}
    }
    
	protected void addLoginView(){
		// The login layout is inflated through the host activity's inflater and appended as the
		// last child of this block.
		View contentlayout = this.getActivity().getLayoutInflater().inflate(R.layout.ycstock_system_login, null);		
		this.addView(contentlayout);
	}
	
	protected void bindClickListeners(){
		// Every entry is used without a null check, so each id must exist in the page's layout.
		LinearLayout layoutgotoLogin = (LinearLayout )getViewById(R.id.layout_goto_login);
		LinearLayout layoutgotoParam = (LinearLayout )getViewById(R.id.layout_goto_param);
		LinearLayout layoutGotoWaring = (LinearLayout )getViewById(R.id.layout_goto_warning);
		LinearLayout layoutRestore = (LinearLayout )getViewById(R.id.layout_goto_restore);
		LinearLayout layoutGotoFeedback = (LinearLayout )getViewById(R.id.layout_goto_feedback);
		LinearLayout layoutGotoPartner = (LinearLayout )getViewById(R.id.layout_goto_partner);
		LinearLayout layoutDataFlow = (LinearLayout) getViewById(R.id.layout_dataflow);
		LinearLayout layoutSpeedUp = (LinearLayout )getViewById(R.id.layout_speedup);
		LinearLayout layoutClearCache = (LinearLayout) getViewById(R.id.layout_clearcache);
		LinearLayout layoutAbout = (LinearLayout ) getViewById(R.id.layout_about);
		LinearLayout layoutRiskHint = (LinearLayout ) getViewById(R.id.layout_riskhint);
		LinearLayout layoutUserAgreement = (LinearLayout ) getViewById(R.id.layout_useragreement);
		
		TextView version = (TextView )getViewById(R.id.txt_version_detail);
		version.setText("2.5");
		versionText = (TextView )getViewById(R.id.txt_version);
		versionText.setOnClickListener(this);
		
		// The version entry is visible only once AppGlobal.newVersionAvailable is set.
		if(AppGlobal.newVersionAvailable){
			versionText.setVisibility(View.VISIBLE);
		}else{
			versionText.setVisibility(View.GONE);
		}
		
		layoutgotoLogin.setOnClickListener(this);
		layoutgotoParam.setOnClickListener(this);
		layoutGotoWaring.setOnClickListener(this);
		layoutRestore.setOnClickListener(this);
		layoutGotoFeedback.setOnClickListener(this);
		layoutGotoPartner.setOnClickListener(this);
		layoutDataFlow.setOnClickListener(this);
		layoutSpeedUp.setOnClickListener(this);
		layoutClearCache.setOnClickListener(this);
		layoutAbout.setOnClickListener(this);
		layoutRiskHint.setOnClickListener(this);
		layoutUserAgreement.setOnClickListener(this);
	}
	
    public void refreshData(){
    	
    }
    @Override
	public View getSelectMenuBar() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_goto_login:
			break;
		case R.id.layout_goto_param:
			// Two-entry chooser whose selection is handled by ParamPageDialogListener.
			new AlertDialog.Builder(getContext()).setItems(new String[] { "市场设置", "栏目参数设置" },
					new ParamPageDialogListener(this)).show();
			break;
		case R.id.layout_goto_warning:{
			// Sub-pages are created by SwitchBlock in the c_block container, given this page as
			// m_blockBack, and then pushed with AddBlock.
			C_YStockSettingWaring curPage =(C_YStockSettingWaring) SwitchBlock(R.layout.ystock_setting_waring_page,R.id.c_block);
			curPage.m_blockBack = this;
			AddBlock(curPage);
		}
			break;
		case R.id.layout_goto_restore:
			break;
		case R.id.layout_goto_feedback:
			break;
		case R.id.layout_goto_partner:
			break;
		case R.id.layout_dataflow:
			confirmClearTraffic();
			break;
		case R.id.layout_speedup:

			C_YStockSettingSpeedUpSub curPage =(C_YStockSettingSpeedUpSub) SwitchBlock(R.layout.ystock_setting_speedup_subpage,R.id.c_block);
			curPage.m_blockBack = this;
			// Unlike the warning page, the speed-up page receives an explicit backLabel before it
			// is added.
			curPage.backLabel = "设置";
			AddBlock(curPage);

			break;
		case R.id.layout_clearcache:
			clearCache();
			break;
		case R.id.layout_riskhint:
			openSubPage(R.layout.ystock_useragreement_layout);
			break;
		case R.id.layout_useragreement:
			showMemo(104);
			break;
		case R.id.txt_version:
			// The version entry can be tapped only while it is visible, and a tap starts CStock's
			// upgrade service.
			CStock.instance.startUpgradeService();
			break;
		case R.id.layout_about:
			showMemo(CBlockMemo.TYPE_ABOUT);
			break;
		default:
			break;
		}
	}
	/** Opens the page of a layout with this page as its back target. */
	CBlock openSubPage(int layout) {
		// Same sequence as the warning and speed-up entries, but for any CBlock layout; the page
		// is returned so callers can set more fields.
		CBlock page = (CBlock) SwitchBlock(layout, R.id.c_block);
		page.m_blockBack = this;
		AddBlock(page);
		return page;
	}

	/** Shows the memo text of a type (103 about, 104 user agreement) from the quote server. */
	private void showMemo(int type) {
		// The memo block receives this page and the memo type before AddBlock shows it.
		CBlockMemo memo = (CBlockMemo) SwitchBlock(R.layout.cstock_memo_withreg, R.id.c_block);
		memo.setup(this, type, 0, "");
		AddBlock(memo);
	}

    public void clearCache(){
    	// Relies on the figure from InitBlock. Zero shows a toast; anything else opens a dialog
    	// whose confirm goes to ClearCacheConfirmListener and whose cancel goes to
    	// DialogNoOpListener.
    	if(cacheSize==0){
    		Toast.makeText(getContext(), "当前没有任何缓存！", Toast.LENGTH_SHORT).show();
    	}else{
	    	 AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	         builder.setTitle("清除缓存")
	                .setMessage("确定清除所有缓存?")
	                .setPositiveButton("确定", new ClearCacheConfirmListener(this))
	                .setNegativeButton("取消", new DialogNoOpListener(this));
	         AlertDialog alertDialog = builder.create();
	         alertDialog.show();
    	}
    	
       
    }
    
    public void  confirmClearTraffic(){
    	// Asks before the traffic count is cleared: ClearSizeDialogListener handles the confirm
    	// and DialogCancelListener the cancel.
    	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("温馨提示")
               .setMessage("是否确定清空流量统计？")
               .setPositiveButton("确定", new ClearSizeDialogListener(this))
               .setNegativeButton("取消", new DialogCancelListener(this));
    	AlertDialog alertDialog = builder.create();
    	alertDialog.show();
    }
    
	
}
