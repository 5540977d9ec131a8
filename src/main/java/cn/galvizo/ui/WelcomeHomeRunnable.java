/*
 * Opens the home page of the welcome block reached through the guide page listener.
 */
package cn.galvizo.ui;

class WelcomeHomeRunnable implements Runnable {
    final CBlockWelcome.GuidePageListener holder;

    WelcomeHomeRunnable(CBlockWelcome.GuidePageListener pageListener) {
        this.holder = pageListener;
    }

    @Override
    public void run() {
        holder.welcome.OnHomePage();
    }
}
