package cn.galvizo.v2.model;

/**
 * The "发现" columns that list one stock: comma-joined column names, normal and red.
 */
public class StockLabel {

	private String code;
	public String normalLabels;
	public String redLabels;
	public long modTime;
	private boolean red;

	public void setCode(String code) {
		this.code = code;
	}

	public void markRed() {
		red = true;
	}

	/** Partial match: the column name stands in the red labels. */
	public boolean containsLabel(String colName) {
		return redLabels != null && redLabels.contains(colName);
	}
}
