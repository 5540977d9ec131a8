/*
 * Thin wrappers over the android.util.Log levels and System.out; each writes only when
 * AppGlobal.appVersionCode equals 630 and otherwise returns silently, so DataRequestThread's print
 * traces appear only in that build.
 */
package cn.galvizo;

import android.util.Log;

/**
 * 日志输出类，仅在版本号为 630 时输出
 */
public class Logger
{
	
    public static final boolean LOG_ENABLED   = true;

    public static final boolean VERBOSE_ENABLED = false;

    /**
     * 打印调试日志
     */
    public static void debug(String tag, String msg)
	{
    	if (AppGlobal.appVersionCode == 630) {
        	Log.d(tag, msg);
        }
	}

    /**
     * 打印一般日志
     */
    public static void info(String tag, String msg)
	{
    	if (AppGlobal.appVersionCode == 630) {
        	Log.i(tag, msg);
        }
	}

    /**
     * 打印错误日志
     */
    public static void error(String tag, String msg) {
    	if (AppGlobal.appVersionCode == 630) {
        	Log.e(tag, msg);
        }
    }

    public static void verbose(String tag, String msg)
	{
    	if (AppGlobal.appVersionCode == 630) {
        	Log.v(tag, msg);
        }
	}

    /**
     * Goes to standard output, not the Android log, so these lines carry no tag.
     */
    public static void print(String message) {
    	if (AppGlobal.appVersionCode == 630) {
    		System.out.println(message);
        }
    }
}
