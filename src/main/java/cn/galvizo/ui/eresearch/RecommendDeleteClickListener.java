package cn.galvizo.ui.eresearch;

import android.content.DialogInterface;

import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.eresearch.recommend.DeleteRecommendRequest;
import cn.galvizo.network.parse.RecommendStockModel;

/**
 * Confirm-button handler for deleting one recommendation. It sends the delete for this model's id
 * and the current user's researcher id. The row is removed only later, by the reply listener.
 */
class RecommendDeleteClickListener implements DialogInterface.OnClickListener {

	final ERBlockMyRecommend block;
	private final RecommendStockModel model;

	RecommendDeleteClickListener(ERBlockMyRecommend block, RecommendStockModel model) {
		this.block = block;
		this.model = model;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DeleteRecommendRequest request = new DeleteRecommendRequest(block.context, model.getId(),
				UserSession.getInstance(block.context).getResearcherId());
		request.setOnResponseListener(new RecommendDeleteResponseListener2(this, model));
		request.action();
	}

}
