/*
 * Keeps the publish button's enabled state in step with the input box, checking once after each
 * edit completes.
 */
package cn.galvizo.ui.eresearch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The publish button is enabled only while the input box holds text.
 */
class PublishTextWatcher implements TextWatcher {
    final ERBlockMyPublish myPublish;
    PublishTextWatcher(ERBlockMyPublish block) {
        myPublish = block;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length is measured after trimming, so a box holding only spaces leaves the button
        // disabled.
        myPublish.commitText.setEnabled(s.toString().trim().length() > 0);
    }
}
