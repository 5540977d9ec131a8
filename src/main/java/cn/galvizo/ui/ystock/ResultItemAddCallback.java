/*
 * Completes an add started from a search result row. On success it records the goods in the search
 * block, clears the search text and swaps the row's right-hand icon to the finished mark; on
 * failure nothing changes.
 */
package cn.galvizo.ui.ystock;

import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlockAddZXG;

class ResultItemAddCallback implements CBlockAddZXG.ZxgFinishListener {
    private final int gid;
    private final String sn;
    private final TextView textView;
    final ResultItemClickListener owner;

    ResultItemAddCallback(ResultItemClickListener resultItemClickListener, int gid, String sn, TextView textView) {
        this.owner = resultItemClickListener;
        this.gid = gid;
        this.sn = sn;
        this.textView = textView;
    }

    public void onFinished(boolean operateSuccess) {
        if (operateSuccess) {
            // owner.owner.owner walks from this callback to its row listener, then to the adapter,
            // then to the YCBlockSearchZXG holding the list.
            this.owner.owner.owner.saveZXG(this.gid, this.sn, (short) 1, true);
            this.owner.owner.owner.clearSearchText();
            // Passing zero for the left, top and bottom slots leaves those slots with no drawable.
            this.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yfinish_add, 0);
            this.textView.postInvalidate();
        }
    }
}
