/*
 * Static build switches and version code; currentVersion starts at VERSION_CODE (633) but, being
 * non-final, can be changed at run time.
 */
package cn.galvizo;

/**
 * 项目配置类
 */
public final class AppConfig {

    public static final boolean DEBUG_TRACE = false;

    public static final boolean DEBUG_NET = false;

    public static boolean autoRefresh = true;

    /**
     * 版本号
     */
    public static final int VERSION_CODE = 633;

	/**
	 * 当前版本号码
	 */
    public static int currentVersion = AppConfig.VERSION_CODE;
}
