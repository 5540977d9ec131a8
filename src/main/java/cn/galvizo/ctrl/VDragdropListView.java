/*
 * Row list that lets the user pick up a row by its icon and drag it to a new slot, or release it
 * far enough to one side to remove it, reporting each outcome through three listener interfaces.
 * Dragging only runs when a move or drop listener is set. A press inside the row's R.id.icon child
 * in onInterceptTouchEvent copies the row into a bitmap, shows it in a floating window through
 * startDrag, and records dragPosition, dropPosition and the auto-scroll bounds. onTouchEvent then
 * moves that copy, finds a target slot with getTargetPosition, reshapes the rows through
 * restoreChildren and updateChildHeights, and scrolls near the edges. On release it calls the
 * remove or drop listener and resets the row heights, with stopDrag closing the floating window
 * first.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.galvizo.eresearch.app.android.R;

/**
 * 支持左右拖动删除和上下拖动排序的列表控件.
 */
public class VDragdropListView extends ListView {
	/**
	 * Values for removeMode, which is read from styled attribute 4 and is -1 when that attribute
	 * is absent; only MODE_DISABLED lets onInterceptTouchEvent build the gesture detector when a
	 * remove listener is set.
	 */
	public static final int MODE_DISABLED = 0;
	public static final int MODE_REMOVE_RIGHT = 1;
	public static final int MODE_REMOVE_LEFT = 2;
	private GestureDetector gestureDetector;
	/**
	 * Row height from attribute 0 (default 0); restoreChildren gives every visible row this
	 * height. It stays -1 when the view is built with null attrs.
	 */
	private int itemHeight = -1;
	/**
	 * Height given to the spacer row by updateChildHeights; it defaults to itemHeight.
	 */
	private int spacerHeight = -1;
	private int backgroundColor = 0;
	private int removeMode = -1;
	/**
	 * Scratch rectangle shared by the icon hit test, findItemPosition and the release check, so
	 * its contents only hold right after each fill.
	 */
	Rect hitRect = new Rect();
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	ImageView dragView;
	private Bitmap dragBitmap;
	/**
	 * Distance from the picked row's top to the touch point, so the floating copy keeps the finger
	 * at the same spot within it.
	 */
	private int dragPointOffset;
	/**
	 * Adapter position of the current target slot, updated as the finger moves; dropPosition keeps
	 * the row first picked up, so onDrop receives (original, target).
	 */
	private int dragPosition;
	int dropPosition;
	/**
	 * Screen Y minus view Y at the press; adding it turns list coordinates into the window
	 * coordinates of the floating copy.
	 */
	private int rawYOffset;
	/**
	 * Touch Y values above upperBound or below lowerBound make onTouchEvent auto-scroll.
	 */
	private int upperBound;
	private int lowerBound;
	private int listHeight;
	private final int touchSlop = ViewConfiguration.getTouchSlop();

	// public interface
	public interface OnDragDropListener {
		void onDrop(int from, int to);
	}

	public interface OnDragMoveListener {
		void onMove(int from, int to);
	}

	public interface OnItemRemoveListener {
		void onRemove(int index);
	}

	private OnDragMoveListener moveListener;
	private OnDragDropListener dropListener;
	OnItemRemoveListener removeListener;

