/*
 * Image loader display step that shows each loaded bitmap as a circular drawable on an ImageView.
 */
package cn.galvizo.widget;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CircleBitmapDisplayer implements BitmapDisplayer {
    /**
     * Subtracted from the circle radius; the no-argument constructor passes 0, so the circle then
     * fills the shorter side of the view.
     */
    protected final int borderWidth;

    public CircleBitmapDisplayer() {
        this(0);
    }

    public CircleBitmapDisplayer(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * Any target that is not an ImageViewAware throws. borderWidth is handed to CircleDrawable, where
     * it shrinks the radius.
     */
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new CircleDrawable(bitmap, borderWidth));
    }
}
