package com.cyrotro.weizhuanquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the text and image views of one FriendSearchAdapter2 row, so they are looked up only once per
 * inflated view.
 */
final class ImageTextHolder {
    final FriendSearchAdapter2 adapter;

    TextView text;
    ImageView image;

    ImageTextHolder(FriendSearchAdapter2 adapter) {
        this.adapter = adapter;
    }

}
