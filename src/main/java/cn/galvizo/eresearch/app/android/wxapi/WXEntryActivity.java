/*
 * Activity that receives WeChat SDK callbacks. On creation it builds an IWXAPI and passes its own
 * intent to it, with this activity as the handler. The SDK then calls onReq or onResp. onReq does
 * nothing. onResp maps the response code onto the activity result and always finishes, so the
 * activity never stays on screen after a reply.
 */
package cn.galvizo.eresearch.app.android.wxapi;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 处理微信的各种调用回调
 */
public class WXEntryActivity extends WXCallbackActivity {
	private static final String TAG = "WXEntryActivity";
	private static final int REQUEST_CODE =  553779201;
	private IWXAPI wxApi;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		// Must run after wxApi is created; it parses the launching intent and calls back into
		// onReq or onResp on this object.
		wxApi.handleIntent(this.getIntent(), this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		/**
		 * 设置result，在朋友圈或者会话页面处理界面的分享结果回调
		 */
        /* 
		 * 返回码:
		 	* 0			成功
			* -1			签名错误
			* -2			用户取消
			* -3			发送失败
			* -4			授权失败
			* -5			微信不支持
		*/
		switch (resp.errCode) {
		// Success finishes without calling setResult.
		case BaseResp.ErrCode.ERR_OK: {
			finish();
		}
			break;
		// Cancel, auth-denied and every other error code in the list above set RESULT_CANCELED
		// before finishing.
		case BaseResp.ErrCode.ERR_USER_CANCEL: { // 用户点击取消并返回
			setResult(RESULT_CANCELED);
			finish();
		}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED: {// 授权失败
			setResult(RESULT_CANCELED);
			finish();
		}
			break;
		default: {
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
		}
	}
}
