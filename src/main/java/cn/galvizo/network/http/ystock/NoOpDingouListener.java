/*
 * Default DingouRequest listener that ignores results, so the request can always notify without
 * null checks.
 */
package cn.galvizo.network.http.ystock;

class NoOpDingouListener implements DingouRequest.DingouListener {
    final DingouRequest owner;

    NoOpDingouListener(DingouRequest owner) {
        this.owner = owner;
    }
    @Override
    public void onResult(DingouRequest req) {
    }
}
