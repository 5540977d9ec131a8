/*
 * Selects a subtype tab, then reopens the owner's grid on that subtype's code with sort 0 and
 * requests data.
 */
package cn.galvizo.ui.ystock;

import android.view.View;
import android.widget.TextView;

class TabClickListener implements View.OnClickListener
{
	final C_YStockGrid	owner;
	private final TextView	tabView;
	private final int	tabIndex;
	
	TabClickListener(C_YStockGrid owner, TextView tabView, int tabIndex)
	{
		super();
		this.owner = owner;
		this.tabView = tabView;
		this.tabIndex = tabIndex;
	}
	
	@Override
	public void onClick(View view)
	{
		int cnt=owner.subtypeArea.getChildCount();
		// The highlight and subtypeIndex change only when there is more than one tab; the code,
		// the cleared goods and the reopened grid apply always.
		if(cnt>1){
			tabView.setSelected(true);
			owner.subtypeIndex = tabIndex;
			for(int i=0;i<cnt;i++){
				View v=owner.subtypeArea.getChildAt(i);
				if(v!=tabView){
					v.setSelected(false);
				}
			}
		}
		String tab=owner.subtypeNames[tabIndex];
		owner.mSubSelect=owner.subtypeCodes[tabIndex];
		owner.mGoods=null;
		owner.openGrid(null, owner.subtypeCodes[tabIndex], tab, (short)0);
		owner.RequestData();
	}
}
