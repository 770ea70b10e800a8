/*
 * Sends the friend's album access setting to the server when the toggle is tapped. The checkbox is
 * read at click time, and the reply goes to FriendAccessUpdateCallback.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import com.cyrotro.weizhuanquan.api.ApiClient;
import com.cyrotro.weizhuanquan.util.SessionPrefs;

class FriendAccessToggleClickListener implements View.OnClickListener {
	final PersonFriendDetailActivity activity;
	FriendAccessToggleClickListener(PersonFriendDetailActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
		// A checked box sends "deny" and an unchecked one sends "allow". This matches
		// FriendDetailLoadCallback, which checks the box when access_my_album is not "allow".
		String access = activity.visitableBox.isChecked() ? "deny" : "allow";
		ApiClient.updateAlbumAccess(
				SessionPrefs.getSessionId(activity),
				access,
				activity.friendId,
				new FriendAccessUpdateCallback(this));
	}
}
