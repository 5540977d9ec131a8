/*
 * Base activity that asks for a window without a title bar when created. It calls h.a with itself
 * on resume and h.b with itself on pause, so every subclass inherits both calls.
 */
package cn.galvizo.v2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.baidu.mobstat.h;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		h.a(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		h.b(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
