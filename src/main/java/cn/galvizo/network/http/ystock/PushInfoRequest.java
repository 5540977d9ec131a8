/*
 * Polls the push endpoint with the token stored by the push login and acts on the response code.
 * Code 0 marks the push session logged out and starts a new login. Code 1 stores the response,
 * applies the server refresh interval, posts a status-bar notification for the first news item and
 * broadcasts the response. Code 3 broadcasts only when the total differs from the last stored
 * response. onPreProcess captures the body before onStringRequestSuccess parses it, and state is
 * shared through static PushService2 fields and saved preferences. After every parsed response
 * except code 0, pending click logs trigger an upload request.
 */
package cn.galvizo.network.http.ystock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.data.ystock.WaringGroupItem;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CDaoActivity;
import cn.galvizo.main.CStock;
import cn.galvizo.network.response.ystock.WaringInfoResponse;
import cn.galvizo.network.response.ystock.WaringPushResponse;
import cn.galvizo.push.PushService2;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 预警推送信息请求
 * 
 */
public class PushInfoRequest extends RetryStringRequest {
	/**
	 * Fetched once in the constructor and used by showNotification to clear old notifications and
	 * post the new one.
	 */
	NotificationManager notificationManager = null;
	/**
	 * Filled by onPreProcess; onStringRequestSuccess returns early while it is null or empty.
	 */
	String responseString = null; // 响应字符串

