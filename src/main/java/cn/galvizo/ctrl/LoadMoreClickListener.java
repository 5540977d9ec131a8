/*
 * Footer click handler for VRefreshListView that starts a load-more request.
 */
package cn.galvizo.ctrl;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final VRefreshListView list;

	LoadMoreClickListener(VRefreshListView listView) {
		this.list = listView;
	}

	@Override
	public void onClick(View v) {
		// The progress bar being GONE serves as the idle flag, so taps during a load are ignored;
		// the caption and bar change before loadMoreListener is called.
		if (list.footerProgressBar.getVisibility() == View.GONE) {
			list.footerLoadingText.setText("正在加载中");
			list.footerProgressBar.setVisibility(View.VISIBLE);
			if (list.loadMoreListener != null) {
				list.loadMoreListener.onLoadMore();
			}

		}
	}
}
