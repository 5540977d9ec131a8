/*
 * Hides the report list and shows the recommendation panel, storing 1 in the static tabState and
 * swapping the two tab images.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

/**
 * 切换到推荐股票
 */
class InformationPublishTabClickListener implements View.OnClickListener {

    final ERBlockAnalystInformation owner;

    InformationPublishTabClickListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        owner.recommendButton.setBackgroundResource(R.drawable.btn_recommend_h);
        owner.publishButton.setBackgroundResource(R.drawable.btn_publish_g);
        owner.listView.setVisibility(View.GONE);
        ERBlockAnalystInformation.tabState = 1;
        owner.recommendLayout.setVisibility(View.VISIBLE);
        // The adapter is refilled only while the single-stock button is selected. With the group
        // button selected, it keeps the list it already holds.
        if (owner.recommendAdapter != null && owner.stockOneButton.isSelected()) {
            owner.recommendAdapter.setStocks(owner.recommendStocks);
            owner.recommendAdapter.notifyDataSetChanged();
        }
    }

}
