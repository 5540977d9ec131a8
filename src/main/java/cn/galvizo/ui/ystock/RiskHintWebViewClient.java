/*
 * Keeps the risk hint page from navigating inside its WebView. Phone links go to
 * AppGlobal.openDialUrl, and any other URL is handed to an external ACTION_VIEW activity.
 */
package cn.galvizo.ui.ystock;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.galvizo.AppGlobal;
import cn.galvizo.ui.CBlockBaseWebPage;

class RiskHintWebViewClient extends CBlockBaseWebPage.BlockWebViewClient {
    final YCBlockRiskHint hint;

    RiskHintWebViewClient(YCBlockRiskHint riskHint, CBlockBaseWebPage p) {
        // The base client is an inner class of CBlockBaseWebPage, so it needs the enclosing page
        // supplied through p.super().
        p.super();
        this.hint = riskHint;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This is a case-insensitive substring test, so "tel:" anywhere in the URL selects the
        // dial path.
        if (url.toLowerCase().contains("tel:")) {
            view.stopLoading();
            AppGlobal.openDialUrl(url);
        } else {
            this.hint.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
        return true;
    }
}
