/*
 * Opens the sub page for one warning group. SwitchBlock inflates the sub page layout, and the page
 * is then given this page as its back target, its labels, the group's sub-groups as an array and
 * the group itself. AddBlock shows it last.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.data.ystock.WaringGroupItem;
import cn.galvizo.eresearch.app.android.R;

class WaringGroupClickListener implements View.OnClickListener {
    private final WaringGroupItem item;
    final C_YStockSettingWaring waring;

    WaringGroupClickListener(C_YStockSettingWaring c_YStockSettingWaring, WaringGroupItem item) {
        this.waring = c_YStockSettingWaring;
        this.item = item;
    }

    public void onClick(View v) {
        C_YStockSettingWaringSub sub = (C_YStockSettingWaringSub) this.waring.SwitchBlock(R.layout.ystock_setting_waring_subpage, R.id.c_block);
        sub.m_blockBack = this.waring;
        sub.backLabel = "预警设置";
        sub.titleLabel = this.item.groupName;
        sub.items = this.item.mVtSubGroups.toArray();
        sub.groupItem = this.item;
        // All fields are filled before AddBlock, so the sub page has its data when it is added.
        this.waring.AddBlock(sub);
    }
}
