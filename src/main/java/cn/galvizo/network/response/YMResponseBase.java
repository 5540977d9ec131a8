/*
 * Serializable base for responses that keeps a last refresh time and a parsed result. parseObject
 * lets a BaseModel parse the JSON and keeps that model as responseObject. getUsefulTime returns -1
 * unless a subclass overrides it.
 */
package cn.galvizo.network.response;

import cn.galvizo.network.parse.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 响应数据基类：  所有响应均要继承自此类
 *
 */
public class YMResponseBase implements Serializable{
	private static final long serialVersionUID = 4325647237986071881L;

	public int m_nLastRefreshTime = 0;
	public Object responseObject = null;
	
	public void parseObject(JSONObject object, BaseModel baseModel) {
		// Either argument null leaves responseObject unchanged.
		if (object == null || baseModel == null) 
			return;
		
		baseModel.parse(object);
		
		responseObject = baseModel;
		
		return;
	}
	
	public int getRefreshTime() {
		return m_nLastRefreshTime;
	}
	
	public void setRefreshTime(int mLastRefreshTime) {
		this.m_nLastRefreshTime = mLastRefreshTime;
	}
	
	/*
	 * 返回缓存有效时长，返回 -1 不缓存
	 */
	public int getUsefulTime() {
		return -1;
	}
}
