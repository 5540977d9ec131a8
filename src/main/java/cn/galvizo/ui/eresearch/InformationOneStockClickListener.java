/*
 * Switches the recommendation panel to its single-stock list. It stores 0 in the static
 * stockTabState, swaps the two button images, and hands recommendStocks to the adapter when the
 * adapter exists.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class InformationOneStockClickListener implements View.OnClickListener {

    final ERBlockAnalystInformation owner;

    InformationOneStockClickListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        ERBlockAnalystInformation.stockTabState = 0;
        owner.stockOneButton.setBackgroundResource(R.drawable.stock_one_h);
        owner.stockSomeButton.setBackgroundResource(R.drawable.stock_some_g);
        // the selection tells a row tap which list it shows
        owner.stockOneButton.setSelected(true);
        owner.stockSomeButton.setSelected(false);
        // The adapter is notified after the list is swapped, so the rows redraw with the
        // single-stock data.
        if (owner.recommendAdapter != null) {
            owner.recommendAdapter.setStocks(owner.recommendStocks);
            owner.recommendAdapter.notifyDataSetChanged();
        }
    }

}
