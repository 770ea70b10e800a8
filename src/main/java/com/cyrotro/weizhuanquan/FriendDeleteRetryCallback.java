/*
 * Confirm handler of the 403 warning after a friend deletion; it logs out through the
 * friend-detail activity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class FriendDeleteRetryCallback implements ConfirmListener {
	final FriendDeleteResultCallback owner;
	FriendDeleteRetryCallback(FriendDeleteResultCallback parent) {
		owner = parent;
	}
	
	@Override
	public void onConfirm() {
		owner.owner.owner.activity.logout();
	}
}
