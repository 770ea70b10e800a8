/*
 * Opens SearchMyFriendActivity from HomeActivity when the search view is clicked, with no extras.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.view.View;

class SearchFriendClickListener implements View.OnClickListener {

    final HomeActivity activity;

    SearchFriendClickListener(HomeActivity activity) {
        this.activity = activity;
        
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SearchMyFriendActivity.class);
        activity.startActivity(intent);
    }
}