	/**
	 * With null attrs the constructor returns early, leaving itemHeight, spacerHeight and
	 * removeMode at -1; otherwise attributes 0, 1, 3 and 4 are read.
	 */
	public VDragdropListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs == null) {
			return;
		}
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.YmListViewAttrs, 0, 0);
		this.itemHeight = ta.getDimensionPixelSize(0, 0);
		this.spacerHeight = ta.getDimensionPixelSize(1, this.itemHeight);
		this.backgroundColor = ta.getColor(3, 0);
		this.removeMode = ta.getInt(4, -1);
		ta.recycle();
	}

	public VDragdropListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Starts a drag only on ACTION_DOWN over a row's icon, returning true so later events reach
	 * onTouchEvent; any other press falls through to normal list handling.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.removeListener != null && this.gestureDetector == null && removeMode == 0) {
			this.gestureDetector = new GestureDetector(new DragFlingListener(this));
		}
		if (moveListener == null && dropListener == null) {
			return super.onInterceptTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) event.getX();
			int y = (int) event.getY();
			int itemPosition = pointToPosition(x, y);
			if (itemPosition == AdapterView.INVALID_POSITION) {
				break;
			}
			// getChildAt counts only on-screen rows, hence the subtraction of the first visible
			// position; the row must be a ViewGroup holding an R.id.icon child.
			ViewGroup linearLayout = (ViewGroup) getChildAt(itemPosition - getFirstVisiblePosition());
			dragPointOffset = y - linearLayout.getTop();
			rawYOffset = ((int) event.getRawY()) - y;
			View iconView = linearLayout.findViewById(R.id.icon);
			Rect rect = this.hitRect;
			rect.left = iconView.getLeft();
			rect.right = iconView.getRight();
			rect.top = iconView.getTop();
			rect.bottom = iconView.getBottom();
			// Only x is tested against the icon's bounds.
			if (rect.left < x && x < rect.right) {
				// Rows are laid out again before the row's drawing cache is copied into a new
				// bitmap, which startDrag keeps and stopDrag recycles.
				layoutChildren();
				linearLayout.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
				startDrag(bitmap, y);
				dragPosition = itemPosition;
				dropPosition = dragPosition;
				listHeight = getHeight();
				int touchSlop = this.touchSlop;
				// The press point always lies outside both scroll zones: for listHeight 1000, y
				// 600 and touchSlop 8, upperBound = min(592, 200) = 200 and lowerBound = max(608,
				// 400) = 608.
				upperBound = Math.min(y - touchSlop, listHeight / 5);
				lowerBound = Math.max(y + touchSlop, listHeight * 2 / 5);
				return true;
			}
			// A press off the icon leaves dragView null, so onTouchEvent handles the gesture as
			// ordinary list scrolling.
			dragView = null;
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Scans visible rows from last to first and returns the adapter position of the first whose
	 * hit rectangle holds the point, or -1 when the point falls on no row.
	 */
	private int findItemPosition(int x, int y) {
		Rect rect = this.hitRect;
		for (int index = getChildCount() - 1; index >= 0; index--) {
			getChildAt(index).getHitRect(rect);
			if (rect.contains(x, y)) {
				return index + getFirstVisiblePosition();
			}
		}
		return -1;
	}

	/**
	 * The probe sits at the top edge of the floating copy: touch y 300, copy height 80,
	 * dragPointOffset 30 and a first row 80 high give y = 340 and probeY = 340 - 30 - 40 = 270 =
	 * 300 - 30. A row at or above dropPosition yields the slot after it, a row below yields its
	 * own position, a probe above the list yields 0, and anything else yields -1.
	 */
	private int getTargetPosition(int y) {
		int probeX = getPaddingLeft() + 5;
		int halfItemHeight = 0;
		View firstChild;
		if ((firstChild = getChildAt(0)) != null) {
			halfItemHeight = firstChild.getHeight() / 2;
			probeX = getPaddingLeft() + firstChild.getWidth() / 2;
		}
		int probeY = y - this.dragPointOffset - halfItemHeight;
		int position = findItemPosition(probeX, probeY);
		if (position >= 0) {
			if (position <= this.dropPosition) {
				return position + 1;
			}
		} else if (probeY < 0) {
			return 0;
		}
		return position;
	}

	/**
	 * Once the finger is at or below one third of the list, upperBound widens to a third of the
	 * height, and once it is at or above two thirds, lowerBound moves to two thirds. For height
	 * 900 and y 400, both apply: 300 and 600.
	 */
	private void updateScrollBounds(int y) {
		if (y >= this.listHeight / 3) {
			this.upperBound = (this.listHeight / 3);
		}
		if (y <= this.listHeight * 2 / 3) {
			this.lowerBound = (this.listHeight * 2 / 3);
		}
	}

	/** Declared here so that DragFlingListener, in this package, can lay the rows out again. */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
	}

	/**
	 * Gives every visible row itemHeight and makes it visible. When the index passes the last
	 * child it lays out again, after first rebinding the adapter at the same scroll offset if
	 * resetAdapter is true, and keeps going if that layout produced a row at that index.
	 */
	void restoreChildren(boolean resetAdapter) {
		int i = 0;
		while (true) {
			View child;
			if ((child = getChildAt(i)) == null) {
				if (resetAdapter) {
					int firstVisible = getFirstVisiblePosition();
					int top = getChildAt(0).getTop();
					setAdapter(getAdapter());
					setSelectionFromTop(firstVisible, top);
				}
				layoutChildren();
				if ((child = getChildAt(i)) == null) {
					break;
				}
			}
			ViewGroup.LayoutParams params;
			(params = child.getLayoutParams()).height = this.itemHeight;
			child.setLayoutParams(params);
			child.setVisibility(View.VISIBLE);
			i++;
		}
	}

	/**
	 * The spacer index is the target's on-screen row, plus one when the target lies below the
	 * original. For dropPosition 2, dragPosition 5 and first visible 0, row 2 shrinks to 1 px and
	 * row 6 gets spacerHeight. The spacer is skipped when the target is the last item, and an
	 * unmoved original row keeps its height but gets visibility 4.
	 */
	private void updateChildHeights() {
		int spacerIndex = this.dragPosition - getFirstVisiblePosition();
		if (this.dragPosition > this.dropPosition) {
			spacerIndex++;
		}
		View dropView = getChildAt(this.dropPosition - getFirstVisiblePosition());
		View child;
		int height;
		int visibility;
		ViewGroup.LayoutParams params;
		for (int index = 0; (child = getChildAt(index)) != null; index++) {
			height = this.itemHeight;
			visibility = 0;
			if (child.equals(dropView)) {
				if (this.dragPosition == this.dropPosition) {
					visibility = 4;
				} else {
					height = 1;
				}
			} else if ((index == spacerIndex) && (this.dragPosition < getCount() - 1)) {
				height = this.spacerHeight;
			}
			params = child.getLayoutParams();
			params.height = height;
			child.setLayoutParams(params);
			child.setVisibility(visibility);
		}
	}

	/**
	 * The gesture detector, when built, sees every event before drag handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (this.gestureDetector != null) {
			this.gestureDetector.onTouchEvent(event);
		}
		if (moveListener == null && dropListener == null) {
			return super.onTouchEvent(event);
		}
		if (dragView != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_DOWN:
				int x = (int) event.getX();
				int y = (int) event.getY();
				moveDrag(x, y);
				int height = 0;
				if (this.dragView != null) {
					height = this.dragView.getHeight();
				}
				// Passes the touch Y plus half the copy's height; getTargetPosition takes those
				// back off to probe at the copy's top edge.
				int itemPos = getTargetPosition((height / 2) + y);
				if (itemPos >= 0) {
					// onMove fires on the first event and then only when the target slot changes,
					// and each time the rows are reset and reshaped.
					if (event.getAction() == MotionEvent.ACTION_DOWN || itemPos != this.dragPosition) {
						if (this.moveListener != null) {
							this.moveListener.onMove(this.dragPosition, itemPos);
						}
						this.dragPosition = itemPos;
						restoreChildren(false);
						updateChildHeights();
					}
					updateScrollBounds(y);
					int speed = 0;
					// With listHeight 1000 and lowerBound 600, y 700 scrolls 4 px per event
					// because it is below (600 + 1000) / 2 = 800, and y 900 scrolls 16 px. With
					// upperBound 300, y 200 scrolls -4 and y 100 scrolls -16.
					if (y > lowerBound) {
						speed = y > (this.lowerBound + this.listHeight) / 2 ? 16 : 4;
					} else if (y < upperBound) {
						speed = y < upperBound / 2 ? -16 : -4;
					}

					if (speed != 0) {

						// Scrolling anchors on the row at the list's vertical middle, retrying 64
						// px plus one divider lower when the middle hits a gap, and moves that
						// row's top by speed pixels.
						int dragHalf = listHeight / 2;
						int offsetY = pointToPosition(0, dragHalf);
						if (offsetY == -1) {
							offsetY = pointToPosition(0, dragHalf + getDividerHeight() + 64);
						}
						View view = getChildAt(offsetY - getFirstVisiblePosition());
						if (view != null) {
							setSelectionFromTop(offsetY, view.getTop() - speed);
						}

					}
				}

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// The copy's rectangle is read before stopDrag clears dragView. For a copy 400
				// wide with left 0, right-remove needs a release X above 300 and left-remove needs
				// X below 100.
				Rect rect = this.hitRect;
				dragView.getDrawingRect(rect);
				stopDrag();
				if (removeMode == MODE_REMOVE_RIGHT && event.getX() > rect.left + rect.width() * 3 / 4) {
					if (removeListener != null) {
						removeListener.onRemove(dropPosition);
					}
					// After a removal the adapter is rebound at the same scroll offset.
					this.restoreChildren(true);
				} else if (removeMode == MODE_REMOVE_LEFT && event.getX() < rect.left + rect.width() / 4) {
					if (removeListener != null) {
						removeListener.onRemove(dropPosition);
					}
					this.restoreChildren(true);
				} else {
					// Otherwise onDrop gets (original, target), but only when the target is inside
					// the adapter's count; the rows are reset without rebinding.
					if (dropListener != null && dragPosition >= 0 && dragPosition < getCount()) {
						dropListener.onDrop(dropPosition, dragPosition);
					}
					this.restoreChildren(false);
				}
				break;
			}
			return true;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Any earlier floating copy is cleared first. The new ImageView is added as a window whose Y
	 * is the row's top in screen coordinates, and the bitmap is kept so stopDrag can recycle it.
	 */
	private void startDrag(Bitmap bitmap, int y) {
		stopDrag();
		this.layoutParams = new WindowManager.LayoutParams();
		this.layoutParams.gravity = 48;
		this.layoutParams.x = 0;
		this.layoutParams.y = (y - this.dragPointOffset + this.rawYOffset);
		this.layoutParams.height = -2;
		this.layoutParams.width = -2;
		this.layoutParams.flags = 408;
		this.layoutParams.format = -3;
		this.layoutParams.windowAnimations = 0;
		this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		ImageView imageView = new ImageView(getContext());
		imageView.setBackgroundColor(this.backgroundColor);
		imageView.setImageBitmap(bitmap);
		this.dragBitmap = bitmap;
		this.windowManager = ((WindowManager) getContext().getSystemService("window"));
		this.windowManager.addView(imageView, this.layoutParams);
		this.dragView = imageView;
	}

	/**
	 * Only the vertical position follows the finger; x is ignored.
	 */
	private void moveDrag(int x, int y) {
		if (removeMode == MODE_REMOVE_RIGHT) {
			this.layoutParams.alpha = 1.0F;
		} else if (removeMode == MODE_REMOVE_LEFT) {
			this.layoutParams.alpha = 1.0F;
		}
		this.layoutParams.y = (y - this.dragPointOffset + this.rawYOffset);
		this.windowManager.updateViewLayout(this.dragView, this.layoutParams);
	}

	/**
	 * Removes the floating window, drops its image and recycles the bitmap; it does nothing when
	 * no drag is active.
	 */
	final void stopDrag() {
		if (this.dragView != null) {
			WindowManager manager = (WindowManager) getContext().getSystemService("window");
			manager.removeView(this.dragView);
			this.dragView.setImageDrawable(null);
			this.dragView = null;
		}
		if (this.dragBitmap != null) {
			this.dragBitmap.recycle();
			this.dragBitmap = null;
		}
	}

	public void setOnDragMoveListener(OnDragMoveListener listener) {
		this.moveListener = listener;
	}

	public void setOnDragDropListener(OnDragDropListener listener) {
		this.dropListener = listener;
	}

	public void setOnItemRemoveListener(OnItemRemoveListener listener) {
		this.removeListener = listener;
	}

	/**
	 * Ends the drag visuals only: row heights are not reset and no listener is called.
	 */
	public void cancelDrag() {
		stopDrag();
	}
}
