/*
 * Asks the user to confirm before a friend is deleted; FriendDeleteConfirmCallback handles the
 * answer.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class FriendDeleteClickListener implements View.OnClickListener {
	final PersonFriendDetailActivity activity;
	FriendDeleteClickListener(PersonFriendDetailActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
		activity.showConfirm("确认删除好友？", new FriendDeleteConfirmCallback(this));
	}
}
