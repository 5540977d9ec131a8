/*
 * Serves as the base of the JSON-backed models. Subclasses override parse to copy keys into
 * fields, using the helpers here, which read a key and return a default instead of throwing. A
 * missing or mistyped key gives null for strings and arrays, 0 for numbers and false for booleans.
 * getArray with a class argument builds a list of parsed models from a JSON array.
 */
package cn.galvizo.network.parse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收到的数据model的基类。
 */
public class BaseModel implements Serializable{
	

    /**
     * 解析数据成对象
     *
     * @param jObj
     * @return
     */
    public BaseModel parse(JSONObject jObj) {
        // The default stores nothing and returns this, so a subclass that does not override it
        // stays empty.
        return this;
    }

    /**
     * 根据字段名获取对应的字符串值
     *
     * @param jObj
     * @param key
     * @return
     */
    public String getString(JSONObject jObj, String key) {
        String result = null;
        try {
            result = jObj.getString(key);
        } catch (JSONException e) {

        }
        return result;
    }

    /**
     * 根据字段名获取int值
     *
     * @param jObj
     * @param key
     * @return
     */
    public int getInt(JSONObject jObj, String key) {
        int result = 0;
        try {
            result = jObj.getInt(key);
        } catch (JSONException e) {
        }

        return result;
    }

    public long getLong(JSONObject jObj, String key) {
        long result = 0;
        try {
            result = jObj.getLong(key);
        } catch (JSONException e) {

        }

        return result;
    }


    /**
     * 根据字段名获取boolean值
     *
     * @param jObj
     * @param key
     * @return
     */
    public boolean getBoolean(JSONObject jObj, String key) {
        boolean result = false;
        try {
            result = jObj.getBoolean(key);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * 根据字段名获取float值
     *
     * @param jObj
     * @param key
     * @return
     */
    public float getFloat(JSONObject jObj, String key) {
        // Goes through the string value, so "3.5" gives 3.5f, while a missing key, an empty string
        // or text such as "abc" gives 0.
        float result = 0;
        String s = getString(jObj, key);
        if (s == null || s.equals("")) {
            return result;
        }
        try {
            result = Float.valueOf(s);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 根据字段名获取JSONObject数组
     *
     * @param jObj
     * @param key
     * @return
     */
    private JSONArray getArray(JSONObject jObj, String key) {
        JSONArray arr = null;
        try {
            arr = jObj.getJSONArray(key);
        } catch (JSONException e) {
        }
        return arr;
    }

    /**
     * 获取解析成对象后的集合
     *
     * @param jObj  要解析的JSON对象
     * @param key   数组所对应的字段名
     * @param claxx 要解析成的对象类结构
     * @return
     */
    public List<?> getArray(JSONObject jObj, String key, Class<?> claxx) {
        JSONArray jarr = getArray(jObj, key);
        // A missing key or an empty array yields an empty list, never null.
        List<?> resultList = new ArrayList<BaseModel>();
        if (jarr == null) {
            return resultList;
        }
        int size = jarr.length();
        if (jarr == null || size == 0) {
            return resultList;
        }
        for (int i = 0; i < size; i++) {
            JSONObject mJSONObject;
            try {
                mJSONObject = jarr.getJSONObject(i);
                // claxx must be a BaseModel subclass with an accessible no-argument constructor.
                // An element that is not an object or cannot be built is printed and skipped, so
                // three elements with a bad second one give a list of two.
                BaseModel baseModel = (BaseModel) claxx.newInstance();
                baseModel.parse(mJSONObject);
                ((List<BaseModel>) resultList).add(baseModel);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return resultList;
    }
}
