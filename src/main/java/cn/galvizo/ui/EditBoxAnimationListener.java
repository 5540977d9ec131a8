package cn.galvizo.ui;

import android.view.animation.Animation;

/** Slide-in of the custom keyboard: when it has arrived it takes the focus, so that its key listener gets the keys. */
class EditBoxAnimationListener implements Animation.AnimationListener {
    final CBlock block;

    EditBoxAnimationListener(CBlock block) {
        this.block = block;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (block.m_ymEditBox != null) {
            block.m_ymEditBox.requestFocus();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
