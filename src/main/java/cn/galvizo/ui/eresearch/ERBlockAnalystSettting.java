/*
 * Settings screen with two push-notification switches. bindViews finds both switches, paints them
 * from the UserSession flags with refreshSwitches, and attaches their click listeners. setPush
 * sends a PushRequest for one push type, and its response listener is built with the same type and
 * new state. refreshSwitches reads the session again on each call, so it can repaint both switches
 * after a change.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.user.UserSession;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.user.PushRequest;
import cn.galvizo.ui.CBlock;

public class ERBlockAnalystSettting extends CBlock {

	TextView statusPushText,newsPushText;
	Context context;
	/**
	 * Fetched lazily on the first refreshSwitches call and reused after that.
	 */
	private UserSession userSettings;
	public ERBlockAnalystSettting(Context context) {
		super(context);
		this.context = context;
	}

	public ERBlockAnalystSettting(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ERBlockAnalystSettting(Context context, CBlock parent) {
		super(context, parent);
		this.context = context;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		bindViews();
	}

	@Override
	public void InitBlock(boolean isInitDate) {
		super.InitBlock(isInitDate);
		bindViews();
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
			title.setText(R.string.txt_set);
			rightBtn.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Switches are painted before listeners are attached, so the first state shown matches the
	 * session. The status switch gets the Switch2 listener and the news switch the Switch1
	 * listener.
	 */
	public void bindViews(){
		statusPushText=(TextView) findViewById(R.id.tv_analyst_statu_push);
		newsPushText=(TextView) findViewById(R.id.tv_imp_news_push);
		refreshSwitches();
		statusPushText.setOnClickListener(new SettingsSwitch2ClickListener(this));
		newsPushText.setOnClickListener(new SettingsSwitch1ClickListener(this));
	}
	
	/**
	 * Each switch uses the user_switch_h drawable when its flag is on and user_switch_g when it is
	 * off.
	 */
	public void refreshSwitches(){
		if(userSettings == null){
			userSettings = UserSession.getInstance(context);
		}
		if(userSettings.isAnalystPushOn()){
			statusPushText.setBackgroundResource(R.drawable.user_switch_h);
		} else {
			statusPushText.setBackgroundResource(R.drawable.user_switch_g);
		}
		if(userSettings.isNewsPushOn()){
			newsPushText.setBackgroundResource(R.drawable.user_switch_h);
		} else {
			newsPushText.setBackgroundResource(R.drawable.user_switch_g);
		}
	}
	
	/**
	 * Sends the new on/off state of the given push type to the server.
	 */
	public void  setPush(int type, boolean isOn){
		// Besides this block, type and isOn are the only state the response listener gets.
		PushRequest request = new PushRequest(context, type, isOn);
		request.setOnResponseListener(new SettingsSwitchResponseListener(this, type, isOn));
		request.action();	 					
	}
}
