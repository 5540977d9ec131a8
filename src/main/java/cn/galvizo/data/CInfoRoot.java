/*
 * Parses JSON whose listType array holds name and url pairs into a Vector of CInfoRootElement,
 * stored in a TreeMap under the key "listType".
 */
package cn.galvizo.data;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CInfoRoot {

	private Map<String, Vector<CInfoRootElement>> params = new TreeMap<String, Vector<CInfoRootElement>>();

	public Map<String, Vector<CInfoRootElement>> getRootMap() {
		return params;
	}

	public void setRootMap(Map<String, Vector<CInfoRootElement>> params) {
		this.params = params;
	}

	public void parseToMap(String text) {
		JSONTokener jsonParser = new JSONTokener(text);
		try {
			JSONObject root = new JSONObject(jsonParser);
			if (root != null) {
				Vector<CInfoRootElement> vec = new Vector<CInfoRootElement>();
				JSONArray listArray = root.getJSONArray("listType");
				int len = listArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject row = listArray.getJSONObject(i);
					if (row != null) {
						String name = row.getString("name");
						String url = row.getString("url");
						vec.add(new CInfoRootElement(name, url));
					}
				}
				// The vector is stored only after every row parses, so a JSONException leaves any
				// earlier listType entry in place, while success replaces it.
				params.put("listType", vec);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
