/*
 * Checks the group panel's inputs in order: stock name, rate text, rate as a number, rate against
 * the remaining share, then a stock picked from search. It stops at the first failure with a
 * toast. When every check passes it builds a stock entry, clears the inputs and the picked stock,
 * and adds the entry to both the pending list and the panel's adapter.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.network.parse.RecommendDetailModel;

/**
 * Validates the name and rate inputs of the group panel, then adds the stock to the new group.
 */
class RecommendAddClickListener implements View.OnClickListener {
    final ERBlockMyRecommend block;
    RecommendAddClickListener(ERBlockMyRecommend block) {
        this.block = block;
    }

    @Override
    public void onClick(View view) {
        String stockName = block.searchStockName.getText().toString();
        String stockRate = block.stockRateEdit.getText().toString();
        if ("".equals(stockName)) {
            Toast.makeText(block.context, "股票名称不能为空", 1000).show();
        } else if ("".equals(stockRate)) {
            Toast.makeText(block.context, "股票比例不能为空", 1000).show();
        } else {
            // The remaining share is computed from the entries already pending. With 70 left, a
            // rate of 70 passes and 70.5 is refused.
            int remaining = block.remainingProportion(block.portfolioDetails);
            float rate;
            try {
                // A rate such as "12a" fails to parse, and the click ends with the format toast.
                rate = Float.parseFloat(stockRate);
            } catch (NumberFormatException e) {
                Toast.makeText(block.context, "股票比例格式不正确", 1000).show();
                return;
            }
            if (rate > remaining) {
                Toast.makeText(block.context, "股票的比例和不能超过" + remaining + "%", 1000).show();
            } else if (block.searchStockName.getCurrentStock() == null) {
                Toast.makeText(block.context, "请从搜索列表中选择股票", 1000).show();
            } else {
                RecommendDetailModel stockDetail = new RecommendDetailModel(stockName, rate, block.searchStockName.getCurrentStock().getGoodId());
                // The inputs and the picked stock are reset only after the entry is built, because
                // the entry takes the picked stock's good id.
                block.searchStockName.setText("");
                block.searchStockName.setCurrentStock(null);
                block.stockRateEdit.setText("");
                block.portfolioDetails.add(stockDetail);
                block.stockAdapter.addStock(stockDetail);
            }
        }
    }
}
