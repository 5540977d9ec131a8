/*
 * Dialog button handler that cancels the JavaScript result it was built with, so the page's
 * waiting dialog call returns as declined.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener implements DialogInterface.OnClickListener {
    final CBlockBaseWebPage.BlockChromeClient owner;
    private final JsResult result;

    JsCancelListener(CBlockBaseWebPage.BlockChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
