/*
 * Default ChildInfoRequest listener that ignores results, so the request can always notify without
 * null checks.
 */
package cn.galvizo.network.http.ystock;

class NoOpChildInfoListener implements ChildInfoRequest.ChildInfoListener {
    final ChildInfoRequest owner;

    NoOpChildInfoListener(ChildInfoRequest owner) {
        this.owner = owner;
    }
    @Override
    public void onResult(ChildInfoRequest req) {
    }
}
