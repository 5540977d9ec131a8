/*
 * Task that dismisses the owner's progress dialog and clears its search text. A null dialog or
 * field skips that step.
 */
package cn.galvizo.ui;

class HideProgressTask implements Runnable {
    final CBlockAddZXG owner;

    HideProgressTask(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.m_progress != null) {
            owner.m_progress.dismiss();
        }
        if (owner.searchEdit != null) {
            owner.searchEdit.setText("");
        }
    }
}
