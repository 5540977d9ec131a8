/*
 * Builds the custom input box on a touch of the search field while m_ymEditBox is null, then binds
 * the edit listeners. Every touch then requests focus and is consumed.
 */
package cn.galvizo.ui.ystock;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final YCBlockSearchZXG search;

    SearchTouchListener(YCBlockSearchZXG p) {
        this.search = p;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (this.search.m_ymEditBox == null) {
            this.search.OnYmEditInputMethod(this.search.searchEdit, 6);
            this.search.bindEditListeners();
        }
        v.requestFocus();
        return true;
    }
}
