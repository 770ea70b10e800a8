/*
 * Confirm action for the 403 warning after a failed signature save; it reaches the activity
 * through the save callback and its submit listener and then logs out.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class EditSignatureRelogonCallback implements ConfirmListener {
    final EditSignatureSaveCallback parent;

    EditSignatureRelogonCallback(EditSignatureSaveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.parent.activity.logout();
    }
}
