/*
 * A serializable name and URL pair; equalElement compares both fields by value, and toString joins
 * them as name/url.
 */
package cn.galvizo.data;

import java.io.Serializable;

public class CInfoRootElement implements Serializable {
	private static final long serialVersionUID = 4591356804484882347L;
	
	protected String mName = "";
	protected String mStrUrl = "";

	/**
	 * Copies both fields from other, which must be non-null.
	 */
	public CInfoRootElement(CInfoRootElement other) {
		mName = other.mName;
		mStrUrl = other.mStrUrl;
	}

	public CInfoRootElement(String name, String url) {
		mName = name;
		mStrUrl = url;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getStrUrl() {
		return mStrUrl;
	}

	public void setStrUrl(String strUrl) {
		this.mStrUrl = strUrl;
	}

	public boolean equalElement(CInfoRootElement other) {
		if (other == null) {
			return false;
		} 
		
		// Both of other's fields must be non-null here; a null other gives false.
		if (other.mName.equals(mName) 
				&& other.mStrUrl.equals(mStrUrl)){
			return true;
		}
		return false;
	}
	@Override
	public String toString() {	
		return mName+"/"+mStrUrl;
	}	
}
