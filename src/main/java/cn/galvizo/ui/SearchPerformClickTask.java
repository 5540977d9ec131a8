/*
 * Clicks the owning block's m_CxgpView again when run, and does nothing while that view is null.
 */
package cn.galvizo.ui;

class SearchPerformClickTask implements Runnable {
    final SearchClickListener listener;

    SearchPerformClickTask(SearchClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void run() {
        if (listener.block.m_CxgpView != null) {
            listener.block.m_CxgpView.performClick();
        }
    }
}
