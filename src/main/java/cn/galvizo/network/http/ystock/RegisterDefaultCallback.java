/*
 * No-op completion handler that RegisterRequest uses until setCallback supplies another.
 */
package cn.galvizo.network.http.ystock;

class RegisterDefaultCallback implements RegisterRequest.RegisterCallback{
	final RegisterRequest owner;
	
	RegisterDefaultCallback(RegisterRequest owner){
		this.owner = owner;
	}
	
	@Override
	public void onComplete(RegisterRequest request) {
	}

}
