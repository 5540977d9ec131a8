/*
 * Uploads queued click logs as one JSON document in a POST. initParamOnLaunch copies every entry
 * from the shared AppGlobal.clickLogList into pendingLogs and clears the shared list. It returns
 * false when the push login is absent or nothing is queued. initParamOnThread serialises
 * pendingLogs into the "log" parameter. onPreProcess stores the reply's code so that
 * onStringRequestSuccess can start a new login on code 0, and onRedoFail schedules another upload
 * while logs remain pending.
 */
package cn.galvizo.network.http.ystock;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.data.ClickLog;
import cn.galvizo.push.PushService2;
import cn.galvizo.v2.net.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevLogUploadRequest extends RetryStringRequest {

	/**
	 * Once drained from the shared list, these entries are held only here.
	 */
	private ArrayList<ClickLog> pendingLogs = new ArrayList<ClickLog>();

	/**
	 * -1 means no usable code; it is set from the reply's "code" key and left unchanged when the
	 * reply has no such key.
	 */
	private int responseCode = -1;

	public DevLogUploadRequest(Context context) {
		super(context, "devlog");
	}

	@Override
	public boolean initParamOnLaunch() {
		boolean ret = true;
		if (!PushService2.isWaringLoggedIn()) {
			to_switch_srv = false;
			ret = false;
		} else {
			if (AppGlobal.clickLogList.size() > 0) {
				// Copying and clearing under one lock keeps any other code that locks the same
				// list from adding an entry between the copy and the clear.
				synchronized (AppGlobal.clickLogList) {
					for (ClickLog log : AppGlobal.clickLogList) {
						pendingLogs.add(log);
					}
					AppGlobal.clickLogList.clear();
				}
			}
			if (pendingLogs.size() == 0) {
				to_switch_srv = false;
				ret = false;
			} else {
				set_post(AppGlobal.getHostUrl() + "/yj/devlog");
				add_param("token", PushService2.waringToken);
			}
		}
		return ret;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initParamOnThread() {
		Logger.print(LogName() + " --- @" + toString() + " url: "
				+ getUrlWithQueryString());
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.S");
			String upTime = format.format(new Date());

			JSONObject jo = new JSONObject();
			JSONArray arr = new JSONArray();

			jo.put("upTime", upTime);
			jo.put("version", "2.5.4");

			JSONObject jb = new JSONObject();
			JSONArray clickLogs = new JSONArray();
			// The payload nests as {"upTime", "version", "log": [{"type": "click", "log": [{"a",
			// "t", "m"}]}]}; "m" is left out when the module is an empty string.
			for (ClickLog log : pendingLogs) {
				JSONObject jc = new JSONObject();
				jc.put("a", log.actId + "");
				jc.put("t", log.clickTime + "");
				if (!log.module.equals("")) {
				jc.put("m", log.module);
				}
				clickLogs.put(jc);
			}
			jb.put("log", clickLogs);
			jb.put("type", "click");

			arr.put(jb);
			jo.put("log", arr);
			add_param("log", jo.toString());
		} catch (JSONException e) {
			Logger.print(LogName() + " --- fail!  @" + toString() + "  err："
					+ e.toString());
		}  catch (Exception e) {
			Logger.print(LogName() + " --- fail!  @" + toString() + "  err："
					+ e.toString());
		}
	}

	@Override
	public void onStringRequestSuccess() {
		if (responseCode == 0) {
			Logger.print(LogName() + " --- invalid token!  @" + toString()
					+ "  - 重新登录预警");
			responseCode = -1;
			reLoginPushService();
		}
	}

	@Override
	public void onPreProcess() {
		try {
			String resp = getResponseString();
			if (resp != null && resp.length() != 0) {
				Logger.print(LogName() + " --- 返回: " + resp + "  @" + toString());	
				
				if (JsonUtils.hasJsonKey(resp, "code")) {
					responseCode = JsonUtils.getJsonInt(resp, "code");
				}	
			} else {
				responseCode = -1;
			}			
		} catch (Exception e) {
			Logger.print(LogName() + " --- preTreatOnSuccess fail!  @"
					+ toString() + "  err：" + e.toString());
			responseCode = -1;
		}
	}

	@Override
	public void onRedoFail() {
		if (pendingLogs.size() > 0) {
			// Tries again after one minute (60 * 1000 ms), but only while pendingLogs still holds
			// entries.
			actionDelayed(60 * 1000);
		}
	}
}
