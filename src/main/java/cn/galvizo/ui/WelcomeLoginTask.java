/*
 * Leaves the welcome page. A back block that is a ViewStateHandler leads to the home page; any
 * other back block is added again. firstResume is cleared in both cases.
 */
package cn.galvizo.ui;

import cn.galvizo.callback.ViewStateHandler;
import cn.galvizo.main.CStock;

class WelcomeLoginTask implements Runnable {
    final CBlockWelcome block;

    WelcomeLoginTask(CBlockWelcome welcome) {
        this.block = welcome;
    }

    @Override
    public void run() {
        if (block.m_blockBack instanceof ViewStateHandler) {
            block.OnHomePage();
        } else {
            block.AddBlock(block.m_blockBack);
        }
        CStock.firstResume = false;
    }
}
