package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.CGoods;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.callback.ActionCallback;
import cn.galvizo.callback.RangeCallback;
import cn.galvizo.ui.ystock.C_YStockDiagnoseWebView;
import cn.galvizo.ui.ystock.C_YStockInfoWebView;
import cn.galvizo.ui.ystock.C_YStockJBMWebView;
import cn.galvizo.v2.YSApplication;
import cn.galvizo.v2.net.StringUtils;

/**
 * Flipper block that shows one web-view page per tab for the current goods; which tabs exist
 * depends on the goods group and on isAuthorized.
 */
public class CBlockInfoGroup extends CBlockEFlipper {
	/**
	 * Single tab used for goods whose group is not 1, 3, -14 or 9.
	 */
	protected final String[] newsOnlyTabTitles = new String[] { "资讯" };
	/**
	 * Recomputed by refreshAuthorization before every tab refresh, so any value set here is soon
	 * overwritten.
	 */
	boolean isAuthorized = false;// 为 true 时显示“发现”页
	/**
	 * Tab set for stock-like groups when isAuthorized is true; it adds the discovery tab in front
	 * of the basic three.
	 */
	protected final String[] fullTabTitles = new String[] { "发现", "公告", "研究",
			"诊股" };
	protected final String[] basicTabTitles = new String[] { "公告", "研究", "诊股" };

	protected C_YStockInfoWebView infoWebView = null;
	protected C_YStockJBMWebView jbmWebView = null;
	private C_YStockDiagnoseWebView diagnoseWebView = null;
	/**
	 * Holds the exact array instance last built into the subtitle bar; refreshTabs compares it by
	 * reference, which works because getTabTitles only ever returns one of the three fixed arrays.
	 */
	private String[] currentTabTitles = null;
	
	public CBlockInfoGroup(Context context) {
		super(context);
	}

	public CBlockInfoGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Default listener built around this block; setInfoListener replaces it.
	 */
	ActionCallback infoListener = new InfoGroupEmptyCallback(this);

	public ActionCallback getInfoListener() {
		return infoListener;
	}

	public void setInfoListener(ActionCallback infoListener) {
		this.infoListener = infoListener;
	}

	/**
	 * Read once in setupViews and handed to the diagnose web view there.
	 */
	private RangeCallback diagnoseListener = new InfoGroupPageScrollListener(this);


	@Override
	protected void loadSettings() {
		// The subtitle bar is looked up lazily and kept for later rebuilds.
		if (subTitleBar == null)
			subTitleBar = (CSubTitleBar) getViewById(R.id.e_infobtnsubtitle);

		if (subTitleBar == null)
			return;

		// Existing tabs are cleared first so that rebuilding after a goods change does not append
		// duplicates.
		subTitleBar.clearTabViews();
		subTitleBar.setColumnCount(5);
		View v = null;

		currentTabTitles = getTabTitles();
		for (int i = 0, c = currentTabTitles.length; i < c; i++) {
			// The layout depends on the tab's position: a lone tab uses the normal shape;
			// otherwise the first is left, the last is right and the rest are middle, e.g. three
			// titles give left, middle, right.
			if (c <= 1) {
				v = ((Activity) getContext()).getLayoutInflater().inflate(
						R.layout.v2_widget_tab_nomal, null);
			} else if (i == 0) {
				v = ((Activity) getContext()).getLayoutInflater().inflate(
						R.layout.v2_widget_tab_left, null);
			} else if (i == c - 1) {
				v = ((Activity) getContext()).getLayoutInflater().inflate(
						R.layout.v2_widget_tab_right, null);
			} else {
				v = ((Activity) getContext()).getLayoutInflater().inflate(
						R.layout.v2_widget_tab_middle, null);
			}

			// A weight of 1 on every tab makes them share the bar's width equally.
			v.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, 1));

			TextView title = (TextView) v
					.findViewById(R.id.v2_widget_tab_title);
			ImageView redDot = (ImageView) v
					.findViewById(R.id.v2_widget_tab_redDot);

			title.setText(currentTabTitles[i]);
			title.getPaint().setFakeBoldText(true);

			redDot.setVisibility(View.GONE);

			// Each listener carries its tab index so a click can pick the matching page.
			v.setOnClickListener(new InfoGroupItemClickListener(this, i));

