/*
 * Click handler that posts the signature text to ApiClient.saveProfile under the field name sign;
 * each click makes a new EditSignatureSaveCallback that shows progress and handles the reply.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import com.cyrotro.weizhuanquan.api.ApiClient;

class EditSignatureSubmitListener implements View.OnClickListener {
    final EditSignatureActivity activity;

    EditSignatureSubmitListener(EditSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ApiClient.saveProfile(activity.getUserKey(), "sign",
                activity.signatureEdit.getText().toString(), new EditSignatureSaveCallback(this));
    }
}
