/*
 * Runs Runnables, mostly CachedHttpTask, on a ScheduledExecutorService through a shared singleton.
 * dispatchNext moves the head of pendingTasks into runningTasks and submits it inside a QueueTask,
 * either once or at a fixed rate when the task's refresh interval is positive. Each QueueTask run
 * ends with onOperationComplete, which may replace the executor and then starts the next pending
 * task. The static execute method skips the queue and runs a task on a new thread of its own.
 */
package cn.galvizo.network.http.async;

import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;

/**
 * 请求请求队列
 */
public class RequestQueue {
	
	protected static final String TAG = "OperationQueue";
	protected static final int INITIAL_DELAY_MS = 100; //0.1秒
	
	/**
	 * Read when a pool is created, so setPoolSize only affects pools built afterwards.
	 */
	private int poolSize = 4;
	private LinkedList<Runnable> runningTasks = new LinkedList<Runnable>();;
	private LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();;
	
	private static RequestQueue instance = null;
	private ScheduledExecutorService executor = Executors.newScheduledThreadPool(poolSize);

    public int getPoolSize() {
        return poolSize;
    }

    public void setPoolSize(int pooSize) {
        this.poolSize = pooSize;
    }
	
	/**
	 * Creates the instance lazily on first use.
	 */
	public static RequestQueue getInstance() {
		if (instance == null) {
			instance = new RequestQueue();
		}
		return instance;
	}
	
	public static void execute(Runnable runnable) {
		if (runnable != null) {
			Thread t = new ThreadTask(runnable);
			t.start();
		}
	}
	
	/**
	 * 调度执行
	 * 
	 */
	private synchronized void dispatchNext() {
		if (!pendingTasks.isEmpty()) {		
			Runnable task = pendingTasks.get(0);
			pendingTasks.remove(0);
			runningTasks.add(task);
			
			long r = 0;
			if (task instanceof CachedHttpTask) r = ((CachedHttpTask)task).getRefreshInterval();
			Logger.print("yc=http-queue --- task start,  refreshTime: " + r + "  @" + task.toString());
			
			// Replaces an executor that was shut down, for example by cancelAll, before
			// submitting.
			if (executor.isShutdown()) executor = Executors.newScheduledThreadPool(poolSize);
			
			// 需要刷新
			if (r > 0) {
			    // First run after 100 ms, then every 1000 × r ms; r = 5 gives a 5000 ms period.
			    if (!executor.isShutdown()) executor.scheduleAtFixedRate(new QueueTask(task, this), INITIAL_DELAY_MS, 1000 * r, TimeUnit.MILLISECONDS);
			} else {
			    if (!executor.isShutdown()) executor.execute(new QueueTask(task, this));
			}
		}
	}
	
	/**
	 * 任务执行完成后的处理
	 */
	public synchronized void onOperationComplete(Runnable runnable) {
		
		CachedHttpTask r = null;
		long refreshTime = 0;
		if (runnable instanceof CachedHttpTask) {
			r = (CachedHttpTask) runnable;
			refreshTime = r.getRefreshInterval();
		}
		
		Logger.print("yc=http-queue --- operationComplete, refreshTime: " + refreshTime + "  @" + runnable.toString());
		// For one-shot tasks the whole pool is shut down with shutdownNow, which interrupts
		// anything else running on it, and a fresh pool replaces it.
		if (refreshTime <= 0) {
			if (executor != null) {
				Logger.info(TAG, "pool shutdonwNow... " + ((r == null) ? "" : r.toString()));
				Logger.print("yc=http-queue --- pool shutdonwNow @" + runnable.toString());
				
				executor.shutdownNow();
				executor = Executors.newScheduledThreadPool(poolSize);
			}	
		}
		else if(refreshTime!=AppGlobal.pageSize) {
            //如果长短时间的刷新时间不相同，则生成新的线程。
		    r.setRefreshInterval(AppGlobal.pageSize);
            // A periodic task whose interval differs from AppGlobal.pageSize takes that value
            // and is rescheduled alone on a new pool. Other tasks on the old pool are cancelled.
            long refreshtime = r.getRefreshInterval();
            
            Logger.info("[RequestQueue]", "RequestQueue change refreshtime : " + refreshtime);
            if (executor != null) {
               executor.shutdownNow();
            }
            executor = Executors.newScheduledThreadPool(poolSize);
            // For example, an interval of 30 with AppGlobal.pageSize 10 is set to 10 and
            // rescheduled every 10000 ms after a 100 ms delay.
            executor.scheduleAtFixedRate(new QueueTask(r, this), INITIAL_DELAY_MS, 1000 * refreshtime, TimeUnit.MILLISECONDS);
		}
		
		// Periodic tasks reach this after every run, so each of their runs also starts the next
		// pending task.
		runningTasks.remove(runnable);
		dispatchNext();
	}
	
	/**
	 * 取消所有任务
	 * 
	 */
	public synchronized void cancelAll() {
		// Stops the executor without creating a new one; dispatchNext creates one later if needed.
		if (pendingTasks != null) pendingTasks.clear();
		if (runningTasks != null) runningTasks.clear();
		if (executor != null && !executor.isShutdown()) {
			Logger.info(TAG, "pool shutdonwNow...");
		    executor.shutdownNow();
		}	
	}
	
    
	/**
	 * 实际请求任务包装类
	 *
	 */
	private class QueueTask implements Runnable {
		
		private Runnable task;
		private RequestQueue queue;
		
		public QueueTask(Runnable task, RequestQueue request) {
			this.task = task;
			this.queue = request;
		}
		
		public void run() {
			Logger.print("yc=http-queue  ---  OperationTask is run ...   @" + this.task.toString());
			this.task.run();
			// Reports completion only after run returns normally; if run throws,
			// onOperationComplete is not called.
			this.queue.onOperationComplete(task);
		}
    }
	
	/**
	 * 纯线程请求任务类
	 * 
	 *
	 */
	private static class ThreadTask extends Thread {
		
		private Runnable task;
		
		public ThreadTask(Runnable task) {
			this.task = task;
		}
		
		public void run() {
			try {
				// Exceptions from the task are logged and end the thread.
				this.task.run();
			} catch (Exception e) {
				Logger.print("yc=http-queue --- thread run fail  @" + this.task.toString() + "  error: " + e.toString());
				return;
			}
		}		
	}
}
