/*
 * Android Handler that routes task messages to callbacks: each MSG_* code in Message.what selects
 * one of five WeakCallback slots, and that callback calls a named method on its target by
 * reflection, with the task as the argument. hasCallback uses the same mapping as handleMessage,
 * which lets CachedHttpTask skip messages that have no callback. Codes outside the five are
 * ignored.
 */
package cn.galvizo.network.http.async;

import android.os.Handler;
import android.os.Message;

import cn.galvizo.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * 数据分发
 * 
 */
public class CallbackHandler extends Handler {
	
	/**
	 * Each slot holds one callback; setting it again replaces the previous one.
	 */
	private WeakCallback successCallback;
	private WeakCallback failureCallback;
	private WeakCallback startCallback;
	private WeakCallback completeCallback;
	private WeakCallback refreshCallback;
	
	public void setSuccessCallback(WeakCallback callback) {
		this.successCallback = callback;
	}
	
	public void setFailureCallback(WeakCallback callback) {
		this.failureCallback = callback;
	}
	
	public void setStartCallback(WeakCallback callback) {
		this.startCallback = callback;
	}
	
	public void setCompleteCallback(WeakCallback callback) {
		this.completeCallback = callback;
	}
	
	public void setRefreshCallback(WeakCallback callback) {
		this.refreshCallback = callback;
	}		
	
	/**
	 * 分发数据 ... 
	 * 
	 */
	public void handleMessage(Message msg) {
		
		WeakCallback wc = null;
		
		switch (msg.what) {
			case CachedHttpTask.MSG_SUCCESS:
				wc = this.successCallback;
				break;
			case CachedHttpTask.MSG_COMPLETE:
				wc = this.completeCallback;
				break;
			case CachedHttpTask.MSG_FAILURE:
				wc = this.failureCallback;
				break;
			case CachedHttpTask.MSG_START:
				wc = this.startCallback;
				break;	
			case CachedHttpTask.MSG_REFRESH:
				wc = this.refreshCallback;
				break;					
		}
		
		// A null callback, or a code outside the five, does nothing.
		if (wc != null) wc.invoke(msg.obj);		
	}
	
	public boolean hasCallback(int what) {
		WeakCallback wc = null;
		
		switch (what) {
			case CachedHttpTask.MSG_SUCCESS:
				wc = this.successCallback;
				break;
			case CachedHttpTask.MSG_COMPLETE:
				wc = this.completeCallback;
				break;
			case CachedHttpTask.MSG_FAILURE:
				wc = this.failureCallback;
				break;
			case CachedHttpTask.MSG_START:
				wc = this.startCallback;
				break;	
			case CachedHttpTask.MSG_REFRESH:
				wc = this.refreshCallback;
				break;					
		}
		
		return (wc != null);
	}
	
	public static class WeakCallback {
		/**
		 * Held weakly, so the callback is skipped without any notice once the target has been
		 * collected; the caller must keep the target alive.
		 */
		private WeakReference<Object> target;
		private String methodName;
		
		public WeakCallback(Object target, String methodName) {
			this.target = new WeakReference<Object>(target);
			this.methodName = methodName;
		}
		
		/**
		 * 执行回调函数
		 * 
		 */
		public void invoke(Object param) {
		    // The target is read once, so it cannot be collected partway through the method
		    // search.
		    Object m = this.target.get();
		    if(m == null) return;
		    
		    Class<? extends Object> c = m.getClass();
		    try {
		    	// Only methods declared on the runtime class are searched at first, including
		    	// private ones, which setAccessible opens up. The first method with a matching
		    	// name that takes no arguments, or one argument assignable from param's class, is
		    	// called.
		    	Method[] ms = c.getDeclaredMethods();
		    	for (Method method : ms) {
		    		if (method.getName().equals(this.methodName)) {
		    			Class<?>[] params = method.getParameterTypes();
		    			if(params.length == 0){
		    				method.setAccessible(true);
		    				method.invoke(m);
		    				return;
		    			} else if(params.length == 1) {
		    				Class<?> p = params[0];
		    				// A null param makes getClass throw here; the catch below logs it and
		    				// nothing is called.
		    				if(p.isAssignableFrom(param.getClass())) {
				    			method.setAccessible(true);
				    			method.invoke(m, p.cast(param));
				    			return;
		    				}
		    			}
		    		}
		    	}
		    	
		    	// 递归，父类
		    	this.invokeOnSuperclass(c, param);
		    } catch (Exception e) {
		    	Logger.print("yc=http-handler --- invoke fail  error: " + e.toString());
		    }
		}
		
		/**
		 * Searches the superclass of current with the same matching rules, then recurses upward.
		 * For a target class C extending B extending Object, only B is searched after C.
		 */
		private void invokeOnSuperclass(Class<?> current, Object param) {
			// The search ends once CachedHttpTask or Object is reached, so Object's methods are
			// never searched.
			if(current.getName().equals(CachedHttpTask.class.getName())
					|| current.getName().equals(Object.class.getName())) return;
			
			Class<?> c = current.getSuperclass();
			if (c.getName().equals(Object.class.getName())) return;
			
			Object m = this.target.get();
			
			try {
				Method[] ms = c.getDeclaredMethods();
				for (Method method : ms) {
					if (method.getName().equals(this.methodName)) {
						Class<?>[] params = method.getParameterTypes();
						if (params.length == 0) {
							method.setAccessible(true);
							method.invoke(m);
							return;
						} else if (params.length == 1) {
							Class<?> p = params[0];
							if (p.isAssignableFrom(param.getClass())) {
								method.setAccessible(true);
								method.invoke(m, p.cast(param));
								return;
							}
						}
					}
				}
				invokeOnSuperclass(c, param);
			} catch (Exception e) {
				Logger.print("yc=http-handler --- invoke fail  error: " + e.toString());
			}
		}
	}
}
