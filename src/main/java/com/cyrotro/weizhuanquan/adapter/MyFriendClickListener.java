/*
 * Opens PersonFriendDetailActivity for the friend at a position saved when a MyFriendSearchAdapter
 * row was bound.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.content.Intent;
import android.view.View;

import com.cyrotro.weizhuanquan.PersonFriendDetailActivity;
import com.cyrotro.weizhuanquan.adapter.model.NamedBean;

class MyFriendClickListener implements View.OnClickListener {
    final MyFriendSearchAdapter adapter;

    private final int position;

    MyFriendClickListener(MyFriendSearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PersonFriendDetailActivity.class);
        // The friend is read from the adapter's list at click time by that saved position. The
        // extra here is getId(), while FriendDetailClickListener passes getUserId() under the same
        // key.
        intent.putExtra("key_friend_id", ((NamedBean) adapter.friends.get(position)).getId());
        adapter.activity.startActivity(intent);
    }

}
