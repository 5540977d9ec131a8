/*
 * Positive-button handler of the edit dialog for a group's target price or note. It reads the
 * dialog input and rejects empty text. For edit type 1 the text must parse as a float that differs
 * from the current target price; for type 3 it must differ from the current note. Accepted text is
 * written into the given view, and then updateGroupStock is sent the current note and target-price
 * texts.
 */
package cn.galvizo.ui.eresearch;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.v2.net.StringUtils;

class StockEditConfirmListener implements DialogInterface.OnClickListener {
    private final TextView inputView;
    private final int editType;
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockEditConfirmListener(ERBlockDetailStockGroupInfo groupInfo, int i, TextView view) {
        stockGroupInfo = groupInfo;
        editType = i;
        inputView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String number = stockGroupInfo.editInput.getText().toString();
        if (StringUtils.isEmpty(number)) {
            Toast.makeText(stockGroupInfo.context, "内容不能为空", 1000).show();
        }
        else {
            // Type 1 comes from the target-price toggle and type 3 from the note toggle; any other
            // type skips both checks and goes straight to the update.
            switch (editType) {
                case 1: {
                    float price;
                    try {
                        price = Float.parseFloat(number);
                    } catch (NumberFormatException e) {
                        Toast.makeText(stockGroupInfo.context, "目标价格式不正确", 500).show();
                        return;
                    }
                    // Exact float equality is used, so with a current price of 12.5 the input
                    // "12.50" parses to 12.5 and is rejected as unchanged.
                    if (stockGroupInfo.recommendGroup.getTargetPrice() == price) {
                        Toast.makeText(stockGroupInfo.context, "请确保修改之后再提交", 500).show();
                        return;
                    }
                }
                break;
                case 3: {
                    if (number.equals(stockGroupInfo.recommendGroup.getNote())) {
                        Toast.makeText(stockGroupInfo.context, "请确保修改之后再提交", 500).show();
                        return;
                    }
                }
                break;
            }
            // The view is set before updateGroupStock so that the noteText or targetPriceText read
            // on the next line already holds the new value.
            inputView.setText(number);
            stockGroupInfo.updateGroupStock(stockGroupInfo.noteText.getText().toString(), stockGroupInfo.targetPriceText.getText().toString());
        }
    }
}
