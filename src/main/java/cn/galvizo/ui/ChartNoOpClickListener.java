/*
 * Click listener that keeps a reference to its chart block and does nothing when clicked.
 */
package cn.galvizo.ui;

import android.view.View;

class ChartNoOpClickListener implements View.OnClickListener {
    final CBlockCurChart chart;

    ChartNoOpClickListener(CBlockCurChart chart) {
        this.chart = chart;
    }

    @Override
    public void onClick(View v) {
    }
}
