/*
 * Callback that receives the view to show when a list is empty and the view to show when it has
 * content.
 */
package cn.galvizo.ctrl;

import android.view.View;

public interface ListViewCallback {

	void setEmptyView(View view);
	void setContentView(View view);
}
