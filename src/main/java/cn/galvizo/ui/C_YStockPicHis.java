/*
 * Shows the history-chart page for one security: a tab bar of chart periods, a flipper holding an
 * intraday trend chart and 60-minute, daily and weekly K-line charts, and price and quote grids
 * built from the current goods. Child views are looked up lazily in onLayoutDone, and RequestData
 * must run after that so the charts it feeds exist. Goods changes go through SetGoods into
 * updateTitlesForGoods, which picks the tab set and the info group's visibility. selectedTitle and
 * currentTitles together decide which tab is highlighted, which flipper child is shown and which
 * chart loads data. The price grids are rebuilt from QuoteCell text each time updatePriceArea
 * runs.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTrlPriceDiffArea;
import cn.galvizo.ctrl.ystock.YStockScrollView;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.CInfo;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.network.http.response.HttpResponse2;

import java.io.DataInputStream;
import java.text.SimpleDateFormat;

public class C_YStockPicHis extends CBlockPicHis {
	public static boolean sEnableHisChart = true;

	public static final int SHOW_MODE_DEFAULT = 2;

	// 周期参数及参数所对应的线段显示的标题
	static final String[] sPeriodTitles = new String[] { "分时", "60分", "日K", "周K" };
	/**
	 * Parallel to sPeriodTitles index for index, so the period code for a tab is the entry at the
	 * same position.
	 */
	static final byte[] sChartTypeCodes = new byte[] { -1, 103, 0, 1 };
	static final String[] sDayWeekTitles = new String[] { "日K", "周K" };
	/**
	 * Parallel to sDayWeekTitles, giving the daily and weekly codes used when only those two tabs
	 * are offered.
	 */
	static final byte[] sWeekTypeCodes = new byte[] { 0, 1 };

	/*
	 * 周期代码：-1 分时，103 60分，0 日K，1 周K
	 */
	public byte chartType = -1;

	/**
	 * Set once in initHisCharts from the layout and then fed goods and a period by RequestData;
	 * each of the three is released in BeforeDelete.
	 */
	public CBlockHisChart min60Chart;
	public CBlockHisChart dayChart;
	public CBlockHisChart weekChart;
	private CBlockCurChart trendChart;
	// 当前显示的K线图，分时时为空
	public CBlockHisChart currentChart = null;

	/**
	 * Child order is expected to follow sPeriodTitles, because selectTabByTitle shows the child
	 * whose index matches the title's position in that array.
	 */
	ViewFlipper chartFlipper;
	YStockScrollView scrollView;

	private View topView;

	private View testPriceArea;
	private TextView expandButton;

	// 指标块
	public CBlockInfoGroup infoGroup;
	/**
	 * Non-null only while the info group's sub title bar has been moved into the frame; it
	 * remembers the original parent so restoreInfoGroup can put the view back.
	 */
	public ViewGroup infoParent = null;

	/**
	 * The sub title bar view currently moved out of infoParent, cleared again by restoreInfoGroup.
	 */
	private View infoView;

	private ViewGroup infoFrame;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd  HH:mm:ss");

	private TextView titleText;

	/**
	 * False when the goods is HQ or ZG and the info group has been hidden by updateTitlesForGoods,
	 * true once it is shown again.
	 */
	protected boolean hasInfo = true;

	// 初始化
	public C_YStockPicHis(Context context)
	{
		super(context);
		initView();
	}

	public C_YStockPicHis(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	// 设置特征
	private void initView()
	{
		// Focus is taken here so onKeyDown receives keys such as the menu key without the user
		// touching the view first.
		showLabels = false;
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	@Override
	protected void resetDrawState()
	{
	}

	/** The indicator strips are the K-line charts' own (CBlockHisChart.initViews), not the page's. */
	@Override
	protected void initContent()
	{
	}

	/**
	 * Always returns false, so period changes come only from the tab bar and never from the base
	 * class.
	 */
	@Override
	protected boolean changePeriod(int changeBy)
	{
		return false;
	}

	// 设置最小值和最大值
	@Override
	protected void prepareDraw()
	{
		// The price area fills the text rectangle, while amount and volume bounds all collapse to
		// its bottom edge, giving them zero height.
		super.prepareDraw();
		this.minPriceBound = this.textBounds.top;
		this.maxPriceBound = this.textBounds.bottom;
		this.minAmountBound = this.textBounds.bottom;
		this.maxAmountBound = this.textBounds.bottom;
		this.minVolumeBound = this.textBounds.bottom;
		this.maxVolumeBound = this.textBounds.bottom;
	}

	// 根据子标题栏的位置设置文字区域
	@Override
	protected void setTextRect(int left, int top, int right, int bottom)
	{
		// With a sub title bar the text area starts under it and is 0.618 of its width tall; a 400
		// px wide bar gives a 247 px area after the int cast.
		if (this.subTitleBar != null)
		{
			int l = this.subTitleBar.getLeft();
			int r = this.subTitleBar.getRight();
			int b = this.subTitleBar.getBottom();
			this.textBounds.set(l, b, r, (int) (b + (r - l) * 0.618));

			// Resizes the flipper whenever the text area is recomputed, so the charts track the
			// new width.
			updateChartHeight();
		}
		else
		{
			super.setTextRect(left, top, right, bottom);
		}
	}

	public void scrollToY(int y)
	{
		if (this.scrollView != null)
		{
			// Keeps the horizontal offset and changes only the vertical one.
			this.scrollView.scrollTo(this.scrollView.getScrollX(), y);
		}
	}

	public int getScrollOffset()
	{
		return (this.scrollView != null) ? this.scrollView.getScrollY() : 0;
	}

	protected void updateChartHeight()
	{
		// Only in portrait is the height set by hand; in landscape the layout keeps its own
		// height.
		if ((this.chartFlipper != null) && (this.isPortLayout))
		{
			ViewGroup.LayoutParams params = this.chartFlipper.getLayoutParams();
			// Height is 0.54 of the flipper width plus half the text height, since Paint.ascent is
			// negative; width 1000 with ascent -20 gives 540 + 10 + 1 = 551.
			params.height = (int) ((this.chartFlipper.getRight() - this.chartFlipper.getLeft()) * 0.54D
					- this.m_paint.ascent() / 2.0F + 1.0D);
			this.chartFlipper.setLayoutParams(params);
		}
	}

	@Override
	public void SetGoods(CGoods goods)
	{
		// The previous ID is read before super replaces m_goods, so updateTitlesForGoods can tell
		// whether the goods actually changed.
		int lastGoodsID = this.m_goods.m_nGoodsID;
		super.SetGoods(goods);
		updateTitlesForGoods(lastGoodsID);
	}

	@Override
	public void SetGoods(int goodsID)
	{
		int lastGoodsID = this.m_goods.m_nGoodsID;
		super.SetGoods(goodsID);
		updateTitlesForGoods(lastGoodsID);
	}

	protected void updateTitlesForGoods(int lastGoodsID)
	{
		int goodsID = this.m_goods.m_nGoodsID;
		// HQ and ZG goods only get daily and weekly tabs and no info group; every other goods gets
		// all four periods.
		if (CGoods.IsHQOrZG(goodsID))
		{
			// Reference comparison: the selection is reset to the first tab only when switching to
			// a different title array, so re-applying the same set keeps the user's choice.
			if (this.currentTitles != sDayWeekTitles)
			{
				this.selectedTitle = sDayWeekTitles[0];
			}

			if (this.infoGroup != null)
			{
				this.infoGroup.setVisibility(View.GONE);
				this.hasInfo = false;
			}

			setTitles(sDayWeekTitles);
		}
		else
		{
			if (this.currentTitles != sPeriodTitles)
			{
				this.selectedTitle = sPeriodTitles[0];
			}

			if (this.infoGroup != null)
			{
				this.infoGroup.setVisibility(View.VISIBLE);
				// Indicators are reloaded from scratch only for a new goods ID; a refresh of the
				// same goods just passes the new quote.
				if (lastGoodsID != goodsID)
				{
					this.infoGroup.reloadAll();
				}
				this.infoGroup.SetGoods(this.m_goods);
				this.hasInfo = true;
			}

			setTitles(sPeriodTitles);
		}
	}

	public void setSelectedTitle(String selectedTitle)
	{
		this.selectedTitle = selectedTitle;
	}

	public String getSelectedTitle()
	{
		return this.selectedTitle;
	}

	String[] currentTitles;
	String selectedTitle;

	protected void updateExpandButton(boolean isBottomUp)
	{
		if (this.testPriceArea != null)
		{
			// When the panel is bottom up the test price area is hidden and the button shows the
			// down arrow; otherwise the area shows and the icon points up.
			this.testPriceArea.setVisibility(isBottomUp ? View.GONE : View.VISIBLE);
		}

		if (this.expandButton != null)
		{
			this.expandButton.setCompoundDrawablesWithIntrinsicBounds(0,
					(isBottomUp) ? R.drawable.expanddown : R.drawable.expandup, 0, 0);
		}
	}

	@Override
	protected void drawBackground(Canvas canvas)
	{
	}

	@Override
	protected void drawChart(Canvas canvas)
	{}

	@Override
	protected void drawContent(Canvas canvas)
	{
	}

	@Override
	protected void onLayoutDone()
	{
		super.onLayoutDone();

		if (this.chartFlipper == null)
		{
			// Each lookup runs only while its field is still null, so repeated layout passes reuse
			// the views already found.
			this.chartFlipper = (ViewFlipper) findViewById(R.id.drawarea_framelayout);
		}

		if (this.topView == null)
		{
			this.topView = findViewById(R.id.ystock_his_top);
		}

		if (this.testPriceArea == null)
		{
			this.testPriceArea = findViewById(R.id.testpricearea_his);
		}

		if (this.expandButton == null)
		{
			this.expandButton = ((TextView) findViewById(R.id.e_upanddown_area_btn));
		}
		if (this.infoFrame == null)
		{
			this.infoFrame = ((ViewGroup) findViewById(R.id.ystock_his_infopart_outframe));
		}
		// The pager's InitBlock(false) skips CBlockGoods.InitBlock, which finds the price views.
		findPriceViews();

		Context context = getContext();
		// Landscape layouts go full screen and portrait ones clear the flag, so rotating back
		// restores the status bar.
		if ((context instanceof Activity) && (!this.isPortLayout))
		{
			((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else if (context instanceof Activity)
		{
			((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// The charts and info group are initialised before the scroll view gets its listener,
		// because the listener acts on this page.
		initTrendChart();
		initHisCharts();
		initInfoGroup();

		if (this.scrollView == null)
		{
			this.scrollView = ((YStockScrollView) findViewById(R.id.ystock_his_scrollview));
			if (this.scrollView != null)
				this.scrollView.setScrollListener(new PicHisScrollListener(this));
		}
	}

	protected synchronized void restoreInfoGroup()
	{
		// Does nothing unless moveInfoGroupToFrame has moved the view; after this runs infoParent
		// and infoView are null again, so the two calls alternate.
		if (this.infoParent != null)
		{
			ViewGroup baseView = (ViewGroup) findViewById(R.id.ystock_his_infopart);
			if ((this.infoView == null) || (baseView == null)) { return;
			}
			// moveInfoGroupToFrame inserted the view at index 0, so removing child 0 takes out
			// that same view before it is put back into its first position in the old parent.
			baseView.removeViewAt(0);

			this.infoParent.addView(this.infoView, 0);
			// The info group is told which view is its sub title bar again after the view has been
			// re-attached.
			this.infoGroup.setSubTitleBar((CSubTitleBar) this.infoView);
			this.infoParent = null;
			this.infoView = null;
			if (this.infoFrame != null)
			{
				this.infoFrame.setVisibility(View.GONE);
			}
		}
	}

	protected synchronized void moveInfoGroupToFrame()
	{
		// A non-null infoParent means the view is already in the frame, so a second call is
		// ignored.
		if (this.infoParent == null)
		{
			ViewGroup baseView = (ViewGroup) findViewById(R.id.ystock_his_infopart);
			this.infoView = this.infoGroup.getSubTitleBar();
			if ((baseView == null) || (this.infoView == null)) { return;
			}
			this.infoParent = (ViewGroup) this.infoView.getParent();
			// The old parent is pinned to its measured height before the view leaves it, so the
			// space it held does not collapse and shift the content below.
			ViewGroup.LayoutParams params = this.infoParent.getLayoutParams();
			params.height = infoParent.getMeasuredHeight();
			this.infoParent.setLayoutParams(params);
			infoParent.removeView(this.infoView);

			baseView.addView(this.infoView, 0);
			if (this.infoFrame != null)
			{
				this.infoFrame.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void initInfoGroup()
	{
		if (this.infoGroup == null)
		{
			// Created once; the listeners route info selection to auto-scroll and diagnosis clicks
			// to a scroll-to action on this page, and InitBlock runs only after both are set.
			this.infoGroup = ((CBlockInfoGroup) getViewById(R.id.ystock_his_infogroup));

			if (this.infoGroup != null)
			{
				this.infoGroup.setInfoListener(new PicHisAutoScrollTask(this));
				this.infoGroup.setDiagnoseListener(new PicHisScrollToListener(this));
				this.infoGroup.InitBlock();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	protected void initHisCharts()
	{
		if (this.min60Chart == null)
		{
			// Each K-line chart is initialised with InitBlock(false) and then attached to this
			// page with openWithBlock, in that order.
			this.min60Chart = ((CBlockHisChart) findViewById(R.id.hisChart60));
			this.min60Chart.InitBlock(false);
			this.min60Chart.openWithBlock(this);
		}

		if (this.dayChart == null)
		{
			this.dayChart = ((CBlockHisChart) findViewById(R.id.hisChartDay));
			this.dayChart.InitBlock(false);
			this.dayChart.openWithBlock(this);
		}

		if (this.weekChart == null)
		{
			this.weekChart = ((CBlockHisChart) findViewById(R.id.hisChartWeek));
			this.weekChart.InitBlock(false);
			this.weekChart.openWithBlock(this);
		}
	}

	@Override
	public boolean OnReSume(CBlock pLastBlock)
	{
		// Returning from another instance of this page keeps its chosen tab and period code
		// instead of the defaults.
		if ((pLastBlock instanceof C_YStockPicHis))
		{
			this.selectedTitle = ((C_YStockPicHis) pLastBlock).selectedTitle;
			this.chartType = ((C_YStockPicHis) pLastBlock).chartType;
		}
		return super.OnReSume(pLastBlock);
	}

	void selectTabByTitle(String title)
	{
		if ((title == null) || (this.chartFlipper == null)) { return;
		}
		// Titles are matched against sPeriodTitles even when the day/week set is showing; "日K" and
		// "周K" equal entries 2 and 3 there, so the right flipper child is still chosen, and an
		// unknown title leaves the flipper unchanged.
		for (int i = 0; i < sPeriodTitles.length; i++)
		{
			if (sPeriodTitles[i].equals(title))
			{
				this.chartFlipper.setDisplayedChild(i);
				break;
			}
		}
	}

	@Override
	public void RequestData()
	{
		int newIndex = -1;
		if (this.subTitleBar != null)
		{
			// indexOfTitle returns 0 when the title is not found, so an unmatched selection
			// highlights the first tab.
			newIndex = indexOfTitle(this.selectedTitle, this.currentTitles);
			this.subTitleBar.selectTabAt(newIndex);
		}
		int goodsID = this.m_goods.m_nGoodsID;
		if (CGoods.IsHQOrZG(goodsID))
		{
			// For HQ and ZG goods the block index is 1 when IsWH is true and 0 otherwise; with
			// auto refresh on, the chart that is not showing is also loaded so switching tabs is
			// immediate.
			if ((this.selectedTitle.equals(sDayWeekTitles[0])) && (this.dayChart != null))
			{
				this.dayChart.SetGoods(this.m_goods);
				if (CGoods.IsWH(goodsID))
				{
					this.dayChart.setBlockIndex(1);
				}
				else
				{
					this.dayChart.setBlockIndex(0);
				}
				this.dayChart.setPeriod((byte) 0);
				this.currentChart = this.dayChart;

				selectTabByTitle(this.selectedTitle);

				if (AppGlobal.isAutoRefresh)
				{
					this.weekChart.SetGoods(this.m_goods);
					if (CGoods.IsWH(goodsID))
					{
						this.weekChart.setBlockIndex(1);
					}
					else
					{
						this.weekChart.setBlockIndex(0);
					}
					this.weekChart.setPeriod((byte) 1);
				}
			}
			else if ((this.selectedTitle.equals(sDayWeekTitles[1])) && (this.weekChart != null))
			{
				this.weekChart.SetGoods(this.m_goods);
				if (CGoods.IsWH(goodsID))
				{
					this.weekChart.setBlockIndex(1);
				}
				else
				{
					this.weekChart.setBlockIndex(0);
				}
				this.weekChart.setPeriod((byte) 1);
				this.currentChart = this.weekChart;

				selectTabByTitle(this.selectedTitle);

				if (AppGlobal.isAutoRefresh)
				{
					this.dayChart.SetGoods(this.m_goods);
					if (CGoods.IsWH(goodsID))
					{
						this.dayChart.setBlockIndex(1);
					}
					else
					{
						this.dayChart.setBlockIndex(0);
					}
					this.dayChart.setPeriod((byte) 0);
				}
			}
		}
		else if (this.selectedTitle.equals(sPeriodTitles[0]))
		{
			if (this.trendChart != null)
			{
				// The trend view is not a CBlockHisChart, so currentChart is cleared while the
				// intraday tab is active.
				this.currentChart = null;
				this.trendChart.SetGoods(this.m_goods);
				this.trendChart.RequestData();
				selectTabByTitle(this.selectedTitle);

				if ((this.dayChart != null) && (AppGlobal.isAutoRefresh))
				{
					this.dayChart.SetGoods(this.m_goods);
					this.dayChart.setBlockIndex(0);
					this.dayChart.setPeriod((byte) 0);
				}
			}
		}
		else
		{
			// Each K-line tab loads its own chart and, under auto refresh, preloads one neighbour:
			// 60 minute and weekly preload daily, daily preloads 60 minute.
			if ((this.selectedTitle.equals(sPeriodTitles[1])) && (this.min60Chart != null))
			{
				this.min60Chart.SetGoods(this.m_goods);
				this.min60Chart.setBlockIndex(0);
				this.min60Chart.setPeriod((byte) 103);
				this.currentChart = this.min60Chart;

				selectTabByTitle(this.selectedTitle);

				if (AppGlobal.isAutoRefresh)
				{
					this.dayChart.SetGoods(this.m_goods);
					this.dayChart.setBlockIndex(0);
					this.dayChart.setPeriod((byte) 0);
				}
			}
			else if ((this.selectedTitle.equals(sPeriodTitles[2])) && (this.dayChart != null))
			{
				this.dayChart.SetGoods(this.m_goods);
				this.dayChart.setBlockIndex(0);
				this.dayChart.setPeriod((byte) 0);
				this.currentChart = this.dayChart;

				selectTabByTitle(this.selectedTitle);

				if (AppGlobal.isAutoRefresh)
				{
					this.min60Chart.SetGoods(this.m_goods);
					this.min60Chart.setBlockIndex(0);
					this.min60Chart.setPeriod((byte) 103);
				}
			}
			else if ((this.selectedTitle.equals(sPeriodTitles[3])) && (this.weekChart != null))
			{
				this.weekChart.SetGoods(this.m_goods);
				this.weekChart.setBlockIndex(0);
				this.weekChart.setPeriod((byte) 1);
				this.currentChart = this.weekChart;

				selectTabByTitle(this.selectedTitle);

				if (AppGlobal.isAutoRefresh)
				{
					this.dayChart.SetGoods(this.m_goods);
					this.dayChart.setBlockIndex(0);
					this.dayChart.setPeriod((byte) 0);
				}
			}
			// Under auto refresh the intraday chart keeps getting data even while a K-line tab is
			// shown.
			if ((this.trendChart != null) && (AppGlobal.isAutoRefresh))
			{
				this.trendChart.SetGoods(this.m_goods);
				this.trendChart.RequestData();
			}
		}
		if (this.infoGroup != null)
		{
			try
			{
				// The info group gets a copy of the goods; if cloning fails the trace is printed
				// and RequestData still runs with the goods it already held.
				this.infoGroup.SetGoods(this.m_goods.clone());
			}
			catch (CloneNotSupportedException e)
			{
				e.printStackTrace();
			}
			this.infoGroup.RequestData();
		}
	}

	protected void initTrendChart()
	{
		if (this.trendChart == null)
		{
			this.trendChart = ((CBlockCurChart) findViewById(R.id.trendChart));
			if (this.trendChart != null)
			{
				// Set up with no parent block and mode 0, and driven afterwards by RequestData
				// calls from this page.
				this.trendChart.initBlockState(null, false);
				this.trendChart.mode = 0;
			}
		}
	}

	@Override
	public boolean ReadData(DataInputStream inputStream, HttpResponse2 response)
	{
		// Always reports success without reading, since each child chart handles its own data.
		return true;
	}

	private int indexOfTitle(String selectedTitle, String[] currentTitles)
	{
		// Falls back to 0 when the title is absent; a null selectedTitle never matches, since
		// equals is called on the array entries.
		int index = 0;
		for (int i = 0; i < currentTitles.length; i++)
		{
			if (currentTitles[i].equals(selectedTitle))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	protected void setTitles(String[] titles)
	{
		// The sub title bar is looked up again on every call; with no bar present nothing changes,
		// not even currentTitles.
		subTitleBar = ((CSubTitleBar) getViewById(R.id.e_hisbtnsubtitle));

		if (subTitleBar == null)
		{
			return;
		}

		int newIndex = -1;

		if (this.currentTitles == null)
		{
			this.currentTitles = titles;
		}
		else
		{
			// Same array as before: only the highlighted tab is updated, and the tab views are not
			// rebuilt.
			if (this.currentTitles == titles) // 未切换股票时，不改变界面上的文字内容，只改变选择索引
			{
				newIndex = indexOfTitle(this.selectedTitle, this.currentTitles);
				this.subTitleBar.selectTabAt(newIndex);
				return;
			}

			this.currentTitles = titles;
		}

		subTitleBar.clearTabViews();
		int count = this.currentTitles.length;
		// The column count is two more than the number of tabs.
		subTitleBar.setColumnCount(count + 2);
		for (int i = 0; i < count; i++)
		{
			TextView valueText;
			// A single tab uses the plain layout; otherwise the first and last tabs use the left
			// and right layouts and the ones between use the normal one.
			if (count == 1)
			{
				valueText = (TextView) ((Activity) this.getContext()).getLayoutInflater().inflate(
						R.layout.ystock_page_subtitle_text, null);
			}
			else
			{
				if (i == 0)
				{
					valueText = (TextView) ((Activity) this.getContext()).getLayoutInflater().inflate(
							R.layout.ystock_page_subtitle_text_left, null);
				}
				else
				{
					if (i == count - 1)
					{
						valueText = (TextView) ((Activity) this.getContext()).getLayoutInflater().inflate(
								R.layout.ystock_page_subtitle_text_right, null);
					}
					else
					{
						valueText = (TextView) ((Activity) this.getContext()).getLayoutInflater().inflate(
								R.layout.ystock_page_subtitle_text_nomal, null);
					}
				}
			}

			valueText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, 1.0F));

			valueText.setText(this.currentTitles[i]);
			valueText.getPaint().setFakeBoldText(true);
			// The listener holds the tab's index into currentTitles, so rebuilding the tabs also
			// rebinds the clicks to the new array.
			valueText.setOnClickListener(new PicHisPeriodClickListener(this, i));
			subTitleBar.addTab(valueText);
		}
		subTitleBar.refresh();
		newIndex = indexOfTitle(this.selectedTitle, this.currentTitles);
		subTitleBar.selectTabAt(newIndex);
	}

	@Override
	protected void initSubTitleBar()
	{
		if (this.m_goods != null)
		{
			int goodsID = this.m_goods.m_nGoodsID;
			if (CGoods.IsHQOrZG(goodsID))
			{
				setTitles(sDayWeekTitles);
			}
			else
			{
				setTitles(sPeriodTitles);
			}
		}
		else
		{
			setTitles(sPeriodTitles);
		}

		if (this.subTitleBar != null)
		{
			// A saved preference can override the tab: when isChecked is true, type 1 to 4 selects
			// the matching entry of sPeriodTitles and its code from sChartTypeCodes, e.g. type 3
			// gives "日K" and code 0.
			SharedPreferences sharedPreferences = CStock.instance.getSharedPreferences("kxSetting", 0);
			int currentType = sharedPreferences.getInt("type", 0);
			boolean isHasClick = sharedPreferences.getBoolean("isChecked", false);
			switch (currentType)
			{
			case 1:
				// With isChecked false, cases 1 to 4 leave the selection that setTitles already
				// made.
				if (isHasClick)
				{
					this.chartType = -1;
					this.subTitleBar.selectTabAt(0);
					this.selectedTitle = sPeriodTitles[0];
				}
				break;
			case 2:
				if (isHasClick)
				{
					this.chartType = 103;
					this.subTitleBar.selectTabAt(1);
					this.selectedTitle = sPeriodTitles[1];
				}
				break;
			case 3:
				if (isHasClick)
				{
					this.chartType = 0;
					this.subTitleBar.selectTabAt(2);
					this.selectedTitle = sPeriodTitles[2];
				}
				break;
			case 4:
				if (isHasClick)
				{
					this.chartType = 1;
					this.subTitleBar.selectTabAt(3);
					this.selectedTitle = sPeriodTitles[3];
				}
				break;
			// Any other saved type keeps the current selectedTitle and only highlights it.
			default:
				this.subTitleBar.selectTabAt(indexOfTitle(this.selectedTitle, currentTitles));
			}
		}
	}

	@Override
	protected void updatePriceArea(CGoods goods)
	{
		if ((goods == null) || (this.priceArea == null)) { return;
		}
		// One QuoteCell is reused through all three updates; each step sets type and value before
		// calling getText, so no step relies on what the one before left in it.
		QuoteCell cell = new QuoteCell(this.m_paint);
		
		updateTopPriceArea(goods, cell);

		updatePriceDiffArea(goods, cell);

		fillSideInfo(goods, cell);
	}

	private void fillSideInfo(CGoods goods, QuoteCell cell) {
		// Without the lower grid there is nothing to fill, so the side info is skipped entirely.
		if (priceDiffAreaBelow == null) {
			return;
		}

		CharSequence cell2d[][] = new CharSequence[2][2];
		int color2d[][] = new int[2][2];
		if (priceDiffAreaBelow != null) {
			// If the grid has no texts or colours yet it is initialised and the default 2 x 2
			// shape is used for sizing; otherwise its current shape decides the cell count.
			if ((priceDiffAreaBelow.getCellTexts() == null)
					|| (priceDiffAreaBelow.getCellColors() == null)) {
				priceDiffAreaBelow.initCells();
			} else {
				priceDiffAreaBelow.setTypeface(Typeface.DEFAULT_BOLD);
				if ((priceDiffAreaBelow.getCellTexts().length > 0)
						&& (priceDiffAreaBelow.getCellColors().length > 0)) {
					cell2d = priceDiffAreaBelow.getCellTexts();
					color2d = priceDiffAreaBelow.getCellColors();
				}
			}
		}

		int cellCount = cell2d.length * cell2d[0].length;
		CharSequence[] cells = new CharSequence[cellCount];

		// Portrait HQ/ZG goods get a 1 x 2 grid of 52-week high and low; other portrait goods get
		// a 2 x 3 grid of six quote fields.
		if (isPortLayout) {
			if (CGoods.IsHQOrZG(goods)) {
				if (cellCount != 2) {
					priceDiffAreaBelow.setGridSize(1, 2);
					cells = new CharSequence[2];
				}

				cell.type = 3;
				cell.value = goods.m52WeeksHigh;
				cells[0] = "52周最高:" + trimDecimal(cell.getText());
				cell.type = 4;
				cell.value = goods.m52WeeksLow;
				cells[1] = "52周最低:" + trimDecimal(cell.getText());
			} else {
				if (cellCount != 6) {
					priceDiffAreaBelow.setGridSize(2, 3);
					cells = new CharSequence[6];
				}
				cell.type = 0;
				cell.value = goods.GetValue(cell.type);
				cells[0] = "昨收:" + trimDecimal(cell.getText());
				cell.type = 3;
				cell.value = goods.GetValue(cell.type);
				// When mIsTingPai is set the live fields show "--" instead of a value; the
				// previous close is still shown.
				if (goods.mIsTingPai) {
					cells[1] = "最高:--";
				} else {
					cells[1] = "最高:" + trimDecimal(cell.getText());
				}
				cell.type = 1029;
				cell.value = goods.GetValue(cell.type);
				if (goods.mIsTingPai) {
					cells[2] = "内盘:--";
				} else {
					cells[2] = "内盘:" + trimDecimal(cell.getText());
				}
				cell.type = 1;
				cell.value = goods.GetValue(cell.type);
				if (goods.mIsTingPai) {
					cells[3] = "今开:--";
				} else {
					cells[3] = "今开:" + trimDecimal(cell.getText());
				}
				cell.type = 4;
				cell.value = goods.GetValue(cell.type);
				if (goods.mIsTingPai) {
					cells[4] = "最低:--";
				} else {
					cells[4] = "最低:" + trimDecimal(cell.getText());
				}
				cell.type = -5;
				cell.value = goods.GetValue(cell.type);
				if (goods.mIsTingPai) {
					cells[5] = "外盘:--";
				} else {
					cells[5] = "外盘:" + trimDecimal(cell.getText());
				}
			}
		} else {
			// Landscape always fills four cells; the array is only replaced when its size differs
			// from 4.
			if (cells.length == 4) {
				// do nothing
			} else {
				cells = new CharSequence[4];
			}

			if (CGoods.IsHQOrZG(goods)) {
				cell.type = 0;
				cell.value = goods.GetValue(cell.type);
				cells[0] = "昨收:" + trimDecimal(cell.getText());
				cell.type = 3;
				cell.value = goods.GetValue(cell.type);
				if (goods.mIsTingPai) {
					cells[1] = "最高:--";
				} else {
					cells[1] = "最高:" + trimDecimal(cell.getText());
				}
				cell.type = 1;
				cell.value = goods.GetValue(cell.type);
				if (goods.mIsTingPai) {
					cells[2] = "今开:--";
				} else {
					cells[2] = "今开:" + trimDecimal(cell.getText());
				}
				cell.type = 4;
				cell.value = goods.GetValue(cell.type);
				if (goods.mIsTingPai) {
					cells[3] = "最低:--";
				} else {
					cells[3] = "最低:" + trimDecimal(cell.getText());
				}
			} else {
				// Goods IDs 1 and 1399001 show a different set of four fields from other goods.
				if ((goods.m_nGoodsID == 1) || (goods.m_nGoodsID == 1399001)) {
					cell.type = 6;
					cell.value = goods.GetValue(cell.type);
					cells[0] = "成交额:" + trimDecimal(cell.getText());
					cell.type = 99;
					cell.value = goods.GetValue(cell.type);
					String tmpS = trimDecimal(cell.getText());
					cell.type = 97;
					cell.value = goods.GetValue(cell.type);
					// The cell shows the type 97 value, then a slash, then the type 99 value read
					// just before.
					cells[1] = "涨/跌家数:" + trimDecimal(cell.getText()) + "/" + tmpS;
					cell.type = 1004;
					cell.value = goods.GetValue(cell.type);
					cells[2] = "市盈率:" + trimDecimal(cell.getText());
					cell.type = 20;
					cell.value = goods.GetValue(cell.type);
					cells[3] = "资金:" + trimDecimal(cell.getText());
				} else {
					cell.type = 6;
					cell.value = goods.GetValue(cell.type);
					if (goods.mIsTingPai) {
						cells[0] = "成交额:--";
					} else {
						cells[0] = "成交额:" + trimDecimal(cell.getText());
					}
					cell.type = 91;
					cell.value = goods.GetValue(cell.type);
					if (goods.mIsTingPai) {
						cells[1] = "换手率:--";
					} else {
						cells[1] = "换手率:" + trimDecimal(cell.getText());
					}

					cell.type = 1004;
					cell.value = goods.GetValue(cell.type);
					cells[2] = "市盈率:" + trimDecimal(cell.getText());
					// For HS goods the fourth cell shows type 1007 while mIsTingPai is set and
					// type 20 otherwise; non-HS goods always show type 1007.
					if (CGoods.IsHS(goods.m_nGoodsID)) {
						if (goods.mIsTingPai) {
							cell.type = 1007;
							cell.value = goods.GetValue(cell.type);
							cells[3] = "流通A股:" + trimDecimal(cell.getText());
						} else {
							cell.type = 20;
							cell.value = goods.GetValue(cell.type);
							cells[3] = "资金:" + trimDecimal(cell.getText());
						}
					} else {
						cell.type = 1007;
						cell.value = goods.GetValue(cell.type);
						cells[3] = "流通A股:" + trimDecimal(cell.getText());
					}
				}
			}
		}
		// A null colour array is passed, so this grid keeps whatever colours it already has.
		priceDiffAreaBelow.fillCells(cells, null);
	}

	protected void updateTopPriceArea(CGoods goods, QuoteCell cell) {
		cell.market = goods.m_nGoodsID;
		cell.type = 0;
		// The base is the previous close; QuoteCell uses it when producing text and colour for
		// later values.
		cell.base = goods.m_nClose;
		cell.type = 2;
		cell.value = goods.m_nPrice;
		String name = cell.getText();

		cell.type = 41;
		// The change is forced to 0 when the price or the close is 0, so a missing quote never
		// shows a swing of the full price.
		cell.value = ((goods.m_nPrice == 0) || (goods.m_nClose == 0)) ? 0
				: (goods.m_nPrice - goods.m_nClose);
		String updown = cell.getText();
		// Rises get an explicit plus sign; falls already carry a minus sign in their text.
		if (cell.value > 0)
			updown = "+" + updown;

		cell.type = 42;
		// The percent is stored scaled by 10000 and rounded half away from zero: price 1003 and
		// close 1007 give (-400000/1007 - 5)/10 = (-397 - 5)/10 = -40.
		if ((cell.base > 0) && (goods.m_nPrice != 0)) {
			if (goods.m_nPrice - cell.base > 0) {
				cell.value = (int)((goods.m_nPrice - goods.m_nClose) * 100000L
						/ goods.m_nClose + 5L) / 10;
			} else if (goods.m_nPrice - cell.base < 0) {
				cell.value = (int)((goods.m_nPrice - goods.m_nClose) * 100000L
						/ goods.m_nClose - 5L) / 10;
			} else {
				// An unchanged price gives 0 here, so no rounding step is needed.
				cell.value = (int)((goods.m_nPrice - goods.m_nClose) * 10000L / goods.m_nClose);
			}
		} else {
			cell.value = 0L;
		}

		String percent = cell.getText();
		if (this.priceArea != null) {
			// When mIsTingPai is set the area switches to mode 10 and its texts are not updated;
			// otherwise landscape uses mode 8 and portrait mode 9.
			if (goods.mIsTingPai) {
				this.priceArea.setMode(10);
			} else {
				// The texts are only pushed when the price text is non-empty; the mode and redraw
				// still happen.
				if (name.length() > 0) {
					this.priceArea.setTextColor(cell.getColor());
					this.priceArea.setTextsWithPrice(name, updown, percent, goods.m_strName);
				}

				if (!this.isPortLayout) {
					this.priceArea.setMode(8);
				} else {
					this.priceArea.setMode(9);
				}
			}
			this.priceArea.invalidate();
		}
	}

	protected void updatePriceDiffArea(CGoods goods, QuoteCell cell) {
		CharSequence cell2d[][] = new CharSequence[2][2];
		int color2d[][] = new int[2][2];
		// The grid's existing shape is reused only if it already has texts and colours; otherwise
		// a blank 2 x 2 grid of empty strings sets the size to four cells.
		if ((this.priceDiffArea != null) && (this.priceDiffArea.getCellTexts() != null)
				&& (this.priceDiffArea.getCellColors() != null)) {
			this.priceDiffArea.setTypeface(Typeface.DEFAULT_BOLD);
			if ((priceDiffArea.getCellTexts().length > 0)
					&& (priceDiffArea.getCellColors().length > 0)) {
				cell2d = priceDiffArea.getCellTexts();
				color2d = priceDiffArea.getCellColors();
			}
		} else {
			for (int i = 0; i < cell2d.length; i++) {
				for (int j = 0; j < cell2d[i].length; j++) {
					cell2d[i][j] = "";
				}
			}
		}

		int i = cell2d.length;

		int j = cell2d[0].length;
		int cellCount = i * j;
		CharSequence cells[] = new CharSequence[cellCount];
		int color[] = new int[cellCount];

		for (int k = 0; k < color.length; k++) {
			// Every cell is painted the same opaque dark grey, replacing any colour the grid held.
			color[k] = 0xFF333333;
		}

		// HQ/ZG goods show previous close, high, open and low, the same fields as the landscape
		// side grid; other goods follow the same rules as fillSideInfo's landscape branch.
		if (CGoods.IsHQOrZG(goods)) {
			cell.type = 0;
			cell.value = goods.GetValue(cell.type);
			cells[0] = "昨收:" + trimDecimal(cell.getText());
			cell.type = 3;
			cell.value = goods.GetValue(cell.type);
			if (goods.mIsTingPai) {
				cells[1] = "最高:--";
			} else {
				cells[1] = "最高:" + trimDecimal(cell.getText());
			}
			cell.type = 1;
			cell.value = goods.GetValue(cell.type);
			if (goods.mIsTingPai) {
				cells[2] = "今开:--";
			} else {
				cells[2] = "今开:" + trimDecimal(cell.getText());
			}
			cell.type = 4;
			cell.value = goods.GetValue(cell.type);
			if (goods.mIsTingPai) {
				cells[3] = "最低:--";
			} else {
				cells[3] = "最低:" + trimDecimal(cell.getText());
			}
		} else {
			if ((goods.m_nGoodsID == 1)
					|| (goods.m_nGoodsID == 1399001))
			{
				cell.type = 6;
				cell.value = goods.GetValue(cell.type);
				cells[0] = "成交额:" + trimDecimal(cell.getText());
				cell.type = 99;
				cell.value = goods.GetValue(cell.type);
				String tmpS = trimDecimal(cell.getText());
				cell.type = 97;
				cell.value = goods.GetValue(cell.type);
				cells[1] = "涨/跌家数:" + trimDecimal(cell.getText()) + "/" + tmpS;
				cell.type = 1004;
				cell.value = goods.GetValue(cell.type);
				cells[2] = "市盈率:" + trimDecimal(cell.getText());
				cell.type = 20;
				cell.value = goods.GetValue(cell.type);
				cells[3] = "资金:" + trimDecimal(cell.getText());
			} else {
				cell.type = 6;
				cell.value = goods.GetValue(cell.type);
				if (goods.mIsTingPai) {
					cells[0] = "成交额:--";
				} else {
					cells[0] = "成交额:" + trimDecimal(cell.getText());
				}
				cell.type = 91;
				cell.value = goods.GetValue(cell.type);
				if (goods.mIsTingPai) {
					cells[1] = "换手率:--";
				} else {
					cells[1] = "换手率:" + trimDecimal(cell.getText());
				}
				cell.type = 1004;
				cell.value = goods.GetValue(cell.type);
				cells[2] = "市盈率:" + trimDecimal(cell.getText());

				if (CGoods.IsHS(goods.m_nGoodsID)) {
					if (goods.mIsTingPai) {
						cell.type = 1007;
						cell.value = goods.GetValue(cell.type);
						cells[3] = "流通A股:" + trimDecimal(cell.getText());
					} else {
						cell.type = 20;
						cell.value = goods.GetValue(cell.type);
						cells[3] = "资金:" + trimDecimal(cell.getText());
					}
				} else {
					cell.type = 1007;
					cell.value = goods.GetValue(cell.type);
					cells[3] = "流通A股:" + trimDecimal(cell.getText());
				}
			}
		}

		// The grid view is looked up only when about to fill it, so a page whose layout lacks it
		// skips the fill.
		if (this.priceDiffArea == null) {
			this.priceDiffArea = ((CTrlPriceDiffArea) findViewById(R.id.goods_pricediffarea));
		}
		if (this.priceDiffArea != null) {
			this.priceDiffArea.fillCells(cells, color);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key is consumed so it does nothing on this page.
		if (keyCode == KeyEvent.KEYCODE_MENU) return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onInfoSelected(CInfo info)
	{
		// Info selections are not handled here and are left to the caller.
		return false;
	}

	@Override
	public void BeforeDelete()
	{
		// The child charts are released before the base class is, and a chart that was never found
		// is skipped.
		if (this.min60Chart != null) this.min60Chart.BeforeDelete();
		if (this.dayChart != null) this.dayChart.BeforeDelete();
		if (this.weekChart != null) this.weekChart.BeforeDelete();
		if (this.trendChart != null) this.trendChart.BeforeDelete();
		super.BeforeDelete();
	}
}
