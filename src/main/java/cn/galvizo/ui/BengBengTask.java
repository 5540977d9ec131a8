/*
 * Holds a title, a message and a duration so that the main block's ShowBengBeng call can be passed
 * around as a Runnable and run later.
 */
package cn.galvizo.ui;

import cn.galvizo.AppContext;

class BengBengTask implements Runnable {
    private final String title;
    private final String message;
    private final int duration;

    BengBengTask(String bengTitle, String bengMessage, int bengDuration) {
        this.title = bengTitle;
        this.message = bengMessage;
        this.duration = bengDuration;
    }

    @Override
    public void run() {
        AppContext.instance.mainBlock.ShowBengBeng(title, message, duration);
    }
}
