/*
 * Dialog button handler for a JavaScript confirm prompt. It cancels the pending JsResult, so the
 * page's confirm() call returns false.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final CBlockRefreshWebPage.ChromeClient owner;
    private final JsResult result;

    JsConfirmCancelListener(CBlockRefreshWebPage.ChromeClient c, JsResult jsResult) {
        this.owner = c;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
