/*
 * Stores a tapped checkbox's state in IndustryListAdapter's checkedStates at the position captured
 * when the row was bound. isChecked already reflects the new state when onClick runs.
 */
package cn.galvizo.v2.adapter;

import android.view.View;
import android.widget.CheckBox;

class IndustryCheckListener implements View.OnClickListener {

    final IndustryListAdapter outer;
    private final int position;

    IndustryCheckListener(IndustryListAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    public void onClick(View v) {
        outer.checkedStates[position] = ((CheckBox) v).isChecked();
    }
}
