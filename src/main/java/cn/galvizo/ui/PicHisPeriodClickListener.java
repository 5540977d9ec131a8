/*
 * Changes the chart period when a period tab is tapped. The stored index picks the chart type and
 * title from the day/week tables or from the general period tables, depending on which titles the
 * page shows now. The page and the tab bar are then updated. The chart now showing in the flipper
 * gets the page's goods and reloads its data.
 */
package cn.galvizo.ui;

import android.view.View;

class PicHisPeriodClickListener implements View.OnClickListener {
    private final int periodIndex;
    final C_YStockPicHis pic;

    PicHisPeriodClickListener(C_YStockPicHis picHis, int index) {
        this.pic = picHis;
        this.periodIndex = index;
    }

    @Override
    public void onClick(View view) {
        // This is a reference comparison, so the day/week branch runs only when currentTitles is
        // that same array object.
        if (pic.currentTitles == C_YStockPicHis.sDayWeekTitles) {
            pic.chartType = C_YStockPicHis.sWeekTypeCodes[periodIndex];
            pic.selectedTitle = C_YStockPicHis.sDayWeekTitles[periodIndex];
        } else {
            pic.chartType = C_YStockPicHis.sChartTypeCodes[periodIndex];
            pic.selectedTitle = C_YStockPicHis.sPeriodTitles[periodIndex];
        }
        pic.selectTabByTitle(pic.selectedTitle);
        pic.postInvalidate();
        pic.subTitleBar.selectTab(view);

        View currentView = pic.chartFlipper.getCurrentView();
        if (currentView instanceof CBlockCurChart) {
            CBlockCurChart curChart = (CBlockCurChart) currentView;
            curChart.SetGoods(pic.m_goods);
            curChart.RequestData();
            pic.currentChart = null;
        } else if (currentView instanceof CBlockHisChart) {
            CBlockHisChart hisChart = (CBlockHisChart) currentView;
            hisChart.SetGoods(pic.m_goods);
            hisChart.RequestData();
            // The history chart's period is set after RequestData is called.
            hisChart.setPeriod(pic.chartType);
            // currentChart names the history chart shown, and is null while the minute chart is.
            pic.currentChart = hisChart;
        }
    }
}
