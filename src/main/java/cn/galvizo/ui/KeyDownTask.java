/*
 * Passes a stored key code and KeyEvent to the owning block's onKeyDown when run, so a key press
 * can be handled later as a task.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;

class KeyDownTask implements Runnable {
    final CBlock block;
    private final int keyCode;
    private final KeyEvent event;

    KeyDownTask(CBlock owner, int code, KeyEvent keyEvent) {
        this.block = owner;
        this.keyCode = code;
        this.event = keyEvent;
    }

    @Override
    public void run() {
        block.onKeyDown(keyCode, event);
    }
}
