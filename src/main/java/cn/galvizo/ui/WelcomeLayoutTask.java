/*
 * Hides the progress bar if there is one, sets the welcome page's content view, and only after
 * that runs its default hook.
 */
package cn.galvizo.ui;

import android.view.View;

class WelcomeLayoutTask implements Runnable {
    final CBlockWelcome block;

    WelcomeLayoutTask(CBlockWelcome welcome) {
        this.block = welcome;
    }

    @Override
    public void run() {
        if (block.progressBar != null) {
            block.progressBar.setVisibility(View.GONE);
        }
        block.SetContentView();
        block.onDefaultHook();
    }
}
