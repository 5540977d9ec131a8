/*
 * Contract for objects that can be asked, through a single method, to refresh their content.
 */
package cn.galvizo.ctrl;

public interface Refreshable {
	/**
	 * 刷新
	 */
	void refresh();
}
