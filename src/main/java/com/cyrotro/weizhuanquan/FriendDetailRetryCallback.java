/*
 * Confirm handler of the 403 warning raised while loading friend details; it logs out through the
 * friend-detail activity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class FriendDetailRetryCallback implements ConfirmListener {
	final FriendDetailLoadCallback owner;
	FriendDetailRetryCallback(FriendDetailLoadCallback parent) {
		owner = parent;
	}
	
	@Override
	public void onConfirm() {
		owner.activity.logout();
	}
}
