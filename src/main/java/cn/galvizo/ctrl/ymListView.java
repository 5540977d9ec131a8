/*
 * A ListView that lets the user drag a row by its handle to a new position, or off a side edge to
 * remove it. On ACTION_DOWN, onInterceptTouchEvent copies the touched row into a bitmap and shows
 * it in a floating window. onTouchEvent then moves that window, finds the target position,
 * reshapes the rows so a gap opens there, and auto-scrolls near the edges. On release it reports a
 * removal or a drop to the listeners and restores the row heights. None of this runs until a drag
 * or drop listener is set, and the two touch methods share the position, offset and scroll-bound
 * fields.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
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

import cn.galvizo.AppGlobal;
import cn.galvizo.eresearch.app.android.R;

public class ymListView extends ListView {

	/**
	 * Fired during a move with the previous target position and the new one, each time the target
	 * changes, and also on an ACTION_DOWN that reaches onTouchEvent.
	 */
	public interface OnItemDragListener {
		public void onItemDrag(int from, int to);
	}

	/**
	 * Fired once on release with the start position and the final target. It fires only when the
	 * target lies in 0..getCount()-1 and the row was not removed.
	 */
	public interface OnItemDropListener {
		public void onItemDrop(int from, int to);
	}
	
	/**
	 * Receives startPosition for a row released past the removal edge of the current remove mode.
	 */
	public interface OnItemRemoveListener {
		public void onItemRemove(int position);
	}

	/**
	 * The floating copy of the dragged row. It is non-null only while a drag is running, which is
	 * what onTouchEvent checks before doing any drag handling.
	 */
	ImageView dragImage;
	/**
	 * startPosition is the adapter position where the drag began; dragPosition is the current
	 * target position.
	 */
	public int dragPosition, startPosition;
	/**
	 * dragOffsetY is the finger y minus the touched row's top, and rawOffsetY turns list-local y
	 * into screen y. blankHeight is the normal row height and gapHeight the height of the row that
	 * opens at the target; both stay -1 without attributes.
	 */
	private int dragOffsetY, rawOffsetY, blankHeight = -1, gapHeight = -1, dragHandleId = -1;
	/**
	 * Thresholds in list coordinates: a finger above upScrollBound or below downScrollBound starts
	 * auto-scrolling.
	 */
	private int upScrollBound, downScrollBound, listHeight;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private OnItemDragListener dragListener;
	private OnItemDropListener dropListener;
	OnItemRemoveListener removeListener;
	private Bitmap dragBitmap;
	private final int touchSlop;		//拖动判断阈值
	private int dragBackgroundColor = 0;
		
	public final static int MODE_NONE = 0;
	public final static int MODE_REMOVE_RIGHT = 1;
	public final static int MODE_REMOVE_LEFT = 2;
	
	
	/**
	 * -1 matches no MODE_ constant, so neither the edge-remove gesture nor the fling detector is
	 * active unless attribute 4 sets a mode.
	 */
	private int removeMode = -1;
	
	/**
	 * Shared scratch rectangle used by the handle hit test, findPositionAt and the release check,
	 * so none of them allocates.
	 */
	Rect hitRect = new Rect();

	private GestureDetector gestureDetector;

	public ymListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.getTouchSlop();
		if (attrs != null) {
			// Styleable indices are read in order: 0 row height, 1 gap height (defaulting to the
			// row height), 2 handle id, 3 drag background colour, 4 remove mode.
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.YmListViewAttrs, 0, 0);
			blankHeight = a.getDimensionPixelSize(0, 0);
			gapHeight = a.getDimensionPixelSize(1, blankHeight);
			dragHandleId = a.getResourceId(2, -1);
			dragBackgroundColor = a.getColor(3, 0);
			removeMode = a.getInt(4, -1);
			a.recycle();
		}
	}

	public ymListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The fling detector is built on the first touch, and only when a remove listener exists
		// and the mode is MODE_NONE.
		if(removeListener != null && gestureDetector == null){
			if(removeMode == MODE_NONE){
				gestureDetector = new GestureDetector(new FlingListener(this));
			}
		}
		if (dragListener != null || dropListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				
				int itemnum = pointToPosition(x, y);
				if (itemnum != AdapterView.INVALID_POSITION) {
					// pointToPosition gives an adapter position; subtracting the first visible
					// position turns it into a child index.
					ViewGroup item = (ViewGroup) getChildAt(itemnum - getFirstVisiblePosition());
					dragOffsetY = y - item.getTop();
					rawOffsetY = (int) ev.getRawY() - y;
					View dragHandle = item.findViewById(dragHandleId);
					// Falls back to a fixed text view when no handle id is configured or the row
					// lacks that view.
					if (dragHandle == null ) {
						dragHandle = item.findViewById(R.id.ystock_setting_item_text);
					}
					Rect hitRect = this.hitRect;
					hitRect.left = dragHandle.getLeft();
					hitRect.right = dragHandle.getRight();
					hitRect.top = dragHandle.getTop();
					hitRect.bottom = dragHandle.getBottom();
					// Only the handle's horizontal span is tested, in its parent's coordinates, so
					// a touch anywhere in the row's height counts if x falls inside it.
					if (hitRect.left < x && x < hitRect.right) {
						item.setDrawingCacheEnabled(true);
						// 获取可拖动的Bitmap
						Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
						createDragView(bitmap, y);
						dragPosition = startPosition = itemnum;
						AppGlobal.lastSelectedIndex=dragPosition;
						listHeight = getHeight();
						int touchSlop = this.touchSlop;
						// Example: with a height of 1000, y 300 and slop 8, the up bound is
						// min(292, 200) = 200 and the down bound is max(308, 400) = 400, so
						// scrolling waits until the finger leaves that band.
						upScrollBound = Math.min(y - touchSlop, listHeight / 5);
						downScrollBound = Math
								.max(y + touchSlop, listHeight * 2 / 5);
						// Returning true takes over the gesture, so the following events go to
						// onTouchEvent.
						return true;
					}
					// The touch missed the handle, so onTouchEvent will not treat this gesture as
					// a drag.
					dragImage = null;
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Scans visible children from last to first and returns the adapter position of the first
	 * whose hit rect contains the point, or INVALID_POSITION.
	 */
	private int findPositionAt(int x, int y) {
		int count = getChildCount();
		Rect hitrect = hitRect;
		for (int i = count - 1; i >= 0; --i) {
			View child = getChildAt(i);
			child.getHitRect(hitrect);
			if (hitrect.contains(x, y)) {
				return i + getFirstVisiblePosition();
			}
		}
		return INVALID_POSITION;
	}

	/**
	 * 返回目标位置索引
	 */
	protected int getTargetPosition(int y) {
		int height = 0;
		// Probe x used when there are no children; otherwise it is the horizontal centre of the
		// first row.
		int hcenter = getPaddingLeft() + 5;
		if (getChildAt(0) != null) {
			height = getChildAt(0).getHeight();
			hcenter = getPaddingLeft() + getChildAt(0).getWidth() / 2;
		}
		// The half-height terms cancel, leaving y minus dragOffsetY: the probe moves from the
		// finger to the matching point on the floating row.
		y = y + height / 2 - dragOffsetY - height / 2;
		
		int result = findPositionAt(hcenter, y);
		// A hit returns its position. A miss at or below the top returns INVALID_POSITION, which
		// the caller ignores. A point above the list clamps to 0.
		if (result >= 0) {
			return result;
		} else if (y >= 0) {
			return result;
		}
		return 0;
	}

	/**
	 * 动态重设滚动边界
	 */
	private void updateScrollBounds(int y) {
		// Once the finger passes a third of the list, the up bound relaxes to exactly one third;
		// likewise the down bound becomes two thirds. Example: with a height of 900, the bounds
		// become 300 and 600.
		if (y >= listHeight / 3) {
			upScrollBound = listHeight / 3;
		}
		
		if (y <= listHeight * 2 / 3) {
			downScrollBound = listHeight * 2 / 3;
		}
	}

	/**
	 * Undoes updateItemLayout by giving every visible row blankHeight and making it visible. When
	 * the loop runs past the last child it lays the children out again and stops only if there is
	 * still no child at that index.
	 */
	void refreshChildren(boolean forceRefresh) {
		View view;
		for (int i = 0;; i++) {
			view = getChildAt(i);
			if (view == null) {
				if (forceRefresh) {
					int firstVisiblePosition = getFirstVisiblePosition();
		            int top = getChildAt(0).getTop();
		
		            // After a removal, setting the adapter again rebuilds the rows, and
		            // setSelectionFromTop restores the previous scroll offset.
		            setAdapter(getAdapter());
		            setSelectionFromTop(firstVisiblePosition, top);
		        }
				layoutChildren();
				view = getChildAt(i);
				if (view == null) {
					break;
				}
			}
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = blankHeight;
			view.setLayoutParams(params);
			view.setVisibility(View.VISIBLE);
		}		
	}

	/**
	 * Shrinks or hides the dragged row and opens a gapHeight row at the target, so the list
	 * previews where the drop will land.
	 */
	private void updateItemLayout() {
		
			int position = dragPosition - getFirstVisiblePosition();
	
			// When dragging down, the original row still takes a slot above the target, so the gap
			// moves one child lower. Example: start 2, target 5, first visible 0 gives child 6.
			if (dragPosition > startPosition)
				position++;
	
			View item = getChildAt(startPosition - getFirstVisiblePosition());
			
			for (int i = 0;; i++) {
				
				View view = getChildAt(i);
				if (view == null) {
					break;
				}
				int height = blankHeight;
				int visibility = View.VISIBLE;
				if (view.equals(item)) {
					// 被拖动的项目
					if (dragPosition == startPosition) {
						visibility = View.INVISIBLE;
					} else {
						visibility = View.VISIBLE;
						height = 1;
					}
				} else if (i == position && dragPosition < getCount() - 1) {
					visibility = View.VISIBLE;
					height = gapHeight;
				}

				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = height;
				view.setLayoutParams(params);
				view.setVisibility(visibility);
			}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The fling detector sees every event before the drag handling, even while a drag is
		// running.
		if(gestureDetector != null) gestureDetector.onTouchEvent(ev);
		if ((dragListener != null || dropListener != null)
				&& dragImage != null) {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				final Rect rect = hitRect;
				// The rectangle is read before removeDragView clears dragImage. Example: with an
				// image width of 400, right mode removes if x > 300 and left mode if x < 100.
				dragImage.getDrawingRect(rect);
				removeDragView();
				
				if(removeMode == MODE_REMOVE_RIGHT && ev.getX() > rect.left+rect.width()*3/4){
					if(removeListener != null){
						removeListener.onItemRemove(startPosition);
					}
					refreshChildren(true);
					break;
				} else if(removeMode == MODE_REMOVE_LEFT && ev.getX() < rect.left+rect.width()/4){
					if(removeListener != null){
						removeListener.onItemRemove(startPosition);
					}
					refreshChildren(true);
					break;
				}
				// The removal branches break out above, so a removed row never also reports a
				// drop.
				if (dropListener != null && dragPosition >= 0
							&& dragPosition < getCount()) {
						dropListener.onItemDrop(startPosition, dragPosition);
				}
				refreshChildren(false);

				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				moveDragView(x, y);
				int height = dragImage != null ? dragImage.getHeight() : 0;
				// Adding half the image height makes getTargetPosition probe the centre of the
				// floating row.
				int cur = getTargetPosition(y + height/2);
				if (cur >= 0) {
					// ACTION_DOWN always relays out the rows; a move does so only when the target
					// changes.
					if (action == MotionEvent.ACTION_DOWN
							|| cur != dragPosition) {
						if (dragListener != null) {
							dragListener.onItemDrag(dragPosition, cur);
						}
						dragPosition = cur;
						AppGlobal.lastSelectedOther = dragPosition;
						refreshChildren(false);
						updateItemLayout();
					}
					updateScrollBounds(y);
					int moved = 0;					
					// Speed depends on depth. With a height of 1000 and a down bound of 400, y 500
					// scrolls 4 px and y 800 scrolls 16 px (past 700). With an up bound of 200, y
					// 150 gives -4 and y 50 gives -16.
					if (y > downScrollBound) {			
						moved += y > (listHeight + downScrollBound) / 2 ? 16 : 4;
					} else if (y < upScrollBound) {
						moved -= y < upScrollBound / 2 ? 16 : 4;
					}
					if (moved != 0) {
						// The anchor is the row at the list's vertical middle; if that point hits
						// a divider, the probe moves 64 px plus the divider height lower.
						int heights = 64;
						int dividerHeight = getDividerHeight();
						cur = pointToPosition(0, listHeight / 2);
						if (cur == AdapterView.INVALID_POSITION) {
							cur = pointToPosition(0, listHeight / 2
									+ dividerHeight + heights);
						}
						View anchor = getChildAt(cur
								- getFirstVisiblePosition());
						if (anchor != null) {
							// Placing the anchor moved px higher shifts the content, so a positive
							// moved reveals later rows.
							setSelectionFromTop(cur, anchor.getTop() - moved);
						}
					}
				}
				break;
			default:
				break;
			}
			// Consumes every event while dragging, so ListView's own scrolling and clicks do not
			// run.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 创建拖动的视图
	 */
	private void createDragView(Bitmap bitmap, int y) {
		// Drops any earlier floating image first, so at most one drag window exists.
		removeDragView();
		WindowManager.LayoutParams windowParams = this.windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = 0;
		// Converts list y to screen y so the image top starts where the row top was. Example: y
		// 250, dragOffsetY 30 and rawOffsetY 200 give 420.
		windowParams.y = y - dragOffsetY + rawOffsetY;

		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Because the window is not touchable, touches fall through to the list, which keeps
		// getting the gesture.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
		// Overrides the earlier TOP gravity, so x and y are measured from the top-left corner.
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;

		ImageView view = new ImageView(getContext());
		view.setBackgroundColor(dragBackgroundColor);
		view.setBackgroundDrawable(getContext().getResources().getDrawable(
				R.drawable.shape3));
		view.setImageBitmap(bitmap);

		dragBitmap = bitmap;
		// "window" is the window service name, the same value as Context.WINDOW_SERVICE.
		windowManager = (WindowManager) getContext().getSystemService("window");
		windowManager.addView(view, windowParams);

		dragImage = view;
	}

	public void moveDragView(int x, int y) {
		// In either removal mode the image turns nearly transparent; only the vertical position
		// follows the finger.
		if(removeMode == MODE_REMOVE_RIGHT){
			windowParams.alpha=0.1f;
		} else if(removeMode == MODE_REMOVE_LEFT){
			windowParams.alpha=0.1f;
		}
		windowParams.y = y - dragOffsetY + rawOffsetY;
		windowManager.updateViewLayout(dragImage, windowParams);
	}

	/**
	 * 删除拖动的视图
	 */
	final void removeDragView() {
		// Each part is cleared only when set, so repeated calls do nothing further.
		if (dragImage != null) {
			((WindowManager) getContext().getSystemService("window"))
					.removeView(dragImage);
			dragImage.setImageDrawable(null);
			dragImage = null;
		}
		
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}

	}

	/**
	 * 设置拖动事件监听器
	 */
	public void setDragListener(OnItemDragListener dragListener) {
		this.dragListener = dragListener;
	}

	/**
	 * 设置拖动结束事件监听器
	 */
	public void setDropListener(OnItemDropListener dropListener) {
		this.dropListener = dropListener;
	}
	
	public void setRemoveListener(OnItemRemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	/**
	 * Removes only the floating image; row heights are left as updateItemLayout set them.
	 */
	public void cancelDrag() {
		removeDragView();
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
		super.setVerticalScrollBarEnabled(enabled);
	}
}
