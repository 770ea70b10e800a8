/*
 * Caches the avatar, name, remark and action button of one FriendSearchAdapter row. The adapter
 * rebinds all four on each getView.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class FriendSearchHolder {
    final FriendSearchAdapter adapter;

    ImageView avatar;
    TextView name;
    TextView remark;
    Button actionButton;

    FriendSearchHolder(FriendSearchAdapter adapter) {
        this.adapter = adapter;
    }

}
