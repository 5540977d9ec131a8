/*
 * Market settings page: shows AppGlobal.marketItems in a drag-and-drop list, one row per item with
 * its group name and, for settable items, a switch bound to the item's state. populateContainer
 * replaces the base rows with the list built by SetContentView. That method copies the global
 * array into marketItems, wraps each item under the key "param" in itemMaps and binds them through
 * MarketAdapter. The drag, scroll and switch listeners receive this page or the adapter.
 * BeforeDelete writes marketItems back into the global array, saves them as one delimited string
 * and flags the main market grid for reload.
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
import cn.galvizo.data.ystock.MarketItem;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.ui.CBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class C_YStockSettingMarket extends C_YStockSettingBase {

    protected VDragdropListView listView;

    protected MarketAdapter adapter = null;
    protected int selectedIndex = -1;
    /**
     * Working copy of the global market array, in list order, whose contents are written back in
     * BeforeDelete.
     */
    protected Vector<MarketItem> marketItems = new Vector<MarketItem>();
    /**
     * One map per row, each holding the MarketItem under "param". This is the adapter's data list.
     */
    protected ArrayList<HashMap<String, Object>> itemMaps = new ArrayList<HashMap<String, Object>>();
    protected VDragdropListView.OnDragMoveListener dragListener =  new MarketDragListener(this);

    public C_YStockSettingMarket(Context context) {
        super(context);
        backLabel = "设置";
        titleLabel = "市场设置";
    }

    public C_YStockSettingMarket(Context context, AttributeSet attr){
        super(context, attr);
        backLabel = "设置";
        titleLabel = "市场设置";
    }

    /**
     * 初始化块
     */
    @Override
    public void InitBlock(){
        super.InitBlock();
    }

    @Override
    public void SetContentView(){
        // Reloads from the global array on every call, before the adapter is built.
        loadMarketItems();
        // The list view and its listeners are created once. Later calls reuse it, re-add it to the
        // container and build a new adapter over the refreshed maps.
        if(listView==null){
            listView = createOneymListView();
            listView.setOnDragMoveListener(dragListener);
            listView.setOnScrollListener(new MarketScrollListener(this));
        }

        container.addView(listView);

        // getView is overridden and fills each row from the "param" entry, so the from keys and to
        // ids given here are not used by the shown code.
        adapter = new MarketAdapter(
                getContext(),
                itemMaps,
                R.layout.ystock_setting_dynamic_linelayout,
                new String[] {"para_name", "para_state"},
                new int[] {R.id.ystock_setting_item_text, R.id.ystock_setting_item_switch}
        );
        listView.setAdapter(adapter);
    }

    private void loadMarketItems(){
        // The count comes from the global array, and both marketItems and itemMaps are rebuilt
        // from it. Edits held only in them are replaced unless BeforeDelete stored them first.
        int isize = AppGlobal.marketItems.length;

        if(marketItems.size()>0){
            marketItems.clear();
        }
        for(int i=0;i<isize;i++){
            marketItems.add(i, AppGlobal.marketItems[i]);
        }
        if(itemMaps==null){
            itemMaps = new ArrayList<HashMap<String, Object>>();
        }
        itemMaps.clear();	//把先前的元素先清空。
        if(marketItems.size()>=0){
            for(int i=0;i<marketItems.size();i++){
                MarketItem item = marketItems.elementAt(i);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("param", item);
                // Rows and marketItems share the same MarketItem objects, so a change made to an
                // item through a row shows up in what BeforeDelete saves.
                itemMaps.add(itemMaps.size(),map);
            }
        }
    }

    @Override
    protected void populateContainer() {
        // The base pass finds items empty here and adds nothing. The container is then cleared and
        // filled with the list instead.
        super.populateContainer();
        if (container != null) {
            container.removeAllViews();
            this.SetContentView();
        }
    }

    @Override
    public void BeforeDelete(){
        // With no items there is nothing to save, and only the inherited teardown runs.
        if(marketItems.size()<=0){
            super.BeforeDelete();
            return;
        }

        if(marketItems.size()>0){
            String result = "";
            for(int i=0;i<marketItems.size();i++){
                // Copies back by index, which requires marketItems to be no longer than
                // AppGlobal.marketItems. Since marketItems is filled from that array, the sizes
                // match unless the array was replaced in between.
                AppGlobal.marketItems[i] = marketItems.get(i);
                if(i!=marketItems.size()-1){
                    // Each item becomes groupId|groupName|state|mCanSet, with commas only between
                    // items. For example, items (1, A, true, true) and (2, B, false, true) give
                    // "1|A|true|true,2|B|false|true".
                    result += marketItems.get(i).groupId+"|"+marketItems.get(i).groupName+"|"+marketItems.get(i).state+"|"+ marketItems.get(i).mCanSet;
                    result += ",";
                }else{
                    result += marketItems.get(i).groupId+"|"+marketItems.get(i).groupName+"|"+marketItems.get(i).state+"|"+ marketItems.get(i).mCanSet;
                }
            }
            if(!result.equals("")){
                CStock.instance.saveMarkDate(result);
            }
            // Both null checks let the reload flag be skipped when the main block or its market
            // grid does not exist.
            if(CStock.frameManager.mainBlock != null) {
                if (CStock.frameManager.mainBlock.marketGrid != null)
                    CStock.frameManager.mainBlock.marketGrid.needReload = true;
            }
        }
        super.BeforeDelete();
    }

    @Override
    public boolean OnReSume(CBlock block) {
        return false;
    }

    public class MarketAdapter extends SimpleAdapter{
        /**
         * Keeps the same list passed to SimpleAdapter, so rows read itemMaps directly.
         */
        protected List<? extends Map<String, Object>> itemMapList = null;

        public MarketAdapter(Context context, List<? extends Map<String, Object>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            itemMapList = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Context cx = C_YStockSettingMarket.this.getContext();
            View result = convertView;
            // When the context is an Activity, every call inflates a fresh row and ignores
            // convertView. Otherwise convertView is used as given.
            if(cx instanceof Activity){
                result = ((Activity)cx).getLayoutInflater().inflate(R.layout.ystock_setting_dynamic_linelayout, null);
            }
            HashMap<String, Object> item = null;
            // Positions past the end of the list leave item null, and the row is returned without
            // binding.
            if(itemMapList!=null&&itemMapList.size()>position){
                item = (HashMap<String, Object>) itemMapList.get(position);
            }
            if(item!=null){
                MarketItem obj = (MarketItem) item.get("param");
                TextView caption = (TextView) result.findViewById(R.id.ystock_setting_item_text);
                if(caption!=null){
                    caption.setText(obj.groupName);
                }

                VSwitchButton switchButton = (VSwitchButton) result.findViewById(R.id.ystock_setting_item_switch);
                if(switchButton!=null){
                    // Only settable items get the switch state and a listener. Other items hide
                    // the switch with INVISIBLE, which keeps its space in the row.
                    if(obj.mCanSet){
                        switchButton.setChecked(obj.state);
                        switchButton.setOnCheckedChangeListener(new MarketSwitchListener(this, obj));
                    }else{
                        switchButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
            //一个视图就是一个item

            return result;
        }
    }

}
