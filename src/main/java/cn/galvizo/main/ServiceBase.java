/*
 * Base Android service that holds a LocalProxy field and refuses binding. It also offers a
 * device-id helper based on TelephonyManager.
 */
package cn.galvizo.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import cn.galvizo.data.LocalProxy;

public class ServiceBase extends Service {

	protected LocalProxy localProxy = null;

	public ServiceBase() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}
	
	public String getDeviceId(Context context) {
	    TelephonyManager tm = null;
	    if (context != null) {
	        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    }
	    // Gives "" when the context is null or no telephony service is returned.
	    return tm != null ? tm.getDeviceId() : "";
	}
	
}
