/*
 * Market group entry with a short id, a display name, an on/off state and a flag for whether it
 * may be changed; both flags default to true.
 */
package cn.galvizo.data.ystock;

public class MarketItem {
	public short groupId;
	public String groupName;
	public boolean state = true;
	public boolean mCanSet = true;

	public MarketItem(short id, String name, boolean flag) {
		groupId = id;
		groupName = name;
		state = flag;
	}

	/**
	 * Delegates first, so mCanSet is set only after id, name and state are in place.
	 */
	public MarketItem(short id, String name, boolean flag, boolean can_set) {
		this(id, name, flag);
		mCanSet = can_set;
	}
}
