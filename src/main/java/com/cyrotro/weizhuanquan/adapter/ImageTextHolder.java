package com.cyrotro.weizhuanquan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the text and image views of one SearchProductAdapter row, so they are looked up only once per
 * inflated view.
 */
final class ImageTextHolder {
    final SearchProductAdapter adapter;

    TextView text;
    ImageView image;

    ImageTextHolder(SearchProductAdapter adapter) {
        this.adapter = adapter;
    }

}
