/*
 * Process-wide application object that, on start, prunes old child rows, creates the storage
 * folders, configures the image loader, and then restores cached column, stock-label and ad data
 * from preferences and the database. Each restore step first checks a "_modtime" preference, and
 * when the cached data is missing or yields nothing it resets that modtime to 0 so the data counts
 * as absent. The loaded column list, selected codes, ad list and stock-to-label map are then kept
 * as shared in-memory state that other code reads and replaces through the getters and setters.
 */
package cn.galvizo.v2;

import android.app.Application;
import android.content.Context;

import cn.galvizo.Logger;
import cn.galvizo.tools.CrashHandler;
import cn.galvizo.v2.database.ModuleDbImpl;
import cn.galvizo.v2.database.SqliteChildDao;
import cn.galvizo.v2.model.AdInfo;
import cn.galvizo.v2.model.FoundGoodItem;
import cn.galvizo.v2.model.StockLabel;
import cn.galvizo.v2.net.PrefsUtils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YSApplication extends Application{
	
	/**
	 * Null until onCreate runs; every caller of getInstance depends on the application having been
	 * created first.
	 */
	private static YSApplication instance = null;
	private boolean dotEnabled = false;
	private String[] selectedCodes = null;  //选中列表
	private int selectedCount = 0;  	//选中数量
	private List<FoundGoodItem> goodFoundList = null;  //栏目列表
	private List<AdInfo> adList = null;  	//广告项列表
	private HashMap<String, StockLabel> stockLabelMap = null;  //标签股
	
	public static YSApplication getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		Logger.print("yc=app= --- onCreate");
		// Must be assigned before initImageLoader, which reaches the image folder through
		// getInstance().
		instance = this;
		
		// Drops child rows saved more than keepDays (30) days ago before anything else reads the
		// table.
		clearOldChildren();
		
		StoragePaths.createDirectories();
		
		initImageLoader(getApplicationContext());
		
		initServices();
	}
	
	private void initServices() {	
		// Order matters: initStockLabels only loads when goodFoundList is non-null, and
		// initGoodFound zeroes Stock_Label_modtime when columns are absent, so columns must load
		// first.
		initGoodFound();  //栏目
		initStockLabels();  //标签股
		initAdList();
		
		CrashHandler.getInstance().init(this);  //捕获未处理异常		
	}
	
	
	//返回图片缓存目录
	public File getImageDir() {
		return new File(StoragePaths.getRootDirPath() + StoragePaths.imageDirName);    
	}
	
	//图片缓存配置
	public static void initImageLoader(Context context) {
		// Calls getInstance(), so only valid after onCreate has assigned instance.
		// At most 1000 files in the image directory; if it cannot be opened, the loader's default
		// cache (null here) takes its place.
		DiskCache discCache = null;
		try {
			discCache = new LruDiskCache(YSApplication.getInstance().getImageDir(), null, new Md5FileNameGenerator(), 0, 1000);
		} catch (IOException e) {
			Logger.print("yc=app= --- image cache: " + e);
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(3)
			.denyCacheImageMultipleSizesInMemory()
			.diskCache(discCache)
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs()
			.build();
		ImageLoader.getInstance().init(config);
	}
	
	
	//标签股数据加载
	private void initStockLabels() {
		// A modtime of 0 or less means no label data was cached; it returns without writing
		// anything.
		if (PrefsUtils.getLong2(this, "Stock_Label_modtime") <= 0) return;
		String labelStock = PrefsUtils.getString2(this, "Stock_Label_string");
		// Falls through to the reset below when the stored string is empty or no column list was
		// loaded.
		if (labelStock.length() > 0 && goodFoundList != null) {  
			HashMap<String, String> mapRed = new HashMap<String, String>();    //栏目 -> 红色股
			HashMap<String, String> mapNormal = new HashMap<String, String>(); //栏目 -> 普通股
			//解析 "标签>股"
			stockLabelMap = parseStockLabels(labelStock, mapRed, mapNormal);     
			if (stockLabelMap != null && stockLabelMap.size() > 0) {	
				String labelName, redCodes, normalCodes;   //栏目名， 红色股，普通股
				for (Map.Entry<String, String> item : mapRed.entrySet()) {
					labelName = item.getKey();
					redCodes = item.getValue();  //red
					normalCodes = mapNormal.get(labelName);   //normal
					normalCodes = (normalCodes == null) ? "" : normalCodes;
					// Writes each column's red and normal comma lists to the module database; a
					// column with no red stocks is still written, with an empty red list.
					ModuleDbImpl.getInstance(this).setStockLabel2(labelName, redCodes, normalCodes); 
					// The empty check matters because "".split gives one element; for example
					// "600000,000001" counts as 2 while "" counts as 0.
					int size1 = (redCodes.length() > 0) ? redCodes.split("[,]").length : 0;
					int size2 = (normalCodes.length() > 0) ? normalCodes.split("[,]").length : 0;
					Logger.print("yc=app-init --- 标签股票 栏目: " + labelName + "  red stock: " + size1 + "  normal stock: " + size2);			
				}
				Logger.print("yc=app-init --- 标签股票 size: " + stockLabelMap.size() + " - " + mapRed.size());
				return;   //succeed
			}
		}		
		
		// Reached when the string is empty, the column list is null, or parsing returned null, so
		// the next start treats labels as absent.
		PrefsUtils.putLong(this, "Stock_Label_modtime", 0L);
	}
	
	/* 
	 * IN   json  - 标签股json串
	 * OUT  mapRed    - 栏目 -> 红色股
	 *      mapNormal - 栏目 -> 普通股
	 * RET  map   - 股票 -> 标签
	 */
	public HashMap<String, StockLabel> parseStockLabels(String json, HashMap<String, String> mapRed, HashMap<String, String> mapNormal) {
		// Keyed by stock code; each StockLabel gathers the comma-joined names of every column that
		// lists that stock.
		HashMap<String, StockLabel> map = new HashMap<String, StockLabel>();
		try {			
			// Expects root[0].data[0] to hold mod[0].modtime and the lbls array; any missing key
			// throws and the method returns null.
			JSONObject object         = new JSONObject(json).getJSONArray("root").getJSONObject(0).getJSONArray("data").getJSONObject(0);			
			long l                   = object.getJSONArray("mod").getJSONObject(0).getLong("modtime");
			JSONArray jsonLabelArray  = object.getJSONArray("lbls");

			for (int i = 0; i < jsonLabelArray.length(); i++) {						
				JSONObject jsonObject   = jsonLabelArray.getJSONObject(i);
				String labelName        = jsonObject.getString("M").trim();      //栏目名
				JSONArray jsonStockArray = jsonObject.getJSONArray("MC");  
				String stockRed = "", stockNormal = "";  //普通股/标红股，逗号分隔的Code列表				
				for (int j = 0; j < jsonStockArray.length(); j++) {
					JSONObject obj = jsonStockArray.getJSONObject(j);
					// F of 0 puts the code on the normal list and any other value on the red list;
					// codes that are empty after trimming are skipped.
					int red      = obj.getInt("F");       //非0-标红
					String code  = obj.getString("SC").trim();

					if (code.length() == 0) {
						//忽略空代码
					} else if (red == 0) {  //非标注		
						// For example entries A (F=0), B (F=1) and C (F=0) give stockNormal "A,C"
						// and stockRed "B".
						stockNormal = (stockNormal.length() == 0) ? code : stockNormal + "," + code;
					} else {	
						stockRed = (stockRed.length() == 0) ? code : stockRed + "," + code;
					}
				}					
				if (stockNormal.length() > 0) {
					// A stock seen in columns X then Y ends with normalLabels "X,Y"; modTime is
					// set only when the entry is first created.
					for (String str : stockNormal.split("[,]")){
						StockLabel item = map.get(str);
						if (item == null) {
							item      = new StockLabel();
							item.setCode(str);
							item.normalLabels = labelName;   //label
							item.modTime = l;
							map.put(str, item);
						} else {
							item.normalLabels = item.normalLabels + "," + labelName;   //追加 +          
						}						
					}
				}
				if (stockRed.length() > 0) {  //标注
					// A stock can be normal in one column and red in another, so one StockLabel
					// may carry both label lists; markRed runs on every red hit.
					for (String str : stockRed.split("[,]")){
						StockLabel item = map.get(str);
						if (item == null) {
							item      = new StockLabel();
							item.setCode(str);
							item.redLabels = labelName;   //label						
							item.modTime = l;
							map.put(str, item);
						} else {
							item.redLabels = item.redLabels + "," + labelName;   //追加 +        					
						}
						item.markRed();   //red
					}
				}						
				// Every column gets an entry in both out maps, even when its list is empty.
				mapRed.put(labelName, stockRed);
				mapNormal.put(labelName, stockNormal);					
			}	
			
			// An empty result is reported as null, the same as a parse failure.
			return (map.size() == 0) ? null: map;			
			
		} catch (JSONException e)  {		
			Logger.print("yc=push-stklabel --- [标签股票18] fail! err: " + e.toString());
			
		} catch (Exception e)  {		
			Logger.print("yc=push-stklabel --- [标签股票18] fail! err: " + e.toString());
		}
		return null;  //fail
	}
	
	//广告
	private void initAdList() {
		String module         = "Good_AdvList";
		// Uses the same modtime/string preference pair pattern as the label data, under the
		// "Good_AdvList" prefix.
		if (PrefsUtils.getLong2(this, module + "_modtime") <= 0) return;  //没有数据		
		String adStr = PrefsUtils.getString2(this, module + "_string");
		if (adStr.length() > 0) {
			//解析
			adList = parseAds(adStr);
			if (adList != null && adList.size() > 0) {					
				Logger.print("yc=app-init --- 栏目广告列表 size: " + adList.size());
				return;
			}				
		} 
		PrefsUtils.putLong(this, module + "_modtime", 0L);	
	}
	
	public void setAdList(List<AdInfo> list) {
		adList = list;
	}
	
	public List<AdInfo> getAdList() {
		return adList;
	}
	 
	//解析广告项
	public ArrayList<AdInfo> parseAds(String json) {
		ArrayList<AdInfo> list = new ArrayList<AdInfo>();
		try {
			JSONObject object = new JSONObject(json).getJSONArray("root").getJSONObject(0).getJSONArray("data").getJSONObject(0);	
			JSONArray moduleArray = object.getJSONArray("mod");
			long l = moduleArray.getJSONObject(0).getLong("modtime");		

			JSONArray jsonArray = object.getJSONArray("module_ad");
			for (int i = 0; i < jsonArray.length(); i++) {						
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AdInfo obj = new AdInfo(); 
				obj.setModuleCode(jsonObject.getString("ModuleCode"));
				obj.setAdUrl(jsonObject.getString("ModuleAdURL"));				
				obj.setModuleName(jsonObject.getString("Module"));
				// An empty IsTop leaves AdInfo's default top flag; 1 sets it true, any other
				// number false, and a non-numeric value throws and fails the whole parse.
				if (!"".equals(jsonObject.getString("IsTop"))) {
					obj.setTop(jsonObject.getInt("IsTop") == 1);
				}
				obj.setModTime(l);								
				list.add(obj);					
			}
			// Every ad shares the modtime from mod[0]; an empty module_ad array yields null.
			return (list.size() == 0) ? null : list; 

		} catch (JSONException e)  {
			Logger.print("yc=hg-ad --- fail!  @" + toString() + "  err：" + e.toString());

		} catch (Exception e)  {			
			Logger.print("yc=hg-ad --- fail!  @" + toString() + "  err：" + e.toString());
		}
		return null;
	}
	
	public void clearOldChildren() {
		SqliteChildDao dao = SqliteChildDao.getInstance(this);
		dao.deleteByDays(StoragePaths.keepDays);
	}
	
	private void initGoodFound() {
		// Seeds the flag as false only on first run, so a stored value is never overwritten.
		if (!PrefsUtils.contains2(this, "dotMyStock")) {
			PrefsUtils.putBoolean(this, "dotMyStock", false);		
		}
		
		if (PrefsUtils.getLong2(this, "Good_Found_modtime") > 0) {
			try{
				goodFoundList = ModuleDbImpl.getInstance(getApplicationContext()).getAllFound();
				// An empty result clears the modtime and nulls the list, sending control to the
				// full reset below; an exception from the query also ends there.
				if(goodFoundList.size() == 0){
					//为空时重置modtime
					PrefsUtils.putLong(this, "Good_Found_modtime", 0L);
					goodFoundList = null;
				}
				if (goodFoundList != null) {
					Logger.print("yc=app-init --- 栏目数据 size: " + goodFoundList.size());
					for (FoundGoodItem item : goodFoundList) {
						Logger.print("yc=app-init --- 栏目: " + item.getModuleCode());
					}					
					return;
				}		
			}catch(Exception e){
				Logger.print("yc=init-Good_Found --- fail! err：" + e.toString());
			}
		} 
		// Reached when there was no modtime, the list was empty, or loading threw: all column rows
		// and child rows are wiped and the label modtime is zeroed, so initStockLabels then skips
		// loading.
		goodFoundList = null;
		PrefsUtils.putLong(this, "Good_Found_modtime", 0L);
		ModuleDbImpl.getInstance(getApplicationContext()).clearAll();
		
		//子项数据
		SqliteChildDao dao = SqliteChildDao.getInstance(getApplicationContext());
		dao.clearAll();

		//标签股
		PrefsUtils.putLong(this, "Stock_Label_modtime", 0L);
	}
	
	//根据 ModuleCode 查找 栏目(FoundGoodItem)
	public FoundGoodItem findFoundItem(String code) {
		// Linear scan by ModuleCode; returns the first match, or null when the list is null, empty
		// or has no match.
		if (goodFoundList != null && goodFoundList.size() > 0) {
			for (FoundGoodItem item : goodFoundList) {
				if (code.equals(item.getModuleCode())) return item;  //FoundGoodItem
			}
		}
		return null;
	}
	
	/**
	 * Needs goodFoundList to be non-null; it clears every selected flag, then flags each item
	 * whose ModuleCode appears in selectedCodes.
	 */
	public void markSelectedItems() {
		int i, j;
		for (i = 0; i < goodFoundList.size(); i++) {
			goodFoundList.get(i).setSelected(false);
		}		
		selectedCount = 0;
		if (selectedCodes != null && selectedCodes.length > 0) {
			for (i = 0; i < selectedCodes.length; i++) {
				for (j = 0; j < goodFoundList.size(); j++) {
					if (selectedCodes[i].equals(goodFoundList.get(j).getModuleCode())) {
						goodFoundList.get(j).setSelected(true);
						goodFoundList.get(j).setSelectedFlag("Y");
						// Counts matches, not distinct items, so a code repeated in selectedCodes
						// is counted once per repeat.
						selectedCount++;
					}
				}
			}		
		}
		
	}
	
	/**
	 * Reflects the last markSelectedItems call, not a later setSelectedCodes.
	 */
	public boolean hasSelected() {
		return (selectedCount > 0);
	}
	
	//是否在选中列表中
	public boolean isSelected(String modulecode) {
		if (selectedCodes != null) {
			for (String s : selectedCodes) {
				if (modulecode.equals(s)) return true;
			}
		}
		return false;
	}

	
	public String[] getSelectedCodes() {
		return selectedCodes;
	}
	
	public void setSelectedCodes(String[] codes) {
		// Keeps the caller's array itself; a null array clears the selection without touching the
		// database.
		this.selectedCodes = codes;
		//持久化
		if (selectedCodes != null)  persistCodes(selectedCodes);
	}
	
	private void persistCodes(String[] codes) {
		for(String code : codes) {
			// Marks each selected ModuleCode as updated in the module database, one call per code.
			ModuleDbImpl.getInstance(getApplicationContext()).markUpdated(code);
		}
	}
	
	public boolean getDotEnabled() {
		return dotEnabled;
	}
	
	public void setDotEnabled(boolean enabled) {
		dotEnabled = enabled;
	}
	
	
	public List<FoundGoodItem> getGoodFoundList() {
		return goodFoundList;
	}
	
	public void setGoodFoundList(List<FoundGoodItem> list) {
		goodFoundList = list;
	}
	

	//设置新股票>标签 
	public void setStockLabelMap(HashMap<String, StockLabel> map) {
		stockLabelMap = map;
	}	
		
	//返回部分匹配
	public boolean matchesLabel(String stockCode, String colName) {
		boolean result = false;
		if (stockLabelMap != null) {
			StockLabel val = stockLabelMap.get(stockCode);
			if (val != null) {
				// Only red labels count: a stock with normal labels alone never matches.
				if (val.redLabels != null && val.redLabels.length() != 0) {
					// A null or empty colName matches any stock that has a red label; otherwise
					// the check is left to containsLabel.
					result = (colName == null || colName.length() == 0) ? true : val.containsLabel(colName);  //部分匹配
				}
			}
		}
		return result;		
	}
	
	//是否有标签
	public boolean hasStockLabel(String stockCode) {
		// True for any stock present in the map, whether its labels are red, normal or both.
		return (stockLabelMap != null && stockLabelMap.get(stockCode) != null);	
	}
}
