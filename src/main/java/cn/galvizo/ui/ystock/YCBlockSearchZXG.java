/*
 * Stock search page: the user types a code or pinyin of up to six characters, and the page queries
 * the local SearchDbHelper and lists the matches through SearchResultAdapter. startSearch picks a
 * lookup by code or by pinyin. displayGoods turns each CGoodsName into a row map, and displayItems
 * swaps those rows into resultItems. When there are no matches, displayItems falls back to
 * AppGlobal.recentSearchList and manages the not-found tag. keyword and hasResults are static, so
 * their state carries over to the next instance. Row maps use the keys Item_StockName,
 * Item_StockCode, Item_GoodsId, Item_HasAdded and Item.
 */
package cn.galvizo.ui.ystock;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.search.request.SearchDbHelper;
import cn.galvizo.search.util.StockNameSplitter;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.QuoteCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class YCBlockSearchZXG extends CBlock {
	protected static String savedKeyword; 
	private int state;
	protected cn.galvizo.search.request.SearchDbHelper searcher = null;
	protected LinearLayout tagLayout = null;
	protected short sortMode = 1;
	protected SearchResultAdapter resultAdapter = null;
	/**
	 * Row maps behind the adapter; displayItems either refills this list in place or replaces it
	 * with the caller's list.
	 */
	protected List<Map<String, Object>> resultItems = null;
	protected ListView resultList = null;
	
	/**
	 * True while resultItems holds search matches, false while it holds the recent list or
	 * nothing. displayItems reads it to decide whether to show the not-found tag.
	 */
	public static boolean hasResults = false;
	/**
	 * Static text shared by all instances. InitBlock restores it into the edit box and reruns it,
	 * and displayItems checks its length before showing the not-found text.
	 */
	protected static String keyword = "";
	@SuppressWarnings("unused")
	protected static String lastQuery = "";
	
	public static boolean searchEnabled = true;

	public CGoodsName[] goodsArray = null;
	protected EditText searchEdit = null;
	protected ImageView clearButton = null;
	public byte[] rawData = null;
	protected AlertDialog dialog = null;
	public Vector<String> recentNames = new Vector<String>();
	public Vector<Integer> recentIds = new Vector<Integer>();

    public YCBlockSearchZXG(Context context) {
        super(context);
    }

    public YCBlockSearchZXG(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor drops the name of the goods last opened.
        if( AppGlobal.openedGoodsName != null ){
        	AppGlobal.openedGoodsName = null;
        }
    }
    
	@Override
    public void RequestData() {
   		super.RequestData();
   		// Any progress dialog the base request opened is dismissed at once; results on this page
   		// come from startSearch on the local database.
   		if( m_progress != null ){
   			m_progress.dismiss();
   		}
	}
	
	protected String hintText = "";

	@Override
	public void InitBlock() {
		super.InitBlock();		
        if (tagLayout == null) {
            tagLayout = (LinearLayout) getViewById(R.id.layout_tag);
        }			
		searchEdit = (EditText )getViewById(R.id.yedit);
		if( searchEdit != null ){
			InputFilter[] filters = new InputFilter[1];
			// Input is capped at six characters, matching the 6 passed to OnYmEditInputMethod
			// below.
			filters[0]= new InputFilter.LengthFilter(6);
			searchEdit.setFilters(filters);
			searchEdit.setSingleLine();
			searchEdit.setHint("请输入拼音或股票代码");
			// A keyword left from an earlier instance goes back into the box with the cursor at
			// its end. The search is posted to m_handler rather than run inline, so it runs after
			// this call returns.
			if( keyword != null && keyword.length() > 0 ){
				searchEdit.setText(keyword);
				searchEdit.setSelection(keyword.length());
				m_handler.post(new SearchRunnable(this));
			}
			OnYmEditInputMethod(searchEdit, 6);
			bindEditListeners();
			searchEdit.setOnTouchListener(new SearchTouchListener(this));
			searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		}
		if( clearButton == null ){
			clearButton = (ImageView )getViewById(R.id.yclear);
			if( clearButton != null ){
				clearButton.setOnClickListener(new SearchButtonClickListener(this));
			}
		}
		if( resultList == null ){
			resultList = (ListView )getViewById(R.id.layout_list);
		}
		if( resultList != null ){
			resultList.setOnTouchListener(new SearchListTouchListener(this));
			resultList.setOnScrollListener(new SearchListScrollListener(this));
		}
		// A null list makes displayItems show the recent searches and, on this first call, build
		// the adapter and attach it to resultList.
		displayItems((List<Map<String, Object>>)null);
	}
	
	public void bindEditListeners(){
		// Cancel and OK listeners are attached only when the custom input box m_ymEditBox exists.
		if( m_ymEditBox != null ){
			m_ymEditBox.setCloseListener(new SearchCancelClickListener(this));
			m_ymEditBox.setOkListener(new SearchResultClickListener(this));
		}
	}
	
	
	@Override
	protected void InitTitleBar(){
		super.InitTitleBar();
		if( m_titBar != null ){
			m_titBar.setLayout(R.layout.ystock_title_btninleft);
			TextView titleText = (TextView )m_titBar.findViewById(R.id.title_text);
			if( titleText != null ){
				titleText.setText("股票查询");
			}

			TextView btnLeft = (TextView )m_titBar.findViewById(R.id.btn_left);
			if( btnLeft != null ){
				btnLeft.setText("   完成");
				btnLeft.setOnClickListener(new SearchBackClickListener(this));
			}
		}
	}
	
	/**
	 * Shows the given items when there are any, and otherwise the recent-search list. Example:
	 * three matches make resultItems that list, hide the tag and set hasResults. A later empty
	 * result with keyword "60" then shows the not-found text, because hasResults is still true. It
	 * rebuilds rows from recentSearchList and clears hasResults.
	 */
	public void displayItems(List<Map<String, Object>> items){
		if (resultItems == null) {
			resultItems = new ArrayList<Map<String, Object>>();
		}
		// The list is cleared before it is refilled, whatever it held.
		resultItems.clear();
		if ((items != null) && (items.size() > 0)) {
			// The adapter holds the old list, so it is dropped here. The block at the end then
			// builds a new adapter over items and sets it on resultList.
			if (resultAdapter != null) {
				resultAdapter = null;
			}
			resultItems = items;
			tagLayout.setVisibility(View.GONE);
			tagLayout.invalidate();
			hasResults = true;
		} else {
			if (hasResults) {
				// The not-found text is set only for a non-empty keyword, and only right after a
				// list of matches was on screen.
				if (keyword.length() >= 1) {
					tagLayout.setVisibility(View.VISIBLE);
					((TextView) tagLayout.findViewById(R.id.txt_tag)).setText("没有找到相关股票");
					tagLayout.invalidate();
				}
			}
			// 更新列表项
			if ((AppGlobal.recentSearchList != null) && (AppGlobal.recentSearchList.size() > 0)) {
				for (int i = 0; i < AppGlobal.recentSearchList.size(); i++) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("Item_StockName", AppGlobal.recentSearchList.elementAt(i).m_strName.trim());
					int goodsId = AppGlobal.recentSearchList.elementAt(i).m_nGoodsID;
					item.put("Item_GoodsId", goodsId);
					item.put("Item_StockCode", goodsId2StockCode(goodsId));
					// Item_HasAdded is true when the goods id is found in
					// AppGlobal.recentGoodsList, that is, when indexOfGoodsId does not return -1.
					if (AppGlobal.indexOfGoodsId(AppGlobal.recentGoodsList, goodsId) != -1) {
						item.put("Item_HasAdded", true);
					} else {
						item.put("Item_HasAdded", false);
					}
					item.put("Item", AppGlobal.recentSearchList.elementAt(i));
					resultItems.add(item);
				}
				tagLayout.setVisibility(View.VISIBLE);
				// Clearing the flag means the not-found text is set only on the first empty result
				// after a list of matches.
				hasResults = false;
			}
		}
		// A new adapter is built on the first call and after each non-empty result. Otherwise the
		// existing one is only notified, which works because the empty branch refills the same
		// list object the adapter was built on.
		if (resultAdapter == null) {
			resultAdapter = new SearchResultAdapter(
				getContext(), resultItems, R.layout.yadd_list_item,
				new String[] { "Item_StockName", "Item_StockCode" },
				new int[] { R.id.txt_stock_name, R.id.txt_stock_code });
			resultAdapter.notifyDataSetChanged();
			resultList.setAdapter(resultAdapter);
			resultList.postInvalidate();
		} else {
			resultAdapter.notifyDataSetChanged();
		}		
	}
	
	protected void clearSearchText() {
		if (searchEdit != null) {
			searchEdit.setText("");
		}
	}
	
	/**
	 * Returns whether goodsId already appears in AppGlobal.recentGoodsList.
	 */
	protected boolean isGoodsAdded(int goodsId) {
		if (AppGlobal.indexOfGoodsId(AppGlobal.recentGoodsList, goodsId) >= 0) {
			QuoteCell cell = new QuoteCell(null);
			cell.type = -2;
			cell.value = goodsId;
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the custom input box present, Back hides the box and returns false instead of
		// passing the key on to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (m_ymEditBox != null)) {
			HideYmEditInput();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean OnReSume(CBlock curPage){
		// Resumes only when the page being resumed is a search page and the base accepts it. Any
		// text still in the edit box is then searched again, and an empty box leaves the list as
		// it was.
		if( curPage instanceof YCBlockSearchZXG ){
			if( super.OnReSume(curPage) ){
				String text = searchEdit.getText().toString();
				if (text.length() >= 1) {
					startSearch(text);
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
		return true;
	}
	
	/**
	 * A null list changes nothing. An empty list still reaches displayItems and so brings up the
	 * recent searches.
	 */
	public void displayGoods(ArrayList<CGoodsName> goods) {
		if (goods != null) {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < goods.size(); i++) {
				CGoodsName good = goods.get(i);
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("Item_StockCode",goodsId2StockCode(good.m_nGoodsID));
				item.put("Item_StockName", good.m_strName);
				item.put("Item_GoodsId", good.m_nGoodsID);
				if (AppGlobal.indexOfGoodsId(AppGlobal.recentGoodsList, good.m_nGoodsID) != -1) {
					item.put("Item_HasAdded", true);
				} else {
					item.put("Item_HasAdded", false);
				}
				item.put("Item", good);
				items.add(item);
			}
			displayItems(items);
		}
	}
	
	@Override
	public void BeforeDelete() {
		super.BeforeDelete();
	}

    @Override
    @SuppressWarnings("deprecation")
    public ArrayList<CGoodsName> startSearch(String text) {
        
    	if( searcher == null ){
    		searcher = new SearchDbHelper(getContext());
    	}
        ArrayList<CGoodsName> goodsList = null;
        // Text made only of digits is looked up by code and anything else by pinyin, each capped
        // at 100 results. For example, "600" goes to searchByCode and "pa" to searchByPinyin.
        if (AppGlobal.isAllDigits(text)) {
            goodsList = searcher.searchByCode(text, 100);
        } else {
        	goodsList = searcher.searchByPinyin(text, 100);
        }
        // Matches are copied into a fresh list, so a null lookup result becomes an empty list.
        // That list is both displayed and returned.
        ArrayList<CGoodsName> goods = new ArrayList<CGoodsName>();
        if (goodsList != null) {
            for (CGoodsName g : goodsList) {
                goods.add(g);
            }
        }
        displayGoods(goods);
        // The helper is created on first use and closed after every search.
        searcher.close();
        return goods;
    }

	/**
	 * SimpleAdapter subclass that binds name and code from the row maps. It also adds per-row
	 * touch and click listeners, the name's initials, and an icon showing whether the stock is
	 * already added.
	 */
	class SearchResultAdapter extends SimpleAdapter {
		final YCBlockSearchZXG owner = YCBlockSearchZXG.this;
		protected List<? extends Map<String, ?>> items = null;

		public SearchResultAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			// Kept so getView can read a row's map by position; it is the same list passed to
			// SimpleAdapter.
			items = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewGroup layout = (ViewGroup) super.getView(position, convertView,
					parent);
			if (layout != null) {
				layout.setOnTouchListener(new ResultTouchListener(this));
			}
			
			TextView txt_stock_name = (TextView) layout.findViewById(R.id.txt_stock_name); 
			TextView txt_stock_code = (TextView )layout.findViewById(R.id.txt_stock_code);

			TextView txt_add = (TextView) layout.findViewById(R.id.txt_add);
			
            TextView txt_initial = (TextView)layout.findViewById(R.id.txt_initial);
            if (items!=null&&items.size()>0) {
				String name = (String)items.get(position).get("Item_StockName");
				//首字母缩写
				if (name!=null) {
	                try {
	                    // Initials come from StockNameSplitter and are upper-cased, with
	                    // parentheses and spaces removed. A failure is printed and leaves the
	                    // initials view unchanged.
	                    String size = StockNameSplitter.getInitials(name).toUpperCase();                        
	                    txt_initial.setText(size.replace("(", "").replace(")", "").replace(" ", ""));
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
				}
				
				for (int i=0;i<items.size();i++) {
					int goodsId = (Integer)items.get(position).get("Item_GoodsId");
					// A stock already in the recent goods list gets the finished icon, and any
					// other stock gets the add icon.
					if(isGoodsAdded(goodsId)){
						txt_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yfinish_add, 0);
						txt_add.setClickable(false);
					}else{
						txt_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.y_add, 0);
					}
				}
				
				// The add view's listener receives the row position and the view itself.
				txt_add.setOnClickListener(new ResultItemClickListener(this,position,txt_add));
			
			}
			
			// A click anywhere on the row goes to SearchItemClickListener with the row position.
			layout.setOnClickListener(new SearchItemClickListener(this,position));
			return layout;
		}
		
	}
}
