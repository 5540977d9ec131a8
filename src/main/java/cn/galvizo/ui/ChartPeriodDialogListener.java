/*
 * Dialog choice handler for a history chart: the chosen options entry becomes the chart type, and
 * data is reinitialised only when the type changes. The socket restarts in either case.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

class ChartPeriodDialogListener implements DialogInterface.OnClickListener {
    final CBlockHisChart owner;
    private final byte[] options;

    ChartPeriodDialogListener(CBlockHisChart owner, byte[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        byte type = this.options[which];
        if (owner.currentChartType != type) {
            owner.setChartType(type);
            owner.InitData();
        }
        owner.StartSocket();
    }
}
