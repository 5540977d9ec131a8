/*
 * Full-width popup offering take photo, pick photo and cancel. Both photo buttons share the
 * listener passed in, so the caller must tell them apart, for example by view id. Cancel, or a
 * touch above the panel, dismisses the popup.
 */
package cn.galvizo.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.galvizo.eresearch.app.android.R;

public class PhotoPickerPopup extends PopupWindow {
	
	private Button takePhotoButton;
	private Button pickPhotoButton;
	private Button cancelButton;
	
	/**
	 * Package-visible so OutsideTouchListener can find pop_layout inside it.
	 */
	View contentView;
	
	/**
	 * 构造函数
	 * @param context
	 * @param button1Listener
	 */
	public PhotoPickerPopup(Activity context,View.OnClickListener button1Listener) {
		
		super(context);
		
		// The layout is inflated with no parent, so the window width and height set below decide
		// its size.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		//取得popup_choose_pic页面的布局
		contentView = inflater.inflate(R.layout.popup_choose_pic, null);
		
		takePhotoButton = (Button)contentView.findViewById(R.id.btn_take_photo);
		pickPhotoButton = (Button)contentView.findViewById(R.id.btn_pick_photo);
		cancelButton= (Button)contentView.findViewById(R.id.btn_cancel);
		
		cancelButton.setOnClickListener(new CancelClickListener(PhotoPickerPopup.this));
		
		// Both photo buttons get the same listener; a null listener leaves them without click
		// handling.
		pickPhotoButton.setOnClickListener(button1Listener);
		takePhotoButton.setOnClickListener(button1Listener);
		
		setContentView(contentView);
		
		//设置弹出窗体的宽
		setWidth(LayoutParams.MATCH_PARENT);
		
		//设置弹出窗体的高
		setHeight(LayoutParams.WRAP_CONTENT);
		
		//设置弹出窗体可点击
		setFocusable(true);
		
		//设置弹出窗体动画效果
		setAnimationStyle(R.style.WINDOW_ANIM_BOTTOM);
		
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		
		//设置弹出窗体的背景
		setBackgroundDrawable(dw);
		
		//contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new OutsideTouchListener(this));
	}
}
