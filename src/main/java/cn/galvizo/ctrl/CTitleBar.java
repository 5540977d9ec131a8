/*
 * Inflates a layout resource into this LinearLayout and keeps references to the inflated root, its
 * title text and its left and right slot groups, so callers can set the title or add and clear
 * views in those slots. Both constructors inflate the default title layout at once. setLayout or
 * setLayoutWithTitle can later swap in another layout, each first removing whatever was shown.
 * Inflation only happens when the view's context is an Activity; otherwise the bar stays empty and
 * the references keep their prior values.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;

public class CTitleBar extends LinearLayout
{
	protected ViewGroup leftPart = null;
	protected ViewGroup rightPart = null;
	protected ViewGroup titleView = null;
	protected TextView titleText = null;

	private ImageButton button = null;

	/**
	 * Inflates with a null root, so full width and the fixed titlebar_height are set here
	 * explicitly. title_text, title_leftpart and title_rightpart are looked up inside the new view
	 * and stay null when absent.
	 */
	@SuppressWarnings("deprecation")
	public void setLayout(int id)
	{
		this.removeAllViews();

		Context context = this.getContext();
		Activity ac = null;
		if (context instanceof Activity) {
			ac = (Activity)context;
		}

		if( ac != null )
		{
			LayoutInflater inflater = ac.getLayoutInflater();
			View view = inflater.inflate(id, null);		
			view.setLayoutParams(new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.titlebar_height)));

			titleView = (ViewGroup)view;

			if( titleView != null )
			{
				titleText=(TextView)titleView.findViewById(R.id.title_text);

				findLeftPart();
				findRightPart();
			}

			if( button != null)
				button.setClickable(true);

			bindListeners( view );

			this.addView( view);
		}
	}

	/**
	 * Same steps as setLayout, except the layout must contain title_text, because its text is set
	 * without a null check.
	 */
	@SuppressWarnings("deprecation")
	public void setLayoutWithTitle(int id,String title)
	{
		this.removeAllViews();

		Context context = this.getContext();
		Activity ac = null;
		if (context instanceof Activity) {
			ac = (Activity)context;
		}

		if( ac != null )
		{
			LayoutInflater inflater = ac.getLayoutInflater();
			View view = inflater.inflate(id, null);		
			view.setLayoutParams(new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.titlebar_height)));

			titleView = (ViewGroup)view;

			if( titleView != null )
			{
				titleText=(TextView)titleView.findViewById(R.id.title_text);
				titleText.setText(title);
				findLeftPart();
				findRightPart();
			}

			if( button != null)
				button.setClickable(true);

			bindListeners( view );

			this.addView( view);
		}
	}

	protected void bindListeners(View view)
	{
		bindSelectListener( view );

		bindLeftListener( view );
	}

	protected void bindLeftListener(View view)
	{
		TitleBarBackListener buttonListener = new TitleBarBackListener( this );

		TextView btnBack = (TextView)view.findViewById(R.id.btn_left);
		if( btnBack != null )
			btnBack.setOnClickListener( buttonListener );
	}

	protected void bindSelectListener(View view)
	{
		final View addStock = view.findViewById( R.id.title_select );
		if( addStock != null)
		{
			addStock.setOnClickListener( new TitleBarAddListener( this ) );
		}
	}

	protected void findRightPart()
	{
		// Requires titleView to be set already; the cast fails if title_rightpart is not a
		// LinearLayout.
		rightPart = (LinearLayout)titleView.findViewById(R.id.title_rightpart);
	}

	protected void findLeftPart()
	{
		leftPart = (LinearLayout)titleView.findViewById(R.id.title_leftpart);
	}

	public CTitleBar(Context context)
	{
		super(context);

		initLayout();
	}	

	public CTitleBar( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		initLayout();

	}

	public void initLayout()
	{
		setLayout( R.layout.cstock_title );
	}

	public void setTitle(String title)
	{
		if( titleText != null )
		{
			titleText.setText(title);
		}
	}

	public ImageButton getButton()
	{
		return button;
	}

	public ViewGroup getTitleView()
	{
		return titleView;
	}

	public void clear()
	{
		if( titleText != null && titleView != null )
		{
			titleView.removeAllViewsInLayout();	
		}

		removeAllViews();
		removeAllViewsInLayout();

		titleView = null;
		titleText = null;
		button = null;
	}

	public void addToRightPart( View v )
	{
		if( rightPart != null)
			rightPart.addView( v );
	}

	public void clearRightPart()
	{
		// removeAllViewsInLayout does not itself request a new layout pass.
		if( rightPart != null)
			rightPart.removeAllViewsInLayout();
	}

	public void addToLeftPart( View v )
	{

		if( leftPart != null)
			leftPart.addView( v );
	}

	public void clearLeftPart()
	{
		if( leftPart != null)
			leftPart.removeAllViewsInLayout();
	}

	protected void resetOrientation()
	{
		// Does nothing when AppContext has no current block.
		CBlock b = AppContext.instance.currentBlock;
		if( b != null )
		{
			b.orientationStateResetToPort();
		}
	}
}
