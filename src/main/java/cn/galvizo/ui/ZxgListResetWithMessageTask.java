/*
 * Task that applies the message to the owner's store, removes every stock id and then redraws the
 * list, in that order.
 */
package cn.galvizo.ui;

class ZxgListResetWithMessageTask implements Runnable {
    final CBlockAddZXG owner;
    private final String message;

    ZxgListResetWithMessageTask(CBlockAddZXG owner, String message) {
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
