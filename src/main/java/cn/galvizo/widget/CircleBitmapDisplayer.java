package cn.galvizo.widget;

import android.graphics.Bitmap;

import com.c.a.b.a.i;

public class CircleBitmapDisplayer implements com.c.a.b.c.a_2 {
    protected final int borderWidth;

    public CircleBitmapDisplayer() {
        this(0);
    }

    public CircleBitmapDisplayer(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * Any target that is not com.c.a.b.e.c throws. borderWidth is handed to CircleDrawable, where
     * it shrinks the radius.
     */
    @Override
    public void a(Bitmap bitmap, com.c.a.b.e.a_2 imageAware, i loadedFrom) {
        if (!(imageAware instanceof com.c.a.b.e.c)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.a(new CircleDrawable(bitmap, borderWidth));
    }
}
