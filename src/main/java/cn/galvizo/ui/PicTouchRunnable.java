/*
 * Runnable that ends a touch on a picture block at the event's coordinates. If the gesture
 * listener marked the touch consumed, it sends a mouse-up; otherwise it sends an enter key.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;

class PicTouchRunnable implements Runnable {
    final CBlockPic.GestureListener touch;
    private final MotionEvent event;

    PicTouchRunnable(CBlockPic.GestureListener touch, MotionEvent event) {
        this.touch = touch;
        this.event = event;
    }

    @Override
    public void run() {
        if (touch.consumed) {
            if (touch.owner instanceof CBlockPicHis) {
                touch.owner.OnMouseUp(this.event.getX(), this.event.getY());
            } else {
                touch.owner.OnMouseUp(this.event.getX(), this.event.getY());
            }
            // Clearing the flag means the next touch is again treated as an enter key unless it is
            // marked consumed anew.
            touch.consumed = false;
        } else {
            touch.owner.sendEnterKey(this.event.getX(), this.event.getY());
        }
    }
}
