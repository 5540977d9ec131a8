/*
 * Shows market quotes as a pull-to-refresh list whose rows depend on the grid type in mGroupType:
 * ListAdapter serves type -41, TabAdapter serves type -12 and GoodsAdapter serves the other types,
 * while SearchResultAdapter binds rows held in stockItems. buildRow turns each goods record into a
 * DataItem keyed by strings such as "column0_name" and "cgrid_column" plus a column index, and the
 * adapters read the same keys back when binding cells. Each row, the list header and the top
 * subtitle hold a VHorizontalScrollView that reports to onScrolled, which keeps the shared offset
 * in scrollX so every column stays aligned. setContentReady drives rendering (price area, row
 * maps, adapter choice in onAfterRender, header rows), and onPrepareData resets indexes, scroll
 * state and adapters before another grid is loaded.
 */
package cn.galvizo.ui.ystock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.callback.ViewStateHandler;
import cn.galvizo.ctrl.DataItem;
import cn.galvizo.ctrl.VHorizontalScrollView;
import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.ctrl.ymScrollPageBar;
import cn.galvizo.ctrl.ystock.YStockHorizontalPriceAreaItem;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.LocalProxy;
import cn.galvizo.data.ystock.MarketItem;
import cn.galvizo.data.ystock.MarketParamItem;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGoods;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.ui.QuoteCell;
import cn.galvizo.v2.YSApplication;
import cn.galvizo.v2.database.ModuleDbImpl;
import cn.galvizo.v2.model.FoundGoodItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Implements the scroll callback so that one method can align every row, and ViewStateHandler so
 * that onPause can register this grid as AppContext.instance.viewHandler.
 */
public class C_YStockGrid extends CBlockGrid implements VHorizontalScrollView.OnScrollChangedListener, ViewStateHandler {

    private static final int FLAG_OFF = 0;
    private static final int FLAG_ON = 1;

    /**
     * Caches the views of one stock row so that a recycled convertView skips findViewById. Any
     * field stays null when the inflated layout has no view with that id. nameCodeArea is set only
     * by SearchResultAdapter.
     */
    class RowHolder {
        TextView nameView = null;
        TextView codeView = null;
        LinearLayout expandArea = null;
        ImageView expandImage = null;
        LinearLayout itemArea = null;
        LinearLayout nameCodeArea = null;
        VHorizontalScrollView scrollView = null;
        /**
         * One TextView per column, created in mColumnIds order, so cellViews.get(j) shows column
         * j. The count is fixed when the row is built, so a recycled row keeps the column count it
         * was created with.
         */
        List<TextView> cellViews = new ArrayList<TextView>();
        ImageView dotView = null;
    }

    protected static final int MODE_DEFAULT = 1;
    private ImageLoader imageLoader;
    private LocalProxy localProxy;
    private TextView optionalButton, leftButton;
    protected List<MarketItem> marketItems = null;
    protected List<MarketParamItem> marketParams = null;
    /**
     * subtypeNames and subtypeCodes are parallel arrays: a match on subtypeNames[i] in
     * setupSubScroll selects grid type subtypeCodes[i], so the second name selects 26.
     * buildSubtypeTabs loops over subtypeCodes.length and reads subtypeNames[i], so both arrays
     * must keep the same length.
     */
    public String[] subtypeNames = {"行业板块", "热点概念"};
    public short[] subtypeCodes = {15, 26};
    /**
     * Static, so every instance shares it. createPriceItem indexes it with positions 0 and 1, so a
     * non-empty cache needs at least two entries.
     */
    protected static CGoods[] goodsCache = null;
    protected CGoods[] goodsList;
    /**
     * Headings for the type -41 category list. setupSubScroll also takes
     * categoryNames[categoryIndex] as mStrGroup when the chosen market tab is the 环球 entry.
     */
    public final String[] categoryNames = {"常用", "大宗商品", "外汇市场", "欧美指数", "亚太指数", "人民币牌价"};
    /**
     * Refilled by isPagingEnabled with only the enabled groups. TabAdapter copies it into its own
     * list on construction and on each notifyDataSetChanged.
     */
    protected List<FoundGoodItem> myGroups = new ArrayList<FoundGoodItem>();

    /**
     * Created lazily by ensureHeaderGrid, which only the type 0 path reaches. RequestData
     * refreshes it for type 0 and stops its socket for any other type, and startRequestProgress
     * starts that socket first.
     */
    protected CBlockGrid headerGrid = null;
    VRefreshListView listView = null;
    View footerView = null;
    /**
     * At most one of stockAdapter, categoryAdapter and myHgAdapter is attached at a time, chosen
     * by mGroupType in onAfterRender. Setting one to null makes the next onAfterRender build a
     * fresh instance.
     */
    GoodsAdapter stockAdapter = null;
    SearchResultAdapter searchResultAdapter = null;
    ListAdapter categoryAdapter = null;
    TabAdapter myHgAdapter = null;
    private View listHeadView = null;

    ViewGroup headerSubtitle = null;
    ViewGroup topSubtitle = null;
    VHorizontalScrollView topScrollView = null;
    protected Vector<HashMap<Integer, Object>> rowData;
    /**
     * Last horizontal offset reported by any registered scroller. Adapters apply it when binding,
     * so rows that scroll into view line up with the header. onPrepareData resets it to 0.
     */
    protected int scrollX = 0;
    VHorizontalScrollView headScrollView = null;
    private ViewGroup priceArea = null;
    LinearLayout subtypeArea;
    /**
     * Starts true. refreshPriceArea builds the two price items once and clears the flag, and
     * updatePriceItems clears it whenever it fills an item.
     */
    private boolean needRebuildPrices = true;
    /**
     * Lets loadFromCache zero mValueTime only on the first cache read of this instance.
     */
    private boolean firstLoad = true;
    int subtypeIndex = 0;
    /**
     * Default cell width and margin in pixels. buildHeaderRow recomputes both from the screen
     * width, and only rows created afterwards use the new values. Example: per 300 gives width 240
     * and margins 30 on each side, so a column spans 300.
     */
    private int columnWidth = 120;
    private int columnMargin = 12;
    /**
     * -1 means no row is selected. When a child grid exists, openGoodsAt takes selectedRow - 1 as
     * mCurrentIndex and raises negative results to 0.
     */
    protected int selectedRow = -1;
    protected boolean pendingRefresh = false;
    /**
     * One-shot flag: onAfterRender clears it and scrolls the list to the expanded category or
     * group heading.
     */
    protected boolean needScrollToPosition = false;
    protected View.OnClickListener onItemClickListener = new ZxgSearchClickListener(this);
    protected ArrayList<DataItem> stockItems = new ArrayList<DataItem>();
    /**
     * Shared by ListAdapter and TabAdapter. Both clear and rebuild it, so building or refreshing
     * either adapter replaces whatever the other one put there.
     */
    protected ArrayList<DataItem> displayItems = new ArrayList<DataItem>();

    /**
     * Row treated as position 0 when a child grid exists. openGoodsAt reads its goodsId and name,
     * and RequestData passes it to openSearchResult.
     */
    protected DataItem ownGoodsItem = null;
    /**
     * hasChildGrid needs this flag true and childGrid non-null. onPrepareData clears the flag
     * before every new load.
     */
    protected boolean dataReady = false;
    protected boolean isOwnGoodsSelected = false;
    /**
     * childGrid supplies goods for navigation and opening when hasChildGrid is true. searchGrid is
     * created on the first openSearchResult call and reused after that.
     */
    protected CBlockGrid childGrid = null;
    protected CBlockGrid searchGrid = null;
    protected short sortColumn = 0;

    private ViewFlipper gridFlipper;

    /**
     * Index of the expanded heading in the category list or the group list. myHgIndex -1 means no
     * group is open, and in that case RequestData for type -12 sends nothing and only re-renders.
     */
    int categoryIndex = 0, myHgIndex = -1;
    private int paddingLeft = 0, paddingRight = 12;

    /**
     * One flat list of the user's groups: a heading per group, with mListItems inserted after the
     * heading at myHgIndex. Example: groups A, B, C with myHgIndex 1 and three rows give A, B, r0,
     * r1, r2, C.
     */
    class TabAdapter extends BaseAdapter {
        /**
         * Outer grid reference. The adapter reads the grid's fields through the implicit outer
         * instance anyway.
         */
        final C_YStockGrid owner = C_YStockGrid.this;
        List<FoundGoodItem> groups = new ArrayList<FoundGoodItem>();
        private int layoutId = 0;
        /**
         * Set by notifyDataSetChanged to the number of headings up to and including the expanded
         * one. Example: with myHgIndex 1 it ends at 2. With no expanded group it equals the group
         * count.
         */
        int selectedIndex = 0;
        /**
         * Id of the expanded group. getView passes it to matchesLabel to decide whether a stock
         * row shows the red dot.
         */
        String groupName = "";
        FoundGoodItem selectedGroup = null;

        /**
         * Builds the same flat list as notifyDataSetChanged but leaves selectedIndex at 0. It runs
         * before the adapter is attached, so it does not notify any observer.
         */
        public TabAdapter() {
            layoutId = R.layout.ystock_grid_item;
            groups.clear();
            displayItems.clear();
            for (FoundGoodItem group : myGroups) {
                groups.add(group);
            }
            Logger.print("yc=hq-myhg --- mLastMyHGIndex: " + myHgIndex + " group size: " + groups.size());

            for (int i = 0; i < groups.size(); i++) {
                DataItem dataItem = new DataItem();
                dataItem.setTitle(groups.get(i).getName());
                dataItem.setPosition(i);
                Logger.print("yc=hq-myhg --- add group: " + groups.get(i).getName() + " index: " + i);
                displayItems.add(dataItem);
                // Headings carry a title and their group index, while stock rows come straight
                // from mListItems. getView tells the two apart by whether getTitle returns null.
                if (myHgIndex != -1 && i == myHgIndex) {
                    selectedGroup = groups.get(i);
                    groupName = selectedGroup.getId();
                    Logger.print("yc=hq-myhg --- add stock size: " + mListItems.size());

                    displayItems.addAll(mListItems);
                }
            }
        }

        @Override
        public int getCount() {
            return displayItems.size();
        }

