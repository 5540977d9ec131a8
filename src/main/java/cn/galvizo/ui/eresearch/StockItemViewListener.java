/*
 * Adapter callback for a tap on a row's rate view. With the popup visible it only hides it;
 * otherwise it opens the proportion dialog for that row with the tapped TextView and its
 * RecommendDetailModel.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.network.parse.RecommendDetailModel;
import cn.galvizo.v2.adapter.StockGroupAdapter;

class StockItemViewListener implements StockGroupAdapter.OnRateClickListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockItemViewListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    @Override
    public void onRateClick(TextView view, RecommendDetailModel detailModel) {
        if (stockGroupInfo.popupLayout.getVisibility() == View.VISIBLE) {
            stockGroupInfo.hidePopup();
        } else {
            stockGroupInfo.showProportionDialog(view, detailModel);
        }

    }
}
