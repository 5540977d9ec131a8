/*
 * Reports the result of a collect request on a report block with a short toast and, on success,
 * updates the owner's stat.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

class FavoriteResponseListener implements EResearchBaseRequest.OnResponseListener {
   final ERBlockAnalystReport owner;

   FavoriteResponseListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onSuccessResponse(Object response) {
       ApiResponseModel model = (ApiResponseModel)response;
       // A reply that says it failed shows the server's own message. A null reply or a network
       // failure shows the generic failure text.
       if ((model != null) && model.isSuccess()) {
           Toast.makeText(owner.context, "收藏成功", 500).show();
           // Runs only on a confirmed success, so a failed collect never changes the stat.
           owner.updateStat(2);
       }
       else if (model != null) {
           Toast.makeText(owner.context, model.getRetMsg(), 500).show();
       }
       else {
           Toast.makeText(owner.context, "收藏失败", 500).show();
       }
   }

   @Override
   public void onFail(RetryStringRequest error) {
       Toast.makeText(owner.context, "收藏失败", 500).show();
   }
}
