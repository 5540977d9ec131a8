/*
 * Redraws the information block's report list from its adapter and stamps the list's last-updated
 * time.
 */
package cn.galvizo.ui.eresearch;

class InformationNotifyRunnable implements Runnable {
    final ERBlockAnalystInformation owner;

    InformationNotifyRunnable(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @Override
    public void run() {
        owner.reportAdapter.notifyDataSetChanged();
        owner.listView.setLastUpdatedNow();
    }
}
