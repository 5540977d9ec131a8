/*
 * Click handler that tells the owner to delete the items marked as checked.
 */
package cn.galvizo.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final CBlockAddZXG owner;

    ReloadClickListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.deleteChecked();
    }
}
