/*
 * Runs the welcome page's BeforeDelete step and then leaveIfActive, on the block held by the
 * progress thread.
 */
package cn.galvizo.ui;

class WelcomeDeleteTask implements Runnable {
    final CBlockWelcome.WelcomeProgressThread holder;

    WelcomeDeleteTask(CBlockWelcome.WelcomeProgressThread thread) {
        this.holder = thread;
    }

    @Override
    public void run() {
        holder.welcome.BeforeDelete();
        holder.welcome.leaveIfActive();
    }
}
