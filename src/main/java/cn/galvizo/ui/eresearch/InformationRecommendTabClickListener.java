/*
 * Returns the analyst information block to its report list. It swaps the two tab images, shows the
 * list, hides the recommendation panel and stores 0 in the static tabState, leaving the adapter
 * untouched.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

/**
 * 切换到文章列表
 */
class InformationRecommendTabClickListener implements View.OnClickListener {

    final ERBlockAnalystInformation owner;

    InformationRecommendTabClickListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        owner.recommendButton.setBackgroundResource(R.drawable.btn_recommend_g);
        owner.publishButton.setBackgroundResource(R.drawable.btn_publish_h);
        owner.listView.setVisibility(View.VISIBLE);
        owner.recommendLayout.setVisibility(View.GONE);
        ERBlockAnalystInformation.tabState = 0;
    }

}
