/*
 * No-op DoneCallback used as GroupInfoRequest's default error listener, so that request can call
 * it without a null check.
 */
package cn.galvizo.network.http.ystock;

import cn.galvizo.callback.DoneCallback;

class EmptyErrorCallback implements DoneCallback {
	final GroupInfoRequest groupInfoRequest;

	EmptyErrorCallback(GroupInfoRequest groupInfoRequest) {
		this.groupInfoRequest = groupInfoRequest;
	}

	@Override
	public void onDone() {
	}
}
