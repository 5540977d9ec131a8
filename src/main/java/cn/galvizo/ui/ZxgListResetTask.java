/*
 * Task that applies the message to the owner's store, empties its stock id list and then refreshes
 * the list, in that order.
 */
package cn.galvizo.ui;

class ZxgListResetTask implements Runnable {
    final CBlockAddZXG owner;
    private final String message;

    ZxgListResetTask(CBlockAddZXG owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.applyToStore(message);
        owner.stockIds.removeAllElements();
        owner.refreshList();
    }
}