        @Override
        public Object getItem(int position) {
            return displayItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Gives the expanded group's name, or a fixed label when none is open. myHgIndex must stay
         * below groups.size() for this lookup.
         */
        public String getSelectedTitle() {
            return myHgIndex == -1 ? "代码名称" : groups.get(myHgIndex).getName();
        }

        /**
         * Handles three row kinds: a heading (non-null title), a next-page row (null title with
         * isVisible set) and a stock row. Headings and the next-page row are inflated fresh on
         * every call. Only stock rows are reused through the RowHolder tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DataItem item = displayItems.get(position);
            int columnCount = mColumnIds == null ? 0 : mColumnIds.length;
            RowHolder holder = null;
            String groupTitle = item.getTitle();
            if (groupTitle != null) {
                int groupPos = item.getPosition();
                Logger.print("yc=hq-myhg --- getView " + position + " - group " + groupTitle + " index: " + groupPos);
                if (groupPos < 0 || groupPos >= groups.size()) {
                    return convertView;
                }
                // One listener per heading, built from its group index and title. It goes on the
                // title of the expanded heading, or on the right area and the body of a collapsed
                // one.
                ItemToggleClickListener clickListener = new ItemToggleClickListener(this, groupPos, groupTitle);
                // The expanded heading uses the subtitle layout with a down arrow and its own
                // column header row, registered for scroll sync and moved to scrollX.
                if (groupPos == myHgIndex) {
                    convertView = inflate(getContext(), R.layout.ystock_grid_subtitle, null);
                    TextView title = (TextView) convertView.findViewById(R.id.subtitle_first);
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.y_arrow_down, 0, 0, 0);
                    title.setText(groupTitle);
                    bindHeaderRow(convertView);
                    VHorizontalScrollView scrollView = (VHorizontalScrollView) convertView.findViewById(R.id.item_scrollview);
                    scrollView.setOnScrollChangedListener(C_YStockGrid.this);
                    scrollView.scrollTo(scrollX, scrollView.getScrollY());
                    title.setOnClickListener(clickListener);
                } else {
                    convertView = inflate(getContext(), R.layout.ystock_grid_myhg_group, null);
                    TextView title = (TextView) convertView.findViewById(R.id.subtitle_first);
                    title.setText(groupTitle);
                    ImageView fatherIcon = (ImageView) convertView.findViewById(R.id.v2_fatherIcon);
                    FoundGoodItem group = groups.get(groupPos);
                    // The ImageLoader singleton is fetched on the first collapsed heading and kept
                    // in the field for later ones.
                    if (imageLoader == null) {
                        imageLoader = ImageLoader.getInstance();
                    }
                    imageLoader.displayImage(group.getIconUrl(), fatherIcon);
                    LinearLayout rightBtn = (LinearLayout) convertView.findViewById(R.id.subtitle_rightarea);
                    rightBtn.setOnClickListener(clickListener);
                    LinearLayout linear = (LinearLayout) convertView.findViewById(R.id.subtitle_group);
                    linear.setOnClickListener(clickListener);
                }
            } else if (item.isVisible()) {
                Logger.print("yc=hq-myhg --- getView " + position + " - next page: ");
                TextView v = (TextView) inflate(getContext(), R.layout.ystock_baselist_nextpage_foot_text, null);
                // from is shown 1-based, and to is capped at mTotal near the end. Example: mOffset
                // 20, 20 lines per page, mTotal 100: 40 < 99, so the text reads 21~40 of 100. With
                // mOffset 80, 100 >= 99, so to becomes 100.
                int from = mOffset;
                int to = mOffset + m_nLinesPerPage >= mTotal - 1 ? mTotal : mOffset + m_nLinesPerPage;
                from++;
                v.setText("下一页(当前" + from + "~" + to + "条，共" + mTotal + "条)");
                v.setVisibility(View.VISIBLE);
                v.setOnClickListener(new NextPageClickListener(this));
                convertView = v;
            } else {
                if (convertView == null) {// 表格列定义
                    convertView = inflate(getContext(), layoutId, null);

                    holder = new RowHolder();
                    holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                    holder.codeView = (TextView) convertView.findViewById(R.id.item_code);
                    holder.expandArea = (LinearLayout) convertView.findViewById(R.id.item_expand);
                    holder.expandImage = (ImageView) convertView.findViewById(R.id.item_expand_img);
                    holder.scrollView = (VHorizontalScrollView) convertView.findViewById(R.id.item_scrollview);
                    holder.scrollView.setOnScrollChangedListener(C_YStockGrid.this);
                    holder.itemArea = (LinearLayout) convertView.findViewById(R.id.item_area);
                    holder.dotView = (ImageView) convertView.findViewById(R.id.item_dot);

                    TextView textView = null;
                    LinearLayout.LayoutParams params = null;
                    // Each cell gets the current columnWidth and columnMargin with centered
                    // single-line text. These values come from the last buildHeaderRow call.
                    for (int i = 0; i < columnCount; i++) {
                        textView = new TextView(getContext());
                        params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = columnMargin;
                        params.rightMargin = columnMargin;
                        textView.setLayoutParams(params);
                        textView.setIncludeFontPadding(false);
                        textView.setLines(1);
                        textView.setPadding(paddingLeft, 0, paddingRight, 0);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(-13421773);
                        holder.itemArea.addView(textView);
                        holder.cellViews.add(textView);
                    }
                    convertView.setTag(holder);
                } else {
                    holder = (RowHolder) convertView.getTag();
                    // A recycled view without a RowHolder tag (a former heading or next-page view)
                    // cannot be reused as a stock row, so a fresh row is inflated in its place.
                    if (holder == null) {// 表格列定义
                        convertView = inflate(getContext(), layoutId, null);

                        holder = new RowHolder();
                        holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                        holder.codeView = (TextView) convertView.findViewById(R.id.item_code);
                        holder.expandArea = (LinearLayout) convertView.findViewById(R.id.item_expand);
                        holder.expandImage = (ImageView) convertView.findViewById(R.id.item_expand_img);
                        holder.scrollView = (VHorizontalScrollView) convertView.findViewById(R.id.item_scrollview);
                        holder.scrollView.setOnScrollChangedListener(C_YStockGrid.this);
                        holder.itemArea = (LinearLayout) convertView.findViewById(R.id.item_area);
                        holder.dotView = (ImageView) convertView.findViewById(R.id.item_dot);

                        TextView textView = null;
                        LinearLayout.LayoutParams params = null;
                        for (int i = 0; i < columnCount; i++) {
                            textView = new TextView(getContext());
                            params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = columnMargin;
                            params.rightMargin = columnMargin;
                            textView.setLayoutParams(params);
                            textView.setIncludeFontPadding(false);
                            textView.setLines(1);
                            textView.setPadding(paddingLeft, 0, paddingRight, 0);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextColor(-13421773);
                            holder.itemArea.addView(textView);
                            holder.cellViews.add(textView);
                        }
                        convertView.setTag(holder);
                    }
                }
                if (holder != null) {
                    String code = item.getExtra("column0_code");
                    Logger.print("yc=hq-myhg --- getView " + position + " - item stock: " + code);
                    // The dot shows only when the stock code matches the expanded group's id
                    // through the application label lookup.
                    boolean isInFavorite = YSApplication.getInstance().matchesLabel(code, groupName);
                    if (holder.dotView != null) {
                        if (isInFavorite) {
                            holder.dotView.setImageResource(R.drawable.dot_red_01);
                            holder.dotView.setVisibility(View.VISIBLE);
                        } else {
                            holder.dotView.setVisibility(View.GONE);
                        }
                    }
                    holder.nameView.setText(item.getExtra("column0_name"));
                    holder.nameView.setTextColor(item.getIntExtra("column0_namecolor"));
                    holder.codeView.setText(code);
                    holder.codeView.setTextColor(item.getIntExtra("column0_codecolor"));
                    // Reapplies the shared offset, because a recycled row may still hold the
                    // scroll position it had earlier.
                    holder.scrollView.scrollTo(scrollX, holder.scrollView.getScrollY());
                    // The listener keeps the adapter position, which counts heading rows too, not
                    // only stock rows.
                    holder.itemArea.setOnClickListener(new OffsetClickListener(this, position));
                    for (int j = 0; j < columnCount; j++) {
                        // Skips any column for which a recycled row has no cell view, for example
                        // when it was built under a shorter mColumnIds.
                        if (j > columnCount - 1 || j > holder.cellViews.size() - 1)
                            continue;

                        TextView tv = holder.cellViews.get(j);
                        int color = item.getIntExtra("cgrid_column" + j + "color");
                        int textSize = item.getIntExtra("cgrid_column" + j + "textSize");
                        String colText = item.getExtra("cgrid_column" + j);
                        // The three zero spellings "0", "0.00" and "0.0" show as "--". Any other
                        // text, including "0.000", is shown as it is.
                        if (colText.equals("0") || colText.equals("0.00") || colText.equals("0.0"))
                            tv.setText("--");
                        else
                            tv.setText(colText);
                        tv.setTextSize(textSize);
                        // buildRow stores -2 for every column id other than 2 and 42. Such cells
                        // keep their current text color and are right-aligned. The red and green
                        // codes map to theme colors, and any other value maps to deep gray.
                        if (color == -2) {// 默认颜色不显示
                            tv.setGravity(Gravity.RIGHT);
                        } else if (color == AppGlobal.colorRedCode) {
                            tv.setTextColor(getResources().getColor(R.color.v2_red));
                        } else if (color == AppGlobal.colorGreenCode) {
                            tv.setTextColor(getResources().getColor(R.color.v2_green));
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.ystock_textcolor_gray_deep));
                        }
                        // Column 0 is right-aligned whatever its color case set before.
                        if (j == 0) {
                            tv.setGravity(Gravity.RIGHT);
                        }
                    }
                }
            }
            return convertView;
        }

        /**
         * Rebuilds groups and displayItems from myGroups before notifying the list, so callers
         * update myGroups or myHgIndex first and then call this method. addStock stops the
         * selectedIndex count once the expanded group's rows have been inserted.
         */
        @Override
        public void notifyDataSetChanged() {
            groups.clear();
            displayItems.clear();
            for (FoundGoodItem group : myGroups) {
                groups.add(group);
            }
            Logger.print("yc=hq-myhg --- mLastMyHGIndex: " + myHgIndex + " group size: " + groups.size());

            selectedIndex = 0;
            boolean addStock = true;
            for (int i = 0; i < groups.size(); i++) {
                DataItem dataItem = new DataItem();
                dataItem.setTitle(groups.get(i).getName());
                dataItem.setPosition(i);
                Logger.print("yc=hq-myhg --- add group: " + groups.get(i).getName() + " index: " + i);
                displayItems.add(dataItem);
                if (addStock) {
                    ++selectedIndex;
                }
                if (myHgIndex != -1 && i == myHgIndex) {
                    selectedGroup = groups.get(i);
                    groupName = selectedGroup.getId();
                    Logger.print("yc=hq-myhg --- add stock size: " + mListItems.size());

                    displayItems.addAll(mListItems);
                    addStock = false;
                }
            }
            super.notifyDataSetChanged();
        }

    }

    /**
     * Binds the rows in stockItems with the with-image layout. Unlike the other adapters it writes
     * zero values as they are, and it does not guard cell indexes, so each reused row must have at
     * least as many cells as mColumnIds.
     */
    class SearchResultAdapter extends BaseAdapter {
        final C_YStockGrid owner = C_YStockGrid.this;

        @Override
        public int getCount() {
            return stockItems.size();
        }

