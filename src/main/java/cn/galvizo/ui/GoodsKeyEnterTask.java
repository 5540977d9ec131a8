/*
 * Deferred task that sends a center key press to the app's current block, unless the owning
 * gesture listener has marked the gesture as consumed.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;

import cn.galvizo.AppContext;

class GoodsKeyEnterTask implements Runnable {
    final CBlockGoods.GoodsGestureListener owner;

    GoodsKeyEnterTask(CBlockGoods.GoodsGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The flag is reset here, so a set flag suppresses exactly one run.
        if (owner.consumed) {
            owner.consumed = false;
            return;
        }
        if (AppContext.instance.currentBlock != null) {
            AppContext.instance.currentBlock.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
        }
    }
}
