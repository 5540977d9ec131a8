/*
 * Cancels any progress dialog. Then, when the activity exists and checkCarrierNetwork returns
 * false, shows the network error message and clears isNeedShowNeetErrorDialog.
 */
package cn.galvizo.ui;

class NetworkErrorTask implements Runnable {
    final CBlock block;

    NetworkErrorTask(CBlock owner) {
        this.block = owner;
    }

    @Override
    public void run() {
        if (block.m_progress != null) {
            block.m_progress.cancel();
        }
        if (block.getActivity() != null && !block.getActivity().checkCarrierNetwork()) {
            block.getActivity().showNetworkError("您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。");
            CBlock.isNeedShowNeetErrorDialog = false;
        }
    }
}
