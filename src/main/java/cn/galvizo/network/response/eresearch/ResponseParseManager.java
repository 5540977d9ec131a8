/*
 * Turns a response JSON object into model objects: parseObject reads the envelope and, from the
 * shape of its Message value, calls parseToObject for one model or parseToList for a list. Both
 * helpers create instances of the given class by reflection and fill them through BaseModel.parse.
 * Any failure inside is logged and gives a null result, so callers get a BaseModel, an ArrayList
 * of BaseModel, or null.
 */
package cn.galvizo.network.response.eresearch;

import cn.galvizo.Logger;
import cn.galvizo.network.parse.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据解析的管理类，返回实体类
 *
 */
public class ResponseParseManager {


    /**
     * 解析数据为一个的情况
     *
     * @param value 待处理的数据
     * @param tClass 接收数据的实体类
     * @return 将要返回的数据
     */
    public static Object parseObject(JSONObject value, Class<?> tClass) {
        Object retObj = null;
        try {
            // getString throws when RetCode or RetMsg is absent, so such a response ends in the
            // catch and returns null even if Message is well formed.
            String retCode = value.getString("RetCode");
            String retMsg = value.getString("RetMsg");
            // A missing or empty-string Message leaves the result null, and so does a Message that
            // is neither an object nor an array, such as a plain string.
            if (value.has("Message") && !value.get("Message").toString().equals("")) {
                Object message = value.get("Message");
                if (message instanceof JSONObject) {
                    if (((JSONObject) message).has("DataList") && !((JSONObject) message).get("DataList").toString().equals("")) {
                        //如果存在list就遍历这个list
                        JSONArray listArray = ((JSONObject) message).getJSONArray("DataList");
                        retObj = parseToList(listArray, tClass);
                    } else {
                        //转化为对象
                        retObj = parseToObject((JSONObject) message, tClass);
                    }
                } else if (message instanceof JSONArray) {
                    //进行一次强制转化
                    retObj = parseToList((JSONArray) message, tClass);
                }
            }
        } catch (Exception ex) {
            Logger.error("ResponseParseManager", "gc--[Exception]-->json:" + (value.toString()));
            ex.printStackTrace();
        }
        return retObj;
    }


    /**
     * 转化为对象的函数
     */
    private static BaseModel parseToObject(JSONObject jsonArray, Class<?> tClass) throws JSONException, IllegalAccessException, InstantiationException {
        // tClass must be a BaseModel subclass with an accessible no-argument constructor;
        // otherwise the cast or newInstance throws and parseObject returns null.
        BaseModel model = (BaseModel) tClass.newInstance();
        model.parse(jsonArray);
        return model;
    }

    private static ArrayList<BaseModel> parseToList(JSONArray listArray, Class<?> tClass) throws JSONException, IllegalAccessException, InstantiationException {
        ArrayList<BaseModel> retList = new ArrayList<BaseModel>();
        //获得数组的长度
        int listLength = listArray.length();
        // An empty array gives an empty list, not null, so a caller can tell an empty DataList
        // from an absent Message.
        if (listArray == null || listLength == 0) {
            return retList;
        } else {
            for (int i = 0; i < listLength; i++) {
                //使用for循环一个一个解析值
                JSONObject itemObj = listArray.getJSONObject(i);
                //此处注意转化为正确的父类，不然转化会出现问题
                BaseModel model = (BaseModel) tClass.newInstance();
                model.parse(itemObj);
                retList.add(model);
            }
            return retList;
        }
    }
}
