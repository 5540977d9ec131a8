/*
 * Substring helpers that cut a string around occurrences of a key, plus an emptiness check.
 */
package cn.galvizo.v2.net;

import android.text.TextUtils;

public class StringUtils {


	public static boolean isEmpty(String key){
		
		TextUtils.isEmpty(key);
		

			if(key==null||key.length()==0){
				return true;
			}else{
				return false;
			}
		
	}
	
	public static String substringBefore(String src,String key){
		
		String ret = src;
		
		// An absent key returns src whole, while the After methods return "" instead.
		if(src.contains(key)){
			ret = src.substring(0, src.indexOf(key));
		}
		
		return ret;
	}
	
	
	public static String substringAfterLast(String src,String key){
		
		String ret = "";
		
		if(src.contains(key)){
			ret = src.substring(src.lastIndexOf(key)+key.length(), src.length());
		}
		
		return ret;
	}
	
	public static String substringAfter(String src,String key){
		
		String ret = "";
		
		if(src.contains(key)){
			ret = src.substring(src.indexOf(key)+key.length(), src.length());
		}
		
		return ret;
	}	
	
	
	public static String substringBetween(String src,String leftKey,String rightKey){
		
		String ret = "";	
			// Both keys must be present with rightKey's first occurrence after the end of leftKey,
			// or substring throws; e.g. ("a[b]c", "[", "]") gives "b".
			ret = src.substring(src.indexOf(leftKey)+leftKey.length(), src.indexOf(rightKey));
	
        return ret;	
	}


	 public static String getMiddleSixChars(String str){
          String finalStr = str;
          // Strings longer than six characters lose their first character and keep the next six:
          // "1000001" gives "000001".
          if(str.length()>6){
        	  finalStr = str.substring(1, 7);
          }

		 return finalStr;
	 }
	
}
