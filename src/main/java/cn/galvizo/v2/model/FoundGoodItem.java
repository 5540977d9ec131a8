/*
 * Serializable description of one module as the list shows it. It holds identity, display texts,
 * prices and a promotion window, type codes, a subscription flag, a looked-at state, a timestamp
 * and a stock list. Many accessors are aliases over a single field, so a value set under one name
 * is read under all the others. Most fields have a setter but no getter.
 */
package cn.galvizo.v2.model;

import java.io.Serializable;
import java.util.List;

/**
 * A "发现" module (a product the user may subscribe to), as the module_list reply gives it.
 */
public class FoundGoodItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Returned unchanged by getModuleCode, getCode and getId.
	 */
	private String moduleCode;
	private String moduleName;
	private String modulePeriod;
	private String moduleIcon;
	private String moduleAd;
	private int modulePopu;
	private String moduleGoto;
	private String moduleNotes;
	private String moduleBrief;
	private double oldPrice;
	private double promotPrice;
	private int pointExchange;
	private String promotNotes;
	private long promotStartDate;
	private long promotEndDate;
	private String buyLiveTime;
	/**
	 * getType returns this field, so getType yields the history type code and not some separate
	 * type.
	 */
	private String typeCodeHis;
	/**
	 * The array reference is stored and returned as given, so a change to an element made through
	 * one holder shows through the other.
	 */
	private String[] typeCodeTop5;
	/** Subscribed: one of the user's own modules. */
	private boolean selected;
	/** "N" while the module is new (not looked at yet). */
	private String looked = "N";
	private long modTime;
	private List<StockItem> stocks;

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public String getCode() {
		return moduleCode;
	}

	public String getId() {
		return moduleCode;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setModule(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getName() {
		return moduleName;
	}

	public void setModulePeriod(String modulePeriod) {
		this.modulePeriod = modulePeriod;
	}

	public void setModuleIcon(String moduleIcon) {
		this.moduleIcon = moduleIcon;
	}

	public String getIconUrl() {
		return moduleIcon;
	}

	public void setModuleAd(String moduleAd) {
		this.moduleAd = moduleAd;
	}

	public void setModulePopu(int modulePopu) {
		this.modulePopu = modulePopu;
	}

	public void setModuleGoto(String moduleGoto) {
		this.moduleGoto = moduleGoto;
	}

	public void setModuleNotes(String moduleNotes) {
		this.moduleNotes = moduleNotes;
	}

	public void setModuleBrief(String moduleBrief) {
		this.moduleBrief = moduleBrief;
	}

	public void setOldPrice(double oldPrice) {
		this.oldPrice = oldPrice;
	}

	public void setPromotPrice(double promotPrice) {
		this.promotPrice = promotPrice;
	}

	public void setPointExchange(int pointExchange) {
		this.pointExchange = pointExchange;
	}

	public void setPromotNotes(String promotNotes) {
		this.promotNotes = promotNotes;
	}

	public void setPromotStartDate(long promotStartDate) {
		this.promotStartDate = promotStartDate;
	}

	public void setPromotEndDate(long promotEndDate) {
		this.promotEndDate = promotEndDate;
	}

	public void setBuyLiveTime(String buyLiveTime) {
		this.buyLiveTime = buyLiveTime;
	}

	/** The product type that dingou/info is asked for. */
	public void setTypeCodeHis(String typeCodeHis) {
		this.typeCodeHis = typeCodeHis;
	}

	public String getType() {
		return typeCodeHis;
	}

	public void setTypeCodeTop5(String[] typeCodeTop5) {
		this.typeCodeTop5 = typeCodeTop5;
	}

	public String[] getTypeCodeTop5() {
		return typeCodeTop5;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Only the exact string "Y" sets selected to true. "y", "N", null or anything else clears it,
	 * so setSelectedFlag("Y") gives true and setSelectedFlag(null) gives false.
	 */
	public void setSelectedFlag(String flag) {
		this.selected = "Y".equals(flag);
	}

	/**
	 * isSubscribed, isMyStock and isEnabled all report this same selected flag.
	 */
	public boolean isSubscribed() {
		return selected;
	}

	public boolean isMyStock() {
		return selected;
	}

	public boolean isEnabled() {
		return selected;
	}

	/**
	 * setLocalInfo and setState both overwrite looked. Passing null replaces the "N" default with
	 * null, which getLooked and getStatus then return.
	 */
	public void setLocalInfo(String looked) {
		this.looked = looked;
	}

	public void setState(String looked) {
		this.looked = looked;
	}

	public String getLooked() {
		return looked;
	}

	public String getStatus() {
		return looked;
	}

	/**
	 * Read back by both getModTime and getUpdateTime.
	 */
	public void setModTime(long modTime) {
		this.modTime = modTime;
	}

	public long getModTime() {
		return modTime;
	}

	public long getUpdateTime() {
		return modTime;
	}

	public void setStocks(List<StockItem> stocks) {
		this.stocks = stocks;
	}
}
