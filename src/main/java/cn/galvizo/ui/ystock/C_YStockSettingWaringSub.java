/*
 * Settings sub-page on C_YStockSettingBase that shows one WaringGroupItem group in its title bar
 * and one row per WaringGroupItem in its list. InitTitleBar reads the public groupItem, together
 * with backLabel and titleLabel. If groupItem is still null when InitTitleBar runs, the header
 * switch is left as the layout made it. createItemView builds each row and records it in
 * itemViews, keyed by item. Switch changes go to WaringSubSwitchListener for the whole group and
 * to WaringSubItemSwitchListener for a single row.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.ctrl.VSwitchButton;
import cn.galvizo.data.ystock.WaringGroupItem;
import cn.galvizo.eresearch.app.android.R;

import java.util.HashMap;
import java.util.Map;

public class C_YStockSettingWaringSub extends C_YStockSettingBase {
	public C_YStockSettingWaringSub(Context context) {
		super(context);
		onInit();
	}
	public C_YStockSettingWaringSub(Context context, AttributeSet attrs) {
		super(context, attrs);
		onInit();
	}
	
	protected void onInit(){
	}

	@Override
	protected void InitTitleBar(){
		if( m_titBar != null ){
			m_titBar.setLayout(R.layout.ystock_title_subsetting);
		}
		
		TextView btnLeft = (TextView )m_titBar.findViewById(R.id.btn_left);
		if( btnLeft != null ){
			// A null backLabel is replaced by a default label and kept in the field, so later
			// calls reuse it.
			if( backLabel == null ){
				backLabel = "返回";
			}
			btnLeft.setText(backLabel);
		}
		TextView titleText = (TextView )m_titBar.findViewById(R.id.title_text);
		// The title text is set only in portrait layout; in landscape the layout's own text stays.
		if( isPortLayout ){
			titleText.setText(titleLabel);
		}
		VSwitchButton btnSwitch = (VSwitchButton )m_titBar.findViewById(R.id.title_toggle);
		// A group with mCanSet false has its switch hidden. A settable group is switched on only
		// when state is true; otherwise the switch keeps its layout default, and the listener is
		// attached either way.
		if( btnSwitch != null && groupItem != null ){
			if( groupItem.mCanSet ){
				if( groupItem != null && groupItem.state){
					btnSwitch.setChecked(groupItem.state);
				}
				btnSwitch.setOnCheckedChangeListener(new WaringSubSwitchListener(this));				
			}else{
				btnSwitch.setVisibility(View.GONE);
			}
		}
	}
	@Override
	protected void populateContainer(){
		super.populateContainer();
	}
	protected Map<WaringGroupItem,View> itemViews = new HashMap<WaringGroupItem,View>();
	
	@Override
	protected View createItemView(final Context context, final Object object) {
		// Rows accept only WaringGroupItem objects; any other object, null included, throws a
		// RuntimeException before anything is inflated.
		if (!(object instanceof WaringGroupItem)) {
			throw new RuntimeException();
		}
		final WaringGroupItem item = (WaringGroupItem) object;
		View view = this.inflate(context, R.layout.ystock_setting_linelayout, null);
		TextView tv = (TextView)view.findViewById(R.id.ystock_setting_item_text);
		if( tv != null ){
			tv.setText(item.groupName);
		}
		TextView go = (TextView)view.findViewById(R.id.ystock_setting_item_goto);
		// The goto text view is always hidden in these rows; a row only shows its name and, when
		// settable, a switch.
		go.setVisibility(View.GONE);
		
		VSwitchButton btnSwitch = (VSwitchButton )view.findViewById(R.id.ystock_setting_item_switch);
		if( btnSwitch != null ){
			// Rows follow the same rule as the header: mCanSet false hides the switch, otherwise
			// it starts at item.state and reports changes for that item.
			if( item.mCanSet ){
				btnSwitch.setChecked(item.state);
				btnSwitch.setOnCheckedChangeListener(new WaringSubItemSwitchListener(this, item));				
			}else{
				btnSwitch.setVisibility(View.GONE);
			}
		}

		// The map is a HashMap keyed by item, so creating a row for an item equal to an earlier
		// one replaces the stored view.
		itemViews.put(item, view);
		return view;
	}
	
	public WaringGroupItem	groupItem = null;
	
	@Override
	public void OnDestroy() {
		super.OnDestroy();
	}

	protected LinearLayout container2 = null;
}
