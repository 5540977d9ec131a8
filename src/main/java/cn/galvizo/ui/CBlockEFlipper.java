/*
 * Shows several pages in a ViewFlipper, keeps a sub-title tab bar in step with the shown page, and
 * passes block operations down to the CBlock views nested in the pages. initBlockViews runs the
 * subclass hooks loadSettings and setupViews before initFlipper, so subclasses can set
 * currentIndex or the tab bar there. Most walks go depth-first through a page's view tree and stop
 * at the first CBlock on each branch, calling that block's method; the destroy walks also descend
 * into CBlocks. Page switches stop the old page's sockets, show the new child, record currentView
 * and may request data.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.CGoods;
import cn.galvizo.eresearch.app.android.R;

/**
 * CBlockEFlipper: 用ViewFlipper配合CSubTitleBar来展示多个页面。
 */
public abstract class CBlockEFlipper extends CBlockGoods{
	/**
	 * Tab index matches the flipper child index; while null, tab selection is skipped.
	 */
	protected CSubTitleBar subTitleBar = null;
	/**
	 * RequestData, StartSocket and key handling act on this page only.
	 */
	protected ViewGroup currentView = null;
	protected ViewFlipper flipper;
	/**
	 * Page to show on first setup; switchToPage, switchPage and OnReSume update it, showPage does
	 * not.
	 */
	public int currentIndex = 0;
	public CBlockEFlipper(Context context)
	{
		super(context);
	}

	public CBlockEFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public void setSubTitleBar(CSubTitleBar subTitleBar){
		this.subTitleBar = subTitleBar;
	}
	public CSubTitleBar getSubTitleBar(){
		return this.subTitleBar;
	}
	@Override
	public void InitBlock()
	{
		super.InitBlock();
		initBlockViews();
	}
	/**
	 * With false, the base InitBlock is skipped; the views are set up and a layout pass is
	 * requested.
	 */
	public void InitBlock(boolean bSetTitle)
	{
		if(bSetTitle)
			InitBlock();
		else
		{
			initBlockViews();
			requestLayout();
		}
	}
	/**
	 * 初始化View之前，可以进行一些参数的设置
	 */
	protected void initBlockViews()
	{
		loadSettings();
		setupViews();
		initFlipper();
	}
	
	/* 
	 * 初始化Flipper
	 */
	protected void initFlipper()
	{ 
		if(flipper == null)
			flipper = (ViewFlipper) getViewById(R.id.e_flipper);
		if(flipper != null)
		{
			// At index 0 the flipper's current child is initialised and its tab selected with no
			// data request; any other index goes through switchPage without a request, which does
			// not call initChildren.
			if(currentIndex==0)
			{
				currentView = (ViewGroup) flipper.getCurrentView();
				initChildren(currentView);
				int index = flipper.indexOfChild(currentView);
				selectSubTitle(index);
			}
			else
			{
				switchPage(currentIndex, false);
			}
		}
	}
	
	/**
	 * 初始化视图指向
	 * @param parent - 待初始化的父视图
	 * 
	 */
	protected void initChildren(ViewGroup parent)
	{
		// Calls InitBlock(false) on each topmost CBlock under parent; CBlocks nested inside one
		// are left to it.
		if(parent != null)
		{
			if(parent instanceof CBlock)
			{
				((CBlock)parent).InitBlock(false);
			}
			else
			{
				int size = parent.getChildCount();
				for(int i=0; i<size; i++)
				{
					View child = parent.getChildAt(i);
					if(child instanceof ViewGroup)
						initChildren((ViewGroup)child);
				}
			}
		}
	}
	
	protected void selectSubTitle(int index)
	{
		if(subTitleBar != null && index < subTitleBar.getChildCount())
		{
			subTitleBar.selectTabAt(index);
		}
	}
	
	
	/**
	 * 切换当前视图
	 * @param page - 待切换到的视图
	 */
	public void showPage(ViewGroup page)
	{
		// Stops sockets on both the old and the new page, gives the new page the current goods ID,
		// shows it, requests its data and selects its tab. m_goods must be non-null here.
		if(page != null)
		{
			stopChildSockets(currentView);
			stopChildSockets(page);
			
			// 更改子控件的goods
			setChildGoods(page, m_goods.m_nGoodsID);
			if(flipper!=null)
			{
				int index = flipper.indexOfChild(page);
				flipper.setDisplayedChild(index);
				
				requestChildren(page);
				currentView = (ViewGroup) flipper.getCurrentView();
				
				selectSubTitle(index);
			}
		}
	}
	
