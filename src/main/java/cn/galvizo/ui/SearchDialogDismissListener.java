package cn.galvizo.ui;

import android.content.DialogInterface;

class SearchDialogDismissListener implements DialogInterface.OnDismissListener {
    final CBlock block;

    SearchDialogDismissListener(CBlock block) {
        this.block = block;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Before the dialog is released, the search box's keyboard mode is stored in a static, so
        // it outlives this block.
        if (block.m_ymSearchBox != null) {
            CBlock.m_ymSearchBoxType = block.m_ymSearchBox.getKeyboardMode();
        }
        if (block.m_SearchDialog != null) {
            // Dismissal is guarded by isShowing. The field is then nulled, so the block stops
            // holding the dialog.
            if (block.m_SearchDialog.isShowing()) {
                block.m_SearchDialog.dismiss();
            }
            block.m_SearchDialog = null;
        }
    }
}
