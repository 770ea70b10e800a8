/*
 * Closes the friend-detail screen when its close control is tapped.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

class FriendDetailCloseClickListener implements View.OnClickListener {
	final PersonFriendDetailActivity activity;
	FriendDetailCloseClickListener(PersonFriendDetailActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
