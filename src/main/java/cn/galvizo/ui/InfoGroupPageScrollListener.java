/*
 * RangeCallback that only prints a trace line to standard output; the start and end values it
 * receives are ignored.
 */
package cn.galvizo.ui;

import cn.galvizo.callback.RangeCallback;

class InfoGroupPageScrollListener implements RangeCallback {
    final CBlockInfoGroup owner;

    InfoGroupPageScrollListener(CBlockInfoGroup owner) {
        this.owner = owner;
    }

    @Override
    public void onRange(int start, int end) {
        System.out.println("------>[infoGroup] onPageScrollListener");
    }
}
