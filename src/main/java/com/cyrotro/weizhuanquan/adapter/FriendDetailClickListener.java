package com.cyrotro.weizhuanquan.adapter;

import android.content.Intent;
import android.view.View;

import com.cyrotro.weizhuanquan.PersonFriendDetailActivity;
import com.cyrotro.weizhuanquan.adapter.model.NamedBean;

/**
 * Opens PersonFriendDetailActivity for an accepted search result. It passes the contact's userId,
 * not its id, as "key_friend_id".
 */
class FriendDetailClickListener implements View.OnClickListener {
    final FriendSearchAdapter adapter;

    private final NamedBean contact;

    FriendDetailClickListener(FriendSearchAdapter adapter, NamedBean contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PersonFriendDetailActivity.class);
        intent.putExtra("key_friend_id", contact.getUserId());
        adapter.activity.startActivity(intent);
    }

}
