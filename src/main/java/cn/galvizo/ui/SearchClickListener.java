/*
 * Opens the search dialog, except on a CBlockAddZXG page whose checkSaveZXGOperation returns true.
 * That check receives a task that can repeat the click on m_CxgpView.
 */
package cn.galvizo.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final CBlock block;

    SearchClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public void onClick(View view) {
        if (!(block instanceof CBlockAddZXG)
                || !block.checkSaveZXGOperation(new SearchPerformClickTask(this))) {
            block.ShowSearchDialog();
        }
    }
}
