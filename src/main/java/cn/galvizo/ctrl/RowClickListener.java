/*
 * Per-row click listener created by SimpleRowAdapter.getView that passes the position captured at
 * creation to the adapter's onRowClick.
 */
package cn.galvizo.ctrl;

import android.view.View;

class RowClickListener implements View.OnClickListener{
	private final int position;
	final SimpleRowAdapter adapter;
	RowClickListener(SimpleRowAdapter adapter , int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		this.adapter.onRowClick(this.position);
	}
}
