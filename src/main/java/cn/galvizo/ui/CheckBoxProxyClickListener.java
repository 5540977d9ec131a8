/*
 * Click listener that forwards a click on a row to the row's check box, so the box toggles and its
 * own listeners fire as if it had been tapped.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxProxyClickListener implements View.OnClickListener {
    final CBlockAddZXG.ZxgListAdapter adapter;
    private final CheckBox checkBox;

    CheckBoxProxyClickListener(CBlockAddZXG.ZxgListAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // When no box was given, the click does nothing.
        if (checkBox != null) {
            checkBox.performClick();
        }
    }
}
