/*
 * Cancels the activity's shared confirmDialog when clicked, after first telling the optional
 * ConfirmCallback.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class BaseDialogClickListener implements View.OnClickListener {

	final BaseActivity activity;
	private final ConfirmCallback confirmListener;

	BaseDialogClickListener(BaseActivity activity, ConfirmCallback confirmListener){
		this.activity = activity;
		this.confirmListener = confirmListener;
	}

	@Override
	public void onClick(View v) {
		// A null listener is allowed, and the dialog is cancelled either way.
		if (confirmListener != null) {
			confirmListener.onCancel();
		}
		activity.confirmDialog.cancel();
	}

}
