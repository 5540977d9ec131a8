/*
 * Default FatherInfoRequest listener that ignores results, so the request can always notify
 * without null checks.
 */
package cn.galvizo.network.http.ystock;

class NoOpFatherInfoListener implements FatherInfoRequest.FatherInfoListener {
    final FatherInfoRequest owner;

    NoOpFatherInfoListener(FatherInfoRequest owner) {
        this.owner = owner;
    }
    @Override
    public void onResult(FatherInfoRequest req) {
    }
}
