/*
 * Holds two consecutive publications of one module's history side by side. The latest one is
 * modTime, publContent and items, the one before it is preModTime, prePublContent and preItems,
 * and type and moduleCode say whose history it is. Only the two content strings can be read back;
 * every other field has a setter and no getter.
 */
package cn.galvizo.v2.bean;

import java.util.List;

/**
 * The latest and the previous publication of a "发现" module's history, with their [key|value] items.
 */
public class HisFoundData {

	private long modTime;
	private String publContent;
	private List<HisFoundItem> items;
	private long preModTime;
	private String prePublContent;
	private List<HisFoundItem> preItems;
	private String type;
	private String moduleCode;

	public void setModTime(long modTime) {
		this.modTime = modTime;
	}

	public void setPublContent(String publContent) {
		this.publContent = publContent;
	}

	public String getPublContent() {
		return publContent;
	}

	public void setItems(List<HisFoundItem> items) {
		this.items = items;
	}

	public void setPreModTime(long preModTime) {
		this.preModTime = preModTime;
	}

	public void setPrePublContent(String prePublContent) {
		this.prePublContent = prePublContent;
	}

	public String getPrePublContent() {
		return prePublContent;
	}

	public void setPreItems(List<HisFoundItem> preItems) {
		this.preItems = preItems;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}
}
