/*
 * Login screen: hides the title bar and loads a login page into the login view, whose actions go
 * to LoginActionListener. validateTicket sends a ticket to the research service, with
 * LoginResponseListener handling the reply. onLoggedIn replaces this block with the user home
 * block. The page loads only once per block, so refresh calls keep it as it is.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import cn.galvizo.ctrl.YmLoginView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.LoginRequest;
import cn.galvizo.ui.CBlock;

public class ERBlockLogin extends CBlock {
	Handler handler = new Handler();
	private YmLoginView ymLoginView;
	
	Context context;
	public ERBlockLogin(Context context) {
		super(context);
		this.context=context;
	}

	public ERBlockLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public ERBlockLogin(Context context, CBlock blockBack) {
		super(context, blockBack);
		this.context=context;
	}

	/*
	 * 处理标题栏
	 * 
	 * @see cn.galvizo.ui.CBlock#InitTitleBar()
	 */
	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setVisibility(View.GONE);
		}
	}

	/*
	 * 初始化加载页面
	 * 
	 * @see cn.galvizo.ui.CBlock#InitBlock()
	 */
	@Override
	public void InitBlock() {
		super.InitBlock();

		initView();

	}

	/*
	 * @see cn.galvizo.ui.CBlock#InitBlock(boolean)
	 */
	@Override
	public void InitBlock(boolean bIsRefresh) {
		super.InitBlock(bIsRefresh);
		initView();
	}

	private void initView() {
		// Pan mode shifts the page so the focused login field stays above the keyboard, instead of
		// resizing the layout.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// The page loads only on the first init; later InitBlock calls keep the current page.
		if (ymLoginView == null) {
			ymLoginView = (YmLoginView) findViewById(R.id.cn_galvizo_ctrl_YmLoginView);
			ymLoginView.loadUrl("https://passport.example/Mobile/Login?appUrl=&FromApp=10055",
					new LoginActionListener(this));
		}
	}

	/*
	 * 请求数据
	 * 
	 * @see cn.galvizo.ui.CBlock#RequestData()
	 */
	@Override
	public void RequestData() {

	}

	public void onDestory() {

	}

	/** Checks the passport's ticket with the research service. */
	void validateTicket(String ticket) {
		LoginRequest request = new LoginRequest(context, ticket);
		// The reply goes to LoginResponseListener, which holds this block.
		request.setOnResponseListener(new LoginResponseListener(this));
		request.action();
	}

	/** Signed in: the user's home takes the login page's place (Back leads where the login was opened from). */
	void onLoggedIn() {
		CBlock userMain = (CBlock) SwitchBlock(R.layout.eresearch_user_main, R.id.c_block);
		userMain.m_blockBack = m_blockBack;
		AddBlock(userMain);
		// Selecting m_rlUser after the block is added brings the user tab to the front.
		userMain.setSelection(userMain.m_rlUser);
	}


}
