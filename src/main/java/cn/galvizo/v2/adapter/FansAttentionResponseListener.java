package cn.galvizo.v2.adapter;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ResearcherFansModel;

/**
 * Applies a follow or unfollow from the fans or followed list: a fan's row flips its mutual
 * flag, a followed analyst's row leaves the list.
 */
class FansAttentionResponseListener implements EResearchBaseRequest.OnResponseListener {
  private final Object item;
  final FansAttentionAdapter adapter;

  FansAttentionResponseListener(FansAttentionAdapter adapter, int position) {
    this.adapter = adapter;
    this.item = adapter.getItem(position);
  }

  @Override
  public void onSuccessResponse(Object t) {
    if (adapter.isFans) {
      ResearcherFansModel fans = (ResearcherFansModel) item;
      fans.setHasAttentionedEachOther(!fans.isHasAttentionedEachOther());
    } else {
      adapter.focusList.remove(item);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onFail(RetryStringRequest request) {
    Toast.makeText(adapter.context, "失败", Toast.LENGTH_SHORT).show();
  }
}
