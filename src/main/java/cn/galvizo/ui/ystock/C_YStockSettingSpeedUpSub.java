/*
 * Data speed-up settings page. A title-bar switch mirrors AppGlobal.isWifiOnly, and the body lists
 * AppGlobal's speed-up items as rows with a radio button each. createItemView records each row in
 * itemViews keyed by its item. onSpeedUpSelected uses that map to mark the chosen item in use,
 * clear every other item and radio, and store the chosen type in AppGlobal.speedUpMode. Rows and
 * radio buttons take their clickability from isWifiOnly at the moment each row is built.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.VSwitchButton;
import cn.galvizo.data.ystock.SpeedUpItem;
import cn.galvizo.eresearch.app.android.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class C_YStockSettingSpeedUpSub extends C_YStockSettingBase {
    /**
     * Row view per item, filled by createItemView. onSpeedUpSelected walks it to reach all rows.
     */
    protected Map<SpeedUpItem, View> itemViews;
    protected LinearLayout listContainer;

    public String selectedName;

    public C_YStockSettingSpeedUpSub(Context context) {
        super(context);
        titleLabel = "数据加速";
        // The item array is taken once in the constructor, so the rows reflect the list as it was
        // then.
        items = AppGlobal.getSpeedUpItemList().toArray();
        selectedName = null;
        itemViews = new HashMap<SpeedUpItem, View>();
        listContainer = null;
        this.initSubItems();
    }

    public C_YStockSettingSpeedUpSub(Context context, AttributeSet attr) {
        super(context, attr);
        titleLabel = "数据加速";
        items = AppGlobal.getSpeedUpItemList().toArray();
        selectedName = null;
        itemViews = new HashMap<SpeedUpItem, View>();
        listContainer = null;
        this.initSubItems();
    }

    @Override
    protected void InitTitleBar() {
        if (m_titBar != null) {
            m_titBar.setLayout(R.layout.ystock_title_subsetting);
        }
        TextView btnLeft = (TextView) m_titBar
                .findViewById(R.id.btn_left);
        if (btnLeft != null) {
            // Falls back to the base default text when backLabel was set to null.
            if (backLabel == null)
                backLabel = "返回";
            btnLeft.setText(backLabel);
        }

        TextView title = (TextView) m_titBar
                .findViewById(R.id.title_text);
        if (this.isPortLayout) {
           title.setText(this.titleLabel);
        }

        VSwitchButton dataAccSwitchButton = (VSwitchButton) m_titBar.findViewById(R.id.title_toggle);
        if (dataAccSwitchButton != null) {
            // The switch shows isWifiOnly, and changes go to a SpeedUpSwitchListener bound to this
            // page.
            dataAccSwitchButton.setChecked(AppGlobal.isWifiOnly);
            dataAccSwitchButton.setOnCheckedChangeListener(new SpeedUpSwitchListener(this));
        }

    }

    protected void initSubItems() {

    }

    @Override
    protected void populateContainer() {
        super.populateContainer();
    }

    @Override
    protected View createItemView(Context context, Object item) {
        // Any entry that is not a SpeedUpItem throws, so items must hold only SpeedUpItem objects.
        // Nulls are already skipped by the base loop.
        if (!(item instanceof SpeedUpItem)) {
            throw new RuntimeException();
        }

        SpeedUpItem obj = (SpeedUpItem) item;

        View result = this.inflate(context, R.layout.ystock_setting_speedup_item, null);

        TextView labelView = (TextView) result.findViewById(R.id.ystock_setting_item_name);
        if (labelView != null) {
            labelView.setText(obj.mName);
        }
        TextView hintView = (TextView) result.findViewById(R.id.ystock_setting_item_hint);
        if (hintView != null) {
            hintView.setText(obj.mHint);
        }
        RadioButton radioButton = (RadioButton) result.findViewById(R.id.ystock_setting_item_rb);
        if (radioButton != null) {
            radioButton.setChecked(obj.mIsUsed);
            radioButton.setOnCheckedChangeListener(new SpeedUpCheckListener(this, obj, radioButton));
            // isWifiOnly is read once here. Existing rows keep their clickability until they are
            // built again.
            radioButton.setClickable(AppGlobal.isWifiOnly);
        }
        result.setOnClickListener(new SpeedUpItemClickListener(this, radioButton, obj));
        result.setClickable(AppGlobal.isWifiOnly);

        // Building a row again for the same item replaces its map entry, so onSpeedUpSelected
        // reaches only the latest view.
        itemViews.put(obj, result);

        return result;
    }

    /**
     * 用户选择新加速模式
     *
     * @param obj
     */
    public void onSpeedUpSelected(SpeedUpItem obj, RadioButton radioButton) {
        obj.mIsUsed = true;
        AppGlobal.speedUpMode = obj.mType;
        // Clears mIsUsed on every other recorded item, compared by reference. Among the items in
        // itemViews, only obj remains in use.
        for (Iterator<SpeedUpItem> ito = itemViews.keySet().iterator(); ito.hasNext(); ) {
            SpeedUpItem speedUpItem = ito.next();
            if (speedUpItem != obj) {
                speedUpItem.mIsUsed = false;
            }
        }
        // Unchecks the radio of every other row and leaves the passed radioButton as the user set
        // it. For example, with rows A, B and C and B chosen, A and C are unchecked and B is
        // untouched.
        for (Iterator<View> itv = itemViews.values().iterator(); itv.hasNext(); ) {
            View itemView = itv.next();
            RadioButton rb = (RadioButton) itemView.findViewById(R.id.ystock_setting_item_rb);

            if (rb != radioButton) {
                rb.setChecked(false);
            }
        }
        // Called after both loops, so it sees the settled flags and mode.
        AppGlobal.refreshSpeedUpState();
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();
    }


    /**
     * Synchronized on this page and only prints the error to standard output.
     */
    public synchronized void onStringRequestError(Object error) {
        System.out.println("------>[" + this.toString() + "]onStringRequestError" + error);
    }
}
