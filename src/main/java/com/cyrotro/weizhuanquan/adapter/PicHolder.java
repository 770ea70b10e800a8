/*
 * Cached image and check-mark views for one ProductDetailAdapter cell, kept in its tag.
 */
package com.cyrotro.weizhuanquan.adapter;

import android.widget.ImageView;

final class PicHolder {
    final ProductDetailAdapter adapter;
    ImageView image;
	ImageView checkIcon;

	PicHolder(ProductDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
