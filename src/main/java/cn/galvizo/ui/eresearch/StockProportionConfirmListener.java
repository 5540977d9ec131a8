/*
 * Positive-button handler of the proportion dialog for one stock row. It parses the typed
 * proportion and rejects empty text, unparsable text, values above 100, and values above the share
 * still available. Otherwise it asks the block to update that row through updateProportion.
 */
package cn.galvizo.ui.eresearch;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.galvizo.network.parse.RecommendDetailModel;
import cn.galvizo.v2.net.StringUtils;

import java.util.List;

class StockProportionConfirmListener implements DialogInterface.OnClickListener {
    private final RecommendDetailModel detailModel;
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockProportionConfirmListener(ERBlockDetailStockGroupInfo groupInfo, RecommendDetailModel model) {
        stockGroupInfo = groupInfo;
        detailModel = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String number = stockGroupInfo.editInput.getText().toString();
        if (StringUtils.isEmpty(number)) {
            Toast.makeText(stockGroupInfo.context, "内容不能为空", 1000).show();
        }
        else {
            float proportion;
            try {
                proportion = Float.parseFloat(number);
            } catch (NumberFormatException e) {
                Toast.makeText(stockGroupInfo.context, "比例格式不正确", 1000).show();
                return;
            }
            List<RecommendDetailModel> details = stockGroupInfo.detailAdapter.getStockGroups();
            // The remaining share is held as an int, so a fractional proportion is compared with a
            // whole number: with 30 remaining, 30.0 is accepted and 30.5 is rejected.
            int remainingProportion = stockGroupInfo.calcRemainingProportion(details, detailModel);
            // Values above 100 are rejected here, e.g. 100.5 fails and 100 continues to the
            // remaining-share check.
            if (proportion > 100.0F) {
                Toast.makeText(stockGroupInfo.context, "比例不能超过100%", 1000).show();
            } else if (proportion > remainingProportion) {
                Toast.makeText(stockGroupInfo.context, "比例不能超过" + remainingProportion + "%", 1000).show();
            }
            else {
                stockGroupInfo.updateProportion(detailModel, proportion);
            }
        }
    }
}
