/*
 * Runnable that starts a login through the current block when auto-login has not succeeded.
 */
package cn.galvizo.main;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;

/** Runnable to launch login attempt. */
class LoginRunnable implements Runnable {
    final CStock stock;

    LoginRunnable(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void run() {
        // 没有自动登录成功
        if (!AppGlobal.isLoggedIn) {
        	
        	// Without a current block there is nothing to route the request through, so the
        	// attempt is dropped.
        	if (AppContext.instance.currentBlock == null) {
				return;
			}
        	AppContext.instance.currentBlock.RequestLogin(false);
        }
    }
}
