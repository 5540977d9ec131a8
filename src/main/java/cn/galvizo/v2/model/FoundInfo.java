/*
 * Serializable record of one labelled stock within a module. It holds the security's code and
 * short name, when it was selected, the module it belongs to, the label's code, name, description
 * and date, a modification time and a type code. Every field has a setter, and the class declares
 * no getter.
 */
package cn.galvizo.v2.model;

import java.io.Serializable;

/**
 * A labelled stock of a "发现" module (label_stock list).
 */
public class FoundInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String secuCode;
	private String secuAbbr;
	private long selectDate;
	private String moduleCode;
	private String moduleName;
	private long labelDate;
	private String labelCode;
	private String labelDescription;
	private long modTime;
	private String labelName;
	private String typeCode;

	public void setSecuCode(String secuCode) {
		this.secuCode = secuCode;
	}

	public void setSecuAbbr(String secuAbbr) {
		this.secuAbbr = secuAbbr;
	}

	public void setSelectDate(long selectDate) {
		this.selectDate = selectDate;
	}

	/**
	 * Alias of setSelectDate; both write selectDate.
	 */
	public void setSelectLDate(long selectDate) {
		this.selectDate = selectDate;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * Alias of setModuleName; both write moduleName.
	 */
	public void setModule(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setLabelDate(long labelDate) {
		this.labelDate = labelDate;
	}

	public void setLabelCode(String labelCode) {
		this.labelCode = labelCode;
	}

	public void setLabelDescription(String labelDescription) {
		this.labelDescription = labelDescription;
	}

	public void setModTime(long modTime) {
		this.modTime = modTime;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
}
