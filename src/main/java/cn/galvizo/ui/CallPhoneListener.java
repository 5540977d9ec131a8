/*
 * Dialog button handler that dials the phone number given at construction through the owning
 * block's CallPhoneNum, whatever button index it receives.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

class CallPhoneListener implements DialogInterface.OnClickListener {
    final CBlock block;
    private final String phone;

    CallPhoneListener(CBlock owner, String phoneNumber) {
        this.block = owner;
        this.phone = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        block.CallPhoneNum(phone);
    }
}
