/*
 * Validates the add-stock form of the stock group block. If every check passes, it builds a
 * RecommendDetailModel from the typed name, the rate and the stock picked from the search
 * suggestions, clears the inputs, and hands the model to addStockToGroup. Checks run in order and
 * stop at the first failure, each with its own toast: empty name, empty rate, unparsable rate,
 * rate above 100, rate above the group's remaining share, then no picked stock.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.network.parse.RecommendDetailModel;

import java.util.List;

class StockAddClickListener implements View.OnClickListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockAddClickListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    /**
     * Returns null instead of throwing when Float.parseFloat rejects the text, such as "abc", so
     * the caller can test whether the text parses. A null argument would still throw
     * NullPointerException, but the caller rules that out first.
     */
    private static Float parseRate(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        String stockName = stockGroupInfo.stockNameInput.getText().toString();
        String stockRate = stockGroupInfo.stockRateInput.getText().toString();
        if (stockName == null || "".equals(stockName)) {
            Toast.makeText(stockGroupInfo.context, "股票名称不能为空", 1000).show();
        } else if (stockRate == null || "".equals(stockRate)) {
            Toast.makeText(stockGroupInfo.context, "股票比例不能为空", 1000).show();
        } else if (parseRate(stockRate) == null) {
            Toast.makeText(stockGroupInfo.context, "股票比例格式不正确", 1000).show();
        } else if (Float.parseFloat(stockRate) > 100.0F) {
            Toast.makeText(stockGroupInfo.context, "股票比例不能超过100", 1000).show();
        } else {
            List<RecommendDetailModel> details = stockGroupInfo.detailAdapter.getStockGroups();
            // The remaining share is computed over the adapter's current rows; this form passes
            // null where the proportion dialog passes the row being edited.
            float remainingProportion = stockGroupInfo.calcRemainingProportion(details, null);
            float rate = 1.0F * Float.parseFloat(stockRate);
            // Only a strictly greater rate fails: with 70 remaining, 80 is rejected and 70 is
            // accepted.
            if (rate > remainingProportion) {
                Toast.makeText(stockGroupInfo.context, "股票的比例和不能超过" + remainingProportion + "%", 1000).show();
            }
            else if (stockGroupInfo.stockNameInput.getCurrentStock() == null) {
                Toast.makeText(stockGroupInfo.context, "请从搜索列表中选择股票", 1000).show();
            }
            else {
                // Uses the id of the stock picked from the suggestions.
                RecommendDetailModel stockDetail = new RecommendDetailModel(stockName, rate, stockGroupInfo.stockNameInput.getCurrentStock().getGoodId());
                // Inputs and the picked stock are cleared before the add request is sent.
                stockGroupInfo.stockNameInput.setText("");
                stockGroupInfo.stockNameInput.setCurrentStock(null);
                stockGroupInfo.stockRateInput.setText("");
                stockGroupInfo.addStockToGroup(stockDetail);
            }
        }
    }
}
