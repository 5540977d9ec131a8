package cn.galvizo.v2.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

/**
 * Image load callbacks. Only the failure callback acts; it shows a short toast naming the reason.
 */
class ImageLoadErrorListener extends com.c.a.b.a.n {

    final ReportPagerAdapter outer;

    ImageLoadErrorListener(ReportPagerAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {

    }

    public void a(String arg0, View v, com.c.a.b.a.c failReason) {
        // Each listed reason gets its own message, and the toast is shown on the outer activity.
        String message = null;
        switch (failReason.a()) {
            case IO_ERROR:
                message = "Input/Output error";
                break;
            case DECODING_ERROR:
                message = "Image can't be decoded";
                break;
            case NETWORK_DENIED:
                message = "Downloads are denied";
                break;
            case OUT_OF_MEMORY:
                message = "Out Of Memory error";
                break;
            case UNKNOWN:
                message = "Unknown error";
                break;
        }
        Toast.makeText(outer.activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(String s, View view) {

    }
}
