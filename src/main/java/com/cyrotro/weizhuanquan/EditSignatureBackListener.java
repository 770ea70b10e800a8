/*
 * Click handler for the signature screen's back control; it closes the activity and leaves the
 * signature unsaved.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class EditSignatureBackListener implements View.OnClickListener {
    final EditSignatureActivity activity;

    EditSignatureBackListener(EditSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
