/*
 * Task that dismisses a block's progress dialog and drops the reference, so later null checks see
 * no dialog.
 */
package cn.galvizo.ui;

class ProgressDismissTask implements Runnable {
    final CBlock block;

    ProgressDismissTask(CBlock block) {
        this.block = block;
    }

    @Override
    public void run() {
        if (block.m_progress != null) {
            block.m_progress.dismiss();
            block.m_progress = null;
        }
    }
}
