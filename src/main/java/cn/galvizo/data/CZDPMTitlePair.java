/*
 * Holds an id array and a name array exactly as given, without copying, and returns those same
 * arrays.
 */
package cn.galvizo.data;

public class CZDPMTitlePair {
	// 标题地址
	private short[] id = null;

	// 标题内容
	private String[] name = null;

	public CZDPMTitlePair(short[] id, String[] name) {
		super();
		this.id = id;
		this.name = name;
	}

	public short[] getId() {
		return id;
	}

	public String[] getName() {
		return name;
	}
}
