/*
 * Records an action ID, a module and the click time in whole seconds since the epoch; a null
 * module becomes empty, and any other is trimmed.
 */
package cn.galvizo.data;

public class ClickLog {
	public int actId;
	public String module;
	public long clickTime;

	public ClickLog(int actId, String module) {
		this.actId = actId;
		clickTime = System.currentTimeMillis() / 1000;
		if (module == null) {
			this.module = "";
		} else {
			this.module = module.trim();
		}
	}
}
