/*
 * Shows the result list's vertical scroll bar while a finger is down on a result row and hides it
 * when the finger lifts.
 */
package cn.galvizo.ui.ystock;

import android.view.MotionEvent;
import android.view.View;

class ResultTouchListener implements View.OnTouchListener {
    final YCBlockSearchZXG.SearchResultAdapter owner;

    ResultTouchListener(YCBlockSearchZXG.SearchResultAdapter searchResultAdapter) {
        this.owner = searchResultAdapter;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; any other action, ACTION_CANCEL included,
        // leaves the bar as it is.
        switch (event.getAction()) {
            case 0:
                this.owner.owner.resultList.setVerticalScrollBarEnabled(true);
                break;
            case 1:
                this.owner.owner.resultList.setVerticalScrollBarEnabled(false);
                break;
        }
        // Returning false leaves the event unconsumed, so the row's click handling and the list's
        // scrolling still receive it.
        return false;
    }
}
