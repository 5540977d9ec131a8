/*
 * No-op completion handler that LabelStockRequest uses until a caller replaces it through
 * setCallback.
 */
package cn.galvizo.network.http.ystock;

class LabelStockDefaultCallback implements LabelStockRequest.LabelStockCallback{
	final LabelStockRequest owner;
	
	LabelStockDefaultCallback(LabelStockRequest owner){
		this.owner = owner;
	}
	
	@Override
	public void onComplete(LabelStockRequest request) {
	}

}
