/*
 * Incrementally syncs the discovery module list, sending the modtime saved after the previous
 * successful sync. onPreProcess parses the body into modules only when it is non-empty and has no
 * "code" key. onStringRequestSuccess then stores the list in the application, compares each module
 * with its saved row in ModuleDbImpl, and replaces changed or new rows. For each of these it
 * starts follow-up requests for brief and top-five data, and sets the "dotMyStock" preference at
 * most once. Finally it saves the new modtime and always starts a StockLabelRequest, plus an
 * AdvertRequest when ads have never been fetched or modules changed.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.v2.YSApplication;
import cn.galvizo.v2.model.FoundGoodItem;
import cn.galvizo.v2.database.ModuleDbImpl;
import cn.galvizo.v2.net.JsonUtils;
import cn.galvizo.v2.net.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleListRequest extends RetryStringRequest {
	/**
	 * modules null means nothing to apply; modtime is captured during parsing but saved to
	 * preferences only after reconciliation finishes.
	 */
	ArrayList<FoundGoodItem> modules = null;
	private long modtime = 0L;

	public ModuleListRequest(Context context) {
		super(context, "push-found");
	}
	
	@Override
	public boolean initParamOnLaunch(){
		String cmdurl=AppGlobal.getHostUrl()+"/hg/cl";
		set_get(cmdurl);
		add_param("type", "module_list");
		// Sends the modtime stored by the previous successful onStringRequestSuccess.
		add_param("modtime", ""+PrefsUtils.getLong2(ctx, "Good_Found_modtime"));
		Logger.print(LogName()+" --- @"+toString()+" url: "+getUrlWithQueryString());
		return true;
	}

	@Override
	public void onPreProcess(){
		try {
			String res = getResponseString();
			// Empty bodies and bodies with a "code" key leave modules null, and errors are only
			// logged, so onStringRequestSuccess then skips the module work.
			if (res != null && res.length() != 0) {
				Logger.print(LogName() + " --- [发现16]返回: " + res);
				if (!JsonUtils.hasJsonKey(res, "code")) {
					modules = parseModules(res);
				}
			}
		} catch (Exception ex) {
			Logger.print(LogName() + " --- [发现16] fail! err: "
					+ ex.toString());
		}
	}

	@Override
	public void onStringRequestSuccess(){
		try{
			boolean needRefreshAd;
			// Ads are refreshed when their stored modtime is 0; this is forced to true later if
			// modules arrived.
			needRefreshAd = PrefsUtils.getLong2(ctx, "Good_AdvList_modtime")==0 ? true:false;
			if(modules!=null){
				YSApplication.getInstance().setGoodFoundList(modules);//保存到内存
				YSApplication.getInstance().markSelectedItems();
				
				List<FoundGoodItem> listAll = YSApplication.getInstance().getGoodFoundList();
				// Keeps "dotMyStock" from being written more than once for the same response.
				boolean setMyStock = true;//对于每次获取新数据，只提醒一次题来就够了
				boolean hasNewLine = false;
				ArrayList<String> listTopStockPosition = new ArrayList<String>();
				for (FoundGoodItem module : listAll) {
					FoundGoodItem moduleOlder = ModuleDbImpl.getInstance(ctx).getFoundById(module.getModuleCode());
					if(moduleOlder != null){
						// Skips a module whose update time is not newer and whose my-stock flag is
						// unchanged, e.g. saved 100 and new 100, both mine, is skipped, while new
						// 120 continues.
						if(module.getUpdateTime() <= moduleOlder.getUpdateTime() && module.isMyStock() == moduleOlder.isMyStock()){ //未更新过 且 无其他变化（自选、前5名）
							continue;
						}
						// The dot is set only for a my-stock module that is newer or has just
						// become my-stock.
						if(setMyStock && module.isMyStock() && (module.getUpdateTime() > moduleOlder.getUpdateTime() || !moduleOlder.isMyStock())){
							PrefsUtils.putBoolean(ctx, "dotMyStock", true);
							Logger.print(LogName()+" --- [发现16] 我的好股 有新数据了");
							setMyStock = false;
						}
						// The old row is removed before saveFound so each module code keeps a
						// single saved row.
						ModuleDbImpl.getInstance(ctx).removeById(module.getModuleCode());//旧数据
					}
					// Status "N" only triggers the log line below.
					if("N".equals(module.getStatus())){
						 hasNewLine = true;
					}
					ModuleDbImpl.getInstance(ctx).saveFound(module);//新数据
					if(module.isMyStock()){
						// My-stock modules get a FatherInfoRequest, and their top-five codes are
						// gathered for one batched request after the loop.
						new FatherInfoRequest(ctx, module).action();//需要前5名的，拉取前5名
						//拉取前5名的所有信息
						String[] tempTopStockPosition = module.getTypeCodeTop5();
			        	for (String topStockCode : tempTopStockPosition) {
			        		listTopStockPosition.add(topStockCode);
						}
					}
					// Each new or changed module gets its own brief request.
					new BriefStockRequest(ctx, module.getModuleCode()).action();
				}
				if (hasNewLine) {
					Logger.print(LogName()+" --- [发现16] 有新栏目了");
				}
				// Saved only when modules parsed; after a failed parse the old modtime stays and
				// is sent again next time.
				PrefsUtils.putLong(ctx, "Good_Found_modtime", modtime);
				// An empty TypeCode_Top5 still contributes one empty code, because "".split gives
				// one element.
				if (listTopStockPosition.size()>0) {
					//拉取前5名的所有信息
					new ChildInfoRequest(ctx, listTopStockPosition, false).action();
				}
				needRefreshAd = true;
			}
			// Runs whether or not modules arrived.
			new StockLabelRequest(ctx).action();
			if(needRefreshAd){
				new AdvertRequest(ctx).action();
			}
		}catch(Exception ex){
			Logger.print(LogName()+" --- [发现16] fail! err: "+ex.toString());
	    }
	}

	/**
	 * Returns null on any error, and modtime may already be updated by then; it is not persisted
	 * because modules stays null.
	 */
	private ArrayList<FoundGoodItem> parseModules(String jsonStr){
		FoundGoodItem tempItem;
		ArrayList<FoundGoodItem> listItem = new ArrayList<FoundGoodItem>();
		try{
			JSONObject root = new JSONObject(jsonStr);
			JSONObject datatable = root.getJSONArray("root").getJSONObject(0).getJSONArray("data").getJSONObject(0);
			JSONArray modArray = datatable.getJSONArray("mod");
			JSONObject item = modArray.getJSONObject(0);
			modtime = item.getLong("modtime");
			JSONArray moduleArray = datatable.getJSONArray("module");
			
			for (int i=0;i<moduleArray.length();++i){
				item = moduleArray.getJSONObject(i);
				tempItem = new FoundGoodItem();
				tempItem.setModuleCode(item.getString("ModuleCode"));
				tempItem.setModuleName(item.getString("Module"));
				tempItem.setModulePeriod(item.getString("ModulePeriod"));
				tempItem.setModuleIcon(item.getString("ModuleIcon"));
				tempItem.setModuleAd(item.getString("ModuleAd"));
				tempItem.setModulePopu(item.getInt("ModulePopu"));
				tempItem.setModuleGoto(item.getString("ModuleGoto"));
				tempItem.setModuleNotes(item.getString("ModuleNotes"));
				// ModuleBrife is optional and defaults to an empty brief.
				if (item.has("ModuleBrife"))
					tempItem.setModuleBrief(item.getString("ModuleBrife"));
				else
					tempItem.setModuleBrief("");
				tempItem.setOldPrice(item.getDouble("OldPrice"));
				tempItem.setPromotPrice(item.getDouble("PromotPrice"));
				tempItem.setPointExchange(item.getInt("PointExchange"));
				tempItem.setPromotNotes(item.getString("PromotNotes"));
				// Promotion dates may be empty strings, in which case they stay unset instead of
				// making getLong throw.
				if(!"".equals(item.getString("PromotStartDate")))
					tempItem.setPromotStartDate(item.getLong("PromotStartDate"));
				if(!"".equals(item.getString("PromotEndDate")))
					tempItem.setPromotEndDate(item.getLong("PromotEndDate"));
				tempItem.setBuyLiveTime(item.getString("BuyLiveTime"));
				tempItem.setTypeCodeHis(item.getString("TypeCode_His"));
				// "600000,000001" splits into two codes.
				String[] listTopStockPosition = item.getString("TypeCode_Top5").split("[,]");
				tempItem.setTypeCodeTop5(listTopStockPosition);
				tempItem.setSelected(false);
				// Local info comes from the saved database row with the same module code.
				tempItem.setLocalInfo(ModuleDbImpl.getInstance(ctx).getFoundName(tempItem.getModuleCode()));
				// Every item takes the response-level modtime rather than a value of its own.
				tempItem.setModTime(modtime);//modtime统一以刚获取的为准
				listItem.add(tempItem);
			}
			return listItem;
		}catch(JSONException ex){
			Logger.print(LogName()+" --- [发现16] fail! err: "+ex.toString());
			listItem = null;
		}catch(Exception ex){
			Logger.print(LogName()+" --- [发现16] fail! err: "+ex.toString());
			listItem = null;
		}
		return listItem;
	}
}
