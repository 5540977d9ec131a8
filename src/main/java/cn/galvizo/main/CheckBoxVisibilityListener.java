/*
 * Check-box listener that shows the hint text when the box is checked and hides it otherwise. It
 * also sets the global alert flag to the opposite of the box's state.
 */
package cn.galvizo.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.galvizo.AppGlobal;

/** Shows or hides the hint text and updates the alert flag from the check box. */
class CheckBoxVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final CStock stock;
    private final CheckBox checkBox;
    private final TextView textView;

    CheckBoxVisibilityListener(CStock stock, TextView textView, CheckBox checkBox) {
        this.stock = stock;
        this.textView = textView;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The hint text view is optional; the alert flag is still updated when it is null.
        if (textView != null) {
            if (isChecked) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        // Reads the stored checkBox rather than the isChecked argument, so it reflects that box
        // even if this listener is attached elsewhere.
        AppGlobal.isAlertEnabled = !checkBox.isChecked();
    }
}
