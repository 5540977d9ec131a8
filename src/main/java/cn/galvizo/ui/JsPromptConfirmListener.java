/*
 * Dialog button handler that confirms the JavaScript result it was built with. It calls the
 * no-argument confirm, so no value is supplied.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsPromptConfirmListener implements DialogInterface.OnClickListener {
    final CBlockBaseWebPage.BlockChromeClient owner;
    private final JsResult result;

    JsPromptConfirmListener(CBlockBaseWebPage.BlockChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
