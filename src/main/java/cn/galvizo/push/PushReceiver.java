/*
 * Receives the in-app PUSH_ACTION broadcast sent by PushService2.broadcastPush and passes its
 * "response" text to the block currently shown in AppContext. The text goes as a one-entry map, or
 * as null when it is missing or blank. Nothing happens when there is no app context or current
 * block.
 */
package cn.galvizo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galvizo.AppContext;
import cn.galvizo.ui.CBlock;

import java.util.HashMap;

public class PushReceiver extends BroadcastReceiver {

	public final static String PUSH_ACTION = "cn.galvizo.eresearch.app.android.PUSH_COME";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppContext.instance == null) {
			return;
		}
		System.out.println("------>onPushReceive");
		CBlock cBlock = AppContext.instance.currentBlock;
		if (cBlock == null) {
			return;
		}
		String resp = intent.getStringExtra("response");
		if (resp == null || resp.trim().length() == 0) {
			cBlock.onPushReceiver(null);
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("response", resp);
			cBlock.onPushReceiver(map);
		}
	}
}
