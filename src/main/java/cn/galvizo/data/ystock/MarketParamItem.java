/*
 * Market parameter group entry with a short id, a name, a state flag and an mCanSet flag, both
 * defaulting to true.
 */
package cn.galvizo.data.ystock;

public class MarketParamItem {
	public short groupId;
	public String groupName;
	public boolean state = true;
	public boolean mCanSet = true;

	public MarketParamItem(short id, String name, boolean flag) {
		groupId = id;
		groupName = name;
		state = flag;
	}

	/**
	 * The third argument goes to state through the three-argument constructor, and the fourth ends
	 * up in mCanSet.
	 */
	public MarketParamItem(short id, String name, boolean can_set,
			boolean flag) {
		this(id, name, can_set);
		mCanSet = flag;
	}
}
