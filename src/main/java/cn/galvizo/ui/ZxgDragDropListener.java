/*
 * Moves one dragged entry in both goodsNames and goodsList, then refreshes the adapter, flags the
 * watchlist for update and saves it.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.VDragdropListView;
import cn.galvizo.data.CGoodsName;

class ZxgDragDropListener implements VDragdropListView.OnDragMoveListener 
{
	final CBlockAddZXG zxgBlock;

	ZxgDragDropListener(CBlockAddZXG zxgBlock)
	{
		this.zxgBlock = zxgBlock;
	}

	// 拖动结束
	@Override
	public void onMove(int fromPosition, int toPosition) 
	{
		// Both lists are checked against the size of goodsNames, so the two lists must stay the
		// same length.
		int num = zxgBlock.goodsNames.size();
		if (fromPosition< 0 ||
			fromPosition>= num
			|| toPosition < 0
			|| toPosition>= num
			|| zxgBlock.goodsList == null
			||fromPosition== toPosition) 
		{
			return;
		}
		// 更改拖动后位置的数据
		CGoodsName temp = zxgBlock.goodsNames.remove(fromPosition);
		zxgBlock.goodsNames.insertElementAt(temp, toPosition);

		// 更改拖动后位置的数据
		CGoodsName removeItem = zxgBlock.goodsList.remove(fromPosition);
		zxgBlock.goodsList.add(toPosition, removeItem);

		zxgBlock.adapter.notifyDataSetChanged();
		zxgBlock.setNeedToUpdateZXG(true);
		zxgBlock.saveToStore();
	}
}
