/*
 * Sends a friend request for the contact of one FriendSearchAdapter row when its add button is
 * clicked, using the session id stored for the adapter's activity.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.view.View;

import com.cyrotro.weizhuanquan.adapter.model.NamedBean;
import com.cyrotro.weizhuanquan.api.ApiClient;
import com.cyrotro.weizhuanquan.util.SessionPrefs;

class AddFriendClickListener implements View.OnClickListener {
    final FriendSearchAdapter adapter;

    private final NamedBean contact;

    AddFriendClickListener(FriendSearchAdapter adapter, NamedBean contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // The fixed text is passed as the request message. The clicked view goes to
        // AddFriendCallback so its success message is shown there.
        ApiClient.addFriend(SessionPrefs.getSessionId(adapter.activity), contact.getId(), "添加好友。", new AddFriendCallback(this, contact, v));
    }

}
