/*
 * Reports image load failures for ReportPagerAdapter as a toast on its activity, turning the
 * loader's FailReason type into a short English message. The start and completion callbacks are
 * empty, so only failures produce feedback.
 */
package cn.galvizo.v2.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadErrorListener extends SimpleImageLoadingListener {

    final ReportPagerAdapter outer;

    ImageLoadErrorListener(ReportPagerAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

    }

    public void onLoadingFailed(String arg0, View v, FailReason failReason) {
        String message = null;
        // Each FailReason type maps to one message; e.g. a DECODING_ERROR shows "Image can't be
        // decoded".
        switch (failReason.getType()) {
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
    public void onLoadingStarted(String s, View view) {

    }
}
