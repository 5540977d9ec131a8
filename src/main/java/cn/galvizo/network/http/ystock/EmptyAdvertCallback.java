/*
 * Default AdvertRequest callback that holds its owning request and does nothing when the request
 * finishes.
 */
package cn.galvizo.network.http.ystock;

class EmptyAdvertCallback implements AdvertRequest.AdvertCallback {

	final AdvertRequest owner;
	
	EmptyAdvertCallback(AdvertRequest owner) {
		this.owner = owner;
	}
	@Override
	public void onAdvertFinished(AdvertRequest request) {
		
	}
	
}