        @Override
        public Object getItem(int position) {
            return stockItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int columnCount = mColumnIds == null ? 0 : mColumnIds.length;
            RowHolder holder = null;
            if (convertView == null) {// 表格列定义
                convertView = inflate(getContext(), R.layout.ystock_grid_item_withimg, null);

                holder = new RowHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                holder.codeView = (TextView) convertView.findViewById(R.id.item_code);
                holder.expandArea = (LinearLayout) convertView.findViewById(R.id.item_expand);
                holder.scrollView = (VHorizontalScrollView) convertView.findViewById(R.id.item_scrollview);
                holder.scrollView.setOnScrollChangedListener(C_YStockGrid.this);
                holder.itemArea = (LinearLayout) convertView.findViewById(R.id.item_area);
                holder.nameCodeArea = (LinearLayout) convertView.findViewById(R.id.item_namecodearea);
                holder.dotView = (ImageView) convertView.findViewById(R.id.item_dot);

                TextView textView = null;
                LinearLayout.LayoutParams params = null;
                for (int i = 0; i < columnCount; i++) {
                    textView = new TextView(getContext());
                    params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = columnMargin;
                    params.rightMargin = columnMargin;
                    textView.setLayoutParams(params);
                    textView.setIncludeFontPadding(false);
                    textView.setLines(1);
                    textView.getPaint().setFakeBoldText(true);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(-13421773);
                    textView.setPadding(paddingLeft, 0, paddingRight, 0);
                    holder.itemArea.addView(textView);
                    holder.cellViews.add(textView);
                }
                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            final DataItem item = stockItems.get(position);
            holder.nameView.setText(item.getExtra("column0_name"));
            holder.nameView.setTextColor(item.getIntExtra("column0_namecolor"));
            holder.codeView.setText(item.getExtra("column0_code"));
            holder.codeView.setTextColor(item.getIntExtra("column0_codecolor"));

            // buildRow sets isSelected from CGoods.IsBK and isEnabled from mIsLongTou. A selected
            // row gets the highlight background and a down arrow that opens a
            // RestartClickListener. Otherwise an enabled row shows its icon.
            if (item.isSelected()) {
                holder.itemArea.setBackgroundResource(R.drawable.ystock_default_layout_bg);
                holder.nameCodeArea.setBackgroundResource(R.drawable.ystock_default_layout_bg);
                holder.expandArea.setVisibility(View.VISIBLE);
                ImageView arrowIcon = (ImageView) holder.expandArea.findViewById(R.id.item_expand_img);
                arrowIcon.setImageResource(R.drawable.img_btn_arrowdown);
                holder.expandArea.setOnClickListener(new RestartClickListener(this));
            } else {
                // Clears any highlight left behind when this view last showed a selected row.
                holder.itemArea.setBackgroundDrawable(null);
                holder.nameCodeArea.setBackgroundDrawable(null);
                if (item.isEnabled()) {
                    holder.expandArea.setVisibility(View.VISIBLE);
                    ImageView arrowIcon = (ImageView) holder.expandArea.findViewById(R.id.item_expand_img);
                    arrowIcon.setImageResource(R.drawable.icon_longtou);
                } else {
                    // INVISIBLE keeps the expand area's space, so the name column width does not
                    // change between rows.
                    holder.expandArea.setVisibility(View.INVISIBLE);
                }
            }
            holder.scrollView.scrollTo(scrollX, holder.scrollView.getScrollY());
            holder.itemArea.setOnClickListener(new GridItemClickListener(this, position));
            // cellViews.get(j) runs without a bound check, so the row's cell list must be at least
            // columnCount long.
            for (int j = 0; j < columnCount; j++) {
                TextView tv = holder.cellViews.get(j);
                int color = item.getIntExtra("cgrid_column" + j + "color");
                int textSize = item.getIntExtra("cgrid_column" + j + "textSize");
                tv.setText(item.getExtra("cgrid_column" + j));
                tv.setTextSize(textSize);
                if (color == -2) {// 默认颜色不显示
                    tv.setGravity(Gravity.RIGHT);
                } else if (color == AppGlobal.colorRedCode) {
                    tv.setTextColor(getResources().getColor(R.color.v2_red));
                } else if (color == AppGlobal.colorGreenCode) {
                    tv.setTextColor(getResources().getColor(R.color.v2_green));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.ystock_textcolor_gray_deep));
                }
            }
            return convertView;
        }
    }

    /**
     * Category list: a heading per categoryNames entry, with mListItems placed after the heading at
     * categoryIndex.
     */
    class ListAdapter extends BaseAdapter {
        /**
         * Outer grid reference, in the same way as in the other adapters.
         */
        final C_YStockGrid owner = C_YStockGrid.this;

        List<String> groupNames = new ArrayList<String>();
        private int layoutId = 0;

        /**
         * The layout is fixed at construction. isSpecialMode is true for type -41, so this adapter
         * uses the with-image row.
         */
        public ListAdapter() {
            if (isSpecialMode()) {
                layoutId = R.layout.ystock_grid_item_withimg;
            } else {
                layoutId = R.layout.ystock_grid_item;
            }
            groupNames.clear();
            displayItems.clear();
            for (int i = 0; i < categoryNames.length; i++) {
                groupNames.add(categoryNames[i]);
            }
            for (int i = 0; i < groupNames.size(); i++) {
                DataItem dataItem = new DataItem();
                dataItem.setTitle(groupNames.get(i));
                displayItems.add(dataItem);
                // With categoryIndex -1 every category stays collapsed and only the headings are
                // listed.
                if (categoryIndex != -1 && i == categoryIndex) {
                    displayItems.addAll(mListItems);
                }
            }
        }

        @Override
        public int getCount() {
            return displayItems.size();
        }

        @Override
        public Object getItem(int position) {
            return displayItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Gives the expanded category's name, or a fixed label when categoryIndex is -1.
         */
        public String getSelectedTitle() {
            return categoryIndex == -1 ? "代码名称" : groupNames.get(categoryIndex);
        }

        /**
         * Fills one stock row: the column cells first, then name and code, the shared offset, the
         * scroll listener and an icon looked up by the lower-cased code. Returns without doing
         * anything when holder is null, which happens for heading positions.
         */
        private void bindRow(RowHolder holder, final int position, int columnCount) {
            if (holder == null) {
                return;
            }
            DataItem item = displayItems.get(position);

            for (int j = 0; j < columnCount; j++) {
                TextView tv = holder.cellViews.get(j);
                int color = item.getIntExtra("cgrid_column" + j + "color");
                int textSize = item.getIntExtra("cgrid_column" + j + "textSize");
                tv.setText(item.getExtra("cgrid_column" + j));
                tv.setTextSize(textSize);
                if (color == -2) {// 默认颜色不显示
                    tv.setGravity(Gravity.RIGHT);
                } else if (color == AppGlobal.colorRedCode) {
                    tv.setTextColor(getResources().getColor(R.color.v2_red));
                } else if (color == AppGlobal.colorGreenCode) {
                    tv.setTextColor(getResources().getColor(R.color.v2_green));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.ystock_textcolor_gray_deep));
                }
            }
            String code = item.getExtra("column0_code");
            // getCodeIconResId returns 0 when no drawable named hgicon_ plus the code exists, and
            // then the icon is hidden further down.
            int iconId = getCodeIconResId(code.toLowerCase());

            holder.nameView.setText(item.getExtra("column0_name"));
            holder.nameView.setTextColor(item.getIntExtra("column0_namecolor"));
            holder.codeView.setText(code);
            holder.codeView.setTextColor(item.getIntExtra("column0_codecolor"));
            holder.scrollView.scrollTo(scrollX, holder.scrollView.getScrollY());
            // The listener is attached on every bind because the holder-building branches of
            // getView do not attach it.
            holder.scrollView.setOnScrollChangedListener(C_YStockGrid.this);
            if (iconId == 0) {
                holder.expandImage.setVisibility(View.INVISIBLE);
            } else {
                holder.expandImage.setVisibility(View.VISIBLE);
                holder.expandImage.setImageResource(iconId);
            }
            holder.itemArea.setOnClickListener(new OffsetItemClickListener(this, position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DataItem item = displayItems.get(position);
            int columnCount = mColumnIds == null ? 0 : mColumnIds.length;
            RowHolder holder = null;
            String key = item.getTitle();

            // A row whose title is one of the category names is a heading. Every other row is
            // bound as a stock row. With duplicate names, indexOf returns the first match.
            if (key != null && groupNames.contains(key)) {
                int index = groupNames.indexOf(key);
                SubtitleClickListener clickListener = new SubtitleClickListener(this, key);
                // The expanded category gets the subtitle layout with a down arrow and a column
                // header row aligned to scrollX. Collapsed categories get the plain group heading.
                if (index == categoryIndex) {
                    convertView = inflate(getContext(), R.layout.ystock_grid_subtitle, null);
                    TextView title = (TextView) convertView.findViewById(R.id.subtitle_first);
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.y_arrow_down, 0, 0, 0);
                    title.setText(key);
                    bindHeaderRow(convertView);
                    VHorizontalScrollView scrollView = (VHorizontalScrollView) convertView
                            .findViewById(R.id.item_scrollview);
                    scrollView.setOnScrollChangedListener(C_YStockGrid.this);
                    scrollView.scrollTo(scrollX, scrollView.getScrollY());
                    title.setOnClickListener(clickListener);
                } else {
                    // Collapsed heading: the whole group area opens the category through the
                    // shared SubtitleClickListener.
                    convertView = inflate(getContext(), R.layout.ystock_grid_subtitle_group, null);
                    TextView title = (TextView) convertView.findViewById(R.id.subtitle_first);
                    title.setText(key);
                    LinearLayout linear = (LinearLayout) convertView.findViewById(R.id.subtitle_group);
                    linear.setOnClickListener(clickListener);
                }
            } else {
                if (convertView == null) {// 表格列定义
                    convertView = inflate(getContext(), layoutId, null);

                    holder = new RowHolder();
                    holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                    holder.codeView = (TextView) convertView.findViewById(R.id.item_code);
                    holder.expandArea = (LinearLayout) convertView.findViewById(R.id.item_expand);
                    holder.expandImage = (ImageView) convertView.findViewById(R.id.item_expand_img);

                    holder.scrollView = (VHorizontalScrollView) convertView.findViewById(R.id.item_scrollview);
                    holder.itemArea = (LinearLayout) convertView.findViewById(R.id.item_area);
                    holder.dotView = (ImageView) convertView.findViewById(R.id.item_dot);

                    TextView textView = null;
                    LinearLayout.LayoutParams params = null;
                    for (int i = 0; i < columnCount; i++) {
                        textView = new TextView(getContext());
                        params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = columnMargin;
                        params.rightMargin = columnMargin;
                        textView.setLayoutParams(params);
                        textView.setIncludeFontPadding(false);
                        textView.setLines(1);
                        textView.getPaint().setFakeBoldText(true);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(-13421773);
                        textView.setPadding(paddingLeft, 0, paddingRight, 0);
                        holder.itemArea.addView(textView);
                        holder.cellViews.add(textView);
                    }
                    convertView.setTag(holder);
                } else {
                    holder = (RowHolder) convertView.getTag();
                    // As in TabAdapter, a recycled heading view carries no RowHolder and is
                    // replaced by a freshly inflated stock row.
                    if (holder == null) {// 表格列定义
                        convertView = inflate(getContext(), layoutId, null);

                        holder = new RowHolder();
                        holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                        holder.codeView = (TextView) convertView.findViewById(R.id.item_code);
                        holder.expandArea = (LinearLayout) convertView.findViewById(R.id.item_expand);
                        holder.expandImage = (ImageView) convertView.findViewById(R.id.item_expand_img);

                        holder.scrollView = (VHorizontalScrollView) convertView.findViewById(R.id.item_scrollview);
                        holder.itemArea = (LinearLayout) convertView.findViewById(R.id.item_area);
                        holder.dotView = (ImageView) convertView.findViewById(R.id.item_dot);

                        TextView textView = null;
                        LinearLayout.LayoutParams params = null;
                        for (int i = 0; i < columnCount; i++) {
                            textView = new TextView(getContext());
                            params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = columnMargin;
                            params.rightMargin = columnMargin;
                            textView.setLayoutParams(params);
                            textView.setIncludeFontPadding(false);
                            textView.setLines(1);
                            textView.getPaint().setFakeBoldText(true);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextColor(-13421773);
                            textView.setPadding(paddingLeft, 0, paddingRight, 0);
                            holder.itemArea.addView(textView);
                            holder.cellViews.add(textView);
                        }
                        convertView.setTag(holder);
                    }
                }
                bindRow(holder, position, columnCount);
            }
            return convertView;
        }

