/*
 * Runnable run after a picture history load. It dismisses the progress dialog, redraws the title
 * and view, and then, when a cache exists, saves the view's state under its key with
 * ObjectSerializer. The saved YMPicHisResponse holds the goods, days, selection, dataType,
 * alertState, cutoff time, index arrays, date indexes, period types and the constructor's refresh
 * time.
 */
package cn.galvizo.ui;

import cn.galvizo.network.cache.AbstractCache;
import cn.galvizo.network.codec.ObjectSerializer;
import cn.galvizo.network.response.YMPicHisResponse;

class PicHisCacheRunnable implements Runnable {
    final CBlockPicHis owner;
    private final int refreshTime;

    PicHisCacheRunnable(CBlockPicHis owner, int refreshTime) {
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
            YMPicHisResponse response = new YMPicHisResponse(owner.m_goods, owner.days, owner.selectedIndex3,
                    owner.dataType, owner.alertState, owner.cutoffTime);
            // The field mapping is not one to one: bottomIndexes goes to the first indicator slot,
            // firstIndexes to the MA slot, and bottomIndex to the last date index.
            response.setpnFirstInd(owner.bottomIndexes);
            response.setpnFirstMA(owner.firstIndexes);
            response.setpnFirstVolumeInd(owner.firstVolumeIndexes);
            response.setWantClose(owner.periodType);
            response.setFresh(owner.subPeriodType);
            response.setDateFirstInd(owner.dateFirstInd);
            response.setDateLastInd(owner.bottomIndex);
            response.setRefreshTime(this.refreshTime);
            cache.put(owner.getKey(), response, ObjectSerializer.getInstance());
        }
    }
}
