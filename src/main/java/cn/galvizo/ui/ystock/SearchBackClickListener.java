/*
 * When the search block's back control is clicked, goes back one step in the app's navigation
 * through AppContext.instance.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.AppContext;

class SearchBackClickListener implements View.OnClickListener {
    final YCBlockSearchZXG search;

    SearchBackClickListener(YCBlockSearchZXG p) {
        this.search = p;
    }

    public void onClick(View v) {
        AppContext.instance.goBack();
    }
}