	/**
	 * 请求子控件的数据
	 * @param page - 待请求的视图
	 */
	protected void requestChildren(ViewGroup page)
	{
		// Calls RequestData on each topmost CBlock under page.
		if(page != null)
		{
			if(page instanceof CBlock)
			{
				if(page != null)
				{
					((CBlock)page).RequestData();
				}
			}
			else
			{
				int size = page.getChildCount();
				for(int i=0; i<size; i++)
				{
					View child = page.getChildAt(i);
					if(child instanceof ViewGroup)
						requestChildren((ViewGroup)child);
				}
			}
		}
	}
	
	
	private void startChildSockets(ViewGroup page)
	{
		if(page != null)
		{
			if(page instanceof CBlock)
			{
				((CBlock)page).StartSocket();
			}
			else
			{
				int size = page.getChildCount();
				for(int i=0; i<size; i++)
				{
					View child = page.getChildAt(i);
					if(child instanceof ViewGroup)
						startChildSockets((ViewGroup)child);
				}
			}
		}
	}
	
	private void setChildGoods(ViewGroup page, int goodsID)
	{
		if(page != null)
		{
			if(page instanceof CBlock)
			{
				// A block with no goods or a different ID is marked not socketed before SetGoods;
				// a block already on this ID keeps its flag.
				if(((CBlock)page).m_goods == null || ((CBlock)page).m_goods.m_nGoodsID != goodsID)
				{
					((CBlock)page).m_bSocketed = false;
				}
				
				((CBlock)page).SetGoods(goodsID);
			}
			else
			{
				int size = page.getChildCount();
				for(int i=0; i<size; i++)
				{
					View child = page.getChildAt(i);
					if(child instanceof ViewGroup)
						setChildGoods((ViewGroup)child, goodsID);
				}
			}
		}
	}
	
	private void setChildGoods(ViewGroup page, CGoods goods)
	{
		// Same walk as the ID version; goods must be non-null.
		if(page != null)
		{
			if(page instanceof CBlock)
			{
				if(((CBlock)page).m_goods == null || ((CBlock)page).m_goods.m_nGoodsID != goods.m_nGoodsID)
				{
					((CBlock)page).m_bSocketed = false;
				}
				
				((CBlock)page).SetGoods(goods);
			}
			else
			{
				int size = page.getChildCount();
				for(int i=0; i<size; i++)
				{
					View child = page.getChildAt(i);
					if(child instanceof ViewGroup)
						setChildGoods((ViewGroup)child, goods);
				}
			}
		}
	}
	
	
	/**
	 * 停止子控件的行情请求
	 * @param page - 待停止的视图
	 */
	protected void stopChildSockets(ViewGroup page)
	{
		if(page != null)
		{
			if(page instanceof CBlock)
			{
				((CBlock)page).StopSocket();
			}
			else
			{
				int size = page.getChildCount();
				for(int i=0; i<size; i++)
				{
					View child = page.getChildAt(i);
					if(child instanceof ViewGroup)
						stopChildSockets((ViewGroup)child);
				}
			}
		}
	}
	
	/**
	 * 切换当前视图至指定索引的页面
	 * @param index - 页面索引值
	 */
	public void switchToPage(int index)
	{
		// With a flipper, index must be a child index, e.g. with 3 pages only 0 to 2 act; with no
		// flipper, sockets are stopped and only currentIndex is stored.
		if(flipper==null || (index >= 0 && index < flipper.getChildCount()))
		{
			stopChildSockets(currentView);
			currentIndex = index;
			if(flipper != null)
			{
				flipper.setDisplayedChild(index);
				currentView = (ViewGroup) flipper.getCurrentView();
				requestChildren(currentView);
				
				selectSubTitle(index);
			}
		}
	}
	
	public void switchPage(int index, boolean bReq)
	{
		// Same as switchToPage, except data is requested only when bReq is true.
		if(flipper==null || (index >= 0 && index < flipper.getChildCount()))
		{
			stopChildSockets(currentView);
			currentIndex = index;
			if(flipper != null)
			{
				flipper.setDisplayedChild(index);
				currentView = (ViewGroup) flipper.getCurrentView();
				
				if(bReq)
				{
					requestChildren(currentView);
				}
				
				selectSubTitle(index);
			}
		}
	}
	
