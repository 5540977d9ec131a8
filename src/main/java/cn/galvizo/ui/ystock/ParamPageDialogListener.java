package cn.galvizo.ui.ystock;

import android.content.DialogInterface;

import cn.galvizo.eresearch.app.android.R;

/**
 * The parameter row of the system page: item 0 opens the market settings, item 1 the column
 * settings.
 */
class ParamPageDialogListener implements DialogInterface.OnClickListener {
	final YCBlockSystemPage page;

	ParamPageDialogListener(YCBlockSystemPage systemPage) {
		this.page = systemPage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.openSubPage(which == 0 ? R.layout.ystock_setting_market_page : R.layout.ystock_setting_marketparam_page);
	}
}
