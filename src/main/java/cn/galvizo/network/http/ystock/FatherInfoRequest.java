/*
 * Asks the server for one product's child type codes with a single GET keyed by the product's
 * type, and joins them into a comma-separated string. Parsing happens in onPreProcess.
 * onStringRequestSuccess then stores a non-empty string in ModuleDbImpl under the product id and
 * notifies the listener. A code key in the reply means no list, and code 0 counts as an invalid
 * token that restarts push login without notifying. Exhausted retries report code -1.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.push.PushService2;
import cn.galvizo.v2.model.FoundGoodItem;
import cn.galvizo.v2.database.ModuleDbImpl;
import cn.galvizo.v2.net.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 请求中有重试机制的父项列表请求类 */
public class FatherInfoRequest extends RetryStringRequest {

	/**
	 * Null after a parse failure and empty when DESCRIBE has no entries; only a non-empty value is
	 * written to the database.
	 */
	public String typeCodes = ""; // 用逗号隔开的 数组
	public String message = "";
	public int code = -1;

	private NoOpFatherInfoListener placeholderListener = null;
	private FoundGoodItem product;
	private FatherInfoListener listener = new NoOpFatherInfoListener(this);
	
	
	public FatherInfoRequest(Context ctx, FoundGoodItem prod) {
		super(ctx, "hg-father");
		
		product = prod;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getHostUrl() + "/dingou/info");
		add_param("token", PushService2.waringToken);
		add_param("type", product.getType());
		
		Logger.print(LogName() + " --- @" + this.toString() 
				+ " url: " + getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		// The listener is skipped on this path; push login is redone instead.
		if (code == 0) {
			Logger.print(LogName() + " --- invalid token!  @" + this.toString()
					+ "  - 重新登录预警");
			code = -1;
			reLoginPushService();

		} else {
			if (typeCodes != null && typeCodes.length() > 0) {
				ModuleDbImpl.getInstance(ctx).setHisChildList2(
						product.getId(), typeCodes);
			}

			listener.onResult(this);
		}
	}

	@Override
	public void onPreProcess() {
		try {
			String body = getResponseString();
			Logger.print(LogName() + " --- 返回: " + body + "  @" + this.toString());

			if (body == null || body.length() == 0) {
				code = -1;
				message = ctx.getString(R.string.connect_failure);
			} else {
				if (JsonUtils.hasJsonKey(body, "code")) {
					code = JsonUtils.getJsonInt(body, "code");
					// Code 0 gets no message because onStringRequestSuccess handles it as an
					// invalid token.
					if (code != 0) {
						message = ctx.getString(R.string.return_null);
					}
				} else {
					code = 1;
					typeCodes = parseTypeCodes(body);
				}
			}
		} catch (Exception e) {
			Logger.print(LogName() + " --- preTreatOnSuccess fail!" 
					+ "  @" + this.toString() + "  err：" + e.toString());
			code = -1;
			message = "";
		}
	}

	private String parseTypeCodes(String body) {
		String codes = "";
		try {
			// A missing level anywhere in root[0].data[0].DESCRIBE throws and yields null,
			// discarding the codes joined so far.
			JSONArray array = new JSONObject(body).getJSONArray("root")
					.getJSONObject(0).getJSONArray("data").getJSONObject(0)
					.getJSONArray("DESCRIBE");
			for (int i = 0; i < array.length(); i++) {
				JSONObject module = array.getJSONObject(i);
				// Entries are trimmed and joined in order, so TypeCode values " X " and "Y" give
				// "X,Y".
				String code = module.getString("TypeCode").trim();
				if (codes.length() > 0)
					codes += "," + code;
				else
					codes = code;
			}

		} catch (JSONException e) {
			Logger.print(LogName() + " --- fail!" + "  @" + this.toString()
					+ "  err：" + e.toString());
			codes = null;

		} catch (Exception e) {
			Logger.print(LogName() + " --- fail!" + "  @" + this.toString()
					+ "  err：" + e.toString());
			codes = null;
		}

		return codes;
	}

	@Override
	public void onRedoFail() {
		code = -1;
		message = ctx.getString(R.string.connect_failure);
		listener.onResult(this);	
	}

	public interface FatherInfoListener {
		public void onResult(FatherInfoRequest req);
	}
	
	public void setOnResultListener(FatherInfoListener l) {
		if (l != null) {
			listener = l;
		}
	}
	
}
