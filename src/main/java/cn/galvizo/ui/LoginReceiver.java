/*
 * Broadcast receiver that calls the block's afterLoginYJ only for intents whose action is
 * afterLoginYJ; any other action is ignored.
 */
package cn.galvizo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginReceiver extends BroadcastReceiver {

	final CBlock block;

	// 登陆广播接收器
	LoginReceiver(CBlock block) 
	{
		this.block = block;
	}
	// 收到广播后执行操作

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		if (action.equals("afterLoginYJ"))
		{
			block.afterLoginYJ();
		}
	}
}
