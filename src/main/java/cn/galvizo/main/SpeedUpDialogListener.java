/*
 * Dialog click handler that opens the speed-up settings subpage on top of whatever block is
 * current, whichever button was pressed.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

import cn.galvizo.AppContext;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.ystock.C_YStockSettingSpeedUpSub;

/**show the ystock_setting_speedup_subpage page */
class SpeedUpDialogListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		CBlock puBlk = AppContext.instance.currentBlock;
		C_YStockSettingSpeedUpSub subBlk = (C_YStockSettingSpeedUpSub)puBlk.SwitchBlock(R.layout.ystock_setting_speedup_subpage, R.id.c_block);
		// The back target is read from AppContext after SwitchBlock, so back returns to whatever
		// block is current at that point.
		subBlk.m_blockBack = AppContext.instance.currentBlock;
		puBlk.AddBlock(subBlk);	
	}
	final CStock stock;
	SpeedUpDialogListener(CStock s)
	{
		super();
		stock = s;
	}
};
