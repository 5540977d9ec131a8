/*
 * An edit screen for a list of goods, built on CBlockAddZXG. setupViews puts a bottom bar with a
 * delete button into the menu bar and sets up the title bar, then calls SetContentView.
 * SetContentView builds the draggable list view once, attaches the drag, scroll, drop and touch
 * listeners, and refreshes the list. The nested adapter draws each entry of the inherited
 * goodsList as a name, a tap target and a checkbox that mirrors the entry's m_bWillDelete flag.
 * OnReSume takes the selection, delete marks and update flag from an earlier instance of the same
 * class.
 */
package cn.galvizo.ui.ystock;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.data.CGoodsName;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockAddZXG;

public class C_YStockAddZXG extends CBlockAddZXG {
    private TextView titleText2;
    private TextView rightButton;
    private TextView leftButton;

    public C_YStockAddZXG(Context context) {
        super(context);
        // Both constructors clear the inherited loading flag after the parent constructor has run,
        // so this value replaces any value the parent set.
        loading = false;
    }

    public C_YStockAddZXG(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = false;
    }

    @Override
    public void ReSetTitle() {
        SetTitleView("编辑");
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    protected void setupBottomBar() {
    }

    @Override
    protected void onPreInit() {
    }

    @Override
    protected void setupViews() {
        // The bar is inflated again on every call and fills the menu bar in both directions.
        LinearLayout bottomBar = (LinearLayout) inflate(getContext(), R.layout.ystock_optional_addzxg_bottombar, null);
        bottomBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        // deleteButton is the inherited field, and it starts disabled below.
        deleteButton = (Button) bottomBar.findViewById(R.id.addZXG_del);
        // The menu bar is emptied first, so calling this more than once swaps the bar instead of
        // stacking copies.
        if (m_MenuBar != null) {
            m_MenuBar.removeAllViews();
            m_MenuBar.addView(bottomBar);
        }
        // The title bar is set up before SetContentView, which also calls ReSetTitle afterwards.
        InitTitleBar();
        if (deleteButton != null) {
            deleteButton.setEnabled(false);
            deleteButton.setOnClickListener(new AddZxgClickListener(this));
        }
        SetContentView();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ZxgEditAdapter();
    }

    @Override
    protected void InitTitleBar() {
        // Without a title bar, none of the three title fields is assigned and they stay null.
        if (m_titBar != null) {
            m_titBar.setLayout(R.layout.ystock_title_btnboth);
            titleText2 = (TextView) m_titBar.findViewById(R.id.title_text);
            if (titleText2 != null) {
                titleText2.setText("编辑");
            }
            rightButton = (TextView) m_titBar.findViewById(R.id.btn_right);
            if (rightButton != null) {
                rightButton.setOnClickListener(new SwitchSearchClickListener(this));
            }
            leftButton = (TextView) m_titBar.findViewById(cn.galvizo.eresearch.app.android.R.id.btn_left);
            if (leftButton != null) {
                leftButton.setOnClickListener(new AddZxgClickListener3(this));
            }
        }
    }

    /**
     * Reads the outer goodsList on every call rather than a copy, so the list view shows the
     * list's current contents.
     */
    class ZxgEditAdapter extends BaseAdapter {
        final C_YStockAddZXG owner = C_YStockAddZXG.this;

        public ZxgEditAdapter() {
        }

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so a goods item's id changes when rows are reordered.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = getContext();
            final ZxgEditViewHolder holder;

            // The view lookups happen once per inflated row, and the holder stored in the tag
            // serves every later reuse of that row.
            if (convertView == null) {
                // The context must be an Activity, otherwise this cast throws.
                LayoutInflater li = ((Activity) context).getLayoutInflater();
                convertView = li.inflate(R.layout.yczxg_list, null);
                holder = new ZxgEditViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.yzxg_name);
                holder.topText = (TextView) convertView.findViewById(R.id.y_top);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.yaddzxg_radio);
                convertView.setTag(holder);
            } else {
                holder = (ZxgEditViewHolder) convertView.getTag();
            }

            CGoodsName goods = goodsList.get(position);
            // The listeners are replaced on every bind because a recycled row may have shown a
            // different position before.
            holder.topText.setOnClickListener(new AddZXGItemClickListener(this, position));
            // Removes both ASCII spaces and full-width spaces, so "AB C" becomes "ABC".
            String goodsname = goods.m_strName.replaceAll(" ", "").replaceAll("　", "");
            // The new listener has to be set before setChecked. If setChecked ran first and
            // changed the state, the old listener from the recycled row would be called for that
            // row's previous goods.
            holder.checkBox.setOnCheckedChangeListener(new DeleteCheckedListener(this, goods));
            holder.checkBox.setChecked(goods.m_bWillDelete);
            CheckBox checkBox = holder.checkBox;
            holder.nameText.setText(goodsname);
            // A tap on the name goes to a listener that holds this row's checkbox.
            holder.nameText.setOnClickListener(new CheckBoxClickListener(this, checkBox));

            return convertView;
        }

        private class ZxgEditViewHolder {
            TextView nameText;
            TextView topText;
            CheckBox checkBox;
        }
    }

    @Override
    public void SetContentView() {
        // The list view is created and wired only on the first call; later calls only refresh.
        if (listView == null) {
            listView = createOneymListView();
            listView.setOnDragMoveListener(dragListener);
            listView.setOnScrollListener(new ScrollStateListener(this));
            listView.setOnDragDropListener(new DragSortListener(this));

            ((LinearLayout) findViewById(R.id.yaddZXG_ListView)).addView(listView);
            listView.setOnTouchListener(new ListTouchListener(this));
        }
        // The selection is restored after the refresh, so selectedIndex is applied to the reloaded
        // rows.
        refreshList();
        ReSetTitle();
        if (listView != null) {
            listView.setSelection(selectedIndex);
        }
    }

    @Override
    public boolean OnReSume(CBlock b) {
        // Takes state only from another instance of this class, and only when the parent's resume
        // also succeeds. Otherwise it returns false.
        if (b instanceof C_YStockAddZXG) {
            if (super.OnReSume(b)) {
                m_bSocketed = b.m_bSocketed;
                selectedIndex = ((C_YStockAddZXG) b).selectedIndex;
                // Copies the delete marks from the earlier instance's goods list onto this one.
                saveDeleteFlags(((C_YStockAddZXG) b).goodsList);
                m_bNeedToUpdateZXG = ((C_YStockAddZXG) b).m_bNeedToUpdateZXG;
                // The adapter is set to null so that the old adapter instance is not used again.
                adapter = null;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean hasSelectedDelete() {
        return super.hasSelectedDelete();
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();
    }
}
