package cn.galvizo.v2.net;

import android.os.Handler;

/**
 * Handler that the v2 tasks report to; the text of a failure (what -1) and of an empty child info
 * reply is left in the shared static fields before the message is sent.
 */
public class MessageHandler extends Handler {
	public static String errorMessage;
	public static String childInfoMessage;
}
