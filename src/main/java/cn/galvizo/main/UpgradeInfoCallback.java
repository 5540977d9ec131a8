/*
 * Success callback for the upgrade-info request; it passes the raw response string to
 * CStock.onUpgradeInfoResponse.
 */
package cn.galvizo.main;

import cn.galvizo.network.http.ystock.RetryStringRequest;

class UpgradeInfoCallback implements RetryStringRequest.SuccessListener {
    final CStock stock;

    UpgradeInfoCallback(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void onRequestSuccess(String response) {
        stock.onUpgradeInfoResponse(response);
    }
}
