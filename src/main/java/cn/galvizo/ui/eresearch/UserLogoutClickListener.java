/*
 * Asks for confirmation of logout in a dialog with a title, a message and confirm and cancel
 * buttons. Only the confirm button has a listener, UserLogoutConfirmListener; cancel just closes
 * the dialog.
 */
package cn.galvizo.ui.eresearch;

import android.app.AlertDialog;
import android.view.View;

class UserLogoutClickListener implements View.OnClickListener {

	final ERBlockUserMain block;

	UserLogoutClickListener(ERBlockUserMain block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(block.context);
		builder.setTitle("提示信息");
		builder.setMessage("你确定要退出当前用户？");
		builder.setPositiveButton("确定", new UserLogoutConfirmListener(this));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
}
