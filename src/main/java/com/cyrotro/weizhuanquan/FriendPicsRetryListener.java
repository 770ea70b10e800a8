/*
 * Confirm action for the 403 warning shown by FriendPicsResponseHandler; it logs the user out
 * through the handler's activity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class FriendPicsRetryListener implements ConfirmListener {

	final FriendPicsResponseHandler handler;
	
	FriendPicsRetryListener(FriendPicsResponseHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onConfirm() {
		handler.activity.logout();
	}

}
