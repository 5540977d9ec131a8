/*
 * No-op GroupInfoCallback installed as GroupInfoRequest's default listener; it ignores the
 * response, so success is dropped until a real listener is set.
 */
package cn.galvizo.network.http.ystock;

import cn.galvizo.network.response.ystock.WaringGroupInfoResponse;

class EmptyGroupInfoCallback implements
		GroupInfoRequest.GroupInfoCallback {
	final GroupInfoRequest groupInfoRequest;

	EmptyGroupInfoCallback(GroupInfoRequest groupInfoRequest) {
		this.groupInfoRequest = groupInfoRequest;
	}

	@Override
	public void onDataRequestSuccess(WaringGroupInfoResponse response) {
	}
}
