/*
 * Shared base for the EResearch requests. Subclasses set the URL and parameters in
 * initParamOnLaunch. onPreProcess copies the reply text into strResult, which each subclass's
 * onStringRequestSuccess then parses. Results reach a single OnResponseListener. onRedoFail sets
 * rtCode -1 and a connection-failure rtMsg, then reports onFail.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.Logger;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.parse.ApiResponseModel;

import com.google.gson.Gson;

/**
 * http请求基类
 */
public class EResearchBaseRequest extends RetryStringRequest {
	/**
	 * 提示消息
	 */
	public String rtMsg = "";

	/**
	 * 返回状态码
	 */
	public int rtCode = -1;

	/**
	 * 返回原始数据
	 */
	public String strResult;

	/**
	 * 请求结果回调
	 */
	public OnResponseListener onResponseListener;

	@Override
	public boolean initParamOnLaunch() {
		// Adds no parameters and returns true; subclasses replace this with their own endpoint
		// setup.
		return true;
	}

	@Override
	public void onStringRequestSuccess() {

	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param logName
	 */
	public EResearchBaseRequest(Context context, String logName) {
		super(context, logName);
	}

	/**
	 * 对返回数据预处理
	 */
	@Override
	public void onPreProcess() {
		// strResult is only assigned here, so a subclass that overrides onPreProcess must call
		// this or set strResult itself before its onStringRequestSuccess parses it.
		strResult = this.getResponseString();
		Logger.error("EResearchBaseRequest",
				"gc ---EResearchBaseRequest  返回: " + strResult + "  @" + this.toString());
	}

	@Override
	public void onRedoFail() {
		this.rtCode = -1;
		this.rtMsg = ctx.getString(R.string.connect_failure);
		if (this.onResponseListener != null) {
			this.onResponseListener.onFail(this);
		}
	}

	/**
	 * 与ui界面的连接API接口
	 * 
	 */
	public interface OnResponseListener {
		/**
		 * 
		 * @param data
		 */
		public void onSuccessResponse(Object data);

		/**
		 * 
		 * @param httpRequest
		 */
		public void onFail(RetryStringRequest httpRequest);
	}

	/**
	 * 请求回调监听
	 * 
	 * @param onResponseListener
	 */
	public void setOnResponseListener(OnResponseListener onResponseListener) {
		// A null argument is ignored, keeping the earlier listener; only one listener is held at a
		// time.
		if (onResponseListener != null) {
			this.onResponseListener = onResponseListener;
		}
	}

	/**
	 * 输入：json字符串，json字符串对应相应的类 输出：相应类的对象
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	protected Object processResponseStr(String json, Class<?> clazz) {
		Object result = null;
		// Null or empty text returns null without trying to parse.
		if (json == null || "".equals(json)) {
			return result;
		}

		try {
			// Only a null class, or a class whose getName() equals "String" ignoring case, falls
			// back to ApiResponseModel; String.class reports "java.lang.String" and takes the else
			// branch.
			if (clazz == null || clazz.getName().equalsIgnoreCase("String")) {// json串转对象不同表达项处理
				result = new Gson().fromJson(json, ApiResponseModel.class);
			} else {
				result = new Gson().fromJson(json, clazz);
			}
		} catch (Exception e) {
			// Any parse exception is logged and swallowed, so the caller just gets null.
			Logger.error("processResponseStr", e.getMessage());
		}
		return result;
	}
}
