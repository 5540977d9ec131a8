/*
 * Finishes a delete made from the same toggle. Success records the removal with saveZXG, shows a
 * success toast and sets the label back to the add text; failure only shows a failure toast.
 */
package cn.galvizo.ui.ystock;

import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.ui.CBlockAddZXG;

class ZxgDeleteCallback implements CBlockAddZXG.ZxgFinishListener {
    private final TextView textView;
    final ZxgToggleClickListener owner;

    ZxgDeleteCallback(ZxgToggleClickListener zxgToggleClickListener, TextView textView) {
        this.owner = zxgToggleClickListener;
        this.textView = textView;
    }

    public void onFinished(boolean operateSuccess) {
        if (operateSuccess) {
            this.owner.owner.saveZXG(this.owner.owner.m_goods.m_nGoodsID, (short) 2, true);
            Toast.makeText(this.owner.owner.getContext(), "成功删除自选股", Toast.LENGTH_SHORT).show();
            this.textView.setText("+添加自选");
            // The return keeps the failure toast from also showing after a success.
            return;
        }
        Toast.makeText(this.owner.owner.getContext(), "删除自选股失败", Toast.LENGTH_SHORT).show();
    }
}
