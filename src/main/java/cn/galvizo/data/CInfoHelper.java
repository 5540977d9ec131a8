/*
 * Turns JSON text into title lists and content strings through one lazily created shared instance.
 * getTitleList and getTitleZXGList both return a TreeMap with a "title" entry, a Vector of
 * CInfoTitle, and an "isHaveNextPage" entry. getTitleZXGInfoContent extracts a single content
 * string from a response.
 */
package cn.galvizo.data;

import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CInfoHelper {
		
	private  static CInfoHelper selfHelper = null;
	
	private CInfoHelper() {
		 
	}
	
	public static CInfoHelper getInstance() {
		if (null == selfHelper) {
			selfHelper = new CInfoHelper();
		}
		return selfHelper;
		
	}
	
	public TreeMap<String, Object> getTitleList(String currentString) throws JSONException {
		
		JSONArray jsonArray = null;
		JSONObject title2 = null;
		
		// Input shorter than 5 characters gives null rather than an empty map.
		if (null == currentString || currentString.length() < 5) {
			return null;
		}
		
		JSONObject title = new JSONObject(currentString);
		TreeMap<String, Object> tmpMap = null;
		if (title != null) {
			jsonArray = title.getJSONArray("Table");
			tmpMap = new TreeMap<String, Object>();
			Vector<CInfoTitle> newsTitle = new Vector<CInfoTitle>();
			for(int i = 0; i < jsonArray.length(); ++i) {
				title2 = (JSONObject) jsonArray.get(i);
				if (title2 != null) {
					// n_id becomes the url, n_id_id the id, n_title the title and n_Abstract the
					// abstract; any missing key throws JSONException.
					CInfoTitle t = new CInfoTitle(title2.getString("n_id"), title2.getString("n_id_id"), title2.getString("n_title"), title2.getString("n_Abstract"), title2.getString("date"));
					if(title2.has("n_sortOrder")){
						t.setSortOrder(title2.getInt("n_sortOrder"));
					}
					if(title2.has("imgUrl")){
						t.setImageUrl(title2.getString("imgUrl"));
					}
					newsTitle.add(t);
				}
				
			}
			tmpMap.put("title", newsTitle);
			// isNull also covers an absent PgDn key, so the entry is then an empty string.
			tmpMap.put("isHaveNextPage", title.isNull("PgDn") ? "" : title.getString("PgDn"));
		}
		return tmpMap;
	}
	
	
	/**
	 * 获得自选股信息列表
	 */
	public TreeMap<String, Object> getTitleZXGList(String currentString) throws JSONException {
		
		if (null == currentString || currentString.length() < 1) {
			return null;
		}
		
		Vector<CInfoTitle> newsTitle = new Vector<CInfoTitle>();
		TreeMap<String, Object> tmpMap = null;
		if(currentString.length() > 1 && currentString.contains("[") && currentString.contains("]")){
			// Keeps the first '[' through the last ']', so "var a=[[...]];" reduces to "[[...]]",
			// then removes newlines.
			String str = currentString.substring(currentString.indexOf("["), currentString.lastIndexOf("]") + 1).replaceAll("\n", "");
			JSONArray jsonArray = new JSONArray(str);
			tmpMap = new TreeMap<String, Object>();
			if (jsonArray != null) {
				for(int i = 0; i < jsonArray.length(); ++i) {
					JSONArray array = jsonArray.getJSONArray(i);
					
					// Rows are positional: index 0 is the date, 2 the title, 3 the url and 4 the
					// id; index 1 is not read.
					String date = (String) array.get(0);
					String title2 = (String) array.get(2);
					String url = (String) array.get(3);
					String id = (String) array.get(4);
					CInfoTitle t = new CInfoTitle(url, id, title2, "", date);
					newsTitle.add(t);
				}
			}			
		}
		// Text lacking either bracket gives null, not an empty map.
		if (tmpMap == null) {
			return null;
		}
		tmpMap.put("title", newsTitle);
		tmpMap.put("isHaveNextPage", null);
		return tmpMap;
	}
	
	
	public String getTitleZXGInfoContent(String currentString) {
		String cString = null;
		if(!currentString.contains("=")){
			return cString;
		}
		// Keeps the text after the first '=', so "x={"data":{"content":"c"}}" yields "c". With no
		// '=' or a parse failure the result is null, and input must be non-null.
		currentString = currentString.substring(currentString.indexOf("=") + 1);
		if(currentString!=null && currentString.length() >0){
			try {
				 JSONObject jsonobject = new JSONObject(currentString);
				 if(jsonobject!=null){
					 jsonobject = jsonobject.getJSONObject("data");
					 if(jsonobject!=null){
						 cString = jsonobject.getString("content");
					 }
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cString;
	}
}
