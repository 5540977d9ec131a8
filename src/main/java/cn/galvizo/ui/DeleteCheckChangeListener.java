/*
 * Keeps an item's delete mark in step with its check box and enables the owner's delete button
 * while any item is marked.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;

import cn.galvizo.data.CGoodsName;

class DeleteCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CBlockAddZXG.ZxgListAdapter adapter;
    private final CGoodsName goods;

    DeleteCheckChangeListener(CBlockAddZXG.ZxgListAdapter adapter, CGoodsName goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        goods.m_bWillDelete = isChecked;
        // The button is disabled only when this box was unchecked and the owner reports no other
        // marked item; checking any box enables it.
        if (!goods.m_bWillDelete && !adapter.owner.hasSelectedDelete()) {
            adapter.owner.deleteButton.setEnabled(false);
        } else {
            adapter.owner.deleteButton.setEnabled(true);
        }
    }
}
