/*
 * Runs the startup screen. If the user session needs a guide, SetContentView builds a three-page
 * ViewPager; otherwise it shows a full-screen welcome image with the inline progress bar. Without
 * the guide, InitBlock does one of two things: on first resume it posts WelcomeLoginTask after
 * 1000 ms; otherwise, with autoEnter, it checks the network, starts WelcomeProgressThread and the
 * socket, and posts WelcomeHomeTask after 1500 ms. BeforeDelete, Destroy and ConnectError share
 * the thread's progress counter and stop the thread by writing 999. Server replies come in through
 * ReadData and ReadLogin, which only post follow-up tasks to m_handler.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.response.HttpResponse2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * 程序运行时的欢迎界面：需要显示引导时展示引导页，否则显示欢迎图片
 */
public class CBlockWelcome extends CBlock implements GestureDetector.OnGestureListener {
	/**欢迎界面标题. */
	protected String welcomeTitle = "欢迎使用操盘手";
	/** 欢迎界面介绍文本. */
protected String introText = "手机操盘手行情版，行情永不离线，不错过每一秒行情；手机操盘手决策版，明确提示买卖时机，不错过每一个机会。示例操盘手主力版，十档行情随手看，买卖决策+L2资金功能，操作选股一手抓。操盘手全国统一客服热线：400-000-0000。";
	/** 欢迎界面图像. */
	private ImageView welcomeImage = null;
	/** The progress thread. */
	private WelcomeProgressThread progressThread = null;
	
	/**
	 * Looked up once by R.id.e_scrolltextview and then kept. SetContentView fills it only while it
	 * has no children, so later calls leave the image or pager already built in place.
	 */
	private LinearLayout contentView;

	/**
	 * 进入欢迎界面时的 connectType，按键离开时恢复.
	 */
	private int savedIndex = AppGlobal.connectType;
	
	/**
	 * 是否 可以响应动作.
	 */
	private boolean canPost = false;

	//引导用 相关变量
	/** 引导界面Help. */
	private ViewPager mHelpPager = null;
	/** 引导界面内容. */
	private ArrayList<View> guideContentList = null;	

	/**
	 * Instantiates a new cBlock welcome.
	 *
	 * @param context the param context
	 */
	public CBlockWelcome(Context context) {
		super(context);
	}
	
	public CBlockWelcome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void InitBlock() {
		InitBlock(true);
	}
	
	@Override
	public void InitBlock(boolean autoEnter) {
		super.InitBlock();
		m_bJustIO = true;
		SetContentView();
		// In guide mode nothing is scheduled here; leaving depends on the pager listener or the
		// third page's click listener.
		if(!UserSession.getInstance(getActivity()).needShowGuide()) {
			// On first resume the load is skipped: the progress dialog is dismissed and
			// WelcomeLoginTask runs 1000 ms later.
			if(CStock.firstResume) {
				dismissProgressAndDelay();
			} else {
				// With autoEnter false the welcome image is shown, but no load or timer starts.
				if(autoEnter) {
					onEnterWelcome();
				}
			}
		}
	}
	
	public void refresh() {
		SetContentView();
		setFocusable(true);
	}
	

	private void onEnterWelcome() {
		AppGlobal.startTimeMillis = (new Date()).getTime();
		requestLayout();
		postInvalidate();

		// The 1500 ms step is posted even when checkNetwork fails and startWelcomeLoad starts
		// nothing.
		startWelcomeLoad();
		scheduleNextStep();
	}
	
	public void scheduleNextStep() {
		if (m_handler != null) {
			m_handler.postDelayed(new WelcomeHomeTask(this), 1500);
		}
	}
	
	private void dismissProgressAndDelay() {
		dismissProgress2();
		m_handler.postDelayed(new WelcomeLoginTask(this), 1000);
	}
	
	private void dismissProgress2() {
		if(m_progress != null) m_progress.dismiss();
	}
	
	@Override
	public void InitProgressDialog() {
		progressBar = (ProgressBar) getViewById(R.id.e_progress);
	}

	@Override
	protected void InitTitleBar() {
		if(m_titBar != null) {
			m_titBar.removeAllViews();
		}
	}

	public boolean checkNetwork() {
		// Gate for startWelcomeLoad: with no network, the flag goes false, DisConnected runs, and
		// neither the thread nor the socket is started.
		if (!isNetworkAvailable()) {
			AppGlobal.networkAvailable = false;
			DisConnected();
			return false;
		}
		isNeedShowNeetErrorDialog=true;
		return true;
	}

