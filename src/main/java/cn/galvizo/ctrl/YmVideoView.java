/*
 * Video view that, when constructed, attaches a media controller, sets a fixed stream address,
 * starts playback and takes focus. It also posts a VideoSizeRunnable so its height is set from its
 * width once it has been laid out.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

public class YmVideoView extends VideoView {
	private MediaController mediaController;
	private Context context;
    
	public YmVideoView(Context context) {
		super(context);
		mediaController	= null;
		this.context	= context;
		setupVideo(context);
	}
	
	public YmVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mediaController	= null;
		this.context	= context;
		setupVideo(context);
	}
	
	protected void setupVideo(Context context) {
		mediaController	= new MediaController(context);
		Uri uri	= Uri.parse("http://203.0.113.10/234.mp4");
		setMediaController(mediaController);
	    setVideoURI(uri);
	    start();
	    requestFocus();
	    // Posted rather than run at once, because the view's width is still zero during
	    // construction.
	    post(new VideoSizeRunnable(this));
	    
	}
	
	public String getVideoTitle() {
		return null;
	}

	public void release() {
	}
}
