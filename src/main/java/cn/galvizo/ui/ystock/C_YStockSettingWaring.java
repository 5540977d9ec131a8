/*
 * Warning settings page: lists AppGlobal's warning groups as rows with a name, a goto label and,
 * for settable groups, a switch bound to the group's state. The row and its goto label share one
 * WaringGroupClickListener per group, and switches use a WaringGroupSwitchListener. When the page
 * is destroyed and the static pendingSync flag is set, the enabled group and subgroup ids are read
 * from AppGlobal and sent in an UpdateWarningRequest, with ZxgSaveCallback receiving success.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.VSwitchButton;
import cn.galvizo.data.ystock.WaringGroupItem;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.UpdateWarningRequest;

import java.util.HashMap;
import java.util.Map;

public class C_YStockSettingWaring extends C_YStockSettingBase {

    /**
     * Static, so its value is shared by all pages; in this file it is read only by
     * syncWaringGroups.
     */
    public static boolean pendingSync = false;

    protected Map<WaringGroupItem, View> itemViews;
    protected LinearLayout listContainer;

    /**
     * Hold the ids last sent to the server; both start empty.
     */
    String requestParam1;
    String requestParam2;


    public C_YStockSettingWaring(Context context) {
        super(context);
        backLabel = "设置";
        titleLabel = "预警设置";
        // The base loop drops groups whose groupId is null or "sm", so not every entry here gets a
        // row.
        items = AppGlobal.getWarningGroupList().toArray();
        itemViews = new HashMap<WaringGroupItem, View>();
        listContainer = null;
        requestParam1 = "";
        requestParam2 = "";
        this.initSubItems();
    }


    public C_YStockSettingWaring(Context context, AttributeSet attr) {
        super(context, attr);
        backLabel = "设置";
        titleLabel = "预警设置";
        items = AppGlobal.getWarningGroupList().toArray();
        itemViews = new HashMap<WaringGroupItem, View>();
        listContainer = null;
        requestParam1 = "";
        requestParam2 = "";
        this.initSubItems();
    }


    protected void initSubItems() {

    }

    @Override
    protected View createItemView(Context context, Object item) {
        // Only WaringGroupItem entries are accepted; any other type throws.
        if (!(item instanceof WaringGroupItem)) {
            throw new RuntimeException();
        }

        WaringGroupItem obj = (WaringGroupItem) item;

        LinearLayout result = (LinearLayout) this.inflate(context, R.layout.ystock_setting_linelayout, null);
        TextView labelView = (TextView) result.findViewById(R.id.ystock_setting_item_text);
        if (labelView != null) {
            labelView.setText(obj.groupName);
        }
        TextView gotoView = (TextView) result.findViewById(R.id.ystock_setting_item_goto);

        WaringGroupClickListener listener = new WaringGroupClickListener(this, obj);
        VSwitchButton switchButton = (VSwitchButton) result.findViewById(R.id.ystock_setting_item_switch);
        // The whole row and its goto label trigger the same listener instance for this group.
        result.setOnClickListener(listener);
        gotoView.setOnClickListener(listener);
        if(switchButton!=null){
            if(obj.mCanSet){
                switchButton.setChecked(obj.state);
                switchButton.setOnCheckedChangeListener(new WaringGroupSwitchListener(this, obj));
            }else{
                // Non-settable groups remove the switch from the layout with GONE, unlike the
                // market pages, which keep its space.
                switchButton.setVisibility(View.GONE);
            }
        }

        itemViews.put(obj, result);

        return result;
    }


    @Override
    public void OnDestroy() {
        // The save is started before the inherited teardown runs.
        syncWaringGroups();
        super.OnDestroy();
    }

    protected void syncWaringGroups() {
        // When the flag is false nothing is sent, and the request fields keep their last values.
        if (pendingSync) {
            requestParam1 = AppGlobal.getEnabledGroupIds();
            requestParam2 = AppGlobal.getEnabledSubGroupIds();

            // 保存到服务器
            UpdateWarningRequest request = new UpdateWarningRequest(this.getContext(), requestParam1, requestParam2);
            request.setOnRequestSuccessListener(new ZxgSaveCallback(this));
            request.action();
        }
    }
}
