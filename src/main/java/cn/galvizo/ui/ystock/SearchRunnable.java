/*
 * Runs startSearch on the search block with the static keyword as it stands when the runnable
 * executes.
 */
package cn.galvizo.ui.ystock;

class SearchRunnable implements Runnable {
    final YCBlockSearchZXG search;

    SearchRunnable(YCBlockSearchZXG p) {
        this.search = p;
    }

    public void run() {
        this.search.startSearch(YCBlockSearchZXG.keyword);
    }
}
