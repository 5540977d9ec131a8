/*
 * Default BriefStockRequest listener that ignores results, so the request can always notify
 * without null checks.
 */
package cn.galvizo.network.http.ystock;

class NoOpBriefStockListener implements BriefStockRequest.BriefStockListener {
    final BriefStockRequest owner;

    NoOpBriefStockListener(BriefStockRequest owner) {
        this.owner = owner;
    }
    @Override
    public void onResult(BriefStockRequest req) {
    }
}
