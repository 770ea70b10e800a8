/*
 * Click handler for the confirm dialog's OK button: it runs the ConfirmCallback if one was given
 * and then always dismisses the activity's confirmDialog, so a null callback only dismisses.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {

	private final ConfirmCallback listener;
	final BaseActivity activity;
	
	DialogConfirmClickListener(BaseActivity activity, ConfirmCallback listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		if(listener != null) {
			listener.onConfirm();
		}
		activity.confirmDialog.dismiss();
	}

}
