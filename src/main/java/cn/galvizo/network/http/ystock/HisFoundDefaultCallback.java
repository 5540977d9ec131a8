/*
 * No-op completion handler that HisFoundRequest installs until a caller passes its own to
 * setCallback.
 */
package cn.galvizo.network.http.ystock;

class HisFoundDefaultCallback implements HisFoundRequest.HisFoundCallback{
	final HisFoundRequest owner;
	
	HisFoundDefaultCallback(HisFoundRequest owner){
		this.owner = owner;
	}
	
	@Override
	public void onComplete(HisFoundRequest request) {
	}

}
