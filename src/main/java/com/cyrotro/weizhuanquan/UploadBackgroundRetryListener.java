/*
 * Confirm action for the 403 warning shown by UploadBackgroundResponseHandler; it logs the user
 * out through the handler's activity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class UploadBackgroundRetryListener implements ConfirmListener {

	final UploadBackgroundResponseHandler handler;
	
	UploadBackgroundRetryListener(UploadBackgroundResponseHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onConfirm() {
		handler.activity.logout();
	}

}
