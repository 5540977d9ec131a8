/*
 * Fetches stock labels incrementally, sending the modtime saved from the last update. onPreProcess
 * parses the body unless it contains a "code" key; parsing fills the label map and two per-column
 * maps of red and normal stock codes. onStringRequestSuccess writes each column's lists to the
 * module DB, then updates the in-memory label map, the saved response string and the saved
 * modtime. While labels stays null, the success step changes nothing.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.v2.YSApplication;
import cn.galvizo.v2.model.StockLabel;
import cn.galvizo.v2.database.ModuleDbImpl;
import cn.galvizo.v2.net.JsonUtils;
import cn.galvizo.v2.net.PrefsUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 
 * 请求股票标签 
 *
 */
public class StockLabelRequest extends RetryStringRequest {
	private HashMap<String, StockLabel> labels = null;
	//标签股票 栏目，股票代码
	private HashMap<String, String> redStocks = new HashMap<String, String>();
	private HashMap<String, String> normalStocks = new HashMap<String, String>();
	private String responseString = null; // 响应字符串
	
	public StockLabelRequest(Context ctx) {
		super(ctx, "push-stklabel");
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getHostUrl() + "/hg/cl");
		add_param("type", "lblsc_listall1");
		add_param("modtime", PrefsUtils.getLong2(ctx, "Stock_Label_modtime")+"");

		Logger.print(LogName() + " --- @" + this.toString() + " url: " + getUrlWithQueryString());
		return true;
	}

	//预处理--保存reponse字符串，以供后面用
	@Override
	public void onPreProcess() {
		try {
			responseString = getResponseString();
			if (responseString == null || responseString.length() == 0) {
				return;
			}

			Logger.print(LogName() + " --- [标签股票18]返回: " + responseString);
			// A body with a "code" key is treated as having no label data, so labels stays null.
			if(!JsonUtils.hasJsonKey(responseString, "code")) {
				//解析
				labels = YSApplication.getInstance().parseStockLabels(responseString, redStocks, normalStocks);
			}
		} catch (Exception err) {
			Logger.print(LogName() + " --- [标签股票18] fail! err: " + err.toString());
		}
	}

	@Override
	public void onStringRequestSuccess() {
		try {
			if(labels != null) {
				long modtime = 0L;
				// Only columns present in redStocks are written; a column that appears only in
				// normalStocks is not stored.
				Iterator<Map.Entry<String, String>> lit = redStocks.entrySet().iterator();
				while (lit.hasNext()) {
					Map.Entry<String, String> rs = lit.next();
					String key = rs.getKey();
					String redValue = rs.getValue();
					// A column with no normal entry is stored with an empty normal list.
					String normalValue = normalStocks.get(key);
					if(normalValue == null) {
						normalValue = "";
					}
					ModuleDbImpl.getInstance(ctx).setStockLabel2(key, redValue, normalValue);
					// The counts come from splitting on commas. For example, "a,b" counts as 2,
					// and an empty string counts as 0.
					Logger.print(LogName() + " --- 标签股票 栏目: " + key + "  red stock: " + (redValue.length() > 0 ? redValue.split("[,]").length : 0) + "  normal stock: " + (normalValue.length() > 0 ? normalValue.split("[,]").length : 0));
				}
				
				//取第一个标签的时间作为最新修改时间
				for (StockLabel label : labels.values()) {
					modtime = label.modTime;
					break;
				}
				
				//更新内存缓存
				YSApplication.getInstance().setStockLabelMap(labels);
				//更新本地缓存
				PrefsUtils.putString(ctx, "Stock_Label_string", responseString);
				//更新最后更改时间
				PrefsUtils.putLong(ctx, "Stock_Label_modtime", modtime);
				
				Logger.print(LogName() + " --- 更新了  标签股票 size: "+ labels.size()  + " - " + redStocks.size());
			}
		} catch (Exception err) {
			Logger.print(LogName() + " --- [标签股票18] fail! err: " + err.toString());
		}
	}
	
}
