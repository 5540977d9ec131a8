/*
 * Runnable for a failed request: the failure toast appears only while the progress dialog is
 * showing. The dialog is then dismissed and set to null, so a second run does nothing.
 */
package cn.galvizo.ui;

import android.widget.Toast;

class ProgressFailToastRunnable implements Runnable {
    final CBlock owner;

    ProgressFailToastRunnable(CBlock owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.m_progress != null) {
            if (owner.m_progress.isShowing()) {
                Toast.makeText(owner.getContext(), "请求数据失败，请稍后重试...", Toast.LENGTH_SHORT).show();
            }
            owner.m_progress.dismiss();
            owner.m_progress = null;
        }
    }
}
