/*
 * Parses a stock list response off the main thread and then posts MSG_RESPONSE_HANDLED, so the
 * service stops even when the response is null or empty or parsing throws.
 */
package cn.galvizo.search.service;

import android.os.Message;

import cn.galvizo.Logger;

class StockListParseTask implements Runnable {
	final StockBKUpdateService service;
    private final String responseText;

    StockListParseTask(StockBKUpdateService service, String responseText) {
        this.service = service;
        this.responseText = responseText;
    }
    
	@Override
	public void run() {
		try{
			// Null or empty text, as passed on request error, skips parsing and leaves listUpdated
			// false.
			if(responseText!=null&&responseText.length()>0){
				Logger.print("zh=bkservice --- response stocklist: "+responseText);
				service.parseStockList(responseText);
			}
		}catch (Exception e) {
			Logger.print("zh=bkservice --- response stocklist fail. err: "+e.toString());
		}
		Logger.print("zh=bkservice --- response stocklist completed. result: "+service.listUpdated);
		Message msg = new Message();
		msg.what = StockBKUpdateService.MSG_RESPONSE_HANDLED;
		service.handler.sendMessage(msg);
	}
}
