/*
 * Fetches the labelled stocks for one stock type from the host's /hg/cl endpoint, sending type as
 * "label_stock" followed by the stock type. onPreProcess sets the public code, message and labels
 * fields from the response, and onStringRequestSuccess or onRedoFail then passes the request to
 * the callback. A body with a "code" key means no data. Any other body is read from
 * root[0].data[0]: the first "mod" entry gives one modtime, and each "label" entry becomes a
 * FoundInfo.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;
import android.text.TextUtils;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.v2.model.FoundInfo;
import cn.galvizo.v2.net.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelStockRequest extends RetryStringRequest{
	
	private String stockType = "";
	
	/**
	 * Null unless a body without a "code" key parsed; parsing errors also leave it null.
	 */
	public ArrayList<FoundInfo> labels = null;
	public String message="";
	public int code=-1;
	
	private LabelStockCallback callback;
	
	public LabelStockRequest(Context context,String stockType) {
		super(context,"hg-stkfound");
		this.callback = new LabelStockDefaultCallback(this);
		this.stockType=stockType;
	}
	
	@Override
	public boolean initParamOnLaunch(){
		String cmdurl=AppGlobal.getHostUrl()+"/hg/cl";
		set_get(cmdurl);
		// A stock type of "01" gives the parameter value "label_stock01"; an empty stock type
		// sends just "label_stock".
		add_param("type", "label_stock"+ this.stockType);
		Logger.print(LogName()+" --- @"+toString()+" url: "+getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		this.callback.onComplete(this);
	}

	@Override
	protected void onPreProcess() {
		try{
			String res = getResponseString();
			if (res==null || res.length()==0){
				code=-1;
				message = ctx.getString(R.string.connect_failure);
				Logger.print(LogName()+" --- 返回 null. @"+toString());
			}else{
				Logger.print(LogName()+" --- 返回: "+res+"  @"+toString());
				// A "code" key marks a server reply without label data; code takes the server's
				// value.
				if(JsonUtils.hasJsonKey(res, "code")){
					code = JsonUtils.getJsonInt(res, "code");
					message = ctx.getString(R.string.return_null);
				}else{
					code = 1;
					labels = parseLabels(res);
				}
			}
		}catch(Exception ex){
			Logger.print(LogName()+" --- preTreatOnSuccess fail!  @"+toString()+"  err："+ex.toString());
			code=-1;
			message="";
		}
	}
	
	/**
	 * Any failure discards the entries already built and returns null, so one bad label entry
	 * loses the whole list.
	 */
	private ArrayList<FoundInfo> parseLabels(String jsonStr){
		ArrayList<FoundInfo> listLabel = new ArrayList<FoundInfo>();
		try{
			JSONObject root = new JSONObject(jsonStr);
			JSONObject datatable = root.getJSONArray("root").getJSONObject(0).getJSONArray("data").getJSONObject(0);
			JSONArray modArray = datatable.getJSONArray("mod");
			JSONObject item = modArray.getJSONObject(0);
			long modtime = item.getLong("modtime");
			JSONArray labelArray = datatable.getJSONArray("label");
			for (int i=0;i<labelArray.length();++i){
				item = labelArray.getJSONObject(i);
				FoundInfo tempItem = new FoundInfo();
				tempItem.setSecuCode(item.getString("secucode"));
				tempItem.setSecuAbbr(item.getString("secuabbr"));
				// Date fields may arrive as empty strings, and getLong would throw on them, so
				// empty dates are skipped and keep FoundInfo's default.
				if(!TextUtils.isEmpty(item.getString("selectldate"))){
					tempItem.setSelectDate(item.getLong("selectldate"));
				}
				tempItem.setModuleCode(item.getString("modulecode"));
				tempItem.setModuleName(item.getString("module"));
				if(!TextUtils.isEmpty(item.getString("labeldate"))){
					tempItem.setLabelDate(item.getLong("labeldate"));
				}
				tempItem.setLabelCode(item.getString("labelcode"));
				tempItem.setLabelDescription(item.getString("labeldescription"));
				if(!TextUtils.isEmpty(item.getString("modtime"))){
					tempItem.setModTime(item.getLong("modtime"));
				}
				tempItem.setLabelName(item.getString("labelname"));
				tempItem.setTypeCode(item.getString("typecode"));
				// Whatever per-entry modtime was set above, each entry ends with the modtime from
				// the first "mod" entry.
				tempItem.setModTime(modtime);
				listLabel.add(tempItem);
			}
			return listLabel;
		}catch(JSONException ex){
			Logger.print(LogName()+" --- fail!  @"+toString()+"  err："+ex.toString());
			listLabel = null;
		}catch(Exception ex){
			Logger.print(LogName()+" --- fail!  @"+toString()+"  err："+ex.toString());
			listLabel = null;
		}
		return listLabel;
	}

	/**
	 * Marks the request failed with the connect-failure text and completes through the callback.
	 */
	@Override
	public void onRedoFail() {
		code=-1;
		message = ctx.getString(R.string.connect_failure);
		this.callback.onComplete(this);
	}
	
	/**
	 * Null is ignored so the callback is never null.
	 */
	public void setCallback(LabelStockCallback callback){
		if (callback != null)
			this.callback = callback;
	}
	public interface LabelStockCallback{
		void onComplete(LabelStockRequest request);
	}
}
