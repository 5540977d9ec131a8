/*
 * Builds the user's own profile screen as a block whose layout depends on the session's user type.
 * Analysts (type 1) get a header with note, industry tag and edit link, plus release, recommend,
 * comment and fans entries; other users get a header plus two push switches. InitBlock finds the
 * views, starts the user-info and push-init requests, and only then attaches listeners, which need
 * those views. Cached profile values live in UserSession, and showUserInfo writes newer server
 * values back there and into the header. Profile edits go through a bottom popup with an industry
 * list and intro box, sent by submitUserInfo.
 */
package cn.galvizo.ui.eresearch;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galvizo.user.UserSession;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.UserInfoRequest;
import cn.galvizo.network.http.ystock.eresearch.user.PushInitRequest;
import cn.galvizo.network.http.ystock.eresearch.user.PushRequest;
import cn.galvizo.network.http.ystock.eresearch.user.UpdateUserInfoRequest;
import cn.galvizo.network.parse.UserInfoModel;
import cn.galvizo.tools.DisplayOptions;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.IndustryListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ERBlockUserMain extends CBlock
{
	private static final int GENERAL_MODE = 0;
	/**
	 * This is the value of UserSession.getUserType() that selects the analyst layout; any other
	 * type gets the general layout.
	 */
	public static final int ANALYST_MODE = 1;
	
	Context context;
	private UserSession userManager;
	/**
	 * Starts as an empty model. getIndustrySelection reads its industry name, and submitUserInfo
	 * reads its researcher id and industry code.
	 */
	UserInfoModel userInfo = new UserInfoModel();
	
	private LinearLayout infoLayout = null;
	private LinearLayout analystArea = null;
	private LinearLayout generalArea = null;
	private LinearLayout fansArea = null;
	
	TextView attentionView = null;
	TextView analystFansView = null;
	TextView generalFansView = null;
	TextView noteView = null;
	TextView tagView = null;
	
	private ImageView avatarView = null;
    private TextView editView;
	private LinearLayout attentionLayout;
	private TextView myReleaseView;
	private TextView myRecommendView;
	private TextView myCommentView;
	private LinearLayout collectLayout;
	
    private ImageLoader imageLoader = ImageLoader.getInstance();
	
    Handler handler = new Handler();
    
	private DisplayImageOptions imageOptions = DisplayOptions.userIconOptions();
	
	TextView collectView = null;
	TextView analystPushView;
	TextView newsPushView;
	
	/**
	 * These are the industries offered in the edit popup. Each index is shared with
	 * industrySelected.
	 */
	String[] industryNames = {
			"农林", "牧渔", "饲料加工", "煤炭",
			"石油石化","钢铁","有色金属", "有色矿采",
			"食品加工","酒饮料","纺织","服装",
			"木材家具","造纸","包装印刷","化工","化肥",
			"农药","日用化学","化纤","医药制造","中药",
			"生物制品","医药流通","医疗服务","橡胶制品","塑料","水泥","建材","金属制品","工程机械","机床设备",
			"轻工机械","机械配件","专用设备","电气设备","家电","仪器仪表","汽车制造", "汽车配件", "船舶制造",
			"航天国防","摩托自行车","电子元器件","通信设备","IT设备","电子设备", "通信服务","电力","供水供气",
			"工程建筑","铁路运输","公共交通","水上运输","航空运输","高速公路", "港口","机场","仓储物流","软件及系统",
			"贸易","百货零售","商业连锁","酒店餐饮","旅游","银行","证券期货",
			"保险","房地产","文化传媒","多元金融","互联网信息","复合材料","综合服务","轻工产品","生态园林"
	};
	/**
	 * Flag i belongs to industryNames[i]. Field initializers run in textual order, so
	 * industryNames is already set when its length sizes this array.
	 */
	private boolean[] industrySelected = new boolean[industryNames.length];
	private TextView cancelView;
	private TextView commitView;
	private ListView industryList;
	IndustryListAdapter industryAdapter;
	EditText introEdit;
	PopupWindow updatePopup;
	
	public ERBlockUserMain(Context cntx)
    {
        super(cntx);
        context = cntx;
    }

    public ERBlockUserMain(Context cntx, AttributeSet attrs)
    {
        super(cntx, attrs);
        context = cntx;
    }
	
    public ERBlockUserMain(Context cntx, CBlock block)
    {
        super(cntx, block);
        context = cntx;
    }
    
    /**
     * Returns true only when the given block is also an ERBlockUserMain, and false for any other
     * block, including null.
     */
    @Override
    public boolean OnReSume(CBlock cb)
    {
    	if(cb instanceof ERBlockUserMain)
    	{
    		return true;
    	}
    	return false;
    }
    
    @Override
    protected void InitTitleBar()
    {
        if(m_titBar != null)
        {
		m_titBar.setLayout(R.layout.eresearch_title_btnleftright);
        TextView btnLeft = (TextView)m_titBar.findViewById(R.id.btn_left);
        TextView btnRight = (TextView)m_titBar.findViewById(R.id.btn_right);
        TextView mTitle = (TextView)m_titBar.findViewById(R.id.title_text);
        mTitle.setText(R.string.title_my);
		// Only analysts see the right-hand settings button.
		if(UserSession.getInstance(context).getUserType() == ANALYST_MODE)
		{
			btnRight.setVisibility(View.VISIBLE);
		}else{
			btnRight.setVisibility(View.GONE);
		}
		if(btnLeft != null)
		{
			// The left button becomes a logout button. Clearing its compound drawables drops any
			// icon the shared title layout gives it.
			btnLeft.setText(R.string.user_logout);
			btnLeft.setCompoundDrawables(null, null, null, null);
			btnLeft.setOnClickListener(new UserLogoutClickListener(this));
		}
		if(btnRight != null)
		{
			btnRight.setBackgroundResource(R.drawable.user_setting);
			btnRight.setOnClickListener(new UserMainSettingClickListener(this));
		}
        }
    }
    
    @Override
    public void InitBlock()
    {
    	// initListeners uses views that initViews finds, so the three calls must stay in this
    	// order.
    	super.InitBlock();
		initViews();
		requestInitialData();
		initListeners();
    }
    
    @Override
    public void InitBlock(boolean force)
    {
    	// Runs the same three steps as InitBlock(), after the forced base initialisation.
    	super.InitBlock(force);
		initViews();
		requestInitialData();
		initListeners();
    }
    
    private void requestInitialData() {
		requestUserInfo();
		requestPushInit();
	}

	private void initViews()
	{
		infoLayout = (LinearLayout)findViewById(R.id.eresearch_ll_info);
		analystArea = (LinearLayout)findViewById(R.id.eresearch_ll_analyst_area);
		generalArea = (LinearLayout)findViewById(R.id.eresearch_ll_general_area);
		fansArea = (LinearLayout)findViewById(R.id.eresearch_ll_fans_area);
		
		attentionView = (TextView)findViewById(R.id.eresearch_tv_attention);
		attentionLayout = (LinearLayout)findViewById(R.id.ll_attention);
		analystFansView = (TextView)findViewById(R.id.eresearch_tv_analyst_fans);
		generalFansView = (TextView)findViewById(R.id.eresearch_tv_general_fans);
		collectView = (TextView)findViewById(R.id.eresearch_tv_collect);
		collectLayout = (LinearLayout)findViewById(R.id.ll_collect);

		View topView;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The user type picks the header layout and which areas are shown. Only this branch sets
		// noteView, tagView, editView and the three my-views; only the other branch sets the two
		// push switch views.
		if(UserSession.getInstance(context).getUserType() == ANALYST_MODE)
		{
			topView = LayoutInflater.from(getContext()).inflate(R.layout.eresearch_user_main_top_analyst, null);
			noteView = (TextView)topView.findViewById(R.id.eresearch_tv_note);
			tagView = (TextView)topView.findViewById(R.id.eresearch_tv_tag);
			editView = (TextView)topView.findViewById(R.id.eresearch_tv_edit);
			generalArea.setVisibility(View.GONE);
			analystArea.setVisibility(View.VISIBLE);
			fansArea.setVisibility(View.VISIBLE);
			myReleaseView = (TextView)findViewById(R.id.eresearch_tv_my_release);
			myRecommendView = (TextView)findViewById(R.id.eresearch_tv_my_recommend);
			myCommentView = (TextView)findViewById(R.id.eresearch_tv_my_comment);
			fansArea.setOnClickListener(new UserMainFansListClickListener(this));
			editView.setOnClickListener(new UserMainSimpleClickListener(this));
		}
		else
		{
			topView = LayoutInflater.from(getContext()).inflate(R.layout.eresearch_user_main_top_general, null);
			analystArea.setVisibility(View.GONE);
			generalArea.setVisibility(View.VISIBLE);
			fansArea.setVisibility(View.GONE);
			analystPushView = (TextView)findViewById(R.id.tv_analyst_statu_push);
			newsPushView = (TextView)findViewById(R.id.tv_imp_news_push);
			// Runs after both push views are found, because updateSwitchStates sets their
			// backgrounds.
			updateSwitchStates();
		}
		// Both header layouts must contain eresearch_iv_icon, because the avatar is looked up in
		// whichever one was inflated.
		avatarView = (ImageView)topView.findViewById(R.id.eresearch_iv_icon);
		avatarView.setOnClickListener(new UserMainStockClickListener(this));
		
		if(infoLayout != null)
		{
			// Clearing first stops a second initialisation from stacking a second header.
			infoLayout.removeAllViews();
			infoLayout.addView(topView,params);
		}
		// Only analysts show cached info here, since noteView and tagView are found only in the
		// analyst branch.
		if(UserSession.getInstance(context).getUserType() == ANALYST_MODE)
		{
			showUserInfo(null);
		}
	}
	
	public ImageView getAvatarView()
	{
		return avatarView;
	}
	
	public void initListeners()
	{
		// Assumes the user type is still the one initViews saw; otherwise a branch below would use
		// views that were never found.
		attentionLayout.setOnClickListener(new UserMainAttentionClickListener(this));
		collectLayout.setOnClickListener(new UserMainCollectClickListener(this));
		
		if(UserSession.getInstance(context).getUserType() == ANALYST_MODE)
		{
			myCommentView.setOnClickListener(new UserMainCommentClickListener(this));
			myRecommendView.setOnClickListener(new UserMainRecommendClickListener(this));
			myReleaseView.setOnClickListener(new UserPublishClickListener(this));
		}
		else
		{
			analystPushView.setOnClickListener(new UserSwitchResearcherClickListener(this));
			newsPushView.setOnClickListener(new UserSwitchUserClickListener(this));
		}
	}
	
	public void updateSwitchStates()
	{
		if(userManager == null)
		{
			// The session is fetched on first use and kept for later calls.
			userManager = UserSession.getInstance(context);
		}
		// Only non-analysts have the two switches. Each switch shows the _h drawable when its push
		// is enabled and the _g drawable when disabled.
		if(userManager.getUserType() != ANALYST_MODE)
		{
			if(userManager.isAnalystPushEnabled())
			{
				analystPushView.setBackgroundResource(R.drawable.user_switch_h);
			}else
			{
				analystPushView.setBackgroundResource(R.drawable.user_switch_g);
			}
			if(userManager.isNewsPushEnabled())
			{
				newsPushView.setBackgroundResource(R.drawable.user_switch_h);
			}else
			{
				newsPushView.setBackgroundResource(R.drawable.user_switch_g);
			}
		}
	}
	
	@Override
	public void RequestData()
	{
	}
	
	/**
	 * With a null model, the header is filled from cached session values. With a model, each
	 * non-null field that differs from the cache is saved to the session and, except for
	 * researcher, shown; equal or null fields leave both view and cache untouched.
	 */
	public void showUserInfo(UserInfoModel model) {
		String note = UserSession.getInstance(context).getNote();
		String iconUrl = UserSession.getInstance(context).getAvatarUrl();
		String industry = UserSession.getInstance(context).getIndustryName();
		String researcher = UserSession.getInstance(context).getResearcher();
		if(model == null)
		{
			noteView.setText(note);
			tagView.setText(industry);
			imageLoader.displayImage(iconUrl,avatarView,imageOptions);
		}else
		{
			// The researcher value is only stored, not displayed.
			if(model.getResearcher() != null && !researcher.equals(model.getResearcher())){
				UserSession.getInstance(context).setResearcher(model.getResearcher());
			}
			if(model.getAvatorUrl() != null && !iconUrl.equals(model.getAvatorUrl())){
				UserSession.getInstance(context).setAvatarUrl(model.getAvatorUrl());
				imageLoader.displayImage(model.getAvatorUrl(),avatarView,imageOptions);
			}
			// For example, a model with a new note but the same avatar URL updates only noteView
			// and the stored note.
			if(model.getNote() != null && !note.equals(model.getNote())){
				UserSession.getInstance(context).setNote(model.getNote());
				noteView.setText(model.getNote());
			}
			if(model.getIndustryName() != null && !industry.equals(model.getIndustryName())){
				UserSession.getInstance(context).setIndustryName(model.getIndustryName());
				tagView.setText(model.getIndustryName());
			}
		}
	}
	
	/**
	 * Redisplays the avatar from whatever URL the session holds now.
	 */
	public void refreshAvatar()
	{
		if(imageLoader != null)
		{
			imageLoader.displayImage(UserSession.getInstance(context).getAvatarUrl(), avatarView, imageOptions);
		}
	}
	
	public void requestUserInfo()
	{
		// Handling of the reply is given to UserInfoResponseListener, which receives this block.
		UserInfoRequest request = new UserInfoRequest(getContext());
		request.setOnResponseListener(new UserInfoResponseListener(this));
		request.action();
	}
	
	final void showUpdatePopup() {
		View popView = LayoutInflater.from(context).inflate(R.layout.popup_update_user_info, null);
    	
		// The popup's controls are wired before the window wraps the view, so the list and buttons
		// are ready when it appears.
		this.initPopupViews(popView);
		updatePopup = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		updatePopup.setAnimationStyle(R.style.WINDOW_ANIM_BOTTOM);
		// PopupWindow only honours outside touches when it has a background drawable, hence the
		// empty BitmapDrawable.
		updatePopup.setBackgroundDrawable(new BitmapDrawable());
		updatePopup.setOutsideTouchable(true);
		// The popup must be focusable for the intro EditText to receive keyboard input.
		updatePopup.setFocusable(true);
		// Anchored to this block's window, the popup sits at the bottom and spans the full width.
		updatePopup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
	}
	
	
	public void initPopupViews(View parent)
    {
        cancelView = (TextView)parent.findViewById(R.id.tv_cancel);
        commitView = (TextView)parent.findViewById(R.id.tv_commit);
        introEdit = (EditText)parent.findViewById(R.id.et_intro);
        
        industryList = (ListView)parent.findViewById(R.id.listview);
        // The adapter gets the names and the selection flags; index i of each refers to the same
        // industry.
        industryAdapter = new IndustryListAdapter(context, industryNames, getIndustrySelection());
        industryList.setAdapter(industryAdapter);
        
    	// Cancel and commit get listeners that are given this block.
    	cancelView.setOnClickListener(new UserDialogDismissListener(this));
    	commitView.setOnClickListener(new UserProfileSaveClickListener(this));
    }
	
	// Marks every industry whose name occurs in the user's industry text.
	public boolean[] getIndustrySelection()
	{
		// When userInfo is set, flags are written into industrySelected and that same array is
		// returned. The shown code sets flags but never clears them, so matches from earlier calls
		// remain set.
		boolean[] selection = industrySelected;
		if(userInfo == null)
		{
			// Without userInfo, a fresh all-false array is returned and industrySelected is left
			// unchanged.
			selection = new boolean[industryNames.length];
		}else
		{
			String codeStr = userInfo.getIndustryName();
			if (codeStr != null && !"".equals(codeStr))
			{
				for (int i = 0; i < industryNames.length; i++)
				{
					// This is a substring match: text that contains both 医药制造 and 中药 sets exactly
					// those flags among names not found inside it elsewhere. Null or empty text
					// sets nothing.
					if (codeStr.indexOf(industryNames[i]) >= 0)
						industrySelected[i] = true;
				}
			}
		}
		return selection;
	}

	public void submitUserInfo(String industryName, String profile)
	{
		// The researcher id and industry code come unchanged from userInfo; only the industry name
		// and profile are new.
		UpdateUserInfoRequest request = new UpdateUserInfoRequest(context, userInfo.getResearcherId(), userInfo.getIndustryCode(), 
				industryName, profile);
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("提示信息");
		dialog.setMessage("更新中...");
		// The dialog is shown before the request goes out. It is then handed to the response
		// listener together with the submitted profile and industry name.
		dialog.show();
		request.setOnResponseListener(new UserProfileUpdateResponseListener(this,profile,industryName,dialog));
		request.action();
	}
	
	public void requestPushInit()
	{
		PushInitRequest request = new PushInitRequest(context);
		// The request object is always built, but it is sent only while the session reports push
		// as not yet initialised.
		if(!UserSession.getInstance(context).isPushInitialized())
		{
			request.setOnResponseListener(new UserRefreshResponseListener(this));
			request.action();
		}
	}
	
	public void updatePushSetting(int type,boolean enable)
	{
		// Sends one switch change. The same type and enable values are also passed to the response
		// listener.
		PushRequest request = new PushRequest(context,type,enable);
		request.setOnResponseListener(new UserSwitchResponseListener(this,
				type,enable));
		request.action();
	}
}
