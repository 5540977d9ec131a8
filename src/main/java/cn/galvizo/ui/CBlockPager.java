/*
 * Hosts a ring of inflated page views inside a ViewPager and keeps them, a quote block and the
 * title bar showing the same goods. InitBlock builds the pages once, binds every page to the
 * current goods and then selects the stored page. The adapter reports an endless count and maps
 * each pager position onto the pages by modulo, so moving in either direction never ends.
 * SetGoods, RequestData, StopSocket and the key and touch handlers pass work on to the page now
 * shown and to the quote block.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.data.CGoods;
import cn.galvizo.eresearch.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class CBlockPager extends CBlockGoods {
  /**
   * Layout resources inflated into pages, one page per entry and in this order; when it is left
   * empty no pages are made.
   */
  protected int [] layoutIds = new int[0];
  protected List<View> pageViews = new ArrayList<View>();
  protected ymViewPager pager;
  /**
   * Pager item to show first and the last item passed to setCurrentPage; the page it maps to is
   * this value modulo the page count.
   */
  protected int currentIndex = 502;
  private ViewPagerAdapter pagerAdapter;
  protected CBlockQuote quoteBlock;
  private FrameLayout frameLayout;
  private View lastPageView;
  
  public CBlockPager(Context context) {
    super(context);
    
  }

  public CBlockPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  int currentPageIndex() {
    // Turns the pager's endless item number into a page index, for example item 7 with 3 pages
    // gives page 1; returns -1 before initPages has created the pager.
    return pager == null ? -1 : pager.getCurrentItem() % pageViews.size();
  }
  
  public View getCurrentView() {
    return pageViews.get(currentPageIndex());
  }

  /**
   * Looks for the direct child that is the parent of the given view, so only a view nested one
   * level below a child is found; any other view or null gives -1.
   */
  public int findChildIndex(View view)
  {
    if (view != null)
    {
      ViewParent parent = view.getParent();
      int count = getChildCount();
      for(int i=0; i<count; i++)
      {
        if (parent == getChildAt(i)) return i;
      }
    }
    return -1;
  }

  private LayoutInflater inflater;
  /**
   * Runs its body only while pageViews is empty, so calling it again keeps the existing pages and
   * pager; the context must be an Activity for the inflater cast.
   */
  protected void initPages() {
    if (pageViews == null || pageViews.size() <= 0) {
      inflater = ((Activity)getContext()).getLayoutInflater();
      for (int i = 0; i < layoutIds.length; i++) {
        pageViews.add(inflater.inflate(layoutIds[i], null));
      }
      pagerAdapter = new ViewPagerAdapter();
      pager = (ymViewPager)getViewById(R.id.pager);
      // The pages must already be inflated here because the adapter reads pageViews when the pager
      // asks it for items.
      pager.setInterceptChecker(new PagerHasDataChecker(this));
      pager.setAdapter(pagerAdapter);
      pager.setCurrentItem(currentIndex);
      pager.setOnPageChangeListener(new PagerPageChangeListener(this));
      initSubBlocks();
    }
  }

  /**
   * The ring has moved one page on: the page now shown gets the next goods (or the previous one).
   */
  public void moveToNextPage() {
    switchToNextGoods();
  }

  public void moveToPrevPage() {
    switchToPrevGoods();
  }

  /**
   * Passes the shown page's title width and bar height to the pager, but only when that page is a
   * goods block.
   */
  public void refreshCurrentGoods()
  {
    if (pager instanceof ymViewPager) {
      View view = getCurrentView();
      CBlockGoods gb = null;
      if (view instanceof CBlockGoods)
        gb = (CBlockGoods)view;
      if (gb != null)
      {
        pager.setRange(gb.getTitleWidth(), gb.getBarHeight());
      }
    }
  }
  protected void bindTitleClick() {
    ViewGroup vg = (ViewGroup)getViewById(R.id.title_textcontent);
    if (vg != null)
      vg.setOnClickListener(new PagerClickListener(this));
  }
  public void refreshCurrentView() {
    View curView = getCurrentView();
    if (curView instanceof CBlockGoods) {
      ((CBlockGoods)curView).onDataReady();
    }
  }

  /**
   * Restores state only from another pager block whose base resume succeeded: the same page index
   * is selected, then the new current page resumes from the old block's current page.
   */
  @Override
  public boolean OnReSume(CBlock pLastBlock)
  {
    boolean b=false;
    if(pLastBlock!=null && pLastBlock instanceof CBlockPager )
    {
      CBlockPager pa = (CBlockPager)pLastBlock;
      b=super.OnReSume(pLastBlock);
      if( b )
      {
        int i = pa.currentPageIndex();
        selectPage(i);

        View cv = pa.getCurrentView();
        if( cv instanceof CBlock)
        {
          CBlock cb = (CBlock)getCurrentView();
          CBlock lastcb = (CBlock)pa.getCurrentView();
          cb.OnReSume(lastcb);
        }
      }
    }
    return b;
  }
  @Override
  public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent)
  {
    ViewGroup vg = (ViewGroup)getCurrentView();
    if (vg instanceof CBlockInfoGroup && vg.onKeyDown(pKeyCode, pKeyEvent))
    {
      return true;
    }
    else if (vg instanceof CBlockPic && vg.onKeyDown(pKeyCode, pKeyEvent))
    {
      return true;
    }
    return super.onKeyDown(pKeyCode, pKeyEvent);
  }
  
  /**
   * Claims only move events, and only while the shown page is a history picture block whose ready
   * flag is set; any other event returns null.
   */
  private CBlock findTouchBlock(MotionEvent ev)
  {
    CBlock ret = null;
    if (ev.getAction() == MotionEvent.ACTION_MOVE)
    {
      if (this.getCurrentView() instanceof CBlockPicHis && ((CBlockPicHis)this.getCurrentView()).ready)
      {
        ret = (CBlock)this.getCurrentView();
      }
    }
    return ret;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    CBlock cb = findTouchBlock(event);
    boolean ret = false;
    if (cb != null)
    {
      cb.onTouchEvent(event);
      ret = true;
    }
    else ret = super.onTouchEvent(event);
    return ret;
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    CBlock cb = findTouchBlock(ev);
    boolean ret = false;
    if (cb != null)
    {
      ret = true;
    }
    else ret = super.onInterceptTouchEvent(ev);
    return ret;
  }
  
  @Override
  public void InitBlock()
  {
    // Logo text view is added after base init, so the title container already has its children.
    boolean initdata = true; 
    InitBlock(initdata);
    TextView tvlogo = new TextView(this.getContext());
    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    llp.rightMargin = 2;
    tvlogo.setBackgroundResource(R.drawable.logo);
    tvlogo.setVisibility(INVISIBLE);
    tvlogo.setLayoutParams(llp);
    ViewGroup vg = (ViewGroup)getViewById(R.id.cstock_title_content);
    // The check for exactly four children means the logo is inserted once; after that the count is
    // five and later calls add nothing.
    if (vg != null && vg.getChildCount() == 4)
    {
      vg.addView(tvlogo, 1);
    }
  }

  @Override
  public void InitBlock(boolean bInitData)
  {
    // Order matters: pages must exist before bindChildBlocks hands them the goods, and
    // setCurrentPage needs the pager made by initPages.
    if(bInitData)super.InitBlock();
    initPages();
    bindChildBlocks();
   
    if(currentIndex!=0)
    {
      setCurrentPage(currentIndex, false);

      View pCurBlock = getCurrentView();
      if (pCurBlock != null && lastPageView != null && pCurBlock instanceof CBlockEFlipper && lastPageView instanceof CBlockEFlipper)
      {
        ((CBlockEFlipper)pCurBlock).currentIndex = ((CBlockEFlipper)lastPageView).currentIndex;
      }
    }
    ReSetTitle();

    if (m_MenuBar != null)
      m_MenuBar.selectIndex(currentPageIndex() + 1);

    bindTitleClick();
  }
  /**
   * Gives every page that is a block the goods and initializes it without base data init, so all
   * pages show the same goods before any is selected.
   */
  private void bindChildBlocks() {
    int count = pageViews.size();
    for (int i=0; i<count; i++) {
      View v = pageViews.get(i);
      if (v instanceof CBlock) {
        CBlock cb = (CBlock) v;
        cb.SetGoods(m_goods);
        cb.InitBlock(false);
      }
    }
  }

  class ViewPagerAdapter extends PagerAdapter {

    /**
     * An endless count, paired with the modulo in instantiateItem, lets the pager scroll forever
     * over the few inflated views.
     */
    @Override
    public int getCount() {
      return Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
      // A view already attached makes addView throw; the exception is ignored and the same page
      // view is still returned for that position.
      try {
        ((ViewPager)container).addView(pageViews.get(position % pageViews.size()), 0);
      }
      catch (Exception e) {
      }
      return pageViews.get(position % pageViews.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
      return null;
    }
  }
  
  /**
   * Creates the quote block and sets up the info group and history picture blocks found by id;
   * each is skipped when absent from the layout.
   */
  public void initSubBlocks() {
    quoteBlock = new CBlockQuote(this.getContext());
    quoteBlock.setCallback(new PagerGoodsCallback(this));
    CBlockInfoGroup inblock = (CBlockInfoGroup)getViewById(R.id.c_blockinfogroup);
    if (inblock != null)
    {
      inblock.m_blockBack = this;
      inblock.initBlockViews();
    }
    CBlockPicHis picblock = (CBlockPicHis)getViewById(R.id.c_blockpichis);
    if(picblock!=null)
    {
      picblock.showCrosshair=false;
      // Alternate launch mode uses selectedIndex3 0; otherwise 1.
      if (AppGlobal.hasFlagA())
      {
        picblock.enterBlock(this, AppGlobal.launchModeAlt);
        picblock.selectedIndex3 = 0;
      }
      else {
        picblock.enterBlock(this, AppGlobal.launchMode);
        picblock.selectedIndex3 = 1;
      }
      picblock.initSubTitleBar();
    }
  }

  @Override
  public void ResetFrame()
  {
    super.ResetFrame();
  }
  @Override
  public void ReSetData()
  {
    super.ReSetData();
    // After the base reset the picture indicator is cleared and SetGoods runs again, so every
    // child and page is bound anew to the current goods.
    CBlockPicHis cbp = (CBlockPicHis)getViewById(R.id.c_blockpichis);
    if(cbp!=null)
    {
      cbp.resetIndicator();
    }
    SetGoods(m_goods);
    
  }
  
  @Override
  public void resetSocket() {
    View pCurBlock = getCurrentView();
    if (pCurBlock instanceof CBlock) {
      ((CBlock)pCurBlock).resetSocket();
    }
    if (quoteBlock != null) {
      quoteBlock.resetSocket();
    }
  }
  
  /**
   * Lets the pager be swiped only when the block can move to a neighbour in at least one
   * direction.
   */
  public void updateScrollEnabled()
  {
    if (pager == null) return;
    if (canMoveRight() || canMoveLeft()) {
      pager.setScrollEnabled(true);
    }
    else pager.setScrollEnabled(false);
  }

  public void setBlockBack(CBlock m_blockBack)
  {
    this.m_blockBack = m_blockBack;
    updateScrollEnabled();
  }
  
  @Override
  public void setTitleEnabled(boolean flag)
  {
    super.setTitleEnabled(flag);
    updateScrollEnabled();
  }

  /**
   * Looks for the picture block by id first and, failing that, takes the first page of that type;
   * then sets the indicator mode, reloads its data and clears its socketed flag.
   */
  protected void setPicHisMode(int mode)
  {
    CBlockPicHis picblock = (CBlockPicHis)getViewById(R.id.c_blockpichis);
    if (picblock == null)
    {
      for (View v: pageViews)
      {
        if (v instanceof CBlockPicHis)
        {
          picblock = (CBlockPicHis)v;
          break;
        }
      }
    }
    if (picblock != null)
    {
      picblock.setIndicatorType((byte)mode);
      picblock.InitData();
      picblock.m_bSocketed = false;
    }
  }

  @Override
  public void SetContentView()
  {
    // Orientation values other than 2 build the full base layout; for 2 only the title views are
    // set up and refreshed.
    if (getActivity().getScreenOrientation() != 2)
    {
      super.SetContentView();
    }
    else {
      initTitleViews();
      ReSetTitle();
    }
  }
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Only a real size change with a positive height resends the title range to the pager.
    if (changed && getHeight() > 0) {
      refreshCurrentGoods();
    }
  }
  
  public void selectPage(int page) {
    setCurrentPage(page, false);
  }

  /**
   * Stops the socket of the block at the old index, clears the picture block's ready flag so it
   * stops claiming moves, then animates the pager to the new item and stores it.
   */
  public void setCurrentPage(int page, boolean refresh ) {
    View pOldBlock = null;
    if(currentIndex>=0 && pageViews.size()>currentIndex)pOldBlock=pageViews.get(currentIndex);
    if (pOldBlock instanceof CBlock)
    {
      ((CBlock)pOldBlock).StopSocket();
    }
    CBlockPicHis picblock = (CBlockPicHis)getViewById(R.id.c_blockpichis);
    if(picblock!=null)picblock.ready=false;

    ReSetTitle();
    pager.setCurrentItem(page, true);

    if (refresh)
      RequestData();

    currentIndex = page;
    if (m_MenuBar != null)
      m_MenuBar.selectIndex(page + 1);
    
    // Page 0 shows the price area from the quote block's goods.
    if(page==0){
      updatePriceArea(quoteBlock.m_goods);
    }

  }

  @Override
  public void SetGoods(int nGoodsID)
  {
    super.SetGoods(nGoodsID);
    
    // Items are cleared before the children get the new goods ID.
    clearItems(0);
    

    setBlockBack(m_blockBack);
    int count = getChildCount();
    for(int i=0; i<count; i++)
    {
      View v = getChildAt(i);
      if (v instanceof CBlock)
      {
        CBlock cb = (CBlock)v;
        cb.m_bSocketed = false;
        cb.SetGoods(nGoodsID);
      }
      if (v instanceof ViewPager)
      {
        int vcount = pageViews.size();
        for (int j=0; j<vcount; j++)
        {
          // Every page is cast to a block here, so each layout in layoutIds must inflate to a
          // block.
          CBlock cb = (CBlock)pageViews.get(j);
          cb.SetGoods(nGoodsID);
        }
      }
      
      if (v instanceof CBlockGoods) {
        copyGroupTo((CBlockGoods)v);
      }
    }
    if (quoteBlock != null) {
      // The quote block is moved only when it already holds goods with a different ID; with no
      // goods yet it is left alone.
      if (quoteBlock.m_goods != null && quoteBlock.m_goods.m_nGoodsID != nGoodsID) {
        quoteBlock.SetGoods(nGoodsID);
      }
    }
    ReSetTitle();
    
  }

  @Override
  public void SetGoods(CGoods pGoods)
  {
    // Unlike the ID overload, only the shown page gets a goods copy that keeps rankString; other
    // child blocks get a copy with just ID and name.
    super.SetGoods(pGoods);
    
    setBlockBack(m_blockBack);
    int count = getChildCount();
    for(int i=0; i<count; i++)
    {
      View v = getChildAt(i);
      if (v instanceof CBlock)
      {
        CBlock cb = (CBlock)v;
        cb.m_bSocketed = false;
        cb.SetGoods(new CGoods(pGoods.m_nGoodsID, pGoods.m_strName));
      }
      if (v instanceof ViewPager)
      {
        int index = currentPageIndex();
        if (index != -1) {
          CBlock cb = (CBlock)pageViews.get(index);
          cb.SetGoods(new CGoods(pGoods.m_nGoodsID, pGoods.m_strName, pGoods.rankString));
        }
      }
      
      if (v instanceof CBlockGoods) {
        copyGroupTo((CBlockGoods)v);
      }
    }
    if (quoteBlock != null) {
      if (quoteBlock.m_goods != null && quoteBlock.m_goods.m_nGoodsID != pGoods.m_nGoodsID) {
        quoteBlock.m_bSocketed = false;
        // Copies the new goods from m_goods, which the base SetGoods call above has just set, and
        // restarts the quote socket.
        quoteBlock.SetGoods(new CGoods(m_goods.m_nGoodsID, m_goods.m_strName));
        quoteBlock.StartSocket();
      }
    }
    ReSetTitle();
  }
  
  @Override
  public void updatePriceArea(CGoods goods) {
    View view = pageViews.get(currentPageIndex());
    if (view instanceof CBlockGoods) {
      ((CBlockGoods)view).updatePriceArea(goods);
    }
  }

  @Override
  public void RequestData()
  {
    super.RequestData();
    
    View curBlock = pageViews.get(currentPageIndex());
    if(curBlock instanceof CBlock)
    {
      ((CBlock)curBlock).RequestData();
    }
    
  
    
    if (quoteBlock != null) {
      // Reconnects the quote block when it has no goods, holds other goods, or its m_bNetDestroy
      // flag is set; otherwise its running socket is kept.
      if (quoteBlock.m_goods == null || m_goods.m_nGoodsID != quoteBlock.m_goods.m_nGoodsID || quoteBlock.m_bNetDestroy) {
        quoteBlock.m_bSocketed = false;
        quoteBlock.SetGoods(new CGoods(m_goods.m_nGoodsID, m_goods.m_strName));
        quoteBlock.StartSocket();
      }
    }
  }
  
  @Override
  public void StopSocket()
  {
    super.StopSocket();
    
    View pOldBlock = null;
    // Stops the page the pager is showing now.
    int idx = pageViews.isEmpty() ? -1 : currentPageIndex();
    if(idx>=0)pOldBlock=pageViews.get(idx);
    if (pOldBlock instanceof CBlock)
    {
      ((CBlock)pOldBlock).StopSocket();
    }
    
    if (quoteBlock != null) {
      quoteBlock.StopSocket();
    }
  }

  /**
   * Returns true without calling the base method.
   */
  @Override
  public boolean SetMenuBar() {
    // 重载基类方法
    return true;
  }
  
  public void syncQuoteGoods() {
    if (quoteBlock != null) {
      updatePriceArea(quoteBlock.m_goods);
    }
    
  }

  @Override
  protected void openGoods(CGoods goods)
  {
    super.openGoods(goods);
    // Price area follows the quote block only when goods were actually opened.
    if(goods!=null)syncQuoteGoods();
  }

  protected void updateGroupInfo()
  {
    // For goods that report IsBK, the group is stored negated, so group 12 becomes -12.
    if(m_goods.IsBK())
    {
      goodsGroup=(short) -m_goods.getGroup();

      groupName=m_goods.m_strName;
      // An empty or null name falls back to the entry with the same goods ID in the recent list;
      // if there is none the name stays empty.
      if(groupName==null || groupName.equals(""))
      {
        int idx = AppGlobal.indexOfGoodsId(AppGlobal.recentZjGoodsList, m_goods.m_nGoodsID);
        if( idx>=0)
        {
          groupName=AppGlobal.recentZjGoodsList.elementAt(idx).m_strName;
        }
      }
    }
  }

}
