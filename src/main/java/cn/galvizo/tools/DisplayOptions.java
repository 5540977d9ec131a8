/*
 * Builds Universal Image Loader display options for avatars and item images, returning a new
 * DisplayImageOptions on each call. All four share memory and disk caching, view reset before
 * loading, no scaling and RGB_565 bitmaps. They differ only in placeholder drawables and in the
 * displayer used.
 */
package cn.galvizo.tools;

import android.graphics.Bitmap;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.widget.CircleBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * DisplayImageOptions封装
 * 
 */
public class DisplayOptions
{

	/** 头像显示 */
	public static DisplayImageOptions userIconOptions()
	{
		// Crops avatars to a circle, and user_icon_empty covers both an empty URI and a failed
		// load.
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_icon_empty)
				.showImageOnFail(R.drawable.user_icon_empty).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new CircleBitmapDisplayer())
				.build();
	}

	/** 头像显示 */
	public static DisplayImageOptions userIconRoundedOptions()
	{
		// Uses the same placeholders as userIconOptions but fades in over 300 ms instead of
		// cropping to a circle.
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_icon_empty)
				.showImageOnFail(R.drawable.user_icon_empty).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/** item默认的DefaultImg */
	public static DisplayImageOptions imageOptions()
	{
		// ic_empty shows for an empty URI and ic_error on failure, and RGB_565 drops alpha to
		// halve memory per pixel compared with ARGB_8888.
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/** 默认图显示（圆形） */
	public static DisplayImageOptions imageWidgetOptions()
	{
		// Same as imageOptions except CircleBitmapDisplayer replaces FadeInBitmapDisplayer(300).
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new CircleBitmapDisplayer()).build();
	}

}
