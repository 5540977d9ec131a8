/*
 * Runs when the block list arrives and rebuilds each stored warning group's sub group list from
 * the map entry under the same key. Sub groups follow the order of the response list. A known
 * group id keeps its saved on/off state, and an unknown one starts enabled. The rebuilt list
 * replaces the old one in AppGlobal.warningGroups, and its comma-joined save string is written
 * through CStock.saveGroupString.
 */
package cn.galvizo.main;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.ystock.WaringGroupItem;
import cn.galvizo.network.response.ystock.WaringGroupSubResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Rebuilds the sub groups of every warning group from the loaded list, keeping known states, and saves them. */
class WaringGroupSyncCallback implements cn.galvizo.network.http.ystock.BlockListRequest.BlockListCallback
{
	@Override
	public void onBlockListLoaded(Map<String, List<WaringGroupSubResponse>> map) 
	{
		for (Map.Entry<String, WaringGroupItem> entry : AppGlobal.warningGroups.entrySet()) 
		{
            String key = entry.getKey();  
            WaringGroupItem value = entry.getValue();  	
            List<WaringGroupItem> newGroup = new ArrayList<WaringGroupItem>();
            
            // A group that is absent from the map, or mapped to an empty list, ends with no sub
            // groups and is saved as an empty string.
            List<WaringGroupSubResponse> warnSublist = map.get(key);
            if (warnSublist != null && !warnSublist.isEmpty())
           	{
	            for (int i = 0; i < warnSublist.size(); i++)
	            {
	            	WaringGroupSubResponse resItem = warnSublist.get(i);
	            	if (value.mVtSubGroups.size() != 0)
	            	{
			            for (int j = 0; j < value.mVtSubGroups.size(); j++)
			            {
			            	WaringGroupItem itemT = value.mVtSubGroups.get(j);
				            // A match breaks out before the last-index check below, so a match at
				            // the final index is not added a second time as a new enabled item.
				            if (resItem.encode.equals(itemT.groupId))
				            {
				            	WaringGroupItem itnew = new WaringGroupItem(resItem.encode,
				            			resItem.enname,itemT.state);
				            	newGroup.add(itnew);
				            	break;
				            }
				            // not found in the known sub groups: add it enabled
				            if (j == value.mVtSubGroups.size() - 1)
				            {
				            	WaringGroupItem itnew = new WaringGroupItem(resItem.encode,
				            			resItem.enname,true);
				            	newGroup.add(itnew);
				            }
			            }
	            	}
	            	else
	            	{
		               	WaringGroupItem itnew = new WaringGroupItem(resItem.encode,
		    	        		resItem.enname,true);
		            	newGroup.add(itnew);
	            	}
	            }
           	}
 
            value.mVtSubGroups.clear();
            value.mVtSubGroups.addAll(newGroup);
            String sgroups = "";
            for (int j = 0; j < newGroup.size(); j++)
            {
              WaringGroupItem groupItem = newGroup.get(j);
              String subWG = "";
              // Items are joined with commas and no trailing comma, so three items give "a,b,c"
              // built from their save strings.
              if (j != newGroup.size() - 1)
              {
              	 subWG = groupItem.getSaveString() + ",";
              }
              else
              {
              	 subWG =groupItem.getSaveString();
              };
              sgroups += subWG;
            }
            
            this.stock.saveGroupString(entry.getKey(),sgroups);
        }
	}
	final CStock stock;
	WaringGroupSyncCallback(CStock s)
	{
		super();
		stock = s;
	}
};
