/*
 * ListView with a pull-down-to-refresh header and an optional tap-to-load-more footer. The header
 * is inflated, measured and hidden behind a negative top padding equal to its height. While
 * refresh is enabled and the list is at its top, onTouchEvent moves a small state machine between
 * pull, release and done as the finger travels, and changeHeaderByState redraws the arrow,
 * progress bar and texts for each state. Releasing in the release state shows the refreshing
 * header and calls the refresh listener, and setLastUpdatedNow or setRefreshTime later set the
 * state back to done. enableLoadMore creates the footer and setHasMoreData shows or removes it.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final String TAG = "listview";

	private static final int STATE_RELEASE = 0;// 释放刷新状态
	private static final int STATE_PULL = 1;// 下拉刷新状态
	private static final int STATE_REFRESHING = 2;// 正在刷新状态
	private static final int STATE_DONE = 3;// 刷新完成状态
	private static final int STATE_LOAD_MORE = 4;// 加载更多状态
	private static final int STATE_DEFAULT = STATE_DONE;

	// 控件
	private LayoutInflater inflater;
	private LinearLayout headerView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;

	// 旋转动画
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isRecorded;
	private int headerWidth;
	/**
	 * Measured header height, used both as the hiding offset and as the pull distance, after the
	 * divide by 3, that switches pull to release.
	 */
	private int headerHeight;
	/**
	 * Finger Y where the current pull began; it is only recorded while the list shows its first
	 * row.
	 */
	private int startY;
	private int lastVisibleItem = 0;
	private int firstVisibleItem;
	private int visibleItemCount;
	private int state;
	/**
	 * Set when entering release so that the next switch back to pull plays the flip-down
	 * animation.
	 */
	private boolean isBack;
	private OnRefreshListener refreshListener;
	OnLoadMoreListener loadMoreListener;
	/**
	 * Off until setOnRefreshListener or setRefreshEnabled turns it on; while it is off, touches
	 * skip the header logic.
	 */
	private boolean refreshEnabled;
	protected View footerView = null;
	protected TextView footerLoadingText = null;
	protected ProgressBar footerProgressBar = null;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		lastVisibleItem = this.visibleItemCount + firstVisibleItem - 1;
		if (scrollPositionListener != null) {
			scrollPositionListener.onScrollPosition(firstVisibleItem, firstVisibleItem + visibleItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int visibleLastIndex = getAdapter().getCount() - 1 + 1;
	}

	public VRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		inflater = LayoutInflater.from(context);

		// The header is inflated with no parent, so its layout params may be null; measureView
		// supplies defaults in that case.
		headerView = (LinearLayout) inflater.inflate(R.layout.refreshlistview_head, null);

		arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		// A top padding of minus the header's height keeps the header out of sight until a pull.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		// The header is added as not selectable.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// Flip-up turns the arrow from 0 to -180 degrees about its centre over 250 ms and holds
		// the end pose; flip-down reverses it over 200 ms.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);
		state = STATE_DEFAULT;
		refreshEnabled = false;
	}

	protected View createFooterView() {
		footerView = inflater.inflate(R.layout.refreshlistview_footer, null);
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		footerLoadingText = (TextView) footerView.findViewById(R.id.footer_loading);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_progressbar);
		return footerView;
	}

	/**
	 * Enters the refreshing state, showing the full header with its progress bar, then calls the
	 * refresh listener; ACTION_UP in the release state leads here.
	 */
	public void onRefreshComplete() {
		state = STATE_REFRESHING;
		changeHeaderByState();
		notifyRefresh();
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// startY is recorded once per gesture and only when the first row is visible.
				if (firstVisibleItem == 0 && !isRecorded) {
					isRecorded = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// On lift, a short pull goes back to done and a full pull starts a refresh;
				// refreshing and load-more states are left as they are.
				if (state != STATE_REFRESHING && state != STATE_LOAD_MORE) {
					if (state == STATE_PULL)// 下拉状态
					{
						state = STATE_DONE;
						changeHeaderByState();
					}
					if (state == STATE_RELEASE)// 释放状态
					{
						onRefreshComplete();
					}
				}
				isRecorded = false;
				isBack = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The header follows one third of the finger travel. With headerHeight 60, a 120
				// px pull gives padding -60 + 40 = -20 in pull, and 180 px reaches 60 / 3 = 60,
				// switching to release at padding 0.
				int tempY = (int) event.getY();

				if (!isRecorded && firstVisibleItem == 0) {
					isRecorded = true;
					startY = tempY;

				}

				if (state != STATE_REFRESHING && isRecorded && state != STATE_LOAD_MORE) {
					if (state == STATE_RELEASE) {
						// Keeps the list pinned to its top while the header is being pulled.
						setSelection(0);
						if (((tempY - startY) / 3 < headerHeight) && (tempY - startY) > 0) {
							state = STATE_PULL;
							changeHeaderByState();
						} else if (tempY - startY <= 0) {
							state = STATE_DONE;
							changeHeaderByState();
						}
						// else go to STATE_RELEASE
					}

					if (state == STATE_PULL) {
						setSelection(0);
						if ((tempY - startY) / 3 >= headerHeight) {
							state = STATE_RELEASE;
							isBack = true;
							changeHeaderByState();
						} else if (tempY - startY <= 0) {
							state = STATE_DONE;
							changeHeaderByState();
						}
					}
					// The checks are not chained with else, so a state set earlier in the same
					// event is seen below; done can turn to pull and get its padding in one move.
					if (state == STATE_DONE) {
						if (tempY - startY > 0) {
							state = STATE_PULL;
							changeHeaderByState();
						}
					}

					if (state == STATE_PULL) {
						headerView.setPadding(0, -1 * headerHeight + (tempY - startY) / 3, 0, 0);
					}
					if (state == STATE_RELEASE) {
						headerView.setPadding(0, (tempY - startY) / 3 - headerHeight, 0, 0);
					}
				}
				break;
			}
		}

		return super.onTouchEvent(event);
	}

	private void changeHeaderByState() {
		switch (state) {
		case STATE_RELEASE:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipUpAnimation);
			tipsTextView.setText("松开刷新");
			break;
		case STATE_PULL:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// The arrow flips back down only when returning from release; a fresh pull just shows
			// the text.
			if (isBack) {
				isBack = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(flipDownAnimation);
				tipsTextView.setText("下拉刷新");
			} else {
				tipsTextView.setText("下拉刷新");
			}
			break;
		case STATE_REFRESHING:
			// Zero padding shows the whole header while refreshing.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("正在刷新...");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case STATE_DONE:
			// Done hides the header again and resets the arrow image.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			tipsTextView.setText("下拉刷新");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}

	public void setRefreshEnabled(boolean isEnabled) {
		refreshEnabled = isEnabled;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Needs footerView from enableLoadMore. True adds it only when the list has no footer yet,
	 * sets the text and hides the spinner; false removes it.
	 */
	public void setHasMoreData(boolean hasmoredata) {
		if (hasmoredata) {
			if (getFooterViewsCount() == 0) {
				addFooterView(footerView);
			}
			footerLoadingText.setText("更多");
			footerProgressBar.setVisibility(View.GONE);
		} else {
			removeFooterView(footerView);
		}
	}

	/**
	 * Drops any old footer, then adds a new one whose clicks go to LoadMoreClickListener.
	 */
	public void enableLoadMore() {
		disableLoadMore();
		addFooterView(createFooterView());
	}

	/**
	 * After this, footerView is null, so setHasMoreData needs enableLoadMore to run first.
	 */
	public void disableLoadMore() {
		if (footerView != null) {
			removeFooterView(footerView);
			footerView = null;
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Measures the header at its natural size: the width spec comes from getChildMeasureSpec with
	 * a zero size, and the height is exact only for a positive fixed height, otherwise
	 * unspecified.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setAdapterWithDefaultTime(BaseAdapter adapter) {
		lastUpdatedTextView.setText("刷新时间:-");
		super.setAdapter(adapter);
	}

	/**
	 * The time is an HHmmss integer, left-padded to six digits and shown in GMT+8: 93005 becomes
	 * "093005" and then "09:30:05". On a parse failure "-" is shown, and the adapter is set either
	 * way.
	 */
	public void setAdapterWithTime(BaseAdapter adapter, int time) {
		try {
			String timeText = String.valueOf(time);
			while (timeText.length() < 6)// 补齐为六位 HHmmss
			{
				timeText = "0" + timeText;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			Date datetime = sdf.parse(timeText);
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			lastUpdatedTextView.setText("刷新时间:" + timeFormat.format(datetime));
		} catch (ParseException e) {
			lastUpdatedTextView.setText("刷新时间:-");
			e.printStackTrace();
		}
		super.setAdapter(adapter);
	}

	/**
	 * Formats the current time in the device's default zone, not GMT+8, then hides the header in
	 * the done state.
	 */
	public void setLastUpdatedNow() {
		state = STATE_DONE;
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("HH:mm:ss");
		lastUpdatedTextView.setText("刷新时间:" + sdFormatter.format(nowTime));
		changeHeaderByState();
	}

	/**
	 * Same parsing as setAdapterWithTime, then returns the header to the done state.
	 */
	public void setRefreshTime(int time) {
		state = STATE_DONE;
		try {
			String timeText = String.valueOf(time);
			while (timeText.length() < 6)// 补齐为六位 HHmmss
			{
				timeText = "0" + timeText;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			Date datetime = sdf.parse(timeText);
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			lastUpdatedTextView.setText("刷新时间:" + timeFormat.format(datetime));
		} catch (ParseException e) {
			lastUpdatedTextView.setText("刷新时间:-");
			e.printStackTrace();
		}
		changeHeaderByState();
	}

	/**
	 * Current date and time in the device's default zone, with year, month and day.
	 */
	public String getCurrentTimeText() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		Date sysTime = new Date(System.currentTimeMillis());
		String sysStr = sdf.format(sysTime); // 当期日期
		return sysStr;
	}
	
	protected OnScrollPositionListener scrollPositionListener = null;
	
	public interface OnScrollPositionListener {
		void onScrollPosition(int startPosition, int endPosition);
	}

	public void setOnScrollPositionListener(OnScrollPositionListener l) {
		scrollPositionListener = l;
	}
}
