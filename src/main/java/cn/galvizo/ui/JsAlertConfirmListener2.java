/*
 * Dialog button handler for a page's JavaScript alert. It confirms the pending JsResult, which
 * lets the WebView resume the script that is waiting on that alert.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertConfirmListener2 implements DialogInterface.OnClickListener {
    final CBlockRefreshWebPage.ChromeClient owner;
    private final JsResult result;

    JsAlertConfirmListener2(CBlockRefreshWebPage.ChromeClient c, JsResult jsResult) {
        this.owner = c;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
