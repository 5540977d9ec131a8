/*
 * Serializable record of one child of a module: its id, its parent's module code, two timestamps,
 * a data type, its text content and two stock lists. Several accessors are aliases over one field.
 * getChildId returns id and getFatherId returns moduleCode. setUpdateTime writes modTime.
 * setPublContent and getPublContent share content with setContent and getContent.
 * setBracketStocks, setStocks and setBoundStocks all replace boundStocks.
 */
package cn.galvizo.v2.model;

import java.io.Serializable;
import java.util.List;

/**
 * One child (sub-product) of a "发现" module (dingou/info): its description and its stocks.
 */
public class ChildInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String moduleCode;
	private long modTime;
	/**
	 * Kept apart from modTime, and no getter reads it back.
	 */
	private long describeModTime;
	private int dataType;
	private String content;
	private List<StockItem> boundStocks;
	private List<StockItem> incomeStocks;

	public void setId(String id) {
		this.id = id;
	}

	public String getChildId() {
		return id;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getFatherId() {
		return moduleCode;
	}

	public void setModTime(long modTime) {
		this.modTime = modTime;
	}

	public void setUpdateTime(long modTime) {
		this.modTime = modTime;
	}

	public long getModTime() {
		return modTime;
	}

	public void setDescribeModTime(long describeModTime) {
		this.describeModTime = describeModTime;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPublContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public String getPublContent() {
		return content;
	}

	/** The stocks named in the content as [code|name]. */
	public void setBoundStocks(List<StockItem> stocks) {
		this.boundStocks = stocks;
	}

	public void setBracketStocks(List<StockItem> stocks) {
		this.boundStocks = stocks;
	}

	/**
	 * This is the third setter of boundStocks, so the last call among the three decides the list;
	 * incomeStocks is left untouched.
	 */
	public void setStocks(List<StockItem> stocks) {
		this.boundStocks = stocks;
	}

	public void setIncomeStocks(List<StockItem> incomeStocks) {
		this.incomeStocks = incomeStocks;
	}
}
