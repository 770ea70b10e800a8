/*
 * Handles the server reply to a signature save started by EditSignatureSubmitListener and reaches
 * the activity through that listener's activity field.
 */
package com.cyrotro.weizhuanquan;

import android.app.Activity;
import android.content.Intent;

import com.cyrotro.weizhuanquan.util.UiHelper;
import com.cyrotro.weizhuanquan.api.Callback;

import org.json.JSONException;
import org.json.JSONObject;

class EditSignatureSaveCallback implements Callback {
    final EditSignatureSubmitListener parent;

    EditSignatureSaveCallback(EditSignatureSubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        parent.activity.showProgress();
    }

    @Override
    public void onResult(Object result) {
        handleResponse((String) result);
    }

    public void handleResponse(String response) {
        // Progress closes before parsing, so it also closes for a reply that is not JSON or lacks
        // success, errorCode or errorMsg; such a reply is dropped.
        parent.activity.dismissProgress();
        try {
            JSONObject json = new JSONObject(response);
            if (json.getBoolean("success")) {
                // The edited signature goes back to the caller as key_signature with RESULT_OK and
                // is stored locally under sign before the screen closes.
                Intent data = new Intent();
                data.putExtra("key_signature", parent.activity.signatureEdit.getText()
                        .toString());
                parent.activity.setResult(Activity.RESULT_OK, data);
                parent.activity.saveUserInfo("sign", parent.activity.signatureEdit.getText().toString());

                parent.activity.finish();
            } else {
                String code = json.getString("errorCode");
                String message = json.getString("errorMsg");
                // Error code 403 shows a warning anchored on the header title whose confirmation
                // logs out; any other code shows errorMsg as a toast.
                if ("403".equals(code)) {
                    UiHelper.showWarning(parent.activity.findViewById(R.id.tv_header_title), parent.activity, message,
                            new EditSignatureRelogonCallback(this));
                } else {
                    parent.activity.showToast(message);
                }
            }
        } catch (JSONException e) {
        }
    }
}