	/**
	 * Reassigned by InitProgressDialog and by each SetContentView call. R.id.e_progress must
	 * exist, because SetContentView uses the result directly.
	 */
	ProgressBar progressBar;
	@Override
	public void SetContentView() {
		if(contentView == null)
			contentView = (LinearLayout)getViewById(R.id.e_scrolltextview);

		progressBar = (ProgressBar) getViewById(R.id.e_progress);
		if (contentView != null && contentView.getChildCount() == 0) {
			contentView.removeAllViews();
			
			if(!UserSession.getInstance(getActivity()).needShowGuide()) {
				progressBar.setVisibility(View.VISIBLE);
				if(welcomeImage == null) {
					Context mContext = getContext();
					welcomeImage = new ImageView(mContext);
					try {
						welcomeImage.setBackgroundResource(R.drawable.welcome);
					} catch (Exception e) {
						e.printStackTrace();
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					params.gravity = Gravity.CENTER;
					welcomeImage.setLayoutParams(params);
					welcomeImage.setFocusable(false);
					welcomeImage.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				contentView.addView(welcomeImage);
			} else {
				progressBar.setVisibility(View.GONE);
				// A fresh list is built each time. GuidePagerAdapter and GuidePageListener both
				// read this field, so it must hold all three pages before they are created.
				guideContentList = new ArrayList<View>();
				//获取引导的内容
				guideContentList.add(inflate(getContext(), R.layout.ystock_guide_item1, null));
				guideContentList.add(inflate(getContext(), R.layout.ystock_guide_item2, null));
				View v3 = inflate(getContext(), R.layout.ystock_guide_item3, null);
				v3.setOnClickListener(new WelcomeClickListener(this));
				guideContentList.add(v3);
				
				mHelpPager = new ViewPager(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
				mHelpPager.setLayoutParams(lp);
				if(mHelpPager != null){
					mHelpPager.setAdapter(new GuidePagerAdapter());
					// The listener is created after the list holds three views, so its lastIndex
					// is fixed at 2.
					mHelpPager.setOnPageChangeListener(new GuidePageListener());
				}
				mHelpPager.setCurrentItem(0);
				contentView.addView(mHelpPager);
			}
		}
	}
	
	private void startWelcomeLoad() {
		if(checkNetwork()) 
		{
			progressThread = new WelcomeProgressThread();
			progressThread.start();
			StartSocket();
		}
	}

	@Override
	public void BeforeDelete() {
		super.BeforeDelete();
		if (progressThread != null) {
			// 999 is not below 99, so the loop ends after its current sleep. Because 999 % 20 is
			// 19, no StartSocket runs, but the thread still reaches its final canPost check.
			synchronized (progressThread) { progressThread.progress = 999; }
			progressThread = null;
		}

		boolean isLoggedIn = AppGlobal.isLoggedIn;
		
	}
	
	@Override
	protected void OnKeyDown(int keyCode) {
		// 42 = '*', 35 = '#'
		if(keyCode == AppGlobal.keySoftLeft
				   ||keyCode == AppGlobal.keySoftRight
				   ||keyCode == 42
				   ||keyCode == 35
				   ||keyCode == AppGlobal.keyFire) {
			// savedIndex was captured when this block was constructed, so this key restores that
			// connectType before cleanup and the return home.
			AppGlobal.connectType = savedIndex;
			BeforeDelete();

			AppContext.instance.returnHome();
		} else if(keyCode == AppGlobal.keyUp) {
		} else if(keyCode == AppGlobal.keyDown) {
		}
	}
	
	protected void onDefaultHook() {
		//不需要默认操作
	}

	@Override
	public void ConnectError() {
		// Stops the thread the way BeforeDelete does but keeps the reference; WelcomeNoopTask is
		// posted only while this block is the current one.
		if (progressThread != null) {
			synchronized (progressThread) { progressThread.progress = 999; }
		}
		if (AppContext.instance.currentBlock == this
				&& m_handler != null) {
			m_handler.post(new WelcomeNoopTask(this));
		}
	}

	@Override
	public boolean MustLogin() {
		// Always false, so RequestData returns home instead of requesting; requestDataDirect is
		// the only path here to the superclass request.
		return false;
	}

	@Override
	public void RequestData() {
		if (!MustLogin()){
			AppContext.instance.returnHome();
		} else {
			super.RequestData();
		} 
	}
	
	public void requestDataDirect() {
		super.RequestData();
	}

	@Override
	public short GetIOType() {
		return 2;
	}

	@Override
	public boolean ReadData(DataInputStream input, HttpResponse2 response) {
		try {
			// Nothing is read from input. The reply is marked handled and WelcomeDelayTask is
			// posted, and true is returned even if that throws.
			response.handled = true;

			if (m_handler != null) {
				m_handler.post(new WelcomeDelayTask(this));
			}
		} catch (Exception e) {
		}

		return true;
	}
	
	@Override
	public void ReadLogin(DataInputStream input, HttpResponse2 response){
		super.ReadLogin(input, response);
		
		WelcomeLayoutTask task = new WelcomeLayoutTask(this);
		m_handler.post(task);
	}

	@Override
	public void WriteData(DataOutputStream output) {
		try {
			// Always writes 8 bytes (two ints); GetDataLength reports 8.
			output.writeInt(203);
			output.writeInt(0);
		} catch (Exception e) {
		}
	}
	
	@Override
	public int GetDataLength() {
		return 8;
	}
	
	/**
	 * @return cmd
	 */
	@Override
	public short GetDataType() {
		return AppGlobal.isLoggedIn ? (short) 0x0000 : (short) 0x44d;
	}
	
	/**
	 * The Class WelcomeProgressThread.
	 */
	class WelcomeProgressThread extends Thread {
		
		/**
		 * Volatile so other threads see the 999 stop value; both the increments and the external
		 * writes lock on this thread object.
		 */
		protected volatile int progress = 0;
		final CBlockWelcome welcome = CBlockWelcome.this;

		@Override
		public void run() {
			try {
				// Each pass adds 1 and then sleeps 1 s. Starting from 0, the loop ends once 99 is
				// reached, so an unstopped run lasts about 99 s.
				while (progress < 99) {
					if (CStock.initialized == false)
						return;
					synchronized (this) { this.progress++; }
					sleep(1000);

					// At 20, 40, 60 and 80 the socket is restarted, roughly every 20 s.
					if (this.progress % 20 == 0) {
						if (CStock.initialized)
							StartSocket();
						else
							return;
					}
				}
				
				// WelcomeDeleteTask is posted only when canPost is set, CStock is initialized and
				// a handler exists; otherwise the thread just ends.
				if(canPost && CStock.initialized && m_handler != null) {
					m_handler.post(new WelcomeDeleteTask(this));
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	protected void Destroy() {
		if (progressThread != null) {
			synchronized (progressThread) { progressThread.progress = 999; }
			progressThread = null;
		}
		introText = null;
		welcomeImage = null;

		super.Destroy();
	}
	
	/**
	 * 当前块是欢迎界面时返回到主页。
	 */
	protected void leaveIfActive() {
		if (AppContext.instance.currentBlock == this) {
			AppContext.instance.returnHome();
		}
	}

	/**
	 * 引导页面ViewPagerAdapter
	 * 实现自定义的指导页面.
	 */
	class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return guideContentList != null ? guideContentList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key is its own view, so an identity check is enough.
			return view == object;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the page from the pager only; the view stays in guideContentList and
		 * instantiateItem adds it again.
		 */
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(guideContentList.get(position));
		}

		/**
		 * Pages are prebuilt, so this adds the stored view for the position and returns that view
		 * as its key.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(guideContentList.get(position));
			return guideContentList.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}

		@Override
		public void finishUpdate(View view) {
		}
	}
	
	/**
	 * 引导页面转换监听类
	 * 
	 */
	class GuidePageListener implements ViewPager.OnPageChangeListener {
	    //保持当前的position
	    private int lastPosition = 0;
	    private int state;
	    final CBlockWelcome welcome = CBlockWelcome.this;
	    
	    private int lastIndex = guideContentList.size() - 1;

	    @Override
	    public void onPageSelected(int index) {
	    }

	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2) {
	        lastPosition = arg0;
	    }

	    @Override
	    public void onPageScrollStateChanged(int index) {
	        // The test runs before state is updated, so it sees the previous value. Example with
	        // lastIndex 2: state 1 then 0 at position 2 posts WelcomeHomeRunnable; state 2 then 0
	        // does not.
	        if(isSettledOnLast(index)) {
	        	m_handler.post(new WelcomeHomeRunnable(this));
	        }	        
	        state = index;
	    }	    
	    
	    private boolean isSettledOnLast(int index) {
	    	// True when onPageScrollStateChanged gets 0, the previous value was not 2, and the last
	    	// position from onPageScrolled was the last item.
	    	return index == 0 && state != 2 && lastPosition == lastIndex;	    	
	    }
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Each boolean gesture callback returns false, so no gesture is consumed here.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float	distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}	

}
