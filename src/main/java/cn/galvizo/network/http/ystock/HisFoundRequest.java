/*
 * Fetches the historical discovery record for one type by sending a GET to the host's /hg/cl
 * endpoint with a type parameter, using the RetryStringRequest lifecycle. onPreProcess turns the
 * response text into the public code, message and data fields, and onStringRequestSuccess hands
 * the request to the callback, which reads those fields. A body with a "code" key is treated as a
 * server result without data. Any other body is parsed from root[0].data[0]: the DESCRIBE entry
 * gives the current and previous contents, and the ModuleXX entry gives the module code.
 * onRedoFail sets the failure fields and notifies the same callback, so callers get one onComplete
 * for either outcome.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.v2.bean.HisFoundData;
import cn.galvizo.v2.bean.HisFoundItem;
import cn.galvizo.v2.net.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HisFoundRequest extends RetryStringRequest{
	private String type="";

	/**
	 * data stays null unless parsing succeeds; code is -1 on failure, 1 when the body was parsed,
	 * or the server's own value when the body carries a "code" key.
	 */
	public HisFoundData data=null;
	public String message="";
	public int code=-1;
	
	private HisFoundCallback callback;
	
	public HisFoundRequest(Context context,String type) {
		super(context,"hg-hisfound");
		this.callback = new HisFoundDefaultCallback(this);
		this.type =type;
	}
	
	@Override
	public boolean initParamOnLaunch(){
		String cmdurl=AppGlobal.getHostUrl()+"/hg/cl";
		set_get(cmdurl);
		add_param("type", type);
		Logger.print(LogName()+" --- @"+toString()+" url: "+getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		this.callback.onComplete(this);
	}
	
	@Override
	public void onPreProcess() {
		try{
			String res = getResponseString();
			Logger.print(LogName()+" --- 返回: "+res+"  @"+toString());
			// An empty or null body means the connection gave nothing back.
			if (res==null || res.length()==0){
				code=-1;
				message = ctx.getString(R.string.connect_failure);
			}else if(JsonUtils.hasJsonKey(res, "code")){
				code = JsonUtils.getJsonInt(res, "code");
				message = ctx.getString(R.string.return_null);
			}else{
				// code is set to 1 before parsing, and parseResponse returns null on any error, so
				// callbacks must check data for null even when code is 1.
				code = 1;
				data = parseResponse(res);
			}
		}catch(Exception ex){
			Logger.print(LogName()+" --- preTreatOnSuccess fail!  @"+toString()+"  err："+ex.toString());
			code=-1;
			message="";
		}
	}
	
	/**
	 * Fills a temporary object and publishes it only after ModuleCode is read, so a missing key
	 * anywhere in the chain yields null rather than a half-filled result.
	 */
	private HisFoundData parseResponse(String jsonStr){
		HisFoundData data=null;
		HisFoundData tempData = new HisFoundData();
		try{
			JSONObject root = new JSONObject(jsonStr);
			JSONObject datatable = root.getJSONArray("root").getJSONObject(0).getJSONArray("data").getJSONObject(0);
			JSONArray describeArray = datatable.getJSONArray("DESCRIBE");
			JSONObject item = describeArray.getJSONObject(0);
			tempData.setModTime(item.getLong("ModTime"));
			tempData.setPublContent(item.getString("PublContent"));
			tempData.setPreModTime(item.getLong("PreModtime"));
			tempData.setPrePublContent(item.getString("PrePublContent"));
			// Both the current and previous contents are split into key/value items with the same
			// bracket rules.
			tempData.setItems(parseItems(tempData.getPublContent()));
			tempData.setPreItems(parseItems(tempData.getPrePublContent()));
			tempData.setType(type);
			JSONArray modArray = datatable.getJSONArray("ModuleXX");
			item = modArray.getJSONObject(0);
			if (item==null){
				Logger.print(LogName()+" --- fail!  no ModuleXX, why?");
			}else{
				tempData.setModuleCode(item.getString("ModuleCode"));
				data = tempData;
			}
		}catch(JSONException ex){
			Logger.print(LogName()+" --- fail!  @"+toString()+"  err："+ex.toString());
		}catch(Exception ex){
			Logger.print(LogName()+" --- fail!  @"+toString()+"  err："+ex.toString());
		}
		return data;
	}
	
	/**
	 * Returns an empty list for an empty string; for "[a|1|x][b|]" only "a"/"1" is kept, because
	 * split drops the trailing empty field of "b|" and leaves one field.
	 */
	private List<HisFoundItem> parseItems(String strItems){
		List<HisFoundItem> listItem = new ArrayList<HisFoundItem>();
		List<String> originItems = extractBracketed(strItems);
		for (int i=0;i<originItems.size();++i){
			// "[a|1]" gives key "a" and value "1". An item with no '|' is skipped.
			String flds[] = originItems.get(i).split("[|]");
			if (flds.length < 2)
				continue;
			HisFoundItem item = new HisFoundItem();
			item.setKey(flds[0]);
			item.setValue(flds[1]);
			listItem.add(item);
		}
		return listItem;
	}
	
	/**
	 * Collects the text inside each non-greedy [...] pair in order, e.g. "[a|1]x[b|2]" gives "a|1"
	 * and "b|2"; brackets cannot nest.
	 */
	private List<String> extractBracketed(String input) {
        List<String> tokens = new ArrayList<String>();
        int startIndex = 0;
        Matcher m = Pattern.compile("\\[(.*?)\\]").matcher(input.substring(startIndex));
        while (m.find()) {
            tokens.add(m.group(1));
            // m.end() is relative to the current substring, so adding it keeps startIndex
            // absolute: 5 after "[a|1]", then 5+6=11 after "x[b|2]".
            startIndex += m.end();
            m = Pattern.compile("\\[(.*?)\\]").matcher(input.substring(startIndex));
        }
        return tokens;
    }

	/**
	 * Reached when retrying gives up, for example when RedoTask finds no network; it marks the
	 * request failed and completes through the callback just as success does.
	 */
	@Override
	public void onRedoFail() {
		code=-1;
		message = ctx.getString(R.string.connect_failure);
		this.callback.onComplete(this);
	}
	
	/**
	 * A null argument is ignored, so callback always holds a usable handler.
	 */
	public void setCallback(HisFoundCallback callback){
		if (callback != null)
			this.callback = callback;
	}
	public interface HisFoundCallback{
		void onComplete(HisFoundRequest request);
	}
}
