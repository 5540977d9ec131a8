/*
 * Runnable run after a history chart load. It dismisses the progress dialog, redraws the title and
 * chart, and then, when the chart has a cache, saves its state there. The saved YMPicHisResponse
 * bundles the goods, day list, selection, chart types, cutoff time, indicator, MA and volume start
 * indexes, date range, period types and the refresh time given to the constructor. It is written
 * under the chart's key with ObjectSerializer. With no cache, nothing is stored.
 */
package cn.galvizo.ui;

import cn.galvizo.network.cache.AbstractCache;
import cn.galvizo.network.codec.ObjectSerializer;
import cn.galvizo.network.response.YMPicHisResponse;

class HisChartCacheRunnable implements Runnable {
    final CBlockHisChart owner;
    private final int refreshTime;

    HisChartCacheRunnable(CBlockHisChart owner, int refreshTime) {
        this.owner = owner;
        this.refreshTime = refreshTime;
    }

    @Override
    public void run() {
        if (owner.m_progress != null) {
            owner.m_progress.dismiss();
        }
        owner.ReSetTitle();
        owner.invalidate();
        AbstractCache cache = owner.getCache();
        if (cache != null) {
            YMPicHisResponse response = new YMPicHisResponse(owner.m_goods, owner.dayList, owner.selectedIndex2,
                    owner.chartType2, owner.currentChartType, owner.cutoffTime);
            response.setpnFirstInd(owner.firstIndIndex);
            response.setpnFirstMA(owner.firstMaIndex);
            response.setpnFirstVolumeInd(owner.firstVolumeIndex);
            // periodType is stored through setWantClose and subPeriodType through setFresh, so
            // whoever restores the response must read them from there.
            response.setWantClose(owner.periodType);
            response.setFresh(owner.subPeriodType);
            response.setDateFirstInd(owner.dateFirstInd);
            response.setDateLastInd(owner.dateLastInd);
            response.setRefreshTime(this.refreshTime);
            cache.put(owner.getKey(), response, ObjectSerializer.getInstance());
        }
    }
}