	public PushInfoRequest(Context ctx) {
		super(ctx, "push-info");
		notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public boolean initParamOnLaunch() {
		// The token comes from PushService2.waringToken, which PushLoginRequest sets when its
		// login returns code 1.
		set_get(AppGlobal.getHostUrl() + "/push");
		add_param("token", PushService2.waringToken);
		return true;
	}

	/**
	 * 找到一条有效的预警资讯
	 * @param pushResponse
	 * @return
	 */
	public WaringInfoResponse findActiveWarning(WaringPushResponse pushResponse) {
		// Returns the first news item whose board group (looked up by bkid) is selected and which
		// also matches a selected subgroup; returns null for an empty or absent list or when
		// nothing matches.
		WaringInfoResponse warning = null; //返回用的
		WaringInfoResponse[] newsList = pushResponse.news;
		Map<String, WaringGroupItem> waringGroups = CStock.buildWaringGroups(ctx);
		if(newsList != null && newsList.length > 0) {
			for(int i = 0; i < newsList.length; i++) {
				WaringInfoResponse response = newsList[i];
				WaringGroupItem group = waringGroups.get(response.bkid);
				//本分类是否被选中  state为true是选中
				if (group.state) {
					List<WaringGroupItem> subGroups = group.mVtSubGroups;
					for (int j = 0; j < subGroups.size(); j++) {
						WaringGroupItem subGroup = subGroups.get(j);
						//此子分类也被选中
						if (subGroup.groupId.equals(response.encode) && subGroup.state) {
							warning = response;
							return warning;
						}
					}
				}
			}
		}
		return null;
	}
	
	//预处理--保存reponse字符串，以供后面用
	@Override
	protected void onPreProcess() {
		responseString = getResponseString();
	}
	
	@Override
	public void onStringRequestSuccess() {
		// An empty body skips parsing and also skips the click-log upload below.
		if (responseString == null || responseString.length() == 0)
			return;
		Logger.print(LogName() + " --- 推送回调 成功  response：" + responseString);
		try {
			// 解析响应输入串
			JSONTokener jsonParser = new JSONTokener(responseString);
			JSONObject jObj = new JSONObject(jsonParser);

			WaringPushResponse resposnse = new WaringPushResponse(jObj);
			
			switch (resposnse.code) {
				case 0: // 用户无效
					Logger.print(LogName() + " --- [onPushRequestSuccess]【用户无效】  重新登录");
					// The session is marked logged out before the new login is launched, so it
					// stays logged out unless that login returns code 1.
					PushService2.setWaringLoggedOut();
					relogin(); // 用户无效， 重新登录
					return;
				case 1: { // 发送新闻
					// Stored before anything else, because a later code 3 response compares its
					// total against this one.
					PushService2.lastResponse = resposnse; // 保存最近一次
					applyRefreshInterval(resposnse);
					if (resposnse.news != null && resposnse.news.length > 0) {
						Logger.print(LogName() + " --- [onPushRequestSuccess]推送新闻：" + resposnse.news[0]);
						// Only the first news item is shown, always with notification id 0, and
						// showNotification cancels earlier ones, so at most one push notification
						// is visible.
						showNotification(0, resposnse.news[0], resposnse.pushtime);
					}
					// The broadcast is sent even when the news array is empty.
					broadcastPush(resposnse);
				}
					break;
				case 2: // 推送返回无变化
					Logger.print(LogName() + " --- [onPushRequestSuccess]推送返回无变化");
					break;
				case 3: { // 推送返回无新闻
					// With no earlier response nothing is broadcast; the response is only stored.
					// Example: a stored total of 51 and a new total of 48 trigger a broadcast,
					// while 51 and 51 do not.
					if (null != PushService2.lastResponse) {
						if (PushService2.lastResponse.total != resposnse.total) {
							Logger.print(LogName() + " --- [" + getClass().getSimpleName() + "]推送返回无新闻(刷新页面)");
							broadcastPush(resposnse);
						} else {
							Logger.print(LogName() + " --- [" + getClass().getSimpleName() + "]推送返回无新闻(不刷新)");
						}
					}
					PushService2.lastResponse = resposnse; // 保存最近一次
				}
					break;
				default: { // 失败
					Logger.print(LogName() + " --- [onPushRequestSuccess]【失败】 " + resposnse.code);
				}
					break;
			}
			
			// Reached after every parsed response except code 0, which returns earlier.
			if(AppGlobal.clickLogList.size() > 0) {
				//如果有则发送请求
				new DevLogUploadRequest(ctx).action();
			}
		} catch (JSONException e) {
			Logger.print(LogName() + " --- fail!  err：" + e.toString());
		}
	}

	/**
	 * test
	 * 测试load
	 * */
	protected void loadTestResponse() {
		// Builds a fixed sample response and notifies its first item with a push time of 0.
		String r = "{'code':'1','news':[{'bkid':'yw','bkname':'重要财经','newsid':'5575FA79BFDD40649A26','title':'测试 光伏双方再起 行业雪上加霜','bkorzslist':[{'_N':'太阳能光伏', '_C':'6032'}],'content':'    美国国际贸易委员会7日作出终裁，认定从中国进口的晶体硅光伏电池及组件实质性损害了美国相关产业，美国将对此类产品征收将对中国产晶体硅光伏电池及组件征收18．32%至249．96%的反倾销税，以及14．78%至15．97%的反补贴税。','time':'2012-11-08 09:49:40','modsec':'1352339409','stk_list':'6032','top':'1'}," +
			"{'bkid':'yw','bkname':'重要财经','newsid':'596BDE3D3D28489C947B','title':'测试 秦皇岛库存返600万吨 煤企盈利恶化定局','bkorzslist':[{'_N':'煤炭', '_C':'2004'}],'content':'    终端需求回升缓慢，工业生产持续不振，煤炭需求增速低于往年，昨天秦皇岛港煤炭库存重返600万吨以上。这不仅使煤炭价格回升面临更大压力，煤炭企业四季度的盈利状况也难以改善。','time':'2012-11-08 10:07:39','modsec':'1352340487','stk_list':'2004','top':'1'}," +
			"{'bkid':'yd',  'bkname':'行情异动','newsid':'yxf1300040201211087','title':'10:14 九洲电气  冲击涨停', 'bkorzslist':'', 'stk_list': '1300040', 'modsec': '1352340880','content':'', 'time':'2012-11-08 10:14:40', 'top':'0'}],'total':'51','refresh':'60','sy':[{'bkid':'yw','bkname':'重要财经','all':'14','top':'4'},{'bkid':'yd','bkname':'行情异动','all':'13','top':'0'},{'bkid':'gg','bkname':'个股公告','all':'6','top':'0'},{'bkid':'ts','bkname':'特别提示','all':'18','top':'0'}]}";
		WaringPushResponse resposnse = null;
		try {
			resposnse = new WaringPushResponse(new JSONObject(r));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showNotification(0, resposnse.news[0], 0);
	}
	
	//--------------------------------------- private --------------------------------------
	
	/**
	 * 用户重新登录
	 */
	private void relogin() {
		// 启动请求
		new PushLoginRequest(ctx).action();
	}
	
	/**
	 * 设定预警刷新周期
	 * 
	 * @param rs 预警回应对象
	 */
	protected void applyRefreshInterval(WaringPushResponse rs) {
		PushService2.pushInterval = rs.refresh;
		// Values below 30 are replaced by 60. For example, a refresh of 20 becomes 60, while 30
		// and 60 are kept as they are.
		if (PushService2.pushInterval < 30) {
			PushService2.pushInterval = 60;
		}
		PushService2.setPushTime(PushService2.pushInterval);
	}

	/**
	 * 广播一个推送信息
	 * 
	 * @param resposnse 预警回应对象
	 */
	protected void broadcastPush(WaringPushResponse resposnse) {
		// setPackage limits delivery to receivers in this app's own package; the response travels
		// as its toString form under the extra "response".
		Intent intent = new Intent("cn.galvizo.eresearch.app.android.PUSH_COME");
		intent.putExtra("response", resposnse.toString());
		intent.setPackage(ctx.getPackageName());
		ctx.sendBroadcast(intent);
	}

	/**
	 * 刷出推送状态栏通知
	 * 
	 * @param goodsId 通知Id
	 * @param infoRes 预警资讯回应中所输入的本条新闻
	 */
	protected void showNotification(int goodsId, WaringInfoResponse infoRes, int pushtime) {
		if (infoRes == null)
			return;
		
		if (infoRes.title == null)
			return;

		String lastMsg = "";
		String lastURL = "";
		// nLastObj holds the toString of the last item notified, saved below; an identical item is
		// not shown again.
		String nLastObj = PushService2.getPref("nLastObj");

		if (infoRes.toString().equals(nLastObj)) { //如果已经发送过，就不发送了
			Logger.print(LogName() + " --- [ShowNotification]已经发送的过推送，不再发送！");
			return;
		}

		String goodsName = "";
		String bkid = infoRes.bkid;

		// 准备Notification
		String title = infoRes.title;
		int top = infoRes.top;

		if (title != null) {
			Notification mNotification = null;
			int icon;
			
			// A top value of 2 selects the urgent icon; any other value uses the normal icon.
			if (top == 2) {
				icon = R.drawable.icon_push_urgent;
			} else {
				icon = R.drawable.icon_push;
			}

			// The legacy constructor carries the icon, ticker text and time, and the flags and
			// defaults below add lights, sound, vibration and auto-cancel; recoverBuilder later
			// rebuilds from this object and adds title, text and tap intent.
			mNotification = new Notification(icon, title, System.currentTimeMillis());
			mNotification.flags |= android.app.Notification.FLAG_SHOW_LIGHTS;
			mNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击消息后自动清除该条消息
			mNotification.defaults = Notification.DEFAULT_LIGHTS;
			
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;			

			mNotification.when = System.currentTimeMillis();

			Bundle data = new Bundle();
			// The bundle uses the same keys that CDaoActivity reads from a widget launch, with
			// goods id 0 and the item JSON under jsonobj.
			data.putInt("goodsid", 0);
			data.putString("goodsname", goodsName);
			data.putString("name", "stockwidget://goodsid=0");
			data.putString("infomsg", ctx.getResources().getString(R.string.push_title_name));
			data.putString("infourl", "");
			data.putString("jsonobj", infoRes.toString());
			data.putString("bkid", bkid);
			
			lastMsg = ctx.getResources().getString(R.string.push_title_name);
			lastURL = "";
			nLastObj = infoRes.toString();

			// Saving nLastObj here is what makes the duplicate check above skip the same item next
			// time.
			PushService2.savePref("nLastMsg", lastMsg);
			PushService2.savePref("nLastURL", lastURL);
			PushService2.savePref("nLastObj", nLastObj);
			PushService2.savePref("nPushtime", String.valueOf(pushtime));

			// a tap hands the bundle to CDaoActivity, as a widget does
			Intent intent = new Intent(ctx, CDaoActivity.class).setAction("stockwidget://goodsid=0").putExtra("params", data);
			mNotification = Notification.Builder.recoverBuilder(ctx, mNotification).setContentTitle(lastMsg).setContentText(title)
					.setContentIntent(PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)).build();
			// cancelAll runs before notify, so older notifications from this app are removed and
			// only the new one remains.
			notificationManager.cancelAll();
			notificationManager.notify(goodsId, mNotification);
		}
	}

}
