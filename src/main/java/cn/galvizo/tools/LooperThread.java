/*
 * A thread that prepares and runs an Android Looper, keeping the CrashHandler given at
 * construction.
 */
package cn.galvizo.tools;

import android.os.Looper;

class LooperThread extends Thread
{
	final CrashHandler handler;

	LooperThread(CrashHandler handler_)
	{
		super();
		handler = handler_;
	}
	
	public void run()
	{
        Looper.prepare();
		// 在本线程上运行消息循环
        Looper.loop();            
	}
}
