/*
 * A row click handler that does nothing. FriendSearchAdapter sets it so a recycled row drops any
 * earlier detail listener.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final FriendSearchAdapter adapter;

    NoOpClickListener(FriendSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }

}
