/*
 * Logs in to the push server and sets up the shared push session. A real-name login (type 1) sends
 * phone and code, and a guest login (type 0) sends the device id and watchlist. When the response
 * code is 1, it stores the token and server hosts, applies subscriptions and warning-group
 * selections, rebuilds the local column DB for a new real-name user, then calls the success
 * listener, which by default starts PushInfoRequest. Any other code, an empty body or an exception
 * marks the session logged out and calls the failure listener; onRedoFail calls the failure
 * listener only. The setters swap listeners and ignore null.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;
import android.content.Intent;

import cn.galvizo.AppGlobal;
import cn.galvizo.GoodsIdList;
import cn.galvizo.Logger;
import cn.galvizo.main.CStock;
import cn.galvizo.network.response.ystock.WaringLoginResponse;
import cn.galvizo.push.PushService2;
import cn.galvizo.v2.YSApplication;
import cn.galvizo.v2.model.FoundGoodItem;
import cn.galvizo.v2.database.ModuleDbImpl;
import cn.galvizo.v2.net.PrefsUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 推送登录请求（预警登录请求）
 * 
 */
public class PushLoginRequest extends RetryStringRequest {
	String responseString = null; // 响应字符串
	/**
	 * Field initializers run before the constructor body, so the default handlers always exist and
	 * capture this request.
	 */
	private LoginSuccessListener loginSuccessListener = new LoginSuccessHandler(this);
	private LoginFailListener loginFailListener = new LoginFailHandler(this);
	
	public PushLoginRequest(Context ctx) {
		super(ctx, "push-login");
	}

	@Override
	public boolean initParamOnLaunch() {
		String deviceId = CStock.resolveUserId(getContext());
		set_get(AppGlobal.getHostUrl() + "/login");

		// Real-name login sends phone and code; guest login uses the device id as the login name
		// and adds the watchlist under stk.
		if (AppGlobal.isLoggedInState()) {// 已经实名登录
			add_param("type", 1); // 登录类型
			add_param("id", AppGlobal.userPhone); // 登录用户名
			add_param("pw", AppGlobal.userCode); // 登录密码
			add_param("imei", deviceId);
		} else {// 游客登录
			add_param("type", 0);
			add_param("id", deviceId); // 登录用户名
			add_param("imei", deviceId);
			add_param("stk", GoodsIdList.joinGoodsIds(ctx)); // 自选股
		}

		add_param("dev", "android");
		add_param("ver", "2.5.4");
		// 地址中含有登录密码，不写入日志
		Logger.print(LogName() + " --- @" + this.toString());
		return true;
	}

	//预处理--保存reponse字符串，以供后面用
	@Override
	protected void onPreProcess() {
		responseString = getResponseString();
	}
	
