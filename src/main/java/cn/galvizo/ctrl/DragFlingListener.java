/*
 * Gesture listener for VDragdropListView that turns a fast rightward fling during a drag into
 * removal of the dragged row.
 */
package cn.galvizo.ctrl;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class DragFlingListener extends GestureDetector.SimpleOnGestureListener {
	final VDragdropListView list;

	DragFlingListener(VDragdropListView list) {
		this.list = list;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Any fling while a drag view exists is consumed by returning true, even when it does not
		// remove the row.
		if (list.dragView != null) {
			if (velocityX > 1000) {
				Rect r = list.hitRect;
				list.dragView.getDrawingRect(r);
				// The fling must end past two thirds of the drag view's drawing rect; e.g. right
				// 300 needs x > 200.
				if (e2.getX() > r.right * 2 / 3) {
					// The drag is stopped before removeListener receives dropPosition; the list is
					// then laid out again and its children restored.
					list.stopDrag();
					list.removeListener
							.onRemove(list.dropPosition);
					list.layoutChildren();
					list.restoreChildren(true);
				}
			}
			return true;
		}
		return false;
	}
}
