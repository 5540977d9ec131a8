/*
 * Click listener that holds its chart block; its click handler has an empty body.
 */
package cn.galvizo.ui;

import android.view.View;

class ChartNoOpClickListener3 implements View.OnClickListener {
    final CBlockCurChart chart;

    ChartNoOpClickListener3(CBlockCurChart chart) {
        this.chart = chart;
    }

    @Override
    public void onClick(View v) {
    }
}
