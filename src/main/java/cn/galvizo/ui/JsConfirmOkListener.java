/*
 * Dialog button handler for a JavaScript confirm prompt. It confirms the pending JsResult, so the
 * page's confirm() call returns true.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final CBlockRefreshWebPage.ChromeClient owner;
    private final JsResult result;

    JsConfirmOkListener(CBlockRefreshWebPage.ChromeClient c, JsResult jsResult) {
        this.owner = c;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
