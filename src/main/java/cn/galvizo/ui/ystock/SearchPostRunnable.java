/*
 * Starts a search for the shared static keyword on the search block, reached through its text
 * watcher.
 */
package cn.galvizo.ui.ystock;

class SearchPostRunnable implements Runnable {
    final SearchTextWatcher watcher;

    SearchPostRunnable(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * The keyword is read when the runnable runs, not when it was posted, so the latest text is
     * used.
     */
    public void run() {
        this.watcher.search.startSearch(YCBlockSearchZXG.keyword);
    }
}
