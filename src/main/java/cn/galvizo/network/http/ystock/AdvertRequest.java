/*
 * Loads the advert list from the host's /hg/cl endpoint and reports the outcome through the public
 * fields ads, resultCode and errorMsg. onPreProcess sorts the raw reply into three cases. Empty
 * text gives -1 and a connection-failure message, a JSON "code" key gives that code with a
 * return-null message, and anything else gives 1 and is parsed into ads. onStringRequestSuccess
 * caches a non-empty list and its modtime for the next request, then calls the listener;
 * onRedoFail calls the listener as well.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;
import android.util.Log;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.v2.YSApplication;
import cn.galvizo.v2.model.AdInfo;
import cn.galvizo.v2.net.JsonUtils;
import cn.galvizo.v2.net.PrefsUtils;

import java.util.ArrayList;

public class AdvertRequest extends RetryStringRequest {

	public ArrayList<AdInfo> ads = null;
	public String errorMsg = "";
	public int resultCode = -1;


	/**
	 * Starts as a do-nothing callback so both finish paths can call it without a null check;
	 * setListener refuses null, so this default or the last set listener always stays in place.
	 */
	private AdvertCallback listener = new EmptyAdvertCallback(this);
	
	private String responseText;

	public AdvertRequest(Context context) {
		super(context, "hg-ad");
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getHostUrl() + "/hg/cl");
		add_param("type", "module_ad_list");
		// Sends the modtime saved from the last non-empty list; the key is the same one written in
		// onStringRequestSuccess, so the two must change together.
		add_param("modtime", String.valueOf(PrefsUtils.getLong2(ctx, "Good_AdvList_modtime")));
		Logger.print(LogName() + " --- @" + toString() + " url: " + this.getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		// A null or empty list skips all caching, so the stored string and modtime keep their
		// earlier values.
		if (ads != null && ads.size() > 0) {
			// The first ad's modtime is saved for the whole list.
			long modtime = ads.get(0).getModtime();
			YSApplication.getInstance().setAdList(ads);
			Log.e("v2AdvertRequest", "成功获取发现列表"+responseText);
			PrefsUtils.putString(ctx,"Good_AdvList_string",responseText);
			PrefsUtils.putLong(ctx, "Good_AdvList_modtime", modtime);
			Logger.print(LogName() + " --- 新的数据  modtime: " + modtime);
		}
		// resultCode is not checked here, so the listener must read resultCode and ads itself to
		// tell success from failure.
		listener.onAdvertFinished(this);
	}


	@Override
	public void onPreProcess() {
		try {
			responseText = getResponseString();
			Logger.print(LogName() + " --- 返回: " + responseText + "  @" + this.toString());
			if (responseText == null || responseText.length() == 0) {
				// 失败
				resultCode = -1;
				errorMsg = ctx.getString(R.string.connect_failure);
				return;
			}
			if (JsonUtils.hasJsonKey(responseText, "code")) {
				// 失败
				resultCode = JsonUtils.getJsonInt(responseText, "code");
				errorMsg = ctx.getString(R.string.return_null);
			} else {
				// 成功
				resultCode = 1;
				// Any reply without a "code" key is treated as success, even before parseAds has
				// shown it to be a valid list.
				ads = YSApplication.getInstance().parseAds(responseText);
			}
		} catch (Exception e) {
			// 失败
			Logger.print(LogName() + " --- preTreatOnSuccess fail!  @" + this.toString() + "  err：" + e.toString());
			// An exception leaves ads as it was and sets an empty message rather than the
			// connection-failure text.
			resultCode = -1;
			errorMsg = "";
		}
	}

	@Override
	public void onRedoFail() {
		resultCode = -1;
		errorMsg = ctx.getString(R.string.connect_failure);
		listener.onAdvertFinished(this);
	}

	public void setListener(AdvertCallback listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}

	public interface AdvertCallback {
		public void onAdvertFinished(AdvertRequest request);
	}
}
