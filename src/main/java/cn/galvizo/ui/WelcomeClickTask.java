/*
 * Opens the home page of the welcome block reached through the click listener that created it.
 */
package cn.galvizo.ui;

class WelcomeClickTask implements Runnable {
    final WelcomeClickListener listener;

    WelcomeClickTask(WelcomeClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void run() {
        listener.welcome.OnHomePage();
    }
}
