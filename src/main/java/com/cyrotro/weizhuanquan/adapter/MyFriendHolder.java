/*
 * Caches the avatar and name views of one MyFriendSearchAdapter row so they are looked up only
 * once per inflated view.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MyFriendHolder {
    final MyFriendSearchAdapter adapter;

    ImageView avatar;
    TextView name;

    MyFriendHolder(MyFriendSearchAdapter adapter) {
        this.adapter = adapter;
    }

}
