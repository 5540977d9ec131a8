package cn.galvizo.ui;

import cn.galvizo.ctrl.CScrollTextView;

/** Shows the first of the roll news just received on the ticker and lets it scroll. */
class RollInfoDrawTask implements Runnable {
    final CScrollTextView view;

    RollInfoDrawTask(CScrollTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateText();
        view.start();
    }
}
