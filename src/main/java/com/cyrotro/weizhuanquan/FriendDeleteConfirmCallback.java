/*
 * Runs the delete request once the user confirms, and does nothing when the user cancels.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.api.ApiClient;
import com.cyrotro.weizhuanquan.util.SessionPrefs;

class FriendDeleteConfirmCallback implements ConfirmCallback {
	final FriendDeleteClickListener owner;
	FriendDeleteConfirmCallback(FriendDeleteClickListener parent) {
		owner = parent;
	}
	
	@Override
	public void onConfirm() {
		// The session id comes from SessionPrefs and the friend id from the friend-detail
		// activity.
		ApiClient.deleteFriend(
				SessionPrefs.getSessionId(owner.activity),
				owner.activity.friendId,
				new FriendDeleteResultCallback(this));
	}

	@Override
	public void onCancel() {
		// do nothing
	}
}
