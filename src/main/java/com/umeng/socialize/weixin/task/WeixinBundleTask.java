/*
 * Converts the text off the main thread, lets the handler build a Bundle from it, then passes that
 * Bundle to the handler's listener.
 */
package com.umeng.socialize.weixin.task;

import android.os.Bundle;

import com.umeng.socialize.bean.ShareMedia;
import com.umeng.socialize.common.BackgroundTask;
import com.umeng.socialize.weixin.util.WeixinTextUtil;

// Builds a Bundle from the text in the background, then reports it for WeChat or WeChat Moments.
class WeixinBundleTask extends BackgroundTask {

    final WeixinHandler handler;
    private final String sourceText;

    WeixinBundleTask(WeixinHandler handler, String text) {
        this.handler = handler;
        this.sourceText = text;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground returns the Bundle from fetchBundle.
        dispatchResult((Bundle) result);
    }

    @Override
    protected Object doInBackground() {
        return fetchBundle();
    }

    protected Bundle fetchBundle() {
        String encoded = WeixinTextUtil.convert(sourceText);
        // toBundle receives the converted text, not the raw input.
        return handler.toBundle(encoded);
    }

    protected void dispatchResult(Bundle bundle) {
        // The base post-execute step runs before the listener is notified.
        super.onPostExecute(bundle);
        // shareToCircle true reports WEIXIN_CIRCLE; false reports WEIXIN.
        handler.listener.onComplete(bundle, handler.shareToCircle ? ShareMedia.WEIXIN_CIRCLE : ShareMedia.WEIXIN);
    }
}
