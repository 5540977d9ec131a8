/*
 * Toggles the scroll bar for the search block's result list: touch down (action 0) shows the
 * vertical bar and touch up (action 1) hides it. It returns false so the list still scrolls and
 * takes clicks.
 */
package cn.galvizo.ui.ystock;

import android.view.MotionEvent;
import android.view.View;

class SearchListTouchListener implements View.OnTouchListener {
    final YCBlockSearchZXG search;

    SearchListTouchListener(YCBlockSearchZXG p) {
        this.search = p;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.search.resultList.setVerticalScrollBarEnabled(true);
                break;
            case 1:
                this.search.resultList.setVerticalScrollBarEnabled(false);
                break;
        }
        return false;
    }
}
