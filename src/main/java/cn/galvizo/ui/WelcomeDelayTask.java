/*
 * Runs the welcome block's default hook as a task that can be posted.
 */
package cn.galvizo.ui;

class WelcomeDelayTask implements Runnable {
    final CBlockWelcome block;

    WelcomeDelayTask(CBlockWelcome welcome) {
        this.block = welcome;
    }

    @Override
    public void run() {
        block.onDefaultHook();
    }
}
