/*
 * ActionCallback tied to an info group whose invoke method does nothing.
 */
package cn.galvizo.ui;

import cn.galvizo.callback.ActionCallback;

class InfoGroupEmptyCallback implements ActionCallback {
    final CBlockInfoGroup owner;

    InfoGroupEmptyCallback(CBlockInfoGroup owner) {
        this.owner = owner;
    }

    @Override
    public void invoke() {
    }
}
