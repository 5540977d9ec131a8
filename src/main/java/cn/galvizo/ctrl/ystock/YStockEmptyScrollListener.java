/*
 * A no-op OnScrollListener that YStockScrollView installs by default, so its listener starts out
 * non-null.
 */
package cn.galvizo.ctrl.ystock;

class YStockEmptyScrollListener implements YStockScrollView.OnScrollListener {
	final YStockScrollView owner;

	YStockEmptyScrollListener(YStockScrollView owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(int scrollX, int scrollY) {

	}

}
