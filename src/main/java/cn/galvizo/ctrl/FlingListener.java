/*
 * Handles fling gestures for a ymListView. A fast rightward fling that ends past two thirds of the
 * drag image removes the item through the remove listener and refreshes the list. With no drag in
 * progress, the fling is left unhandled.
 */
package cn.galvizo.ctrl;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {
	
	final ymListView listView;
	
	FlingListener(ymListView view){
		listView = view;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean consumed	= true;
		// While a drag image exists, every fling is consumed, even one that removes nothing.
		if (listView.dragImage != null) {
			if (velocityX > 1000) {
				final Rect	temp	= listView.hitRect;
				listView.dragImage.getDrawingRect(temp);
				// Example: with a drawing-rect right edge of 600, the fling must end past x = 400.
				if (e2.getX() > temp.right * 2 / 3) {
					listView.removeDragView();
					listView.removeListener.onItemRemove(listView.startPosition);
					listView.refreshChildren(true);
				}
			}
		} else {
			consumed	= false;
		}
		return consumed;
	}
	
}
