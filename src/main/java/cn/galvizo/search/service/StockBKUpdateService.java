/*
 * Keeps a local stock list table in step with a remote list. On creation the service sends one
 * HTTP request carrying the stored last-update time. A listener hands the response body, or null
 * on error, to a worker thread. That thread parses every entry into add, update and delete lists
 * before writing them all in one transaction. It then messages the handler, which stops the
 * service once a response has been handled and the database is ready, resetting a preference when
 * the update did not succeed.
 */
package cn.galvizo.search.service;

import android.app.Service;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.galvizo.Logger;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.search.request.SearchDbHelper;
import cn.galvizo.search.util.StockNameSplitter;
import cn.galvizo.v2.net.PrefsUtils;

import java.lang.ref.WeakReference;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 股票板块表Service</p>
 */
public class StockBKUpdateService extends Service {
	/**
	 * Message codes for UpdateHandler; the service stops only after both matching flags are set.
	 */
	protected static final int MSG_RESPONSE_HANDLED = 0;
	protected static final int MSG_DB_READY = 1;
	
	protected SearchDbHelper dbHelper = null;
	protected UpdateHandler handler = null;
	protected boolean responseHandled = false;
	/**
	 * dbReady is already set true in onCreate, so the response message alone can end the service;
	 * listUpdated is written by the parse thread and read by the handler.
	 */
	protected boolean dbReady = false, listUpdated = false;
		
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// A Handler built with no looper binds to the thread running onCreate, so handleMessage
		// runs there and not on the parse thread.
		if(handler==null){ handler = new UpdateHandler(this); }
		Logger.print("zh=bkservice --- StockBKUpdateService started...");
		dbHelper = new SearchDbHelper(this);
		dbReady = true;
		// dbHelper must exist before this call because requestStockList reads the last update time
		// from it.
		requestStockList();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(dbHelper!=null){
			dbHelper.close();
			dbHelper = null;
		}
	}
	
	public void requestStockList(){
		// The stored time goes out as the time query parameter; each returned entry carries a flag
		// saying whether to add, update or delete it.
		int time = dbHelper.getLastUpdateTime();
		RetryStringRequest request = new RetryStringRequest(this, "stocklist");
		request.set_get("http://m.quotes.example/getinfo/getstock.aspx?time="+time);
		request.set_is_WarningUrl(false);
		// Both listeners end in onStockListResponse; the error path passes null.
		request.setOnRequestSuccessListener(new StockListSuccessListener(this));
		request.setOnRequestErrorListener(new StockListErrorListener(this));
		Logger.print("zh=bkservice --- request stocklist: " + request.getUrlWithQueryString());
		request.action();
	}
	
    public void onStockListResponse(String response){
    	Thread thread = new Thread(new StockListParseTask(this, response)); //请求返回后在异步线程中解析
    	thread.start();
    }
  
	/**
	 * Parses the whole array before writing anything, so malformed JSON leaves the table
	 * untouched; listUpdated becomes true only for an empty array or when all three writes commit.
	 */
	final void parseStockList(String response){
		// 解析结果
		Vector<Object
		> delList = new Vector<Object
		>();
		Vector<Object
		> addList = new Vector<Object
		>();
		Vector<Object
		> upList = new Vector<Object
		>();
		//先解析，再写库，防止协议异常，只写一半！!
		try{
			JSONArray stocks = new JSONArray(response);
			// An empty array counts as a successful update and skips the database.
			if(stocks.length()==0) {
				listUpdated = true;
				return; //没数据回来
			}
			for(int i=0;i<stocks.length();i++){
				JSONObject stock = stocks.getJSONObject(i);
				SearchDbHelper.StockInfo stockInfo = new SearchDbHelper.StockInfo();
				// Strips both ASCII and full-width spaces from the name; a missing key leaves the
				// field at its default.
				if(stock.has("n")) stockInfo.name = stock.getString("n").replaceAll(" ", "").replaceAll("　", "");
				if(stock.has("c")) stockInfo.code = stock.getString("c").trim();
				// A non-numeric type throws NumberFormatException, which escapes this method and
				// is caught in StockListParseTask.run, so no rows are written.
				if(stock.has("t")) stockInfo.type = Integer.parseInt(stock.getString("t").trim());
				String[] spellings = StockNameSplitter.split(stockInfo.name);
				String sspelling = "";
				// Joins the pieces with commas and no trailing comma, e.g. pieces a, b, c give
				// "a,b,c".
				for(int j=0;j<spellings.length;j++){
					if(j==spellings.length-1) sspelling += spellings[j];
					else sspelling += spellings[j]+",";
				}
				stockInfo.spelling = sspelling;
				String flag = null;
				if(stock.has("f")) flag = stock.getString("f").trim();
				// Entries with no f key or any other flag value are parsed but dropped.
				if("add".equals(flag)) addList.add(stockInfo);
				else if("update".equals(flag)) upList.add(stockInfo);
				else if("delete".equals(flag)) delList.add(stockInfo);
			}
		}catch(JSONException e){
			Logger.print("zh=bkservice --- response stocklist parse json fail. err: "+e.toString());
			// Leaves listUpdated false, so the handler resets the stored day.
			return;
		}
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if(db==null){
				return;
			}
			// All three batches share one transaction: setTransactionSuccessful is reached only if
			// none throws, otherwise endTransaction rolls every change back.
			db.beginTransaction();
			try {
				Logger.print("zh=bkservice --- response stocklist to addStockInfos: "+addList.size());
				dbHelper.addStockInfos(db, addList);
				Logger.print("zh=bkservice --- response stocklist to deleteStockInfos: "+delList.size());
				dbHelper.deleteStockInfos(db, delList);
				Logger.print("zh=bkservice --- response stocklist to updateStockInfos: "+upList.size());
				dbHelper.updateStockInfos(db, upList);
				db.setTransactionSuccessful();
				listUpdated = true;
			} catch (SQLException e) {
				Logger.print("zh=bkservice --- response stocklist write db fail. err: "+e.toString());
			} catch (Exception e){
				Logger.print("zh=bkservice --- response stocklist write db fail. err: "+e.toString());
			}
			db.endTransaction();
		} catch (SQLException e) {
			listUpdated = false;
			Logger.print("zh=bkservice --- response stocklist write db fail. err: "+e.toString());
		} catch (Exception e){
			Logger.print("zh=bkservice --- response stocklist write db fail. err: "+e.toString());
		}
	}
	
	/**
	 * Holds the service weakly so queued messages do not keep a destroyed service alive; messages
	 * arriving after it is collected are ignored.
	 */
	static class UpdateHandler extends Handler{
		WeakReference<StockBKUpdateService> serviceRef;
		
		UpdateHandler(StockBKUpdateService activity) {
			serviceRef = new WeakReference<StockBKUpdateService>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			StockBKUpdateService service = serviceRef.get();
			if(service!=null){
				super.handleMessage(msg);
				switch (msg.what) {
					case MSG_RESPONSE_HANDLED:
						service.responseHandled = true;
						break;
					case MSG_DB_READY:
						service.dbReady = true;
						break;
					default:
						break;
				}
				// Both flags must be true before stopping; on failure the getStockCodeListDay
				// preference is reset to 0.
				if(service.responseHandled&&service.dbReady){
					if(service.listUpdated){
						Logger.print("zh=bkservice --- stock code list updated OK!");
					}else{
						PrefsUtils.putInt(service, "getStockCodeListDay", 0);
					}
					service.stopSelf();
					Logger.print("zh=bkservice --- StockBKUpdateService stoped...");
				}
			}
		}
	};
}
