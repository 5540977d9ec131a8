/*
 * Click handler that clears the owning grid's mZdpmTitle and then calls gotoYAddZXG on it.
 */
package cn.galvizo.ui;

import android.view.View;

class AddZxgClickListener2 implements View.OnClickListener {
    final CBlockGrid owner;

    AddZxgClickListener2(CBlockGrid owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mZdpmTitle = null;
        owner.gotoYAddZXG();
    }
}
