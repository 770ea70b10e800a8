package com.cyrotro.weizhuanquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the text and image views of one ImageTextAdapter row, so they are looked up only once per
 * inflated view.
 */
final class ImageTextHolder {
    final ImageTextAdapter adapter;

    TextView text;
    ImageView image;

    ImageTextHolder(ImageTextAdapter adapter) {
        this.adapter = adapter;
    }

}
