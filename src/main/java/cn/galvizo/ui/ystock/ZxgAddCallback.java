/*
 * Finishes an add made from the goods page's toggle. On success the goods id is recorded through
 * saveZXG and the label switches to the delete text; a failure leaves the label unchanged.
 */
package cn.galvizo.ui.ystock;

import android.widget.TextView;

import cn.galvizo.ui.CBlockAddZXG;

class ZxgAddCallback implements CBlockAddZXG.ZxgFinishListener {
    private final TextView textView;
    final ZxgToggleClickListener owner;

    ZxgAddCallback(ZxgToggleClickListener zxgToggleClickListener, TextView textView) {
        this.owner = zxgToggleClickListener;
        this.textView = textView;
    }

    public void onFinished(boolean operateSuccess) {
        if (operateSuccess) {
            // owner.owner is the goods page behind ZxgToggleClickListener, which supplies m_goods.
            this.owner.owner.saveZXG(this.owner.owner.m_goods.m_nGoodsID, (short) 1, true);
            this.textView.setText("-删除自选");
        }
    }
}
