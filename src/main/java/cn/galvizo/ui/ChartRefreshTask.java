/*
 * Runnable that puts a chart block into its no-data state and redraws it. When the block has a
 * cache, it then stores the chart's goods, minute list and period types under the chart's key.
 */
package cn.galvizo.ui;

import cn.galvizo.network.cache.AbstractCache;
import cn.galvizo.network.codec.ObjectSerializer;
import cn.galvizo.network.response.YMPicCurResponse;

class ChartRefreshTask implements Runnable {
    final CBlockCurChart chart;
    private final int refreshTime;

    ChartRefreshTask(CBlockCurChart chart, int refreshTime) {
        this.chart = chart;
        this.refreshTime = refreshTime;
    }

    @Override
    public void run() {
        if (chart.m_progress != null) {
            chart.m_progress.dismiss();
        }
        chart.ReSetTitle();
        chart.findPriceViews();
        chart.onNoData();
        chart.invalidate();
        AbstractCache cache = chart.getCache();
        if (cache != null) {
            // The response is built only after onNoData has run, so it captures the chart fields
            // as that call leaves them.
            YMPicCurResponse response = new YMPicCurResponse<>(
                    chart.m_goods, chart.minuteList, chart.periodType, chart.subPeriodType, false);
            // The refresh time given at construction is attached before the entry is stored.
            response.setRefreshTime(refreshTime);
            cache.put(chart.getKey(), response, ObjectSerializer.getInstance());
        }
    }
}
