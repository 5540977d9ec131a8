/*
 * Shows a paged list of reports for one column chosen by setColumnId, titled with setColumnName or
 * a fixed fallback when the name is null. Both InitBlock variants call bindListView and then
 * initAdapter, which attach the listeners and install a ReportAdapter built once over an empty
 * list. refresh and loadMore set page and then call loadPage. loadPage sends an asynchronous
 * EssenceRequest of TYPE_COLUMN for columnId and page, and ColumnResponseListener receives the
 * result.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.EssenceRequest;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.adapter.ReportAdapter;

import java.util.ArrayList;
import java.util.List;

public class ERBlockAnalystColumn extends CBlock {
	VRefreshListView listView = null;
	private View headerView = null;
	private ViewGroup contentLayout = null;
	public static int defaultPageSize = 20;
	public int selectedIndex = 0;
	protected int startPage = 1;
	protected int offset = 0;
	List<ReportModel> reports = null;
	ReportAdapter columnAdapter;
	protected int page = 1;
	/**
	 * Column whose reports are loaded; set it before any loadPage call, since the default 0 is
	 * otherwise sent as is.
	 */
	private int columnId = 0;
	private String columnName;
	private Context context;

	public ERBlockAnalystColumn(Context context) {
		super(context);
		this.context = context;
	}

	public ERBlockAnalystColumn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ERBlockAnalystColumn(Context context, CBlock parentBlock) {
		super(context, parentBlock);
		this.context = context;
	}

	/** 初始化TitleBar */
	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.eresearch_title_btninleft);

			TextView btnleft = (TextView) m_titBar.findViewById(R.id.title_text);

			btnleft.setText(getColumnName() == null ? "栏目" : getColumnName());
		}
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		initData();

	}

	@Override
	public void InitBlock(boolean bInit) {
		super.InitBlock(bInit);
		initData();
	}

	private void initData() {

		bindListView();
		initAdapter();

	}

	public void bindListView() {
		listView = (VRefreshListView) findViewById(R.id.grid_listview);
		if (listView != null) {
			listView.setOnLoadMoreListener(new ColumnRefreshListener(this));
			listView.setOnRefreshListener(new ColumnLoadMoreListener(this));

			listView.setOnScrollPositionListener(new ColumnScrollListener(this));
			// On the first bind no reports exist yet, so the list's refresh state is completed at
			// once.
			if (reports == null) {
				listView.onRefreshComplete();
			}

		}
	}

	protected void initAdapter() {
		if (listView == null) {
			bindListView();
		}
		if (contentLayout != null) {
			contentLayout.setVisibility(View.VISIBLE);
		}
		// The adapter and its backing list are created only once; later calls reuse them.
		if (columnAdapter == null) {
			columnAdapter = new ReportAdapter(context, this, true, false);
			reports = new ArrayList<ReportModel>();
			columnAdapter.setReports(reports);
			listView.setAdapterWithDefaultTime(columnAdapter);
		}
		listView.setOnItemClickListener(new ColumnItemClickListener(this));
	}

	@Override
	public void RequestData() {

	}

	/**
	 * Starts over at page 1 with a new reports list before requesting.
	 */
	public void refresh() {
		reports = new ArrayList<ReportModel>();
		page = 1;
		loadPage();
	}

	/**
	 * Increments page with no upper bound, so from page 1 it requests page 2.
	 */
	protected void loadMore() {
		page++;
		loadPage();
	}

	/**
	 * Each call sends one request for the current page, so callers set page first.
	 */
	public void loadPage() {
		EssenceRequest request = new EssenceRequest(getContext(),
				EssenceRequest.TYPE_COLUMN, columnId, EssenceRequest.INVALID,
				page);
		request.setOnResponseListener(new ColumnResponseListener(this));
		request.action();
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
