/*
 * Base for settings pages: a title bar showing backLabel and titleLabel, and a vertical
 * LinearLayout container with one view per entry in items. InitBlock runs the inherited setup and
 * then populateContainer, which clears the container and calls the createItemView hook for each
 * shown entry. Subclasses assign the labels and items in their constructors and override
 * createItemView, since the base hook returns null.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.data.ystock.WaringGroupItem;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;

public class C_YStockSettingBase extends CBlock {
    public String backLabel = "返回";
    public String titleLabel = "系统设置";
    /**
     * Starts empty, so populateContainer adds nothing unless a subclass assigns it.
     */
    protected Object[] items = new Object[0];
    /**
     * Looked up by id on the first populateContainer call. If the layout lacks that id it stays
     * null and no rows are added.
     */
    protected LinearLayout container = null;

    public C_YStockSettingBase(Context context) {
        super(context);
    }

    public C_YStockSettingBase(Context context, AttributeSet attr) {
        super(context, attr);
    }


    @Override
    public void InitBlock() {
        super.InitBlock();
        // Called after the inherited setup, and this is where the container is first looked up.
        populateContainer();
    }

    @Override
    public View getSelectMenuBar() {
        return null;
    }

    @Override
    public void RequestData() {
    }

    protected void populateContainer() {
        if (container == null) {
            container = (LinearLayout) this.findViewById(R.id.ystock_settings_base_container);
        }
        if (container != null) {
            container.removeAllViews();
            container.removeAllViewsInLayout();
            Context context = this.getContext();
            View itemView;
            for (Object item : items) {
                if (item != null){
                    // Skips null entries and any WaringGroupItem whose groupId is null or equals
                    // "sm". For example, a WaringGroupItem with groupId "sm" gets no row, while
                    // one with "a1" does.
                    if (!(item instanceof WaringGroupItem && (((WaringGroupItem)item).groupId == null || (((WaringGroupItem)item).groupId).equals("sm")))) {
                        itemView = createItemView(context, item);
                        container.addView(itemView);
                    }
                }
            }
        }
    }

    protected View createItemView(Context context, Object item) {
        return null;
    }

    @Override
    protected void InitTitleBar() {
        if (m_titBar != null) {
            m_titBar.setLayout(R.layout.ystock_title_btninleft);
        }
        TextView btnLeft = (TextView) m_titBar
                .findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText(backLabel);
        }

        TextView title = (TextView) m_titBar
                .findViewById(R.id.title_text);
        // The title text is set only in portrait layout; in other layouts the layout's own title
        // text remains.
        if (this.isPortLayout) {
           title.setText(this.titleLabel);
        }
    }

    protected View createDivider(Context context){
        View result = this.inflate(context, R.layout.ycstock_system_divider, null);
        // The divider spans the parent's width and is 1 pixel high.
        result.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
        return result;
    }
}