        /**
         * Rebuilds the headings and inserts mListItems under categoryIndex before notifying the
         * list, so categoryIndex must be updated before this call.
         */
        @Override
        public void notifyDataSetChanged() {
            groupNames.clear();
            displayItems.clear();
            for (int i = 0; i < categoryNames.length; i++) {
                groupNames.add(categoryNames[i]);
            }

            for (int i = 0; i < groupNames.size(); i++) {
                DataItem dataItem = new DataItem();
                dataItem.setTitle(groupNames.get(i));
                displayItems.add(dataItem);
                if (categoryIndex != -1 && i == categoryIndex) {
                    displayItems.addAll(mListItems);
                }
            }
            super.notifyDataSetChanged();
        }

        class CategoryHeaderHolder {
            TextView titleView;
            VHorizontalScrollView scrollView;
        }

        class CategoryTitleHolder {
            TextView titleView;
        }
    }

    /**
     * Plain list over mListItems, used for every grid type except -41 and -12.
     */
    class GoodsAdapter extends BaseAdapter {
        /**
         * Outer grid reference, in the same way as in the other adapters.
         */
        final C_YStockGrid owner = C_YStockGrid.this;

        private int layoutId = 0;

        /**
         * The with-image layout is used for the isSpecialMode types, and the plain layout for all
         * other types.
         */
        public GoodsAdapter() {
            if (isSpecialMode()) {
                layoutId = R.layout.ystock_grid_item_withimg;
            } else {
                layoutId = R.layout.ystock_grid_item;
            }
        }

