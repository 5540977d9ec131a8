/*
 * Builds a group's alert list from one JSON response: the constructor reads five counters and the
 * infolist array, and each item becomes its own WaringInfoResponse. Absent keys fall back to
 * defaults (code -1, counters 0, list null). A key that is present with the wrong type throws
 * JSONException, which resets every field to those defaults and leaves src null, so toString falls
 * back to the superclass.
 */
package cn.galvizo.network.response.ystock;

import cn.galvizo.network.response.YMResponseBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 点击"各组"订阅情况下返回"该组的最新个股提醒列表"
 *{"code":0,
 *"total":49,
 *"infolist":[{"m":1435809022,"s":300001,"t":"分时图形提醒 特锐德(300001)[15:19][累计1%]","n":"特锐德"},{"m":1435808995,"s":300001,"t":"分时图形提醒 特锐德(300001)[15:18][累计2%]","n":"特锐德"},{"m":1435808935,"s":300001,"t":"分时图形提醒 特锐德(300001)[15:17][累计1%]","n":"特锐德"},{"m":1435808911,"s":300003,"t":"分时图形提醒 乐普医疗(300003)[14:47][累计1%]","n":"乐普医疗"},{"m":1435808877,"s":300014,"t":"分时图形提醒 亿纬锂能(300014)[14:46][累计3%]","n":"亿纬锂能"},{"m":1435808822,"s":300006,"t":"分时图形提醒 莱美药业(300006)[14:46][累计2%]","n":"莱美药业"},{"m":1435808812,"s":300014,"t":"分时图形提醒 亿纬锂能(300014)[14:46][累计2%]","n":"亿纬锂能"},{"m":1435808812,"s":300013,"t":"分时图形提醒 新宁物流(300013)[14:50][累计1%]","n":"新宁物流"},{"m":1435808786,"s":300001,"t":"分时图形提醒 特锐德(300001)[13:15][累计2%]","n":"特锐德"},{"m":1435808754,"s":300001,"t":"分时图形提醒 特锐德(300001)[11:15][累计2%]","n":"特锐德"}],
 *"tdall":47,
 *"tdtop":45,
 *"recsum":49}
 *......
 */
public class WaringGroupInfoResponse extends YMResponseBase {

	private static final long serialVersionUID = -5805939806947957696L;

	public int code;
	public int total;
	public int tdall;
	public int tdtop;
	public int recsum;
	
	public WaringInfoResponse[] infolist;
	/**
	 * 最原始的文本
	 */
	private String src;
	
	public WaringGroupInfoResponse(JSONObject value) {
		try {
			code = formatCode(value);
			total = formatTotal(value);
			tdall = formatTDall(value);
			tdtop = formatTDtop(value);
			recsum = formatRecordSum(value);
			infolist = formatInfoList(value);
			// src is assigned last, so it is non-null only after every step above succeeded;
			// resetDefault does not touch it.
			src = value.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
			resetDefault();
			System.out
					.println("------>[JSONException] responseString:" + value.toString());
		}
	}

	private WaringInfoResponse[] formatInfoList(JSONObject value) throws JSONException {
		WaringInfoResponse[] retInfoArray = null;
		// For the sample above this gives an array of 10 entries while total reads 49, so the
		// array length and the counters are independent. A missing key, an empty string or an
		// empty array all give null, never an empty array.
		if(value.has("infolist") && !value.get("infolist").toString().equals("")){
			//如果存在list就遍历这个list
			JSONArray listArray = value.getJSONArray("infolist");
			int listLength = listArray.length();
			if (listArray == null || listLength == 0) {
				return retInfoArray;
			} else {
				//初始化数组大小
				retInfoArray = new WaringInfoResponse[listLength];
				for (int i = 0; i < listLength; i++) {
					//使用for循环一个一个解析值
					JSONObject itemObj = listArray.getJSONObject(i);
					WaringInfoResponse info = new WaringInfoResponse(itemObj);
					retInfoArray[i] = info;
				}
				return retInfoArray;
			}
		}
		return retInfoArray;
	}
	
	protected int formatRecordSum(JSONObject value) throws JSONException {
		int temp = 0;
		if(value.has("recsum")){
			temp = value.getInt("recsum");
		}
		return temp;
	}

	protected int formatTDtop(JSONObject value) throws JSONException {
		int temp = 0;
		if(value.has("tdtop")){
			temp = value.getInt("tdtop");
		}
		return temp;
	}

	protected int formatTDall(JSONObject value) throws JSONException {
		int temp = 0;
		if(value.has("tdall")){
			temp = value.getInt("tdall");
		}
		return temp;
	}

	protected int formatTotal(JSONObject value) throws JSONException {
		int temp = 0;
		if(value.has("total")){
			temp = value.getInt("total");
		}
		return temp;
	}

	protected int formatCode(JSONObject value) throws JSONException {
		// code defaults to -1, unlike the counters, so an absent code cannot be mistaken for 0.
		int temp = -1;
		if(value.has("code")){
			temp = value.getInt("code");
		}
		return temp;
	}
	

	private void resetDefault() {
		code = -1;
		total = 0;
		tdall = 0;
		tdtop = 0;
		recsum = 0;
		infolist = null;
	}
	
	@Override
	public String toString() {
		if (src == null) {
			return super.toString();
		}
		return src;
	}
}
