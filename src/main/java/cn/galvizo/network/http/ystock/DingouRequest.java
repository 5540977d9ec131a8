/*
 * Toggles one product's subscription with a single GET, sending flag 0 if the product is already
 * subscribed and flag 1 otherwise, and records the choice in isSubscribe. onPreProcess only stores
 * the body, and onStringRequestSuccess does the parsing. On a positive code it pushes the returned
 * subscribed codes into YSApplication and swaps product for the application's item with the same
 * id. Other codes build a user message. The listener hears every outcome except an invalid-token
 * reply, which starts push login instead.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.push.PushService2;
import cn.galvizo.v2.YSApplication;
import cn.galvizo.v2.model.FoundGoodItem;
import cn.galvizo.v2.net.JsonUtils;

/**
 * 订购请求封装类 -- 重试功能继承自 RetryStringRequest
 * 
 */
public class DingouRequest extends RetryStringRequest {

	public FoundGoodItem product;
	String responseBody = null;
	
	/**
	 * True when this call subscribes and false when it unsubscribes; it picks the wording of the
	 * failure messages.
	 */
	public boolean isSubscribe = false;
	public String[] codes = null;
	public String message = "";
	public int resultCode = -1;
	
	
	private DingouListener listener = new NoOpDingouListener(this);
	
	
	public DingouRequest(Context ctx, FoundGoodItem prod) {
		super(ctx, "hg-dingou");
		
		this.product = prod;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getHostUrl() + "/dingou");
		add_param("token", PushService2.waringToken); 
		add_param("lanmu", product.getId());
		if (product.isSubscribed()) {
			isSubscribe = false;
			add_param("flag", "0");
		} else {
			isSubscribe = true;
			add_param("flag", "1");
		}
		
		Logger.print(LogName() + " --- @" + this.toString() 
				+ " url: " + getUrlWithQueryString());
		return true;
	}

	@Override
	protected void onPreProcess() {
		responseBody = getResponseString();
	}

	@Override
	public void onStringRequestSuccess() {
		try {
			if (responseBody == null || responseBody.length() == 0) {
				Logger.print(LogName() + " --- 返回结果 空  @" + this.toString());
				resultCode = -1;
				message = ctx.getString(R.string.connect_failure);
			
			} else {
				Logger.print(LogName() + " --- 返回结果：" + responseBody + "  @" + this.toString());
				
				resultCode = JsonUtils.getJsonInt(responseBody, "code");
				if (resultCode > 0) {
					// Reset first so a reply with a missing or blank dingou value clears the
					// selected codes in YSApplication.
					codes = null;
					if (JsonUtils.hasJsonKey(responseBody, "dingou")) {
						String s = JsonUtils.getJsonString(responseBody, "dingou");
						// Only the whole string is trimmed, so " A,B " gives A and B, while "A, B"
						// gives "A" and " B" with a leading space.
						if (s != null && (s = s.trim()).length() > 0)
							codes = s.split("[,]");
					}
					
					YSApplication.getInstance().setSelectedCodes(codes);
					YSApplication.getInstance().markSelectedItems();
					
					// The caller then sees the application's current instance for this id instead
					// of the one it passed in.
					FoundGoodItem pro = YSApplication.getInstance().findFoundItem(product.getId());
					if (pro != null) {
						product = pro;
					}
					
				} else if (resultCode == -9013 || resultCode == 0) {
					Logger.print(LogName() + " --- invalid token!  @" + this.toString()
							+ "  - 重新登录预警");
					resultCode = -1;
					reLoginPushService();
					return ;
					
				} else {
					if (isSubscribe) {
						message = "订购 [" + product.getName() + "]失败，请与客服联系！\nCode: " + resultCode;
					} else {
						message = "退订 [" + product.getName() + "]失败，请与客服联系！\nCode: " + resultCode;
					}
				}
			}
			
		} catch (Exception e) {
			Logger.print(LogName() + " --- fail!" + "  @"+ this.toString() + "  err：" + e.toString());
			resultCode = -1;
			if (isSubscribe) {
				message = "订购 [" + product.getName() + "]失败，请与客服联系！\n数据处理异常";
			} else {
				message = "退订 [" + product.getName() + "]失败，请与客服联系！\n数据处理异常";
			}
		}
		
		listener.onResult(this);	
	}

	@Override
	public void onRedoFail() {
		resultCode = -1;
		message = ctx.getString(R.string.connect_failure);
		listener.onResult(this);	
	}

	public interface DingouListener {
		public void onResult(DingouRequest req);
	}
	
	public void setOnResultListener(DingouListener l) {
		if (l != null) {
			listener = l;
		}
	}
	
}
