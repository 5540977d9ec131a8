/*
 * A three-page pager for one goods item with two bars. The title bar shows a rank badge. The
 * bottom bar shows the refresh time, a market-state label and a button that adds the goods to
 * recentGoodsList or removes it. Every SetGoods call and the first bottom-bar setup update the
 * button, the state and the rank badge. updateRefreshState works out the market state from the
 * current clock and the goods type, and while the state is trading it posts refreshTask to run
 * again after 8 seconds. Both bars are shown in portrait layout and hidden otherwise.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.data.CGoods;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockPager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class C_YStockPager extends CBlockPager {

    /**
     * Formats the refresh time as month-day followed by a 24-hour time with seconds.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd, HH:mm:ss");
    private View bottomBar;
    /**
     * Created on the first check that finds the market trading; it uses the looper of the thread
     * that creates it.
     */
    private Handler refreshHandler = null;
    private Runnable refreshTask = new PagerRefreshRunnable(this);

    public C_YStockPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts();
    }

    public C_YStockPager(Context context) {
        super(context);
        initLayouts();
    }

    private void initLayouts() {
        // Three pages, all using the same layout.
        this.layoutIds = new int[]{R.layout.ystock_goods_group_pichis, R.layout.ystock_goods_group_pichis,
                R.layout.ystock_goods_group_pichis};
    }

    @Override
    public void InitBlock() {
        super.InitBlock();
        // The rank badge is bound after the parent has set up the block.
        this.bindChildBlocks();
    }

    @Override
    public void InitBlock(boolean canSocket) {
        super.InitBlock(canSocket);
        this.bindChildBlocks();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Switches back to portrait before the parent handles the back key.
            this.orientationStateResetToPort();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void InitTitleBar() {
        if (m_titBar != null) {
            m_titBar.setLayout(R.layout.ystock_title_goodspage);
        }

        if (m_titBar == null)
            return;
        TextView backBtn = (TextView) m_titBar.findViewById(R.id.btn_optional);
        if (backBtn != null)
            backBtn.setText("返回");

        if (this.isPortLayout)
            this.m_titBar.setVisibility(View.VISIBLE);
        else
            this.m_titBar.setVisibility(View.GONE);
    }

    @Override
    public boolean SetMenuBar() {
        // The first call looks up the menu bar; later calls reset its state instead.
        if (m_MenuBar == null) {
            m_MenuBar = (CMenuBar) getViewById(R.id.c_menubar);
        } else {
            resetMenuBarState();
        }
        // The bottom bar is inflated once, 40 dp high, and reused on later calls.
        if (this.bottomBar == null) {
            this.bottomBar = inflate(getContext(), R.layout.ystock_pager_bottombar, null);
            this.bottomBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppGlobal.dpToPx(this.getContext(), 40f)));
            this.bottomBar.setBackgroundResource(R.drawable.mbar);
            this.updateRefreshState();
            this.updateAddDeleteButton();
        }
        this.m_MenuBar.addView(this.bottomBar);
        if (isPortLayout)
            this.m_MenuBar.setVisibility(View.VISIBLE);
        else
            this.m_MenuBar.setVisibility(View.GONE);
        // Always returns false.
        return false;
    }

    private void updateAddDeleteButton() {
        if (this.bottomBar != null) {
            TextView btn = (TextView) this.bottomBar.findViewById(R.id.bar_btnaddordelete);
            if (btn != null) {
                // The button shows the delete label when the goods ID is in recentGoodsList (index
                // 0 or more) and the add label otherwise. This needs m_goods to be set.
                if (AppGlobal.indexOfGoodsId(AppGlobal.recentGoodsList, this.m_goods.m_nGoodsID) >= 0) {
                    btn.setText("-删除自选");
                } else {
                    btn.setText("+添加自选");
                }
                // A new listener that holds this button replaces the old one on every update.
                btn.setOnClickListener(new ZxgToggleClickListener(this, btn));
            }
        }
    }

    @Override
    public void SetGoods(final CGoods goods) {
        // A null goods is ignored, and the current goods and bars stay as they are.
        if (goods != null) {
            super.SetGoods(goods);
            this.updateAddDeleteButton();
            this.updateRefreshState();
            this.bindChildBlocks();
        }
    }

    protected void bindChildBlocks() {
        if (this.m_goods != null && this.m_titBar != null) {
            TextView rank = (TextView) this.m_titBar.findViewById(R.id.title_rank);
            if (rank != null) {
                // The badge is shown only for a non-empty rank that is not the placeholder "无";
                // otherwise it is hidden.
                if (this.m_goods.rankString != null && this.m_goods.rankString.length() != 0
                        && !this.m_goods.rankString.equals("无")) {
                    rank.setVisibility(View.VISIBLE);
                    rank.setText(this.m_goods.rankString);
                    rank.setOnClickListener(new PicHisTitleClickListener(this));
                } else {
                    rank.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void SetGoods(int goodsid) {
        super.SetGoods(goodsid);
        this.updateAddDeleteButton();
        this.updateRefreshState();
        this.bindChildBlocks();
    }

    protected void updateRefreshState() {
        if (this.bottomBar != null) {
            TextView textBar = (TextView) this.bottomBar.findViewById(R.id.bar_text);
            if (textBar != null) {
                textBar.setText("刷新时间：" + this.timeFormat.format(new Date()));
            }
            TextView stateBtn = (TextView) this.bottomBar.findViewById(R.id.btn_state);
            if (stateBtn != null) {
                // State 0 means closed, 1 means the midday break and 2 means trading.
                int state = this.getMarketState(new Date());
                if (state == 0) {
                    stateBtn.setText("已收盘");
                } else if (state == 1) {
                    stateBtn.setText("盘中休息");
                } else if (state == 2) {
                    stateBtn.setText("盘中");
                }
            }
        }
        // Any pending task is removed before a new one is posted, so at most one refresh is
        // waiting. Outside trading, nothing new is posted here.
        if (this.getMarketState(new Date()) == 2) {
            if (this.refreshHandler == null)
                this.refreshHandler = new Handler();
            this.refreshHandler.removeCallbacks(this.refreshTask);
            // while trading, refresh again after 8 seconds
            this.refreshHandler.postDelayed(this.refreshTask, 8 * 1000);
        }
    }

    private int getMarketState(Date d) {
        // This starting value is always replaced by one of the branches below.
        int State = 1;
        // With java.util.Date, getDay returns 0 for Sunday and 6 for Saturday. Weekends, and a
        // missing goods, count as closed.
        if (this.m_goods == null || d.getDay() == 6 || d.getDay() == 0) {
            State = 0;
        } else {
            // Packs the clock into an HHMMSS number, so 13:05:30 becomes 130530.
            int Time = d.getHours() * 10000 + d.getMinutes() * 100 + d.getSeconds();
            // Trading runs strictly between 09:12:00 and 15:18:00, with a break from 11:32:00 to
            // 12:58:00 inclusive. So 113159 counts as trading (2) and 113200 as the break (1).
            if (this.m_goods.IsGZQH()) {
                if (Time > 91200 && Time < 151800) {
                    if (Time >= 113200 && Time <= 125800) {
                        State = 1;
                    } else {
                        State = 2;
                    }
                } else {
                    State = 0;
                }
            } else if (this.m_goods.IsHK()) {
                // Trading runs from 09:30:00 to 16:00:00 inclusive, and the break is strictly
                // between 12:00:00 and 13:00:00, so 120000 itself still counts as trading.
                if (Time >= 93000 && Time <= 160000) {
                    if (Time > 120000 && Time < 130000) {
                        State = 1;
                    } else {
                        State = 2;
                    }
                } else {
                    State = 0;
                }
            } else {
                // For all other goods, trading runs strictly between 09:13:00 and 15:02:00, with
                // the same break as the first branch.
                if (Time > 91300 && Time < 150200) {
                    if (Time >= 113200 && Time <= 125800) {
                        State = 1;
                    } else {
                        State = 2;
                    }
                } else {
                    State = 0;
                }
            }
        }
        return State;
    }

    @Override
    public void RequestData() {
        super.RequestData();
    }

    @Override
    public void StopSocket() {
        super.StopSocket();
    }

    @Override
    public void BeforeDelete() {
        // Each page (with its charts) is cleaned up before super.
        for (View page : this.pageViews) {
            if (page instanceof CBlock) ((CBlock) page).BeforeDelete();
        }
        super.BeforeDelete();
    }

    @Override
    protected void bindTitleClick() {
        // A tap on the quote area gets the pager's refresh listener, if that view exists.
        View quotePart = this.getViewById(R.id.ystock_his_quotepart);
        if (quotePart != null) {
            quotePart.setOnClickListener(new PagerRefreshClickListener(this));
        }
    }
}
