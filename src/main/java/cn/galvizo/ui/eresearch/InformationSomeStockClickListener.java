/*
 * Switches the recommendation panel to its stock group list. It stores 1 in the static
 * stockTabState, swaps the two button images, and hands groupStocks to the adapter when the
 * adapter exists.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class InformationSomeStockClickListener implements View.OnClickListener {
    final ERBlockAnalystInformation owner;

    InformationSomeStockClickListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        ERBlockAnalystInformation.stockTabState = 1;
        owner.stockOneButton.setBackgroundResource(R.drawable.stock_one_g);
        owner.stockSomeButton.setBackgroundResource(R.drawable.stock_some_h);
        // the selection tells a row tap which list it shows
        owner.stockOneButton.setSelected(false);
        owner.stockSomeButton.setSelected(true);
        // The group reply listener refills groupStocks and redraws only while this button is
        // selected, so a later reply updates the list shown here.
        if (owner.recommendAdapter != null) {
            owner.recommendAdapter.setStocks(owner.groupStocks);
            owner.recommendAdapter.notifyDataSetChanged();
        }
    }

}
