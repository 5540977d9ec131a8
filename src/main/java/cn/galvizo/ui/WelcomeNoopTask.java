/*
 * A task whose run does nothing; it only keeps the block.
 */
package cn.galvizo.ui;

class WelcomeNoopTask implements Runnable {
    final CBlockWelcome block;

    WelcomeNoopTask(CBlockWelcome welcome) {
        this.block = welcome;
    }

    @Override
    public void run() {
    }
}