        @Override
        public int getCount() {
            return mListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int columnCount = mColumnIds == null ? 0 : mColumnIds.length;
            DataItem item = mListItems.get(position);
            // goodsId is read up front because the type -42 branch chooses its icon by market
            // tests on this id.
            int goodsId = item.getIntExtra("goodsId");
            RowHolder holder = null;
            if (convertView == null) {// 表格列定义
                convertView = inflate(getContext(), layoutId, null);

                holder = new RowHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                holder.codeView = (TextView) convertView.findViewById(R.id.item_code);
                holder.expandArea = (LinearLayout) convertView.findViewById(R.id.item_expand);
                holder.expandImage = (ImageView) convertView.findViewById(R.id.item_expand_img);
                holder.scrollView = (VHorizontalScrollView) convertView.findViewById(R.id.item_scrollview);
                holder.scrollView.setOnScrollChangedListener(C_YStockGrid.this);
                holder.itemArea = (LinearLayout) convertView.findViewById(R.id.item_area);
                holder.dotView = (ImageView) convertView.findViewById(R.id.item_dot);

                TextView textView = null;
                LinearLayout.LayoutParams params = null;
                for (int i = 0; i < columnCount; i++) {
                    textView = new TextView(getContext());
                    params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = columnMargin;
                    params.rightMargin = columnMargin;
                    textView.setLayoutParams(params);
                    textView.setIncludeFontPadding(false);
                    textView.setLines(1);
                    textView.setPadding(paddingLeft, 0, paddingRight, 0);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(-13421773);
                    holder.itemArea.addView(textView);
                    holder.cellViews.add(textView);
                }
                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            String code = item.getExtra("column0_code");
            // Passing null as the group asks matchesLabel about the code without naming any group.
            boolean isInFavorite = YSApplication.getInstance().matchesLabel(code, null);
            if (holder.dotView != null) {
                if (isInFavorite) {
                    holder.dotView.setImageResource(R.drawable.dot_red_01);
                    holder.dotView.setVisibility(View.VISIBLE);
                } else {
                    holder.dotView.setVisibility(View.GONE);
                }
            }
            holder.nameView.setText(item.getExtra("column0_name"));
            holder.nameView.setTextColor(item.getIntExtra("column0_namecolor"));
            holder.codeView.setText(code);
            holder.codeView.setTextColor(item.getIntExtra("column0_codecolor"));
            // The isFavoriteMode types show a right arrow whose click opens GoodsClickListener
            // with this item. Type -42 shows an icon chosen by the CGoods.IsHK and IsZGGN tests on
            // the id. Other types leave the expand image as the layout or a previous bind left it.
            if (isFavoriteMode()) {
                holder.expandImage.setImageResource(R.drawable.img_btn_arrowright);
                holder.expandArea.setOnClickListener(new GoodsClickListener(this, item, position));
            } else if (mGroupType == -42) {
                if (CGoods.IsHK(goodsId)) {
                    holder.expandImage.setImageResource(R.drawable.icon_hk);
                } else if (CGoods.IsZGGN(goodsId)) {
                    holder.expandImage.setImageResource(R.drawable.icon_us);
                } else {
                    holder.expandImage.setImageDrawable(null);
                }
            }
            holder.scrollView.scrollTo(scrollX, holder.scrollView.getScrollY());
            // The listener gets the position in mListItems, because this adapter has no heading
            // rows.
            holder.itemArea.setOnClickListener(new CellClickListener(this, position));
            for (int j = 0; j < columnCount; j++) {
                if (j > columnCount - 1 || j > holder.cellViews.size() - 1)
                    continue;

                TextView tv = holder.cellViews.get(j);
                int color = item.getIntExtra("cgrid_column" + j + "color");
                int textSize = item.getIntExtra("cgrid_column" + j + "textSize");
                String colText = item.getExtra("cgrid_column" + j);
                if (colText.equals("0") || colText.equals("0.00") || colText.equals("0.0"))
                    tv.setText("--");
                else
                    tv.setText(colText);
                tv.setTextSize(textSize);
                if (color == -2) {// 默认颜色不显示
                    tv.setGravity(Gravity.RIGHT);
                } else if (color == AppGlobal.colorRedCode) {
                    tv.setTextColor(getResources().getColor(R.color.v2_red));
                } else if (color == AppGlobal.colorGreenCode) {
                    tv.setTextColor(getResources().getColor(R.color.v2_green));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.ystock_textcolor_gray_deep));
                }
                if (j == 0) {
                    tv.setGravity(Gravity.RIGHT);
                }
            }
            return convertView;
        }
    }

    /**
     * Both constructors fill the market tab arrays and the column parameter arrays at once, so
     * mMarketNames and mParamIds exist before any title or header setup.
     */
    public C_YStockGrid(Context context) {
        super(context);
        loadMarketItems();
        loadMarketParams();
        mSortTitle = "市场行情";
    }

    /**
     * Non-zero only after setBlockId. For negative grid types it makes InitTitleBar switch to the
     * block-title layout with a label built from this id.
     */
    protected int blockId = 0;

    public C_YStockGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMarketItems();
        loadMarketParams();
        mSortTitle = "市场行情";
    }

    // 不用resume更新界面
    @Override
    public boolean needResume() {
        return false;
    }

    @Override
    public boolean OnReSume(CBlock block) {
        if (block instanceof C_YStockGrid) {

        }
        return super.OnReSume(block);
    }

    @Override
    protected void initInfoScrollView() {
    }

    /**
     * Rebuilds the page bar of market titles and settles which tab is current. mStrGroup is
     * matched first against subtypeNames and then against the titles. A subtype match sets the
     * type and requests at once. A title match only moves the page. When nothing matches, the tab
     * at the saved page sets mGroupType and mStrGroup from the market arrays and a request is
     * sent.
     */
    @Override
    protected void setupSubScroll() {
        if (mSubScrollTitle != null) {
            // Clears the old page bar so that repeated calls do not stack a second bar.
            mSubScrollTitle.removeAllViews();
        } else {
            mSubScrollTitle = (ViewGroup) getViewById(R.id.ystock_subScrollTitle);
        }
        // getTitleNames reloads the market items, so the titles follow the current market
        // selection.
        String[] titles = getTitleNames();// 获取标题

        if (mSubScrollTitle != null && mGroupType != 12) {// 自选股单独处理
            mSubScrollTitle.setVisibility(View.VISIBLE);
            ymScrollPageBar scrollPageBar = (ymScrollPageBar) (((Activity) getContext()).getLayoutInflater()
                    .inflate(R.layout.title_scrollbar, null));

            // Inside this branch only type -12 can satisfy the test, which limits its bar to 2
            // items per page.
            if (mGroupType == 12 || mGroupType == -12) {
                mItemsPerPage = 2;
            }

            scrollPageBar.setPages(buildPages(titles, mItemsPerPage));
            mSubScrollTitle.addView(scrollPageBar);
            // Saved scroll position of the page bar. It selects the tab when mStrGroup matches
            // neither a subtype nor a title.
            int iconPage = mScrollState.getPosition();
            // 查询栏目匹配参数
            int pn = -1;
            for (int i = 0; i < subtypeNames.length; i++) {
                if (mStrGroup.equals(subtypeNames[i])) {
                    pn = i;
                    break;
                }
            }
            // 不是子类型时在标题中查找
            if (pn == -1) {
                if (titles != null && titles.length > 0) {
                    for (int i = 0; i < titles.length; i++) {
                        if (mStrGroup.equals(titles[i])) {
                            pn = i;
                            break;
                        }
                    }
                } else {
                    titles = null;
                }
                if (pn == -1) {
                    if (titles != null) {
                        // A saved page past the end falls back to the first tab. Example: 3 titles
                        // and a saved position of 5 give page 0.
                        if (iconPage > titles.length - 1) {
                            iconPage = 0;
                        }
                        for (int i = 0; i < mMarketNames.length; i++) {
                            if (titles[iconPage].equals(mMarketNames[i])) {
                                mGroupType = mMarketSortIds[i];
                                mStrGroup = mMarketNames[i];
                                // For the 环球 tab the label comes from categoryNames. A negative
                                // categoryIndex is raised to 0 first, so the label becomes 常用.
                                if (mStrGroup.equals("环球")) {
                                    if (categoryIndex < 0) {
                                        categoryIndex = 0;
                                    }
                                    mStrGroup = categoryNames[categoryIndex];
                                }
                                break;
                            }
                        }
                        // The request is sent only when titles exist, whether or not a market name
                        // matched.
                        RequestData();
                    }
                }
                else {
                    // A title match moves only the page. No request is sent from this path.
                    iconPage = pn;
                }
            }
            else {
                mGroupType = subtypeCodes[pn];
                mStrGroup = subtypeNames[pn];
                RequestData();
            }
            // The page is set on the scroll state first, then the bar reads the page number back
            // from it.
            setScrollPage(iconPage);
            scrollPageBar.setCurrentPage(mScrollState.getPageNumber());
        }
    }

    /**
     * Reloads market items on every call, so the names follow the current selection. For types 12
     * and -12 they come from the favorite market list.
     */
    @Override
    protected String[] getTitleNames() {
        loadMarketItems();
        return mMarketNames;
    }

    /**
     * Order matters: the base setup comes first, then price area visibility, then view lookup so
     * listView exists, and last onRefresh, which loads and requests data.
     */
    @Override
    public void InitBlock() {
        super.InitBlock();
        updateTitleVisibility();
        initViews();
        onRefresh();
    }

    /**
     * Final so that all child-grid decisions use the same test: data has been prepared and a child
     * grid is present.
     */
    final boolean hasChildGrid() {
        return dataReady && childGrid != null;
    }

    /**
     * The list header is inflated and added only once, guarded by listHeadView. The four listeners
     * are set again on every call.
     */
    public void initViews() {
        topSubtitle = (ViewGroup) findViewById(R.id.grid_toparea_subtitle);
        if (topSubtitle != null) {
            topScrollView = (VHorizontalScrollView) topSubtitle.findViewById(R.id.item_scrollview);
            topScrollView.setOnScrollChangedListener(this);
        }
        listView = (VRefreshListView) findViewById(R.id.grid_listview);
        if (listView != null) {
            if (listHeadView == null) {
                listHeadView = inflate(getContext(), R.layout.ystock_grid_listviewhead, null);
                priceArea = (ViewGroup) listHeadView.findViewById(R.id.listview_head_pricearea);
                subtypeArea = (LinearLayout) listHeadView.findViewById(R.id.listview_head_subtypearea);

                headerSubtitle = (ViewGroup) listHeadView.findViewById(R.id.listview_head_subtitle);
                headScrollView = (VHorizontalScrollView) listHeadView.findViewById(R.id.item_scrollview);
                headScrollView.setOnScrollChangedListener(this);
                listView.addHeaderView(listHeadView);
            }
            // 下拉刷新
            listView.setOnRefreshListener(new PullRefreshListener(this));
            listView.setOnLoadMoreListener(new ReloadListener(this));
            listView.setOnItemClickListener(new ItemClickListener(this));
            listView.setOnScrollPositionListener(new ScrollChangeListener(this));
        }
    }

    /**
     * null stops any running search request. Otherwise a one-item custom goods list is handed to
     * searchGrid (created on first use), which opens as grid type 23 and requests. Type 23 is the
     * custom-goods branch of buildGoodsArray.
     */
    public void openSearchResult(DataItem dataItem) {
        if (dataItem == null) {
            stopSelectionRequest();
        } else {
            int goodId = dataItem.getIntExtra("goodsId");
            String goodName = dataItem.getExtra("column0_name");
            CGoods g = new CGoods(goodId, goodName);
            if (searchGrid == null) {
                searchGrid = new GoodsSearchGrid(this, getContext());
            }
            ArrayList<CGoods> customGoods = new ArrayList<CGoods>();
            customGoods.add(g);
            searchGrid.setCustomGoods(customGoods);
            searchGrid.openGrid(this, (short) 23, "", (short) 0);
            searchGrid.RequestData();
        }
    }

    public void stopSelectionRequest() {
        if (searchGrid != null) {
            searchGrid.StopSocket();
        }
    }

    /**
     * With a child grid, index 0 opens ownGoodsItem and any index n above 0 opens
     * childGrid.mGoods[n - 1]. Without one, a negative index is raised to 0 and an index past
     * mGoods opens nothing. Spaces, both ASCII and full-width, are removed from the name before
     * the new goods block is added.
     */
    public void openGoodsAt(int index) {
        mCurrentIndex = index;
        CGoods g = null;
        if (hasChildGrid()) {
            mCurrentIndex = selectedRow - 1;
            if (mCurrentIndex < 0)
                mCurrentIndex = 0;
            if (index == 0) {
                int goodId = ownGoodsItem.getIntExtra("goodsId");
                String goodName = ownGoodsItem.getExtra("column0_name");
                g = new CGoods(goodId, goodName);
                isOwnGoodsSelected = true;
            } else {
                g = childGrid.mGoods[index - 1];
                childGrid.setSelectedIndex(index - 1);
                isOwnGoodsSelected = false;
            }
        } else {
            mCurrentIndex = index;
            if (mCurrentIndex < 0)
                mCurrentIndex = 0;
            // Example: mGoods of length 10 and index 12 returns without opening anything, while
            // index -3 opens mGoods[0].
            if (mCurrentIndex > mGoods.length - 1) {
                return;
            }
            g = mGoods[mCurrentIndex];
        }
        CBlockGoods newBlock;
        if (g != null) {
            newBlock = OnGoodsPager(this,
                    new CGoods(g.m_nGoodsID, g.m_strName.replaceAll(" ", "").replaceAll("　", "").trim(), g.rankString));
            // Market info is attached only for positive grid types. mGroupType indexes
            // AppGlobal.marketNames, so it must be within that array. Grid 18 uses the negated
            // group of the goods as its market type.
            if (mGroupType > 0) {
                // Example: goods with m_sGroup 3 on grid 18 get goodsGroup -3. The market name is
                // still looked up with 18.
                if (mGroupType == 18) {
                    newBlock.goodsGroup = (short) (-g.m_sGroup);
                } else {
                    newBlock.goodsGroup = mGroupType;
                }
                newBlock.groupName = AppGlobal.marketNames[mGroupType];
            }
            // The recorded name keeps its spaces, unlike the name given to the new block.
            AppGlobal.openedGoodsName = g.m_strName;
        } else {
            newBlock = OnGoodsPager(this);
        }
        // The sockets of this grid and its child grid are stopped only after the new block has
        // been added.
        AddBlock(newBlock);
        StopSocket();
        if (childGrid != null) {
            childGrid.StopSocket();
        }
    }

    /**
     * Type 12 gets its own title layout and every other type the market layout, and then the
     * switch decides the rest. Types 12 and -12 bind the optional button and select band1. The
     * listed market types select band2. In the default case, a negative type with a blockId shows
     * a block title, and all other types show the market title.
     */
    @Override
    protected void InitTitleBar() {
        if (m_titBar != null) {
            if (mGroupType == 12)
                m_titBar.setLayout(R.layout.eresearch_title_my_stock);
            else
                m_titBar.setLayout(R.layout.eresearch_title_market);

            TextView band1 = (TextView) m_titBar.findViewById(R.id.title_btn_optional);
            TextView band2 = (TextView) m_titBar.findViewById(R.id.title_btn_market);
            if (band1 != null)
                band1.setOnClickListener(new AddOptionalGridClickListener(this));
            if (band2 != null)
                band2.setOnClickListener(new MarketGridClickListener(this));
            switch (mGroupType) {
                case 12:// 自选股
                case -12:
                    setupSubScroll();
                    bindOptionalButton();
                    band1.setSelected(true);
                    break;
                case 0:
                case 20:
                case -41:
                case -42:
                case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 21: case -14: // AppGlobal.marketItems' other tabs
                    setupSubScroll();
                    band2.setSelected(true);
                    break;

                default:
                    if (mGroupType < 0 && blockId != 0) {
                        m_titBar.setLayout(R.layout.ystock_title_btninleft);

                        m_strBlockTitle = mStrGroup == null ? "相关个股" : mStrGroup;
                        LinearLayout textcontent = (LinearLayout) m_titBar
                                .findViewById(R.id.title_textcontent);
                        TextView idView = new TextView(getContext());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.weight = 1;
                        idView.setLayoutParams(params);
                        idView.setTextSize(15);
                        idView.setTextColor(
                                getResources().getColor(R.color.ystock_textcolor_gray_deep));
                        idView.setGravity(Gravity.CENTER);
                        // The label keeps at most the last 4 digits of the block id. Example:
                        // blockId 1234567 gives "BK4567", and blockId 88 gives "BK88".
                        String str = String.valueOf(blockId);
                        int len = str.length();
                        if (len > 4) {
                            str = str.substring(len - 4);
                        }
                        idView.setText("BK" + str);
                        textcontent.addView(idView);
                        m_titBar.setTitle(m_strBlockTitle);
                        break;
                    }
                    // 市场行情
                    setupSubScroll();
                    // setupSubScroll has already run by now, so the market layout and title set
                    // here replace what the earlier layout call left.
                    m_titBar.setLayout(R.layout.eresearch_title_market);
                    initMarketTitle();
                    m_strBlockTitle = "市场行情";
                    m_titBar.setTitle(m_strBlockTitle);
                    break;
            }
        }
    }

    /**
     * Type 23 or order mode uses m_rlChooseStock and marks menu item 2. Other grids get the base
     * menu.
     */
    @Override
    public View getSelectMenuBar() {
        View menu = null;
        if (mGroupType == 23 || orderMode) {
            m_selectedMenuItem = 2;
            menu = m_rlChooseStock;
        }
        else {
            menu = super.getSelectMenuBar();
        }
        return menu;
    }

    /**
     * Looks up and binds the left button only once. Later calls find leftButton already set and
     * leave it as it is.
     */
    protected void bindLeftButton() {
        GridRefreshClickListener leftListener = new GridRefreshClickListener(this);
        if (leftButton == null) {
            leftButton = (TextView) findViewById(R.id.btn_left);
            if (leftButton != null) {
                leftButton.setOnClickListener(leftListener);
            }
        }
    }

    /**
     * Looked up and bound again on every call, unlike the left button.
     */
    protected void bindOptionalButton() {
        optionalButton = (TextView) getViewById(R.id.btn_optional);
        if (optionalButton != null) {
            optionalButton.setOnClickListener(new AddZxgClickListener2(this));
        }
    }

    /**
     * 仅在类型为0时显示价格区域
     */
    protected void updateTitleVisibility() {
        // Does nothing until initViews has found priceArea in the list header.
        if (priceArea != null) {
            switch (mGroupType) {
                case 0:
                    showPriceArea();
                    break;
                default:
                    hidePriceArea();
                    break;
            }
        }
    }

    protected void hidePriceArea() {
        priceArea.setVisibility(View.GONE);
    }

    protected void showPriceArea() {
        priceArea.setVisibility(View.VISIBLE);
        ensureHeaderGrid();
    }

    /**
     * The header grid is built once: loaded from cache, opened as grid 11 under that market's name
     * and flagged for refresh. Later calls reuse it.
     */
    private void ensureHeaderGrid() {
        if (headerGrid == null) {
            headerGrid = new PriceAreaGrid(this, getContext());

            headerGrid.loadFromCache();
            headerGrid.openGrid(this, (short) 11, AppGlobal.marketNames[11], (short) 0);
            headerGrid.onRefreshFlag(true);
        }
    }

    @Override
    public void InitBlock(boolean bRefresh) {
        super.InitBlock(bRefresh);
        updateTitleVisibility();
    }

    @Override
    protected boolean SetSubTitleBar() {
        return false;
    }

    @Override
    protected void setupTitleBar() {
    }

    /**
     * 创建价格区域的一项
     */
    public View createPriceItem(int index) {
        YStockHorizontalPriceAreaItem view = new YStockHorizontalPriceAreaItem(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        view.setPosition(index);
        // Without cached goods the item starts empty, and updatePriceItems fills it later by its
        // position.
        if (goodsCache != null && goodsCache.length != 0) {
            view.setGoods(goodsCache[index]);
        }
        return view;
    }

    /**
     * Replaces the current footer with a loading text. listView must already exist.
     */
    public void showLoadingFooter() {
        TextView v = (TextView) LayoutInflater.from(getContext()).inflate(
                R.layout.ystock_baselist_nextpage_foot_text, null, false);
        if (footerView != null)
            listView.removeFooterView(footerView);
        footerView = v;
        v.setText("正在展开相关个股，请稍后......");
        listView.addFooterView(v);
    }

    /**
     * The next-page footer appears only when total exceeds one page and the type is not -12.
     * Otherwise the current footer is hidden but kept in the list.
     */
    public void showNextPageFooter(int from, int total) {
        if (total > m_nLinesPerPage && mGroupType != -12) {
            TextView v = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.ystock_baselist_nextpage_foot_text, null, false);
            if (listView != null)
                listView.removeFooterView(footerView);
            footerView = v;
            if (listView != null)
                listView.addFooterView(v);
            String text = "";
            // Example: from 0, 20 lines per page, total 55: 20 < 54, so to is 20 and the text
            // reads 1~20 of 55. With from 40, 60 >= 54, so to is 55.
            int to = from + m_nLinesPerPage >= total - 1 ? total : from + m_nLinesPerPage;
            text = "下一页(当前" + (from + 1) + "~" + to + "条，共" + total + "条)";
            v.setText(text);
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(new SocketToggleClickListener(this));
        } else {
            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Synchronized on the grid, so render passes run one at a time. Returns early while mGoods is
     * null. The footer refresh is posted to m_handler, so it runs after this pass ends.
     */
    @Override
    public synchronized void setContentReady(boolean bRefresh) {

        if (getWidth() == 0) {
            setMeasuredDimension(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        }

        if (mGoods == null) {
            return;
        }
        // Reads mGoods into a local, so a new array assigned during the pass does not change what
        // fillRows receives.
        CGoods[] goods = mGoods;
        refreshPriceArea();
        fillRows(goods);
        // 刷新视图
        onAfterRender(bRefresh);
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.titlebar_textsize));
        int width;
        // Orientation 1 uses the full screen width. Otherwise the menu bar width, less the right
        // padding of the content frame, is taken off.
        if (getActivity().getScreenOrientation() == 1) {
            width = getActivity().getScreenWidth();
        } else {
            width = getActivity().getScreenWidth() - (getResources().getDimensionPixelSize(R.dimen.dip_menubar) -
                    getResources().getDimensionPixelSize(R.dimen.frame_content_rightpadding));
        }
        // mColumnWeight must be set before calcColumnWidth divides by it.
        mColumnWeight = getColumnCount();
        int restWidth = width - calcColumnWidth(paint, width);
        bindHeaderRow(headerSubtitle);
        bindHeaderRow(topSubtitle);
        m_handler.post(new FooterRefreshRunnable(this));
    }

    /**
     * Two data columns share the visible width. buildHeaderRow divides the area to the right of
     * the name column by this count.
     */
    @Override
    protected int getColumnCount() {
        return 2;
    }

    /**
     * Example: w 1080 with mColumnWeight 2 gives 360, one third of the width.
     */
    @Override
    protected int calcColumnWidth(Paint paint, int w) {
        return w / (mColumnWeight + 1);
    }

    /**
     * 刷新价格区域
     */
    protected void refreshPriceArea() {
        // Adds items for positions 0 and 1 only while needRebuildPrices is set. requestLayout runs
        // on every call either way.
        if (priceArea != null && needRebuildPrices) {
            priceArea.removeAllViews();
            View item1 = createPriceItem(0);
            priceArea.addView(item1);
            View item2 = createPriceItem(1);
            priceArea.addView(item2);
            needRebuildPrices = false;
        }
        requestLayout();
    }

    /**
     * Types that use the with-image row layout and the wider left column in buildHeaderRow.
     */
    private boolean isSpecialMode() {
        return isFavoriteMode() || mGroupType == -41 || mGroupType == -12 || mGroupType == -42;
    }

    /**
     * Looks a drawable up by name at run time. Resources.getIdentifier returns 0 when no drawable
     * with that name exists.
     */
    private int getCodeIconResId(final String code) {
        return getResources()
                .getIdentifier(getContext().getPackageName() + ":drawable/hgicon_" + code, null, null);
    }

    /**
     * Grid types whose rows get the right-arrow expand button in GoodsAdapter and that request
     * search and child data in RequestData.
     */
    private boolean isFavoriteMode() {
        return mGroupType == 15 || mGroupType == 14 || mGroupType == 16 || mGroupType == 26;
    }

    /**
     * Converts one goods record into a row map. The column0_ keys hold name, code and their
     * colors. For each column index i, "cgrid_column" plus i holds the text, with color and
     * textSize keys beside it. Returns null when mColumnIds is null.
     */
    public DataItem buildRow(CGoods goods) {
        HashMap map = new HashMap();
        QuoteCell cell = new QuoteCell(m_paint);
        cell.market = goods.m_nGoodsID;
        cell.base = goods.m_nClose;

        // 第0列 名称
        if (goods.m_strName != null && goods.m_strName.length() != 0) {
            // ASCII and full-width spaces are stripped, so names padded for alignment fit the name
            // column.
            map.put("column0_name", goods.m_strName.replaceAll(" ", "").replaceAll("　", ""));
        } else {
            // A blank name falls back to the goods id formatted by QuoteCell as type -2.
            cell.type = -2;
            cell.value = goods.m_nGoodsID;
            map.put("column0_name", cell.getText().replaceAll(" ", "").replaceAll("　", ""));
        }
        map.put("column0_namecolor", -13421773);
        // 第0列 代码
        if (CGoods.IsHQOrZG(goods)) {
            // Goods for which CGoods.IsHQOrZG holds show m_strNameCode. Others get the value of
            // type -2 formatted by QuoteCell.
            map.put("column0_code", goods.m_strNameCode);
        } else {
            cell.type = -2;
            cell.value = goods.GetValue(cell.type);
            map.put("column0_code", cell.getText());
        }
        map.put("column0_codecolor", -10132123);

        if (mColumnIds != null) {
            // The price and its color come from the first column id.
            cell.type = mColumnIds[0];
            cell.value = goods.GetValue(cell.type);
            // 第0列 价格
            map.put("column0_price", cell.getText());
            // 第0列 价格颜色
            map.put("column0_pricecolor", cell.getColor());
            // 该商品最后一条资讯ID
            map.put("column0_infoid", new Long(goods.m_lLastInfoId));
            map.put("goodsId", goods.m_nGoodsID);

            int size = mColumnIds == null ? 0 : mColumnIds.length;
            for (int i = 0; i < size; i++) {
                cell.type = mColumnIds[i];
                cell.value = goods.GetValue(cell.type);

                // Ids 2 and 42 keep QuoteCell's color, with id 2 at size 19 and id 42 at 17. Every
                // other id stores -2 at size 17, which the adapters read as keep the default color
                // and right-align.
                switch (mColumnIds[i]) {
                    case 2:
                        map.put("cgrid_column" + i + "color", cell.getColor());
                        map.put("cgrid_column" + i + "textSize", 19);

                        break;
                    case 42:
                        map.put("cgrid_column" + i + "color", cell.getColor());
                        map.put("cgrid_column" + i + "textSize", 17);
                        break;
                    default:
                        map.put("cgrid_column" + i + "color", -2);
                        map.put("cgrid_column" + i + "textSize", 17);
                        break;
                }
                // Id 31 shows rankString instead of the formatted value. Id 42 shows 停牌 when
                // mIsTingPai is set.
                if (mColumnIds[i] == 31) {
                    map.put("cgrid_column" + i, goods.rankString);
                } else if (mColumnIds[i] == 42) {
                    if (goods.mIsTingPai) 	// 停牌
                        map.put("cgrid_column" + i, "停牌");
                    else
                        map.put("cgrid_column" + i, cell.getText());
                } else {
                    map.put("cgrid_column" + i, cell.getText());
                }
            }
            DataItem item = new DataItem(map, size);
            // These two flags drive the highlight and the icon in SearchResultAdapter.
            item.setSelected(CGoods.IsBK(goods.m_nGoodsID));
            boolean lt = goods.mIsLongTou;
            item.setEnabled(lt);
            return item;
        }
        return null;
    }

    /**
     * Rebuilds rows from up to nlines goods and skips null entries, so rows can end up shorter
     * than nlines. Returns without clearing rows when goods has fewer than nlines - 1 entries.
     * Example: nlines 20 with 18 goods leaves rows unchanged, and with 19 goods it builds 19 rows.
     */
    @Override
    protected void fillRowMaps(int nlines, CGoods[] goods, ArrayList<DataItem> rows) {
        if (rows == null || goods == null || goods.length < nlines - 1) {
            return;
        }
        rows.clear();
        for (int i = 0; i < nlines; i++) {
            if (i >= goods.length) {
                break;
            }
            if (goods[i] != null) {
                rows.add(buildRow(goods[i]));
            }
        }
    }

    /**
     * Picks the adapter by type. bRefresh drops only GoodsAdapter, so the else branch builds a new
     * one. Types -41 and -12 hide the list-head subtitle, create their adapter once, refresh it
     * after that, and scroll to the open heading when asked. Other types show the subtitle and
     * attach a new GoodsAdapter only when none exists and no child grid is present.
     */
    @Override
    protected void onAfterRender(boolean bRefresh) {
        if (bRefresh) {
            stockAdapter = null;
        }
        if (listView == null) {
            initViews();
        }
        if (mGroupType == -41) {
            if (headerSubtitle != null) {
                headerSubtitle.setVisibility(View.GONE);
            }
            if (categoryAdapter == null) {
                categoryAdapter = new ListAdapter();
                // The footer is taken off before the category adapter is attached, because this
                // list has no next-page footer.
                listView.removeFooterView(footerView);
                listView.setAdapterWithDefaultTime(categoryAdapter);
            } else {
                categoryAdapter.notifyDataSetChanged();
            }

            if (needScrollToPosition) {
                needScrollToPosition = false;
                // Example: categoryIndex 3 selects list position 5.
                listView.setSelection(categoryIndex + 2);
            }
        } else if (mGroupType == -12) {
            if (headerSubtitle != null) {
                headerSubtitle.setVisibility(View.GONE);
            }
            if (myHgAdapter == null) {
                myHgAdapter = new TabAdapter();
                listView.removeFooterView(footerView);
                listView.setAdapterWithDefaultTime(myHgAdapter);
            } else {
                myHgAdapter.notifyDataSetChanged();
            }
            if (needScrollToPosition) {
                needScrollToPosition = false;
                listView.setSelection(myHgIndex + 2);
            }
        }
        else {
            if (headerSubtitle != null) {
                headerSubtitle.setVisibility(View.VISIBLE);
            }
            if (stockAdapter == null) {
                stockAdapter = new GoodsAdapter();
                if (listView != null && !hasChildGrid()) {
                    listView.setAdapterWithTime(stockAdapter, getValueTime());
                }
            }
        }
    }

    /**
     * Builds the header using the current sort id mSortId.
     */
    protected void bindHeaderRow(View subTitle) {
        buildHeaderRow(subTitle, mSortId);
    }

    /**
     * Lays out the column header inside subTitle and also resets columnWidth and columnMargin for
     * rows created later. per = (screen width - left width) / mColumnWeight. Example: width 1080,
     * left 280, weight 2 give per 400, so cells get width 320 with margins 40. Sortable columns
     * get the underlined background and a SortClickListener. The column matching sortColumn by
     * absolute value shows a down arrow when positive and an up arrow when negative.
     */
    protected void buildHeaderRow(View subTitle, short sortColumn) {
        if (mGoods == null || subTitle == null) {
            return;
        }
        int totalWidth = getActivity().getScreenWidth();
        mColumnWeight = getColumnCount();
        int leftWidth = 0, per = 0;
        if (isSpecialMode()) {
            leftWidth = getResources().getDimensionPixelSize(R.dimen.listrow_left_width_img);
            per = (totalWidth - leftWidth) / mColumnWeight;
            columnWidth = (int) (per * 0.8);
            columnMargin = (int) (per * 0.1);
        } else {
            leftWidth = getResources().getDimensionPixelSize(R.dimen.listrow_left_width);
            per = (totalWidth - leftWidth) / mColumnWeight;
            columnWidth = (int) (per * 0.8);
            columnMargin = (int) (per * 0.1);
        }

        ArrayList<DataItem> headers = new ArrayList<DataItem>();
        // Header count comes from mColumnNames but is indexed into mColumnIds, so both arrays
        // must be at least this long.
        int columnCount = mColumnNames == null ? 0 : mColumnNames.length;
        for (int i = 0; i < columnCount; i++) {
            HashMap map = new HashMap();
            map.put("cgrid_column" + i, mColumnNames[i]);
            map.put("cgrid_column" + i + "color", AppGlobal.headerTextColor);
            headers.add(new DataItem(map, columnCount));
        }

        TextView tv = (TextView) subTitle.findViewById(R.id.subtitle_first);
        tv.getPaint().setFakeBoldText(true);
        ((LinearLayout) subTitle.findViewById(R.id.subtitle_firstarea)).getLayoutParams().width = leftWidth;
        LinearLayout ll = (LinearLayout) subTitle.findViewById(R.id.subtitle_area);
        // Both removal calls clear the header cells from the previous build before the new ones
        // are added.
        ll.removeAllViews();
        ll.removeAllViewsInLayout();
        int size = headers == null ? 0 : headers.size();
        Context context = getContext();
        for (int i = 0; i < size; i++) {
            DataItem item = headers.get(i);
            LinearLayout inner = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(
                    R.layout.ystock_grid_head_textlayout, null);
            final TextView textView = (TextView) inner.findViewById(R.id.textView);
            final ImageView imgView = (ImageView) inner.findViewById(R.id.imgView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(per,
                    (int) getResources().getDimension(R.dimen.ystock_grid_title_height));
            params.gravity = Gravity.CENTER;
            params.weight = 1;
            inner.setLayoutParams(params);

            // The tag holds the column index as a string.
            textView.setTag(i + "");
            String text = item.getExtra("cgrid_column" + i);
            textView.setText(text);
            textView.getPaint().setFakeBoldText(true);
            boolean isValid;
            // Grid types 11 and 22 allow no sorting, so all their header cells stay plain.
            if (mGroupType != 11 && mGroupType != 22) {
                isValid = isColumnCandidate(mColumnIds[i]);
            } else {
                isValid = false;
            }
            // A sortColumn of 0 shows no arrow even when a column id matches it.
            if (i >= 0 && i < mColumnIds.length && (mColumnIds[i] == sortColumn || mColumnIds[i] == -sortColumn) && isValid) {
                if (sortColumn > 0) {
                    imgView.setBackgroundResource(R.drawable.ystock_grid_arrow_down);
                    imgView.setVisibility(View.VISIBLE);
                } else if (sortColumn < 0) {
                    imgView.setBackgroundResource(R.drawable.ystock_grid_arrow_up);
                    imgView.setVisibility(View.VISIBLE);
                }
            }
            if (isValid) {
                inner.setBackgroundResource(R.drawable.ystock_list_header_bg); // 可排序栏目加下划线
                inner.setOnClickListener(new SortClickListener(this, i));
            } else {
                inner.setBackgroundResource(R.drawable.ystock_list_header_h);
            }
            if (ll != null)
                ll.addView(inner);
        }
    }

    /**
     * For type -12 with no group open nothing is requested and the grid only re-renders. Otherwise
     * it shows the first flipper child, refreshes or stops the header grid by type, and requests
     * search and child data for the isFavoriteMode types when a child grid exists. The base
     * request comes last.
     */
    @Override
    public void RequestData() {
        if ((mGroupType != -12) || (myHgIndex >= 0)) {
            showGridChild(0);
            if (headerGrid != null) {
                if (mGroupType == 0) {
                    headerGrid.RequestData();
                } else {
                    headerGrid.StopSocket();
                }
            }
            if (isFavoriteMode() && hasChildGrid()) {
                openSearchResult(ownGoodsItem);
                childGrid.RequestData();
            }
            super.RequestData();
        }
        else
        {
            setContentReady(false);
        }
    }

    /**
     * Does nothing until findFlipper has located the flipper.
     */
    protected void showGridChild(int index) {
        if (gridFlipper != null) {
            gridFlipper.setDisplayedChild(index);
        }
    }

    protected void updatePriceAreas(CGoods[] mStaticGoods) {
        updatePriceItems(mStaticGoods, true);
    }

    /**
     * Builds the two items when the area is empty, then fills each item whose position lies inside
     * goods. Items with position -1 or past the array are removed from the area. Example: goods of
     * length 1 keeps item 0 and drops item 1.
     */
    protected void updatePriceItems(CGoods[] goods, boolean byRequesting) {
        if (goods != null && goods.length > 0) {
            if (m_progress != null)
                m_progress.dismiss();
            if (priceArea != null) {
                if (priceArea.getChildCount() <= 0) {
                    refreshPriceArea();
                }
                List<View> carrier = new ArrayList<View>();
                for (int i = 0; i < priceArea.getChildCount(); i++) {
                    YStockHorizontalPriceAreaItem priceItem = (YStockHorizontalPriceAreaItem) priceArea
                            .getChildAt(i);
                    // The other items are collected in order and added back after removeAllViews,
                    // which leaves out the dropped ones.
                    if (priceItem.getPosition() != -1 && priceItem.getPosition() < goods.length) {
                        priceItem.setGoods(goods[priceItem.getPosition()]);
                        needRebuildPrices = false;
                        priceItem.requestLayout();
                        carrier.add(priceItem);
                    }
                }
                priceArea.removeAllViews();
                for (int i = 0; i < carrier.size(); i++) {
                    priceArea.addView(carrier.get(i));
                }
                priceArea.requestLayout();
            }
        }
    }

    /**
     * Any registered scroller can report here. The offset is stored and pushed to every visible
     * row and to the top and list-head scrollers, both of which must have been found by initViews.
     * Rows that are off screen pick up scrollX when they are next bound.
     */
    @Override
    public void onScrolled(VHorizontalScrollView scrollView, int x, int y) {
        scrollX = x;
        // 所有行跟随滚动
        for (int i = 0; i < listView.getChildCount(); i++) {
            VHorizontalScrollView v = (VHorizontalScrollView) listView.getChildAt(i).findViewById(
                    R.id.item_scrollview);
            if (v != null)
                v.scrollTo(scrollX, v.getScrollY());
        }
        topScrollView.scrollTo(scrollX, topScrollView.getScrollY());
        headScrollView.scrollTo(scrollX, headScrollView.getScrollY());
    }

    /**
     * Only type 12 reports itself active. onPause uses this result.
     */
    @Override
    public boolean isActive() {
        return (mGroupType == 12);
    }

    /**
     * 自选股列表底部显示“添加自选”
     */
    boolean isFooterNeeded() {
        return mGroupType == 12;
    }

    /**
     * Registers this grid only for type 12 with lastRequestCode 0, and only when no handler is set
     * yet. An existing handler is left in place.
     */
    @Override
    public void onPause() {
        if (isActive() && AppGlobal.lastRequestCode == 0 && AppContext.instance.viewHandler == null) {
            AppContext.instance.viewHandler = this;
        }
    }

    /**
     * Refills myGroups with the enabled groups as a side effect. Returns true when at least one
     * enabled group remains.
     */
    @Override
    public boolean isPagingEnabled() {
        myGroups.clear();
        List<FoundGoodItem> o = YSApplication.getInstance().getGoodFoundList();
        for (FoundGoodItem item : o) {
            if (item.isEnabled()) {
                myGroups.add(item);
            }
        }
        return myGroups.size() > 0;
    }

    /**
     * The header grid is cleaned up and the child and search requests are stopped before the base
     * teardown.
     */
    @Override
    public void BeforeDelete() {
        if (headerGrid != null) {
            headerGrid.BeforeDelete();
        }
        if (childGrid != null) {
            childGrid.StopSocket();
        }
        stopSelectionRequest();
        super.BeforeDelete();
    }

    /**
     * Resets every piece of state tied to the previous grid. Adapters are set to null so
     * onAfterRender builds new ones. The top subtitle loses its arrow and click listener, so it no
     * longer acts as an expanded heading.
     */
    @Override
    public void onPrepareData() {
        dataReady = false;
        if (childGrid != null) {
            childGrid.StopSocket();
            childGrid.mOffset = 0;
        }
        if (headerGrid != null) {
            headerGrid.StopSocket();
        }
        stopSelectionRequest();
        scrollX = 0;
        selectedRow = -1;
        categoryIndex = 0;
        myHgIndex = -1;
        subtypeIndex = 0;
        isOwnGoodsSelected = false;
        if (topScrollView != null) {
            topScrollView.scrollTo(scrollX, topScrollView.getScrollY());
        }
        if (headScrollView != null) {
            headScrollView.scrollTo(scrollX, headScrollView.getScrollY());
        }
        stockAdapter = null;
        categoryAdapter = null;
        myHgAdapter = null;
        needScrollToPosition = false;
        pendingRefresh = false;
        if (topSubtitle != null) {
            TextView tv = (TextView) topSubtitle.findViewById(R.id.subtitle_first);
            tv.setText("名称代码");
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv.setOnClickListener(null);
        }
    }

    /**
     * Column parameters are reloaded before the base setup. Type -14 with a null or empty title
     * gets 创业板. Price area visibility and the flipper are settled afterwards.
     */
    @Override
    protected void setupGrid(String strGroup, short gridId, String title, short sortType) {
        loadMarketParams();
        super.setupGrid(strGroup, gridId,
                gridId == -14 && (title == null || title.length() == 0) ? "创业板" : title,
                sortType);
        updateTitleVisibility();
        findFlipper();
    }

    /**
     * Looks the flipper up once and keeps it. Later calls skip the lookup.
     */
    protected void findFlipper() {
        if (gridFlipper == null) {
            gridFlipper = (ViewFlipper) getViewById(R.id.grid_flipper);
        }
    }

    /**
     * Steps through the child grid while one exists and the own-goods row is not the current one.
     * Otherwise it uses the base order.
     */
    @Override
    public CGoods nextGoods() {
        return hasChildGrid() && !isOwnGoodsSelected ? childGrid.nextGoods() : super.nextGoods();
    }

    @Override
    public CGoods prevGoods() {
        return hasChildGrid() && !isOwnGoodsSelected ? childGrid.prevGoods() : super.prevGoods();
    }

    /**
     * Creates one tab per subtypeCodes entry, labeled from subtypeNames and wired to
     * TabClickListener with its index.
     */
    private void buildSubtypeTabs() {
        if (subtypeArea != null) {
            subtypeArea.removeAllViews();
            subtypeArea.removeAllViewsInLayout();

            for (int i = 0; i < subtypeCodes.length; i++) {
                TextView text = (TextView) ((Activity) getContext()).getLayoutInflater().inflate(
                        R.layout.ystock_grid_subtype_text, null);
                text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                text.getPaint().setFakeBoldText(true);
                text.setText(subtypeNames[i]);
                text.setOnClickListener(new TabClickListener(this, text, i));
                subtypeArea.addView(text);
            }
            int childCount = subtypeArea.getChildCount();
            // The tab at subtypeIndex is marked selected only when there are at least two tabs.
            if (childCount > 1) {
                View v;
                for (int i = 0; i < childCount; i++) {
                    v = subtypeArea.getChildAt(i);
                    if (i == subtypeIndex) {
                        v.setSelected(true);
                    } else {
                        v.setSelected(false);
                    }
                }
            }
            subtypeArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Default goods are filled in before the request when the recent list is empty, so
     * buildGoodsArray for market 12 has ids to copy.
     */
    @Override
    public void onRefresh() {
        InitData();
        if (AppGlobal.recentGoodsList.size() == 0) {
            AppGlobal.fillDefaultGoods(AppGlobal.recentGoodsList);
        }
        RequestData();
    }

    /**
     * Each column cycles through its sort states. The first click sorts by the column id and a
     * second click negates it. For type 12, a third click, which arrives with a negated sortable
     * id, returns to 0. Example with id 2: type 12 goes 0, 2, -2, 0, and other types go 2, -2, 2.
     * An index out of range selects 0. Every branch resets mOffset and reloads, and the method
     * always returns true.
     */
    @Override
    public boolean setSortByIndex(int index) {
        short oldValue = mSortId;
        if (index >= 0 && index < mColumnIds.length) {
            mSortId = mColumnIds[index];
        } else {
            mSortId = 0;
        }
        boolean flag = true;

        if (mGroupType == 12 && isColumnCandidate((short) -oldValue) && mSortId == Math.abs(oldValue)) {
            mSortId = 0;// 自选股反序后第三次切换回默认
            mOffset = 0;
            onSortConfigChanged();
            InitData();
            flag = true;
        } else if (oldValue != mSortId) {
            mOffset = 0;
            onSortConfigChanged();
            InitData();
        } else {
            mSortId = (short) -oldValue;
            mOffset = 0;
            onSortConfigChanged();
            InitData();
        }
        if (mGroupType == 12) {
            AppGlobal.watchListSortId = mSortId;
        }
        return flag;
    }

    /**
     * Falls back to all parameters when fewer than two are selected. The ids and names fill both
     * the parameter arrays and the stock column arrays.
     */
    protected void loadMarketParams() {
        marketParams = AppGlobal.getSelectedMarketParams();
        if (marketParams.size() < 2) {
            marketParams = AppGlobal.getAllMarketParams();
        }
        int count = marketParams.size();
        mParamIds = new short[count];
        mParamNames = new String[count];
        for (int i = 0; i < count; i++) {
            mParamIds[i] = marketParams.get(i).groupId;
            mParamNames[i] = marketParams.get(i).groupName;
        }
        // 栏目参数设置: the stock columns of the grid
        mStockColumnIds = mParamIds;
        mStockColumnNames = mParamNames;
    }

    /**
     * Types 12 and -12 read the favorite market items. An empty selection falls back to all items.
     * Ids and names are copied in the same order into mMarketSortIds and mMarketNames.
     */
    protected void loadMarketItems() {
        boolean onlyShowFavorite = mGroupType == 12 | mGroupType == -12;
        if (onlyShowFavorite) {
            marketItems = AppGlobal.getSelectedFavoriteMarketItems();
        }
        else {
            marketItems = AppGlobal.getSelectedMarketItems();
        }
        // 没有可用的市场标签时取全部
        if (marketItems.size() == 0) {
            marketItems = AppGlobal.getAllMarketItems();
        }
        int count = marketItems.size();
        mMarketSortIds = new short[count];
        mMarketNames = new String[count];
        for (int i = 0; i < count; i++) {
            mMarketSortIds[i] = marketItems.get(i).groupId;
            mMarketNames[i] = marketItems.get(i).groupName;
        }
    }

    /**
     * This grid does not store column ids, so saving and loading both report false.
     */
    @Override
    public boolean saveColumnIds(String key, short[] ids) {
        return false;
    }

    @Override
    public boolean loadColumnIds(String key, short[] ids) {
        return false;
    }

    public boolean isOrderMode() {
        return orderMode;
    }

    /**
     * Ids whose header cells accept clicks for sorting. No negative id is listed, so
     * isColumnCandidate(-oldValue) in setSortByIndex is true only when oldValue is a negated
     * sortable id.
     */
    protected boolean isColumnCandidate(short id) {
        switch (id) {
            case 2:
            case 5:
            case 6:
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
            case 18:
            case 19:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 40:
            case 41:
            case 42:
            case 46:
            case 48:
            case 91:
            case 92:
            case 93:
            case 101:
            case 102:
                return true;
            default:
                return false;
        }
    }

    /**
     * Together with type 23, this flag makes getSelectMenuBar return the stock-choosing menu.
     */
    private boolean orderMode = false;

    public void setOrderMode(boolean orderMode) {
        this.orderMode = orderMode;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    /**
     * Allocates placeholder goods that carry only ids. Markets 12 and 13 copy ids from the recent
     * lists (count 0 when a list is null). Market 23 copies mCustomGoods ids into mGoods and
     * mGoodsIds, or clears both when no custom goods are set. Every other market gets mMaxLines
     * empty entries.
     */
    @Override
    protected void buildGoodsArray(short market) {
        int nTotal = this.mMaxLines;
        if (market == 12) {
            int count = AppGlobal.recentGoodsList == null ? 0 : AppGlobal.recentGoodsList.size();
            mGoods = new CGoods[count];
            for (int i = 0; i < count; i++) {
                mGoods[i] = new CGoods();
                mGoods[i].m_nGoodsID = AppGlobal.recentGoodsList.elementAt(i).m_nGoodsID;
            }
            return;
        } else if (market == 13) {
            int count = AppGlobal.recentZjGoodsList == null ? 0 : AppGlobal.recentZjGoodsList.size();
            mGoods = new CGoods[count];
            for (int i = 0; i < count; i++) {
                mGoods[i] = new CGoods();
                mGoods[i].m_nGoodsID = AppGlobal.recentZjGoodsList.elementAt(i).m_nGoodsID;
            }
        } else if (market == 23) {
            // 请求指定的个股
            if (mCustomGoods != null) {
                int size = mCustomGoods.size();
                mGoods = new CGoods[size];
                mGoodsIds = new int[size];
                for (int i = 0; i < size; i++) {
                    mGoodsIds[i] = mCustomGoods.get(i).m_nGoodsID;
                    mGoods[i] = new CGoods();
                    mGoods[i].m_nGoodsID = mGoodsIds[i];
                }
            } else {
                mGoods = null;
                mGoodsIds = null;
            }
        } else {
            // Other grids get mMaxLines empty goods to be filled by the reply.
            mGoods = new CGoods[nTotal];
            for (int i = 0; i < nTotal; i++) {
                mGoods[i] = new CGoods();
            }
        }
    }

    /**
     * 根据自定义分组加载个股
     */
    protected boolean loadGroupStocks(FoundGoodItem group) {
        // Red-labelled codes are added before normal ones. A code that does not start with 6 or 9
        // gets 1000000 added: "000001" becomes 1000001, while "600000" stays 600000. Codes that
        // fail to parse are logged and skipped.
        int nTotal = 0, i = 0;
        if (group != null) {
            String redCodes[] = ModuleDbImpl.getInstance(getContext()).getRedStockLabel2(group.getId());
            String normalCodes[] = ModuleDbImpl.getInstance(getContext()).getNormalStockLabel2(group.getId());
            ArrayList<Integer> myHg = new ArrayList<Integer>();
            int id = 0;
            if (redCodes != null) {
                for (String code : redCodes) {
                    try {
                        id = Integer.parseInt(code);
                        if (code.charAt(0) != '6' && code.charAt(0) != '9') {
                            id += 1000000;
                        }
                        myHg.add(id);
                    }
                    catch (Exception ex) {
                        Logger.print("yc=zxg --- initPLineAccordingToMyHG fail! stock: " + code + " err: " + ex.toString());
                    }
                }
            }
            if (normalCodes != null) {
                for (String code : normalCodes) {
                    try {
                        id = Integer.parseInt(code);
                        if (code.charAt(0) != '6' && code.charAt(0) != '9') {
                            id += 1000000;
                        }
                        myHg.add(id);
                    }
                    catch (Exception ex) {
                        Logger.print("yc=zxg --- initPLineAccordingToMyHG fail! stock: " + code + " err: " + ex.toString());
                    }
                }
            }
            if (myHg.size() != 0) {
                // At most 120 ids are kept. Example: 150 codes set mTotal to 120 and fill
                // mGoodsIds with the first 120.
                nTotal = myHg.size() <= 120 ? myHg.size() : 120;
                mTotal = nTotal;
                mLineCount = 0;
                mGoodsIds = new int[nTotal];
                for (int gid : myHg) {
                    mGoodsIds[i] = gid;
                    i++;
                    if (i >= nTotal) {
                        break;
                    }
                }
                return true;
            }
        }
        // Reached only when nothing was loaded. i is still 0 then, so the result is false.
        return i != 0;
    }

    /**
     * Hides the subtype tabs whenever the page changes.
     */
    @Override
    protected void onPageChanged(int arg0) {
        if (subtypeArea != null) {
            subtypeArea.setVisibility(View.GONE);
        }
    }

    /**
     * Type 23 never reads the cache. For the other types the first read also zeroes mValueTime,
     * and later reads keep it.
     */
    @Override
    public boolean loadFromCache() {
        boolean r = false;
        if (mGroupType != 23) {
            r = super.loadFromCache();
            if (firstLoad) {
                firstLoad = false;
                mValueTime = 0;
            }
        }
        return r;
    }

    /**
     * The header grid's socket is started before the base progress, so both requests run together.
     */
    @Override
    protected void startRequestProgress() {
        if (headerGrid != null) {
            headerGrid.StartSocket();
        }
        super.startRequestProgress();
    }

    /**
     * Message handler built with this grid when the instance is created.
     */
    Handler handler = new GridMessageHandler(this);

}
