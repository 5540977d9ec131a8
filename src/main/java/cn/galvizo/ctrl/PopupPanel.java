/*
 * Builds a full-screen transparent popup whose content is a vertically paged layout: page 0 is an
 * invisible LinearLayout and later pages are views added by addDismissableView. showAt shows the
 * window and, after 500 ms, clicks the content layout so PanelClickListener animates to the next
 * page. The view set by setClickTarget reverses this: ScrollAndDismissListener animates back a
 * page, then DismissRunnable dismisses and nulls the popup, which showAt recreates on its next
 * call. init must run first, since it creates container, content and popup.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Scroller;

import cn.galvizo.eresearch.app.android.R;

public class PopupPanel {
	/**
	 * Null after DismissRunnable closes the panel; showAt rebuilds it around the same container.
	 */
	PopupWindow popup;
	PagedLayout container;
	LinearLayout content;
	private View clickTarget;
	/**
	 * Used as the page animation length in ms, and plus 20 as the delay before dismissal.
	 */
	protected static final int LAST_PAGE = 400;
	
    public void init(Context context){
    	container = new PagedLayout(context);
    	content = createLayout(context);
    	container.addView(content);
    	popup = createPopup(context,container);
    	content.setOnClickListener(new PanelClickListener(this));
    }
    
    private LinearLayout createLayout(Context context){
    	LinearLayout layout = new LinearLayout(context);
    	layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
    	// INVISIBLE rather than GONE keeps it in PagedLayout's layout pass, so it still occupies
    	// page 0.
    	layout.setVisibility(View.INVISIBLE);
    	return layout;
    }
    
    private PopupWindow createPopup(Context context,View linearLayout){
    	PopupWindow popup = new PopupWindow(context);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		popup.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popup.setContentView(linearLayout);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_transparent));
		return popup;
    }
    
    public void addDismissableView(View view){
    	container.addView(view);
    	view.setOnClickListener(new DismissClickListener(this));
    }
    
    public void showAt(View v){
    	// A window that is already showing is dismissed before being shown again.
    	if(isPopupShowing()){
    		popup.dismiss();
    	}
    	if(popup == null){
    		popup = createPopup(v.getContext(), container);
    	}
 	    popup.showAtLocation(v, Gravity.CENTER, 0, 0);
 	   // After 500 ms the content is clicked, which starts the slide to the next page.
 	   new Handler().postDelayed(new ClickTargetRunnable(this), 500); 
    }	
    
    public boolean isPopupShowing(){
    	// False when DismissRunnable has nulled the popup.
    	return popup == null ? false : popup.isShowing();
    }
    public void setClickTarget(View view){
    	this.clickTarget = view;
    	// Each call installs a new ScrollAndDismissListener, replacing any click listener the view
    	// had.
    	this.clickTarget.setOnClickListener(new ScrollAndDismissListener(this));
    }
    public void triggerClick(){
    	// Does nothing until setClickTarget has been called.
    	if(this.clickTarget != null)
    		this.clickTarget.performClick();
    }
    
	/**
	 * ViewGroup that gives each child the full size of the layout, stacks them vertically, and
	 * shows one page at a time by setting scrollY to page index times height.
	 */
	class PagedLayout extends ViewGroup {
		private Scroller scroller = null;
		private int currentPage = 0;
		private int initialPage = 0;

		public PagedLayout(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			scroller = new Scroller(context);
			currentPage = initialPage;
		}

		public PagedLayout(Context context) {
			this(context, null, 0);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// GONE children are skipped and take no slot; with height 800, the second visible
			// child sits at y 800.
			int childTop = 0;
			int childCount = getChildCount();
			for (int i = 0; i < childCount; ++i) {
				View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					int childHeight = childView.getMeasuredHeight();
					childView.layout(0, childTop, childView.getMeasuredWidth(), childTop + childHeight);
					childTop += childHeight;
				}
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Both dimensions must be EXACTLY (fill parent or a fixed size), or an
			// IllegalStateException is thrown, because each page takes its size from this layout.
			int h = MeasureSpec.getSize(heightMeasureSpec);
			// The children are given the same height and width as this layout
			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
				throw new IllegalStateException("你没有使用FillParent");
			}
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				throw new IllegalStateException("你没有使用FillParent");
			}
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
			}
			// Re-applies the current page's offset after every measure; e.g. page 1 at height 800
			// scrolls to y 800.
			scrollTo(0, currentPage * h);
		}

		/**
		 * According to the position of current layout scroll to the
		 * destination page.
		 */
		public void scrollToPage(int page) {
			// Clamps to 0..childCount-1; e.g. page 5 with 2 children becomes 1, and with no
			// children min gives -1, which max turns into 0.
			int dest = Math.max(0, Math.min(page, this.getChildCount() - 1));

			currentPage = dest;
			// The offset is vertical, dest times height, and is applied at once without animation.
			final int newX = dest * getHeight();
			scrollTo(0, newX);
		}

		public int getCurrentPage() {
			return currentPage;
		}

		@Override
		public void computeScroll() {
			// Drives the Scroller animation started in animateToPage: each frame applies the
			// current offset and requests another frame until the scroll finishes.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				postInvalidate();
			}
		}

		/**
		 * According to the configuration of current layout scroll to the
		 * destination page.
		 */
		private void animateToPage(int whichPage, int velocity) {
			int dest = Math.max(0, Math.min(whichPage, this.getChildCount() - 1));

			// Already at the target offset means no animation and no change to currentPage.
			if (getScrollY() != (dest * getHeight())) {
				final int delta = (dest * getHeight()) - getScrollY();
				// velocity is a duration in ms; -1 means two ms per pixel, e.g. a 400 px move
				// takes 800 ms.
				if (velocity == -1)
					velocity = Math.abs(delta) * 2;
				scroller.startScroll(0, getScrollY(), 0, delta, velocity);
				// currentPage changes when the animation starts, not when it ends.
				currentPage = dest;
				invalidate(); // Redraw the layout
			}
		}

		private void animateToPageDefault(int whichPage) {
			animateToPage(whichPage, -1);
		}

		public void scrollToPrevious() {
			animateToPageDefault(getPreviousPage());
		}

		public void scrollToNext() {
			animateToPageDefault(getNextPage());
		}

		public void scrollToPreviousWithDuration(int velocity) {
			animateToPage(getPreviousPage(), velocity);
		}

		public void scrollToNextWithDuration(int velocity) {
			animateToPage(getNextPage(), velocity);
		}

		/**
		 * Can fall outside the page range; animateToPage clamps it.
		 */
		private int getNextPage() {
			return getCurrentPage() + 1;
		}

		private int getPreviousPage() {
			return getCurrentPage() - 1;
		}
	}
}
