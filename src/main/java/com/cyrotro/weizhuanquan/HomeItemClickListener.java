/*
 * Opens PersonFriendDetailActivity for the friend tapped in HomeActivity's list and passes that
 * friend's id.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyrotro.weizhuanquan.adapter.model.NamedBean;

class HomeItemClickListener implements AdapterView.OnItemClickListener {

    final HomeActivity activity;

    HomeItemClickListener(HomeActivity activity) {
        this.activity = activity;
        
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // List positions count header views first, so taps on a header are ignored. For example,
        // with one header, position 3 maps to friends index 2.
        if (position >= activity.listView.getHeaderViewsCount()) {
            position = position - activity.listView.getHeaderViewsCount();
            Intent intent = new Intent(activity, PersonFriendDetailActivity.class);
            // Assumes every entry in activity.friends is a NamedBean.
            intent.putExtra("key_friend_id", ((NamedBean)activity.friends.get(position)).getId());
            activity.startActivity(intent);
        }
    }
}
