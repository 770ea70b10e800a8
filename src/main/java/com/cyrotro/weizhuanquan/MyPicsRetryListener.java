/*
 * Confirm action for the 403 warning shown by MyPicsResponseHandler; it logs the user out through
 * the handler's activity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class MyPicsRetryListener implements ConfirmListener {

	final MyPicsResponseHandler handler;
	
	MyPicsRetryListener(MyPicsResponseHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onConfirm() {
		handler.activity.logout();
	}

}
