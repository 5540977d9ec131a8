/*
 * Parses a JSON object once in the constructor and reads its "Table" array, either raw or
 * converted into a list of maps whose keys r_row1, r_row2 and r_row3 take the n_title, n_Abstract
 * and date fields. The parsed object is transient, so the custom writeObject and readObject carry
 * it through Java serialization as its JSON text.
 */
package cn.galvizo.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class YMInfoListJson implements Serializable{

	private static final long serialVersionUID = 6102819877576986065L;
	private transient JSONObject mJsonObjData = null;
	
	/**
	 * A parse failure is printed and leaves mJsonObjData null, which makes both getters return
	 * null.
	 */
	public YMInfoListJson(String data){
		JSONTokener jsonParser = null;
		try {
			jsonParser = new JSONTokener(data);
			mJsonObjData = new JSONObject(jsonParser);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public  ArrayList<HashMap<String, Object>> getListItem(){
		ArrayList<HashMap<String, Object>> listItem = null;
		if(wasEmptyData()){
			return listItem;
		}
		JSONArray infoList = null;
		try {
			// A missing "Table" key, or a missing string field in any element, makes the whole
			// result null instead of a partial list; an empty array gives an empty list.
			infoList = mJsonObjData.getJSONArray("Table");
			int len = infoList.length();
			listItem = new ArrayList<HashMap<String,Object>>();
			for(int i = 0; i < len; i++){
				JSONObject infoJob = infoList.getJSONObject(i);
				if(infoJob != null){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("r_row1", infoJob.getString("n_title"));
					map.put("r_row2", infoJob.getString("n_Abstract"));
					map.put("r_row3", infoJob.getString("date"));
					listItem.add(map);
				}
			}
		}catch (Exception e) {
			return null;
		}
		return listItem;
	}
	
	private boolean wasEmptyData(){
		if(mJsonObjData == null){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isEmptyArray(JSONArray array){
		if(array == null){
			return true;
		}
		return false;
	}

	public JSONArray getJsonArray(){
		if(wasEmptyData()){
			return null;
		}
		JSONArray infoList = null;
		try {
			infoList = mJsonObjData.getJSONArray("Table");
		} catch (JSONException e) {
			return null;
		}
		return infoList;
	}

	public JSONObject getJsonData() {
		return mJsonObjData;
	}

	public void setJsonData(JSONObject jsonData) {
		this.mJsonObjData = jsonData;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// Writing null for an absent object lets readObject leave the field null.
		out.writeObject(mJsonObjData == null ? null : mJsonObjData.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String data = (String) in.readObject();
		if (data != null) {
			try {
				// A string that no longer parses leaves the field null after the trace is printed.
				mJsonObjData = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
