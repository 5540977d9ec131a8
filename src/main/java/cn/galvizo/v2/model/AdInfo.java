/*
 * Serializable holder of one module advert. Two pairs of setters write the same field: setAdUrl
 * and setModuleAdUrl both set adUrl, and setModuleName and setModule both set moduleName.
 * Whichever runs last wins.
 */
package cn.galvizo.v2.model;

import java.io.Serializable;

/**
 * An advert of a "发现" module (module_ad_list).
 */
public class AdInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String moduleCode;
	private String adUrl;
	private String moduleName;
	private boolean top;
	private long modTime;

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setModuleAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setModule(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public void setModTime(long modTime) {
		this.modTime = modTime;
	}

	/**
	 * modTime is the only field with a getter, and this one is spelled getModtime with a
	 * lower-case t.
	 */
	public long getModtime() {
		return modTime;
	}
}
