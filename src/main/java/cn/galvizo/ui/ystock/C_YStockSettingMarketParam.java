/*
 * Column-parameter settings page, built like the market page. AppGlobal.marketParamItems is copied
 * into paramItems, each item is wrapped under the key "param" in itemMaps, and ParamAdapter draws
 * one row per map in a drag-and-drop list, with a switch for settable items. populateContainer
 * discards the base rows and calls SetContentView. On deletion, BeforeDelete first clears the
 * column parameters of both main grids, then writes paramItems back into the global array and
 * saves them as one delimited string through saveLMData.
 */
package cn.galvizo.ui.ystock;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.VDragdropListView;
import cn.galvizo.ctrl.VSwitchButton;
import cn.galvizo.data.ystock.MarketParamItem;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class C_YStockSettingMarketParam extends C_YStockSettingBase {
    protected VDragdropListView listView;
    protected int selectedIndex = -1;

    protected ParamAdapter adapter = null;
    /**
     * Working copy of the global parameter array, in list order, whose contents are written back
     * in BeforeDelete.
     */
    protected Vector<MarketParamItem> paramItems = new Vector<MarketParamItem>();
    /**
     * One map per row, each holding the MarketParamItem under "param". This is the adapter's data
     * list.
     */
    protected ArrayList<HashMap<String, Object>> itemMaps = new ArrayList<HashMap<String, Object>>();
    protected VDragdropListView.OnDragMoveListener dragListener =  new MarketParamDragListener(this);

    public C_YStockSettingMarketParam(Context context) {
        super(context);
        backLabel = "设置";
        titleLabel = "栏目参数设置";
    }

    public C_YStockSettingMarketParam(Context context, AttributeSet attr) {
        super(context, attr);
        backLabel = "设置";
        titleLabel = "栏目参数设置";
    }

    /**
     * 初始化块
     */
    @Override
    public void InitBlock() {
        super.InitBlock();
    }

    @Override
    public void SetContentView() {
        loadParamItems();
        // The list view, drag listener and scroll listener are created once. Every call re-adds
        // the view and builds a new adapter over the reloaded maps.
        if (listView == null) {
            listView = createOneymListView();
            listView.setOnDragMoveListener(dragListener);
            listView.setOnScrollListener(new MarketParamScrollListener(this));
        }
        container.addView(listView);

        // getView is overridden and reads the "param" entry itself, so the from keys and to ids
        // are not used by the shown code.
        adapter = new ParamAdapter(
                getContext(),
                itemMaps,
                R.layout.ystock_setting_dynamic_linelayout,
                new String[]{"para_name", "para_state"},
                new int[]{R.id.ystock_setting_item_text, R.id.ystock_setting_item_switch}
        );
        listView.setAdapter(adapter);
    }

    private void loadParamItems() {
        // The global array's length fixes the row count, and both collections are rebuilt from
        // scratch on each call.
        int isize = AppGlobal.marketParamItems.length;
        if (paramItems.size() > 0) {
            paramItems.clear();
        }
        for (int i = 0; i < isize; i++) {
            paramItems.add(i, AppGlobal.marketParamItems[i]);
        }
        if (itemMaps == null) {
            itemMaps = new ArrayList<HashMap<String, Object>>();
        }
        itemMaps.clear();    //把先前的元素先清空。
        if (paramItems.size() >= 0) {
            for (int i = 0; i < paramItems.size(); i++) {
                MarketParamItem item = paramItems.elementAt(i);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("param", item);
                // Each row map holds the same MarketParamItem object as paramItems, so a change
                // made through a row is what BeforeDelete writes back.
                itemMaps.add(itemMaps.size(), map);
            }
        }
    }

    @Override
    protected void populateContainer() {
        // The base pass adds nothing because items is empty here. The container is then cleared
        // and given the list.
        super.populateContainer();
        if (container != null) {
            container.removeAllViews();
            this.SetContentView();
        }
    }

    @Override
    public void BeforeDelete() {

        //清除行情中的栏目参数
        if(CStock.frameManager.mainBlock.optionalGrid != null) {
            CStock.frameManager.mainBlock.optionalGrid.clearColumnParams();
        }
        if(CStock.frameManager.mainBlock.marketGrid != null) {
            CStock.frameManager.mainBlock.marketGrid.clearColumnParams();
        }


        // With no items, only the inherited teardown runs after the grids were cleared.
        if (paramItems.size() <= 0) {
            super.BeforeDelete();
            return;
        }

        if (paramItems.size() > 0) {
            String result = "";
            for (int i = 0; i < paramItems.size(); i++) {
                // Writes back by index, which requires the global array to be at least as long as
                // paramItems. That holds when paramItems was loaded from the same array.
                AppGlobal.marketParamItems[i] = paramItems.get(i);
                if (i != paramItems.size() - 1) {
                    // Same format as the market page: groupId|groupName|state|mCanSet, joined by
                    // commas. For example, (3, X, true, false) alone gives "3|X|true|false".
                    result += paramItems.get(i).groupId + "|" + paramItems.get(i).groupName + "|" + paramItems.get(i).state + "|" + paramItems.get(i).mCanSet;
                    result += ",";
                } else {
                    result += paramItems.get(i).groupId + "|" + paramItems.get(i).groupName + "|" + paramItems.get(i).state + "|" + paramItems.get(i).mCanSet;
                }
            }
            if (!result.equals("")) {
                // Saved through saveLMData, a different store from the market page's saveMarkDate.
                CStock.instance.saveLMData(result);
            }
        }
        super.BeforeDelete();
    }

    @Override
    public boolean needResume() {
        return false;
    }

    public class ParamAdapter extends SimpleAdapter {
        /**
         * The same list given to SimpleAdapter, which getView reads by position.
         */
        protected List<? extends Map<String, Object>> itemMapList = null;

        public ParamAdapter(Context context, List<? extends Map<String, Object>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            itemMapList = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Context cx = C_YStockSettingMarketParam.this.getContext();
            View result = convertView;
            // With an Activity context a new row is inflated on every call, so rows are never
            // recycled.
            if (cx instanceof Activity) {
                result = ((Activity) cx).getLayoutInflater().inflate(R.layout.ystock_setting_dynamic_linelayout, null);
            }
            HashMap<String, Object> item = null;
            // A position at or past the list size leaves item null, and the row is returned
            // unbound.
            if (itemMapList != null && itemMapList.size() > position) {
                item = (HashMap<String, Object>) itemMapList.get(position);
            }
            if (item != null) {
                MarketParamItem obj = (MarketParamItem) item.get("param");
                TextView caption = (TextView) result.findViewById(R.id.ystock_setting_item_text);
                if (caption != null) {
                    caption.setText(obj.groupName);
                }

                VSwitchButton switchButton = (VSwitchButton) result.findViewById(R.id.ystock_setting_item_switch);
                if (switchButton != null) {
                    // Non-settable items get an INVISIBLE switch with no listener, so their state
                    // cannot be toggled from the row.
                    if (obj.mCanSet) {
                        switchButton.setChecked(obj.state);
                        switchButton.setOnCheckedChangeListener(new MarketParamSwitchListener(this, obj));
                    } else {
                        switchButton.setVisibility(View.INVISIBLE);
                    }
                }
            }

            return result;
        }
    }

}
