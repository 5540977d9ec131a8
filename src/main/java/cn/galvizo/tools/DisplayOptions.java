package cn.galvizo.tools;

import android.graphics.Bitmap;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.widget.CircleBitmapDisplayer;

import com.c.a.b.a.g;
import com.c.a.b.c_2;

/**
 * DisplayImageOptions封装
 * 
 */
public class DisplayOptions
{

	/** 头像显示 */
	public static c_2 userIconOptions()
	{
		// RGB_565 uses 2 bytes per pixel and has no alpha channel, so transparent areas of the
		// source are not kept.
		return new c_2.a_2().c(R.drawable.user_icon_empty)
				.d(R.drawable.user_icon_empty).a(true).b(true).c(true)
				.a(g.NONE).a(Bitmap.Config.RGB_565)
				.a(new CircleBitmapDisplayer())
				.d();
	}

	/** 头像显示 */
	public static c_2 userIconRoundedOptions()
	{
		// Each call builds a new options object; only the last displayer differs from
		// userIconOptions.
		return new c_2.a_2().c(R.drawable.user_icon_empty)
				.d(R.drawable.user_icon_empty).a(true).b(true).c(true)
				.a(g.NONE).a(Bitmap.Config.RGB_565)
				.a(new com.c.a.b.c.b_2(300)).d();
	}

	/** item默认的DefaultImg */
	public static c_2 imageOptions()
	{
		// Uses ic_empty and ic_error where the avatar options use user_icon_empty for both.
		return new c_2.a_2().c(R.drawable.ic_empty)
				.d(R.drawable.ic_error).a(true).b(true).c(true).a(g.NONE)
				.a(Bitmap.Config.RGB_565)
				.a(new com.c.a.b.c.b_2(300)).d();
	}

	/** 默认图显示（圆形） */
	public static c_2 imageWidgetOptions()
	{
		// Same as imageOptions except CircleBitmapDisplayer replaces b_2(300).
		return new c_2.a_2().c(R.drawable.ic_empty)
				.d(R.drawable.ic_error).a(true).b(true).c(true).a(g.NONE)
				.a(Bitmap.Config.RGB_565)
				.a(new CircleBitmapDisplayer()).d();
	}

}
