/*
 * Rebuilds the footer of the owning grid's list. When the owner needs one, it inflates the
 * add-to-list footer and wires its button to the owner's item click listener; otherwise, with no
 * child grid, it shows the paging footer for the current offset and total. Without a child grid,
 * it also lazily creates the goods adapter, refreshes it and updates the refresh time.
 */
package cn.galvizo.ui.ystock;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

class FooterRefreshRunnable implements Runnable
{
	final C_YStockGrid	owner;
	
	FooterRefreshRunnable(C_YStockGrid owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if(owner.isFooterNeeded())
		{
			LinearLayout v=(LinearLayout) LayoutInflater.from(owner.getContext()).inflate(R.layout.ystock_baselist_addzxg_foot, null, false);
			// The old footer is removed first, so only one footer stays attached to the list.
			if(owner.footerView!=null)
			owner.listView.removeFooterView(owner.footerView);
			owner.footerView=v;
			owner.listView.addFooterView(owner.footerView);
			
			if(owner.footerView!=null)
			((TextView)owner.footerView.findViewById(R.id.btn_addzxg)).setOnClickListener(owner.onItemClickListener);
		}
		else if(!owner.hasChildGrid())
		{
			owner.showNextPageFooter(owner.mOffset, owner.mTotal);
		}
		
		if (!owner.hasChildGrid() && owner.listView != null)
		{
			if (owner.stockAdapter == null)
				owner.stockAdapter = owner.new GoodsAdapter();
			owner.stockAdapter.notifyDataSetChanged();
			owner.listView.setRefreshTime(owner.getValueTime());
		}
	}
}
