/*
 * No-op HomePageCallback that HomePageRequest starts with, letting it call its callback without a
 * null check; replies are ignored until setCallback replaces it.
 */
package cn.galvizo.network.http.ystock;

import cn.galvizo.network.response.ystock.WaringHomePageResponse;

class EmptyHomePageCallback implements HomePageRequest.HomePageCallback {
	final HomePageRequest homePageRequest;

	EmptyHomePageCallback(HomePageRequest homePageRequest) {
		this.homePageRequest = homePageRequest;
	}

	@Override
	public void onRequestSuccess(WaringHomePageResponse response) {
	}
}
