/*
 * Serializable record of one stock picked by a module, with setters only. Alias setters map the
 * wire names onto the short fields: setSecuCode writes code, setSecuAbbr writes name and
 * setSelectLDate writes selectDate, each exactly as its plain counterpart does.
 */
package cn.galvizo.v2.model;

import java.io.Serializable;

/**
 * A stock picked by a "发现" module (SecuCode, SecuAbbr, max5d, max5i, Dtype, SelectLDate).
 */
public class StockItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	/**
	 * max5d and max5i are kept as strings and are never parsed here.
	 */
	private String max5d;
	private String max5i;
	private String dtype;
	private long selectDate;

	public void setCode(String code) {
		this.code = code;
	}

	public void setSecuCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSecuAbbr(String name) {
		this.name = name;
	}

	public void setMax5d(String max5d) {
		this.max5d = max5d;
	}

	public void setMax5i(String max5i) {
		this.max5i = max5i;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public void setSelectDate(long selectDate) {
		this.selectDate = selectDate;
	}

	public void setSelectLDate(long selectDate) {
		this.selectDate = selectDate;
	}
}
