/*
 * Holds a parameter id and name pair with plain getters and setters; a default instance has id -1
 * and an empty name.
 */
package cn.galvizo.data;

public class YmGroupScrollParams {
	
	protected int mParamId = -1;	
	protected String mstrParamName = "";	
	
	public YmGroupScrollParams(){
		
	}
	
	public YmGroupScrollParams(int nParamId, String strParamName){
		mParamId = nParamId;
		mstrParamName = strParamName;
	}
	
	public int getParamId(){
		return this.mParamId;
	}
	
	public String getParamName(){
		return this.mstrParamName;
	}

	public void setParamId(int nParamId){
		this.mParamId = nParamId;
	} 
	
	public void setParamName(String str){
		this.mstrParamName = str;
	}

}
