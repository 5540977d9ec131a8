/*
 * Keeps one process-wide instance that shows short or long toasts using the context it was first
 * created with.
 */
package cn.galvizo.v2.net;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil extends Toast {

	private static ToastUtil instance;
	private Context context;
	
	public static synchronized ToastUtil getInstance(Context context){
		if( instance == null ){
			instance = new ToastUtil(context);
		}
		
		return instance;
	}

	private ToastUtil(Context context) {
		super(context);
		this.context = context;
	}
	
	public void showShort(String msg){
		// makeText builds a new Toast on each call; this instance itself is not the one shown.
		makeText(context, msg,LENGTH_SHORT).show();
	}
	public void showLong(String msg){
		makeText(context, msg, LENGTH_LONG).show();
	}
	
}
