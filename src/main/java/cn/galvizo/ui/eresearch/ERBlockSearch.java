/*
 * Analyst search screen: a title-bar input suggests industry names from a fixed array, three
 * header buttons pick a sort order, and results are shown in a pull-to-refresh list. Tapping a
 * sort button that is not the current one sends a new AnalystSearchRequest with the current
 * keyword and that sort type. Tapping the current one again only reverses the loaded rows in
 * memory and flips its arrow. The adapter is given the results list in initAdapter, so in-place
 * changes followed by notifyDataSetChanged update the display. The paging fields offset, pageCount
 * and total drive loadNextPage, and the list's listeners are separate classes that receive this
 * block.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import cn.galvizo.Logger;
import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.AnalystSearchRequest;
import cn.galvizo.network.parse.AnalystSearchModel;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.AnalystSearchAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ERBlockSearch extends CBlock implements View.OnClickListener {

	/**
	 * Static, so one page size is shared by all instances and feeds the offset arithmetic in
	 * loadNextPage.
	 */
	public static int pageSize = 20;
	AutoCompleteTextView searchInput = null;
	VRefreshListView refreshList = null;
	// 提示标签
	private ViewGroup hintView = null;
	private String[] industryNames = {"农林", "牧渔", "饲料加工", "煤炭", "石油石化", "钢铁", "有色金属",
			"有色矿采", "食品加工", "酒饮料", "纺织", "服装", "木材家具", "造纸", "包装印刷", "化工", "化肥", "农药",
			"日用化学", "化纤", "医药制造", "中药", "生物制品", "医药流通", "医疗服务", 
			"橡胶制品", "塑料","水泥", "建材", "金属制品", "工程机械", "机床设备", "轻工机械", "机械配件",
			"专用设备", "电气设备", "家电", "仪器仪表", "汽车制造", "汽车配件", "船舶制造", "航天国防", 
			"摩托自行车", "电子元器件", "通信设备", "IT设备", "电子设备","通信服务","电力","供水供气",
			"工程建筑", "铁路运输", "公共交通", "水上运输", "航空运输","高速公路",
			"港口","机场","仓储物流","软件及系统","贸易","百货零售","商业连锁",
			"酒店餐饮","旅游","银行","证券期货","保险","房地产","文化传媒","多元金融",
			"互联网信息","复合材料","综合服务","轻工产品","生态园林"};
	/**
	 * 分析师字段排序
	 */
	private TextView analystButton;
	/**
	 * 荐股明星字段排序
	 */
	private TextView businessButton;
	/**
	 * 行业影响力排序
	 */
	private TextView influenceButton;
	/**
	 * 未使用;
	 */
	private int unusedCount;
	/**
	 * 偏移量
	 */
	public int offset = 0;
	/**
	 * 页数
	 */
	protected int pageCount = 1;
	/**
	 * 总数
	 */
	protected int total = 0;
	/**
	 * listview 的适配器
	 */
	AnalystSearchAdapter listAdapter = null;
	List<AnalystSearchModel> results = null;
	String keyword = "";
	/**
	 * 排序分类 分析师 荐股明星 行业影响力
	 */
	private int sortType = -1;
	private boolean sortDescending = false;
	private Context context;

	public ERBlockSearch(Context context) {
		super(context);
		this.context = context;
	}

	public ERBlockSearch(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	public ERBlockSearch(Context context, CBlock pParent) {
		super(context, pParent);
		this.context = context;
	}

	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.eresearch_title_search);
			searchInput = (AutoCompleteTextView) m_titBar.findViewById(R.id.edit_search);
			if (searchInput != null) {
				ArrayAdapter<String> adapter = 
						new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, industryNames);
				searchInput.setAdapter(adapter);
				// Suggestions appear after the first typed character.
				searchInput.setThreshold(1);
				searchInput.setOnKeyListener(new SearchKeyListener(this));
			}
		}
	}
	
	@Override
	public void RequestData() {
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		initBlockViews();
	}
	
	@Override
	public void InitBlock(boolean bInit) {
		super.InitBlock(bInit);
		initBlockViews();
	}
	
	private void initBlockViews() {
		initRefreshList();

		initAdapter();
		analystButton = (TextView)findViewById(R.id.btn_analyst);
		businessButton = (TextView) findViewById(R.id.btn_business);
		influenceButton = (TextView) findViewById(R.id.btn_influence);

		analystButton.setOnClickListener(this);
		businessButton.setOnClickListener(this);
		influenceButton.setOnClickListener(this);
	}

	
	
	@Override
	public void onClick(View v) {
		// All three arrows are cleared first so only the tapped button ends up showing one.
		analystButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		businessButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		influenceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		switch(v.getId()) {
		case R.id.btn_analyst:
			// On a new sort type the order resets to ascending with a down arrow and data is
			// fetched; a repeat tap toggles the direction instead.
			if(sortType != AnalystSearchRequest.SORT_ANALYST) {
				sortType = AnalystSearchRequest.SORT_ANALYST;
				sortDescending = false;
				requestAnalysts(sortType);
				analystButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ystock_grid_arrow_down), null);
			} else {
				sortDescending = !sortDescending;
				analystButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(sortDescending?R.drawable.ystock_grid_arrow_up:R.drawable.ystock_grid_arrow_down), null);
				// Reverses the loaded rows in place and redraws; no request is sent.
				Collections.reverse(results);
				listAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_business:
			if(sortType != AnalystSearchRequest.SORT_INDUSTRY) {
				sortType = AnalystSearchRequest.SORT_INDUSTRY;
				sortDescending = false;
				requestAnalysts(sortType);
				businessButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ystock_grid_arrow_down), null);
			} else {
				sortDescending = !sortDescending;
				businessButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(sortDescending?R.drawable.ystock_grid_arrow_up:R.drawable.ystock_grid_arrow_down), null);
				Collections.reverse(results);
				listAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_influence:
			if(sortType != AnalystSearchRequest.SORT_ATTENTION) {
				sortType = AnalystSearchRequest.SORT_ATTENTION;
				sortDescending = false;
				requestAnalysts(sortType);
				influenceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ystock_grid_arrow_down), null);
			} else {
				sortDescending = !sortDescending;
				influenceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(sortDescending?R.drawable.ystock_grid_arrow_up:R.drawable.ystock_grid_arrow_down), null);
				Collections.reverse(results);
				listAdapter.notifyDataSetChanged();
			}
			break;
		}
		
		
	}

	public void initRefreshList() {

		refreshList = (VRefreshListView) findViewById(R.id.grid_listview);
		if (refreshList != null) {
			refreshList.setOnLoadMoreListener(new SearchRefreshListener(this));
			refreshList.setOnRefreshListener(new SearchLoadMoreListener(this));
			refreshList.setOnItemClickListener(new SearchResultClickListener(this));
			refreshList.setOnScrollPositionListener(new SearchScrollListener(this));
			// Called right away to put the list in its idle, non-refreshing state.
			refreshList.onRefreshComplete();
		}
	}
	
	protected void initAdapter() {
		// initAdapter may run on its own, so it makes sure the list view has been looked up.
		if(refreshList == null){
			initRefreshList();
		}
		
		if (hintView != null) {
			hintView.setVisibility(View.VISIBLE);
		}
		
		// Adapter and results list are created together once and bound to each other.
		if(listAdapter == null) {
			listAdapter = new AnalystSearchAdapter(context, this);
			results = new ArrayList<AnalystSearchModel>();
			listAdapter.setAnalysts(results);
			refreshList.setAdapterWithDefaultTime(listAdapter);
		}
	}

	/**
	 * A fresh list replaces the old one, and the request always uses SORT_ANALYST whatever
	 * sortType holds.
	 */
	public void refreshResults() {
		results = new ArrayList<AnalystSearchModel>();
		
		requestAnalysts(AnalystSearchRequest.SORT_ANALYST);
	}
	
	public void requestAnalysts(int sortType) {
		// Uses the keyword field, which starts as an empty string.
		AnalystSearchRequest request = new AnalystSearchRequest(getContext(), keyword, sortType);
		request.setOnResponseListener(new SearchResponseListener(this));
		request.action();
	}
		
	protected void loadNextPage() {
		// Steps forward a page, clamps the last page to end at total, and wraps to 0 once past the
		// end. With pageSize 20, pageCount 1 and total 50: offset 0 becomes 20; 20 gives 40, and
		// 40+20 > 50 so it is clamped to 30; at 30, 30+20 < 50 fails and offset returns to 0.
		if ((offset + pageCount * pageSize) < total) {
			offset = offset + pageCount * pageSize;
			if ((offset + pageCount * pageSize) > total) {
				offset = total - pageCount * pageSize;
			}
		} else {
			offset = 0;
		}
		Logger.print("yc=dbg --- m_nOffset: " + offset + "  m_nPages: "
				+ pageCount + "  m_nTotal: " + total);
		// Reloads through InitData then RequestData after the new offset is set.
		InitData();
		RequestData();
	}
}
