/*
 * Sends one step of account registration to the passport service, choosing the endpoint from the
 * action code: send code, check code, register, or send password. Each step sends guid; checking
 * adds the value as verifyCode and registering adds it as pwd. onPreProcess reads "idx" into
 * resultIndex and the optional "m" into message, using -1 for any failure. The callback gets the
 * request from onStringRequestSuccess or onRedoFail and reads these public fields.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.Logger;
import cn.galvizo.eresearch.app.android.R;

import org.json.JSONObject;

public class RegisterRequest extends RetryStringRequest
{
	/**
	 * Any action value other than 0, 1 or 2 falls through to the send-password endpoint.
	 */
	public final static int ACTION_SEND_CODE =0;
	public final static int ACTION_CHECK_CODE =1;
	public final static int ACTION_REGISTER =2;
	public final static int ACTION_SEND_PASSWORD =3;
	private int action =0;
	
	private String guid = "";
	private String value = "";
	public String message="";
	public int resultIndex=-1;
	
	private RegisterCallback callback;
	
	/**
	 * Defaults to sending a verification code, with an empty value.
	 */
	public RegisterRequest(Context context, String guid)
	{
		super(context, "register");
		this.callback = new RegisterDefaultCallback(this);
		
		this.guid=guid;
		this.action = ACTION_SEND_CODE;
	}
	
	public RegisterRequest(Context context, String guid,int action)
	{
		super(context, "register");
		this.callback = new RegisterDefaultCallback(this);
		
		this.guid=guid;
		this.action = action;
	}
	
	public RegisterRequest(Context context, String guid,String value,int action)
	{
		super(context, "register");
		this.callback = new RegisterDefaultCallback(this);
		this.guid=guid;
		this.value = value;
		this.action = action;
	}

	@Override
	public boolean initParamOnLaunch()
	{
		is_WarningUrl=false;
		switch(action){
		case ACTION_SEND_CODE:
			set_get("https://passport.example/2pt/rg/SendVerificationCodeYver");
			break;
		case ACTION_CHECK_CODE:
			set_get("https://passport.example/2pt/rg/chkVCode");
			break;
		case ACTION_REGISTER:
			set_get("https://passport.example/2pt/rg/register");
			break;
		default:
			set_get("https://passport.example/2pt/rg/SendPasswordYver");
			break;
		}
		
		add_param("guid", guid);
		// value is sent only for checking or registering; other actions ignore it.
		if (action==ACTION_CHECK_CODE){
			add_param("verifyCode", value);
		}else if(action==ACTION_REGISTER){
			add_param("pwd", value);
		}
		// keep the password and verification code out of the log
		String logUrl = (action==ACTION_CHECK_CODE || action==ACTION_REGISTER) ? "(hidden)" : getUrlWithQueryString();
		Logger.print(LogName() + " --- @" + toString() + " url: " + logUrl);
		return true;
	}

	@Override
	public void onStringRequestSuccess()
	{
		this.callback.onComplete(this);
	}

	@Override
	public void onPreProcess()
	{
		try
		{
			String result = getResponseString();
			if(result == null || result.length()==0)
			{
				Logger.print(LogName() + " --- 返回 null @" + toString());
				resultIndex = -1;
				message = ctx.getString(R.string.connect_failure);
			}
			else
			{
				Logger.print(LogName() + " --- 返回: " + result + "  @" + toString());
				JSONObject jo = new JSONObject(result);
				// "idx" is required: if it is missing the outer catch sets resultIndex to -1,
				// while a missing "m" only empties message.
				resultIndex = jo.getInt("idx");
				try{
					message = jo.getString("m");
				}catch(Exception ex){
					message = "";
				}
			}
		}
		catch (Exception ex)
		{
			Logger.print(LogName() + " --- preTreatOnSuccess fail!  @" + toString() + "  err：" + ex.toString());
			resultIndex = -1;
			// Parse failures use this fixed retry text rather than the connect-failure resource
			// used for an empty body.
			message = "获取数据出错，请再试一次";
		}
	}
	
	/**
	 * Gives the same -1 result as an empty response and still completes through the callback.
	 */
	@Override
	public void onRedoFail(){
		resultIndex=-1;
		message = ctx.getString(R.string.connect_failure);
		this.callback.onComplete(this);
	}
	
	/**
	 * Null is ignored so callback always holds a handler.
	 */
	public void setCallback(RegisterCallback callback){
		if (callback != null)
			this.callback = callback;
	}
	public interface RegisterCallback{
		void onComplete(RegisterRequest request);
	}
}
