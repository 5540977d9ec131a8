/*
 * Turns a tap on the welcome page into a task posted to the page's handler, and that task opens
 * the home page.
 */
package cn.galvizo.ui;

import android.view.View;

class WelcomeClickListener implements View.OnClickListener {
    final CBlockWelcome welcome;

    WelcomeClickListener(CBlockWelcome block) {
        this.welcome = block;
    }

    @Override
    public void onClick(View view) {
        welcome.m_handler.post(new WelcomeClickTask(this));
    }
}
