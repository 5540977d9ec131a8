/*
 * Declares a key-value parameter contract; its store field is one static HashMap shared by every
 * implementer.
 */
package cn.galvizo.callback;

import java.util.HashMap;
import java.util.Map;

public interface ParamStore {
	Map<String, Object> store = new HashMap<String, Object>();

	void put(String key, Object value);

	Object get(String key);

	boolean contains(String key);

	String serialize(Map store);
}
