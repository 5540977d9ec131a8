// Stand-in for the LeCloud video SDK (com.letvcloud / com.lecloud, a library project that no
// registry serves): the SDK keeps no log here, so there is none to clear.
package com.letvcloud.sdk.play.util;

public class LogUtils {
	public static void clearLog() {
	}
}
