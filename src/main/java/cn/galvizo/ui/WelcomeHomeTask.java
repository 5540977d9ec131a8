/*
 * Opens the welcome block's home page when run as a posted task.
 */
package cn.galvizo.ui;

class WelcomeHomeTask implements Runnable {
    final CBlockWelcome block;

    WelcomeHomeTask(CBlockWelcome welcome) {
        this.block = welcome;
    }

    @Override
    public void run() {
        block.OnHomePage();
    }
}
