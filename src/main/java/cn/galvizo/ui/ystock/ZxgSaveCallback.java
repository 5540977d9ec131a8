/*
 * After the warning settings request succeeds, applies the page's two request parameters as the
 * warning group selection and clears pendingSync. No further sync is then due until a switch
 * changes again.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.AppGlobal;
import cn.galvizo.network.http.ystock.RetryStringRequest;

class ZxgSaveCallback implements RetryStringRequest.SuccessListener {
    final C_YStockSettingWaring waring;

    ZxgSaveCallback(C_YStockSettingWaring waring) {
        this.waring = waring;
    }

    public void onRequestSuccess(String content) {
        AppGlobal.applyWarningGroupSelection(this.waring.getContext(), this.waring.requestParam1, this.waring.requestParam2);
        C_YStockSettingWaring.pendingSync = false;
    }
}
