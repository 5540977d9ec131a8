/*
 * Drawable that paints a bitmap clipped to a circle centred in its bounds. Each bounds change
 * rescales the clamped shader to cover the bounds and recomputes the radius, so draw only reads
 * the cached radius and paint.
 */
package cn.galvizo.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {
    public static final String TAG = "CircleDrawable";

    protected final BitmapShader shader;
    protected final Paint paint;
    protected final int borderWidth;
    protected Bitmap bitmap;

    /**
     * Stays 0 until bounds are first set, so nothing visible is drawn before then.
     */
    protected float radius;

    public CircleDrawable(Bitmap bitmap) {
        this(bitmap, 0);
    }

    public CircleDrawable(Bitmap bitmap, int borderWidth) {
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShader();
        updateRadius();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.width() / (float) 2, bounds.height() / (float) 2, radius, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    public void updateShader() {
        Rect bounds = getBounds();
        if (bounds == null) {
            return;
        }

        Matrix matrix = new Matrix();
        float scale;
        // The larger of the two factors is kept so the bitmap covers the whole bounds: for 200x100
        // bounds and a 100x100 bitmap, 2 beats 1, and the overflow is cut off by the circle.
        scale = (float)bounds.width()/bitmap.getWidth();
        final float tmp = (float)bounds.height()/bitmap.getHeight();
        if(!(scale > tmp))//系数大的，效果才是缩放看得见的
            scale = tmp;
        matrix.postScale(scale, scale);
        shader.setLocalMatrix(matrix);
    }

    public void updateRadius() {
        Rect bounds = getBounds();

        // For 200x100 bounds and borderWidth 4 this gives 100/2 - 4 = 46.
        if (bounds.width() < bounds.height()) {
            radius = ((float)bounds.width()) / 2 - borderWidth;
        } else {
            radius = ((float)bounds.height()) / 2 - borderWidth;
        }
    }
}
