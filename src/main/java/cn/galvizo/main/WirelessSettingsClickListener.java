/*
 * View click handler that closes CStock's network message dialog and opens the system wireless
 * settings. On API levels below FROYO it opens the settings activity by explicit component name.
 * From FROYO on it uses Settings.ACTION_WIRELESS_SETTINGS. Both paths start the activity for a
 * result with request code 0.
 */
package cn.galvizo.main;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;

/** Launches wireless settings. */
class WirelessSettingsClickListener implements View.OnClickListener {
    final CStock stock;

    WirelessSettingsClickListener(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void onClick(View v) {
        // The tracking flags are reset only when a dialog was showing.
        if (stock.messageDialog != null) {
            stock.messageDialog.dismiss();
            stock.networkErrorShown = false;
            stock.messageDialog = null;
        }
        // Below FROYO (API 8), the explicit component for com.android.settings.WirelessSettings is
        // used.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
            Intent intent = new Intent("/");
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
            intent.setAction(Intent.ACTION_VIEW);
            stock.startActivityForResult(intent, 0);
        } else {
            stock.startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0);
        }
    }
}
