package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.network.parse.RecommendDetailModel;

import java.util.List;

/**
 * Validates the name and rate inputs, then adds a stock to the group.
 */
class StockAddClickListener implements View.OnClickListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockAddClickListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    @Override
    public void onClick(View view) {
        String stockName = stockGroupInfo.stockNameInput.getText().toString();
        String stockRate = stockGroupInfo.stockRateInput.getText().toString();
        if (stockName == null || "".equals(stockName)) {
            Toast.makeText(stockGroupInfo.context, "股票名称不能为空", 1000).show();
        } else if (stockRate == null || "".equals(stockRate)) {
            Toast.makeText(stockGroupInfo.context, "股票比例不能为空", 1000).show();
        } else if (Float.parseFloat(stockRate) > 100.0F) {
            Toast.makeText(stockGroupInfo.context, "股票比例不能超过100", 1000).show();
        } else {
            List<RecommendDetailModel> details = stockGroupInfo.detailAdapter.getStockGroups();
            // Null means no existing stock is being edited, so all current stocks count against
            // the total.
            float remainingProportion = stockGroupInfo.calcRemainingProportion(details, null);
            float rate = 1.0F * Float.parseFloat(stockRate);
            if (rate > remainingProportion) {
                // E.g. remaining 40 and input 45 shows "40.0%", since remainingProportion is a
                // float here.
                Toast.makeText(stockGroupInfo.context, "股票的比例和不能超过" + remainingProportion + "%", 1000).show();
            }
            else {
                // Uses the picked stock's id, or a fixed code when no stock was picked from
                // suggestions.
                RecommendDetailModel stockDetail = new RecommendDetailModel(stockName, rate, stockGroupInfo.stockNameInput.getCurrentStock() != null ? stockGroupInfo.stockNameInput.getCurrentStock().getGoodId() : "000001");
                // Inputs are cleared before the add request is sent.
                stockGroupInfo.stockNameInput.setText("");
                stockGroupInfo.stockRateInput.setText("");
                stockGroupInfo.addStockToGroup(stockDetail);
            }
        }
    }
}
