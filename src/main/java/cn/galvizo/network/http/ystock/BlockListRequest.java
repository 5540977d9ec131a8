/*
 * Fetches a list over GET and groups its entries by their bkid for one optional callback.
 * initParamOnLaunch sets the URL. onPreProcess copies and logs the body into responseBody.
 * onStringRequestSuccess then parses that body, and the callback only hears about bodies that
 * parse fully.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.network.response.ystock.WaringGroupSubResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockListRequest extends RetryStringRequest {

	/**
	 * Filled by onPreProcess and read by onStringRequestSuccess; while it is null or empty,
	 * nothing is parsed and no callback fires.
	 */
	String responseBody = null;

	private BlockListCallback callback = null;

	public BlockListRequest(Context context) {
		super(context, "yj-bklist");
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getHostUrl() + "/hg/cl?type=bklist");
		Logger.print(LogName() + " --- @" + toString() + " url: "
				+ getUrlWithQueryString());
		return true;
	}

	@Override
	protected void onPreProcess() {
		responseBody = getResponseString();
		if (responseBody != null) {
			Logger.print(LogName() + " --- 返回: " + responseBody + "  @"
					+ toString());
		}
	}

	@Override
	public void onStringRequestSuccess() {
		if (responseBody != null && responseBody.length() != 0) {
			try {
				JSONArray jaBkl = new JSONArray(responseBody);
				Map<String, List<WaringGroupSubResponse>> bKL = new HashMap<String, List<WaringGroupSubResponse>>();

				// Entries keep their array order inside each list; for bkid values "a", "b", "a"
				// the map becomes a -> [first, third] and b -> [second].
				for (int i = 0; i < jaBkl.length(); i++) {
					JSONObject jb = jaBkl.getJSONObject(i);
					WaringGroupSubResponse resp = new WaringGroupSubResponse(jb);
					if (bKL.containsKey(resp.bkid)) {
						bKL.get(resp.bkid).add(resp);
					} else {
						List<WaringGroupSubResponse> list = new ArrayList<WaringGroupSubResponse>();
						list.add(resp);
						bKL.put(resp.bkid, list);
					}
				}
				// A JSONException on any entry skips this call entirely, so a partly built map is
				// never delivered.
				if (callback != null) {
					callback.onBlockListLoaded(bKL);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public interface BlockListCallback {
		public void onBlockListLoaded(
				Map<String, List<WaringGroupSubResponse>> bklMap);
	}

	public void setCallback(BlockListCallback callback) {
		this.callback = callback;
	}

}
