package cn.galvizo.tools;

import android.content.Context;
import android.util.Log;

/**
 * 捕获未处理异常: logs the trace of an uncaught exception, starts a LooperThread, then hands the
 * exception on to the handler that was installed before (which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static final CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance()
	{
		return instance;
	}

	public void init(Context context)
	{
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		new LooperThread(this).start();
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
