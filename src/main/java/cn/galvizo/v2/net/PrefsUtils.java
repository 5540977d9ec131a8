/*
 * Reads and writes app settings and the saved login in a single SharedPreferences file named
 * "conf". Each put helper opens an editor, writes one key and commits it, and each getter returns
 * a fixed default when the key is absent; the key constants are the names callers pass in.
 * saveUser, getUser and clearUser treat the user ID and password as a pair that is written, read
 * and removed together, and getUser builds a UserInfo only when both are present.
 */
package cn.galvizo.v2.net;

import android.content.Context;
import android.content.SharedPreferences;
import cn.galvizo.v2.c.UserInfo;

public class PrefsUtils {
	/**
	 * All keys share the one "conf" file, so each constant's text must stay distinct or two
	 * settings would overwrite each other.
	 */
	public static final String KEY_USER_ID = "userID";
	public static final String KEY_USER_PWD = "userPWD";
	public static final String KEY_USER_NAME = "userName";
	public static final String KEY_USER_HEAD_URL = "userHeadURL";
	public static final String KEY_USER_SEX = "userSex";
	
	
	public static final String KEY_GOOD_FOUND_MODTIME = "Good_Found_modtime";
	
	public static final String KEY_STOCK_LABEL_MODTIME = "Stock_Label_modtime";
	public static final String KEY_STOCK_LABEL_STRING = "Stock_Label_string";
	
	public static final String KEY_GOOD_ADVLIST_MODTIME = "Good_AdvList_modtime";
	public static final String KEY_GOOD_ADVLIST_STRING = "Good_AdvList_string";
	
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_LATITUDE = "latitude";

	public static final String KEY_REM_PWD = "remPwd";
	public static final String KEY_AUTO_LOGIN = "autoLogin";
	public static final String KEY_FIRST = "first";

	//Saved date of clear quote cache
	public static final String KEY_CLEAR_QUOTE_CACHE_DAY = "clearQuoteCacheDay";

	//Saved date of get stock code list
	public static final String KEY_GET_STOCK_CODE_LIST_DAY = "getStockCodeListDay";
	
	public static final String KEY_DOT_MY_STOCK = "dotMyStock";
	
	public static final String KEY_DOT_MY_STK_MOD_TIME = "dotMyStkModTime";
	
	/** SharedPref name */
	private final static String PREFS_NAME = "conf";


	/**
	 * 保存key-values对
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void putString(Context context, String key, String values) {
		// commit() writes to storage before it returns, so every put here blocks the calling
		// thread until the write finishes.
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit();
		editor.putString(key, values);
		editor.commit();
	}
	
	/**
	 * 取values
	 * @param context
	 * @param key
	 */
	public static String getString2(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		// A missing key and a stored empty string both return ""; contains2 tells them apart.
		// Reading a key that holds a non-string value throws ClassCastException.
		return settings.getString(key, "");
	}
	
	/**
	 * 保存key-values对
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void putBoolean(Context context, String key, boolean values) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit();
		editor.putBoolean(key, values);
		editor.commit();
	}
	
	/**
	 * 取values
	 * @param context
	 * @param key
	 */
	public static boolean getBoolean2(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		// Absent keys read as false, so a flag that was never set looks the same as one set to
		// false.
		return settings.getBoolean(key, false);
	}
	

	/**
	 * 保存key-values对
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void putLong(Context context, String key, long values) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit();
		editor.putLong(key, values);
		editor.commit();
	}
	
	/**
	 * 取values
	 * @param context
	 * @param key
	 */
	public static long getLong2(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		// Absent keys read as 0; reading a key stored with putInt through getLong, or the reverse,
		// throws ClassCastException.
		return settings.getLong(key, 0);
	}
	
	
	
	/**
	 * 保存key-values对
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void putInt(Context context, String key, int values) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit();
		editor.putInt(key, values);
		editor.commit();
	}
	
	/**
	 * 取values
	 * @param context
	 * @param key
	 */
	public static int getInt2(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		return settings.getInt(key, 0);
	}
	
	
	
	
	/**
	 * 删除key对应的值
	 * @param context
	 * @param key
	 */
	public static void remove(Context context,String key){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 判断key对应的value是否存在
	 * @param context
	 * @param key
	 */
	public static boolean contains2(Context context,String key){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		return settings.contains(key);
	}
	
	
	/**
	 * 保存用户名和密码
	 * @param context
	 * @param user
	 */
	public static void saveUser(Context context, UserInfo user){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit();
		// Both values go into one commit, so the pair is stored together; a null user throws
		// NullPointerException before anything is written.
		editor.putString(KEY_USER_ID, user.getUserId());
		editor.putString(KEY_USER_PWD, user.getPassword());
		editor.commit();
	}
	

	/**
	 * 获取用户用户名和密码
	 * @param context
	 */
	public static UserInfo getUser(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		UserInfo user = null;
		// Both keys must exist, otherwise null is returned; since putString with a null value
		// removes the key, a user saved with a null ID or password is read back as null.
		if( settings.contains(KEY_USER_ID) && settings.contains(KEY_USER_PWD) ){
			user = new UserInfo();
			user.setUserId(settings.getString(KEY_USER_ID, null));
			user.setPassword(settings.getString(KEY_USER_PWD, null));
		}
		return user;
	}
	
	/**
	 * 清除用户用户名和密码
	 * @param context
	 */
	public static void clearUser(Context context){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit();
		// Only the ID and password keys are removed, in one commit; KEY_USER_NAME and the other
		// user keys stay.
		editor.remove(KEY_USER_ID);
		editor.remove(KEY_USER_PWD);
		editor.commit();
	}

}
