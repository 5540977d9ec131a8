/*
 * Alert group entry used for message grouping. It can be built from a WaringGroupResponse, which
 * copies its id, name and the all, top and unread counts, or built directly from an id and a name
 * with all counts at zero. A group holds a list of child groups whose state flags can be switched
 * on or off together. getSaveString turns a group into a pipe-separated line of id, name, state
 * and mCanSet. The counts are not part of that line.
 */
package cn.galvizo.data.ystock;

import cn.galvizo.network.response.ystock.WaringGroupResponse;

import java.util.ArrayList;
import java.util.List;

public class WaringGroupItem {
	
	/**
	 * Each short code below is paired with a display name; the codes are what end up in groupId.
	 */
	public static final String GROUP_WARING_ZYCJ = "yw";
	public static final String GROUP_WARING_ZYCJ_NAME = "财经";
	
	public static final String GROUP_WARING_SCYD = "yd";
	public static final String GROUP_WARING_SCYD_NAME = "异动";
	
	public static final String GROUP_WARING_GGGG = "gg";
	public static final String GROUP_WARING_GGGG_NAME = "自选";
	
	public static final String GROUP_WARING_GTSM = "sm";
	public static final String GROUP_WARING_GTSM_NAME = "伴侣";
	
	public static final String GROUP_WARING_TBTS = "ts";
	public static final String GROUP_WARING_TBTS_NAME = "提示";
	
	public String groupId;
	public String groupName;
	public boolean state = true;

	public boolean mCanSet = true;

	/**
	 * Child groups, created empty; the open and close methods change only these direct children,
	 * not their own children.
	 */
	public List<WaringGroupItem> mVtSubGroups = new ArrayList<WaringGroupItem>();

	
	/**
	 * Record counts shown for the group; all three are 0 unless a WaringGroupResponse or a setter
	 * supplies them.
	 */
	public int recordCount_top,recordCount_unread,recordCount_all;
	
	/**
	 * state is forced to true here, whatever the server sent; only bkid, bkname and the three
	 * counts are copied from the event.
	 */
	public WaringGroupItem(WaringGroupResponse event){
		groupId = event.bkid;
		groupName = event.bkname;
		state = true;
		recordCount_all = event.all;
		recordCount_top = event.top;
		recordCount_unread = event.unread;
	}
	
	/**
	 * Counts are reset to 0 explicitly, so a group built this way reports no records until the
	 * setters are called.
	 */
	public WaringGroupItem(String id, String name, boolean flag) {
		groupId = id;
		groupName = name;
		state = flag;
		recordCount_all = 0;
		recordCount_top = 0;
		recordCount_unread = 0;
	}

	public WaringGroupItem(String id, String name, boolean flag, boolean can_set) {
		this(id, name, flag);
		mCanSet = can_set;
	}

	public void closeSubItems() {
		for (int i=0;i<mVtSubGroups.size();i++) {
			mVtSubGroups.get(i).state = false;
		}
	}

	public void openSubItems() {
		for (int i=0;i<mVtSubGroups.size();i++) {
			mVtSubGroups.get(i).state = true;
		}
	}

	public int getRecordCount_all() {
		return recordCount_all;
	}

	public void setRecordCount_all(int recordCount_all) {
		this.recordCount_all = recordCount_all;
	}

	public int getRecordCount_top() {
		return recordCount_top;
	}

	public void setRecordCount_top(int recordCount_top) {
		this.recordCount_top = recordCount_top;
	}

	public int getRecordCount_unread() {
		return recordCount_unread;
	}

	public void setRecordCount_unread(int recordCount_unread) {
		this.recordCount_unread = recordCount_unread;
	}
	
	/**
	 * Example: id "yw", name "财经", both flags true gives "yw|财经|true|true". There is no escaping,
	 * so a '|' inside the name adds an extra field.
	 */
	public String getSaveString(){
		String tmp =  groupId +"|"+groupName+"|"+state+"|"+mCanSet;
		
		return tmp;
	}
	
}