	@Override
	public boolean OnReSume(CBlock tempBlock)
	{	
		// Only from another CBlockEFlipper accepted by the base class: takes its page index
		// without a request and its goods ID, then forwards OnReSume to the shown page when both
		// shown pages are CBlocks. Any other block returns false without calling the base class;
		// tempBlock's m_goods must be non-null.
		if(tempBlock instanceof CBlockEFlipper)
		{
			if(super.OnReSume(tempBlock))
			{
				switchPage(((CBlockEFlipper)tempBlock).currentIndex, false);
				SetGoods(((CBlockEFlipper)tempBlock).m_goods.m_nGoodsID); // 重设为前一页面的goods
				
				if(flipper != null)
				{
					if(flipper.getCurrentView() instanceof CBlock && ((CBlockEFlipper)tempBlock).flipper.getCurrentView() instanceof CBlock)
						((CBlock)flipper.getCurrentView()).OnReSume((CBlock) (((CBlockEFlipper)tempBlock).flipper.getCurrentView()));
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public void RequestData()
	{
		// 执行请求
		requestChildren(currentView);
	}

	@Override
	public void StartSocket()
	{
		startChildSockets(currentView);
	}

	@Override
	public void StopSocket()
	{
		// Stops the sockets of every page, not only the shown one.
		super.StopSocket();
		if(flipper != null)
		{
			int size = flipper.getChildCount();
			for(int i=0; i<size; i++)
			{
				View child = flipper.getChildAt(i);
				if(child instanceof ViewGroup)
					stopChildSockets((ViewGroup)child);
			}
		}
	}
	
	@Override
	public void SetGoods(int nGoods)
	{
		super.SetGoods(nGoods);
		// SetGoods may run before initFlipper, so the flipper is looked up here too.
		if(flipper == null)
			flipper = (ViewFlipper) getViewById(R.id.e_flipper);
		if(flipper != null)
		{
			for(int i=0; i<flipper.getChildCount(); i++)
			{
				View child = flipper.getChildAt(i);
				if(child instanceof ViewGroup)
					setChildGoods((ViewGroup)child, nGoods);
			}
		}
	}
	
	@Override
	public void SetGoods(CGoods goods)
	{
		// A null goods is ignored entirely, including by the base class.
		if(goods!=null)
		{
			super.SetGoods(goods);
			if(flipper == null)
				flipper = (ViewFlipper) getViewById(R.id.e_flipper);
			if(flipper != null)
			{
				for(int i=0; i<flipper.getChildCount(); i++)
				{
					View child = flipper.getChildAt(i);
					if(child instanceof ViewGroup)
						setChildGoods((ViewGroup)child, new CGoods(goods.m_nGoodsID, goods.m_strName));
				}
			}
		}
	}

	protected void refreshCurrentPage()
	{
		if(flipper != null)
		{
			// Reapplies the current goods ID to the shown page, requests its data and reselects
			// its tab.
			int child = flipper.indexOfChild(currentView);
			setChildGoods(currentView, m_goods.m_nGoodsID);
			requestChildren(currentView);
			selectSubTitle(child);
		}
	}
	
	@Override
	public void Destroy()
	{
		super.Destroy();
		if (flipper != null)
		{
			int size = flipper.getChildCount();
			for (int i = 0; i < size; i++)
			{
				View page = flipper.getChildAt(i);
				if (page instanceof ViewGroup)
					destroyChildren((ViewGroup) page);
			}
		}
	}

	private void destroyChildren(ViewGroup page)
	{
		// Unlike the other walks, this one keeps going into a CBlock's children after destroying
		// it, so nested CBlocks are destroyed too.
		if (page != null)
		{
			if (page instanceof CBlock)
			{
				((CBlock) page).Destroy();
			}
			int size = page.getChildCount();
			for (int i = 0; i < size; i++)
			{
				View child = page.getChildAt(i);
				if (child instanceof ViewGroup)
					destroyChildren((ViewGroup) child);
			}
		}
	}
	
	/**
	 * 加载设置值
	 */
	protected abstract void loadSettings();
	/**
	 * 设置视图
	 */
	protected abstract void setupViews();
	
	@Override
	public void OnDestroy()
	{
		super.OnDestroy();
		if(flipper != null)
		{
			int size = flipper.getChildCount();
			for(int i=0; i<size; i++)
			{
				View page = flipper.getChildAt(i);
				if(page instanceof ViewGroup)
					onDestroyChildren((ViewGroup)page);
			}
		}
	}

	private void onDestroyChildren(ViewGroup page)
	{
		// Same full descent as destroyChildren, calling OnDestroy at every CBlock level.
		if(page != null)
		{
			if(page instanceof CBlock)
			{
				((CBlock)page).OnDestroy();
			}
			int size = page.getChildCount();
			for(int i=0; i<size; i++)
			{
				View child = page.getChildAt(i);
				if(child instanceof ViewGroup)
					onDestroyChildren((ViewGroup)child);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// When the shown page is a CBlockGoods, its result is returned in place of this block's
		// base handling.
		if (currentView != null && currentView instanceof CBlockGoods)
			return currentView.onKeyDown(keyCode, event);
		else
			return super.onKeyDown(keyCode, event);
	}
	
	public ViewGroup getCurrentView()
	{
		return currentView;
	}
}
