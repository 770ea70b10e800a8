/*
 * Sends an audit request for the contact of one FriendSearchAdapter row when its accept button is
 * clicked, and hands the reply to an AcceptFriendCallback.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.view.View;

import com.cyrotro.weizhuanquan.adapter.model.NamedBean;
import com.cyrotro.weizhuanquan.api.ApiClient;
import com.cyrotro.weizhuanquan.util.SessionPrefs;

class AcceptFriendClickListener implements View.OnClickListener {
    final FriendSearchAdapter adapter;

    private final NamedBean contact;

    AcceptFriendClickListener(FriendSearchAdapter adapter, NamedBean contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // "1" is passed as the audit value. The clicked view goes to the callback so its success
        // message shows there.
        ApiClient.auditFriendRequest(SessionPrefs.getSessionId(adapter.activity), contact.getId(), "1", new AcceptFriendCallback(this, contact, v));
    }

}