			subTitleBar.addTab(v);
		}

		subTitleBar.refresh();
		this.invalidate();
	}

	/**
	 * 切换到某一页
	 * 
	 * @param index
	 */
	@Override
	public void switchToPage(int index) {
		if (flipper != null) {
			if (index < 0 || index > (flipper.getChildCount()))
				return;

			// Sockets of the page being left are stopped before the switch, and the new page
			// requests its data only after it becomes currentView.
			stopChildSockets(currentView);
			currentIndex = index;
			flipper.setDisplayedChild(currentIndex);
			currentView = (ViewGroup) flipper.getCurrentView();
			requestChildren(currentView);
			selectSubTitle(index);
		}
	}

	/**
	 * Groups 1, 3, -14 and 9 get the stock tabs, any other group gets news only, and a null goods
	 * is treated like a stock group.
	 */
	protected String[] getTabTitles() {
		String[] tabTitles = null;
		if (m_goods != null) {
			short goodsGroup = m_goods.getGroup();
			if (goodsGroup == 1 || goodsGroup == 3 || goodsGroup == -14
					|| goodsGroup == 9) {
				tabTitles = isAuthorized ? fullTabTitles : basicTabTitles;
			} else {
				tabTitles = newsOnlyTabTitles;
			}
		} else {
			tabTitles = isAuthorized ? fullTabTitles : basicTabTitles;
		}

		return tabTitles;
	}

	private void refreshTabs() {
		// Authorization must be refreshed first because getTabTitles reads isAuthorized.
		refreshAuthorization();

		String[] tabTitles = getTabTitles();

		// Same array means the bar already matches; for a single-tab set the first page is still
		// re-shown and selected.
		if (tabTitles == currentTabTitles) {
			if (tabTitles.length == 1) {
				if (flipper != null) {
					flipper.setDisplayedChild(0);
					currentView = (ViewGroup) flipper.getCurrentView();
					selectSubTitle(0);
				}
			}
		} else {
			// A different tab set rebuilds the bar, then the first page is shown and its tab
			// selected.
			loadSettings();

			currentTabTitles = getTabTitles();

			if (flipper != null) {
				if (isAuthorized) {
					flipper.setDisplayedChild(0);
				}else{
					flipper.setDisplayedChild(0);
				}
				currentView = (ViewGroup) flipper.getCurrentView();
				selectSubTitle(0);
			}
		}
	}

	@Override
	public void SetGoods(CGoods goods) {
		super.SetGoods(goods);
		// Tabs are refreshed after super stores the goods, since both the tab set and
		// authorization depend on m_goods.
		refreshTabs();
	}

	@Override
	public void SetGoods(int goods) {
		super.SetGoods(goods);
		refreshTabs();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is offered to the current page first; only if that page does not consume it
		// does the base class handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& getCurrentView().onKeyDown(keyCode, event)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setupViews() {
		// All three web views get the same setup: vertical, no title, reloadable, then
		// initWebView; only the diagnose view also gets a data listener.
		infoWebView = (C_YStockInfoWebView) this
				.getViewById(R.id.c_flipperinfosingle);
		if (infoWebView != null) {
			infoWebView.setOrientation(LinearLayout.VERTICAL);
			infoWebView.m_bTitle = false;
			infoWebView.setReloadable(true);
			infoWebView.initWebView();
		}

		jbmWebView = (C_YStockJBMWebView) this
				.getViewById(R.id.c_blockjbm);
		if (jbmWebView != null) {
			jbmWebView.setOrientation(LinearLayout.VERTICAL);
			jbmWebView.m_bTitle = false;
			jbmWebView.setReloadable(true);
			jbmWebView.initWebView();
		}

		diagnoseWebView = (C_YStockDiagnoseWebView) this
				.getViewById(R.id.c_flipperdiagnose);
		if (diagnoseWebView != null) {
			diagnoseWebView.setOrientation(LinearLayout.VERTICAL);
			diagnoseWebView.m_bTitle = false;
			diagnoseWebView.setReloadable(true);
			diagnoseWebView.initWebView();
			diagnoseWebView.setDataListener(diagnoseListener);
		}
	}

	@Override
	public boolean OnReSume(CBlock block) {
		// State is copied only from another CBlockInfoGroup and only when the base class accepts
		// the resume.
		if (block instanceof CBlockInfoGroup) {
			if (super.OnReSume(block)) {
				// A new CGoods is built from the other block's ID, name and rankString rather than
				// sharing its object.
				m_goods = new CGoods(block.m_goods.m_nGoodsID,
						block.m_goods.m_strName, block.m_goods.rankString);
				// Views missing on this block are looked up before each receives the matching view
				// of the old block.
				if (infoWebView == null) {
					infoWebView = (C_YStockInfoWebView) this
							.getViewById(R.id.c_flipperinfosingle);
				}
				if (infoWebView != null)
					infoWebView.OnReSume(((CBlockInfoGroup) block).infoWebView);

				if (jbmWebView == null) {
					jbmWebView = (C_YStockJBMWebView) this
							.getViewById(R.id.c_blockjbm);
				}
				if (jbmWebView != null)
					jbmWebView.OnReSume(((CBlockInfoGroup) block).jbmWebView);

				if (diagnoseWebView == null) {
					diagnoseWebView = (C_YStockDiagnoseWebView) this
							.getViewById(R.id.c_flipperdiagnose);
				}
				if (diagnoseWebView != null)
					diagnoseWebView
							.OnReSume(((CBlockInfoGroup) block).diagnoseWebView);

				return true;
			}
		}

		return false;
	}

	@Override
	public boolean SetMenuBar() {
		return false;
	}

	public void setTitleEnabled2(boolean enabled) {
	}

	/**
	 * Returns 0 for groups 1, 3, -14 and 9, 2 for group 11, and 1 otherwise, including null goods;
	 * e.g. group 9 gives 0.
	 */
	public int getTabType() {
		int tabs = 1;
		if (m_goods != null) {
			short group = m_goods.getGroup();
			if(group==1||group==3||group==-14|| group == 9) {
				tabs = 0;
			}else if (m_goods.getGroup()==11) {
				tabs = 2;
			}
		}
		return tabs;
	}

	@Override
	public void RequestData() {
		String goodsCode = "";
		if (infoWebView != null) {
			goodsCode = AppGlobal.goodsTypeCode(m_goods);
			infoWebView.loadStockCodeWithType(goodsCode, getTabType());
			infoWebView.SetGoods(m_goods);
			if (this.currentView == this.infoWebView) {
				Log.d("CBlockInfoGroup", "地址：" + infoWebView.url);
				infoWebView.RequestData();
			}
		}
		if (jbmWebView != null) {
			goodsCode = AppGlobal.goodsTypeCode(m_goods);
			jbmWebView.SetGoods(m_goods);
			jbmWebView.loadStockCodeWithType(goodsCode, getTabType());
			if (this.currentView == jbmWebView) {
				Log.d("CBlockInfoGroup", "地址：" + jbmWebView.url);
				jbmWebView.RequestData();
			}
		}
		if (diagnoseWebView != null) {
			// The diagnose page takes the numeric goods ID passed through padLeftZero with length
			// 7 instead of the type code.
			goodsCode = AppGlobal.padLeftZero(m_goods.m_nGoodsID, 7);
			diagnoseWebView.loadStockCode(goodsCode);
			if (this.currentView == diagnoseWebView) {
				Log.d("CBlockInfoGroup", "地址：" + diagnoseWebView.url);
				diagnoseWebView.RequestData();
			}
		}
	}

	public RangeCallback getDiagnoseListener() {
		return diagnoseListener;
	}

	/**
	 * Only the field changes; a diagnose view already set up keeps the listener it was given.
	 */
	public void setDiagnoseListener(RangeCallback diagnoseListener) {
		this.diagnoseListener = diagnoseListener;
	}

	public void reloadAll() {
		// Clearing the field forces refreshTabs into its rebuild branch, because no title array
		// equals null.
		currentTabTitles = null;
		refreshTabs();

		if (infoWebView != null) {
			// Each page's requested state is reset so its next request is not skipped.
			infoWebView.resetRequested();
		}

		if (jbmWebView != null) {
			jbmWebView.resetRequested();
		}

		if (diagnoseWebView != null) {
			diagnoseWebView.resetRequested();
		}

	}
	
	/**
	 * The goods type code is cut to its middle six characters and checked against the
	 * application's stock labels; the result is both stored and returned.
	 */
	private boolean refreshAuthorization(){
		String code = AppGlobal.goodsTypeCode(m_goods);
		code = StringUtils.getMiddleSixChars(code);
		isAuthorized = YSApplication.getInstance().hasStockLabel(code);
		return isAuthorized;
	}
 
}
