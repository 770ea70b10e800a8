/*
 * Opens the picture list screen for the friend shown on the friend-detail screen. It passes the
 * page type "friend", the friend id and whether the friend's album may be viewed.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;

class FriendAlbumClickListener implements View.OnClickListener {
	final PersonFriendDetailActivity activity;
	FriendAlbumClickListener(PersonFriendDetailActivity context) {
		activity = context;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PersonPicsActivity.class);
		intent.putExtra("type_person_pics_page", "friend");
		intent.putExtra("key_friend_id", activity.friendId);
		// allowFriendAlbum is filled by FriendDetailLoadCallback from access_friend_album and
		// stays at its default until that reply arrives.
		intent.putExtra("type_person_pics_allow", activity.allowFriendAlbum);
		activity.startActivity(intent);
	}
}
