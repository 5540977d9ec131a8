package cn.galvizo.ui.eresearch;

import android.view.View;

/**
 * The title bar's right button adds the shown group to the user's favourites.
 */
class DetailStockGroupClickListener implements View.OnClickListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    DetailStockGroupClickListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    @Override
    public void onClick(View v) {
        stockGroupInfo.collectGroup();
    }
}
