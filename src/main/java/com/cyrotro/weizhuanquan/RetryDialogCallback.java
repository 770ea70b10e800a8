/*
 * Confirm handler of a warning raised by AddFriendCallback; confirming logs out through that
 * callback's activity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class RetryDialogCallback implements ConfirmListener {
	final AddFriendCallback owner;
	RetryDialogCallback(AddFriendCallback parent) {
		owner = parent;
	}
	
	@Override
	public void onConfirm() {
		owner.activity.logout();
	}
}