	@Override
	public void onStringRequestSuccess() {
		try {
			// An empty or null body skips the switch and falls through to the logged-out handling
			// at the end.
			if(responseString !=null && responseString.length() > 0) {
				Logger.print(LogName() + " --- 预警登录返回结果：" + responseString);
				JSONTokener jsonParser = new JSONTokener(responseString);
				JSONObject jObj = new JSONObject(jsonParser);
				WaringLoginResponse waringLogin = new WaringLoginResponse(jObj);
				
				switch (waringLogin.code) {
					case 1: { // 返回登录成功
						// This token is what PushInfoRequest sends on each poll.
						PushService2.waringToken = waringLogin.token;
						AppGlobal.pushToken = waringLogin.token;

						Logger.print(LogName() + " --- success token: " + PushService2.waringToken + "  UserType: " + AppGlobal.loginState);
						PushService2.setWaringLoggedIn();
						
						// getString throws JSONException when a key is missing, which sends
						// control to the outer catch and then to the logged-out path, even though
						// the token was already stored and the session marked logged in.
						String srv1 = jObj.getString("srv1");
						String srv2 = jObj.getString("srv2");
						Logger.print(LogName() + " --- 获取地址1:" + srv1);
						Logger.print(LogName() + " --- 获取地址2:" + srv2);
						AppGlobal.setHosts(srv1, srv2);

						String strBK = jObj.getString("bklist");
						String mStrBK2 = jObj.getString("bk2list");
						
						PushService2.waringType = AppGlobal.loginState;
						PushService2.lastUserId = AppGlobal.userPhone;
						PushService2.lastToken = AppGlobal.userCode;
						
						if (AppGlobal.isLoggedInState()) {
							String[] dingou = null;
							String strDG = "";
							// The subscription list is comma-separated. For example, "a,b" becomes
							// {"a","b"}; a missing or blank value passes null.
							if (jObj.has("dingou")) {
								strDG = jObj.getString("dingou").trim();
								if (strDG.length() > 0) {
									dingou = strDG.split("[,]");
								}
							}
							
							YSApplication.getInstance().setSelectedCodes(dingou);
							YSApplication.getInstance().markSelectedItems();
							
							// 实名登录
							// 判断是否为新的实名用户，如果是则重建本地栏目DB
							String oldUserName = PrefsUtils.getString2(ctx, "userName");
							if (!oldUserName.equals(AppGlobal.userPhone)) {
								// The found-goods modtime is read, zeroed while the DB is cleared
								// and refilled from the in-memory list, then restored afterwards.
								long son =PrefsUtils.getLong2(ctx, "Good_Found_modtime");
								//清零
								PrefsUtils.putLong(ctx, "Good_Found_modtime", 0L);
								
								List<FoundGoodItem> foundList = YSApplication.getInstance().getGoodFoundList();
								ModuleDbImpl.getInstance(ctx).clearAll();
								for (FoundGoodItem foundItem : foundList) {
									ModuleDbImpl.getInstance(ctx).saveFound(foundItem);
								}
								
								//持久化
								PrefsUtils.putString(ctx, "userName", AppGlobal.userPhone);
								
								//持久化
								PrefsUtils.putLong(ctx, "Good_Found_modtime", son);
								
								Logger.print(LogName() + " --- 为新实名用户" + AppGlobal.userPhone + " 更新栏目DB OK. old: " + oldUserName);
							}

							//显示小红点
							YSApplication.getInstance().setDotEnabled(true);
							
							//重新加载栏目
							Intent i = new Intent("afterLoginYJ");
							// Broadcast so that listeners reload their columns after a real-name
							// login.
							getContext().sendBroadcast(i);
							
							Logger.print(LogName() + " --- 实名登录成功 " + AppGlobal.isLoggedIn + " " + strDG);
						} else {
							//不显示小红点
							YSApplication.getInstance().setDotEnabled(false);
							//清空UserName
							PrefsUtils.putString(ctx, "userName", "");
						}

						// Runs for both real-name and guest logins, before the success listener.
						AppGlobal.applyWarningGroupSelection(getContext(), strBK, mStrBK2);
						
						// 登录成功，响应逻辑
						try {
							// Both branches return, so a successful login never reaches the logout
							// code below; an exception from the listener is only logged.
							loginSuccessListener.onLoginSuccess();
							return;
						} catch (Exception e) {
							Logger.print(LogName() + " --- onPushLoginSuccess fail!  err：" + e.toString());
							return;
						}
					}
					default: { // 返回失败...
						Logger.print(LogName() + " --- 失败：" + waringLogin.code);
					}
						// The break falls through to the logged-out handling below.
						break;
				}
			}else {
				Logger.print(LogName() + " --- 预警登录返回结果：空");
			}
		} catch (JSONException e) {
			Logger.print(LogName() + " --- fail!  err：" + e.toString());
		} catch (Exception e) {
			Logger.print(LogName() + " --- fail!  err：" + e.toString());
		}
		
		// Reached for any code other than 1, an empty body, or any exception in parsing or setup.
		try {
			PushService2.setWaringLoggedOut();
		} catch (Exception e) {
			Logger.print(LogName() + " --- resetStateUnlogin fail!  err：" + e.toString());
		}
		try {
			loginFailListener.onLoginFail();
		} catch (Exception e) {
			Logger.print(LogName() + " --- onPushLoginFail fail!  err：" + e.toString());
		}
	}
	
	/**
	 * redo fail 的时候通知登录失败
	 */
	@Override
	public void onRedoFail() {
		// Unlike the response path, this does not mark the push session logged out.
		this.loginFailListener.onLoginFail();
	}

	
	/* 登录成功后请求推送信息 */
	final void startPushInfoRequest() {
		new PushInfoRequest(ctx).action();
	}
	
	public LoginSuccessListener getLoginSuccessListener() {
		return loginSuccessListener;
	}
	
	public void setLoginSuccessListener(LoginSuccessListener hdl) {
		// Null is ignored, so a listener is always present.
		if (null != hdl) {
			loginSuccessListener = hdl;
		}
	}
	
	public void setLoginFailListener(LoginFailListener hdl) {
		if (null != hdl) {
			loginFailListener = hdl;
		}
	}
	
	public interface LoginFailListener{
		void onLoginFail();
	}
	
	public interface LoginSuccessListener{
		void onLoginSuccess();
	}

}
