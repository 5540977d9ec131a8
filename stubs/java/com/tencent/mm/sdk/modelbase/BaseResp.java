// Stand-in for the old WeChat SDK (com.tencent.mm.sdk; registries serve only the later
// com.tencent.mm.opensdk): WeChat's answer to a request, with the codes the app reads.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
