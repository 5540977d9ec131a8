/*
 * Handles the reply to a remove-fan request for the one fan model captured when the remove icon
 * was tapped.
 */
package cn.galvizo.v2.adapter;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.network.parse.ResearcherFansModel;

class RemoveFansResponseListener implements EResearchBaseRequest.OnResponseListener {
  private final ResearcherFansModel model;

  final FansAttentionAdapter adapter;

  RemoveFansResponseListener(FansAttentionAdapter adapter,ResearcherFansModel model) {
    this.adapter = adapter;
    this.model = model;
  }

  @Override
  public void onSuccessResponse(Object t) {
    // A successful reply removes the captured model from fansList by equality, not by position,
    // and refreshes; a null or unsuccessful reply, or a failed request, shows a toast instead.
    ApiResponseModel responseModel = (ApiResponseModel) t;
    if (responseModel != null && responseModel.isSuccess()) {
      adapter.fansList.remove(model);
      adapter.notifyDataSetChanged();
    } else {
      Toast.makeText(adapter.context, "移除失败", 500).show();
    }
  }

  @Override
  public void onFail(RetryStringRequest volleyError) {
    Toast.makeText(adapter.context, "移除失败", 500).show();
  }
}
