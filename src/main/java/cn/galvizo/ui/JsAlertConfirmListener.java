/*
 * Dialog button handler that confirms the JavaScript result it was built with, so the page's
 * waiting alert call can return.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    final CBlockBaseWebPage.BlockChromeClient owner;
    private final JsResult result;

    JsAlertConfirmListener(CBlockBaseWebPage.BlockChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
