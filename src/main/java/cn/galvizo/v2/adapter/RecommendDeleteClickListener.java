/*
 * Click handler bound to one RecommendStockModel each time a row is drawn; on click it passes that
 * model to the adapter's onDelete callback, and does nothing if no listener is set.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.network.parse.RecommendStockModel;

class RecommendDeleteClickListener implements View.OnClickListener {
	final RecommendStockAdapter adapter;
	private final RecommendStockModel model;

	RecommendDeleteClickListener(RecommendStockAdapter adapter, RecommendStockModel stock) {
		this.adapter = adapter;
		this.model = stock;
	}

	@Override
	public void onClick(View v) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onDelete(model);
		}
	}
}
